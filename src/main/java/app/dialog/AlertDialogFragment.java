/*
 * Shows an alert with a message, an optional title and up to three buttons whose clicks go to a
 * listener. newInstance packs the texts into the argument bundle, onCreate copies them into
 * fields, and onCreateDialog builds the AlertDialog from those fields, so the keys used in all
 * three places must match. onStart then recolors the positive and negative buttons once the dialog
 * exists. The listener lives only in a field, so it has to be set through setListener on each
 * instance.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brarivex.maafetmoi.R;

public class AlertDialogFragment extends DialogFragment {

    private String message;
    private String positiveText;
    private String negativeText;
    private String neutralText;
    private String title;
    private DialogListener listener;

    /**
     * Message starts empty while the title and button texts start null; a null text later means
     * that part is left out of the dialog.
     */
    public AlertDialogFragment(){
        message = "";
    }

    /**
     * Any argument may be null: onCreate skips null values, so a null title or button text leaves
     * that element out.
     */
    public static AlertDialogFragment newInstance(String message, String positiveButton, String negativeButton, String neutralButton, String title1) {
        AlertDialogFragment frag = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("message", message);
        args.putCharSequence("buttonPositive", positiveButton);
        args.putCharSequence("buttonNegative", negativeButton);
        // The key is spelled buttonNeutre here and in onCreate; changing one without the other
        // drops the neutral button.
        args.putCharSequence("buttonNeutre", neutralButton);
        args.putCharSequence("title", title1);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key is read only when its value is non-null, so absent keys keep the defaults set
        // in the constructor.
        if (getArguments() != null) {
            if (getArguments().getCharSequence("message") != null)
                message = getArguments().getString("message");

            if (getArguments().getCharSequence("buttonPositive") != null)
                positiveText = getArguments().getString("buttonPositive");

            if (getArguments().getCharSequence("buttonNegative") != null)
                negativeText = getArguments().getString("buttonNegative");

            if (getArguments().getCharSequence("buttonNeutre") != null)
                neutralText = getArguments().getString("buttonNeutre");

            if (getArguments().getCharSequence("title") != null)
                title = getArguments().getString("title");
        }
    }

    @Override
    public void onStart() {
        // Button colors are set here rather than in onCreateDialog because an AlertDialog's
        // buttons are only created once the dialog is shown.
        super.onStart();
        ((AlertDialog) requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getResources().getColor(R.color.green_maaf)
        );

        ((AlertDialog) requireDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                getResources().getColor(R.color.dashboard_popcorn_tile_text_primary)
        );
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogMaaf);
        // message is never null here unless the caller stored a null under "message", which the
        // check in onCreate skips.
        builder.setMessage(message);

        if (title != null)
            builder.setTitle(title);

        // Each button is added only when its text is non-null; a click reaches the listener only
        // if one was set, and the dialog is dismissed either way.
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

        if (neutralText != null) {
            builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null)
                        listener.onNeutralClick();
                }
            });
        }
        return builder.create();
    }

    /**
     * Not saved in the arguments, so a fragment recreated by the system has no listener and its
     * button clicks only close the dialog.
     */
    public void setListener(DialogListener listener) {
        this.listener = listener;
    }
}
