package app.validation.rules;

import android.content.Context;

import db.FieldValidator;

/**
 * A last name (or a company name): letters, spaces, apostrophes, hyphens and dots. An empty value
 * passes; EmptyFieldValidator is the rule for it.
 */
public class NameFormatRule extends FieldValidator {

    public NameFormatRule(Context context, int errorMessage) {
        super(context, errorMessage);
    }

    @Override
    protected boolean isValid(String value) {
        return value.trim().matches("[\\p{L} '’.\\-]*");
    }
}
