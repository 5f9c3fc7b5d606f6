/*
 * Trims before testing, so a value of only spaces fails and any other character lets the field
 * pass.
 */
package app.validation.common;

import android.content.Context;

import db.FieldValidator;

/**
 * Fails on an empty or blank value.
 */
public class EmptyFieldValidator extends FieldValidator {

    public EmptyFieldValidator(Context context, int errorMessage) {
        super(context, errorMessage);
    }

    @Override
    protected boolean isValid(String value) {
        return !value.trim().isEmpty();
    }
}
