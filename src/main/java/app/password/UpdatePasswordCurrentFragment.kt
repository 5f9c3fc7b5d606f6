/*
 * Asks for the user's current password, checks it with a remote call and, if it is accepted, opens
 * the next password screen with the typed text. setupListeners wires the field, eye icon and
 * submit button once the views are found in onCreateView. A submit goes through verifyOldPassword
 * to the service callback. A success opens the next fragment. A failure whose body carries a code
 * uses up one of three attempts, showing a retry dialog or, once none are left, a logout dialog
 * that clears the session.
 */
package app.password

import androidx.appcompat.app.AlertDialog
import app.attestation.AttestationFragment
import app.chat.ChatPresenter
import app.util.SharedPrefsHelper
import app.util.ViewAnimations
import api.ApiCallback
import api.CallbackWrapper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.authentification.Retour
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.personne.modifierPassword.ModifierPasswordIn
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationHelper
import com.brarivex.maafetmoi.R

class UpdatePasswordCurrentFragment : AttestationFragment(),
	ChatPresenter.ChatView {

	private var rootView: android.view.View? = null
	private var passwordLayout: com.google.android.material.textfield.TextInputLayout? = null
	private var passwordEdit: com.google.android.material.textfield.TextInputEditText? = null
	private var submitButton: android.widget.Button? = null

	private var eventHelper: ChatPresenter? = null
	private var passwordVisible: Boolean = false
	private val tag: String = "idUpdatePasswordFragment"
	/**
	 * Lowered only by failures that return a code. Starting at 3, the third such failure (3→2→1→0)
	 * brings up the logout dialog. The count lives in this instance, so a new fragment starts at 3
	 * again.
	 */
	private var remainingAttempts: Int = 3

	val tagName: String
		get() = tag

	override fun onCreate(savedInstanceState: android.os.Bundle?) {
		super.onCreate(savedInstanceState)
		// The presenter gets this fragment as its view, but the two ChatView callbacks below do
		// nothing.
		eventHelper = ChatPresenter(mainActivity)
		eventHelper?.attach(this)
	}

	override fun onCreateView(
		inflater: android.view.LayoutInflater,
		container: android.view.ViewGroup?,
		savedInstanceState: android.os.Bundle?
	): android.view.View? {
		rootView = inflater.inflate(R.layout.user_fragment_update_password_actual, container, false)
		passwordLayout = rootView?.findViewById(R.id.update_password_covea_actual_textinput)
		passwordEdit = rootView?.findViewById(R.id.update_password_covea_actual_edittext)
		submitButton = rootView?.findViewById(R.id.update_password_covea_actual_button)
		// Must run after the views are found, because setupListeners reaches them through safe
		// calls and would attach nothing to null views.
		setupListeners()
		MaafApp.trackEventList(
			MaafApp.HitType.PAGE,
			"modification_mdp_actuel",
			null,
			kotlin.collections.ArrayList<String>().apply {
				add("espace_client")
				add("infos_perso")
			}
		)
		return rootView
	}

	override fun onStart() {
		super.onStart()
		mainActivity.setupToolbarNavigation(
			"Modifier",
			R.drawable.ic_action_close_24dp,
			1
		)
		mainActivity.toolbar.visibility = android.view.View.VISIBLE
		val titleToolBar = mainActivity.toolbar.findViewById<android.widget.TextView>(R.id.textView_titleToolBar)
		val subtitleToolBar = mainActivity.toolbar.findViewById<android.widget.TextView>(R.id.textView_subTitleToolBar)
		titleToolBar.visibility = android.view.View.GONE
		subtitleToolBar.visibility = android.view.View.GONE
		mainActivity.toolbar.setNavigationOnClickListener { view ->
			onToolbarNavigationClick(view)
		}
	}

	override fun onChatUpdated() {}

	override fun onCountChanged(count: Int) {}

	private fun setupListeners() {
		// The button starts disabled and is enabled again by afterTextChanged once the field holds
		// at least one character.
		submitButton?.isEnabled = false
		passwordLayout?.setEndIconOnClickListener { view ->
			onEyeIconClick(view)
		}
		passwordEdit?.addTextChangedListener(object : android.text.TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				// The eye icon is shown only while the field has text.
				passwordLayout?.isEndIconVisible = if (s != null && s.length > 0) true else false
			}

			override fun afterTextChanged(s: android.text.Editable?) {
				submitButton?.isEnabled = if (s != null && s.length > 0) true else false
				// Any edit clears an error shown on the layout.
				passwordLayout?.error = null
			}
		})
		submitButton?.setOnClickListener { view ->
			onSubmitClick(view)
		}
		// Setting true before toggling makes the first toggle take the masking branch. The field
		// starts hidden with the show icon, and the click event sent only when revealing is not
		// fired.
		passwordVisible = true
		togglePasswordVisibility()
	}

	private fun onEyeIconClick(view: android.view.View) {
		togglePasswordVisibility()
	}

	private fun onSubmitClick(view: android.view.View) {
		verifyOldPassword()
	}

	private fun onToolbarNavigationClick(view: android.view.View) {
		hideKeyboard()
		mainActivity.supportFragmentManager.popBackStack()
	}

	private fun verifyOldPassword() {
		hideKeyboard()
		// Without a network the method returns at once, and the button stays as it was.
		if (!mainActivity.isNetworkAvailable()) {
			return
		}
		// Disabled while the call runs. Neither callback enables it again, so only a later edit of
		// the field does.
		submitButton?.isEnabled = false
		mainActivity.showLoading(resources.getString(R.string.new_password_verify_old))
		SharedPrefsHelper.putBoolean("timeoutEnd", false)
		val requestBody = buildPasswordRequest()
		mainActivity.personneWs.verifierAncienPassword(
			requestBody,
			CallbackWrapper(object : ApiCallback<Void> {
				override fun onFailure(error: retrofit.RetrofitError?) {
					mainActivity.dismissLoading()
					// A missing error, a body that is not a JSON object or a RuntimeException
					// while reading it all fall back to an empty object. That object carries no
					// code, so it leads to the technical-error branch.
					val bodyElement: JsonElement = try {
						error?.getBodyAs(JsonElement::class.java) as? JsonObject ?: JsonObject()
					} catch (e: RuntimeException) {
						e.stackTrace
						JsonObject()
					}
					val parsedJson = JsonParser().parse(bodyElement.toString())
					val retour: Retour? = Gson().fromJson(parsedJson, Retour::class.java)
					// Only coded failures count against the attempts. Other failures show a
					// generic message and leave the counter as it is.
					if (retour != null && retour.code != null) {
						handleFailedAttempt(retour)
					} else {
						mainActivity.showConnectedError(
							TypeConnected.CONNECTED_DASHBOARD_OK,
							getString(R.string.error_technical_other)
						)
					}
				}

				override fun onSuccess(response: Void?, result: retrofit.client.Response?) {
					mainActivity.dismissLoading()
					// The next fragment receives the password that was just accepted.
					openNewPasswordFragment()
				}
			})
		)
	}

	private fun buildPasswordRequest(): ModifierPasswordIn {
		val modifierPasswordIn = ModifierPasswordIn()
		modifierPasswordIn.setNumeroClient(MaafApp.getClientNumber())
		modifierPasswordIn.setAncienMotDePasse(passwordEdit?.text.toString())
		return modifierPasswordIn
	}

	private fun openNewPasswordFragment() {
		hideKeyboard()
		val oldPassword = passwordEdit?.text.toString()
		ViewAnimations.replaceFragment(
			mainActivity.supportFragmentManager,
			R.id.container,
			UpdatePasswordFragment.newInstance(oldPassword),
			"idUpdateNewPasswordFragment",
			true
		)
	}

	private fun handleFailedAttempt(retour: Retour) {
		// Decrements before testing. With 2 left, a failure leaves 1 and shows the last-try
		// wording; with 1 left, it reaches 0 and logs out.
		remainingAttempts -= 1
		if (remainingAttempts > 0) {
			showRemainingAttemptsDialog()
		} else {
			showLoggedOutDialog()
		}
	}

	private fun showRemainingAttemptsDialog() {
		val builder = AlertDialog.Builder(mainActivity, R.style.AlertDialogMaaf)
		// A count above 1 is written as a number, while exactly 1 gets a separate last-attempt
		// sentence.
		val attemptsMessage = if (remainingAttempts > 1) {
			"Il vous reste $remainingAttempts essais."
		} else {
			"Il vous reste un seul essai avant d'être déconnecté."
		}
		builder.setTitle("Oups... erreur !")
		builder.setMessage(attemptsMessage)
			.setPositiveButton(R.string.popup_close_btn) { dialog, which ->
				onRetryDialogClose(dialog, which)
			}
		// The dialog cannot be cancelled, so the user must press its button, which empties the
		// field for a new try.
		builder.setCancelable(false)
		builder.create().show()
	}

	private fun onRetryDialogClose(dialog: android.content.DialogInterface, which: Int) {
		passwordEdit?.setText("")
	}

	private fun showLoggedOutDialog() {
		val builder = AlertDialog.Builder(mainActivity, R.style.AlertDialogMaaf)
		builder.setTitle("Vous avez été déconnecté.")
		builder.setMessage("Pour garantir la sécurité de votre espace client, vous avez été déconnecté.\nNous vous invitons à réinitialiser votre mot de passe.")
			.setPositiveButton(R.string.popup_close_btn) { dialog, which ->
				onLogoutDialogClose(dialog, which)
			}
		builder.setCancelable(false)
		builder.create().show()
	}

	private fun onLogoutDialogClose(dialog: android.content.DialogInterface, which: Int) {
		// The session is cleared before the activity disconnects.
		AuthentificationHelper.companion.clearSession()
		mainActivity.disconnect2()
	}

	private fun togglePasswordVisibility() {
		if (passwordVisible) {
			// This is the masking branch. After the transformation method changes, the selection
			// is moved back to the end of the text so the cursor stays after the last character.
			passwordEdit?.transformationMethod = android.text.method.PasswordTransformationMethod.getInstance()
			passwordLayout?.setEndIconDrawable(R.drawable.ic_eye_show)
			val cursorPosition = passwordEdit?.text?.length
			if (cursorPosition != null) {
				passwordEdit?.setSelection(cursorPosition)
			}
			passwordVisible = false
		} else {
			passwordEdit?.transformationMethod = android.text.method.HideReturnsTransformationMethod.getInstance()
			passwordLayout?.setEndIconDrawable(R.drawable.ic_eye_hide)
			val cursorPosition = passwordEdit?.text?.length
			if (cursorPosition != null) {
				passwordEdit?.setSelection(cursorPosition)
			}
			passwordVisible = true
			// Tracked only when the password is revealed, not when it is masked.
			MaafApp.trackEvent(
				MaafApp.HitType.CLICK,
				"modification_mdp_actuel",
				"visu_modification_mdp_actuel",
				kotlin.collections.ArrayList<String>().apply {
					add("espace_client")
					add("infos perso")
				}
			)
		}
	}

	private fun hideKeyboard() {
		if (mainActivity != null) {
			mainActivity.hideSoftKeyboard(rootView)
		}
	}

	companion object {
		/**
		 * Returns a new instance with no arguments.
		 */
		fun create(): UpdatePasswordCurrentFragment {
			return UpdatePasswordCurrentFragment()
		}
	}
}
