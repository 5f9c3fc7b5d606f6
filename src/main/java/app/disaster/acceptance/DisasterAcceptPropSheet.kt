/*
 * Shows a sheet that asks the user to confirm a compensation proposal for a claim, then sends the
 * acceptance through a view model. onCreateView inflates the layout into rootView. onViewCreated
 * then builds the message from the formatted amount and the optional damage description, wires the
 * three buttons and starts collecting view model events. Confirming shows a loading indicator and
 * calls sendProposition. The collected event hides the indicator and then runs onValid and closes,
 * shows a technical error popup and stays open, or shows an info popup and closes. User actions
 * and popups are reported through the tracking helpers.
 */
package app.disaster.acceptance

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.disaster.message.AppHelpersKt.formatAmount
import app.disaster.message.AppHelpersKt.trackClickEvent
import app.disaster.message.AppHelpersKt.trackPageView
import com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PropositionIndemnisation
import com.brarivex.maafetmoi.R

class DisasterAcceptPropSheet(
    private val refSinistre: String,
    private val prop: PropositionIndemnisation,
    val onValid: () -> Unit
) : HiltBaseFragment() {
    // The fragment manager rebuilds the sheet with this constructor after a rotation or a process
    // restore. Its claim, proposal and onValid are then gone, so onCreate closes it.
    constructor() : this("", PropositionIndemnisation(null, null, null, null, null, null, null), {})

    /**
     * Set in onCreateView, which runs before onViewCreated, so the lookups there can read it.
     */
    private lateinit var rootView: View
    /**
     * Assigned in onViewCreated; the click handlers and event branches use it, and they only run
     * after that point.
     */
    private lateinit var baseActivity: BaseActivity
    /**
     * The viewModels delegate creates one instance per fragment and keeps it across configuration
     * changes.
     */
    private val viewModel: DisasterPropositionViewModel by viewModels()

    companion object

    // Reacts to the outcome of the proposition submission.
    private fun observeEvents() {
        // Bound to the view lifecycle, this collection is suspended while the view is below
        // STARTED and is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect { event ->
                when (event) {
                    is DisasterPropositionViewModel.ProposalEvent.Submitted -> {
                        baseActivity.dismissLoading()
                        // The caller's callback runs first, and only then is the sheet dismissed.
                        onValid()
                        dismiss()
                    }

                    is DisasterPropositionViewModel.ProposalEvent.TechnicalError -> {
                        baseActivity.dismissLoading()
                        // This branch does not dismiss, so the sheet stays open and the user can
                        // confirm again.
                        baseActivity.showIndispoPopup(
                            TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "SendPropositionIndem"
                        )
                    }

                    is DisasterPropositionViewModel.ProposalEvent.AlreadySubmitted -> {
                        baseActivity.dismissLoading()
                        baseActivity.showInfoPopup(
                            getString(R.string.disaster_error_already_submit_title),
                            getString(R.string.disaster_error_already_submit_content)
                        )
                        // Tracked after the popup is shown and before the sheet closes, like the
                        // locked case below.
                        trackPageView("ird", "popup_erreur_enregistrement_proposition_deja_enregistre")
                        dismiss()
                    }

                    is DisasterPropositionViewModel.ProposalEvent.Locked -> {
                        baseActivity.dismissLoading()
                        baseActivity.showInfoPopup(
                            getString(R.string.disaster_error_blocked_title),
                            getString(R.string.disaster_error_blocked_content)
                        )
                        trackPageView("ird", "popup_erreur_enregistrement_dossier_verrouille")
                        dismiss()
                    }

                    else -> Log.d("DisasterAcceptProp", "Unknown event")
                }
            }
        }
    }

    private fun onCloseClicked(view: View) {
        trackClickEvent("ird", "popup_acceptation_proposition_gag", "btn_propo_gag_accepter_croix")
        dismiss()
    }

    private fun onConfirmClicked(view: View) {
        trackClickEvent("ird", "popup_acceptation_proposition_gag", "btn_propo_gag_accepter_confirmer")
        submitProposition()
    }

    private fun onNoClicked(view: View) {
        trackClickEvent("ird", "popup_acceptation_proposition_gag", "btn_propo_gag_accepter_annuler")
        dismiss()
    }

    private fun submitProposition() {
        baseActivity.showLoading(getString(R.string.loading_request))
        // No result is returned here; the outcome arrives later as one of the events handled in
        // observeEvents.
        viewModel.sendProposition(baseActivity.sinistreWs, refSinistre, prop)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host activity is not a BaseActivity.
        baseActivity = requireActivity() as BaseActivity
        val btnYes = rootView.findViewById<ConstraintLayout>(R.id.disaster_detail_accept_proposition_yes_btn)
        val btnNo = rootView.findViewById<ConstraintLayout>(R.id.disaster_detail_accept_proposition_no_btn)
        val closeSheet = rootView.findViewById<View>(R.id.disaster_detail_accept_proposition_sheet_close)
        val sheetContent = rootView.findViewById<TextView>(R.id.disaster_detail_accept_proposition_sheet_content)

        // The message reads as the formatted sentence, then an optional parenthesised description,
        // then a period and the advisor notice.
        val message = StringBuilder().apply {
            append(
                getString(
                    R.string.disaster_detail_accept_proposition_sheet_content,
                    formatAmount(prop.montantProposition)
                )
            )
            // Appended only when the description is neither null nor empty; for example, the
            // description "toiture" adds " (toiture)" just before the final period.
            prop.descriptionDommage?.takeIf { it.isNotEmpty() }?.let {
                append(" (${prop.descriptionDommage})")
            }
            append(".")
            append(" Votre conseiller va être informé et vous réglera dans les prochains jours.")
        }.toString()
        sheetContent.text = message

        closeSheet.setOnClickListener { onCloseClicked(it) }
        btnYes.setOnClickListener { onConfirmClicked(it) }
        btnNo.setOnClickListener { onNoClicked(it) }
        // Collection starts only once a view exists, so events from the view model are handled
        // while this view lives.
        observeEvents()
        trackPageView("ird", "popup_acceptation_proposition_gag")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        rootView = inflater.inflate(R.layout.disaster_detail_accept_proposition_sheet, container, false)
        return rootView
    }
}
