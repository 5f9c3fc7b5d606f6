/*
 * Lists the contact means from the arguments and requests a one-time code on the chosen one
 * through demanderOTP. With several means, each gets an inflated row under a RadioGroupController,
 * and the button is enabled on the first selection. With a single means it is preselected and
 * shown on its own. On success the host receives the chosen means and the answer, then advances;
 * on failure the generic send error is shown.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.activation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import api.ApiCallback
import api.CallbackWrapper
import app.base.BaseActivity
import app.ui.RadioGroupController
import com.brarivex.app.appmobile.data.model.authentification.demanderOTP.`in`.DemanderOTPIn
import com.brarivex.app.appmobile.data.model.authentification.demanderOTP.out.DemanderOTPOut
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyensCom
import com.brarivex.maafetmoi.R
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Channel step: the number the code goes to (chosen from a list when there are several), then
 * the code request; the chosen channel and the answer go to the host before it advances.
 */
class ActivationSelectCanalFragment : Fragment() {

    /**
     * The means the code will be sent to. It is set by a row selection or by the single-means
     * case, and is null otherwise.
     */
    private var selectedMoyen: MoyenCom? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.authentification_covea_activation_selection_numero, container, false)
        val libelle = rootView.findViewById<TextView>(R.id.authent_covea_activation_selection_libelle)
        val numbersContainer = rootView.findViewById<LinearLayout>(R.id.authent_covea_activation_numero_container)
        val numero = rootView.findViewById<TextView>(R.id.authent_covea_activation_numero)
        val button = rootView.findViewById<Button>(R.id.authent_covea_activation_selection_button)
        rootView.findViewById<View>(R.id.authent_covea_activation_update_num).visibility = View.GONE

        // A missing bundle, MoyensCom or list all become an empty list.
        val moyens = (arguments?.getSerializable(KEY_MOYENS_COM) as MoyensCom?)?.moyenCom.orEmpty()
        if (moyens.size > 1) {
            numbersContainer.visibility = View.VISIBLE
            numero.visibility = View.GONE
            libelle.setText(R.string.authent_covea_activation_reception_code_pin_multiple)
            val rows = ArrayList<View>()
            for (moyen in moyens) {
                val row = inflater.inflate(R.layout.authentification_covea_activation_numero, numbersContainer, false)
                row.findViewById<TextView>(R.id.authent_covea_activation_numero_libelle).text = moyen.valeur
                // The means is kept as the row's tag, so the selection listener can read it back
                // without an index.
                row.tag = moyen
                numbersContainer.addView(row)
                rows.add(row)
            }
            val controller = RadioGroupController(rows)
            controller.setListener { row ->
                selectedMoyen = row.tag as MoyenCom
                button.isEnabled = true
            }
            // Disabled until a row is picked, so in the multi-means case the click always has a
            // selection.
            button.isEnabled = false
        } else if (moyens.size == 1) {
            selectedMoyen = moyens[0]
            libelle.setText(R.string.authent_covea_activation_reception_code_pin_unique)
            numero.text = moyens[0].valeur
        }
        // With no means, selectedMoyen stays null and the click handler returns without doing
        // anything.
        button.setOnClickListener { requestCode() }
        return rootView
    }

    private fun requestCode() {
        // Returns silently when nothing is selected, before any network check.
        val moyen = selectedMoyen ?: return
        val baseActivity = requireActivity() as BaseActivity
        if (!baseActivity.isNetworkAvailable()) {
            baseActivity.showNetworkUnavailable()
            return
        }
        baseActivity.showLoading(getString(R.string.auth_enable_client_account_code_sending))
        val demanderOTPIn = DemanderOTPIn()
        demanderOTPIn.cleMoyenCom = moyen.cleSI
        baseActivity.authentificationWs.demanderOTP(demanderOTPIn, CallbackWrapper(object : ApiCallback<DemanderOTPOut> {
            override fun onSuccess(data: DemanderOTPOut?, response: Response?) {
                baseActivity.dismissLoading()
                val view = baseActivity as ActivationView
                // The captured moyen is passed rather than selectedMoyen, so a selection changed
                // while the request runs does not alter what the host records.
                view.setMoyenCom(moyen)
                // A null answer still advances, but the host then receives no DemanderOTPOut.
                data?.let { view.setOtpOut(it) }
                view.advance()
            }

            override fun onFailure(error: RetrofitError?) {
                baseActivity.dismissLoading()
                baseActivity.showPinSendError(false)
            }
        }))
    }

    companion object {
        private const val KEY_MOYENS_COM = "authentification.covea.activation.MOYENS_DE_COM"

        fun newInstance(moyensCom: MoyensCom?, collaborateur: Boolean) = ActivationSelectCanalFragment().apply {
            arguments = Bundle().apply { putSerializable(KEY_MOYENS_COM, moyensCom) }
        }
    }
}
