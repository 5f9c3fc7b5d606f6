/*
 * Shows a non-cancelable dialog holding a loading layout and a line of text. newInstance stores
 * the text in the arguments, onCreate copies it, and onCreateDialog inflates the layout and fills
 * its text view.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brarivex.maafetmoi.R;

public class LoadingDialogFragment extends DialogFragment {
    private String text;

    public static String getTagName() {
        return "LoadingDialogFragment";
    }

    public static LoadingDialogFragment newInstance(String text) {
        LoadingDialogFragment frag = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("text", text);
        frag.setArguments(args);

        return frag;
    }

    public LoadingDialogFragment() {
        text = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // toString is called on the stored value, so the text passed to newInstance must be
        // non-null.
        if (getArguments() != null)
            text = getArguments().getCharSequence("text").toString();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogMaaf);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the dialog has no view to attach it to yet, so the
        // layout root's parameters are not applied.
        View dialogView = inflater.inflate(R.layout.dialog_loading_layout, null);

        dialogView.setBackgroundResource(R.color.color_ui_background);
        TextView textView = dialogView.findViewById(R.id.textView_loadingDialogText);
        textView.setText(text);
        builder.setView(dialogView);

        setCancelable(false);
        return builder.create();
    }
}
