/*
 * Shows an error dialog with a message, an optional title, a positive button and an optional
 * negative button, and keeps back presses or outside taps from cancelling it. The three factories
 * fill the argument bundle with the same keys, onCreate copies them into fields, and
 * onCreateDialog builds the AlertDialog from those fields. newBoldInstance also writes the static
 * boldMessage flag, which onCreateDialog reads to choose between a plain title and a custom bold
 * one. Because the flag is static, every instance shares it and it holds the last value passed in.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brarivex.maafetmoi.R;

public class ErrorDialogFragment extends DialogFragment {

    private String message;
    private String title;
    private String positiveText;
    private String negativeText;
    private ErrorDialogListener listener;
    // When set, the title is shown as a bold custom view
    private static boolean boldMessage;

    public ErrorDialogFragment() {
        message = "";
    }

    public static String getTagName() {
        return "ErrorDialog";
    }

    /**
     * Stores no negative text, so onCreateDialog adds only the positive button, and only when
     * positiveButtonTxt is non-null.
     */
    public static ErrorDialogFragment newInstance(String message, String title, String positiveButtonTxt) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("error", message);
        args.putCharSequence("title", title);
        args.putCharSequence("buttonPositive", positiveButtonTxt);
        frag.setArguments(args);
        return frag;
    }

    public static ErrorDialogFragment newInstanceWithNegative(String message, String title, String positiveButtonTxt, String negativeButtonTxt) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("error", message);
        args.putCharSequence("title", title);
        args.putCharSequence("buttonPositive", positiveButtonTxt);
        args.putCharSequence("buttonNegative", negativeButtonTxt);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The bold value goes into the static field rather than the bundle, so it applies to every
     * instance whose dialog is built while that value holds.
     */
    public static ErrorDialogFragment newBoldInstance(String message, String title, String positiveButtonTxt, String negativeButtonTxt, boolean bold) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("error", message);
        args.putCharSequence("title", title);
        args.putCharSequence("buttonPositive", positiveButtonTxt);
        args.putCharSequence("buttonNegative", negativeButtonTxt);
        boldMessage = bold;
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getString returns null for a missing error key, which replaces the empty default
            // with null.
            message = getArguments().getString("error");
        }

        // Title and button texts are copied only when present, so absent ones stay null and their
        // parts are left out of the dialog.
        if (getArguments().getCharSequence("title") != null)
            title = getArguments().getString("title");

        if (getArguments().getCharSequence("buttonPositive") != null)
            positiveText = getArguments().getString("buttonPositive");

        if (getArguments().getCharSequence("buttonNegative") != null)
            negativeText = getArguments().getString("buttonNegative");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogMaaf);

        if (title != null) {
            // The bold title is a TextView built in code: padding of 60 left, 20 top, 30 right and
            // 10 bottom pixels, text size 18 sp, colored from color_ui_text and passed as a custom
            // title view.
            if (boldMessage) {
                TextView tv = new TextView(getActivity());
                tv.setText(title);
                tv.setPadding(60,20,30,10);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setTextSize(18);
                tv.setTextColor(getActivity().getResources().getColor(R.color.color_ui_text));
                builder.setCustomTitle(tv);
            }
            else
                builder.setTitle(title);
        }

        builder.setMessage(message);

        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onPositiveClick();
                }
            });
        }

        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onNegativeClick();
                }
            });
        }
        // With cancelable false, back presses and outside taps do not dismiss the dialog, so it
        // closes through a button or a dismiss call in code.
        setCancelable(false);
        return builder.create();
    }

    /**
     * The listener is kept only in this field; without it, button clicks just close the dialog.
     */
    public void setListener(ErrorDialogListener listener) {
        this.listener = listener;
    }
}
