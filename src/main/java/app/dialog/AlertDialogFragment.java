package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brarivex.maafetmoi.R;

public class AlertDialogFragment extends androidx.fragment.app.k_2 {

    private String message;
    private String positiveText;
    private String negativeText;
    private String neutralText;
    private String title;
    private DialogListener listener;

    public AlertDialogFragment(){
        message = "";
    }

    /**
     * Every text is stored even when null; a null button or title text later leaves that part out
     * of the dialog.
     */
    public static AlertDialogFragment newInstance(String message, String positiveButton, String negativeButton, String neutralButton, String title1) {
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("message", message);
        args.putCharSequence("buttonPositive", positiveButton);
        args.putCharSequence("buttonNegative", negativeButton);
        args.putCharSequence("buttonNeutre", neutralButton);
        args.putCharSequence("title", title1);
        frag.r2(args);

        return frag;
    }

    @Override
    public void f1(Bundle savedInstanceState) {
        super.f1(savedInstanceState);

        // Each field is only overwritten when its key holds a non-null value, so message keeps its
        // "" default and absent button texts stay null.
        if (c0() != null) {
            if (c0().getCharSequence("message") != null)
                message = c0().getString("message");

            if (c0().getCharSequence("buttonPositive") != null)
                positiveText = c0().getString("buttonPositive");

            if (c0().getCharSequence("buttonNegative") != null)
                negativeText = c0().getString("buttonNegative");

            if (c0().getCharSequence("buttonNeutre") != null)
                neutralText = c0().getString("buttonNeutre");

            if (c0().getCharSequence("title") != null)
                title = c0().getString("title");
        }
    }

    @Override
    public void C1() {
        // Only the positive and negative buttons are recoloured here; the neutral button is not
        // touched.
        super.C1();
        ((androidx.appcompat.app.c_2) L2()).l(DialogInterface.BUTTON_POSITIVE).setTextColor(
                z0().getColor(R.color.green_maaf)
        );

        ((androidx.appcompat.app.c_2) L2()).l(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                z0().getColor(R.color.dashboard_popcorn_tile_text_primary)
        );
    }

    @Override
    public Dialog N2(Bundle savedInstanceState) {
        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(Y(), R.style.AlertDialogMaaf);
        // message is never null here unless the caller stored a null under "message", which the
        // check in f1 skips.
        builder.h(message);

        if (title != null)
            builder.q(title);

        // The listener is read at click time, not when the button is built, so setListener may
        // come after the dialog exists; with no listener the click calls nothing here.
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

        if (neutralText != null) {
            builder.k(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onNeutralClick();
                }
            });
        }
        return builder.a();
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
