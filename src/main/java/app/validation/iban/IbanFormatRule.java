package app.validation.iban;

import android.content.Context;

import db.FieldValidator;

/**
 * An IBAN: country letters, check digits, then letters and digits, whose ISO 7064 mod-97 check
 * holds. Spaces and hyphens are ignored.
 */
public class IbanFormatRule extends FieldValidator {

    public IbanFormatRule(Context context, int errorMessage) {
        super(context, errorMessage);
    }

    @Override
    protected boolean isValid(String value) {
        String iban = value.replace(" ", "").replace("-", "").toUpperCase();
        if (!iban.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")) {
            return false;
        }
        String rearranged = iban.substring(4) + iban.substring(0, 4);
        int remainder = 0;
        for (int i = 0; i < rearranged.length(); i++) {
            int code = Character.digit(rearranged.charAt(i), 36);
            remainder = (code > 9 ? remainder * 100 + code : remainder * 10 + code) % 97;
        }
        return remainder == 1;
    }
}
