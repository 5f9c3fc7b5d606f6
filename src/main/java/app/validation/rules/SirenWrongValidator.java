/*
 * Removes spaces only, accepts an empty value, and otherwise requires nine digits with a Luhn sum
 * divisible by ten.
 */
package app.validation.rules;

import android.content.Context;

import db.FieldValidator;

/**
 * A SIREN number: nine digits whose Luhn checksum holds (spaces ignored). An empty value passes.
 */
public class SirenWrongValidator extends FieldValidator {

    public SirenWrongValidator(Context context, int errorMessage) {
        super(context, errorMessage);
    }

    @Override
    protected boolean isValid(String value) {
        String siren = value.replace(" ", "");
        if (siren.isEmpty()) {
            return true;
        }
        if (!siren.matches("[0-9]{9}")) {
            return false;
        }
        // Walks from right to left, doubling every second digit and taking 9 off any result above
        // 9. For example, 123456782 gives 2+7+7+3+5+8+3+4+1 = 40, so it passes.
        int sum = 0;
        for (int i = 0; i < 9; i++) {
            int digit = siren.charAt(8 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
