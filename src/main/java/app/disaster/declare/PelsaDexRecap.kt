/*
 * Shows the summary screen at the end of a multi-step home claim declaration and submits it. Each
 * step's answer comes from an activity-scoped PelsaDexViewModel, which it shares with the step
 * screens. In onViewCreated it fills three chapter containers with one row per recorded step, then
 * clears the per-step input state. Edit buttons, back presses and the toolbar arrow all cut the
 * recorded step history back to a target step and pop the back stack. Validation needs the
 * legal-mention box ticked and a network connection. The result comes back through the ViewModel's
 * event flow and leads to the confirmation or exclusion screen.
 */
package app.disaster.declare

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.ViewState
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.CodeRetour
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel
import com.brarivex.maafetmoi.R
import com.brarivex.maafuiandroid.buttons.ButtonBottomMaaf
import com.brarivex.maafuiandroid.buttons.ButtonMaafTertiary
import com.brarivex.maafuiandroid.custom.IntroductionMaaf
import com.brarivex.maafuiandroid.forms.MentionsMaaf
import unnamed.PelsaDexExtensionsKt.addDeclareMenu
import unnamed.PelsaDexExtensionsKt.openPelsaDexExclusion
import listener.OnBackPressedListener
import app.disaster.message.IntentLauncher
import widget.ContactDialog

/**
 * Also implements OnBackPressedListener, so back presses delivered through that interface go to
 * navigateBack like the toolbar arrow.
 */
internal class PelsaDexRecap : PelsaDexRecapBase(), OnBackPressedListener {

    /**
     * Scoped to the activity, so viewStates, conditions and saved answers are the ones written by
     * the earlier step screens, and truncation here changes what those screens see.
     */
    private val viewModel: PelsaDexViewModel by activityViewModels()

    /**
     * Set in onCreateView, which the fragment lifecycle runs before onViewCreated, where every
     * findViewById below reads it.
     */
    private lateinit var rootView: View

    // Chapter containers
    private lateinit var chapter1: LinearLayoutCompat
    private lateinit var chapter2: LinearLayoutCompat
    private lateinit var chapter3: LinearLayoutCompat

    // Views
    private lateinit var btnMentionLegal: ButtonMaafTertiary
    private lateinit var mentionAccepter: MentionsMaaf
    private lateinit var validationDecla: ButtonBottomMaaf

    /**
     * The title and toolbar listener are set again on each resume, so the up arrow always runs
     * navigateBack while this screen is shown.
     */
    override fun onResume() {
        super.onResume()

        IntentLauncher.setTitle(mainActivity, "Déclarer un sinistre habitation")
        mainActivity.toolbar.setNavigationOnClickListener { v -> handleNavigationClick(v) }
    }

    private fun handleNavigationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        navigateBack()
    }

    override fun onBackPressed() {
        navigateBack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        Log.d("PelsaDexRecap", "viewIdList= ${viewModel.viewStates}")
        Log.d("PelsaDexRecap", "currentSavedConditions = ${viewModel.conditions}")

        // Registers SCREEN_NAME as the ViewModel's current tag.
        viewModel.setCurrentTag(SCREEN_NAME)

        // The first lambda resets the ViewModel and the second records the quit-button tracking
        // hit.
        addDeclareMenu(this,
            { viewModel.reset() },
            {
                viewModel.trackDeclaration(
                    "bt_quitter_decla_ird",
                    PelsaDexViewModel.DisplayTarget.RECAP,
                    MaafApp.HitType.CLICK
                )
            }
        )

        chapter1 = rootView.findViewById(R.id.disaster_declare_recap_chapter1)
        chapter2 = rootView.findViewById(R.id.disaster_declare_recap_chapter2)
        chapter3 = rootView.findViewById(R.id.disaster_declare_recap_chapter3)

        // Chapter titles are taken by position from the first three navigation chapters; with no
        // navigation the layout's own title texts stay.
        viewModel.navigation?.let { navigation ->
            rootView.findViewById<TextView>(R.id.disaster_declare_recap_chapter1_title).text =
                navigation.chapters[0].title
            rootView.findViewById<TextView>(R.id.disaster_declare_recap_chapter2_title).text =
                navigation.chapters[1].title
            rootView.findViewById<TextView>(R.id.disaster_declare_recap_chapter3_title).text =
                navigation.chapters[2].title
        }

        btnMentionLegal = rootView.findViewById(R.id.btn_mention_legal)
        mentionAccepter = rootView.findViewById(R.id.mentions_maaf)
        validationDecla = rootView.findViewById(R.id.disaster_declare_recap_bottom_btn)

        val introMaaf = rootView.findViewById<IntroductionMaaf>(R.id.disaster_declare_recap_introduction)

        introMaaf.setIntroductionTitle("Voici le récapitulatif de votre déclaration")
        introMaaf.setIntroductionSubtitle("Prenez quelques instants pour vérifier toutes vos informations")

        mainActivity.setDevisCallback(this)

        buildChapterViews()

        observeEvents()

        btnMentionLegal.setOnClickListener { onLegalMentionClicked(it) }
        validationDecla.setOnClickListener { onValidationClicked(it) }

        // Records the display of the recap screen, with no button label or click hit type.
        viewModel.trackDeclaration(
            target = PelsaDexViewModel.DisplayTarget.RECAP
        )

        // Called after building the UI so the recap is populated first
        resetViewModelState()
    }

    /**
     * Records the tap, then opens the legal mentions screen by its navigation id with an empty
     * second argument.
     */
    private fun onLegalMentionClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.trackDeclaration(
            "bt_voir_mentions_legales",
            PelsaDexViewModel.DisplayTarget.RECAP,
            MaafApp.HitType.CLICK
        )

        dashboardActivity.navigateTo(
            "idPelsaDexMention",
            ""
        )
    }

    /**
     * Resets the step state held by the ViewModel.
     */
    private fun resetViewModelState() {
        // Step screen inputs
        viewModel.calendarLiveData.value = null
        viewModel.contactLiveData.value = null
        viewModel.textLiveData.value = null
        viewModel.phoneLiveData.value = null
        viewModel.mailLiveData.value = null
        viewModel.singleChoiceLiveData.value = null
        viewModel.multipleChoiceLiveData.value = null
        viewModel.uploadLiveData.value = null

        // Photos
        viewModel.mailFiles.clear()

        // ViewModel fields used by steps
        viewModel.contactResponse = null
        // Text-like fields return to empty strings while response objects return to null.
        viewModel.calendarResponse = null
        viewModel.currentText = ""
        viewModel.mailAddress = ""
        viewModel.selectedChoiceId = ""
        viewModel.phoneResponse = null
        viewModel.uploadResponse = null
    }

    /**
     * Submission only starts when the mention box is ticked; otherwise the box shows its error and
     * the screen scrolls to the end.
     */
    private fun onValidationClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        if (mentionAccepter.isChecked) {
            submitDeclaration()
        } else {
            mentionAccepter.setErrorShown(true)

            val scrollView = rootView.findViewById<NestedScrollView>(R.id.recap_scroll_view)
            // post defers the scroll to a later pass of the UI thread, after the error state has
            // been applied to the view.
            scrollView.post {
                scrollToBottom(scrollView)
            }
        }
    }

    private fun scrollToBottom(scrollView: NestedScrollView) {
        val lastChild = scrollView.getChildAt(0)
        // Content height minus viewport height is the bottom scroll offset; for example, a 2400 px
        // child in an 1800 px viewport scrolls to 600.
        val bottom = lastChild.height - scrollView.height

        scrollView.smoothScrollTo(0, bottom)
    }

    /**
     * When offline, only the notice is shown and no request is sent. When online, the loading
     * dialog stays up until handleViewModelEvent dismisses it on success or error.
     */
    private fun submitDeclaration() {
        if (!mainActivity.isNetworkAvailable()) {
            mainActivity.showNetworkUnavailable()
        } else {
            mainActivity.resetTimeout()
            mainActivity.showLoading(getString(R.string.loading_request))

            viewModel.requestDeclaration(mainActivity.sinistreWs, validation = true)
        }
    }

    /**
     * Walks viewStates in order and turns each step into a row, with a 16 dp spacer after it. The
     * row goes into the container matching its chapter. Mail and phone rows show the saved value
     * looked up by title label, other rows show the title label, and the "autre_contact" variants
     * get no row.
     */
    private fun buildChapterViews() {

        viewModel.viewStates.forEachIndexed { index, viewState ->

            // Mark this view as the current one
            viewModel.lastSavedFieldId = viewState.id

            val contactDialog = when (viewState.id) {

                "contact-mail" -> {
                    ContactDialog(
                        context = requireContext(),
                        subtitle = viewModel.getSavedMail(viewState.titleLabel),
                        header = viewState.topLabel
                    )
                }

                "autre_contact-mail" -> {
                    null
                }

                "contact-tel" -> {
                    ContactDialog(
                        context = requireContext(),
                        subtitle = viewModel.getSavedPhone(viewState.titleLabel),
                        header = viewState.topLabel
                    )
                }

                "autre_contact-tel" -> {
                    null
                }

                else -> {
                    ContactDialog(
                        context = requireContext(),
                        subtitle = viewState.titleLabel,
                        header = viewState.topLabel
                    )
                }
            }

            // Read right after being set to viewState.id, so each row's edit button captures its
            // own step id, not the final one.
            val navBackId = viewModel.lastSavedFieldId

            contactDialog?.run {
                rightBtnClickListener = { v ->
                    onModifyClicked(viewState, navBackId, v)
                }

                rightBtnContentDescription = "Modifier la réponse"

                // A divider is hidden on the last row of a chapter. In chapter 1 that is the row
                // before a chapter 2 step, and in chapter 2 the row before a chapter 3 step.
                if (viewState.chapter == 1) {

                    if (viewModel.viewStates[index + 1].chapter == 2) {
                        hideDivider()
                    }
                    chapter1.addView(this)
                    chapter1.addView(createSeparatorView())

                } else if (viewState.chapter == 2) {

                    if (viewModel.viewStates[index + 1].chapter == 3) {
                        hideDivider()
                    }

                    chapter2.addView(this)
                    chapter2.addView(createSeparatorView())
                } else {

                    // In the third chapter, the divider is hidden on the contact-mail row and on
                    // the last recorded step.
                    if (viewState.id == "contact-mail" || viewState.id == viewModel.viewStates.last().id) {
                        hideDivider()
                    }

                    chapter3.addView(this)
                    chapter3.addView(createSeparatorView())
                }
            }
        }
    }

    /**
     * The tracking label is built from the step's tag, so a tag "date" gives "bt_modifier_date".
     */
    private fun onModifyClicked(viewState: ViewState, navBackId: String, @Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.trackDeclaration(
            "bt_modifier_${viewState.tag}",
            PelsaDexViewModel.DisplayTarget.RECAP,
            MaafApp.HitType.CLICK
        )

        navigateToScreen(navBackId)
    }

    /**
     * Builds an empty full-width spacer whose height is 16 dp in pixels; at density 2.75 that is
     * 44 px.
     */
    private fun createSeparatorView(): View {

        val view = View(context)

        val height = 16

        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (height * view.context.resources.displayMetrics.density).toInt()
        )
        view.layoutParams = layoutParams

        return view
    }

    /**
     * Targets the last recorded step, so truncation removes nothing and only the back stack pop
     * takes effect.
     */
    private fun navigateBack() = navigateToScreen(viewModel.viewStates.last().id)

    /**
     * Keeps the history up to and including the first step with viewId and drops every later step
     * together with its saved condition. An unknown id leaves the history unchanged.
     */
    private fun truncateViewHistory(viewId: String) {

        Log.d("PelsaDexRecap", "navigateToViewWithId before viewIdList= ${viewModel.viewStates}")

        val index = viewModel.viewStates.indexOfFirst { it.id == viewId }
        if (index != -1) {

            // Update current view
            viewModel.changeCurrentStep(viewId, true)
            // Update current chapter
            viewModel.setCurrentChapter(viewModel.viewStates[index].chapter)

            // Removal runs from the end toward index + 1 so earlier positions stay valid. For
            // example, [a, b, c, d] with viewId b removes d, then c, leaving [a, b].
            for (i in viewModel.viewStates.size - 1 downTo index + 1) {
                Log.d("PelsaDexRecap", "navigateToViewWithId remove id = ${viewModel.viewStates[i]} ")
                viewModel.removeCondition(viewModel.viewStates[i].id)
                viewModel.viewStates.removeAt(i)
            }

            Log.d("PelsaDexRecap", "navigateToViewWithId after viewIdList= ${viewModel.viewStates}")
        }
    }

    private fun navigateToScreen(viewId: String) {
        Log.d("PelsaDexRecap", "navigateToDecalreScreen id = $viewId")

        truncateViewHistory(viewId)

        // Pops the back stack even when the id was not found and the history was left as it was.
        dashboardActivity.supportFragmentManager.popBackStack()
    }

    private fun observeEvents() {
        // Collection is tied to the view lifecycle and only runs while it is at least STARTED, so
        // events are not handled on a stopped or destroyed view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiEventFlow.collect { event ->
                handleViewModelEvent(event)
            }
        }
    }

    private fun handleViewModelEvent(event: PelsaDexViewModel.UiEvent) {
        when (event) {

            is PelsaDexViewModel.UiEvent.ValidationOk -> {
                mainActivity.dismissLoading()
                dashboardActivity.navigateTo("idPelsaDexConfirme", "")
            }

            is PelsaDexViewModel.UiEvent.ShowErrorNotification -> {

                Log.d(
                    "PelsaDexRecap",
                    "codeRetourEvent = ${event.codeRetour} et sinistre mrh= ${viewModel.sinistreMrh}"
                )

                // Any return code other than KO is reported as a technical error with its message.
                // A KO is reported only when a claim object is present, and a plain KO reports
                // nothing. In every case the exclusion screen opens and the loading dialog is
                // dismissed.
                if (event.codeRetour != CodeRetour.KO.toString()) {
                    mainActivity.sendTechnicalError("DeclasinIRD RECAPITULATIF - validateDecouverte - " + event.messageError)
                } else if (event.codeRetour == CodeRetour.KO.toString() && viewModel.sinistreMrh != null) {
                    mainActivity.sendTechnicalError("DeclasinIRD RECAPITULATIF - validateDecouverte - KO avec numéro de sinistre")
                }

                openPelsaDexExclusion(
                    dashboardActivity,
                    event.validation,
                    event.codeRetour
                )

                mainActivity.dismissLoading()
            }

            else -> Unit
        }
    }

    /**
     * Inflates without attaching to the container and keeps the root for the lookups in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.disaster_fragment_decalre_new_recap, container, false)
        return rootView
    }

    companion object {
        /**
         * Passed to setCurrentTag when the view is created.
         */
        private const val SCREEN_NAME = "ecran_recapitulatif"

        fun newInstance(): PelsaDexRecap = PelsaDexRecap()
    }
}
