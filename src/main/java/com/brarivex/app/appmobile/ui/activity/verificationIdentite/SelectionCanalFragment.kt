/*
 * Lets the user pick which contact channel, from a list of MoyenCom entries passed in the
 * arguments, should receive a one-time code, then asks the authentication web service to send it.
 * newInstance packs the channels, endpoint and modification type into the argument bundle,
 * onCreate reads them back, and onCreateView builds either a radio list or a single fixed number.
 * The validate button calls requestOtp, which passes the chosen channel and then the service reply
 * to the host activity through VerificationIdentiteInterface. A rate-limit failure, or the "number
 * not up to date" link, instead ends the host activity with a redirection extra in its result.
 */
package com.brarivex.app.appmobile.ui.activity.verificationIdentite

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.brarivex.app.appmobile.application.MaafApp
import app.attestation.AttestationFragment
import app.ui.RadioGroupController
import api.CallbackWrapper
import api.ApiCallback
import app.util.SharedPrefsHelper
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.`in`.RecevoirCodeOtpIn
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.DetailRecevoirOtp
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.RecevoirCodeOtpOut
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.RetourEnvoyerOtp
import com.brarivex.maafetmoi.R
import com.brarivex.maafuiandroid.buttons.ButtonMaaf

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.Gson

import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Uses mainActivity from AttestationFragment for the network check, loading indicator, error
 * display and the authentificationWs client.
 */
class SelectionCanalFragment : AttestationFragment() {

    // label above the phone numbers
    private lateinit var tvLibelleSelectionCanal: TextView

    // if only one number, just show it
    private lateinit var tvNumero: TextView

    // link for users whose number is not up to date
    private lateinit var tvUpdateNumero: TextView

    /**
     * Shown and filled with one row per channel only when there is more than one channel.
     */
    private lateinit var llNumbersContainer: LinearLayout
    private lateinit var btValidate: ButtonMaaf
    private lateinit var adapter: RadioGroupController
    /**
     * Rows handed to the RadioGroupController; each row's tag holds its MoyenCom, so a selection
     * maps back to a channel.
     */
    private val numberViews = ArrayList<View>()
    private lateinit var rootView: View
    private lateinit var selectedView: View
    /**
     * A null or empty list makes setupNumbers skip both of its branches, so no channel is
     * preselected.
     */
    private var moyensDeCom: List<MoyenCom>? = null
    private var urlOtp: String? = null
    private var collaborateur: Boolean = false
    /**
     * Selects the tracking page names in onResume, onUpdateNumberClick and finishWithContactUs.
     */
    private var typeModif: String? = null
    /**
     * Channel sent by requestOtp. It is set up front when there is a single channel, and otherwise
     * by the user's radio choice.
     */
    private var selectedMoyen: MoyenCom? = null
    private var verificationListener: VerificationIdentiteInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity does not implement VerificationIdentiteInterface.
        verificationListener = activity as VerificationIdentiteInterface
        // These keys must match the ones newInstance writes; a mismatch silently yields null or
        // false.
        moyensDeCom = arguments?.getSerializable(
                "com.brarivex.app.appmobile.ui.activity.verificationIdentite.SelectionCanalFragment.MOYENS_DE_COM") as ArrayList<MoyenCom>?
        urlOtp = arguments?.getString(
                "com.brarivex.app.appmobile.ui.activity.verificationIdentite.SelectionCanalFragment.VERIF_IDENTITE_URL_OTP")
        collaborateur = arguments?.getBoolean(
                "com.brarivex.app.appmobile.ui.activity.verificationIdentite.SelectionCanalFragment.COLLABORATEUR") ?: false
        typeModif = arguments?.getString(
                "com.brarivex.app.appmobile.ui.activity.verificationIdentite.SelectionCanalFragment.TYPE_MODIF")
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        rootView = inflater.inflate(
                R.layout.authentification_covea_activation_selection_numero,
                container,
                false)
        // All lookups must finish before setupNumbers runs, because it writes to these lateinit
        // fields.
        tvLibelleSelectionCanal = rootView.findViewById(
                R.id.authent_covea_activation_selection_libelle)
        llNumbersContainer = rootView.findViewById(
                R.id.authent_covea_activation_numero_container)
        tvNumero = rootView.findViewById(R.id.authent_covea_activation_numero)
        btValidate = rootView.findViewById(
                R.id.authent_covea_activation_selection_button)
        tvUpdateNumero = rootView.findViewById(
                R.id.authent_covea_activation_update_num)

        // Status bar color
        val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val window = this.activity?.window
        // Only an explicit day mode gets the blue status bar; night and undefined modes both use
        // the dark color.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
            window?.setStatusBarColor(
                    ContextCompat.getColor(requireContext(), R.color.ui_color_blue_maaf_dark))
        } else {
            window?.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.ui_color_dark))
        }

        // Set up listeners
        setupNumbers()

        return rootView
    }

    private fun setupNumbers() {
        // if more than one number, we show menu
        moyensDeCom?.let {
            // More than one channel builds a radio list with validate disabled, and exactly one
            // shows it directly with validate enabled. Zero channels run neither branch.
            if (it.size > 1) {
                llNumbersContainer.visibility = View.VISIBLE
                tvNumero.visibility = View.GONE
                // update inner text
                tvLibelleSelectionCanal.text = getString(
                        R.string.authent_covea_activation_reception_code_pin_multiple)
                for (i in it.indices) {
                    // Each row is inflated against the container without attaching, so it takes
                    // the container's layout params, and is then added explicitly below.
                    val numView = layoutInflater.inflate(
                            R.layout.authentification_covea_activation_numero,
                            llNumbersContainer,
                            false)
                    val libelleTextView = numView.findViewById<TextView>(
                            R.id.authent_covea_activation_numero_libelle)
                    numView.tag = it[i]
                    libelleTextView.text = it[i].valeur.toString()
                    llNumbersContainer.addView(numView)
                    numberViews.add(numView)
                }

                // Created after the loop, because the controller receives the complete row list
                // when it is constructed.
                adapter = RadioGroupController(numberViews)
                adapter.setListener { view ->
                    onNumberSelected(view)
                }
                // Stays disabled until onNumberSelected reports a choice.
                btValidate.isEnabled = false
            } else if (it.size == 1) {
                llNumbersContainer.visibility = View.GONE
                tvNumero.visibility = View.VISIBLE
                btValidate.isEnabled = true
                // The lone channel is preselected, so validating needs no user choice.
                selectedMoyen = it[0]
                // update inner text
                tvLibelleSelectionCanal.text = getString(
                        R.string.authent_covea_activation_reception_code_pin_unique)
                tvNumero.text = it[0].valeur.toString()
            }
        }
        // Set validate btn listener
        btValidate.setOnClickListener { onValidateClick(it) }

        // Set update number text listener
        tvUpdateNumero.setOnClickListener { onUpdateNumberClick(it) }
    }

    private fun onNumberSelected(view: View) {
        // Reads back the channel that setupNumbers stored in the row's tag.
        selectedMoyen = view.tag as MoyenCom?
        selectedView = view
        btValidate.isEnabled = true
    }

    private fun onValidateClick(view: View) {
        // Request sending OTP code by SMS
        requestOtp()
    }

    private fun onUpdateNumberClick(view: View) {
        // suivi

        val categoryPath = ArrayList<String>()
        categoryPath.add("authentification")
        categoryPath.add("authent")

        // For example, typeModif "TELEPHONES" gives "envoi_code_pin_sms_modification_tel". Null or
        // any unlisted value falls to the bank-details suffix. onResume repeats this mapping, so
        // both must change together.
        val action: String = when (typeModif) {
            "TELEPHONES_MAILS" -> "_modification_email_tel";
            "TELEPHONES" -> "_modification_tel";
            "MAILS" -> "_modification_email";
            else -> "_modification_coord_bancaires"
        }
        val pageName = "envoi_code_pin_sms$action"
        // Logged as a click before finishWithContactUs closes the activity.
        MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                pageName,
                "lien_portable_non_a_jour",
                categoryPath)

        // redirection
        finishWithContactUs()
    }

    override fun onResume() {
        super.onResume()

        // suivi
        val categoryPath = ArrayList<String>()
        categoryPath.add("authentification")
        categoryPath.add("authent")

        val action: String = when (typeModif) {
            "TELEPHONES_MAILS" -> "_modification_email_tel";
            "TELEPHONES" -> "_modification_tel";
            "MAILS" -> "_modification_email";
            else -> "_modification_coord_bancaires"
        }
        val pageName = "envoi_code_pin_sms$action"
        // Logged as a page view on every resume, with the same page name the link click uses.
        MaafApp.trackEvent(
                MaafApp.HitType.PAGE,
                pageName,
                null,
                categoryPath)
    }

    private fun requestOtp() {
        // When offline, nothing is sent and no loading indicator appears.
        if (!mainActivity.isNetworkAvailable()) {
            mainActivity.showNetworkUnavailable()
        } else {
            mainActivity.showLoading(
                    getString(R.string.auth_enable_client_account_code_sending))
            // Resets the "timeoutEnd" preference before each send.
            SharedPrefsHelper.putBoolean(
                    "timeoutEnd",
                    false)

            val clientNumber: String = MaafApp.getClientNumber()
            // A null URL becomes an empty endpoint rather than stopping the request.
            val endPoint: String = urlOtp.orEmpty()
            // The !! throws if no channel is chosen. In the multi-channel case, setupNumbers keeps
            // validate disabled until one is picked.
            val cleSS: String = selectedMoyen?.cleSI!!
            val recevoirCodeOtpIn = RecevoirCodeOtpIn(clientNumber, endPoint, cleSS)

            // The host receives the chosen channel before the call starts, so it has it whatever
            // the outcome.
            verificationListener?.onMoyenComSelected(selectedMoyen!!)

            mainActivity.authentificationWs.recevoirCodeOtp(recevoirCodeOtpIn, CallbackWrapper(
                    object : ApiCallback<RecevoirCodeOtpOut> {

                        override fun onFailure(error: RetrofitError?) {
                            mainActivity.dismissLoading()

                            // get error code
                            val retrofitStatusCode = error?.response?.status
                            // Starts as an empty object so that a missing or unreadable body still
                            // parses below.
                            var retrofitError: JsonElement = JsonObject()
                            try {
                                // A body that is not a JSON object raises a RuntimeException,
                                // which is caught here, and the empty object is kept.
                                retrofitError = error?.getBodyAs(JsonElement::class.java) as JsonObject
                            } catch (e: RuntimeException) {
                                e.stackTrace
                            }

                            // The object is turned back into text and mapped with Gson onto
                            // RetourEnvoyerOtp. An empty object gives an instance whose fields are
                            // null.
                            val jsonElement = JsonParser().parse(retrofitError.toString())
                            val response = Gson().fromJson(jsonElement, RetourEnvoyerOtp::class.java)

                            // Only HTTP 429 with code TROP_DE_CODES_OTP_ENVOYES_SUR_24H ends the
                            // activity with the unblock date. Every other failure, including a 429
                            // with another code, shows the generic send error.
                            if (retrofitStatusCode == 429 && response != null) {
                                if (response.code == "TROP_DE_CODES_OTP_ENVOYES_SUR_24H") {
                                    val detail: DetailRecevoirOtp? = response.detail
                                    // Null when the body has no detail; it is passed on unchanged.
                                    val dateDeblocage: String? = detail?.dateDeblocage
                                    finishWithBlockedDate(dateDeblocage);
                                } else {
                                    mainActivity.showPinSendError(false)
                                }
                            } else {
                                mainActivity.showPinSendError(false)
                            }
                        }

                        override fun onSuccess(recevoirCodeOtpOut: RecevoirCodeOtpOut?, response: Response?) {
                            mainActivity.dismissLoading()
                            // The reply is forwarded only when non-null, and onCancel then runs in
                            // both cases.
                            recevoirCodeOtpOut?.let {
                                verificationListener?.onCodeOtpReceived(it)
                            }
                            verificationListener?.onCancel()
                        }
                    }))
        }
    }

    private fun finishWithBlockedDate(dateDeblocage: String?) {
        // close and send blocked date
        val intent = Intent()
        // "redirection" marks the blocked case and "dateDeblocage" carries the possibly null date;
        // both are returned with RESULT_OK.
        intent.putExtra("redirection", "EXCLUSION_MODIF_BLOQUEE")
        intent.putExtra("dateDeblocage", dateDeblocage)
        this.activity?.setResult(Activity.RESULT_OK, intent)
        this.activity?.finish()
    }

    private fun finishWithContactUs() {
        // close and redirect to the contact page
        val categoryPath = ArrayList<String>()
        categoryPath.add("espace_client")
        categoryPath.add("infos_perso")

        // For example, typeModif "MAILS" gives "nous_contacter_modif_email", tracked under the
        // espace_client/infos_perso path rather than the authentification one.
        val pageName = when (typeModif) {
            "TELEPHONES" -> "nous_contacter" + "_modif_telephone"
            "MAILS" -> "nous_contacter" + "_modif_email"
            "TELEPHONES_MAILS" -> "nous_contacter" + "_modif_email_tel"
            "MODIF_DB_IARD" -> "nous_contacter" + "_maj_coord_banc_iard"
            "MODIF_REMB_IARD" -> "nous_contacter" + "_modif_coord_banc_remb_iard"
            "MODIF_DB_SANTE" -> "nous_contacter" + "_maj_coord_banc_sante"
            "MODIF_REMB_SANTE" -> "nous_contacter" + "_modif_coord_banc_remb_sante"
            "SOUSCRIPTION_PA_IARD" -> "nous_contacter" + "_souscription_pa_iard"
            "SOUSCRIPTION_PA_SANTE" -> "nous_contacter" + "_souscription_pa_sante"
            else -> "nous_contacter" + Unit
        }

        MaafApp.trackEvent(
                MaafApp.HitType.PAGE,
                pageName,
                null,
                categoryPath)

        val intent = Intent()
        // Sets only the redirection extra, with no date, and returns RESULT_OK as
        // finishWithBlockedDate does.
        intent.putExtra("redirection", "EXCLUSION_NOUS_CONTACTER")
        this.activity?.setResult(Activity.RESULT_OK, intent)
        this.activity?.finish()
    }

    companion object {

        /**
         * Puts the inputs in the argument bundle, which the framework keeps across fragment
         * recreation, so onCreate reads them from there.
         */
        fun newInstance(
                moyensDeCom: ArrayList<MoyenCom>?,
                urlOtp: String,
                collaborateur: Boolean,
                typeModif: String
        ): SelectionCanalFragment {
            val args = Bundle().apply {
                // Each key must stay identical to the one read in onCreate. A null moyensDeCom
                // leads to the zero-channel case in setupNumbers.
                putSerializable(
                        "com.brarivex.app.appmobile.ui.activity.verificationIdentite.SelectionCanalFragment.MOYENS_DE_COM",
                        moyensDeCom)
                putString(
                        "com.brarivex.app.appmobile.ui.activity.verificationIdentite.SelectionCanalFragment.VERIF_IDENTITE_URL_OTP",
                        urlOtp)
                putBoolean(
                        "com.brarivex.app.appmobile.ui.activity.verificationIdentite.SelectionCanalFragment.COLLABORATEUR",
                        collaborateur)
                putString(
                        "com.brarivex.app.appmobile.ui.activity.verificationIdentite.SelectionCanalFragment.TYPE_MODIF",
                        typeModif)
            }
            return SelectionCanalFragment().apply {
                arguments = args
            }
        }
    }

}
