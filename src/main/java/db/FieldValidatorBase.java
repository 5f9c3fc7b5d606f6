package db;

/**
 * A field of a form that can check itself and show its own error.
 */
public abstract class FieldValidatorBase {

    /**
     * Checks the field, shows or hides its error, and tells whether it is valid.
     */
    public abstract boolean validate(boolean vibrate);
}
