package db;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.brarivex.app.appmobile.util.validator.ValidatorException;

/**
 * One rule a text field must follow, with the message shown when it does not. A failed check
 * vibrates the device when asked to.
 */
public abstract class FieldValidator {
    private final Context context;
    private final String errorMessage;

    protected FieldValidator(Context context, int errorMessage) {
        this.context = context;
        this.errorMessage = context.getString(errorMessage);
    }

    /**
     * Whether the value follows the rule.
     */
    protected abstract boolean isValid(String value);

    public boolean isValid(String value, boolean vibrate) throws ValidatorException {
        boolean valid = isValid(value == null ? "" : value);
        if (!valid && vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VibrationEffect.createOneShot(200, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
        return valid;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
