/*
 * Builds the card that shows a claim expert's identity, address and contact actions. The
 * constructor binds five child views, each checked so that a missing id throws, and fills them
 * only when an expert is given; with a null expert the card keeps the inflated layout as is. The
 * name, phone and e-mail views are only ever switched to visible here, and the phone and e-mail
 * actions get handlers that log an analytics event from the domain code and then dial or open an
 * e-mail through the activity.
 */
package disaster.detail;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.base.BaseActivity;
import app.disaster.message.AppHelpersKt;
import app.disaster.message.DisasterMessages;
import app.disaster.message.IntentLauncher;

import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Expert;
import com.brarivex.maafetmoi.R;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ExpertView extends ConstraintLayout {

    /**
     * The expert may be null; every other argument is checked, and refSinistre goes into the
     * e-mail subject.
     */
    public ExpertView(BaseActivity baseActivity, String codeDomaine, Context context, Expert expert, String refSinistre) {
        super(context);
        Intrinsics.checkNotNullParameter(baseActivity, "baseActivity");
        Intrinsics.checkNotNullParameter(codeDomaine, "codeDomaine");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(refSinistre, "refSinistre");
        inflate(context, R.layout.disaster_fragment_detail_expert_item, this);
        View findViewById = findViewById(R.id.disaster_detail_expert_denomination);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        TextView textView = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.disaster_detail_expert_nom_prenom);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        TextView disasterDetailExpertNomPrenom = (TextView) findViewById2;
        View findViewById3 = findViewById(R.id.disaster_detail_reparation_address_subtitle);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        TextView disasterDetailReparationAddress = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.disaster_detail_expert_phone);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        // Phone and e-mail are kept as plain views because only their visibility and click
        // handlers are used.
        final View disasterDetailExpertPhone = findViewById4;
        View findViewById5 = findViewById(R.id.disaster_detail_expert_mail);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        final View disasterDetailExpertMail = findViewById5;
        if (expert != null) {
            String denomination = expert.getDenomination();
            if (denomination != null) {
                textView.setText(denomination);
            }
            // The name line appears only when a surname exists; the first name follows after one
            // space when non-empty, so nom "NOM" with prenom "" shows just "NOM".
            String nom = expert.getNom();
            if (nom != null) {
                String prenom = expert.getPrenom();
                StringBuilder sb = new StringBuilder();
                sb.append(nom);

                if (prenom != null && prenom.length() != 0) {
                    sb.append(" " + prenom);
                }

                String sb2 = sb.toString();
                Intrinsics.checkNotNullExpressionValue(sb2, "toString(...)");
                disasterDetailExpertNomPrenom.setText(sb2);
                disasterDetailExpertNomPrenom.setVisibility(View.VISIBLE);
            }
            StringBuilder sb3 = new StringBuilder();
            CharSequence ligneAdresse1 = expert.getLigneAdresse1();
            if (ligneAdresse1 != null && ligneAdresse1.length() != 0) {
                sb3.append(AppHelpersKt.getCapitalize(expert.getLigneAdresse1()) + "\n");
            }
            CharSequence ligneAdresse2 = expert.getLigneAdresse2();
            if (ligneAdresse2 != null && ligneAdresse2.length() != 0) {
                sb3.append(AppHelpersKt.getCapitalize(expert.getLigneAdresse2()) + "\n");
            }
            CharSequence ligneAdresse3 = expert.getLigneAdresse3();
            if (ligneAdresse3 != null && ligneAdresse3.length() != 0) {
                sb3.append(AppHelpersKt.getCapitalize(expert.getLigneAdresse3()) + "\n");
            }
            CharSequence ligneAdresse4 = expert.getLigneAdresse4();
            if (ligneAdresse4 != null && ligneAdresse4.length() != 0) {
                sb3.append(AppHelpersKt.getCapitalize(expert.getLigneAdresse4()) + "\n");
            }
            CharSequence localite = expert.getLocalite();
            if (localite != null && localite.length() != 0) {
                sb3.append(expert.getCodePostal() + " " + expert.getLocalite() + "\n");
            }
            disasterDetailReparationAddress.setText(sb3.toString());
            // Only a null number leaves the phone action untouched; an empty string still reveals
            // it and is what gets dialled.
            final String numeroTelephone = expert.getNumeroTelephone();
            if (numeroTelephone != null) {

                disasterDetailExpertPhone.setVisibility(View.VISIBLE);
                disasterDetailExpertPhone.setOnClickListener(view -> callExpert(codeDomaine, baseActivity, numeroTelephone, view));
            }
            final String email = expert.getEmail();
            if (email != null) {

                disasterDetailExpertMail.setVisibility(View.VISIBLE);

                // The subject is built once here: a fixed prefix, the claim reference, then the
                // insured name as DisasterMessages returns it when the card is created.
                String str = " - Message de " + DisasterMessages.INSTANCE.getInsuredName();
                String subject = "Sinistre Acme " + refSinistre + str;
                Intrinsics.checkNotNullExpressionValue(subject, "toString(...)");

                disasterDetailExpertMail.setOnClickListener(view -> emailExpert(codeDomaine, baseActivity, email, subject, view));
            }
        }
    }

    /**
     * Logs the phone tap under the domain-based screen name, then dials the expert's number
     * through the activity.
     */
    private static void callExpert(String codeDomaine, BaseActivity baseActivity, String number, View view) {
        Intrinsics.checkNotNullParameter(codeDomaine, "$codeDomaine");
        Intrinsics.checkNotNullParameter(baseActivity, "$baseActivity");
        Intrinsics.checkNotNullParameter(number, "$number");
        String lowerCase = codeDomaine.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        AppHelpersKt.trackClickEvent(codeDomaine, "detail_sinistre_" + lowerCase, "bt_appel_expert");
        baseActivity.dialPhone(number);
    }

    /**
     * Logs the e-mail tap, then asks IntentLauncher to compose a message with the expert as the
     * only recipient, the prepared subject, and the other two text arguments empty.
     */
    private static void emailExpert(String codeDomaine, BaseActivity baseActivity, String mail, String emailSubject, View view) {
        Intrinsics.checkNotNullParameter(codeDomaine, "$codeDomaine");
        Intrinsics.checkNotNullParameter(baseActivity, "$baseActivity");
        Intrinsics.checkNotNullParameter(mail, "$mail");
        Intrinsics.checkNotNullParameter(emailSubject, "$emailSubject");
        String lowerCase = codeDomaine.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        AppHelpersKt.trackClickEvent(codeDomaine, "detail_sinistre_" + lowerCase, "bt_email_expert");
        IntentLauncher.sendEmail(baseActivity, new String[]{mail}, "", emailSubject, "");
    }
}
