package app.validation.rules;

import android.content.Context;

import db.FieldValidator;

/**
 * A first name: letters, spaces, apostrophes and hyphens. An empty value passes.
 */
public class SurnameFormatRule extends FieldValidator {

    public SurnameFormatRule(Context context, int errorMessage) {
        super(context, errorMessage);
    }

    @Override
    protected boolean isValid(String value) {
        return value.trim().matches("[\\p{L} '’\\-]*");
    }
}
