/*
 * Shows the temporary password text and a button that calls demanderPasswordTemporaire with a
 * newly built DemanderPasswordTemporaireIn, with no fields set here. On success the same text view
 * switches to the sent message and the button is hidden, so the request cannot be repeated from
 * this view. The flow does not advance. On failure the generic send error is shown and the button
 * stays for a retry.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import api.ApiCallback
import api.CallbackWrapper
import app.base.BaseActivity
import com.brarivex.app.appmobile.data.model.authentification.demanderPasswordTemporaire.DemanderPasswordTemporaireIn
import com.brarivex.app.appmobile.data.model.authentification.demanderPasswordTemporaire.DemanderPasswordTemporaireOut
import com.brarivex.maafetmoi.R
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Temporary password step: asks the server to send a temporary password by post, then says so.
 */
class ActivationTemporaryPasswordFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.authentification_covea_activation_step, container, false)
        val textView = rootView.findViewById<TextView>(R.id.authent_covea_activation_step_text)
        textView.setText(R.string.authent_covea_activation_temporary_password_text)
        val button = rootView.findViewById<Button>(R.id.authent_covea_activation_step_button)
        button.setText(R.string.authent_covea_activation_temporary_password_button)
        // The views are passed to the request so its callbacks can update them without keeping
        // them in fields.
        button.setOnClickListener { requestTemporaryPassword(textView, button) }
        return rootView
    }

    private fun requestTemporaryPassword(textView: TextView, button: Button) {
        val baseActivity = requireActivity() as BaseActivity
        if (!baseActivity.isNetworkAvailable()) {
            baseActivity.showNetworkUnavailable()
            // Offline, nothing is sent and the button stays visible.
            return
        }
        baseActivity.showLoading(getString(R.string.loading_request))
        baseActivity.authentificationWs.demanderPasswordTemporaire(DemanderPasswordTemporaireIn(),
            CallbackWrapper(object : ApiCallback<DemanderPasswordTemporaireOut> {
                // The answer's data is not read; only the fact of success matters here.
                override fun onSuccess(data: DemanderPasswordTemporaireOut?, response: Response?) {
                    baseActivity.dismissLoading()
                    textView.setText(R.string.authent_covea_activation_temporary_password_sent)
                    // GONE also removes the button's space from the layout.
                    button.visibility = View.GONE
                }

                override fun onFailure(error: RetrofitError?) {
                    baseActivity.dismissLoading()
                    baseActivity.showPinSendError(false)
                }
            }))
    }

    companion object {
        fun newInstance(collaborateur: Boolean) = ActivationTemporaryPasswordFragment()
    }
}
