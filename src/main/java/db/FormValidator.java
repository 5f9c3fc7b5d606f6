package db;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields of one form. Validating checks every field, so all errors show at once.
 */
public class FormValidator {
    private final List<FieldValidatorBase> validators = new ArrayList<>();

    /**
     * A field added twice is checked once.
     */
    public void addValidator(FieldValidatorBase validator) {
        if (!validators.contains(validator)) {
            validators.add(validator);
        }
    }

    public void removeValidator(FieldValidatorBase validator) {
        validators.remove(validator);
    }

    public boolean validate(boolean vibrate) {
        boolean valid = true;
        for (FieldValidatorBase validator : validators) {
            valid = validator.validate(vibrate) && valid;
        }
        return valid;
    }
}
