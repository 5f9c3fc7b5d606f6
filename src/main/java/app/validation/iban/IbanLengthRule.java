package app.validation.iban;

import android.content.Context;

import db.FieldValidator;

/**
 * A French or Monegasque IBAN has 27 characters, spaces and hyphens aside.
 */
public class IbanLengthRule extends FieldValidator {

    public IbanLengthRule(Context context, int errorMessage) {
        super(context, errorMessage);
    }

    @Override
    protected boolean isValid(String value) {
        return value.replace(" ", "").replace("-", "").length() == 27;
    }
}
