/*
 * Wraps a single text field for a phone number, prefilled from an earlier answer when one is
 * given. validate() rejects an empty entry, exactly ten zeros, or a number that is neither a valid
 * landline nor a valid mobile according to FormValidators. getPhone() then splits the text into a
 * country code and a local number, storing both in mutable fields before building the
 * PhoneResponse from them.
 */
package declare.ui;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in.Phone;
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.PhoneResponse;
import com.brarivex.maafetmoi.R;
import com.brarivex.maafuiandroid.forms.TextFieldMaaf;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import validation.FormValidators;

/**
 * View Group du champs de saisie Téléphone
 */
public final class PhoneSaisieView extends LinearLayoutCompat {
    private final Phone phone;
    private final TextFieldMaaf phoneField;
    private final String prePhone;
    /**
     * countryCode and phoneNumber start as null and empty and are only overwritten by getPhone(),
     * so a branch that assigns nothing leaves the values from the previous call.
     */
    private String countryCode;
    private String phoneNumber;

    /**
     * Instancie un `PhoneSaisieView`.
     *
     * @param context       Le contexte d'exécution de la vue.
     * @param saisiePhone   Le modèle de la saisie `Phone`
     * @param prePhoneValue La valeur du champs téléphone si déjà remplie par l'utilisateur
     */
    public PhoneSaisieView(
            Context context,
            Phone saisiePhone,
            final String prePhoneValue) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(saisiePhone, "saisiePhone");

        phone = saisiePhone;
        prePhone = prePhoneValue;

        View.inflate(context, R.layout.declare_disaster_saisie_phone, this);

        countryCode = null;
        phoneNumber = "";

        TextFieldMaaf textFieldMaaf = findViewById(R.id.saisiePhoneTextField);
        textFieldMaaf.setHint(saisiePhone.getLabel().getLabel());
        phoneField = textFieldMaaf;

        if (prePhoneValue != null) {
            phoneField.setEditText(prePhoneValue);
        }
    }

    /**
     * Vérifie que le numéro saisi n'est pas vide et qu'il est valide
     *
     * @return true une fois la validation checked; false sinon.
     */
    public final boolean validate() {
        // Ten zeros counts as empty, getting the missing-number message rather than the
        // invalid-number one.
        if (phoneField.getEditTextResult().length() == 0 || Intrinsics.areEqual(phoneField.getEditTextResult(), "0000000000")) {
            phoneField.setErrorMessage("Merci d'indiquer un numéro de téléphone");
            return false;
        } else if (!FormValidators.INSTANCE.isValidLandlinePhone(phoneField.getEditTextResult()) && !FormValidators.INSTANCE.isValidMobilePhone(phoneField.getEditTextResult())) {
            phoneField.setErrorMessage("Merci de renseigner un numéro de téléphone valide");
            return false;
        }
        return true;
    }

    /**
     * @return Un objet de type PhoneResponse rempli
     */
    public final PhoneResponse getPhone() {
        String prefix;
        String phone = phoneField.getEditTextResult();
        // Landlines are sent whole with an empty country code.
        if (FormValidators.INSTANCE.isValidLandlinePhone(phoneField.getEditTextResult())) {
            countryCode = "";
            phoneNumber = phone;
        } else if (FormValidators.INSTANCE.isValidMobilePhone(phoneField.getEditTextResult())) {
            // Only numbers starting with "+" or "00" are split; a mobile without either prefix, or
            // whose country code is not found, keeps the earlier countryCode and phoneNumber.
            if (phone.startsWith("+")) {
                prefix = "+";
            } else {
                if (!phone.startsWith("00")) {
                    prefix = null;
                } else {
                    prefix = "00";
                }
            }
            if (prefix != null) {
                String substring = phone.substring(prefix.length());
                Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                String findCountryCode = FormValidators.INSTANCE.findCountryCode(substring);
                if (findCountryCode != null) {
                    countryCode = prefix + findCountryCode;
                    // The local part starts after the prefix and the code, so prefix "00" with a
                    // two-character code skips four characters.
                    String substring2 = phone.substring(prefix.length() + findCountryCode.length());
                    Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                    phoneNumber = substring2;
                }
            }
        } else {
            // The response below is still built, from whatever the fields already hold.
            phoneField.setErrorMessage("please give a valide phone");
        }
        // The local phone variable shadows the field, hence this.phone for the model's id.
        return new PhoneResponse(this.phone.getId(), this.countryCode, this.phoneNumber);
    }

    /**
     * @return le numéro prérempli
     */
    public final String getPreRemplirPhone() {
        return prePhone;
    }
}
