/*
 * Holds the state shared by the send-mail screens: the chosen theme and sub-theme, the contact
 * form data, a progress value, the entry mode, and extra mail data such as reason, content,
 * source, claim and cancellation details. SendMailSubjectFragment, a subclass, fills mode,
 * contactInfos and selectedTheme from its arguments and sets selectedTheme when a row is picked.
 */
package app.contact.sendmail;

import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.in.InfosResiliation;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.Sinistre;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SousThemeContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

import java.util.LinkedHashMap;

public class SendMailBaseFragment extends AttestationFragment {

    public ThemeContact selectedTheme;
    public SousThemeContact selectedSubTheme;
    public InfosFormulaireContact contactInfos;
    public int progress;
    /**
     * A LinkedHashMap keeps insertion order, so iterating yields the five theme keys in the order
     * they are put here, from AUTO_MOTO to AUTRE.
     */
    public LinkedHashMap<String, Integer> themeLabelResIds = new LinkedHashMap<String, Integer>() {
        {
            put("AUTO_MOTO", R.string.send_mail_info_auto);
            put("HABITATION", R.string.send_mail_info_hab);
            put("SANTE_PREVOYANCE", R.string.send_mail_info_sante);
            put("PROFESSIONNEL", R.string.send_mail_info_pro);
            put("AUTRE", R.string.send_mail_info_others);
        }
    };

    /**
     * These start as empty strings rather than null, so equals calls on them work before any value
     * is assigned.
     */
    public String senderBranch = "";
    public String contractBranchNumber = "";
    public String mode = "";

    public String motif= "";
    public String mailContent;
    public String source= "";

    public Sinistre sinistre;
    public InfosResiliation resiliationInfos;

}
