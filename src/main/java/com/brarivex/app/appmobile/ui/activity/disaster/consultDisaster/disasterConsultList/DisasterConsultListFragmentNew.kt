/*
 * Shows the client's list of claims along with a contact block and a button to declare a new
 * claim. onCreate reads optional supervision values from the arguments. onCreateView inflates the
 * layout and, when online, shows a loader and asks ConsultDisasterViewModel for the claims.
 * onViewCreated then attaches the observers and the click handlers. Claims arriving through
 * viewModel.sinistres are sorted and bound to a DisasterConsultAdapter, and error events from
 * viewModel.events open a closable popup; the loader is dismissed on both paths.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList

import app.util.AgenceListUtil
import android.animation.LayoutTransition
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.SinistreNew
import com.brarivex.app.appmobile.data.model.supervision.`in`.SupervisionMessage
import com.brarivex.maafetmoi.R
import com.urbanairship.UAirship
import app.disaster.consult.DisasterConsultAdapter
import app.disaster.consult.DisasterConsultListHiltFragment
import pelsadex.PelsaDexIntroFragment
import com.urbanairship.analytics.CustomEvent
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.supervision.SupervisionReporter
import app.disaster.message.IntentLauncher
import app.disaster.message.AppHelpersKt.trackClickEvent
import app.disaster.message.AppHelpersKt.uppercaseFirst

class DisasterConsultListFragmentNew : DisasterConsultListHiltFragment() {

    /**
     * Scoped to this fragment through viewModels(), so the requested claims outlive view
     * recreation as long as the fragment itself lives.
     */
    private val viewModel: ConsultDisasterViewModel by viewModels()

    /**
     * Assigned in onCreateView; every view lookup goes through it, so the methods that use it may
     * only run after onCreateView.
     */
    private lateinit var rootView: View

    /**
     * Filled from the arguments in onCreate and handed to SupervisionReporter; it stays null when
     * the key is absent.
     */
    private var supervisionMessages: ArrayList<SupervisionMessage>? = null
    /**
     * Stays 0 when the arguments carry no supervision date.
     */
    private var supervisionDate = 0L

    /**
     * Bound in initOngoingViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerviewOngoing: RecyclerView

    private lateinit var ongoingHeaderArrow: ImageView

    private lateinit var ongoingHeader: ConstraintLayout

    // updates the recyclerview content with sinistre linked to the policy
    private fun setupOngoingAdapter(list: List<SinistreNew>, view: RecyclerView) {
        // A new layout manager and a new adapter are built on every call, so each emitted list
        // fully replaces the previous content.
        view.layoutManager = LinearLayoutManager(requireContext())
        val adapter = DisasterConsultAdapter(list) { item ->
            Log.d("DisasterConsultList", "on click $item")
            // Items whose detailAccessible is false are only logged, and the click does nothing
            // else.
            if (item.detailAccessible) {
                val args = Bundle()
                // The whole item is passed serialized under "SoSinistre" to the
                // "DisasterDetailMainFragment" action.
                args.putSerializable("SoSinistre", item)
                dashboardActivity.executeAction("DisasterDetailMainFragment", args)
            }
        }
        // Delays restoring scroll position until the adapter actually has items.
        adapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        view.adapter = adapter
    }

    private fun initOngoingViews() {

        recyclerviewOngoing = rootView.findViewById(R.id.disaster_list_ongoing_content)

        ongoingHeader = rootView.findViewById(R.id.disaster_list_ongoing_header)

        ongoingHeaderArrow = rootView.findViewById(R.id.disaster_list_ongoing_header_arrow)

        // Bound to the view lifecycle, so updates stop when the view is destroyed. A null value is
        // ignored, which leaves the loader showing.
        viewModel.sinistres.observe(viewLifecycleOwner) { disasterListNew ->
            Log.d("DisasterConsultList", "disasterListNew $disasterListNew")
            if (disasterListNew != null) {
                // An empty list reveals the screen without touching the visibility of the ongoing
                // block.
                if (disasterListNew.isEmpty()) {
                mainActivity.dismissLoading()
                rootView.findViewById<View>(R.id.disaster_list_screen).visibility =
                    View.VISIBLE
                } else {
                // The list stays hidden until the view model reports loaded, even when items are
                // present.
                recyclerviewOngoing.visibility =
                    if (viewModel.loaded) View.VISIBLE else View.GONE

                    // Copies the emission into a fresh mutable list that is then sorted and bound.
                    // For example, three claims make the ongoing block visible and give an adapter
                    // holding three rows.
                    val ongoingList = mutableListOf<SinistreNew>()
                    disasterListNew.forEach {
                    ongoingList.add(it)
                    }

                // If there is at least 1 policy in the filtered list, display the ongoing block, otherwise hide it
                rootView.findViewById<View>(R.id.disaster_list_ongoing).visibility =
                    if (ongoingList.isNotEmpty()) View.VISIBLE else View.GONE
                AgenceListUtil.sortByOccurrenceDate(ongoingList)
                setupOngoingAdapter(ongoingList, recyclerviewOngoing)

                    mainActivity.dismissLoading()
                    rootView.findViewById<View>(R.id.disaster_list_screen).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    // format contact infos using transversals data
    private fun bindContactInfo() {
        // Both fields prefer the claim follow-up advisor whenever it is non-null, even if its text
        // is empty. The general advisor is used only when its text is non-empty; otherwise the
        // layout's default text remains.
        val societaire = MaafApp.getSocietaire()
        val tvDisasterContact = rootView.findViewById<TextView>(R.id.tvDisasterContact)
        val tvDisasterContactMention = rootView.findViewById<TextView>(R.id.tvDisasterContactMention)
        // Horaires
        if (societaire.getTelConseillerSuiviSinistre() != null) {
            tvDisasterContact.text = uppercaseFirst(
                societaire.getTelConseillerSuiviSinistre().getHoraires()
            )
        } else if (!societaire.getTelConseiller().getHoraires().isNullOrEmpty()) {
            tvDisasterContact.text = uppercaseFirst(
                societaire.getTelConseiller().getHoraires()
            )
        }
        // Mention
        if (societaire.getTelConseillerSuiviSinistre() != null) {
            tvDisasterContactMention.text = societaire.getTelConseillerSuiviSinistre().getMention()
        } else if (!societaire.getTelConseiller().getMention().isNullOrEmpty()) {
            tvDisasterContactMention.text = societaire.getTelConseiller().getMention()
        }
    }

    // request the list of sinistres associated to the client
    private fun loadSinistres() {
        // When offline, no request is made and no loader is shown.
        if (!mainActivity.isNetworkAvailable) {
            mainActivity.showNetworkUnavailable()
        } else {
            mainActivity.resetTimeout()
            // This loader stays up until the sinistres observer or the error event dismisses it.
            mainActivity.showLoading(getString(R.string.loading_request))
            viewModel.requestNewSinistres(mainActivity.sinistreWs)
        }
    }

    private fun setClickListeners() {
        rootView.findViewById<ConstraintLayout>(R.id.disaster_list_contactus_btn)
            .setOnClickListener { onContactClick(it) }
        rootView.findViewById<ConstraintLayout>(R.id.btnDisasterDeclare)
            .setOnClickListener { onDeclareClick(it) }
    }

    // Listener for the contact block starts phone call
    private fun onContactClick(view: View) {
        // The analytics event is sent before dialing, whatever number is chosen.
        trackClickEvent("", "liste_sinistres", "bt_appel_conseiller_sinistre")
        val societaire = MaafApp.getSocietaire()
        val customNumber = MaafApp.getClientNumber()
        Log.d("DisasterConsultList", "Societaire: $societaire custom: $customNumber")
        val currentSocietaire = MaafApp.getSocietaire()
        // Uses the same priority as bindContactInfo: the follow-up advisor first, then the general
        // advisor if its number is non-empty, and finally the fixed number below.
        if (currentSocietaire.getTelConseillerSuiviSinistre() != null) {
            mainActivity.dialPhone(currentSocietaire.getTelConseillerSuiviSinistre().getNumero())
        } else if (!currentSocietaire.getTelConseiller().getNumero()
                .isNullOrEmpty()
        ) {
            mainActivity.dialPhone(currentSocietaire.getTelConseiller().getNumero())
        } else {
            mainActivity.dialPhone("0100000000")
        }
    }

    // declare sinistre listener starts declare sinistre process
    private fun onDeclareClick(view: View) {
        trackClickEvent("", "liste_sinistres", "bt_declarer_un_sinistre")
        // Starts the declaration flow by navigating to the intro fragment's tag with an empty
        // second argument.
        dashboardActivity.navigateTo(PelsaDexIntroFragment.getFragmentTag(), "")
    }

    private fun observeSupervisionMessages() {
        // Each emission triggers a report built from the supervision values read in onCreate.
        viewModel.messages.observe(viewLifecycleOwner) { messages ->
            SupervisionReporter.report(supervisionMessages, supervisionDate, mainActivity)
        }
    }

    override fun onResume() {
        super.onResume()
        // The title and the screen tracking are reapplied on every resume, including when coming
        // back from the detail screen.
        IntentLauncher.setTitle(mainActivity, getString(R.string.my_disaster_title))
        UAirship.shared().analytics.trackScreen("Liste_sinistre")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so rootView is already set; the observers here receive the
        // claims requested in loadSinistres.
        initOngoingViews()
        observeSupervisionMessages()
        setClickListeners()
        bindContactInfo()
        // Airship tag
        UAirship.shared().analytics.addEvent(
            CustomEvent.newBuilder("tag_liste_sinistre").build()
        )
        // The CHANGING transition animates size changes of the container when child visibility
        // toggles.
        rootView.findViewById<LinearLayoutCompat>(R.id.disaster_list_screen).layoutTransition.apply {
            enableTransitionType(LayoutTransition.CHANGING)
        }

        // Observe one-shot UI events (e.g. error notifications) from the ViewModel.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collected in the view's lifecycle scope, so collection is cancelled when the view is
            // destroyed.
            viewModel.events.collect { event ->
                when (event) {
                    is ConsultDisasterViewModel.UiEvent.ShowErrorNotification -> {
                        // The popup's third argument embeds the error code and message alongside
                        // the user-facing text.
                        mainActivity.showIndispoPopupClosable(
                            TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "Sinistre_consultListSinistresClient - ErrorCode: ${event.error.code}" +
                                " - ErrorDescription: ${event.error.message}"
                        )
                        // hide loading screen
                        mainActivity.dismissLoading()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no Bundle was set. newInstance always sets one, so both
        // keys are optional.
        val args = requireArguments()
        if (args.containsKey("KEY_BUNDLE_SUPERVISION_DATE_DISASTER")) {
            supervisionDate = args.getLong("KEY_BUNDLE_SUPERVISION_DATE_DISASTER")
        }
        if (args.containsKey("KEY_BUNDLE_SUPERVISION_DISASTER")) {
            // The cast is unchecked; a value of another type under this key fails here at runtime.
            supervisionMessages =
                args.getSerializable("KEY_BUNDLE_SUPERVISION_DISASTER") as ArrayList<SupervisionMessage>?
        }
        // The background color is applied once per fragment creation, not on each resume.
        dashboardActivity.onFragmentChanged(R.color.color_ui_background_secondary)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.disaster_fragment_consult_list_new, container, false)
        // The request is issued on every view creation, for example when returning from the back
        // stack, not only on the first one.
        loadSinistres()
        return rootView
    }

    companion object {

        fun newInstance(): DisasterConsultListFragmentNew {
            // Provides an empty arguments Bundle so that requireArguments in onCreate succeeds.
            return DisasterConsultListFragmentNew().apply { arguments = Bundle() }
        }
    }
}
