/*
 * Fills the shared one-text, one-button step layout with the welcome text and button label.
 * Pressing the button asks the hosting activity, through ActivationView, to move on to the next
 * step.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.brarivex.maafetmoi.R

/**
 * Welcome step of the account activation: what comes next, and a button that starts it.
 */
class ActivationAccueilFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.authentification_covea_activation_step, container, false)
        rootView.findViewById<TextView>(R.id.authent_covea_activation_step_text).setText(R.string.authent_covea_activation_accueil_text)
        val button = rootView.findViewById<Button>(R.id.authent_covea_activation_step_button)
        button.setText(R.string.authent_covea_activation_accueil_button)
        // The host must implement ActivationView, or this cast throws ClassCastException on click.
        // advance() alone decides which step follows this one.
        button.setOnClickListener { (requireActivity() as ActivationView).advance() }
        return rootView
    }

    companion object {
        fun newInstance() = ActivationAccueilFragment()
    }
}
