/*
 * Runs an identity-verification journey inside one activity. The contact means, OTP URL,
 * collaborator flag and modification type come from the launching intent and are passed to a
 * channel-selection fragment, which is later replaced by an OTP-entry fragment. Fragment callbacks
 * store the chosen channel and the OTP response, and onCancel advances currentState one step.
 * goToState and handleBack then swap fragments and keep the header title, icon and colours in line
 * with that state. The error callbacks repaint the header in error colours. A successful run
 * returns RESULT_OK with the modification type and the token captured by onError.
 */
package com.brarivex.app.appmobile.ui.activity.verificationIdentite

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.base.BaseActivity
import app.myaccount.ExclusionFragment
import app.util.ViewAnimations
import app.chat.ChatPresenter
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.RecevoirCodeOtpOut
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.maafetmoi.R

/**
 * Silences deprecation warnings for the single-argument Html.fromHtml, getSerializable,
 * getSerializableExtra, onBackPressed and statusBarColor calls used below.
 */
@Suppress("DEPRECATION")
class VerificationIdentiteActivity : BaseActivity(), VerificationIdentiteInterface,
    ChatPresenter.ChatView {

    /**
     * Holds only the night-mode bits of the configuration, for example UI_MODE_NIGHT_YES or
     * UI_MODE_NIGHT_NO.
     */
    private var uiMode = 0
    private var isCollaborator: Boolean = false
    private var typeModification: String? = null
    /**
     * Read from the intent with an unchecked cast; it is null if the extra is absent and is handed
     * unchanged to SelectionCanalFragment.
     */
    private var moyensDeCom: ArrayList<MoyenCom>? = null
    /**
     * Position in the journey, and the only field written to the saved-instance bundle. goToState
     * compares enum ordinals, so the declaration order of Step2 decides what counts as moving
     * forward.
     */
    private var currentState =
        Step2.SELECTION_CANAL
    /**
     * Set by onMoyenComSelected; its valeur is inserted into the OTP title and the value is passed
     * to SendCodeOTPFragment.
     */
    private var selectedMoyenCom: MoyenCom? = null
    /**
     * Latest response from onCodeOtpReceived, handed to SendCodeOTPFragment on the move to
     * FILL_CODE_OTP; it is null until that callback runs.
     */
    private var codeOtpOut: RecevoirCodeOtpOut? = null
    /**
     * Dereferenced with !! when either fragment is built, so a launching intent without this extra
     * throws NullPointerException there.
     */
    private var urlOtp: String? = null
    /**
     * Filled by onError and returned as the "token" extra on success; it stays null if onError
     * never ran.
     */
    private var token: String? = null

    private lateinit var backButton: ButtonMediumMaaf
    private lateinit var welcomeContainer: ConstraintLayout
    private lateinit var journeyContainer: ConstraintLayout
    private lateinit var headerLayout: ConstraintLayout
    private lateinit var titleContainer: ConstraintLayout
    private lateinit var titleView: TextView
    private lateinit var headerIcon: ImageView

    companion object {
        /**
         * Ordinals run from 0 for SELECTION_CANAL to 4 for CODE_OTP_BLOCKED, and goToState relies
         * on this order.
         */
        enum class Step2 {
            SELECTION_CANAL,
            FILL_CODE_OTP,
            VERIF_DONE,
            NOUS_CONTACTER,
            CODE_OTP_BLOCKED
        }

        /**
         * Each value picks a different error title in onVerificationSent.
         */
        enum class TypeError {
            CODE_OTP_ERRONE, CODE_OTP_EXPIRE, CODE_OTP_BLOQUE
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to SELECTION_CANAL on first launch, when there is no saved bundle or no saved
        // state.
        currentState = (savedInstanceState?.getSerializable("com.brarivex.app.appmobile.ui.activity.verificationIdentite.CURRENT_STATE") as Step2?)
            ?: Step2.SELECTION_CANAL
        uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        moyensDeCom = intent.getSerializableExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.MOYENS_DE_COM") as ArrayList<MoyenCom>?
        isCollaborator = intent.getBooleanExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.COLLABORATEUR", false)
        typeModification = intent.getStringExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.TYPE_MODIF")
        urlOtp = intent.getStringExtra("com.brarivex.app.appmobile.ui.activity.verificationIdentite.URL_OTP")
        // Must come before initViews, which looks up views in this layout.
        setContentView(R.layout.authentification_covea_activation)
        initViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("com.brarivex.app.appmobile.ui.activity.verificationIdentite.CURRENT_STATE", currentState)
    }

    override fun onBackPressed() {
        handleBack()
    }

    override fun onError(token: String?) {
        this.token = token
    }

    private fun initViews() {
        window.statusBarColor = ContextCompat.getColor(this, R.color.authent_covea_activation_header_dark)
        // Registers this activity as the view of a new ChatPresenter.
        ChatPresenter(this)
            .attach(this)

        backButton =
            findViewById(R.id.authent_covea_activation_back_button)
        backButton.setOnClickListener { handleBack() }
        welcomeContainer =
            findViewById(R.id.authent_covea_activation_accueil_container)
        journeyContainer =
            findViewById(R.id.authent_covea_activation_parcours_container)
        headerLayout =
            findViewById(R.id.authent_covea_activation_header)
        titleContainer =
            findViewById(R.id.authent_covea_activation_title_container)
        titleView = findViewById(R.id.authent_covea_activation_title)
        headerIcon =
            findViewById(R.id.authent_covea_activation_image)

        // The welcome part of the shared layout is never shown here; the journey container is
        // visible from the start.
        welcomeContainer.visibility = View.GONE
        journeyContainer.visibility = View.VISIBLE

        setHeaderTitle()
        setDefaultHeaderIcon()
        // After recreation the FragmentManager restores its fragments itself, so adding the
        // selection fragment again would stack a duplicate in the container.
        if (supportFragmentManager.findFragmentById(R.id.authent_covea_activation_container) == null) {
            showSelectionCanalFragment()
        }
    }

    private fun setHeaderTitle() {
        titleView.text = Html.fromHtml(getString(R.string.my_account_verification_identity_header))
    }

    private fun setDefaultHeaderIcon() {
        headerIcon.setImageResource(R.drawable.ic_cle_light)
    }

    /**
     * Added without a back-stack entry, so it is the root that popBackStack returns to from the
     * OTP step. typeModification is also forced with !!, so a missing extra throws here.
     */
    private fun showSelectionCanalFragment() {
        supportFragmentManager.beginTransaction()
            .add(
                R.id.authent_covea_activation_container,
                SelectionCanalFragment.newInstance(
                    moyensDeCom,
                    urlOtp!!,
                    isCollaborator,
                    typeModification!!
                ),
                "com.brarivex.app.appmobile.ui.activity.verificationIdentite.SelectionCanalFragment"
            )
            .commit()
    }


    /**
     * Always resets currentState to SELECTION_CANAL. From FILL_CODE_OTP or NOUS_CONTACTER it
     * restores the selection title and icon and pops one back-stack entry. From any other state it
     * finishes with no result set, so the caller sees RESULT_CANCELED.
     */
    private fun handleBack() {
        hideSoftKeyboard(backButton)
        val previousState = currentState
        currentState = Step2.SELECTION_CANAL
        if (previousState == Step2.NOUS_CONTACTER || previousState == Step2.FILL_CODE_OTP) {
            updateIconForState(currentState)
            updateTitleForState(currentState)
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /**
     * First restores the normal header colours, undoing any error repaint by onVerificationSent or
     * onSearchResult.
     */
    private fun goToState(
        actualState: Step2,
        desiredState: Step2
    ) {
        window.statusBarColor = ContextCompat.getColor(this, R.color.authent_covea_activation_header_dark)
        headerLayout.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.authent_covea_activation_header_dark
            )
        )
        titleContainer.setBackgroundResource(R.drawable.authent_covea_activation_header)
        // One-shot listener: unregisters itself on the next back stack change
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                supportFragmentManager.removeOnBackStackChangedListener(this)
            }
        })

        // Equal or higher ordinal moves forward. For example, onCancel at SELECTION_CANAL calls
        // (0, 1) and shows SendCodeOTPFragment, and at FILL_CODE_OTP calls (1, 2) and finishes
        // with RESULT_OK. A lower target pops the back stack instead.
        if (desiredState.ordinal >= actualState.ordinal) {
            updateTitleForState(desiredState)
            updateIconForState(desiredState)

            when (desiredState) {
                Step2.FILL_CODE_OTP -> {
                    ViewAnimations.replaceFragment(
                        supportFragmentManager,
                        R.id.authent_covea_activation_container,
                        SendCodeOTPFragment.newInstance(
                            codeOtpOut,
                            urlOtp!!,
                            selectedMoyenCom,
                            typeModification!!
                        ),
                        "com.brarivex.app.appmobile.ui.activity.verificationIdentite.SendCodeOTPFragment",
                        true
                    )
                }
                Step2.VERIF_DONE -> {
                    // The caller receives the modification type under "redirection" and the
                    // possibly null token under "token".
                    val intent = Intent()
                    intent.putExtra("redirection", typeModification)
                    intent.putExtra("token", token)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                else -> {
                }
            }
        } else {
            supportFragmentManager.popBackStack()
        }
    }

    /**
     * States without a branch, such as CODE_OTP_BLOCKED, keep whatever icon is currently shown,
     * including the error icon.
     */
    private fun updateIconForState(state: Step2) {
        when (state) {
            Step2.SELECTION_CANAL -> headerIcon.setImageResource(R.drawable.ic_cle_light)
            Step2.FILL_CODE_OTP -> headerIcon.setImageResource(R.drawable.ic_mobile_light)
            Step2.NOUS_CONTACTER -> headerIcon.setImageResource(R.drawable.ic_cle_light)
            else -> {
            }
        }
    }

    /**
     * Only the first two steps set a title; other states leave the current text in place.
     */
    private fun updateTitleForState(state: Step2) {
        when (state) {
            Step2.SELECTION_CANAL -> {
                titleView.text =
                    Html.fromHtml(getString(R.string.my_account_verification_identity_header))
            }
            Step2.FILL_CODE_OTP -> {
                titleView.text = Html.fromHtml(
                    getString(
                        R.string.authent_covea_activation_code_otp_title,
                        selectedMoyenCom?.valeur
                    )
                )
            }
            else -> {
            }
        }
    }

    override fun onCodeOtpReceived(recevoirCodeOtpOut: RecevoirCodeOtpOut) {
        codeOtpOut = recevoirCodeOtpOut
    }

    /**
     * Moves currentState one step forward: SELECTION_CANAL becomes FILL_CODE_OTP, and
     * FILL_CODE_OTP becomes VERIF_DONE. Any other state stays put, so goToState receives equal
     * states and only repaints the header.
     */
    override fun onCancel() {
        val actual = currentState
        when (currentState) {
            Step2.SELECTION_CANAL -> {
                currentState = Step2.FILL_CODE_OTP
            }
            Step2.FILL_CODE_OTP -> {
                currentState = Step2.VERIF_DONE
            }
            else -> {
            }
        }

        goToState(actual, currentState)
    }

    override fun onMoyenComSelected(moyenCom: MoyenCom) {
        selectedMoyenCom = moyenCom
    }

    /**
     * Repaints the header in error colours and shows the matching message without changing
     * currentState. A later goToState call restores the normal colours.
     */
    override fun onVerificationSent(
        typeError: TypeError,
        codeOTP: String
    ) {
        window.statusBarColor = ContextCompat.getColor(this, R.color.authent_covea_error_header_dark)
        headerIcon.setImageResource(R.drawable.ic_erreur_light)
        headerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.authent_covea_error_header_dark))
        titleContainer.setBackgroundResource(R.drawable.authent_covea_error_header)

        when (typeError) {
            TypeError.CODE_OTP_ERRONE -> {
                titleView.text =
                    Html.fromHtml(getString(R.string.authent_covea_error_code_otp, codeOTP))
            }
            TypeError.CODE_OTP_EXPIRE -> {
                titleView.text =
                    Html.fromHtml(getString(R.string.authent_covea_error_code_otp_expired))
            }
            TypeError.CODE_OTP_BLOQUE -> {
                titleView.text =
                    Html.fromHtml(getString(R.string.authent_covea_error_code_otp_resend))
            }
        }

        val tagsGTM = ArrayList<String>()
        tagsGTM.add("authentification")
        tagsGTM.add("authent")

        // Builds the analytics page suffix. For example, "MAILS" gives
        // "code_pin_incorrect_modification_email", while any other value, including null, falls to
        // the bank-details suffix.
        val suffixe: String =
            when (typeModification) {
                "MAILS" -> "_modification_email"
                "TELEPHONES" -> "_modification_tel"
                "TELEPHONES_MAILS" -> "_modification_email_tel"
                else -> "_modification_coord_bancaires"
            }

        MaafApp.trackEvent(MaafApp.HitType.PAGE, "code_pin_incorrect" + suffixe, null, tagsGTM)
    }

    /**
     * Shows the blocked-account screen, passing result to ExclusionFragment as its date. Setting
     * CODE_OTP_BLOCKED makes a later back press finish the activity rather than pop a fragment.
     */
    override fun onSearchResult(result: String?) {
        window.statusBarColor = ContextCompat.getColor(this, R.color.authent_covea_error_header_dark)
        headerIcon.setImageResource(R.drawable.ic_erreur_light)
        headerLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.authent_covea_error_header_dark))
        titleContainer.setBackgroundResource(R.drawable.authent_covea_error_header)
        titleView.text =
            Html.fromHtml(
                getString(R.string.authent_covea_error_compte_bloque_title)
            )
        currentState = Step2.CODE_OTP_BLOCKED
        ViewAnimations.replaceFragment(
            supportFragmentManager,
            R.id.authent_covea_activation_container,
            ExclusionFragment.Companion.newInstanceWithDate(ExclusionFragment.ExclusionType.CODE_OTP_BLOQUE, result),
            "VerifIdentiteExclusionFragment",
            true
        )
    }

    /**
     * Starts a 150 ms linear AutoTransition on the root view, so the layout changes that follow
     * animate instead of jumping; value is not read.
     */
    override fun animateRootLayout(value: Int) {
        val animationSet: Transition = AutoTransition()
        animationSet.setDuration(150)
        animationSet.setInterpolator(LinearInterpolator())
        TransitionManager.beginDelayedTransition(window?.decorView?.rootView as ViewGroup, animationSet)
    }

    /**
     * The visibility change is made after beginDelayedTransition, so the title container's
     * appearance is animated.
     */
    override fun showTitleWithAnimation() {
        val animationSet: Transition = AutoTransition()
        animationSet.setDuration(150)
        animationSet.setInterpolator(LinearInterpolator())
        TransitionManager.beginDelayedTransition(window?.decorView?.rootView as ViewGroup, animationSet)
        titleContainer.visibility = View.VISIBLE
    }

}
