/*
 * Runs a screen for choosing a new password: a live checklist shows whether the typed text has a
 * lowercase letter, an uppercase letter, a digit and a length of 8 to 24, and the confirm button
 * is enabled only when all four hold. The old password arrives in the arguments set by newInstance
 * and is read in onCreate. onCreateView binds the views and only then calls setupListeners,
 * because the rule checks dereference those views. On confirm, the client number and new password
 * go to the verifierPassword web service. Success replaces this screen with the confirmation
 * fragment, carrying both passwords; failure parses the error body into a Retour and shows either
 * a field error or a generic error.
 */
package app.password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.attestation.AttestationFragment
import app.util.SharedPrefsHelper
import app.util.ViewAnimations
import api.ApiCallback
import api.CallbackWrapper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.authentification.Retour
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.personne.verifierPassword.VerifierPasswordIn
import com.brarivex.maafetmoi.R
import java.util.regex.Pattern
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Relies on mainActivity, inherited from AttestationFragment, for the loading dialog, toolbar,
 * keyboard, navigation and web service access.
 */
class UpdatePasswordFragment : AttestationFragment() {
    /**
     * View references stay null until onCreateView binds them; updateRules uses !! on the icons
     * and labels, so it must not run before that binding.
     */
    private var passwordLayout: TextInputLayout? = null
    private var passwordInput: TextInputEditText? = null
    private var confirmButton: Button? = null
    private var lowercaseIcon: ImageView? = null
    private var uppercaseIcon: ImageView? = null
    private var digitIcon: ImageView? = null
    private var lengthIcon: ImageView? = null
    private var lowercaseLabel: TextView? = null
    private var uppercaseLabel: TextView? = null
    private var digitLabel: TextView? = null
    private var lengthLabel: TextView? = null

    /**
     * Cached rule results, written only by updateRules and combined by allRulesMet to decide
     * whether the confirm button is enabled.
     */
    private var hasDigit: Boolean = false
    private var hasMinLength: Boolean = false
    private var hasUppercase: Boolean = false
    private var hasLowercase: Boolean = false
    /**
     * True while the input shows plain text; togglePasswordVisibility is the only method that
     * flips it after setup.
     */
    private var passwordVisible: Boolean = false
    /**
     * Taken from the arguments in onCreate and handed to the confirmation fragment;
     * navigateToConfirmation uses !!, so the fragment must be created through newInstance.
     */
    private var oldPassword: String? = null
    private var rootView: View? = null

    /**
     * Inclusive bounds: 7 characters gives false, 8 and 24 give true, 25 gives false; length
     * counts UTF-16 chars.
     */
    private fun isLengthValid(password: String): Boolean {
        val length = password.length
        return length in 8..24
    }

    /**
     * matches() must match the whole string, hence the leading and trailing .*; only ASCII A-Z
     * counts, so an accented capital such as "É" does not satisfy it.
     */
    private fun containsUppercase(password: String): Boolean {
        return Pattern.compile(".*[A-Z].*").matcher(password).matches()
    }

    private fun containsLowercase(password: String): Boolean {
        return Pattern.compile(".*[a-z].*").matcher(password).matches()
    }

    private fun allRulesMet(): Boolean {
        return hasLowercase && hasUppercase && hasDigit && hasMinLength
    }

    /**
     * Met rules turn green with the checked icon, unmet ones grey with the unchecked icon;
     * requireContext throws if the fragment is not attached.
     */
    private fun updateRuleIndicator(textView: TextView, imageView: ImageView, met: Boolean): Boolean {
        if (met) {
            textView.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.green_maaf))
            imageView.setImageResource(R.drawable.ic_checked)
        } else {
            textView.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.grey_maaf))
            imageView.setImageResource(R.drawable.ic_unchecked_light)
        }
        return met
    }

    /**
     * Both branches swap the transformation method and then put the cursor after the last
     * character. Only revealing the text sends an analytics click event.
     */
    private fun togglePasswordVisibility() {
        if (passwordVisible) {
            passwordInput?.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordLayout?.setEndIconDrawable(R.drawable.ic_eye_show)
            val text = passwordInput?.getText()
            if (text != null) {
                passwordInput?.setSelection(text.length)
            }
            passwordVisible = false
        } else {
            passwordInput?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordLayout?.setEndIconDrawable(R.drawable.ic_eye_hide)
            val text = passwordInput?.getText()
            if (text != null) {
                passwordInput?.setSelection(text.length)
            }
            passwordVisible = true
            val xtnVal = ArrayList<String>()
            xtnVal.add("espace_client")
            xtnVal.add("infos perso")
            MaafApp.trackEvent(MaafApp.HitType.CLICK, "modification_mdp_nouveau", "visu_modification_mdp_nouveau", xtnVal)
        }
    }

    private fun onEndIconClick(view: View) {
        togglePasswordVisibility()
    }

    /**
     * \d in Java regex matches only ASCII 0-9 by default.
     */
    private fun hasDigitIn(password: String): Boolean {
        return Pattern.compile(".*\\d.*").matcher(password).matches()
    }

    /**
     * The order matters: watchers and click handlers are attached first, then passwordVisible is
     * forced to true so the toggle lands in the masked state with the show icon, and
     * updateRules("") paints all four rules as unmet.
     */
    private fun setupListeners() {
        confirmButton?.setOnClickListener {
            this.onConfirmClick(it)
        }
        passwordInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The eye icon appears only while the field holds at least one character.
                passwordLayout?.isEndIconVisible = s != null && s.isNotEmpty()
            }

            // For example, "Abcdefg1" meets all four rules and enables the button, while
            // "abcdefg1" lacks an uppercase letter and disables it.
            override fun afterTextChanged(s: Editable?) {
                updateRules(s.toString())
                confirmButton?.isEnabled = allRulesMet()
            }
        })
        passwordLayout?.setEndIconOnClickListener {
            this.onEndIconClick(it)
        }
        // Starts visible so that the toggle below masks the password
        passwordVisible = true
        togglePasswordVisibility()
        updateRules("")
    }

    private fun updateRules(password: String) {
        hasLowercase = containsLowercase(password)
        hasUppercase = containsUppercase(password)
        hasDigit = hasDigitIn(password)
        hasMinLength = isLengthValid(password)

        updateRuleIndicator(lowercaseLabel!!, lowercaseIcon!!, hasLowercase)
        updateRuleIndicator(uppercaseLabel!!, uppercaseIcon!!, hasUppercase)
        updateRuleIndicator(digitLabel!!, digitIcon!!, hasDigit)
        updateRuleIndicator(lengthLabel!!, lengthIcon!!, hasMinLength)
    }

    /**
     * Closes the keyboard before popping so it does not stay open over the previous screen.
     */
    private fun onToolbarNavigationClick(view: View) {
        hideKeyboard()
        mainActivity.supportFragmentManager.popBackStack()
    }

    private fun hideKeyboard() {
        if (mainActivity != null) {
            mainActivity.hideSoftKeyboard(rootView)
        }
    }

    private fun onConfirmClick(view: View) {
        submitPasswordVerification()
    }

    /**
     * Does nothing when no network is available. Otherwise it disables the button so another tap
     * cannot send a second request while this one is pending.
     */
    private fun submitPasswordVerification() {
        if (mainActivity.isNetworkAvailable()) {
            confirmButton?.isEnabled = false
            mainActivity.showLoading(resources.getString(R.string.new_password_verify_old))
            SharedPrefsHelper.putBoolean("timeoutEnd", false)
            mainActivity.personneWs.verifierPassword(buildVerifyRequest(), CallbackWrapper(object : ApiCallback<Void?> {
                override fun onFailure(error: RetrofitError?) {
                    mainActivity.dismissLoading()
                    hideKeyboard()

                    // Defaults to an empty object. If the body cannot be read as a JSON object,
                    // the cast or conversion throws a RuntimeException, which is caught here, and
                    // "{}" is parsed instead.
                    var errorBody: JsonElement = JsonObject()
                    try {
                        errorBody = error!!.getBodyAs(JsonElement::class.java) as JsonObject
                    } catch (ignored: RuntimeException) {
                        ignored.stackTrace
                    }

                    // The body is serialised back to text and reparsed before Gson maps it onto
                    // Retour.
                    val leRetour = Gson().fromJson<Retour?>(
                        JsonParser().parse(errorBody.toString()),
                        Retour::class.java
                    )

                    // A null Retour falls back to the generic technical error shown over the
                    // dashboard.
                    if (leRetour != null) {
                        showVerifyError(leRetour)
                    } else {
                        mainActivity.showConnectedError(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other))
                    }
                }

                override fun onSuccess(result: Void?, response: Response?) {
                    mainActivity.dismissLoading()
                    navigateToConfirmation()
                }
            }))
        }
    }

    /**
     * The request carries the client number held by the application class and the current text of
     * the input field.
     */
    private fun buildVerifyRequest(): VerifierPasswordIn {
        val request = VerifierPasswordIn()
        request.setNumeroClient(MaafApp.getClientNumber())
        request.setMotDePasse(passwordInput?.getText().toString())
        return request
    }

    /**
     * Code "7" puts an inline error under the password field. Any other code shows the generic
     * technical error instead.
     */
    private fun showVerifyError(retour: Retour) {
        if (retour.getCode() == "7") {
            passwordLayout?.setError(this.getString(R.string.user_change_passsowrd_new_error))
        } else {
            mainActivity.showConnectedError(TypeConnected.CONNECTED_DASHBOARD_OK, this.getString(R.string.error_technical_other))
        }
    }

    /**
     * Hides the keyboard first, then swaps this screen for the confirmation fragment in the
     * container, passing the old password and the newly typed one.
     */
    private fun navigateToConfirmation() {
        this.hideKeyboard()
        ViewAnimations.replaceFragment(
            mainActivity.supportFragmentManager,
            R.id.container,
            UpdatePasswordConfirmFragment.newInstance(oldPassword!!, passwordInput?.getText().toString()),
            "idUpdateConfirmPasswordFragment",
            true
        )
    }

    /**
     * Stores the old password under the "oldPassword" key, which onCreate reads back.
     */
    companion object Factory {
        fun newInstance(oldPassword: String): UpdatePasswordFragment {
            val fragment = UpdatePasswordFragment()
            val argBundle = Bundle()
            argBundle.putString("oldPassword", oldPassword)
            fragment.arguments = argBundle
            return fragment
        }
    }

    /**
     * Rebuilds the shared toolbar each time the fragment starts: it sets the back icon, hides the
     * title and subtitle views, and routes the navigation click to popping the back stack.
     */
    override fun onStart() {
        super.onStart()
        mainActivity.setupToolbarNavigation("Modifier", R.drawable.ic_navbar_back_selector, 1)
        mainActivity.getToolbar().visibility = View.VISIBLE
        val titleToolbarTextView: TextView = mainActivity.getToolbar().findViewById(R.id.textView_titleToolBar)
        val subtitleToolbarTextView: TextView = mainActivity.getToolbar().findViewById(R.id.textView_subTitleToolBar)
        titleToolbarTextView.visibility = View.GONE
        subtitleToolbarTextView.visibility = View.GONE
        mainActivity.getToolbar().setNavigationOnClickListener {
            this.onToolbarNavigationClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Runs only when arguments exist, so without them oldPassword stays null.
            oldPassword = arguments?.getString("oldPassword").toString()
        }
    }

    /**
     * Views must be bound before setupListeners runs, since its final updateRules call
     * dereferences them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.user_fragment_update_password_new, container, false)

        //Retrieving view IDs
        passwordLayout = rootView?.findViewById(R.id.update_password_covea_new_textinput)
        passwordInput = rootView?.findViewById(R.id.update_password_covea_new_edittext)
        confirmButton = rootView?.findViewById(R.id.update_password_covea_new_button)
        lowercaseIcon = rootView?.findViewById(R.id.update_password_covea_new_check_lowercase_image)
        uppercaseIcon = rootView?.findViewById(R.id.update_password_covea_new_check_uppercase_image)
        digitIcon = rootView?.findViewById(R.id.update_password_covea_new_check_number_image)
        lengthIcon = rootView?.findViewById(R.id.update_password_covea_new_check_length_image)
        lowercaseLabel = rootView?.findViewById(R.id.update_password_covea_new_check_lowercase_text)
        uppercaseLabel = rootView?.findViewById(R.id.update_password_covea_new_check_uppercase_text)
        digitLabel = rootView?.findViewById(R.id.update_password_covea_new_check_number_text)
        lengthLabel = rootView?.findViewById(R.id.update_password_covea_new_check_length_text)

        // Start listening to userInteractions
        this.setupListeners()

        // Sends a page-view analytics event with its tag list once per view creation.
        val xtnVal = ArrayList<String>()
        xtnVal.add("espace_client")
        xtnVal.add("infos_perso")
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "modification_mdp_nouveau", null, xtnVal)

        return rootView
    }
}
