package app.validation.bic;

import android.content.Context;

import db.FieldValidator;

/**
 * A BIC: four letters for the bank, two for the country, two letters or digits for the place, and
 * an optional three for the branch.
 */
public class BicFormatRule extends FieldValidator {

    public BicFormatRule(Context context, int errorMessage) {
        super(context, errorMessage);
    }

    @Override
    protected boolean isValid(String value) {
        return value.trim().toUpperCase().matches("[A-Z]{6}[A-Z0-9]{2}([A-Z0-9]{3})?");
    }
}
