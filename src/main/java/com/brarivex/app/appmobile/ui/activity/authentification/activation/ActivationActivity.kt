/*
 * Runs a multi-step account flow (login, activation, password reset, migration, unblocking) inside
 * one activity whose steps are fragments. onCreate reads the route and account data from the
 * launching intent, and showFragmentForRoute picks the first fragment and the starting State from
 * the route. From then on the fragments drive the activity through the ActivationView methods: the
 * setters store values such as the chosen channel, the OTP response and the new password, and
 * advance moves the State forward. transitionTo then swaps the fragment, title, icon and header
 * colours and sends a page-tracking event whose name is a step prefix plus a route suffix. Each
 * value a step reads must be stored through its setter before advance reaches that step, and
 * showError temporarily recolours the header until the next transition restores it.
 */
package com.brarivex.app.appmobile.ui.activity.authentification.activation

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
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
import app.base.BaseActivity
import app.util.ViewAnimations
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.authentification.demanderOTP.out.DemanderOTPOut
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyensCom
import com.brarivex.app.appmobile.data.model.supervision.`in`.SupervisionMessage
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationActivity
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.maafetmoi.R
import com.brarivex.app.appmobile.ui.activity.authentification.AuthentificationHelper
import watcher.ActivityWatcher
import java.util.Date

/**
 * Acts as the ActivationView its fragments call back into, and registers itself as an
 * ActivityWatcher listener in initViews.
 */
class ActivationActivity : BaseActivity(), ActivationView, ActivityWatcher.Listener
{
    // These enums appear in the ActivationView signatures (getRoute, setState, showError), so the
    // fragments and this activity share them.
    companion object
    {
        // Arrives as a serializable intent extra and selects the first fragment, the initial title
        // and icon, and the suffix of every tracking name. Only PASSWORD_FORGOTTEN, ACTIVATION,
        // MIGRATION and ACCOUNT_BLOCKED add a suffix; every other route sends the bare step name.
        enum class Route
        {
            LOGIN, PASSWORD_FORGOTTEN, ACTIVATION, TEMPORARY_PASSWORD, TEMPORARY_PASSWORD_ACTIVATION,
            TEMPORARY_PASSWORD_MIGRATION, TEMPORARY_PASSWORD_BLOCKED, ACCOUNT_BLOCKED, MIGRATION,
            CREATE_PASSWORD_FORGOTTEN, CREATE_PASSWORD_MIGRATION, CREATE_PASSWORD_ACTIVATION,
            CREATE_PASSWORD_BLOCKED
        }

        // The declaration order matters because transitionTo compares ordinals: a next state with
        // a lower ordinal than the previous one pops the back stack instead of showing a new
        // fragment. For example, CONFIRM_PASSWORD (6) to NEW_PASSWORD (5) would pop.
        enum class State
        {
            LOGIN, ACTIVATION_ACCOUNT, TEMPORARY_PASSWORD, SELECTION_CANAL, FILL_CODE_OTP, NEW_PASSWORD, CONFIRM_PASSWORD, CONCLUSION
        }

        // Chooses the error title in showError. Only CODE_OTP_BLOQUE and CODE_OTP_ERRONE also send
        // a tracking event.
        enum class ErrorType
        {
            CODE_OTP_ERRONE, CODE_OTP_EXPIRE, CODE_OTP_BLOQUE
        }
    }

    // This and the other view fields stay null until initViews binds them, which is why every
    // access uses a safe call.
    private var backButton : ButtonMediumMaaf? = null

    private var headerContainer : ConstraintLayout? = null

    private var titleContainer : ConstraintLayout? = null

    private var titleView : TextView? = null

    private var imageView : ImageView? = null

    // Holds the welcome or blocked fragment for activation and blocked routes, and is shown only
    // while the state is ACTIVATION_ACCOUNT.
    private var accueilContainer : ConstraintLayout? = null

    // Wraps the step container that receives every step fragment. transitionTo always makes it
    // visible.
    private var parcoursContainer : ConstraintLayout? = null

    // Keeps only the night-mode bits of the configuration's uiMode, set once in onCreate.
    private var uiMode = 0
    // Null when the launching intent lacks the extra. In that case showFragmentForRoute adds no
    // fragment and no tracking suffix applies.
    private var route : Route? = null
    // Contact channels passed on to the login and channel-selection fragments.
    private var moyensCom : MoyensCom? = null
    // Set through setOtpOut and handed to the OTP entry fragment when FILL_CODE_OTP is entered.
    private var otpOut : DemanderOTPOut? = null
    // Set through setNewPassword and passed to both the confirmation and conclusion fragments.
    private var newPassword : String? = null
    // The channel picked by the user. Its valeur is formatted into the FILL_CODE_OTP title.
    private var moyenCom : MoyenCom? = null
    // Comes from the intent or from setIdAccount. It is dereferenced with !! for NEW_PASSWORD,
    // CONFIRM_PASSWORD and all CREATE_PASSWORD routes, so it must be non-null before any of them
    // or a NullPointerException is thrown.
    private var idAccount : String? = null
    // Created in onCreate and extended by openDashboard just before it is sent to the dashboard.
    private var supervisionMessages : ArrayList<SupervisionMessage>? = null
    // Decides, at CONCLUSION, whether advance opens ConnectedActivity (true) or DashboardActivity
    // (false).
    private var returnToConnected = false
    private var login : String? = null
    // Defaults to false when the intent lacks the collaborator extra. It is forwarded to the
    // login, channel-selection and temporary-password fragments.
    private var collaborator : Boolean = false

    // Replaced by showFragmentForRoute for most routes. The TEMPORARY_PASSWORD and
    // TEMPORARY_PASSWORD_MIGRATION routes leave it at SELECTION_CANAL unless setState changes it.
    private var state = State.SELECTION_CANAL

    // The extras must be read before initViews, because initViews dispatches on route and may read
    // idAccount, moyensCom and collaborator.
    override fun onCreate( savedInstanceState : Bundle? )
    {
        super.onCreate( savedInstanceState )

        this.supervisionMessages = ArrayList()

        // A missing extra yields null through the nullable cast rather than throwing.
        this.route = this.intent.getSerializableExtra("authentification.covea.activation.TYPE_PARCOURS") as Route?
        this.moyensCom = this.intent.getSerializableExtra("authentification.covea.activation.MOYENS_DE_COM") as MoyensCom?
        this.login = this.intent.getStringExtra("authentification.covea.activation.LOGIN")
        this.idAccount = this.intent.getStringExtra("authentification.covea.activation.IDACCOUNT")
        this.collaborator = this.intent.getBooleanExtra("authentification.covea.activation.COLLABORATEUR", false)

        // Masks out all bits except night mode, so the value is one of the UI_MODE_NIGHT_*
        // constants.
        this.uiMode = this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        // The layout must be inflated before initViews, since initViews looks up views by id.
        this.setContentView(R.layout.authentification_covea_activation)

        this.initViews()
    }

    // Only stores the value, without touching the UI. The next advance computes its successor from
    // this state.
    override fun setState(state: State)
    {
        this.state = state
    }

    // Read only when advance handles CONCLUSION.
    override fun setReturnToConnected(status : Boolean)
    {
        this.returnToConnected = status
    }

    // Must be called before advance reaches CONFIRM_PASSWORD, because that step and the conclusion
    // pass this value to their fragments.
    override fun setNewPassword(password : String)
    {
        this.newPassword = password
    }

    override fun setIdAccount(idAccount : String)
    {
        this.idAccount = idAccount
    }

    // Must be set before advance reaches FILL_CODE_OTP, since both the fragment and the title use
    // it.
    override fun setMoyenCom( moyenCom : MoyenCom )
    {
        this.moyenCom = moyenCom
    }

    // Must be set before advance reaches FILL_CODE_OTP, whose fragment receives it.
    override fun setOtpOut(otpOut : DemanderOTPOut)
    {
        this.otpOut = otpOut
    }

    // Starts a 150 ms linear AutoTransition on the window root before changing visibility, so the
    // title container animates in instead of appearing at once.
    override fun showTitle()
    {
        val transition = AutoTransition()
        transition.setDuration(150L)
        transition.setInterpolator(LinearInterpolator())

        val rootView = this.window?.decorView?.rootView as ViewGroup
        // beginDelayedTransition records the current layout, then animates the changes made in the
        // following lines, so it has to come before the visibility change.
        TransitionManager.beginDelayedTransition(rootView, transition)

        this.titleContainer?.visibility = View.VISIBLE
    }

    override fun getRoute(): Route?
    {
        return this.route
    }

    // Uses the same fixed 150 ms linear transition as showTitle, so layout changes the caller
    // makes right afterwards are animated.
    override fun animateLayout(durationMillis: Int)
    {
        val transition = AutoTransition()
        transition.setDuration(150L)
        transition.setInterpolator(LinearInterpolator())

        val rootView = this.window?.decorView?.rootView as ViewGroup
        TransitionManager.beginDelayedTransition(rootView, transition)
    }

    // Computes the next State from the current one (and the route for ACTIVATION_ACCOUNT), then
    // always hands both states to transitionTo to update the screen.
    override fun advance()
    {
        // Saved so transitionTo can compare ordinals and tell forward from backward moves.
        val previousState = this.state

        when (this.state)
        {
            // Temporary-password routes branch to TEMPORARY_PASSWORD, and all other routes go to
            // channel selection. For example, ACTIVATION leads to SELECTION_CANAL, while
            // TEMPORARY_PASSWORD_ACTIVATION leads to TEMPORARY_PASSWORD.
            State.ACTIVATION_ACCOUNT -> this.state =
                if(this.route == Route.TEMPORARY_PASSWORD || this.route == Route.TEMPORARY_PASSWORD_BLOCKED ||
                this.route == Route.TEMPORARY_PASSWORD_MIGRATION || this.route == Route.TEMPORARY_PASSWORD_ACTIVATION)
            {
                State.TEMPORARY_PASSWORD
            }
            else
            {
                State.SELECTION_CANAL
            }

            State.TEMPORARY_PASSWORD ->
            {
            }
            // From here the states run in a fixed chain: SELECTION_CANAL, FILL_CODE_OTP,
            // NEW_PASSWORD, CONFIRM_PASSWORD, CONCLUSION.
            State.SELECTION_CANAL ->
            {
                this.state = State.FILL_CODE_OTP
            }
            State.FILL_CODE_OTP ->
            {
                this.state = State.NEW_PASSWORD
            }
            State.NEW_PASSWORD ->
            {
                this.state = State.CONFIRM_PASSWORD
            }
            State.CONFIRM_PASSWORD ->
            {
                this.state = State.CONCLUSION
            }
            // The state stays CONCLUSION. The next screen is started, but this activity is not
            // finished here.
            State.CONCLUSION ->
            {
                if (this.returnToConnected)
                    this.openConnected()
                else
                    this.openDashboard()
            }
            State.LOGIN ->
            {
            }
        }

        // Also runs when the state did not change, so transitionTo receives equal states in the
        // TEMPORARY_PASSWORD, LOGIN and CONCLUSION cases.
        this.transitionTo(previousState, this.state)
    }

    private fun goBack()
    {
        // Hide the keyboard if it's opened
        hideSoftKeyboard(this.backButton)

        // Only the confirm step is handled inside this activity, returning to the new password
        // state, and every other state except CONCLUSION leaves the activity.
        if (this.state == State.CONFIRM_PASSWORD)
        {
            // Pops the most recent back-stack entry and rewinds the state, so a later advance
            // moves to CONFIRM_PASSWORD again.
            this.supportFragmentManager.popBackStack()
            this.state = State.NEW_PASSWORD
        }
        else if (this.state == State.CONCLUSION)
        {
            // Do nothing
        }
        else
        {
            // If it's the only activity, go back to the authentication screen
            if (this.isTaskRoot)
                // When no other activity is in the task, the authentication screen is started
                // first, so finishing this activity does not leave the task empty.
                this.startActivity( Intent( this@ActivationActivity, AuthentificationActivity::class.java ) )

            AuthentificationHelper.companion.clearSession()

            this.finish()
        }
    }

    // Sends system back through goBack, so the default fragment pop never runs here and back does
    // nothing at CONCLUSION.
    override fun onBackPressed()
    {
        this.goBack()
    }

    /**
     * Open a new dashboard activity.
     */
    private fun openDashboard()
    {
        // The millisecond timestamp is sent as the supervision start time alongside the message
        // list.
        val eventTime = Date().time

        val d = Date()

        val supervisionMessage = SupervisionMessage()
        // The supervision message is filled with fixed category, identifier and reference values,
        // stamped with the current time and appended to the list collected since onCreate.
        supervisionMessage.categorie = "SA"
        supervisionMessage.identifiant = "Authentification_authentifier"
        supervisionMessage.ref = "EX_ECR_02_00_Init"
        supervisionMessage.temps = d.time.toInt()

        // The list exists once onCreate has run, so the message is always appended in practice.
        this.supervisionMessages?.add( supervisionMessage )

        val bundle = Bundle()
        // The ArrayList itself is Serializable, so the whole list travels in the bundle.
        bundle.putSerializable( "KEY_BUNDLE_SUPERVISION_MESSAGES", supervisionMessages )
        bundle.putLong( "KEY_BUNDLE_SUPERVISION_START_TIME", eventTime )

        // Create a new dashboard activity
        val intent = Intent( this@ActivationActivity, DashboardActivity::class.java )
        // With CLEAR_TASK and NEW_TASK together, the dashboard becomes the root of a fresh task
        // and this activity and everything beneath it are removed, so back from the dashboard
        // cannot return to this flow.
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK )
        intent.putExtras( bundle )
        this.startActivity( intent )
    }

    /**
     * Open the connected module.
     */
    private fun openConnected()
    {
        // Create a new connected activity
        val intent = Intent( this@ActivationActivity, ConnectedActivity::class.java )
        // Started without flags, so this activity remains on the back stack beneath
        // ConnectedActivity.
        this.startActivity( intent )
    }

    /**
     * Initialize the user interface.
     */
    private fun initViews()
    {
        // Update the status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            // Guarded to API 23 and above. Older devices keep the theme's status bar colour.
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.authent_covea_activation_header_dark)

        // Register this activity as listener
        ActivityWatcher(this).register( this )

        // Bind the views
        this.backButton = this.findViewById(R.id.authent_covea_activation_back_button)
        // The on-screen back button takes the same path as system back.
        this.backButton?.setOnClickListener { this.goBack() }

        this.accueilContainer = this.findViewById(R.id.authent_covea_activation_accueil_container)
        this.parcoursContainer = this.findViewById(R.id.authent_covea_activation_parcours_container)
        this.headerContainer = this.findViewById(R.id.authent_covea_activation_header)
        this.titleContainer = this.findViewById(R.id.authent_covea_activation_title_container)
        this.titleView = this.findViewById(R.id.authent_covea_activation_title)
        this.imageView = this.findViewById(R.id.authent_covea_activation_image)

        // The title and icon are first chosen from the route. Once advance runs, transitionTo
        // replaces them with state-based ones.
        this.updateTitleForRoute()
        this.updateIconForRoute()
        // Runs last because it also sets the initial state that advance starts from.
        this.showFragmentForRoute()
    }

    // Adds the first fragment for the route and sets the starting state. Fragments are added
    // rather than replaced, and commit is asynchronous, so they attach after onCreate returns. By
    // default the step container is shown, and only activation and blocked routes switch to the
    // welcome container.
    private fun showFragmentForRoute()
    {
        this.accueilContainer?.visibility = View.GONE
        this.parcoursContainer?.visibility = View.VISIBLE

        // Tag list attached to the tracking event.
        val listTypeSite = ArrayList<String>()
        listTypeSite.add("authentification")
        listTypeSite.add("authent")

        when (this.route)
        {
            Route.LOGIN ->
            {
                this.state = State.LOGIN
                this.supportFragmentManager
                        .beginTransaction()
                        .add( R.id.authent_covea_activation_container,
                                ActivationLoginFragment.newInstance(this.moyensCom, this.collaborator),
                                "authentification.covea.activation.ActivationLoginFragment" )
                        .commit()
            }
            // This is the only route here that sends a tracking event at start. Its name equals
            // what transitionTo builds for SELECTION_CANAL on this route, the prefix plus the
            // _oubli_mdp suffix.
            Route.PASSWORD_FORGOTTEN ->
            {
                this.state = State.SELECTION_CANAL
                this.supportFragmentManager
                        .beginTransaction()
                        .add( R.id.authent_covea_activation_container,
                                ActivationSelectCanalFragment.newInstance(this.moyensCom, this.collaborator),
                                "authentification.covea.activation.ActivationSelectCanalFragment"  )
                        .commit()
                val str_s = "envoi_code_pin_sms_oubli_mdp"
                MaafApp.trackEvent(MaafApp.HitType.PAGE, str_s, null, listTypeSite)
            }
            // Shows the welcome fragment in its own container and sets ACTIVATION_ACCOUNT, so the
            // first advance chooses between TEMPORARY_PASSWORD and SELECTION_CANAL from the route.
            Route.TEMPORARY_PASSWORD_ACTIVATION, Route.ACTIVATION ->
            {
                this.accueilContainer?.visibility = View.VISIBLE
                this.parcoursContainer?.visibility = View.GONE
                this.state = State.ACTIVATION_ACCOUNT
                this.supportFragmentManager
                        .beginTransaction()
                        .add( R.id.authent_covea_activation_accueil_container,
                                ActivationAccueilFragment.newInstance(),
                                "authentification.covea.activation.ActivationAccueilFragment" )
                        .commit()
            }
            // Same screen as PASSWORD_FORGOTTEN, but without the initial tracking event.
            Route.MIGRATION ->
            {
                this.state = State.SELECTION_CANAL
                this.supportFragmentManager
                        .beginTransaction()
                        .add( R.id.authent_covea_activation_container,
                            ActivationSelectCanalFragment.newInstance(this.moyensCom, this.collaborator),
                            "authentification.covea.activation.ActivationSelectCanalFragment"  )
                        .commit()
            }
            // Also starts at ACTIVATION_ACCOUNT. Advance then sends TEMPORARY_PASSWORD_BLOCKED to
            // TEMPORARY_PASSWORD and ACCOUNT_BLOCKED to SELECTION_CANAL.
            Route.TEMPORARY_PASSWORD_BLOCKED, Route.ACCOUNT_BLOCKED ->
            {
                this.accueilContainer?.visibility = View.VISIBLE
                this.parcoursContainer?.visibility = View.GONE
                this.state = State.ACTIVATION_ACCOUNT
                this.supportFragmentManager
                        .beginTransaction()
                        .add( R.id.authent_covea_activation_accueil_container,
                                ActivationBloqueFragment.newInstance(),
                                "authentification.covea.activation.ActivationBloqueFragment" )
                        .commit()
            }
            // The state is not assigned here, so it keeps its default SELECTION_CANAL and the next
            // advance goes to FILL_CODE_OTP unless setState is called first.
            Route.TEMPORARY_PASSWORD, Route.TEMPORARY_PASSWORD_MIGRATION ->
            {
                this.supportFragmentManager
                        .beginTransaction()
                        .add( R.id.authent_covea_activation_container,
                                ActivationTemporaryPasswordFragment.newInstance(collaborator),
                                "authentification.covea.activation.ActivationTemporaryPasswordFragment" )
                        .commit()
            }
            // Starts directly at password creation, so the following advances give
            // CONFIRM_PASSWORD and then CONCLUSION. This requires the IDACCOUNT extra, since
            // idAccount is dereferenced with !!.
            Route.CREATE_PASSWORD_FORGOTTEN, Route.CREATE_PASSWORD_ACTIVATION, Route.CREATE_PASSWORD_BLOCKED, Route.CREATE_PASSWORD_MIGRATION ->
            {
                this.state = State.NEW_PASSWORD

                this.supportFragmentManager
                        .beginTransaction()
                        .add(
                                R.id.authent_covea_activation_container,
                                ActivationNewPasswordFragment.newInstance(this.idAccount!!),
                                "authentification.covea.activation.ActivationNewPasswordFragment")
                        .commit()
            }
            else ->
            {
            }
        }
    }

    // Puts the screen in the look for nextState. It restores the normal header after any
    // showError, then either pops back for a lower ordinal or updates the title and icon, shows
    // the step fragment and sends a tracking event named prefix + route suffix.
    private fun transitionTo(previousState: State, nextState: State)
    {
        // Leaving ACTIVATION_ACCOUNT hides the welcome container for good, since only
        // showFragmentForRoute shows it.
        this.accueilContainer?.visibility = View.GONE
        this.parcoursContainer?.visibility = View.VISIBLE

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.authent_covea_activation_header_dark)
        }

        // These two calls undo the error colours and background that showError applies.
        this.headerContainer?.setBackgroundColor(ContextCompat.getColor(this, R.color.authent_covea_activation_header_dark))
        this.titleContainer?.setBackgroundResource(R.drawable.authent_covea_activation_header)

        // Listen to the next back stack change only once
        this.supportFragmentManager.addOnBackStackChangedListener( object : FragmentManager.OnBackStackChangedListener
        {
            // The listener removes itself on its first callback and does nothing else.
            override fun onBackStackChanged()
            {
                this@ActivationActivity.supportFragmentManager.removeOnBackStackChangedListener(this)
            }
        })

        // If going back to a previous state
        if (nextState.ordinal < previousState.ordinal)
        {
            // The method returns right after popping, so no title, icon or tracking update happens
            // on this path.
            this.supportFragmentManager.popBackStack()
            return
        }

        // For equal states (a repeated TEMPORARY_PASSWORD or CONCLUSION), the title, icon,
        // fragment and tracking below all run again.
        this.updateTitleForState(nextState)
        this.updateIconForState(nextState)

        val listTypeSite = ArrayList<String>()
        listTypeSite.add("authentification")
        listTypeSite.add("authent")

        // Depending on the next state, show a different fragment
        when (nextState)
        {
            /*****************************************************************************************************************************************
             * STEP : Temporary password
             */
            State.TEMPORARY_PASSWORD ->
            {
                // Added on top of the current fragment in the same container, without a back-stack
                // entry.
                val fragment = ActivationTemporaryPasswordFragment.newInstance(collaborator)
                this.supportFragmentManager.beginTransaction().add(R.id.authent_covea_activation_container, fragment,"authentification.covea.activation.ActivationTemporaryPasswordFragment" ).commit()

                // For example, route MIGRATION gives envoi_mdp_temporaire_courrier_migration,
                // while TEMPORARY_PASSWORD_ACTIVATION matches no case and keeps the bare prefix.
                var str_s = "envoi_mdp_temporaire_courrier"
                when (this.route)
                {
                    Route.PASSWORD_FORGOTTEN -> str_s = str_s + "_oubli_mdp"
                    Route.ACTIVATION -> str_s = str_s + "_activation"
                    Route.MIGRATION -> str_s = str_s + "_migration"
                    Route.ACCOUNT_BLOCKED -> str_s = str_s + "_compte_bloque"
                    else -> {}
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, str_s, null, listTypeSite)
            }

            /*****************************************************************************************************************************************
             * STEP : Select canal
             */
            State.SELECTION_CANAL ->
            {
                // Added on top of the welcome fragment's successor in the step container, with no
                // back-stack entry.
                this.supportFragmentManager
                        .beginTransaction()
                        .add( R.id.authent_covea_activation_container,
                            ActivationSelectCanalFragment.newInstance(this.moyensCom, this.collaborator),
                            "authentification.covea.activation.ActivationSelectCanalFragment"  )
                        .commit()

                var str_s = "envoi_code_pin_sms"
                when (this.route)
                {
                    Route.PASSWORD_FORGOTTEN -> str_s = str_s + "_oubli_mdp"
                    Route.ACTIVATION -> str_s = str_s + "_activation"
                    Route.MIGRATION -> str_s = str_s + "_migration"
                    Route.ACCOUNT_BLOCKED -> str_s = str_s + "_compte_bloque"
                    else -> {}
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, str_s, null, listTypeSite)
            }

            /*****************************************************************************************************************************************
             * STEP : Fill code OTP
             */
            State.FILL_CODE_OTP ->
            {
                // Passes the values stored by setOtpOut and setMoyenCom, so they must be set
                // before advance reaches this state or nulls are handed to the fragment.
                ViewAnimations.replaceFragment(this.supportFragmentManager, R.id.authent_covea_activation_container,
                        ActivationFillCodeOtpFragment.newInstance(this.otpOut, this.moyenCom, false),
                        ActivationFillCodeOtpFragment::class.java.name,
                        true )

                var str_s = "saisie_code_pin"
                when (this.route)
                {
                    Route.PASSWORD_FORGOTTEN -> str_s = str_s + "_oubli_mdp"
                    Route.ACTIVATION -> str_s = str_s + "_activation"
                    Route.MIGRATION -> str_s = str_s + "_migration"
                    Route.ACCOUNT_BLOCKED -> str_s = str_s + "_compte_bloque"
                    else -> {}
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, str_s, null, listTypeSite)
            }

            /*****************************************************************************************************************************************
             * STEP : New password
             */
            State.NEW_PASSWORD ->
            {
                // Throws a NullPointerException if idAccount was neither in the intent nor set
                // through setIdAccount.
                ViewAnimations.replaceFragment(
                        this.supportFragmentManager,
                        R.id.authent_covea_activation_container,
                        ActivationNewPasswordFragment.newInstance(this.idAccount!!),
                        ActivationNewPasswordFragment::class.java.name,
                        true)

                var str_s = "creation_mdp"
                when (this.route)
                {
                    Route.PASSWORD_FORGOTTEN -> str_s = str_s + "_oubli_mdp"
                    Route.ACTIVATION -> str_s = str_s + "_activation"
                    Route.MIGRATION -> str_s = str_s + "_migration"
                    Route.ACCOUNT_BLOCKED -> str_s = str_s + "_compte_bloque"
                    else -> {}
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, str_s, null, listTypeSite)
            }

            /*****************************************************************************************************************************************
             * STEP : Confirm password
             */
            State.CONFIRM_PASSWORD ->
            {
                // The login may be null when the intent did not carry it. newPassword comes from
                // setNewPassword.
                ViewAnimations.replaceFragment(
                        this.supportFragmentManager,
                        R.id.authent_covea_activation_container,
                        ActivationConfirmPasswordFragment.newInstance(this.login, this.idAccount!!, this.newPassword),
                        "authentification.covea.activation.ActivationConfirmPasswordFragment",
                        true)

                var str_s = "confirmation_personnalisation_mdp"
                when (this.route)
                {
                    Route.PASSWORD_FORGOTTEN -> str_s = str_s + "_oubli_mdp"
                    Route.ACTIVATION -> str_s = str_s + "_activation"
                    Route.MIGRATION -> str_s = str_s + "_migration"
                    Route.ACCOUNT_BLOCKED -> str_s = str_s + "_compte_bloque"
                    else -> {}
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, str_s, null, listTypeSite)
            }

            /*****************************************************************************************************************************************
             * STEP : Conclusion
             */
            State.CONCLUSION ->
            {
                // Hiding the back button, combined with goBack ignoring CONCLUSION, leaves the
                // user no way back from the final step.
                val backButton = this.backButton

                backButton?.visibility = View.GONE

                ViewAnimations.replaceFragment(
                        this.supportFragmentManager,
                        R.id.authent_covea_activation_container,
                        ActivationConclusionFragment.newInstance(this.newPassword),
                        "authentification.covea.activation.ActivationConclusionFragment",
                        true)

                // For example, route CREATE_PASSWORD_ACTIVATION matches no suffix case, so the
                // event is just felicitation_connexion.
                var str_s = "felicitation_connexion"
                when (this.route)
                {
                    Route.PASSWORD_FORGOTTEN -> str_s = str_s + "_oubli_mdp"
                    Route.ACTIVATION -> str_s = str_s + "_activation"
                    Route.MIGRATION -> str_s = str_s + "_migration"
                    Route.ACCOUNT_BLOCKED -> str_s = str_s + "_compte_bloque"
                    else -> {}
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, str_s, null, listTypeSite)
            }

            /*****************************************************************************************************************************************
             * STEP : Login
             */
            State.LOGIN ->
            {
            }

            else ->
            {
            }
        }
    }

    // Sets the header title for a step from string resources parsed with Html.fromHtml, so markup
    // in them is rendered. Any state-route pair without a case leaves the previous title in place.
    private fun updateTitleForState(state: State)
    {
        when (state)
        {
            State.LOGIN ->
            {
            }

            /*****************************************************************************************************************************************
             * STEP : Temporary password
             */

            State.TEMPORARY_PASSWORD ->
            {
                // Only these two routes change the title. The others keep the title set earlier
                // from the route.
                when (this.route)
                {
                    Route.TEMPORARY_PASSWORD_BLOCKED -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_account_blocked_title))
                    Route.TEMPORARY_PASSWORD_ACTIVATION -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_account_activation_title))
                    else -> {}
                }
            }

            /*****************************************************************************************************************************************
             * STEP : Select canal
             */
            State.SELECTION_CANAL ->
            {
                when (this.route)
                {
                    Route.PASSWORD_FORGOTTEN -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_password_forgotten_title))
                    Route.ACTIVATION -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_account_activation_title))
                    Route.MIGRATION -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_maj_title))
                    Route.ACCOUNT_BLOCKED -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_account_blocked_title))
                    else -> {}
                }
            }

            /*****************************************************************************************************************************************
             * STEP : Fill code OTP
             */
            State.FILL_CODE_OTP ->
            {
                // Formats the chosen channel's valeur into the title, so setMoyenCom has to run
                // before this step.
                this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_code_otp_title, this.moyenCom?.valeur))
            }

            /*****************************************************************************************************************************************
             * STEP : New password
             */
            State.NEW_PASSWORD ->
            {
                // Both the plain and the CREATE_PASSWORD migration routes use the migration
                // wording.
                if (this.route == Route.CREATE_PASSWORD_MIGRATION || this.route == Route.MIGRATION)
                    this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_new_password_migration_title))
                else
                    this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_new_password_title))
            }

            /*****************************************************************************************************************************************
             * STEP : Confirm password
             */
            State.CONFIRM_PASSWORD ->
            {
                this.titleView?.text = Html.fromHtml(getString(R.string.authent_covea_activation_confirm_password_title))
            }

            /*****************************************************************************************************************************************
             * STEP : Conclusion
             */
            State.CONCLUSION ->
            {
                // Each base route and its CREATE_PASSWORD variant share one conclusion message.
                when (this.route)
                {
                    Route.PASSWORD_FORGOTTEN, Route.CREATE_PASSWORD_FORGOTTEN -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_conclusion_reinitialisation))
                    Route.ACTIVATION, Route.CREATE_PASSWORD_ACTIVATION -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_conclusion_activation))
                    Route.MIGRATION, Route.CREATE_PASSWORD_MIGRATION -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_conclusion_maj))
                    Route.ACCOUNT_BLOCKED, Route.CREATE_PASSWORD_BLOCKED -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_conclusion_debloque))
                    else -> {}
                }
            }

            else ->
            {
            }
        }
    }

    // Picks the header icon for a step. NEW_PASSWORD and CONFIRM_PASSWORD share the same icon.
    private fun updateIconForState(state: State)
    {
        when (state)
        {
            State.LOGIN ->
            {
            }

            /*****************************************************************************************************************************************
             * STEP : Temporary password
             */

            State.TEMPORARY_PASSWORD ->
            {
                this.imageView?.setImageResource(R.drawable.ic_cle_light)
            }

            /*****************************************************************************************************************************************
             * STEP : Select canal
             */
            State.SELECTION_CANAL ->
            {
                this.imageView?.setImageResource(R.drawable.ic_account_light)
            }

            /*****************************************************************************************************************************************
             * STEP : Fill code OTP
             */
            State.FILL_CODE_OTP ->
            {
                this.imageView?.setImageResource(R.drawable.ic_mobile_light)
            }

            /*****************************************************************************************************************************************
             * STEP : New password
             */
            State.NEW_PASSWORD ->
            {
                this.imageView?.setImageResource(R.drawable.ic_lock_open_light)
            }

            /*****************************************************************************************************************************************
             * STEP : Confirm password
             */
            State.CONFIRM_PASSWORD ->
            {
                this.imageView?.setImageResource(R.drawable.ic_lock_open_light)
            }

            /*****************************************************************************************************************************************
             * STEP : Conclusion
             */
            State.CONCLUSION ->
            {
                this.imageView?.setImageResource(R.drawable.ic_succes_light)
            }

            else ->
            {
            }
        }
    }

    /**
     * Update the title depending on the route.
     */
    private fun updateTitleForRoute()
    {
        // Gives the title shown before any advance. ACTIVATION, ACCOUNT_BLOCKED and the activation
        // or blocked temporary-password routes have no case, so the layout's own title stays.
        when (this.route)
        {
            Route.LOGIN -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_login_title))
            Route.PASSWORD_FORGOTTEN, Route.TEMPORARY_PASSWORD -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_password_forgotten_title))
            Route.MIGRATION, Route.TEMPORARY_PASSWORD_MIGRATION -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_maj_title))
            Route.CREATE_PASSWORD_FORGOTTEN, Route.CREATE_PASSWORD_ACTIVATION, Route.CREATE_PASSWORD_BLOCKED -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_new_password_title))
            Route.CREATE_PASSWORD_MIGRATION -> this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_activation_new_password_migration_title))
            else -> {}
        }
    }

    // Routes without a case, such as ACTIVATION and ACCOUNT_BLOCKED, keep the icon defined in the
    // layout.
    private fun updateIconForRoute()
    {
        when (this.route)
        {
            Route.LOGIN ->
            {
                this.imageView?.setImageResource(R.drawable.ic_account_light)
            }
            Route.MIGRATION ->
            {
                this.imageView?.setImageResource(R.drawable.ic_account_light)
            }
            Route.PASSWORD_FORGOTTEN ->
            {
                this.imageView?.setImageResource(R.drawable.ic_reinitialise_light)
            }
            Route.TEMPORARY_PASSWORD, Route.TEMPORARY_PASSWORD_MIGRATION ->
            {
                this.imageView?.setImageResource(R.drawable.ic_cle_light)
            }
            Route.CREATE_PASSWORD_FORGOTTEN, Route.CREATE_PASSWORD_ACTIVATION, Route.CREATE_PASSWORD_BLOCKED, Route.CREATE_PASSWORD_MIGRATION ->
            {
                this.imageView?.setImageResource(R.drawable.ic_lock_open_light)
            }
            else ->
            {
            }
        }
    }

    // Switches the status bar, header, title background and icon to the error look without
    // changing the state. The next transitionTo restores the normal colours but not the icon,
    // which only updateIconForState resets.
    override fun showError(errorType : ErrorType, codeOTP : String)
    {
        // Update the status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            this.window.statusBarColor = ContextCompat.getColor(this, R.color.authent_covea_error_header_dark)

        this.imageView?.setImageResource(R.drawable.ic_erreur_light)

        this.headerContainer?.setBackgroundColor(ContextCompat.getColor(this, R.color.authent_covea_error_header_dark))
        this.titleContainer?.setBackgroundResource(R.drawable.authent_covea_error_header)

        when (errorType)
        {
            ErrorType.CODE_OTP_BLOQUE ->
            {
                // Uses the resend-limit message. The tracking name is trop_code_pin_envoye plus
                // the route suffix, for example trop_code_pin_envoye_activation.
                this.titleView?.text = Html.fromHtml(getString(R.string.authent_covea_error_code_otp_resend))

                val listTypeSite = ArrayList<String>()
                listTypeSite.add("authentification")
                listTypeSite.add("authent")

                var str_s = "trop_code_pin_envoye"
                when (this.route)
                {
                    Route.PASSWORD_FORGOTTEN -> str_s = str_s + "_oubli_mdp"
                    Route.ACTIVATION -> str_s = str_s + "_activation"
                    Route.MIGRATION -> str_s = str_s + "_migration"
                    Route.ACCOUNT_BLOCKED -> str_s = str_s + "_compte_bloque"
                    else -> {}
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, str_s, null, listTypeSite)
            }
            ErrorType.CODE_OTP_ERRONE ->
            {
                // Formats the code the user entered into the error title.
                this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_error_code_otp, codeOTP))

                val listTypeSite = ArrayList<String>()
                listTypeSite.add("authentification")
                listTypeSite.add("authent")

                var str_s = "code_pin_incorrect"
                when (this.route)
                {
                    Route.PASSWORD_FORGOTTEN -> str_s = str_s + "_oubli_mdp"
                    Route.ACTIVATION -> str_s = str_s + "_activation"
                    Route.MIGRATION -> str_s = str_s + "_migration"
                    Route.ACCOUNT_BLOCKED -> str_s = str_s + "_compte_bloque"
                    else -> {}
                }

                MaafApp.trackEvent(MaafApp.HitType.PAGE, str_s, null, listTypeSite)
            }
            ErrorType.CODE_OTP_EXPIRE ->
            {
                // Changes only the title and sends no tracking event, unlike the other two error
                // types.
                this.titleView?.text = Html.fromHtml(this.getString(R.string.authent_covea_error_code_otp_expired))
            }
        }
    }
}
