/*
 * Builds the body of an error screen from its fragment arguments: an HTML-formatted message, and a
 * button that opens ActivationActivity and closes the current activity. Companion.newInstance
 * writes the arguments under fixed keys. The click listener in onCreateView reads the same four
 * activation keys back and copies them into the intent's extras. The two places must therefore
 * keep identical key strings and value types.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.error;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyensCom;
import com.brarivex.app.appmobile.ui.activity.authentification.activation.ActivationActivity;
import com.brarivex.maafetmoi.R;

/**
 * Body of the expired temporary password screen: the text and a button that starts the journey
 * again in ActivationActivity, with the login, contact means and collaborator flag it came with.
 */
public final class AuthentificationErrorTemporaryPasswordFragment extends Fragment {

    /**
     * Holds the factory and the tag; its private constructor makes this field the only instance.
     */
    public static final Companion companion = new Companion();

    /**
     * Key of the message, which only this fragment reads and which is not passed on to
     * ActivationActivity.
     */
    private static final String KEY_LIBELLE = "authentification.covea.error.LIBELLE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.authentification_covea_error_content, container, false);
        // Throws if the fragment was created without arguments, so instances are expected to come
        // from Companion.newInstance.
        Bundle arguments = requireArguments();
        TextView libelleView = rootView.findViewById(R.id.authent_covea_error_libelle);
        String libelle = arguments.getString(KEY_LIBELLE);
        // The message may carry HTML markup; a missing message leaves the text empty.
        libelleView.setText(libelle != null ? Html.fromHtml(libelle) : null);
        Button button = rootView.findViewById(R.id.authent_covea_error_button);
        button.setText(R.string.authent_covea_error_new_temporary_password);
        // The listener captures the arguments bundle, so the values copied into the intent are the
        // ones the fragment was created with.
        button.setOnClickListener(view -> {
            Intent intent = new Intent(requireContext(), ActivationActivity.class);
            intent.putExtra("authentification.covea.activation.TYPE_PARCOURS",
                    arguments.getSerializable("authentification.covea.activation.TYPE_PARCOURS"));
            intent.putExtra("authentification.covea.activation.MOYENS_DE_COM",
                    arguments.getSerializable("authentification.covea.activation.MOYENS_DE_COM"));
            intent.putExtra("authentification.covea.activation.LOGIN",
                    arguments.getString("authentification.covea.activation.LOGIN"));
            // getBoolean yields false when the key is absent.
            intent.putExtra("authentification.covea.activation.COLLABORATEUR",
                    arguments.getBoolean("authentification.covea.activation.COLLABORATEUR"));
            startActivity(intent);
            // Closing the host activity keeps the error screen out of the back stack once the
            // activation journey starts.
            requireActivity().finish();
        });
        return rootView;
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * typeParcours and moyensCom are stored as Serializable values, which the click listener
         * reads back with getSerializable.
         */
        public AuthentificationErrorTemporaryPasswordFragment newInstance(String libelle, String login,
                MoyensCom moyensCom, boolean collaborateur, ActivationActivity.Companion.Route typeParcours) {
            Bundle arguments = new Bundle();
            arguments.putString(KEY_LIBELLE, libelle);
            arguments.putString("authentification.covea.activation.LOGIN", login);
            arguments.putSerializable("authentification.covea.activation.MOYENS_DE_COM", moyensCom);
            arguments.putBoolean("authentification.covea.activation.COLLABORATEUR", collaborateur);
            arguments.putSerializable("authentification.covea.activation.TYPE_PARCOURS", typeParcours);
            AuthentificationErrorTemporaryPasswordFragment fragment = new AuthentificationErrorTemporaryPasswordFragment();
            fragment.setArguments(arguments);
            return fragment;
        }

        /**
         * A fixed string, the same for every instance, for callers that find this fragment by tag.
         */
        public String tag() {
            return "authentification.covea.error.AuthentificationErrorTemporaryPasswordFragment";
        }
    }
}
