package app.validation.rules;

import android.content.Context;

import db.FieldValidator;

/**
 * An association number (RNA): W and nine digits. An empty value passes.
 */
public class RnaWrongValidator extends FieldValidator {

    public RnaWrongValidator(Context context, int errorMessage) {
        super(context, errorMessage);
    }

    @Override
    protected boolean isValid(String value) {
        String rna = value.trim();
        return rna.isEmpty() || rna.toUpperCase().matches("W[0-9]{9}");
    }
}
