/*
 * Shows the confirmation screen once a claim declaration has been recorded, using the result held
 * in the view model shared with the activity. onCreateView inflates the layout and keeps its root;
 * onViewCreated then records analytics, plays the success animation and calls one bind method per
 * section, each reading a single field of viewModel.sinistreMrh to fill it or hide it. Buttons in
 * those sections start external activities (browser, SMS, dialer) or a bottom sheet, and most of
 * them record a click hit through trackDeclaration. Every way out (toolbar close icon, back press,
 * the vehicle declaration button) goes through restartDeclaration, which pops the flow's back
 * stack and resets the shared view model.
 */
package app.disaster.declare

import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.activityViewModels

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textview.MaterialTextView
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.AssistanceMRH
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.ConseilMRH
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.ContactConseiller
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.IntroAssistance
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel.DisplayTarget
import com.brarivex.maafetmoi.R
import com.brarivex.maafuiandroid.buttons.ButtonMaafSecondary
import com.brarivex.maafuiandroid.card.ListItemMaaf
import com.brarivex.maafuiandroid.custom.IntroductionMaaf
import com.urbanairship.UAirship

import com.urbanairship.analytics.CustomEvent as AnalyticsEvent
import listener.OnBackPressedListener
import unnamed.PelsaDexExtensionsKt.addSimpleDeclareMenu
import unnamed.PelsaDexExtensionsKt.applyBulletedText
import unnamed.PelsaDexExtensionsKt.openPelsaDex
import app.disaster.message.IntentLauncher

/**
 * Back presses delivered through OnBackPressedListener lead to restartDeclaration, the same exit
 * as the toolbar close icon.
 */
class DisasterConfirmationFragment : DisasterConfirmationFragmentBase(), OnBackPressedListener {

    companion object {
        /**
         * Takes no arguments: everything shown is read from the activity-scoped view model, so
         * that model must already hold the declaration result when this fragment is displayed.
         */
        fun newInstance(): DisasterConfirmationFragment {
            return DisasterConfirmationFragment()
        }
    }

    /**
     * Assigned in onCreateView and read by every bind method; the lifecycle runs onCreateView
     * before onViewCreated, so the lookups there find the inflated views.
     */
    private lateinit var rootView: View
    /**
     * These view fields are only assigned in onViewCreated; being lateinit, reading any of them
     * before then throws.
     */
    private lateinit var introduction: IntroductionMaaf
    private lateinit var confirmationIcon: ImageView
    private lateinit var nextStepLayout: LinearLayoutCompat
    private lateinit var vehicleLayout: LinearLayoutCompat
    private lateinit var assistanceLayout: LinearLayoutCompat
    private lateinit var constatLayout: LinearLayoutCompat
    private lateinit var questionLayout: LinearLayoutCompat

    // Shared with the hosting activity
    private val viewModel: PelsaDexViewModel by activityViewModels()


    /**
     * Builds the advice text from string resources, appending extra lines according to the flags
     * in mrh, and hides the whole section when mrh is null.
     */
    private fun bindQuestionSection(mrh:ConseilMRH?) {
        val layout = rootView.findViewById<LinearLayoutCompat>(R.id.disaster_declare_sinistre_question)
        val declarationSinistreQuestionContent = rootView.findViewById<MaterialTextView>(R.id.declaration_sinistre_question_content_1)
        val declarationSinistrePrePlainteButton = rootView.findViewById<ButtonMaafSecondary>(R.id.declaration_sinistre_question_button)

        // Example: a tenant (locataire true, locationVacance false, urlPlainte null) gets parts
        // 1+2+3+4 as bulleted text and the pre-complaint button is set to GONE.
        var conseil = (getString(R.string.disaster_declare_sinister_question_content_1)
                + getString(R.string.disaster_declare_sinister_question_content_2)
                + getString(R.string.disaster_declare_sinister_question_content_3))
        applyBulletedText(declarationSinistreQuestionContent, conseil)
        mrh?.let{
            if (it.locataire) {
                conseil = conseil + getString(R.string.disaster_declare_sinister_question_content_4)
                applyBulletedText(declarationSinistreQuestionContent, conseil)
            }
            if (it.locationVacance) {
                conseil = conseil + getString(R.string.disaster_declare_sinister_question_content_5)
                applyBulletedText(declarationSinistreQuestionContent, conseil)
            }
            // When urlPlainte is present, the text is wrapped in a SpannableString and given
            // LinkMovementMethod so links inside it react to taps, then bulleted again from the
            // view's current text; the button is only made visible in this branch.
            it.urlPlainte?.let {
                conseil = conseil + getString(R.string.disaster_declare_sinister_question_content_6)
                declarationSinistreQuestionContent.text = SpannableString(conseil)
                declarationSinistreQuestionContent.movementMethod = LinkMovementMethod.getInstance()
                applyBulletedText(declarationSinistreQuestionContent, declarationSinistreQuestionContent.text)
                declarationSinistrePrePlainteButton.visibility = View.VISIBLE
                // Inside this listener "it" is the clicked view, not urlPlainte; the button opens
                // the fixed address passed here.
                declarationSinistrePrePlainteButton.setOnClickListener {
                    openPrePlainteUrl("https://www.pre-plainte-en-ligne.gouv.fr/", it)
                }
            } ?: run { declarationSinistrePrePlainteButton.visibility = View.GONE }
        } ?: run { layout.visibility = View.GONE }
    }

    /**
     * CATEGORY_BROWSABLE limits the ACTION_VIEW intent to activities that accept browsable links.
     * The click hit is recorded only after startActivity returns.
     */
    private fun openPrePlainteUrl(url:String, v:View) {
        val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        startActivity(intent)
        viewModel.trackDeclaration(
            label = "bt_pre_plainte",
            target= DisplayTarget.CONFIRMATION,
            type = MaafApp.HitType.CLICK
        )
    }

    /**
     * Shows the section only when a constat URL is present; the button then opens a fixed PDF
     * address rather than the value passed in.
     */
    private fun bindConstatSection(urlConstatDDE:String?) {
        val layout = rootView.findViewById<LinearLayoutCompat>(R.id.disaster_declare_sinistre_constat)
        val declarationSinistreConstatButton = rootView.findViewById<ButtonMaafSecondary>(
            R.id.declaration_sinistre_constat_button
        )
        urlConstatDDE?.let{
            layout.visibility = View.VISIBLE
            declarationSinistreConstatButton.setOnClickListener{
                openConstatPdf(it)
            }
        } ?: run { layout.visibility = View.GONE }
    }

    /**
     * ACTION_VIEW on an https URI lets the system pick a browser or PDF viewer; the click is
     * tracked after the launch.
     */
    private fun openConstatPdf(v:View) {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse("https://www.insurer.example/files/DOCUMENTS/Habitation/Autres_documents/constat_dde.pdf")
        startActivity(browserIntent)
        viewModel.trackDeclaration(
            label = "bt_constat_dde",
            target= DisplayTarget.CONFIRMATION,
            type = MaafApp.HitType.CLICK
        )
    }

    /**
     * Sets the section title from clos and shows, fills or hides the four next-step items
     * according to contactConseiller; email is inserted into the mail item text.
     */
    private fun bindNextSteps(clos:Boolean?, contactConseiller:ContactConseiller?, email:String) {
        val missingMailITem = rootView.findViewById<ListItemMaaf>(R.id.prochaines_etapes_mail)
        val missingLaptopItem = rootView.findViewById<ListItemMaaf>(R.id.prochaines_etapes_laptop)
        val missingInfoItem = rootView.findViewById<ListItemMaaf>(R.id.prochaines_etapes_info)
        val missingAdviserItem = rootView.findViewById<ListItemMaaf>(R.id.prochaines_etapes_conseiller)
        val titleSection = rootView.findViewById<MaterialTextView>(R.id.prochaines_etapes_section)

        // Only an explicit true selects the closed-claim title; false and null both give the
        // next-steps title.
        if (clos == true) {
            titleSection.text =  getString(R.string.disaster_declare_sinistre_clos_title)
        } else {
            titleSection.text =  getString(R.string.disaster_declare_next_step_title)
        }

        // The two closed cases (tempête, fuite) show mail, info and adviser items and hide the
        // laptop item, differing only in wording; EN_COURS shows mail, laptop and adviser and
        // hides info. Any other value, null included, leaves all four items as inflated.
        if (contactConseiller  == ContactConseiller.CLOS_TEMPETE) {
            Log.d("PelsaDexConf","contactConseiller = ContactConseiller.CLOS_TEMPETE")
            missingMailITem.setLabelText(getString(R.string.prochaines_etapes_mail_text,email))
            missingMailITem.visibility = View.VISIBLE
            missingLaptopItem.visibility = View.GONE
            missingInfoItem.setLabelText(getString(R.string.disaster_declare_sinister_maaf_info_tempete))
            missingInfoItem.visibility = View.VISIBLE
            missingAdviserItem.setLabelText(getString(R.string.disaster_declare_sinister_maaf_conseiller_tempete))
            missingAdviserItem.visibility = View.VISIBLE
        } else if (contactConseiller == ContactConseiller.CLOS_FUITE) {
            missingMailITem.setLabelText(getString(R.string.prochaines_etapes_mail_text,email))
            missingMailITem.visibility = View.VISIBLE
            missingLaptopItem.visibility = View.GONE
            missingInfoItem.setLabelText(getString(R.string.disaster_declare_sinister_maaf_info_fuite))
            missingInfoItem.visibility = View.VISIBLE
            missingAdviserItem.setLabelText(getString(R.string.disaster_declare_sinister_maaf_conseiller_fuite))
            missingAdviserItem.visibility = View.VISIBLE
        } else if (contactConseiller == ContactConseiller.EN_COURS) {
            missingMailITem.setLabelText(getString(R.string.prochaines_etapes_mail_text,email))
            missingMailITem.visibility = View.VISIBLE
            missingLaptopItem.setLabelText(getString(R.string.disaster_declare_sinister_maaf_laptop_autre))
            missingLaptopItem.visibility =View.VISIBLE
            missingInfoItem.visibility = View.GONE
            missingAdviserItem.setLabelText(getString(R.string.disaster_declare_sinister_maaf_conseiller_autre))
            missingAdviserItem.visibility = View.VISIBLE

        }
    }


    /**
     * The vehicle section and its button listener exist only when declarationAuto is true.
     */
    private fun bindVehicleSection(declarationAuto:Boolean) {
        val layout = rootView.findViewById<LinearLayoutCompat>(R.id.disaster_declare_sinistre_vehicule)
        val autoDeclareButton = rootView.findViewById<ButtonMaafSecondary>(R.id.declaration_sinistre_vehicule_button)
        if (declarationAuto) {
            layout.visibility = View.VISIBLE
            autoDeclareButton.setOnClickListener{
                onDeclareAutoClicked(it)
            }
        } else {
            layout.visibility = View.GONE
        }
    }

    /**
     * The current flow is popped and the view model reset before the new declaration is opened
     * from the dashboard activity, so the new flow does not start on top of the old screens or
     * with stale data.
     */
    private fun onDeclareAutoClicked(v:View) {

        restartDeclaration()
        openPelsaDex(getDashboardActivity())
        viewModel.trackDeclaration(
            "bt_decla_auto",
            DisplayTarget.CONFIRMATION,
            MaafApp.HitType.CLICK)
    }


    // Leaves the declaration flow and clears the shared view model
    private fun restartDeclaration() {
        // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry named "idPelsaDexNew" is removed
        // together with every entry above it.
        requireActivity().supportFragmentManager.popBackStack("idPelsaDexNew", 1)
        // Reset after popping, so the next declaration starts from an empty model.
        viewModel.reset()
    }

    private fun onNavigationClick(v:View) {
        restartDeclaration()
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to start the
     * call.
     */
    private fun dialPhone(number:String) {
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$number")
        startActivity(intent)
    }

    /**
     * Fills the support texts according to the assistance data and wires the SMS and call buttons;
     * a null assistanceMRH hides the whole section and wires nothing.
     */
    private fun bindAssistanceSection(assistanceMRH: AssistanceMRH?) {
        val layout = rootView.findViewById<LinearLayoutCompat>(R.id.disaster_declare_maaf_accompagnement)
        val accompagnementContent1 = rootView.findViewById<MaterialTextView>(
            R.id.maaf_accompagnement_1_content_1
        )
        val accompagnementContent2 = rootView.findViewById<MaterialTextView>(R.id
            .maaf_accompagnement_1_content_2)
        val psyContent = rootView.findViewById<MaterialTextView>(R.id.maaf_accompagnement_1_assistance_psy)
        val questionSection2 = rootView.findViewById<ButtonMaafSecondary>(R.id.maaf_accompagnement_2_button)
        val questionSection1 = rootView.findViewById<ButtonMaafSecondary>(R.id.maaf_accompagnement_1_button)


        assistanceMRH?.let {mrh ->
            mrh.introduction?.let {
                // Each of the four introduction values picks its own pair of strings; another
                // value keeps the texts from the layout, and a null introduction hides both texts.
                if (it == IntroAssistance.FUITE) {
                    accompagnementContent1.text = getString(R.string.disaster_declare_sinister_maaf_acc_1_content_1_fuite)
                    accompagnementContent2.text = getString(R.string.disaster_declare_sinister_maaf_acc_1_content_2_fuite)
                } else if (it == IntroAssistance.EFFRACTION) {
                    accompagnementContent1.text = getString(R.string.disaster_declare_sinister_maaf_acc_1_content_1_effraction)
                    accompagnementContent2.text = getString(R.string.disaster_declare_sinister_maaf_acc_1_content_2_effraction)
                } else if (it == IntroAssistance.OCCUPATION) {
                    accompagnementContent1.text = getString(R.string.disaster_declare_sinister_maaf_acc_1_content_1_occupation)
                    accompagnementContent2.text = getString(R.string.disaster_declare_sinister_maaf_acc_1_content_2_occupation)
                } else if (it == IntroAssistance.VITRES) {
                    accompagnementContent1.text = getString(R.string.disaster_declare_sinister_maaf_acc_1_content_1_vitre)
                    accompagnementContent2.text = getString(R.string.disaster_declare_sinister_maaf_acc_1_content_2_vitre)
                }
            } ?: run {
                accompagnementContent1.visibility = View.GONE
                accompagnementContent2.visibility = View.GONE
            }
            // With psychological assistance, a newline is appended to the second text when it is
            // visible, which separates it from the psy block shown below it.
            if (!mrh.assistancePsy) {
                psyContent.visibility = View.GONE
            } else {
                if (accompagnementContent2.visibility == View.VISIBLE) {
                    accompagnementContent2.setText(accompagnementContent2.getText().toString() + "\n")
                }
                psyContent.visibility = View.VISIBLE
            }
            // Both numbers are fixed here; the SMS button goes straight to the messaging app,
            // while the call button first opens a sheet offering two numbers.
            questionSection2.setOnClickListener{
                sendAssistanceSms("0600000000", it)
            }

            questionSection1.setOnClickListener{
                showAssistanceBottomSheet("0800000000","+33500000000", it)
            }
        } ?: run { layout.visibility = View.GONE }


    }

    /**
     * The smsto: scheme opens a messaging app with the recipient filled in; the hit is tracked
     * after the launch.
     */
    private fun sendAssistanceSms(assistanceSmsNumber:String,v:View) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("smsto:" + assistanceSmsNumber)
            startActivity(intent)

            viewModel.trackDeclaration(
                "bt_sms_assistance",
                target= DisplayTarget.CONFIRMATION,
                type = MaafApp.HitType.CLICK
            )

    }

    /**
     * Builds a bottom sheet offering the domestic and international numbers; the call-assistance
     * hit is tracked when the sheet opens, not when a number is dialed.
     */
    private fun showAssistanceBottomSheet(assistanceNumberFrance:String, assistanceNumberInternational:String, v:View) {
        val bottomSheet = BottomSheetDialog(requireContext())
        bottomSheet.setContentView(R.layout.assistance_bottom_sheet)
        val assistanceNumberFranceTextView = bottomSheet.findViewById<TextView>(R.id.assistance_subtitle_france_numero)
        val assistanceNumberInternationalTextView = bottomSheet.findViewById<TextView>(R.id.assistance_subtitle_international_numero)

        // findViewById on the dialog returns a nullable view after setContentView, so a missing
        // view simply gets no listener.
        assistanceNumberFranceTextView?.let {
            it.setOnClickListener {
                callFranceNumber(assistanceNumberFrance, it)
            }
        }
        assistanceNumberInternationalTextView?.let {
            it.setOnClickListener {
                callInternationalNumber(assistanceNumberInternational, it)
            }
        }

        bottomSheet.show()

        viewModel.trackDeclaration(
            "bt_appel_assistance",
            target= DisplayTarget.CONFIRMATION,
            type = MaafApp.HitType.CLICK
        )
    }

    private fun callFranceNumber(assistanceNumberFrance:String, v:View) {
        dialPhone(assistanceNumberFrance)
    }

    private fun callInternationalNumber(assistanceNumberInternational:String, v:View) {
        dialPhone(assistanceNumberInternational)
    }

    /**
     * The toolbar is configured on every start, so the title, close icon and listener are applied
     * again whenever the fragment comes back on screen.
     */
    override fun onStart() {
        super.onStart()
        setupToolbar()
    }

    private fun setupToolbar() {
        getMainActivity().also {
            IntentLauncher.setupToolbar(it, "Déclarer un sinistre habitation", R.drawable.ic_close_selector)
            val toolbar = it.getToolbar()
            // The navigation icon exits the flow through onNavigationClick, the same path as a
            // back press.
            toolbar.setNavigationOnClickListener { v: View-> onNavigationClick(v) }
        }


    }


    override fun onBackPressed() {
        restartDeclaration()
    }

    /**
     * Records the validation screen and the success event, then binds each section in turn from
     * viewModel.sinistreMrh.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addSimpleDeclareMenu(this)
        viewModel.trackDeclaration("ecran_validation")
        UAirship.shared().analytics
        .trackScreen("Declaration_sinistre_ird_confirmation")
        UAirship.shared().analytics
        .addEvent(AnalyticsEvent.newBuilder("tag_declaration_sinistre_ird_ok").build())

        Log.d("PelsaDexConf","result = ${viewModel.sinistreMrh}")
       val introduction = rootView.findViewById<IntroductionMaaf>(R.id.disaster_declare_confirme_introduction)
        // A null result or reference leaves the title ending in an empty reference rather than
        // "null".
        introduction.setIntroductionTitle("Votre déclaration de sinistre est enregistrée sous le numéro ${viewModel.sinistreMrh?.referenceSinistre?: ""}")

        Log.d("PelsaDexConf","la valeur ${viewModel}.sinistreMrh?.declarationAuto")
        confirmationIcon = introduction.rootView.findViewById<ImageView>(
            R.id.confirmationIcon
        )
        // The animated drawable is set first and then started, so the success animation plays once
        // the view is created.
        confirmationIcon.setImageResource(R.drawable.success_anim);
        val drawable = confirmationIcon.getDrawable();
        (drawable as Animatable).start();

        nextStepLayout = introduction.rootView.findViewById<LinearLayoutCompat>(R.id.disaster_declare_next_step)
        // A missing mail is passed as "", so the mail item still shows, with an empty address.
        bindNextSteps(viewModel.sinistreMrh?.clos,viewModel.sinistreMrh?.contactConseiller, viewModel.sinistreMrh?.mail?: "")

        vehicleLayout = introduction.rootView.findViewById<LinearLayoutCompat>(R.id.disaster_declare_sinistre_vehicule)
        // bindVehicleSection is only called with a result; without one, the vehicle section keeps
        // its inflated visibility.
        viewModel.sinistreMrh?.let { bindVehicleSection(it.declarationAuto) }

        assistanceLayout = introduction.rootView.findViewById<LinearLayoutCompat>(R.id.disaster_declare_maaf_accompagnement)
        // A null result or assistance gives null here, which hides the assistance section, and
        // likewise for the constat and question sections below.
        bindAssistanceSection(viewModel.sinistreMrh?.assistance)


        constatLayout = introduction.rootView.findViewById<LinearLayoutCompat>(R.id.disaster_declare_sinistre_constat)
        bindConstatSection(viewModel.sinistreMrh?.urlConstatDDE)

        questionLayout = introduction.rootView.findViewById<LinearLayoutCompat>(R.id.disaster_declare_sinistre_question)
        bindQuestionSection(viewModel.sinistreMrh?.conseil)

        this.introduction = introduction

        getMainActivity().setDevisCallback(this)
        // Records the confirmation display last, after every section has been bound.
        viewModel.trackDeclaration(
            target=DisplayTarget.CONFIRMATION
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(
            R.layout.disaster_fragment_decalre_new_confirmation,
            container,
            false
        )
        this.rootView = rootView

        return rootView
    }
}
