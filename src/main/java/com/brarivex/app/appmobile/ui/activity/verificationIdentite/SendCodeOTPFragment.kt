/*
 * Runs the screen where the user types a one-time code, asks for a new one and submits it for
 * checking. onCreate reads the arguments that Factory.newInstance stores and casts the host
 * activity to VerificationIdentiteInterface. onCreateView binds the views, starts a one-minute
 * resend lock and wires listeners through initViews. A resend goes through restartResendTimer to
 * sendOtpCode, and validation goes through submitCode to verifyOtpCode. Both requests show a
 * loading overlay, report to the host listener, and on failure parse the error body into
 * RetourEnvoyerOtp to branch on HTTP status and code.
 */
package com.brarivex.app.appmobile.ui.activity.verificationIdentite

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import api.ApiCallback
import api.CallbackWrapper
import app.attestation.AttestationFragment
import app.base.BaseActivity
import app.dialog.AlertDialogFragment
import app.dialog.DialogListener
import app.util.SharedPrefsHelper
import views.autoFocusInitialField
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.`in`.RecevoirCodeOtpIn
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.RecevoirCodeOtpOut
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.RetourEnvoyerOtp
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.verifierCodeOtp.`in`.VerifierCodeOtpIn
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.verifierCodeOtp.out.VerifierCodeOtpOut
import com.brarivex.maafetmoi.R
import com.brarivex.maafuiandroid.buttons.ButtonMaaf
import com.brarivex.maafuiandroid.forms.TextFieldMaaf
import retrofit.RetrofitError
import retrofit.client.Response

class SendCodeOTPFragment : AttestationFragment() {
    private lateinit var otpCodeField: TextFieldMaaf
    private lateinit var validateButton: ButtonMaaf
    private lateinit var sendCodeView: TextView
    private lateinit var otpTestView: TextView

    /**
     * Set in onCreate by casting the host activity; every send and verify result is handed to the
     * host through this interface.
     */
    private var verificationListener: VerificationIdentiteInterface? = null
    private var otpResponse: RecevoirCodeOtpOut? = null
    private var communicationMeans: MoyenCom? = null
    /**
     * Incremented once per submitCode call and never reset or read in this class.
     */
    private var attempts: Int = 0
    /**
     * Minimum entry length read by isCodeComplete; because the check is ">=", four or more
     * characters enable the validate button.
     */
    private val codeLength = 4

    /**
     * False during the minute after view creation and the minute after each resend;
     * onSendCodeClick reads it to choose between resending and showing the wait dialog.
     */
    private var resendEnabled: Boolean = false

    /**
     * Chooses the tracking event suffix; "TELEPHONES", "MAILS" and "TELEPHONES_MAILS" have their
     * own suffix, and any other value, null included, falls to the bank-details suffix.
     */
    private var modificationType: String? = null
    /**
     * Sent with both requests; sendOtpCode replaces null with an empty string, while verifyOtpCode
     * requires a non-null value.
     */
    private var otpUrl: String? = null

    private lateinit var rootView: View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.authentification_covea_activation_code_otp, container, false)
        otpCodeField = rootView.findViewById(R.id.tf_authent_covea_activation_code_otp)
        validateButton = rootView.findViewById(R.id.authent_covea_activation_code_otp_button)
        sendCodeView = rootView.findViewById(R.id.authent_covea_activation_code_otp_send_code)
        otpTestView = rootView.findViewById(R.id.authent_covea_activation_code_otp)

        // Reset because the view can be recreated while the fragment instance and this flag
        // survive.
        resendEnabled = false
        // Resending a code is allowed only after one minute
        Handler(Looper.getMainLooper()).postDelayed({
            onInitialResendTimeout()
        }, 60000L)

        // Keeps only the night bits of uiMode: NIGHT_NO gives the dark blue status bar, and any
        // other value, undefined included, gives the dark colour.
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val window = activity?.window
        if (currentNightMode == Configuration.UI_MODE_NIGHT_NO) {
            window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.ui_color_blue_maaf_dark)
        } else {
            window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.ui_color_dark)
        }

        initViews()

        return rootView
    }

    /**
     * Shown when the user asks for a code before the lock ends; it cannot be dismissed by back or
     * outside taps, only by its OK button.
     */
    private fun showResendInfoDialog()  = AlertDialog.Builder(requireContext(), R.style.AlertDialogMaaf).apply {
        setTitle(R.string.authent_covea_popup_145_tempo_code_otp_title)
        setMessage(R.string.authent_covea_popup_145_tempo_code_otp_describe)
        setPositiveButton(R.string.popup_ok_btn, this@SendCodeOTPFragment::onDialogOk)
        setCancelable(false)
    }.create().show()

    /**
     * Exists only to satisfy the positive-button listener signature; closing the dialog is done by
     * AlertDialog itself.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun onDialogOk(di: DialogInterface, i: Int) {
        //nothing to do here
    }

    private fun initViews() {
        sendCodeView.setOnClickListener(this::onSendCodeClick)
        validateButton.setOnClickListener(this::onValidateClick)

        // Runs updateValidateState after every edit, so the button follows the current length as
        // the user types or pastes.
        otpCodeField.editTextMaaf.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                updateValidateState()
            }
        })

        // Initial pass so the button starts disabled while the field is empty.
        updateValidateState()

        // Shown every time the view is built; no request is made here, so it refers to a code sent
        // before this screen opened.
        BaseActivity.showToast(mainActivity, getString(R.string.auth_enable_client_account_code_sent))

        autoFocusInitialField(otpCodeField)

        // Stays hidden even though sendOtpCode writes each newly received code into this label.
        otpTestView.visibility = View.GONE
    }

    private fun updateValidateState() {
        val filled = isCodeComplete()
        validateButton.isEnabled = filled
    }

    private fun onInitialResendTimeout() {
        resendEnabled = true
    }

    /**
     * The tracking event is sent whether the resend happens or not; for example, modificationType
     * "MAILS" gives "saisie_code_pin_modification_email".
     */
    private fun onSendCodeClick(v: View) {
        if (resendEnabled) {
            restartResendTimer()
        } else {
            showResendInfoDialog()
        }
        // Tracking
        val valueChaineName = ArrayList<String>()
        valueChaineName.add("authentification")
        valueChaineName.add("authent")
        val trackName: String = ("saisie_code_pin" + if (modificationType=="TELEPHONES") "_modification_tel"
        else if (modificationType=="MAILS") "_modification_email"
        else if (modificationType=="TELEPHONES_MAILS") "_modification_email_tel"
        else "_modification_coord_bancaires")
        MaafApp.trackEvent(MaafApp.HitType.CLICK, trackName, "recevoir_nouveau_code_pin", valueChaineName)

    }

    /**
     * The flag is cleared before anything else, so further taps during the request and the next
     * minute show the wait dialog instead of sending again.
     */
    private fun restartResendTimer() {
        resendEnabled = false

        mainActivity.hideSoftKeyboard(rootView)
        // Clears the old entry, which also disables the validate button through the text watcher.
        otpCodeField.setEditText("")

        Handler(Looper.getMainLooper()).postDelayed({
            onResendTimeout()
        }, 60000L)

        sendOtpCode()
    }

    private fun onResendTimeout() {
        resendEnabled = true
    }

    private fun onValidateClick(v: View) {
        submitCode()
    }

    /**
     * Counts characters in the field's result text, so "12345" passes just as "1234" does.
     */
    private fun isCodeComplete() = otpCodeField.editTextResult.length >= codeLength

    private fun submitCode() {
        mainActivity.hideSoftKeyboard(rootView)
        // Counted before the network check, so a submission blocked for lack of network still adds
        // one.
        attempts += 1

        verifyOtpCode()
    }

    /**
     * Shows the network-unavailable screen and returns before any loading overlay or request when
     * there is no connection.
     */
    private fun sendOtpCode() {
        // Check network before api call
        if (!mainActivity.isNetworkAvailable()) {
            mainActivity.showNetworkUnavailable()
            return
        }

        mainActivity.showLoading(getString(R.string.auth_enable_client_account_code_resending))

        // Clears the shared "timeoutEnd" flag before each request.
        SharedPrefsHelper.putBoolean("timeoutEnd", false)

        // Uses the current client number and the key (cleSI) of the contact means chosen on the
        // previous step.
        val in_ = RecevoirCodeOtpIn(
                numeroClient = MaafApp.getClientNumber(), urlOtp=otpUrl?:"", cleMoyenCom=communicationMeans?.cleSI!!)

        mainActivity.authentificationWs.recevoirCodeOtp(in_, CallbackWrapper(object : ApiCallback<RecevoirCodeOtpOut> {
            override fun onSuccess(result: RecevoirCodeOtpOut?, response: Response?) {
                mainActivity.dismissLoading()

                BaseActivity.showToast(mainActivity, getString(R.string.auth_enable_client_account_code_sent))

                // send back OTP code
                if (result != null) {
                    verificationListener?.onCodeOtpReceived(result)
                }

                // code shown in the test field
                otpTestView.text = result?.code
            }

            // Failure path: reads the status, then tries to read the body as a JSON object; any
            // RuntimeException from a missing response or a non-object body leaves the empty
            // object in place.
            override fun onFailure(exc: RetrofitError?) {
                mainActivity.dismissLoading()
                val statutCode = exc?.response?.status
                val retourEnvoyerOtp: RetourEnvoyerOtp?

                var input: JsonElement = JsonObject()
                try {
                    input = exc?.getBodyAs(JsonElement::class.java) as JsonObject

                } catch (e: RuntimeException) {
                    e.stackTrace
                }

                // Turns the object back into text and parses it again so Gson maps a fresh tree;
                // an empty object gives a RetourEnvoyerOtp whose fields are all null.
                input = JsonParser().parse(input.toString())
                retourEnvoyerOtp = Gson().fromJson(input, RetourEnvoyerOtp::class.java)
                // Only status 429 with code "TROP_DE_CODES_OTP_ENVOYES_SUR_24H" leads to the
                // too-many-codes path; for example, status 429 with any other code, or status 500,
                // shows the technical error popup.
                if (statutCode != null && statutCode == 429 && retourEnvoyerOtp != null && retourEnvoyerOtp.code != null && retourEnvoyerOtp.code == "TROP_DE_CODES_OTP_ENVOYES_SUR_24H") {
                    val dateDeToDisplay = retourEnvoyerOtp.detail?.dateDeblocage
                    showTooManyCodes(dateDeToDisplay)
                } else {
                    showTechnicalError()
                }
            }
        }))
    }

    private fun verifyOtpCode() {
        // Check network before api call
        if (!mainActivity.isNetworkAvailable()) {
            mainActivity.showNetworkUnavailable()
            return
        }

        // Same order as sendOtpCode: network check, loading overlay, then the "timeoutEnd" flag
        // reset.
        mainActivity.showLoading(getString(R.string.auth_enable_client_account_code_verification))

        SharedPrefsHelper.putBoolean("timeoutEnd", false)

        // The code is sent exactly as typed, with no trimming or length cap.
        val in_ = VerifierCodeOtpIn(
                numeroClient = MaafApp.getClientNumber(),
                urlOtp = otpUrl!!,
                codeOtp = otpCodeField.editTextResult
        )
        mainActivity.authentificationWs.verifierCodeOtp(in_, CallbackWrapper(object : ApiCallback<VerifierCodeOtpOut> {
            // On success the returned token, or null, is passed to the host's onError and then
            // onCancel is called; the host decides what happens next.
            override fun onSuccess(result: VerifierCodeOtpOut?, response: Response?) {
                mainActivity.dismissLoading()
                verificationListener?.onError(result?.token)
                verificationListener?.onCancel()
            }

            // Parses the error body the same way as sendOtpCode, then maps status 400 codes to
            // host error types, status 429 to the too-many-codes path and any other status to
            // showPinSendError(false).
            override fun onFailure(exc: RetrofitError?) {
                mainActivity.dismissLoading()

                val statutCode = exc?.response?.status
                val retourEnvoyerOtp: RetourEnvoyerOtp?

                var input: JsonElement = JsonObject()
                try {
                    input = exc?.getBodyAs(JsonElement::class.java) as JsonObject

                } catch (e: RuntimeException) {
                    e.stackTrace
                }

                input = JsonParser().parse(input.toString())
                retourEnvoyerOtp = Gson().fromJson(input, RetourEnvoyerOtp::class.java)
                when {
                    // Unknown 400 codes do nothing at all: the overlay is already gone and no
                    // message is shown.
                    statutCode == 400 ->  if (retourEnvoyerOtp!=null) {
                                                when (retourEnvoyerOtp.code) {
                                                    "CODE_OTP_INCORRECT"-> {
                                                        // The typed code is passed to the host before the
                                                        // field is cleared; swapping these lines would hand
                                                        // over an empty string.
                                                        verificationListener?.onVerificationSent(VerificationIdentiteActivity.Companion.TypeError.CODE_OTP_ERRONE,otpCodeField.editTextResult)
                                                        mainActivity.hideSoftKeyboard(rootView)
                                                        otpCodeField.setEditText("")
                                                    }
                                                    "CODE_OTP_EXPIRE" -> {
                                                        verificationListener?.onVerificationSent(VerificationIdentiteActivity.Companion.TypeError.CODE_OTP_EXPIRE,otpCodeField.editTextResult)
                                                        // An expired code leads straight to a new code being
                                                        // requested, with the one-minute lock restarted.
                                                        restartResendTimer()
                                                    }
                                                    "CODE_OTP_INCORRECT_A_3_REPRISES" -> {
                                                        verificationListener?.onVerificationSent(VerificationIdentiteActivity.Companion.TypeError.CODE_OTP_BLOQUE,otpCodeField.editTextResult)
                                                        // After three wrong entries the same resend happens,
                                                        // so the user receives a fresh code along with the
                                                        // blocked error.
                                                        restartResendTimer()
                                                    }
                                                    else -> { }
                                               }
                                            }
                                         else { mainActivity.showPinSendError(false)
                                    }
                    statutCode == 429 -> if (retourEnvoyerOtp!=null && retourEnvoyerOtp.code != null && retourEnvoyerOtp.code == "TROP_DE_CODES_OTP_ENVOYES_SUR_24H") {
                            val dateDeToDisplay = retourEnvoyerOtp.detail?.dateDeblocage
                            showTooManyCodes(dateDeToDisplay)
                        } else {
                                mainActivity.showPinSendError(false)
                        }
                    else -> mainActivity.showPinSendError(false)
                }
            }
        }))
    }

    /**
     * Logs a page event whose name ends in "_demain", for example
     * "trop_code_pin_envoye_modification_tel_demain" for "TELEPHONES", then passes the unblock
     * date to the host, possibly null.
     */
    private fun showTooManyCodes(dateDeToDisplay: String?) {
        val valueChaineName = ArrayList<String>()
        valueChaineName.add("authentification")
        valueChaineName.add("authent")
        val trackName: String = ("trop_code_pin_envoye" + if (modificationType=="TELEPHONES") "_modification_tel_demain"
        else if (modificationType=="MAILS") "_modification_email_demain"
        else if (modificationType=="TELEPHONES_MAILS") "_modification_email_tel_demain"
        else "_modification_coord_bancaires_demain")
        MaafApp.trackEvent(MaafApp.HitType.PAGE, trackName, null, valueChaineName)

        verificationListener?.onSearchResult(dateDeToDisplay)
    }

    /**
     * Tracks the popup and shows a non-cancelable dialog with only OK; IllegalStateException is
     * caught, for example when the fragment manager has already saved its state.
     */
    private fun showTechnicalError() {
        try {
            // tracking
            val valueChaineName = ArrayList<String>()
            valueChaineName.add("espace_client")
            valueChaineName.add("authent")
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "connexion::popup_pb_technique_envoi_code_pin", "1", valueChaineName)

            // display
            val message = getString(R.string.auth_enable_client_account_code_sending_failed_popup_message)
            val dialog = AlertDialogFragment.newInstance(
                    message,
                    getString(android.R.string.ok),
                    null,
                    null,
                    getString(R.string.error_technical_title)
            )
            dialog.isCancelable = false
            dialog.show(parentFragmentManager, "")
            // The listener is attached after show; all three callbacks are empty, so closing the
            // popup leaves the user on this screen.
            dialog.setListener(OtpErrorListener())
        } catch (exc: IllegalStateException) {
            exc.stackTrace
        }
    }

    /**
     * Logs a page view on every resume, using the same name the resend click uses for its click
     * event.
     */
    override fun onResume() {
        super.onResume()
        // Tracking
        val valueChaineName = ArrayList<String>()
        valueChaineName.add("authentification")
        valueChaineName.add("authent")
        val trackName: String = ("saisie_code_pin" + if (modificationType=="TELEPHONES") "_modification_tel"
        else if (modificationType=="MAILS") "_modification_email"
        else if (modificationType=="TELEPHONES_MAILS") "_modification_email_tel"
        else "_modification_coord_bancaires")
        MaafApp.trackEvent(MaafApp.HitType.PAGE, trackName, null, valueChaineName)
    }

    /**
     * The argument keys must match those in Factory.newInstance character for character, or the
     * values read here come back null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the host activity does not implement VerificationIdentiteInterface.
        verificationListener = activity as VerificationIdentiteInterface

        otpResponse = arguments?.getSerializable("com.brarivex.app.appmobile.ui.activity.verificationIdentite.SendCodeOTPFragment.VERIF_IDENTITE_OTP_RECEVEID_KEY") as RecevoirCodeOtpOut?

        communicationMeans = arguments?.getSerializable("com.brarivex.app.appmobile.ui.activity.verificationIdentite.SendCodeOTPFragment.VERIF_IDENTITE_MOYENCOM_SELECTED") as MoyenCom
        modificationType = arguments?.getString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.SendCodeOTPFragment.VERIF_IDENTITE_TYPE_MODIF")
        otpUrl = arguments?.getString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.SendCodeOTPFragment.VERIF_IDENTITE_URL_OTP")
    }

    /**
     * The technical-error popup has only its OK button, which closes it: the user stays on the
     * code screen.
     */
    private class OtpErrorListener : DialogListener {
        override fun onPositiveClick() {}
        override fun onNegativeClick() {}
        override fun onNeutralClick() {}
    }

    /**
     * Builds the argument bundle that onCreate reads back; going through this factory keeps the
     * values across fragment recreation.
     */
    companion object Factory {
                                fun newInstance(recevoirCodeOtpOut: RecevoirCodeOtpOut?,urlOtp:String,moyenCom: MoyenCom?,typeModif:String): SendCodeOTPFragment {
                                    val args = Bundle()
                                    args.putSerializable("com.brarivex.app.appmobile.ui.activity.verificationIdentite.SendCodeOTPFragment.VERIF_IDENTITE_OTP_RECEVEID_KEY", recevoirCodeOtpOut)
                                    args.putSerializable("com.brarivex.app.appmobile.ui.activity.verificationIdentite.SendCodeOTPFragment.VERIF_IDENTITE_MOYENCOM_SELECTED", moyenCom)
                                    args.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.SendCodeOTPFragment.VERIF_IDENTITE_TYPE_MODIF", typeModif)
                                    args.putString("com.brarivex.app.appmobile.ui.activity.verificationIdentite.SendCodeOTPFragment.VERIF_IDENTITE_URL_OTP", urlOtp)
                                    val frag = SendCodeOTPFragment()
                                    frag.arguments = args
                                    return frag
                        }
    }
}
