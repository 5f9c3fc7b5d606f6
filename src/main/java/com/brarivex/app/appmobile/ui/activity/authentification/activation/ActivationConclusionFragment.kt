/*
 * Reuses the shared step layout to show the conclusion text and button label. The button calls
 * ActivationView.advance(), so the host activity chooses where the user goes once activation ends.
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
 * Last step: the new password is saved; the button goes on to the customer space.
 */
class ActivationConclusionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.authentification_covea_activation_step, container, false)
        rootView.findViewById<TextView>(R.id.authent_covea_activation_step_text).setText(R.string.authent_covea_activation_conclusion_text)
        val button = rootView.findViewById<Button>(R.id.authent_covea_activation_step_button)
        button.setText(R.string.authent_covea_activation_conclusion_button)
        // The host must implement ActivationView, otherwise the cast fails when the button is
        // pressed.
        button.setOnClickListener { (requireActivity() as ActivationView).advance() }
        return rootView
    }

    companion object {
        /**
         * Returns a fragment with no arguments bundle; onCreateView fills the view from string
         * resources alone.
         */
        fun newInstance(newPassword: String?) = ActivationConclusionFragment()
    }
}
