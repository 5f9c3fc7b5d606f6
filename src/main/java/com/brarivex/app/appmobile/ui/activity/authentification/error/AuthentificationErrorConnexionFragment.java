/*
 * Body of the sign-in error screen: it shows an HTML-formatted label taken from the arguments and
 * a button that finishes the host activity. Instances are built through the static companion,
 * which puts only the label into the arguments.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.error;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarivex.maafetmoi.R;

/**
 * Body of the sign-in error screen: the error's text and a button back to the sign-in screen.
 */
public final class AuthentificationErrorConnexionFragment extends Fragment {

    /**
     * A single shared instance; because of the private constructor, callers reach newInstance
     * through this field.
     */
    public static final Companion companion = new Companion();

    private static final String KEY_LIBELLE = "authentification.covea.error.LIBELLE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.authentification_covea_error_content, container, false);
        TextView libelleView = rootView.findViewById(R.id.authent_covea_error_libelle);
        // A missing arguments bundle and a missing label both give null here.
        String libelle = getArguments() != null ? getArguments().getString(KEY_LIBELLE) : null;
        // Html.fromHtml turns the markup in the label into styled text; a null label sets null,
        // which leaves the text view empty.
        libelleView.setText(libelle != null ? Html.fromHtml(libelle) : null);
        Button button = rootView.findViewById(R.id.authent_covea_error_button);
        button.setText(R.string.authent_covea_error_back_to_connexion);
        // finish() closes the whole error activity rather than only removing this fragment.
        button.setOnClickListener(view -> requireActivity().finish());
        return rootView;
    }

    public static final class Companion {

        private Companion() {
        }

        public AuthentificationErrorConnexionFragment newInstance(String libelle, boolean collaborateur,
                AuthentificationErrorActivity.Companion.ErrorType type) {
            Bundle arguments = new Bundle();
            arguments.putString(KEY_LIBELLE, libelle);
            AuthentificationErrorConnexionFragment fragment = new AuthentificationErrorConnexionFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
