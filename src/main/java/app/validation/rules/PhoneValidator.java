package app.validation.rules;

import android.content.Context;

import db.FieldValidator;

/**
 * A French phone number: ten digits from 0, or +33 / 0033 and nine digits, spaces, dots or hyphens
 * between pairs allowed. An empty value passes.
 */
public class PhoneValidator extends FieldValidator {

    public PhoneValidator(Context context, int errorMessage) {
        super(context, errorMessage);
    }

    @Override
    protected boolean isValid(String value) {
        String phone = value.trim();
        return phone.isEmpty() || phone.matches("(0|\\+33 ?|0033 ?)[1-9]([ .\\-]?[0-9]{2}){4}");
    }
}
