package app.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Patterns;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.brarivex.app.appmobile.data.model.form.TypeOtherForm;
import com.brarivex.maafetmoi.R;

/**
 * Checks of the contact details and addresses the forms take, and the dialog where the user types
 * a phone number, an e-mail or a plate that is not in the offered list.
 */
public final class AddressUtils {

    private AddressUtils() {
    }

    /**
     * A French postal code: five digits.
     */
    public static boolean isValidPostalCode(String postalCode) {
        return postalCode != null && postalCode.trim().matches("\\d{5}");
    }

    /**
     * A French phone number of ten digits starting with 0 (or +33 and nine digits); spaces, dots
     * and dashes between the digits are allowed.
     */
    public static boolean isValidPhoneNumber(String number) {
        return number != null && digits(number).matches("(0|\\+33)[1-9]\\d{8}");
    }

    public static boolean isValidPhone(String number) {
        return isValidPhoneNumber(number);
    }

    /**
     * A French mobile number (06 or 07).
     */
    public static boolean isValidMobilePhoneNumber(String number) {
        return number != null && digits(number).matches("(0|\\+33)[67]\\d{8}");
    }

    /**
     * A French plate, current (AB-123-CD) or former (1234 AB 56) format, dashes and spaces optional.
     */
    public static boolean isValidImmatriculation(String plate) {
        if (plate == null) {
            return false;
        }
        String value = plate.trim().toUpperCase();
        return value.matches("[A-Z]{2}[- ]?\\d{3}[- ]?[A-Z]{2}") || value.matches("\\d{1,4}[- ]?[A-Z]{1,3}[- ]?(\\d{2}|2A|2B)");
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Asks for a value of the given form type. The handler gets a message whose data holds
     * "typeForm" (the type) and "value": the checked value on OK, null when cancelled. A value that
     * fails its check keeps the dialog open with the error on the field.
     */
    public static void showOtherInputDialog(String title, final TypeOtherForm typeForm, final Handler handler, Context context, String tag) {
        final EditText input = new EditText(context);
        input.setInputType(typeForm == TypeOtherForm.EMAIL ? InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT
                : typeForm == TypeOtherForm.IMMAT ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS : InputType.TYPE_CLASS_PHONE);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogMaaf)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, (d, which) -> send(handler, typeForm, null))
                .setCancelable(false)
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String value = input.getText().toString().trim();
            if (isValid(typeForm, value)) {
                send(handler, typeForm, value);
                dialog.dismiss();
            } else {
                input.setError(context.getString(typeForm == TypeOtherForm.EMAIL ? R.string.my_account_update_email_error_not_validate
                        : R.string.my_account_update_phone_mobile_error_not_validate));
            }
        }));
        dialog.show();
    }

    public static void openOtherForm(String title, TypeOtherForm typeForm, Handler handler, Context context, String tag) {
        showOtherInputDialog(title, typeForm, handler, context, tag);
    }

    private static boolean isValid(TypeOtherForm typeForm, String value) {
        switch (typeForm) {
            case EMAIL:
                return isValidEmail(value);
            case TEL_PORTABLE:
                return isValidMobilePhoneNumber(value);
            case IMMAT:
                return isValidImmatriculation(value);
            default:
                return isValidPhoneNumber(value);
        }
    }

    private static void send(Handler handler, TypeOtherForm typeForm, String value) {
        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putSerializable("typeForm", typeForm);
        data.putString("value", value);
        message.setData(data);
        handler.sendMessage(message);
    }

    private static String digits(String number) {
        return number.replaceAll("[\\s.\\-]", "");
    }
}
