package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarivex.maafetmoi.R;

public class LoadingDialogFragment extends androidx.fragment.app.k_2 {
    private String text;

    public static String getTagName() {
        return "LoadingDialogFragment";
    }

    public static LoadingDialogFragment newInstance(String text) {
        LoadingDialogFragment frag = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence("text", text);
        frag.r2(args);

        return frag;
    }

    public LoadingDialogFragment() {
        text = "";
    }

    @Override
    public void f1(Bundle savedInstanceState) {
        super.f1(savedInstanceState);

        // Whenever arguments are set they must hold a non-null "text", because toString is called
        // without a check.
        if (c0() != null)
            text = c0().getCharSequence("text").toString();
    }

    @Override
    public Dialog N2(Bundle savedInstanceState) {
        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(Y(), R.style.AlertDialogMaaf);

        LayoutInflater inflater = Y().getLayoutInflater();
        // No parent is passed, so the layout's root params are not applied. The background is set
        // in code instead of in the layout.
        View dialogView = inflater.inflate(R.layout.dialog_loading_layout, null);

        dialogView.setBackgroundResource(R.color.color_ui_background);
        TextView textView = dialogView.findViewById(R.id.textView_loadingDialogText);
        textView.setText(text);
        builder.r(dialogView);

        S2(false);
        return builder.a();
    }
}
