/*
 * Lets the user type the code received, enables validation from four characters, and allows a new
 * code to be requested. Validation sends the code with the idOtp of the current DemanderOTPOut to
 * validerOTP. On success the host gets the technical id, if there is one, and advances. On failure
 * the error body is parsed into a RetourEnvoyerOtp, whose code picks one of three host error
 * types; any other outcome shows the generic send error. A resend replaces otpOut here and in the
 * host, so the next validation uses the new idOtp.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.activation

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import api.ApiCallback
import api.CallbackWrapper
import app.base.BaseActivity
import com.brarivex.app.appmobile.data.model.authentification.demanderOTP.`in`.DemanderOTPIn
import com.brarivex.app.appmobile.data.model.authentification.demanderOTP.out.DemanderOTPOut
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom
import com.brarivex.app.appmobile.data.model.authentification.validerOTP.ValiderOTPIn
import com.brarivex.app.appmobile.data.model.authentification.validerOTP.ValiderOTPOut
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.RetourEnvoyerOtp
import com.brarivex.maafetmoi.R
import com.brarivex.maafuiandroid.forms.TextFieldMaaf
import com.google.gson.Gson
import com.google.gson.JsonObject
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Code step: the code received (validate from four characters), a new code on request, and the
 * server's check; a wrong, expired or blocked code is shown in the host's header.
 */
class ActivationFillCodeOtpFragment : Fragment() {

    /**
     * The current answer to the code request; it starts from the arguments and is replaced by each
     * successful resend that returns data.
     */
    private var otpOut: DemanderOTPOut? = null
    /**
     * The channel the code was sent to; its cleSI is reused when a new code is requested.
     */
    private var moyenCom: MoyenCom? = null
    private lateinit var codeField: TextFieldMaaf

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read in onCreateView, so a recreated view starts again from the arguments rather than
        // from a code obtained by a later resend.
        otpOut = arguments?.getSerializable(KEY_OTP_OUT) as DemanderOTPOut?
        moyenCom = arguments?.getSerializable(KEY_MOYEN_COM) as MoyenCom?
        val rootView = inflater.inflate(R.layout.authentification_covea_activation_code_otp, container, false)
        codeField = rootView.findViewById(R.id.tf_authent_covea_activation_code_otp)
        val validateButton = rootView.findViewById<Button>(R.id.authent_covea_activation_code_otp_button)
        rootView.findViewById<View>(R.id.authent_covea_activation_code_otp).visibility = View.GONE
        validateButton.isEnabled = false
        codeField.editTextMaaf.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Counts editTextResult rather than s. For example, three characters keep the
                // button disabled and a fourth enables it; there is no upper bound here.
                validateButton.isEnabled = codeField.editTextResult.length >= 4
            }
        })
        validateButton.setOnClickListener { validateCode() }
        rootView.findViewById<TextView>(R.id.authent_covea_activation_code_otp_send_code).setOnClickListener { requestNewCode() }
        return rootView
    }

    private fun validateCode() {
        val baseActivity = requireActivity() as BaseActivity
        if (!baseActivity.isNetworkAvailable()) {
            baseActivity.showNetworkUnavailable()
            return
        }
        // Read before the call, so the same code can still be passed to showError after the field
        // is cleared.
        val code = codeField.editTextResult
        baseActivity.hideSoftKeyboard(codeField)
        baseActivity.showLoading(getString(R.string.auth_enable_client_account_code_verification))
        val validerOTPIn = ValiderOTPIn()
        validerOTPIn.setCodeOTP(code)
        baseActivity.authentificationWs.validerOTP(otpOut?.idOtp, validerOTPIn, CallbackWrapper(object : ApiCallback<ValiderOTPOut> {
            override fun onSuccess(data: ValiderOTPOut?, response: Response?) {
                baseActivity.dismissLoading()
                val view = baseActivity as ActivationView
                // setIdAccount is called only when the current otpOut carries a technical id. That
                // id comes from the code request, not from the validation's own data.
                otpOut?.identifiantTechnique?.let { view.setIdAccount(it) }
                view.advance()
            }

            override fun onFailure(error: RetrofitError?) {
                baseActivity.dismissLoading()
                // getBodyAs can throw on a body that is not JSON. That case, like a missing body,
                // ends in the generic error branch below.
                val body = try {
                    error?.getBodyAs(JsonObject::class.java) as JsonObject?
                } catch (e: RuntimeException) {
                    null
                }
                val retour = body?.let { Gson().fromJson(it, RetourEnvoyerOtp::class.java) }
                val view = baseActivity as ActivationView
                // Each of the three server codes maps to one host error type and passes the typed
                // code along. Any other code, or a body that could not be parsed, shows
                // showPinSendError(false).
                when (retour?.code) {
                    "CODE_OTP_INCORRECT" -> view.showError(ActivationActivity.Companion.ErrorType.CODE_OTP_ERRONE, code)
                    "CODE_OTP_EXPIRE" -> view.showError(ActivationActivity.Companion.ErrorType.CODE_OTP_EXPIRE, code)
                    "CODE_OTP_INCORRECT_A_3_REPRISES" -> view.showError(ActivationActivity.Companion.ErrorType.CODE_OTP_BLOQUE, code)
                    else -> baseActivity.showPinSendError(false)
                }
                // Cleared on every failure path, after the error has been shown.
                codeField.setEditText("")
            }
        }))
    }

    private fun requestNewCode() {
        val baseActivity = requireActivity() as BaseActivity
        if (!baseActivity.isNetworkAvailable()) {
            baseActivity.showNetworkUnavailable()
            return
        }
        baseActivity.showLoading(getString(R.string.auth_enable_client_account_code_resending))
        val demanderOTPIn = DemanderOTPIn()
        demanderOTPIn.cleMoyenCom = moyenCom?.cleSI
        baseActivity.authentificationWs.demanderOTP(demanderOTPIn, CallbackWrapper(object : ApiCallback<DemanderOTPOut> {
            override fun onSuccess(data: DemanderOTPOut?, response: Response?) {
                baseActivity.dismissLoading()
                // A null answer keeps the previous otpOut, yet the toast still reports that a code
                // was sent.
                if (data != null) {
                    // Stored here so that later validations use the new idOtp, and handed to the
                    // host so it holds the same answer.
                    otpOut = data
                    (baseActivity as ActivationView).setOtpOut(data)
                }
                BaseActivity.showToast(baseActivity, getString(R.string.auth_enable_client_account_code_sent))
            }

            override fun onFailure(error: RetrofitError?) {
                baseActivity.dismissLoading()
                // A failed resend keeps the previous otpOut, so the code already received remains
                // the one that is validated.
                baseActivity.showPinSendError(false)
            }
        }))
    }

    companion object {
        private const val KEY_OTP_OUT = "authentification.covea.activation.OTP_OUT"
        private const val KEY_MOYEN_COM = "authentification.covea.activation.MOYEN_COM"

        fun newInstance(otpOut: DemanderOTPOut?, moyenCom: MoyenCom?, codeResent: Boolean) = ActivationFillCodeOtpFragment().apply {
            arguments = Bundle().apply {
                putSerializable(KEY_OTP_OUT, otpOut)
                putSerializable(KEY_MOYEN_COM, moyenCom)
            }
        }
    }
}
