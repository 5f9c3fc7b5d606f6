/*
 * Runs the login screen, showing either an anonymous entry view or an identified-user view with
 * fingerprint and password buttons, and drives sign-in through AuthentificationViewModel. onCreate
 * creates the view model, subscribes to its LiveData and calls init() before inflating the layout
 * and binding views; it then either jumps to the dashboard or handles pending deep links. The
 * observers react to view-model state by switching the visible block, showing loading or error
 * dialogs, launching the authentication intent for a result, or opening the dashboard or
 * ConnectedActivity. Consent, notification-permission and update dialogs chain into each other
 * from initViews, onResume and the permission callback. Every screen launch goes through
 * startTrackedActivity, which records the intent in Crashlytics keys first.
 */
package com.brarivex.app.appmobile.ui.activity.authentification

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.authentification.ConnexionOut
import com.brarivex.app.appmobile.data.model.supervision.`in`.SupervisionMessage
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity
import com.brarivex.app.appmobile.ui.activity.contact.UrgenceActivity
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity
import com.brarivex.app.appmobile.ui.activity.notConnected.NotConnectedActivity
import com.brarivex.maafetmoi.R
import com.brarivex.maafuiandroid.buttons.ButtonMaaf
import com.brarivex.maafuiandroid.buttons.ButtonMaafSecondary
import com.brarivex.maafuiandroid.buttons.ButtonMaafTertiary
import com.zentatix.lib.consent.TCPrivacyCenter
import ui.infos.conseils.InfosConseilsFragment
import tagging.TagManager
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executor
import app.util.SharedPrefsHelper
import app.util.UiUtils

/**
 * Écran d'authentification.
 * Gère trois modes :
 *   - Connexion à l'espace principal (non connecté)
 *   - Accès à l'espace vie (non connecté)
 *   - Identifié (nom et numéro client affichés + bouton empreinte)
 */
class AuthentificationActivity : InjectableAuthentificationActivity() {

    /**
     * Built only by setupBiometricPrompt and read only by the fingerprint button's click handler.
     */
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Epoch milliseconds taken just before each login attempt; openDashboardWithSupervision
     * subtracts it from the current time to measure how long sign-in took.
     */
    private var startTime: Long = 0
    /**
     * Starts as null. openDashboardWithSupervision appends to it and passes it on to the dashboard
     * as an extra.
     */
    private var supervisionMessages: ArrayList<SupervisionMessage>? = null

    /**
     * Read only in onResume. When true, the RGPD dialog is shown again instead of syncing push
     * tags with the system notification setting.
     */
    private var rgpdPending = false

    /**
     * Called from the touch-id observer each time it emits true, so the prompt and its callback
     * are rebuilt on every emission. The main executor lets the callbacks show dialogs and touch
     * views directly.
     */
    private fun setupBiometricPrompt() {
        executor = ContextCompat.getMainExecutor(this)
        biometricPrompt = BiometricPrompt(this, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                // Only the no-enrolled-biometrics error gets a response. Other errors, including a
                // tap on the negative button, leave the screen as it is.
                if (errorCode == BiometricPrompt.ERROR_NO_BIOMETRICS) {
                    showNoFingerprintDialog()
                }
            }

            // A finger that is read but not recognised lands here. The system prompt stays open
            // for another try, so nothing else is done.
            override fun onAuthenticationFailed() {
                super.onAuthenticationFailed()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // The view model takes over from here. The outcome comes back through the LiveData
                // observers registered in observeViewModel.
                viewModel.login()
            }
        })

        // With only BIOMETRIC_STRONG allowed and no device credential, the builder requires a
        // negative button text and throws without one.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.touch_id_title))
            .setSubtitle(getString(R.string.touch_id_message))
            .setDescription(getString(R.string.touch_id_touch))
            .setNegativeButtonText(getString(R.string.touch_id_cancel))
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            .build()
    }

    /**
     * Binds the footer link blocks. Every block except contact opens NotConnectedActivity with a
     * fragment name, and every click also sends a tracking event for the anonymous home page.
     */
    private fun setUpBlocsTextBas() {
        blocContact = findViewById(R.id.cl_authent_covea_bloc_contact)
        blocAccessibilite = findViewById(R.id.cl_authent_covea_bloc_accessibilite)
        blocInfosLegales = findViewById(R.id.cl_authent_covea_bloc_infos_legales)
        blocViePrivee = findViewById(R.id.cl_authent_covea_bloc_vie_privee)
        blocCookies = findViewById(R.id.cl_authent_covea_bloc_cookies)

        blocContact.setOnClickListener {
            // Contact is the only footer block that starts its own activity instead of routing
            // through openNotConnected.
            startTrackedActivity(Intent(applicationContext, UrgenceActivity::class.java))
            MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "accueil_non_connecte",
                "contact",
                pageHistory
            )
        }

        blocViePrivee.setOnClickListener {
            // The empty string means the fragment gets no extra parameter.
            openNotConnected("ViePriveeFragment", "")
            MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "accueil_non_connecte",
                "vie_privee",
                pageHistory
            )
        }

        blocInfosLegales.setOnClickListener {
            openNotConnected("MentionsFragment", "")
            MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "accueil_non_connecte",
                "infos_legales",
                pageHistory
            )
        }

        blocCookies.setOnClickListener {
            openNotConnected("cookiesWebViewFragment", "")
            MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "accueil_non_connecte",
                "cookies",
                pageHistory
            )
        }

        blocAccessibilite.setOnClickListener {
            openNotConnected("AccessibiliteFragment", "")
            MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "accueil_non_connecte",
                "accessibilite",
                pageHistory
            )
        }
    }

    /**
     * Must run after setContentView, because every lateinit view field is filled here by
     * findViewById and the observers use them later.
     */
    private fun initViews() {
        rootView = findViewById(R.id.authent_covea_root_view)

        setUpBlocsTextBas()

        ivBackground = findViewById(R.id.iv_authent_covea_background)
        // The picture is chosen from the current date by getSeasonalBackground.
        ivBackground.setImageResource(getSeasonalBackground())

        btMaafVie = findViewById(R.id.bt_authent_covea_acceder_espace_maafvie)
        btMaafVie.setOnClickListener {
            MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "accueil_non_connecte",
                "espace_MAAF_vie",
                pageHistory
            )
            // This button skips authentication: the dashboard is opened straight away with both
            // flags set to true.
            val intent = Intent(this, DashboardActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("MAAF_VIE", true)
            bundle.putBoolean("entryHome", true)
            intent.putExtras(bundle)
            startTrackedActivity(intent)
        }

        btMaaf = findViewById(R.id.bt_authent_covea_acceder_espace_maaf)
        btMaaf.setOnClickListener {
            MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "accueil_non_connecte",
                "espace_MAAF",
                pageHistory
            )
            // The timestamp is set before the request so the measured duration covers the whole
            // refresh-token login.
            startTime = Date().time
            viewModel.loginWithRefreshToken()
        }

        // --- Bloc identifié ---
        blocNotIdentified = findViewById(R.id.cl_authent_covea_bloc_not_identified)
        blocIdentified = findViewById(R.id.cl_authent_covea_bloc_identified)

        tvUserName = findViewById(R.id.tv_authent_covea_identified_name)
        tvNcli = findViewById(R.id.tv_authent_covea_identified_ncli)
        btChangerUser = findViewById(R.id.bt_authent_covea_change_user)
        // The dialog's positive button calls updateLoginState(false), which resets the session and
        // shows the anonymous block again.
        btChangerUser.setOnClickListener { showChangeAccountDialog() }

        btConnexionEmpreinte = findViewById(R.id.bt_authent_covea_connexion_empreinte)
        // This button sits inside blocIdentified. That block only becomes visible after the
        // touch-id observer emits true, and the same emission runs setupBiometricPrompt, so
        // biometricPrompt and promptInfo are initialised before this handler can run.
        btConnexionEmpreinte.setOnClickListener {
            MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "accueil_touch_id",
                "espace_MAAF",
                pageHistory
            )
            startTime = Date().time
            biometricPrompt.authenticate(promptInfo)
        }

        btConnexionMdp = findViewById(R.id.bt_authent_covea_connexion_mdp)
        btConnexionMdp.setOnClickListener {
            MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "accueil_touch_id",
                "connexion_avec_mdp",
                pageHistory
            )
            // Password login uses the same refresh-token path as the anonymous login button, with
            // a different tracking label.
            startTime = Date().time
            viewModel.loginWithRefreshToken()
        }

        // Runs last, so the consent dialog appears over a screen whose views are already bound.
        checkPrivacyConsent()
    }

    /**
     * Stores the target component, the action and every extra as Crashlytics custom keys, logs a
     * marker, then starts the activity, so a crash after a launch shows what was launched.
     */
    private fun startTrackedActivity(intent: Intent) {
        // Calling toString on a nullable value gives the text "null" when there is no component or
        // action.
        FirebaseCrashlytics.getInstance().setCustomKey("Class", (intent.component as ComponentName?).toString())
        FirebaseCrashlytics.getInstance().setCustomKey("Action", (intent.action as String?).toString())
        val extras = intent.extras
        if (extras != null) {
            // Each extra becomes its own key, and a later launch with the same key overwrites the
            // earlier value. A null extra is recorded as the text NULL.
            for (key in extras.keySet()) {
                FirebaseCrashlytics.getInstance().setCustomKey(
                    key,
                    if (extras[key] != null) extras[key].toString() else "NULL"
                )
            }
        }
        FirebaseCrashlytics.getInstance().log("LaunchActivity")
        startActivity(intent)
    }

    private fun openConnectedActivity(out: ConnexionOut) {
        val alertIntent = Intent(this, ConnectedActivity::class.java)
        val bundle = Bundle()
        // ConnectedActivity must read the same key string to get the Serializable ConnexionOut
        // back.
        bundle.putSerializable(
            "com.brarivex.app.appmobile.ui.activity.connected.KEY_BUNDLE_ALERTES_COORDONNEES",
            out
        )
        alertIntent.putExtras(bundle)
        startTrackedActivity(alertIntent)
    }

    /**
     * Declared as a property initializer so that registration happens before the activity reaches
     * STARTED, as the Activity Result API requires.
     */
    private val startIntentLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        FirebaseCrashlytics.getInstance().setCustomKey("Result data", result.data.toString())
        // This key is read from the activity's own launching intent, not from the returned result.
        FirebaseCrashlytics.getInstance().setCustomKey("Action", (intent.action as String?).toString())
        FirebaseCrashlytics.getInstance().setCustomKey("Result code", result.resultCode)
        FirebaseCrashlytics.getInstance().log("StartActivityForResult")
        print(result)
        // Cancelled or failed results are ignored, and the screen stays as it is.
        if (result.resultCode == RESULT_OK) {
            val resultIntent = result.data
            // A result whose data URI contains the marker text is dropped. Every other result with
            // data goes to the view model. A null URI turns into "null", which does not contain
            // the marker.
            if (resultIntent != null
                && !(resultIntent.data as Uri?).toString().contains("MDP_TMP_ENVOYE")
            ) {
                viewModel.handleAuthResponse(resultIntent)
            }
        }
    }

    private fun launchForResult(intent: Intent) {
        // Called by the intent observer, so the view model decides which intent to launch.
        startIntentLauncher.launch(intent)
    }

    /**
     * Records how long authentication took and opens the dashboard as a fresh task. For example,
     * with startTime at 1 000 000 and now at 1 002 350, temps becomes 2350 ms.
     */
    private fun openDashboardWithSupervision() {
        val endTime = Date().time
        val duration = endTime - startTime

        val supervisionMessage = SupervisionMessage()
        supervisionMessage.categorie = "SA"
        supervisionMessage.identifiant = "Authentification_authentifier"
        supervisionMessage.ref = "EX_ECR_02_00_Init"
        // Milliseconds are cut to Int. This only overflows after about 24 days.
        supervisionMessage.temps = duration.toInt()

        // The safe call skips the add while the list is null, and the extra below then carries
        // null.
        supervisionMessages?.add(supervisionMessage)

        val bundle = Bundle().apply {
            putSerializable("KEY_BUNDLE_SUPERVISION_MESSAGES", supervisionMessages)
            putLong("KEY_BUNDLE_SUPERVISION_START_TIME", startTime)
        }

        val dashboardIntent = Intent(this, DashboardActivity::class.java).apply {
            // NEW_TASK together with CLEAR_TASK removes this activity and everything else from the
            // task, so Back from the dashboard does not return here.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putExtras(bundle)
        }
        startTrackedActivity(dashboardIntent)
    }

    /**
     * Used when a session is still active: it opens the dashboard over a cleared task and also
     * finishes this activity.
     */
    private fun openDashboardAndFinish() {
        val dashboardIntent = Intent(this, DashboardActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startTrackedActivity(dashboardIntent)
        finish()
    }

    /**
     * Reacts to a deep link stored in shared preferences. For example, with deepLinking true, type
     * "urgence" and no intent extra, none of the three triggers is true and nothing happens. With
     * isDeepLinking_urgence set as well, UrgenceActivity opens and the flag is cleared.
     */
    private fun handleDeepLinks() {
        val isDeepLinking = SharedPrefsHelper.getBoolean2("deepLinking")
        var isMaafVieDeepLinking = false
        if (isDeepLinking) {
            isMaafVieDeepLinking = SharedPrefsHelper.getString2("type") == "maafvie"
        }
        // The stored flag must be true, and there must be either an urgence or agence extra on the
        // intent or a stored type of maafvie.
        if ((intent.getBooleanExtra("isDeepLinking_urgence", false) ||
                    intent.getBooleanExtra("isDeepLinking_agence", false) ||
                    isMaafVieDeepLinking) && SharedPrefsHelper.getBoolean2("deepLinking")
        ) {
            // These launches use plain startActivity, so they are not recorded in Crashlytics
            // keys.
            if (SharedPrefsHelper.getString2("type") == "maafvie") {
                SharedPrefsHelper.putBoolean("deepLinking", false)
                val alertIntent = Intent(this, DashboardActivity::class.java)
                val bundle = Bundle()
                bundle.putBoolean("MAAF_VIE", true)
                bundle.putBoolean("entryHome", true)
                alertIntent.putExtras(bundle)
                startActivity(alertIntent)
            }
            if (SharedPrefsHelper.getString2("type") == "urgence") {
                SharedPrefsHelper.putBoolean("deepLinking", false)
                val intent = Intent(this, UrgenceActivity::class.java)
                startActivity(intent)
            }
            // The agence branch writes true to the flag, while every other branch writes false.
            if (SharedPrefsHelper.getString2("type") == "agence") {
                SharedPrefsHelper.putBoolean("deepLinking", true)
                val intentFic = Intent(this, UrgenceActivity::class.java)
                startActivity(intentFic)
            } else if (SharedPrefsHelper.getString2("type") == "urlInfosConseil") {
                SharedPrefsHelper.putBoolean("deepLinking", false)
                openNotConnected(
                    InfosConseilsFragment.getFragmentTag(),
                    SharedPrefsHelper.getString2("url")
                )
            }
        }
    }

    // -------------------------------------------------------------------------
    // Observers ViewModel
    // -------------------------------------------------------------------------

    private fun observeViewModel() {
        // Because of the LiveData owner, these callbacks only run while the activity is at least
        // STARTED, which is after initViews has bound every view.
        viewModel.getLoadingLiveData().observe(this) { loading ->
            if (loading) {
                showLoading(resources.getString(R.string.loading_request))
            } else {
                dismissLoading()
            }
        }

        // true shows the identified block and prepares the biometric prompt. false shows the
        // anonymous block and resets the session.
        viewModel.getTouchIdLiveData().observe(this) { touchId ->
            if (touchId) setupBiometricPrompt()
            updateLoginState(touchId)
        }

        // The view model builds the authentication intent, and this activity only launches it for
        // a result.
        viewModel.getIntentLiveData().observe(this) { intent -> launchForResult(intent) }

        // The dialog shown depends on connectivity: no network gives the network message,
        // otherwise the technical error popup.
        viewModel.getErrorLiveData().observe(this) { hasError ->
            if (hasError) {
                dismissLoading()
                if (!isNetworkAvailable()) showNetworkUnavailable()
                else showTechnicalErrorDialog()
            }
        }

        // A version error with network available offers a retry through showPopup57Dialog.
        viewModel.getVersionErrorLiveData().observe(this) { versionError ->
            if (versionError) {
                dismissLoading()
                if (!isNetworkAvailable()) showNetworkUnavailable()
                else showPopup57Dialog()
            }
        }

        // true means authentication has finished, so the dashboard is opened along with the timing
        // data.
        viewModel.getRetryLiveData().observe(this) { retry ->
            if (retry) openDashboardWithSupervision()
        }

        // ConnectedActivity opens only when the response carries at least one notification. A null
        // or empty result does nothing.
        viewModel.getConnexionResult().observe(this) { out ->
            if (out != null && !out.notifications.isNullOrEmpty()) {
                MaafApp.setConnexionOut(out)
                openConnectedActivity(out)
            }
        }
    }

    // -------------------------------------------------------------------------
    // État connecté / non connecté
    // -------------------------------------------------------------------------

    private fun updateLoginState(loggedIn: Boolean) {
        // Animates the swap between the two blocks over 400 ms with a linear interpolator, and
        // refreshes the identity text or clears the session.
        val transition =
            AutoTransition().apply { duration = 400; interpolator = LinearInterpolator() }
        TransitionManager.beginDelayedTransition(rootView, transition)

        blocIdentified.visibility = if (loggedIn) View.VISIBLE else View.GONE
        // Derived from blocIdentified, so the two blocks are always in opposite states.
        blocNotIdentified.visibility =
            if (blocIdentified.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        if (loggedIn) {
            tvUserName.text = viewModel.getDisplayName()
            tvNcli.text = getString(R.string.auth_covea_numero_client, viewModel.getNumClient())
        } else {
            // Logging out through the change-account dialog or the no-fingerprint dialog ends up
            // here.
            viewModel.resetSession()
        }

        // The page name sent to tracking follows the block that is now showing.
        val pageName = if (loggedIn) "accueil_touch_id" else "accueil_non_connecte"
        MaafApp.trackEvent(MaafApp.HitType.PAGE, pageName, null, pageHistory)
    }

    // -------------------------------------------------------------------------
    // Dialogs
    // -------------------------------------------------------------------------

    private fun showNotificationRationale() {
        // Shown after a denied notification request when the system says a rationale should be
        // displayed. Accept asks again, and refuse disables push.
        MaterialAlertDialogBuilder(
            this,
            R.style.MaterialAlertDialog_Material3
        )
            .setTitle(R.string.popup_accengage_rgpd_title)
            .setMessage(R.string.popup_accengage_rgpd_describe)
            .setPositiveButton(R.string.popup_airship_rgpd_accept) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            .setNegativeButton(R.string.popup_airship_rgpd_refuse) { _, _ ->
                MaafApp.disablePushTag()
            }.show()
    }

    /**
     * Shows the privacy dialog when the consent library needs consent or the onboarded flag is
     * set. The flag is cleared afterwards so that this reason does not trigger the dialog again.
     */
    private fun checkPrivacyConsent() {
        if (TagManager.getInstance().isConsentRequired(this) || MaafApp.isOnboarded()) {
            showPrivacyDialog()
            MaafApp.setOnboarded(false)
        }
    }

    /**
     * Shown when the permission is denied and no rationale is offered. Accept opens this app's
     * system settings page, where notifications can be turned on by hand.
     */
    private fun showNotificationSettings() {
        MaterialAlertDialogBuilder(
            this,
            R.style.MaterialAlertDialog_Material3
        )
            .setTitle(R.string.popup_accengage_rgpd_title)
            .setMessage(R.string.popup_accengage_rgpd_describe)
            .setPositiveButton(R.string.popup_airship_rgpd_accept) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package URI tells the settings screen which app's details to open.
                    data = Uri.parse("package:$packageName")
                }
                startTrackedActivity(intent)
            }
            .setNegativeButton(R.string.popup_airship_rgpd_refuse) { _, _ ->
                MaafApp.disablePushTag()
            }.show()
    }

    private fun showTechnicalErrorDialog() {
        // Reports the technical error and tracks the popup before it is displayed. Closing the
        // popup does nothing else.
        sendTechnicalError("connexion")
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "popup_erreur_technique", "3", pageHistory)
        AlertDialog.Builder(this, R.style.AlertDialogMaaf)
            .setTitle(getString(R.string.authent_covea_error_popup_title))
            .setMessage(getString(R.string.error_technical_dashboard))
            .setPositiveButton(getString(R.string.popup_close_btn)) { _, _ -> }
            .setCancelable(false)
            .create().show()
    }

    /**
     * Confirms switching user. The message includes the current display name, and the disconnect
     * button falls back to the anonymous block.
     */
    private fun showChangeAccountDialog() {
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "popup_changer_compte", null, pageHistory)
        val builder = AlertDialog.Builder(this, R.style.AlertDialogMaaf)
        builder.setTitle(getString(R.string.touch_id_change_account_title))
        builder.setMessage(
            getString(
                R.string.touch_id_change_account_message,
                viewModel.getDisplayName()
            )
        )
        builder.setPositiveButton(R.string.touch_id_change_account_disconnect) { _, _ ->
            MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "accueil_touch_id",
                "changer_identifiant",
                pageHistory
            )
            updateLoginState(false)
        }
        builder.setNegativeButton(R.string.touch_id_cancel) { _, _ -> }
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * The only action retries the refresh-token login and resets startTime first, so the retry is
     * timed from this tap.
     */
    private fun showPopup57Dialog() {
        AlertDialog.Builder(this, R.style.AlertDialogMaaf)
            .setTitle(getString(R.string.authent_covea_popup_57_title))
            .setMessage(getString(R.string.authent_covea_popup_57_message))
            .setPositiveButton(R.string.authent_covea_popup_57_button) { _, _ ->
                startTime = Date().time
                viewModel.loginWithRefreshToken()
            }
            .show()
    }

    /**
     * Tracked as a click event before display. The positive button drops to password login by
     * showing the anonymous block.
     */
    private fun showNoFingerprintDialog() {
        MaafApp.trackEvent(
            MaafApp.HitType.CLICK,
            "popup_touch_id_aucune_empreinte",
            "connexion_avec_mdp",
            pageHistory
        )
        AlertDialog.Builder(this, R.style.AlertDialogMaaf)
            .setTitle(R.string.touch_id_title_error)
            .setMessage(R.string.touch_id_no_fingerprint)
            .setPositiveButton(R.string.touch_id_password) { _, _ -> updateLoginState(false) }
            .setNegativeButton(R.string.touch_id_cancel) { _, _ -> }
            .setCancelable(false)
            .create().show()
    }

    /**
     * Lets the user update or dismiss. It opens the store app, and falls back to the web store
     * page when no activity handles the market URI.
     */
    private fun showForceUpdateDialog() {
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "popup_maj_application", null, pageHistory)
        AlertDialog.Builder(this, R.style.AlertDialogMaaf)
            .setMessage(R.string.version_force_update)
            .setPositiveButton(R.string.version_update_btn) { _, _ ->
                MaafApp.trackEvent(
                    MaafApp.HitType.CLICK,
                    "popup_maj_application",
                    "popup_maj_appli_renvoi_store",
                    pageHistory
                )
                // ActivityNotFoundException is logged to Crashlytics before the fallback, so
                // devices without a store app show up in reports.
                try {
                    startTrackedActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.brarivex.maafetmoi"))
                    )
                } catch (anfe: ActivityNotFoundException) {
                    FirebaseCrashlytics.getInstance().recordException(anfe)
                    startTrackedActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.brarivex.maafetmoi")
                        )
                    )
                }
            }
            .setNegativeButton(R.string.version_cancel_update_btn) { _, _ -> }
            .setCancelable(false)
            .create().show()
    }

    /**
     * The final step of both privacy-dialog buttons. Accept enables push and asks for notification
     * permission only if it is not yet granted, and refuse disables push.
     */
    private fun showRgpdDialog() {
        AlertDialog.Builder(this, R.style.AlertDialogMaaf)
            .setTitle(getString(R.string.popup_accengage_rgpd_title))
            .setMessage(R.string.popup_accengage_rgpd_describe)
            .setPositiveButton(R.string.popup_airship_rgpd_accept) { _, _ ->
                MaafApp.enablePushTag()
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    // Below API 33 there is no runtime notification permission to request, so the
                    // flag is set directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    } else {
                        notificationsGranted = true
                    }
                }
            }
            .setNegativeButton(R.string.popup_airship_rgpd_refuse) { _, _ ->
                MaafApp.disablePushTag()
            }.setCancelable(false).show()
    }

    /**
     * Cannot be cancelled and has no negative button, so the only exit is opening the store. Title
     * and message come from the view model.
     */
    private fun showBlockingUpdateDialog() {
        AlertDialog.Builder(this, R.style.AlertDialogMaaf)
            .setTitle(viewModel.getTitle())
            .setMessage(viewModel.getMessage())
            .setPositiveButton(R.string.version_force_update_btn) { _, _ ->
                try {
                    startTrackedActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.brarivex.maafetmoi")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    FirebaseCrashlytics.getInstance().recordException(anfe)
                    startTrackedActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.brarivex.maafetmoi")
                        )
                    )
                }
            }
            .setCancelable(false)
            .create().show()
    }

    /**
     * Builds the consent dialog from three HTML strings. In each one, the first URLSpan is swapped
     * for a LinkSpan so that taps go to the privacy center instead of a browser.
     */
    private fun showPrivacyDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertDialogMaafPrivacy)
        val alertDialog: AlertDialog
        // These values are put into the string resources as link targets, and LinkSpan.onClick
        // matches on the same two values.
        val link_objectives = "partenaires"
        val link_parteners: String? = "customChoices"
        builder.setTitle(resources.getString(R.string.privacy_title))
        val inflater: LayoutInflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.privacy_custom_dialog, null)
        builder.setView(dialogLayout)
        val tv_parteners: TextView = dialogLayout.findViewById(R.id.partenaires_text)
        val htmlText: String =
            resources.getString(R.string.privacy_parteners_text, link_objectives)
        // Html.fromHtml turns the anchor tags into URLSpans, and UiUtils.replaceUrlSpans then
        // processes them before the first one is looked up.
        var spannableString = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(htmlText))
        spannableString = UiUtils.replaceUrlSpans(spannableString)
        val spans = spannableString.getSpans(
            0,
            spannableString.length, URLSpan::class.java
        )
        var link: LinkSpan? = null
        // Only the first link in the text is replaced. Any further URLSpans keep their default
        // behaviour.
        if (spans.size > 0) {
            link = LinkSpan(spans[0].getURL())
            spannableString.setSpan(
                link,
                spannableString.getSpanStart(spans[0]),
                spannableString.getSpanEnd(spans[0]),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.removeSpan(spans[0])
        }
        // Without LinkMovementMethod the spans would not receive taps.
        tv_parteners.movementMethod = LinkMovementMethod.getInstance()
        tv_parteners.setText(spannableString, TextView.BufferType.SPANNABLE)

        val tv_custom_choices: TextView = dialogLayout.findViewById(R.id.custom_choices_text)
        val htmlText2: String =
            resources.getString(R.string.privacy_custom_choices_text, link_parteners)
        val customChoicesSpannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(htmlText2))
        var link2: LinkSpan? = null
        spannableString = UiUtils.replaceUrlSpans(customChoicesSpannable)
        val spans2 = spannableString.getSpans(
            0, spannableString.length, URLSpan::class.java
        )
        if (customChoicesSpannable.isNotEmpty()) {
            link2 = LinkSpan(spans2[0].getURL())
            spannableString.setSpan(
                link2,
                spannableString.getSpanStart(spans2[0]),
                spannableString.getSpanEnd(spans2[0]),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.removeSpan(spans2[0])
        }
        tv_custom_choices.movementMethod = LinkMovementMethod.getInstance()
        tv_custom_choices.setText(spannableString, TextView.BufferType.SPANNABLE)

        val tv_ckuti: TextView = dialogLayout.findViewById(R.id.cookies_text)
        val cookiesText: String =
            if (MaafApp.getUrlViePrivee() != null && MaafApp.getUrlViePrivee().isNotEmpty()) {
                resources.getString(R.string.privacy_cookies_text)
            } else {
                resources.getString(R.string.privacy_cookies_text)
            }
        spannableString = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(cookiesText))
        spannableString = UiUtils.replaceUrlSpans(spannableString)
        val spans3 = spannableString.getSpans(
            0, spannableString.length, URLSpan::class.java
        )
        if (spans3.isNotEmpty()) {
            val link3 = LinkSpan(spans3[0].getURL())
            spannableString.setSpan(
                link3,
                spannableString.getSpanStart(spans3[0]),
                spannableString.getSpanEnd(spans3[0]),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableString.removeSpan(spans3[0])
        }
        tv_ckuti.movementMethod = LinkMovementMethod.getInstance()
        tv_ckuti.setText(spannableString, TextView.BufferType.SPANNABLE)
        // Accept opens the consent library's settings popup and enables push tags, and then moves
        // on to the RGPD push dialog.
        builder.setPositiveButton(
            resources.getString(
                R.string.accept_btn
            )
        ) { _: DialogInterface?, _: Int ->
            com.zentatix.lib.consent.PrivacyConsentManager.getInstance().showPopupSettings()
            MaafApp.enablePushTags()
            showRgpdDialog()
        }
        // Refuse shows the consent banner and disables push tags, then also moves on to the RGPD
        // dialog.
        builder.setNegativeButton(
            resources.getString(
                R.string.refuse_btn
            )
        ) { _: DialogInterface?, _: Int ->
            com.zentatix.lib.consent.PrivacyConsentManager.getInstance().showBanner()
            MaafApp.disablePushTags()
            showRgpdDialog()
        }
        alertDialog = builder.create()
        // Kept in the field so that onResume can tell whether the dialog was dismissed and run the
        // consent check again.
        consentDialog = alertDialog
        // The two LinkSpans get this dialog explicitly, because their own field was filled when
        // they were built, before the dialog existed.
        link?.setConsentDialog(alertDialog)
        link2?.setConsentDialog(alertDialog)
        consentDialog!!.show()
    }

    /**
     * A link span that starts with the dialog the activity held when it was built;
     * setConsentDialog replaces that dialog. Its click handler never calls super.onClick, so
     * targets other than the two known values do nothing.
     */
    private inner class LinkSpan(url: String) : URLSpan(url) {
        private var consentDialog: AlertDialog? =
            this@AuthentificationActivity.consentDialog

        fun setConsentDialog(alertDialog: AlertDialog) {
            this.consentDialog = alertDialog
        }

        /**
         * Dismisses the consent dialog, making it cancelable first, then opens TCPrivacyCenter on
         * the purpose screen or the vendor screen depending on the link value.
         */
        override fun onClick(widget: View) {
            if (url != null) {
                if (url == "customChoices") {
                    if (consentDialog != null && consentDialog!!.isShowing) {
                        consentDialog!!.setCancelable(true)
                        consentDialog!!.dismiss()
                    }
                    val intent = Intent(MaafApp.getContext(), TCPrivacyCenter::class.java)
                    intent.putExtra("kTCPC_START_SCREEN", "startWithPurposeScreen")
                    startTrackedActivity(intent)
                    return
                } else if (url == "partenaires") {
                    if (consentDialog != null && consentDialog!!.isShowing) {
                        consentDialog!!.setCancelable(true)
                        consentDialog!!.dismiss()
                    }
                    val intent = Intent(MaafApp.getContext(), TCPrivacyCenter::class.java)
                    intent.putExtra("kTCPC_START_SCREEN", "startWithVendorScreen")
                    startTrackedActivity(intent)
                    return
                }
            }
        }
    }

    /**
     * Opens NotConnectedActivity with a fragment name under "action" and an argument under
     * "params". Callers pass an empty string when there is no argument.
     */
    private fun openNotConnected(param1: String, param2: String) {
        val intent = Intent(this, NotConnectedActivity::class.java)
        val mBundle = Bundle()
        mBundle.putCharSequence("action", param1)
        mBundle.putCharSequence("params", param2)
        intent.putExtras(mBundle)
        startTrackedActivity(intent)
    }

    // Image de fond en fonction de la saison présente
    private fun getSeasonalBackground(): Int {
        // Each boundary is set in the current year, so the comparisons check which range today
        // falls in. For example, 15 May is not before 20 March but is before 20 June, so spring is
        // returned; 10 December passes every check and gets winter.
        val currentCalendar: Calendar = Calendar.getInstance()
        val startPrintemps = Calendar.getInstance()
        val startEte = Calendar.getInstance()
        val startAutomne = Calendar.getInstance()
        val startHiver = Calendar.getInstance()
        val currentYear = currentCalendar.get(Calendar.YEAR)
        // Only year, month and day are set. Each boundary keeps the time of day from its own
        // getInstance call.
        startPrintemps.set(currentYear, Calendar.MARCH, 20)
        startEte.set(currentYear, Calendar.JUNE, 20)
        startAutomne.set(currentYear, Calendar.SEPTEMBER, 1)
        startHiver.set(currentYear, Calendar.DECEMBER, 1)

        return when {
            currentCalendar.before(startPrintemps) -> R.drawable.bg_authent_winter

            currentCalendar.before(startEte) -> R.drawable.bg_authent_spring

            currentCalendar.before(startAutomne) -> R.drawable.bg_authent_summer

            currentCalendar.before(startHiver) -> R.drawable.bg_authent_autumn

            else -> R.drawable.bg_authent_winter
        }
    }

    // --- ViewModel & Biometric ---
    private lateinit var viewModel: AuthentificationViewModel
    /**
     * The main-thread executor on which the biometric callbacks run.
     */
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt

    // -------------------------------------------------------------------------
    // Composants de l'écran
    // -------------------------------------------------------------------------

    // Racine (pour les TransitionManager)
    private lateinit var rootView: ConstraintLayout

    // Fond
    private lateinit var ivBackground: ImageView

    // Section non connecté
    private lateinit var btMaaf: ButtonMaaf
    private lateinit var btMaafVie: ButtonMaafSecondary

    // Bloc contact/liens bas
    private lateinit var blocContact: ConstraintLayout
    private lateinit var blocAccessibilite: ConstraintLayout
    private lateinit var blocViePrivee: ConstraintLayout
    private lateinit var blocInfosLegales: ConstraintLayout
    private lateinit var blocCookies: ConstraintLayout

    // Section identifié
    private lateinit var blocNotIdentified: ConstraintLayout
    private lateinit var blocIdentified: ConstraintLayout
    private lateinit var tvUserName: TextView
    private lateinit var tvNcli: TextView
    private lateinit var btChangerUser: ButtonMaafTertiary

    // Section identifié bouton empreinte
    private lateinit var btConnexionEmpreinte: ButtonMaaf
    private lateinit var btConnexionMdp: ButtonMaafTertiary

    // Dialogue RGPD
    private var consentDialog: AlertDialog? = null

    // Suivi de routes
    private val pageHistory: ArrayList<String> = ArrayList()

    private var notificationsGranted = false
    /**
     * Registered at construction for the same lifecycle reason as startIntentLauncher. A grant
     * enables push, and a denial picks between the rationale dialog and the settings dialog.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            notificationsGranted = isGranted
            if (!isGranted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // When the system says no rationale should be shown, the settings dialog is
                    // the only way left to turn notifications on.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        showNotificationRationale()
                    } else {
                        showNotificationSettings()
                    }
                }
            } else {
                MaafApp.enablePushTag()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Every tracking call from this screen receives this list as its page history, starting
        // with these two entries.
        pageHistory.add("authentification")
        pageHistory.add("authent")
        // 1. ViewModel et observers en premier
        viewModel = ViewModelProvider(this)[AuthentificationViewModel::class.java]
        // Observers are registered before init() so that the view model's first values are not
        // lost. The LiveData owner holds delivery until STARTED, after setContentView and
        // initViews.
        observeViewModel()
        viewModel.init()

        // 2. setContentView après
        setContentView(R.layout.authentification_covea_connexion)
        initViews()

        // With tracking and notifications enabled and no stored timeoutEnd flag, the screen goes
        // straight to the dashboard and finishes. Otherwise pending deep links are handled.
        if (MaafApp.isTracking() && MaafApp.isNotificationEnabled()) {
            if (!SharedPrefsHelper.getBoolean2("timeoutEnd")) {
                openDashboardAndFinish()
            } else {
                handleDeepLinks()
            }
        } else {
            handleDeepLinks()
        }
        // Après setContentView, sur le layout principal
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.authent_covea_root_view)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = systemBars.bottom
            view.layoutParams = layoutParams
            WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Runs on every return to the screen, including coming back from the store, settings or the
     * privacy center.
     */
    override fun onResume() {
        super.onResume()
        // An obsolete version gets the blocking dialog, which takes priority. An incompatible
        // version gets the update dialog, which can be dismissed.
        if (viewModel.isVersionObsolete()) {
            showBlockingUpdateDialog()
        } else if (viewModel.isVersionIncompatible2()) {
            showForceUpdateDialog()
        }
        // A consent dialog that was created but is no longer showing, for example after a
        // privacy-center link dismissed it, leads to another consent check.
        if (consentDialog != null && !consentDialog!!.isShowing) {
            checkPrivacyConsent()
        }
        if (rgpdPending) {
            showRgpdDialog()
        } else {
            // Push tags follow the system notification setting, so a change made in system
            // settings takes effect the next time this screen resumes.
            if (NotificationManagerCompat.from(MaafApp.getContext()).areNotificationsEnabled()) {
                Log.i("Airship", "enableAirship")
                MaafApp.enablePushTags()
            } else {
                Log.i("Airship", "disableAirship")
                MaafApp.disablePushTags()
            }
        }
    }
}
