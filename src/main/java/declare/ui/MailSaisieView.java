package declare.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Mail;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.TextFieldMaaf;

import kotlin.jvm.internal.Intrinsics;
import validation.FormValidators;

/**
 * View Group du champs de saisie Mail
 */
public final class MailSaisieView extends LinearLayoutCompat {
    private final Mail mail;
    private final String preMail;
    private final TextFieldMaaf mailField;

    /**
     * Instancie un `MailSaisieView`.
     *
     * @param context      Le contexte d'exécution de la vue.
     * @param saisieMail   Le modèle de la saisie `Mail`
     * @param preMailValue La valeur du champs mail si déjà remplie par l'utilisateur
     */
    public MailSaisieView(
            Context context,
            Mail saisieMail,
            final String preMailValue) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(saisieMail, "saisieMail");

        mail = saisieMail;
        preMail = preMailValue;

        View.inflate(context, R.layout.declare_disaster_saisie_mail, this);

        TextFieldMaaf textFieldMaaf = findViewById(R.id.saisieMailTextField);
        textFieldMaaf.setHint(saisieMail.getLabel().getLabel());
        mailField = textFieldMaaf;

        // A null prefill leaves the field as inflated.
        if (preMailValue != null) {
            mailField.setEditText(preMailValue);
        }
    }

    /**
     * Vérifie que l'e-mail saisi n'est pas vide et qu'il est valide
     *
     * @return true une fois la validation checked; false sinon.
     */
    public final boolean validate() {

        // Emptiness is checked before format, so an empty field gets the "indicate" message rather
        // than the "valid" one. Only one message is set per call.
        if (mailField.getEditTextResult().length() == 0) {
            mailField.setErrorMessage("Merci d'indiquer une adresse e-mail");
            return false;
        } else if (!FormValidators.INSTANCE.isValidEmail(mailField.getEditTextResult())) {
            mailField.setErrorMessage("Merci de renseigner un e-mail valide");
            return false;
        }
        return true;
    }

    /**
     * @return l'e-mail saisi
     */
    public final String getMail() {
        // Returns the current text, which may differ from the prefill returned by getPreMail.
        return mailField.getEditTextResult();
    }

    /**
     * @return l'e-mail prérempli
     */
    public final String getPreMail() {
        return preMail;
    }
}
