/*
 * Trims the value and lets an empty one pass, so only a filled field is checked against the
 * platform's e-mail pattern.
 */
package app.validation.rules;

import android.content.Context;

import db.FieldValidator;

/**
 * An e-mail address. An empty value passes.
 */
public class EmailValidator extends FieldValidator {

    public EmailValidator(Context context, int errorMessage) {
        super(context, errorMessage);
    }

    @Override
    protected boolean isValid(String value) {
        String email = value.trim();
        return email.isEmpty() || android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
