/*
 * Screen where the user retypes a new password to confirm a password change before it is sent to
 * the server. The old and new passwords arrive through the fragment arguments. Each keystroke
 * re-runs five checks (lowercase, uppercase, digit, length and equality with the new password),
 * recolours a checklist and enables the submit button only when all five pass. Submitting sends
 * the typed text with the old password and client number to a web service. On success it may store
 * the password encrypted and pops the back stack; on failure it maps the error body to either a
 * field error or a generic error.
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
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.attestation.AttestationFragment
import app.util.SharedPrefsHelper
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
import com.brarivex.app.appmobile.data.model.personne.modifierPassword.ModifierPasswordIn
import com.brarivex.maafetmoi.R
import app.crypto.AesCipher
import retrofit.RetrofitError
import retrofit.client.Response
import java.util.regex.Pattern
import app.security.SecureStorage

class UpdatePasswordConfirmFragment : AttestationFragment() {
    /**
     * Results of the latest updateRequirements run, read together by isPasswordValid; they go
     * stale only if the text changes without the watcher firing.
     */
    private var hasLowercase = false
    private var hasNumber = false
    private var hasUppercase = false
    private var hasValidLength = false
    private var isIdentical = false
    private var lengthImage: ImageView? = null
    private var lengthText: TextView? = null
    private var lowercaseImage: ImageView? = null
    private var lowercaseText: TextView? = null
    private var newPassword: String? = null
    private var numberImage: ImageView? = null
    private var numberText: TextView? = null
    private var oldPassword: String? = null
    private var passwordEditText: TextInputEditText? = null
    /**
     * When true the text is shown in plain form, so the next togglePasswordVisibility call masks
     * it.
     */
    private var passwordHidden = false
    private var passwordLayout: TextInputLayout? = null
    private var rootView: View? = null
    private var submitButton: Button? = null
    private var uppercaseImage: ImageView? = null
    private var uppercaseText: TextView? = null
    private var identicalImage: ImageView? = null
    private var identicalText: TextView? = null

    /**
     * The new password is read from the edit text rather than the newPassword argument; the submit
     * button is only enabled once the two are equal.
     */
    private fun buildRequest(): ModifierPasswordIn {
        val modifierPasswordIn = ModifierPasswordIn()
        modifierPasswordIn.setNumeroClient(MaafApp.getClientNumber())
        modifierPasswordIn.setMotDePasse(passwordEditText?.text.toString())
        modifierPasswordIn.setAncienMotDePasse(oldPassword)
        return modifierPasswordIn
    }

    companion object {
        /**
         * The argument keys used here must match the ones read back in onCreate.
         */
        fun newInstance(oldPassword: String, newPassword: String): UpdatePasswordConfirmFragment {
            val updatePasswordConfirmFragment = UpdatePasswordConfirmFragment()
            val arguments = Bundle()
            arguments.putString("oldPassword", oldPassword)
            arguments.putString("newPassword", newPassword)
            updatePasswordConfirmFragment.arguments = arguments
            return updatePasswordConfirmFragment
        }
    }

    /**
     * Writes nothing unless the "memory" preference is true. The typed password is encrypted
     * twice, first by SecureStorage and then by AesCipher, and the result is stored under
     * "password".
     */
    private fun savePassword() {
        val secureStorage = SecureStorage.getInstance(MaafApp.getContext())
        val appPreferences = SharedPrefsHelper.getAppPreferences()
        if (appPreferences != null && appPreferences.getBoolean("memory", false)) {
            val edit = appPreferences.edit()
            edit.putString(
                "password",
                AesCipher.encrypt(
                    "<PASSWORD_ENCRYPTION_KEY>",
                    secureStorage.encrypt(MaafApp.getContext(), passwordEditText?.text.toString())
                )
            )
            edit.apply()
        }
    }

    /**
     * Green with a checked icon when met is true, grey with an unchecked icon otherwise. Returns
     * met unchanged.
     */
    private fun setCheckState(textView: TextView, imageView: ImageView, met: Boolean): Boolean {
        if (met) {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_maaf))
            imageView.setImageResource(R.drawable.ic_checked)
        } else {
            textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.grey_maaf))
            imageView.setImageResource(R.drawable.ic_unchecked_light)
        }
        return met
    }

    /**
     * If no network is available the method returns without feedback and the button stays enabled.
     */
    private fun submitPassword() {
        if (mainActivity.isNetworkAvailable()) {

            // Disabling button during the process
            submitButton?.isEnabled = false

            mainActivity.showLoading(resources.getString(R.string.new_password_message_saving))
            mainActivity.hideSoftKeyboard(rootView)
            // The "timeoutEnd" flag is cleared before the call is sent.
            SharedPrefsHelper.putBoolean("timeoutEnd", false)

            mainActivity.personneWs.modifierPassword(buildRequest(), CallbackWrapper(object : ApiCallback<Void> {
                override fun onFailure(retrofitError: RetrofitError?) {
                    this@UpdatePasswordConfirmFragment.mainActivity.dismissLoading()
                    this@UpdatePasswordConfirmFragment.mainActivity.hideSoftKeyboard(this@UpdatePasswordConfirmFragment.rootView)
                    val list = ArrayList<String>()
                    list.add("espace_client")
                    list.add("infos perso")
                    MaafApp.trackEvent(MaafApp.HitType.CLICK, "modification_mdp_confirmation", "valider_changement_mdp_ko", list)
                    // Starts as an empty object so parsing below still has input. A null error
                    // (NullPointerException) or a non-object body (ClassCastException) is caught
                    // as a RuntimeException, and body stays empty.
                    var body = JsonObject()
                    try {
                        body = retrofitError!!.getBodyAs(JsonElement::class.java) as JsonObject
                    } catch (ex: RuntimeException) {
                        ex.stackTrace
                    }
                    // With an empty body Gson yields a Retour whose fields are null rather than a
                    // null Retour. Its null code then fails the "7" test in handleRetour, which
                    // shows the technical error.
                    val retour = Gson().fromJson(JsonParser().parse(body.toString()), Retour::class.java)
                    if (retour != null) {
                        this@UpdatePasswordConfirmFragment.handleRetour(retour)
                    } else {
                        this@UpdatePasswordConfirmFragment.mainActivity.showConnectedError(
                            TypeConnected.CONNECTED_DASHBOARD_OK,
                            this@UpdatePasswordConfirmFragment.getString(R.string.error_technical_other)
                        )
                    }
                }

                override fun onSuccess(result: Void?, response: Response?) {
                    this@UpdatePasswordConfirmFragment.mainActivity.dismissLoading()
                    this@UpdatePasswordConfirmFragment.mainActivity.hideSoftKeyboard(this@UpdatePasswordConfirmFragment.rootView)
                    // Saving happens only after the server has accepted the change, so a rejected
                    // password is never stored.
                    this@UpdatePasswordConfirmFragment.savePassword()
                    Toast.makeText(
                        this@UpdatePasswordConfirmFragment.mainActivity,
                        this@UpdatePasswordConfirmFragment.getString(R.string.new_password_msg_confirm),
                        Toast.LENGTH_LONG
                    ).show()
                    val list = ArrayList<String>()
                    list.add("espace_client")
                    list.add("infos perso")
                    MaafApp.trackEvent(MaafApp.HitType.CLICK, "modification_mdp_confirmation", "valider_changement_mdp_ok", list)
                    this@UpdatePasswordConfirmFragment.hideKeyboard()
                    // A null name with flag 1 (POP_BACK_STACK_INCLUSIVE) pops the whole back
                    // stack, not just this screen.
                    this@UpdatePasswordConfirmFragment.mainActivity.supportFragmentManager.popBackStack(null, 1)
                }
            }))
        }
    }

    /**
     * Swaps the transformation method and the eye icon, then moves the cursor to the end because
     * replacing the transformation method can reset the selection. Only the switch to plain text
     * is tracked as an analytics event.
     */
    private fun togglePasswordVisibility() {
        if (passwordHidden) {
            passwordEditText?.transformationMethod = PasswordTransformationMethod.getInstance()
            passwordLayout?.setEndIconDrawable(R.drawable.ic_eye_show)
            val text = passwordEditText?.text
            if (text != null) {
                passwordEditText?.setSelection(text.length)
            }
            passwordHidden = false
        } else {
            passwordEditText?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            passwordLayout?.setEndIconDrawable(R.drawable.ic_eye_hide)
            val text2 = passwordEditText?.text
            if (text2 != null) {
                passwordEditText?.setSelection(text2.length)
            }
            passwordHidden = true
            val list = ArrayList<String>()
            list.add("espace_client")
            list.add("infos perso")
            MaafApp.trackEvent(MaafApp.HitType.CLICK, "modification_mdp_confirmation", "visu_modification_mdp_confirmation", list)
        }
    }

    /**
     * Code "7" is shown inline under the password field so the user can retype it. Any other code
     * leads to the generic connected-error screen.
     */
    private fun handleRetour(retour: Retour) {
        if (retour.code == "7") {
            passwordLayout?.error = getString(R.string.user_change_passsowrd_new_error)
        } else {
            mainActivity.showConnectedError(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other))
        }
    }

    /**
     * matches() needs the whole string to fit, so the leading and trailing .* allow the digit
     * anywhere. For example "abc1" passes and "abcd" fails.
     */
    private fun containsDigit(input: String): Boolean {
        return Pattern.compile(".*\\d.*").matcher(input).matches()
    }

    /**
     * Only ASCII a–z counts, so accented letters such as "é" do not meet the lowercase rule.
     */
    private fun containsLowercase(input: String): Boolean {
        return Pattern.compile(".*[a-z].*").matcher(input).matches()
    }

    private fun containsUppercase(input: String): Boolean {
        return Pattern.compile(".*[A-Z].*").matcher(input).matches()
    }

    /**
     * Accepts 8 to 24 characters inclusive: "Abcdef12" (8) passes, while a 25-character string
     * fails the upper bound.
     */
    private fun hasValidLength(s: String): Boolean {
        val length = s.length
        return 8 <= length && length < 25
    }

    /**
     * Compares with the newPassword argument from the previous screen, so the confirmation must
     * match it exactly, case included.
     */
    private fun isIdenticalToNew(s: String): Boolean {
        return s == newPassword
    }

    private fun isPasswordValid(): Boolean {
        return hasLowercase && hasUppercase && hasNumber && hasValidLength && isIdentical
    }

    /**
     * Recomputes all five flags and then repaints the checklist. The !! accesses require
     * onCreateView to have bound every checklist view first.
     */
    private fun updateRequirements(s: String) {
        hasLowercase = containsLowercase(s)
        hasUppercase = containsUppercase(s)
        hasNumber = containsDigit(s)
        hasValidLength = hasValidLength(s)
        isIdentical = isIdenticalToNew(s)
        // setCheckState returns its input; the return value is ignored here because the flags were
        // already stored above.
        setCheckState(lowercaseText!!, lowercaseImage!!, hasLowercase)
        setCheckState(uppercaseText!!, uppercaseImage!!, hasUppercase)
        setCheckState(numberText!!, numberImage!!, hasNumber)
        setCheckState(lengthText!!, lengthImage!!, hasValidLength)
        setCheckState(identicalText!!, identicalImage!!, isIdentical)
    }

    /**
     * Only hides the keyboard, through the activity, for the current root view.
     */
    private fun hideKeyboard() {
        if (mainActivity != null) {
            mainActivity.hideSoftKeyboard(rootView)
        }
    }

    /**
     * Called from onCreateView after all views are found.
     */
    private fun setupListeners() {
        submitButton?.setOnClickListener { submitPassword() }
        passwordEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // The checklist is refreshed before the button state is set because
                // isPasswordValid reads the flags that updateRequirements just wrote.
                this@UpdatePasswordConfirmFragment.updateRequirements(editable.toString())
                this@UpdatePasswordConfirmFragment.submitButton?.isEnabled = this@UpdatePasswordConfirmFragment.isPasswordValid()
            }

            override fun beforeTextChanged(charSequence: CharSequence?, n: Int, n2: Int, n3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, n: Int, n2: Int, n3: Int) {
                // Shows the eye icon only while the field holds at least one character; a null
                // sequence counts as empty.
                val layout = this@UpdatePasswordConfirmFragment.passwordLayout
                if (layout != null) {
                    var endIconVisible = false
                    if (charSequence != null) {
                        endIconVisible = charSequence.length > 0
                    }
                    layout.setEndIconVisible(endIconVisible)
                }
            }
        })
        passwordLayout?.setEndIconOnClickListener { togglePasswordVisibility() }
        // Setting the flag to true before toggling makes the first toggle mask the field, so entry
        // starts hidden and shows the show-eye icon.
        passwordHidden = true
        togglePasswordVisibility()
        // Paints the checklist grey on open; with empty text every check fails unless newPassword
        // is itself empty.
        updateRequirements("")
    }

    override fun onStart() {
        super.onStart()
        // Sets up the toolbar each time the screen becomes visible, hiding the shared title and
        // subtitle views that other screens may have shown.
        mainActivity.setupToolbarNavigation("Modifier", R.drawable.ic_navbar_back_selector, 1)
        mainActivity.toolbar.visibility = View.VISIBLE
        val titleToolBar = mainActivity.toolbar.findViewById<View>(R.id.textView_titleToolBar) as TextView
        val subtitleToolBar = mainActivity.toolbar.findViewById<View>(R.id.textView_subTitleToolBar) as TextView
        titleToolBar.visibility = View.GONE
        subtitleToolBar.visibility = View.GONE
        // Back navigation hides the keyboard first, then pops one back-stack entry, unlike the
        // success path which clears the whole stack.
        mainActivity.toolbar.setNavigationOnClickListener {
            hideKeyboard()
            mainActivity.supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        if (arguments != null) {
            // toString() on a missing argument yields the text "null" rather than a null value.
            oldPassword = arguments?.getString("oldPassword").toString()
            newPassword = arguments?.getString("newPassword").toString()
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // Every view field is bound before setupListeners runs, because updateRequirements reads
        // the checklist views with !!.
        rootView = layoutInflater.inflate(R.layout.user_fragment_update_password_confirm, viewGroup, false)
        passwordLayout = rootView?.findViewById<TextInputLayout>(R.id.update_password_covea_confirm_textinput)
        passwordEditText = rootView?.findViewById<TextInputEditText>(R.id.update_password_covea_confirm_edittext)
        submitButton = rootView?.findViewById<Button>(R.id.update_password_covea_confirm_button)
        lowercaseImage = rootView?.findViewById<ImageView>(R.id.update_password_covea_confirm_check_lowercase_image)
        uppercaseImage = rootView?.findViewById<ImageView>(R.id.update_password_covea_confirm_check_uppercase_image)
        numberImage = rootView?.findViewById<ImageView>(R.id.update_password_covea_confirm_check_number_image)
        lengthImage = rootView?.findViewById<ImageView>(R.id.update_password_covea_confirm_check_length_image)
        identicalImage = rootView?.findViewById<ImageView>(R.id.update_password_covea_confirm_check_identical_image)
        lowercaseText = rootView?.findViewById<TextView>(R.id.update_password_covea_confirm_check_lowercase_text)
        uppercaseText = rootView?.findViewById<TextView>(R.id.update_password_covea_confirm_check_uppercase_text)
        numberText = rootView?.findViewById<TextView>(R.id.update_password_covea_confirm_check_number_text)
        lengthText = rootView?.findViewById<TextView>(R.id.update_password_covea_confirm_check_length_text)
        identicalText = rootView?.findViewById<TextView>(R.id.update_password_covea_confirm_check_identical_text)
        setupListeners()
        val list = ArrayList<String>()
        list.add("espace_client")
        // This list uses "infos_perso" with an underscore, while the click events use "infos
        // perso" with a space.
        list.add("infos_perso")
        // Logs a page-view hit, with no label, once per view creation.
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "modification_mdp_confirmation", null, list)
        return rootView
    }
}
