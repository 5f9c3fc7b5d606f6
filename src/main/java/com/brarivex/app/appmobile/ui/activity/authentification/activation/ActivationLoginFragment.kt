/*
 * Shows the login reminder text with the values of the account's contact means, joined by commas
 * and inserted into the string resource. The button goes back through the activity's back handling
 * instead of advancing the flow.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyensCom
import com.brarivex.maafetmoi.R

/**
 * Forgotten login: where the login is sent (the contact means found for the account), and a
 * button back to the sign-in screen.
 */
class ActivationLoginFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.authentification_covea_activation_step, container, false)
        val moyensCom = arguments?.getSerializable(KEY_MOYENS_COM) as MoyensCom?
        val destinations = moyensCom?.moyenCom.orEmpty().joinToString(", ") { it.valeur.orEmpty() }
        rootView.findViewById<TextView>(R.id.authent_covea_activation_step_text).text =
            getString(R.string.authent_covea_activation_login_text, destinations)
        val button = rootView.findViewById<Button>(R.id.authent_covea_activation_step_button)
        button.setText(R.string.authent_covea_error_back_to_connexion)
        // Delegates to onBackPressed, so the activity's back handling decides what is shown next.
        button.setOnClickListener { requireActivity().onBackPressed() }
        return rootView
    }

    companion object {
        /**
         * This key has the same value as the channel step's key, but each fragment declares its
         * own copy.
         */
        private const val KEY_MOYENS_COM = "authentification.covea.activation.MOYENS_DE_COM"

        fun newInstance(moyensCom: MoyensCom?, collaborateur: Boolean) = ActivationLoginFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_MOYENS_COM, moyensCom) }
        }
    }
}
