/*
 * A bottom sheet that collects the other party's coordinates for one requested proof and sends
 * them through the view model. When the view is created it starts collecting the view model's
 * results and asks for the insurers at the claim's date. Typing a five-character postal code asks
 * for that code's communes. The list of insurers is kept in the sheet, because submit uses it to
 * turn the insurer's label typed by the user back into its value. Loading is shown on submit and
 * hidden by the first result collected, which then ends the sheet or shows an error.
 */
package app.disaster.justificatif

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.disaster.message.ResultStatus
import app.util.DataState
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.CompanieAssurance
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.CoordonneesJustificatif
import com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel.CoordinateViewModel
import com.brarivex.maafetmoi.R
import kotlinx.coroutines.launch
import java.util.Date

/**
 * A requested proof of category C: the coordinates of the other party (name, address, insurer,
 * its policy and claim numbers), sent with the proof's number and code. The insurers offered are
 * those known at the claim's date; the communes those of the postal code typed.
 */
class CoordinateSheet(
    private val popupTitle: String,
    private val dateSurvenance: Date,
    private val refSinistre: String,
    private val numeroJustificatif: Int,
    private val codeJustificatif: String,
    val onValid: () -> Unit
) : HiltBottomSheetBase() {
    // The fragment manager rebuilds the sheet with this constructor after a rotation or a process
    // restore. Its proof and onValid are then gone, so onCreate closes it.
    constructor() : this("", Date(), "", 0, "", {})

    /**
     * Scoped to this sheet, so the view model lives as long as the fragment, not the host
     * activity.
     */
    private val viewModel: CoordinateViewModel by viewModels()
    private lateinit var rootView: View
    private lateinit var baseActivity: BaseActivity
    /**
     * Empty until the insurers' request succeeds; until then submit sends whatever text is typed
     * in the insurer field.
     */
    private var companies: List<CompanieAssurance> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.disaster_detail_coordinate_sheet, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a BaseActivity, or this cast throws.
        baseActivity = requireActivity() as BaseActivity
        rootView.findViewById<TextView>(R.id.disaster_detail_coordinate_sheet_title).text = popupTitle
        rootView.findViewById<View>(R.id.disaster_detail_coordinate_sheet_close).setOnClickListener { dismiss() }
        rootView.findViewById<View>(R.id.disaster_detail_coordinate_sheet_btn).setOnClickListener { submit() }
        rootView.findViewById<EditText>(R.id.disaster_detail_coordinate_sheet_postal_code)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // Only a length of exactly five asks for communes. Fewer or more characters send
                // nothing, and coming back to five (for example deleting and retyping the last
                // digit) asks again.
                override fun afterTextChanged(s: Editable?) {
                    if (s?.length == 5) loadCommunes(s.toString())
                }
            })
        // Both coroutines run in the view's lifecycle scope, so they stop when the view is
        // destroyed.
        observeEvents()
        loadCompanies()
    }

    private fun loadCompanies() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Date.time gives the claim date in milliseconds since the epoch. On any status but
            // SUCCESS the insurer field gets no suggestions.
            val result = viewModel.getListAssurances(baseActivity.sinistreWs, dateSurvenance.time)
            if (result.status == ResultStatus.SUCCESS) {
                companies = result.data.orEmpty()
                rootView.findViewById<AutoCompleteTextView>(R.id.disaster_detail_coordinate_sheet_company)
                    .setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, companies.map { it.label }))
            }
        }
    }

    private fun loadCommunes(codePostal: String) {
        // getContentIfNotHandled yields each result once, so a state delivered again to the
        // observer does not rebuild the city suggestions.
        viewModel.getCommunes(MaafApp.getClientNumber(), codePostal).observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { state ->
                if (state.status == DataState.Status.SUCCESS) {
                    rootView.findViewById<AutoCompleteTextView>(R.id.disaster_detail_coordinate_sheet_city)
                        .setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, state.data.orEmpty()))
                }
            }
        }
    }

    /**
     * Trimmed, so a field holding only spaces is sent as an empty string.
     */
    private fun text(id: Int) = rootView.findViewById<TextView>(id).text.toString().trim()

    private fun submit() {
        // The label must match exactly, case included. If it matches no insurer, the typed text
        // itself is sent as the insurer.
        val companyLabel = text(R.id.disaster_detail_coordinate_sheet_company)
        // Every field is sent as typed; the sheet checks none of them before sending.
        val coordonnees = CoordonneesJustificatif(
            adresse = text(R.id.disaster_detail_coordinate_sheet_address),
            codePostal = text(R.id.disaster_detail_coordinate_sheet_postal_code),
            commune = text(R.id.disaster_detail_coordinate_sheet_city),
            nomPrenomRaisonSociale = text(R.id.disaster_detail_coordinate_sheet_name),
            numeroPoliceAssurance = text(R.id.disaster_detail_coordinate_sheet_policy),
            numeroSinistre = text(R.id.disaster_detail_coordinate_sheet_claim),
            societeAssurance = companies.firstOrNull { it.label == companyLabel }?.value ?: companyLabel
        )
        // Stays shown until observeEvents collects the next result.
        baseActivity.showLoading(getString(R.string.loading_request))
        viewModel.sendCoordinate(baseActivity.sinistreWs, refSinistre, numeroJustificatif, codeJustificatif, coordonnees)
    }

    private fun observeEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Every result, success or error, first hides the loading shown by submit.
            viewModel.uiEvents.collect { event ->
                baseActivity.dismissLoading()
                when (event) {
                    CoordinateViewModel.UiEvent.Success -> {
                        // The caller is told before the sheet closes.
                        onValid()
                        dismiss()
                    }
                    CoordinateViewModel.UiEvent.AlreadyProcessed -> {
                        baseActivity.showInfoPopup(
                            getString(R.string.disaster_error_already_submit_title),
                            getString(R.string.disaster_error_already_submit_content)
                        )
                        // Already processed: the popup explains it and the sheet closes, since
                        // sending again would not help.
                        dismiss()
                    }
                    CoordinateViewModel.UiEvent.Refused -> {
                        baseActivity.showInfoPopup(
                            getString(R.string.disaster_error_blocked_title),
                            getString(R.string.disaster_error_blocked_content)
                        )
                        // Refused: the popup explains it and the sheet closes as well.
                        dismiss()
                    }
                    is CoordinateViewModel.UiEvent.ShowErrorNotification ->
                        baseActivity.showIndispoPopup(
                            TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "Sinistre_justificatifsDemandes - ErrorCode: ${event.error.code}"
                        )
                }
            }
        }
    }
}
