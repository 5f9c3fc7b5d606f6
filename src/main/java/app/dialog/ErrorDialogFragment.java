package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.brarivex.maafetmoi.R;

public class ErrorDialogFragment extends androidx.fragment.app.k_2 {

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
     * No "buttonNegative" key is written, so negativeText stays null and only the positive button
     * can appear.
     */
    public static ErrorDialogFragment newInstance(String message, String title, String positiveButtonTxt) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        // The message is stored under "error", unlike the "message" key used by
        // AlertDialogFragment.
        args.putCharSequence("error", message);
        args.putCharSequence("title", title);
        args.putCharSequence("buttonPositive", positiveButtonTxt);
        frag.r2(args);
        return frag;
    }

    public static ErrorDialogFragment newInstanceWithNegative(String message, String title, String positiveButtonTxt, String negativeButtonTxt) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("error", message);
        args.putCharSequence("title", title);
        args.putCharSequence("buttonPositive", positiveButtonTxt);
        args.putCharSequence("buttonNegative", negativeButtonTxt);
        frag.r2(args);
        return frag;
    }

    public static ErrorDialogFragment newBoldInstance(String message, String title, String positiveButtonTxt, String negativeButtonTxt, boolean bold) {
        ErrorDialogFragment frag = new ErrorDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("error", message);
        args.putCharSequence("title", title);
        args.putCharSequence("buttonPositive", positiveButtonTxt);
        args.putCharSequence("buttonNegative", negativeButtonTxt);
        boldMessage = bold;
        frag.r2(args);
        return frag;
    }

    @Override
    public void f1(Bundle savedInstanceState) {
        super.f1(savedInstanceState);

        if (c0() != null) {
            // There is no null check on this value, so a null message passed to a factory replaces
            // the "" default with null.
            message = c0().getString("error");
        }

        if (c0().getCharSequence("title") != null)
            title = c0().getString("title");

        if (c0().getCharSequence("buttonPositive") != null)
            positiveText = c0().getString("buttonPositive");

        if (c0().getCharSequence("buttonNegative") != null)
            negativeText = c0().getString("buttonNegative");
    }

    @Override
    public Dialog N2(Bundle savedInstanceState) {
        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(Y(), R.style.AlertDialogMaaf);

        // With boldMessage set, the title is shown in a custom TextView instead of the builder's
        // standard title. Without a title, no title view is added in either case.
        if (title != null) {
            if (boldMessage) {
                TextView tv = new TextView(Y());
                tv.setText(title);
                // setPadding takes pixels (left 60, top 20, right 30, bottom 10). setTextSize(18)
                // is read as sp.
                tv.setPadding(60,20,30,10);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setTextSize(18);
                tv.setTextColor(Y().getResources().getColor(R.color.color_ui_text));
                builder.e(tv);
            }
            else
                builder.q(title);
        }

        builder.h(message);

        // As in AlertDialogFragment, a button only exists when its text was given, and the
        // listener is looked up when the button is clicked.
        if (positiveText != null) {
            builder.n(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onPositiveClick();
                }
            });
        }

        if (negativeText != null) {
            builder.j(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onNegativeClick();
                }
            });
        }
        S2(false);
        return builder.a();
    }

    public void setListener(ErrorDialogListener listener) {
        this.listener = listener;
    }
}
