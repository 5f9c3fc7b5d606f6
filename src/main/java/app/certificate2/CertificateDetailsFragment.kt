/*
 * Drives the screen where the user requests a certificate for one of their contracts. onCreate
 * reads the contract list, certificate type, title and optional contract filter from the
 * arguments, and onCreateView inflates the layout once and obtains the view model. onViewCreated
 * then binds views, registers view-model observers and builds one radio row per contract. Choosing
 * a contract can lead to a beneficiary list and then an exercise list, and certain certificate
 * codes show extra inputs: holiday-rental address and dates, a Madelin date range, an employer
 * name, or a free message. The selections held in fields decide when the validate button is
 * enabled, and they are gathered into a DemandeAttestationData on submit.
 */
package app.certificate2

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.contrat.BeneficiaryCertificate
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.AttestationsPourCeContrat
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.Beneficiaire
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.IdentifiantContrat
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ModeEnvoi
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.`in`.Adresse
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.`in`.DemandeAttestationData
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.app.appmobile.ui.widget.materialBetterSpinner.MaterialBetterSpinner
import com.brarivex.maafetmoi.R
import app.attestation.AttestationFragment
import app.chat.ChatPresenter
import app.datepicker.DatePickerFragment
import app.dialog.ErrorDialogFragment
import app.dialog.ErrorDialogListener
import app.contract.ui.ContractDetailListener
import app.ui.RadioGroupController
import app.util.DataState
import app.util.ConsumableEvent
import app.util.FocusHintHelper
import util.InputSanitizer
import app.util.UiUtils
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

@Suppress("DEPRECATION")
class CertificateDetailsFragment : AttestationFragment(), ChatPresenter.ChatView, ContractDetailListener {

    companion object {
        /**
         * A getter, so each access returns a new, argument-less instance.
         */
        val create: CertificateDetailsFragment
            get() = CertificateDetailsFragment()
    }

    /**
     * Assigned only in onCreateView the first time the layout is inflated, so every use goes
     * through a safe call.
     */
    private var viewModel7: CertificateViewModel? = null
    /**
     * Attached in onCreate and detached in onDestroy, so it lives for the whole fragment lifetime
     * rather than the view lifetime.
     */
    private var receiverRegistry: ChatPresenter? = null
    val fragmentTag: String = "CertificateDetailsPopcornFragment"
    /**
     * Argument keys read in onCreate: the serialized contract list, the certificate type code and
     * the toolbar title.
     */
    val certificateKey = "Certificate"
    val certificateTypeKey = "CertificateType"
    val certificateTypeStringKey = "CertificateTypeString"
    /**
     * When certificateType equals this code, the beneficiary list gains an extra "other person"
     * row and picking a real beneficiary asks for an employer name.
     */
    private val teleTravailType = "TELE_TRAVAIL"
    /**
     * Serves both as the display name of the synthetic beneficiary and as the value compared
     * against selectedBeneficiary.name to recognise that row later.
     */
    private val otherPersonLabel = "Une autre personne"

    /**
     * Kept across view recreation; onCreateView returns this same view when it is already set.
     */
    private var rootView: View? = null
    private var contractSelector: RadioGroupController? = null
    private var beneficiarySelector: RadioGroupController? = null
    private var periodSelector: RadioGroupController? = null
    private var validateButton: ButtonMediumMaaf? = null
    private var villegiatureStartInput: TextInputEditText? = null
    private var villegiatureEndInput: TextInputEditText? = null
    private var streetInput: TextInputEditText? = null
    private var postalCodeInput: TextInputEditText? = null
    private var villegiatureCommuneInput: MaterialBetterSpinner? = null
    private var periodLayout: TextInputLayout? = null
    private var invalidAddressLayout: TextInputLayout? = null
    private var beneficiaryLayout: LinearLayout? = null
    private var messageMoreLayout: LinearLayout? = null
    private var villegiatureLayout: LinearLayout? = null
    private var villegiaturePeriodLayout: LinearLayout? = null
    private var franceLayout: LinearLayout? = null
    /**
     * When this argument is present, showContracts skips every contract whose identifier differs
     * from the one passed.
     */
    val policyIdKey = "policyId"
    private var franceRadio: RadioButton? = null
    private var abroadLayout: LinearLayout? = null
    private var beneficiaryListLayout: LinearLayout? = null
    private var abroadRadio: RadioButton? = null
    private var advisorButton: ButtonMediumMaaf? = null
    private var exercicesLayout: LinearLayout? = null
    private var exercicesListLayout: LinearLayout? = null
    private var scrollView: ScrollView? = null
    private var messageMoreInput: AppCompatEditText? = null
    private var inflater: LayoutInflater? = null
    /**
     * Recreated on every click of the commune field, from the current communeSuggestions list.
     */
    private lateinit var communeAdapter: ArrayAdapter<String>
    /**
     * Contract list from the arguments; when null, showContracts builds no rows.
     */
    private var attestations: ArrayList<AttestationsPourCeContrat>? = null
    private var certificateType: String? = null
    private val certificateTypeLabels = CertificateTypeLabels()
    /**
     * One row per displayed contract, each tagged with its AttestationsPourCeContrat so that the
     * click handler can recover it.
     */
    private var contractViews: ArrayList<View> = ArrayList()
    private var beneficiaryViews: ArrayList<View>? = null
    /**
     * Replaced wholesale by setBeneficiaries each time the view model emits a new list.
     */
    private var beneficiaries: ArrayList<BeneficiaryCertificate> = ArrayList()
    private var exerciceViews: ArrayList<View>? = null
    /**
     * Filled by fetchCommunes and cleared when the postal code changes length; the adapter reads
     * it only when the commune field is clicked.
     */
    private var communeSuggestions: ArrayList<String> = ArrayList()
    private var title: String? = null
    private var contractFilter: IdentifiantContrat? = null
    /**
     * Current selections; submitAttestationRequest reads all of them, so each must be reset
     * whenever a new contract makes it irrelevant.
     */
    private var selectedAttestation: AttestationsPourCeContrat? = null
    private var selectedSynthese: SyntheseContrat? = null
    private var selectedBeneficiary: BeneficiaryCertificate? = null
    private var selectedExercice: String? = null
    private var selectedEmployer: String? = null
    /**
     * Despite the prefix, these six values hold the Madelin date range and bound each other's
     * pickers. Months are zero-based as in Calendar, so January is 0 and December is 11.
     */
    private var villegiatureStartYear: Int = 0
    private var villegiatureStartMonth: Int = 0
    private var villegiatureStartDay: Int = 0
    private var villegiatureEndYear: Int = 0
    private var villegiatureEndMonth: Int = 0
    private var villegiatureEndDay: Int = 0
    /**
     * Madelin range as dd/MM/yyyy text, seeded by setupMadelinDates, updated by the pickers and
     * sent as-is in the request.
     */
    private var madelinStartText: String? = null
    private var madelinEndText: String? = null

    /**
     * On every resume, restores the toolbar with the argument title, a close icon and a fixed
     * subtitle, then records a page-view event with two tags.
     */
    override fun onResume() {
        super.onResume()
        mainActivity.toolbar.visibility = View.VISIBLE
        mainActivity.setupToolbarNavigation(title, R.drawable.ic_action_close_24dp, 1)
        val toolbar = mainActivity.toolbar
        val subTitle = toolbar.findViewById<View>(R.id.textView_subTitleToolBar)
        val textView = subTitle as TextView
        textView.text = getString(R.string.certificate_contract_choose)
        textView.visibility = View.VISIBLE
        val tags = ArrayList<String>()
        tags.add("espace_client")
        tags.add("attestations")
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "attestations::liste_contrat_beneficiaire", "2", tags)
    }

    /**
     * bindViews must run first because the later setup calls read the bound fields. Observers are
     * registered before showContracts, which may auto-select a single contract and ask the view
     * model for beneficiaries.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        observeViewModel()
        showContracts()
        setupAdvisorButton()
        setupValidateButton()
        setupCountrySelectors()
        setupDateClicks()
        setupPostalCodeWatcher()
        setupCommuneInput()
    }

    /**
     * Every lookup goes through rootView; if it were null, all fields would stay null and later
     * safe calls would do nothing.
     */
    private fun bindViews() {
        val v = rootView
        villegiatureCommuneInput = v?.findViewById(R.id.etCertificateDetailsVillegiatureCommune)
        validateButton = v?.findViewById(R.id.btnCertiValidate)
        villegiatureStartInput = v?.findViewById(R.id.etCertificateVillegiatureDU)
        villegiatureEndInput = v?.findViewById(R.id.etCertificateVillegiatureAU)
        streetInput = v?.findViewById(R.id.etCertificateDetailsVillegiatureStreet)
        postalCodeInput = v?.findViewById(R.id.etCertificateDetailsVillegiaturePostalCode)
        periodLayout = v?.findViewById(R.id.viligiature_periode_lyt)
        invalidAddressLayout = v?.findViewById(R.id.viligiature_adresse_invalide_lyt)
        beneficiaryLayout = v?.findViewById(R.id.llCertificateDetailsBeneficiare)
        messageMoreLayout = v?.findViewById(R.id.llCertificateDetailsMessageMore)
        villegiatureLayout = v?.findViewById(R.id.llCertificateDetailsVillegiature)
        villegiaturePeriodLayout = v?.findViewById(R.id.llCertificateDetailsVillegiatuePeriode)
        franceLayout = v?.findViewById(R.id.ll_france)
        beneficiaryListLayout = v?.findViewById(R.id.llCertificateDetailsBeneficiareList)
        franceRadio = v?.findViewById(R.id.radio_btn_france)
        abroadLayout = v?.findViewById(R.id.ll_abroad)
        abroadRadio = v?.findViewById(R.id.radio_btn_abdroad)
        advisorButton = v?.findViewById(R.id.btn_villegiature_conseiller)
        exercicesLayout = v?.findViewById(R.id.llCertificateDetailsExercices)
        exercicesListLayout = v?.findViewById(R.id.llCertificateDetailsExercicesList)
        scrollView = v?.findViewById(R.id.svCertificateDetails)
    }

    /**
     * Registers three observers (info text, button label, beneficiary list), then computes the
     * send modes available for the contract list. When either deferred-postal mode is available
     * and no send is in progress, it refreshes the info text and shows its panel.
     */
    private fun observeViewModel() {
        val modeEnvoiInfoLayout = rootView?.findViewById<LinearLayout>(R.id.llCertificateDetailsModeEnvoiInfo)
        val modeEnvoiInfoText = rootView?.findViewById<TextView>(R.id.tvCertificateDetailsModeEnvoiInfo)
        // The resource id is force-unwrapped, so a null emission would throw.
        viewModel7?.getSendInfoRes()?.observe(viewLifecycleOwner) { resId ->
            if (modeEnvoiInfoText != null) modeEnvoiInfoText.text = getString(resId!!)
        }
        viewModel7?.getButtonTextRes()?.observe(viewLifecycleOwner) { resId ->
            validateButton?.text = getString(resId!!)
        }
        // Each emitted list replaces beneficiaries and their rows.
        viewModel7?.getBeneficiaryCertificates()?.observe(viewLifecycleOwner) { list ->
            setBeneficiaries(list!!)
            // The old rows are dropped before rebuilding, so repeated emissions do not stack
            // duplicate rows.
            beneficiaryViews = ArrayList()
            beneficiaryListLayout?.removeAllViews()
            showBeneficiaries()
        }
        // Runs once at view creation against the whole contract list, before any contract is
        // selected.
        viewModel7?.updateAvailableSendModes(attestations)
        if (viewModel7?.getPostalDifferedAutoAvailable()?.value == true || viewModel7?.getPostalDifferedAgencyAvailable()?.value == true) {
            if (viewModel7?.getSendInProgress()?.value == false) {
                viewModel7?.updateSendInfo(certificateType, attestations)
                modeEnvoiInfoLayout?.visibility = View.VISIBLE
            }
        }
        viewModel7?.updateButtonText(certificateType)
    }

    /**
     * Rebuilds the contract list from scratch, so calling it again does not duplicate rows.
     */
    private fun showContracts() {
        val container = rootView?.findViewById<ViewGroup>(R.id.llCertificateDetailsContractList)
        container?.removeAllViews()
        contractViews.clear()
        // index advances for every contract, including those later skipped by the filter; the
        // divider is hidden on the row whose index equals the full list size.
        var index = 0
        attestations?.forEach { contract ->
            index++
            val view = layoutInflater.inflate(R.layout.radio_button_item, null)
            val label = view.findViewById<TextView>(R.id.tvRadioButtonInfo)
            val label2 = view.findViewById<TextView>(R.id.tvRadioButtonInfo2)
            val label3 = view.findViewById<TextView>(R.id.tvRadioButtonInfo3)
            val divider = view.findViewById<View>(R.id.devider)
            val synthese = contract.syntheseContrat
            // Contracts without a synthesis or vignette still get a row, but keep the inflated
            // default texts; only the filter check below can skip a contract.
            if (synthese != null && synthese.vignetteContrat != null) {
                if (contractFilter != null && synthese.identifiantContrat != contractFilter) return@forEach
                val synth = contract.syntheseContrat!!
                label.text = getContractLabel(synth)
                val line2: CharSequence? = synth.vignetteContrat.ligne2
                if (line2 == null || line2.length == 0) {
                    label2.text = ""
                } else if (synth.typeContrat != "AUTO") {
                    label2.text = translateLigne(synth.vignetteContrat.ligne2)
                }
                // A fleet contract with zero or fewer vehicles always hides the second line,
                // whatever its text.
                if (synth.typeContrat == "FLOTTE" && synth.nombreVehicules <= 0) {
                    label2.visibility = View.GONE
                } else {
                    label2.visibility = if (label2.text.toString().isEmpty()) View.GONE else View.VISIBLE
                }
                val line3: CharSequence? = synth.vignetteContrat.ligne3
                if (line3 == null || line3.length == 0) {
                    label3.text = ""
                } else {
                    label3.text = translateLigne(synth.vignetteContrat.ligne3)
                    label3.visibility = View.VISIBLE
                }
            }
            view.tag = contract
            // setPadding takes raw pixels, not dp.
            view.setPadding(12, 0, 0, 0)
            if (attestations?.size == index) divider.visibility = View.GONE
            container?.addView(view)
            contractViews.add(view)
        }
        // The controller handles exclusive selection across the rows and calls the listener on a
        // user click.
        val selector = RadioGroupController(contractViews)
        contractSelector = selector
        selector.setListener { onContractClick(it) }
        // With exactly one row, it is selected and processed as if clicked, so the user goes
        // straight to the next step.
        if (contractViews.size == 1) {
            contractSelector?.selectView(contractViews[0])
            showSelected(contractViews[0])
        }
    }

    /**
     * Records the contract behind the row and decides the next step. A null view makes the cast
     * throw.
     */
    private fun showSelected(view: View?) {
        val attestation = view?.tag as AttestationsPourCeContrat
        selectedAttestation = attestation
        val modes: List<ModeEnvoi>? = attestation.listeModesEnvoi
        // A contract whose only send mode is deferred postal by agency marks a send as in progress
        // in the view model.
        if (modes != null && modes.size == 1) {
            if (modes[0]?.modeEnvoiDisponible == "POSTAL_DIFFERE_PAR_AGENCE") {
                viewModel7?.setSendInProgress(true)
            }
        }
        selectedSynthese = selectedAttestation?.syntheseContrat
        // The count is force-unwrapped, so the view model must have set a value by now. A
        // multi-beneficiary contract with at least one beneficiary disables validation, asks the
        // view model for beneficiaries and stops; the rows arrive through the observer.
        val beneficiaryCount = viewModel7?.getBeneficiaryCount(selectedAttestation)
        if (selectedAttestation?.isMultiBeneficiaires == true) {
            if (beneficiaryCount?.value!! > 0) {
                validateButton?.isEnabled = false
                beneficiaryLayout?.visibility = View.VISIBLE
                prepareBeneficiaries(selectedSynthese)
                updateMessageMore()
                return
            }
        }
        // Clears earlier beneficiary and exercise choices so that values from a previously
        // selected contract are not submitted.
        selectedBeneficiary = null
        selectedExercice = null
        beneficiaryLayout?.visibility = View.GONE
        // For LOCATION_VACANCES the enabled state is left as it is; onVillegiatureDateSet turns it
        // on once both dates are filled.
        if (selectedAttestation?.codeAttestation != "LOCATION_VACANCES") {
            validateButton?.isEnabled = true
        }
        showVillegiatureFields()
        updateMessageMore()
    }

    private fun onContractClick(view: View) {
        showSelected(view)
    }

    /**
     * Empties the beneficiary rows, then lets the view model build the list; showBeneficiaries
     * runs when that list is emitted.
     */
    private fun prepareBeneficiaries(synthese: SyntheseContrat?) {
        beneficiaryViews = ArrayList()
        beneficiaryListLayout?.removeAllViews()
        viewModel7?.buildBeneficiaryCertificates(synthese, selectedAttestation)
    }

    /**
     * Adds one row per beneficiary, plus a trailing "other person" row for the telework type, and
     * wires a new selection controller over them.
     */
    private fun showBeneficiaries() {
        val container = beneficiaryListLayout
        var index = 0
        beneficiaries.forEach { bene ->
            index++
            val view = layoutInflater.inflate(R.layout.radio_button_item, null)
            val label = view.findViewById<TextView>(R.id.tvRadioButtonInfo)
            val divider = view.findViewById<View>(R.id.devider)
            label.text = bene.name
            view.tag = bene
            view.setPadding(12, 0, 0, 0)
            if (beneficiaries.size == index) divider.visibility = View.GONE
            container?.addView(view)
            beneficiaryViews?.add(view)
        }
        if (teleTravailType == certificateType) {
            val view = layoutInflater.inflate(R.layout.radio_button_item, null)
            val label = view.findViewById<TextView>(R.id.tvRadioButtonInfo)
            val divider = view.findViewById<View>(R.id.devider)
            divider.visibility = View.GONE
            // The synthetic beneficiary wraps an empty Beneficiaire and is told apart from real
            // ones only by its name.
            val other = BeneficiaryCertificate(Beneficiaire(), otherPersonLabel)
            label.text = other.name
            view.tag = other
            view.setPadding(12, 0, 0, 0)
            container?.addView(view)
            beneficiaryViews?.add(view)
        }
        val selector = RadioGroupController(beneficiaryViews)
        beneficiarySelector = selector
        selector.setListener { onBeneficiarySelected(it) }
        val views = beneficiaryViews
        // A single row is auto-selected. For example, telework with an empty beneficiary list
        // yields only the "other person" row, which is selected at once.
        if (views != null && views.size == 1) {
            beneficiarySelector?.selectView(views[0])
            selectedBeneficiary = views[0]?.tag as BeneficiaryCertificate
            updateBeneficiarySelection()
        }
        beneficiaryLayout?.visibility = View.VISIBLE
    }

    private fun onBeneficiarySelected(view: View) {
        selectedBeneficiary = view.tag as BeneficiaryCertificate
        updateBeneficiarySelection()
    }

    /**
     * Decides what the chosen beneficiary still needs, in priority order: telework with a real
     * beneficiary needs an employer, holiday rental needs address and dates, and otherwise an
     * exercise may be required.
     */
    private fun updateBeneficiarySelection() {
        if (teleTravailType == certificateType && otherPersonLabel != selectedBeneficiary?.name) {
            setEmployerVisible(true)
            validateButton?.isEnabled = false
            return
        }
        if (selectedAttestation?.codeAttestation == "LOCATION_VACANCES") {
            showVillegiatureFields()
            validateButton?.isEnabled = false
            return
        }
        setEmployerVisible(false)
        // Exercises on the beneficiary's contract identifier take precedence. An empty list
        // enables validation at once, and a null list falls back to the contract's periode list.
        val exercices = selectedBeneficiary?.beneficiaire?.identifiantContrat?.exercices
        if (exercices != null) {
            if (!exercices.isEmpty()) {
                showExercices(exercices)
            } else {
                validateButton?.isEnabled = true
            }
        } else if (selectedAttestation?.periode == null || selectedAttestation?.periode?.size!! <= 0) {
            validateButton?.isEnabled = true
        } else {
            showExercices(selectedAttestation?.periode)
        }
    }

    /**
     * An empty or null list hides the exercise section. Otherwise it rebuilds one row per entry
     * from a copy of the list, and validation waits for onExerciceSelected.
     */
    private fun showExercices(exercices: List<String>?) {
        if (exercices == null || exercices.size <= 0) {
            exercicesLayout?.visibility = View.GONE
            return
        }
        exercicesLayout?.visibility = View.VISIBLE
        exerciceViews = ArrayList()
        exercicesListLayout?.removeAllViews()
        val copy = ArrayList<String>()
        exercices.forEach { copy.add(it) }
        var index = 0
        copy.forEach { name ->
            index++
            val view = layoutInflater.inflate(R.layout.radio_button_item, null)
            val label = view.findViewById<TextView>(R.id.tvRadioButtonInfo)
            val divider = view.findViewById<View>(R.id.devider)
            label.text = name
            view.tag = name
            view.setPadding(12, 0, 0, 0)
            if (copy.size == index) divider.visibility = View.GONE
            exercicesListLayout?.addView(view)
            exerciceViews?.add(view)
            // The controller is rebuilt after each row is added; the one built last covers every
            // row and is the one left in periodSelector.
            val selector = RadioGroupController(exerciceViews)
            periodSelector = selector
            selector.setListener { onExerciceSelected(it) }
        }
    }

    /**
     * Any exercise choice enables validation; the row tag is the exercise string itself.
     */
    private fun onExerciceSelected(view: View) {
        selectedExercice = view.tag as String
        validateButton?.isEnabled = true
    }

    private fun getContractLabel(synth: SyntheseContrat): String =
        if (synth.typeContrat == "AUTO") synth.vignetteContrat.ligne2 else synth.vignetteContrat.nomContrat

    /**
     * Maps a known household-composition code to its localized string, or returns the line
     * unchanged. For example, FAMILLE gives the text of contract_trf_famille, and any unknown code
     * is returned as given.
     */
    private fun translateLigne(ligne: String): String {
        var result: String? = null
        certificateTypeLabels.entries.forEach {
            if (ligne == it.key) result = getString(it.value)
        }
        return result ?: ligne
    }

    /**
     * Current calendar year minus one; used for the Madelin default range and sent with every
     * request.
     */
    private fun getPreviousYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR) - 1
    }

    private fun setupCountrySelectors() {
        franceRadio?.setOnClickListener { onFranceSelected(it) }
        abroadRadio?.setOnClickListener { onAbroadSelected(it) }
    }

    /**
     * France shows the address and period inputs and the validate button.
     */
    private fun onFranceSelected(view: View) {
        franceLayout?.visibility = View.VISIBLE
        villegiaturePeriodLayout?.visibility = View.VISIBLE
        abroadLayout?.visibility = View.GONE
        validateButton?.visibility = View.VISIBLE
    }

    /**
     * Abroad hides the address and period inputs and the validate button, leaving the advisor
     * button as the only way forward.
     */
    private fun onAbroadSelected(view: View) {
        abroadLayout?.visibility = View.VISIBLE
        franceLayout?.visibility = View.GONE
        villegiaturePeriodLayout?.visibility = View.GONE
        validateButton?.visibility = View.GONE
    }

    private fun setupAdvisorButton() {
        advisorButton?.setOnClickListener { onAdvisorClick(it) }
    }

    /**
     * Records a click event, then dials the fixed code through the activity.
     */
    private fun onAdvisorClick(view: View) {
        val tags = ArrayList<String>()
        tags.add("espace_client")
        tags.add("divers")
        tags.add("attestations")
        MaafApp.trackEventList(MaafApp.HitType.CLICK, "attestations::appeler_conseiller_location_etranger", "2", tags)
        mainActivity.dialPhone("3015")
    }

    private fun setupValidateButton() {
        validateButton?.setOnClickListener { onValidateClick(it) }
    }

    /**
     * Hides the keyboard, then routes: the telework "other person" row opens the callback popup,
     * holiday rental goes through validation first, and everything else is submitted directly.
     */
    private fun onValidateClick(view: View) {
        mainActivity.hideSoftKeyboard(messageMoreInput)
        if (teleTravailType == certificateType && selectedBeneficiary?.name == otherPersonLabel) {
            showTeleTravailPopup()
        } else if (selectedAttestation?.codeAttestation == "LOCATION_VACANCES") {
            validateVillegiature()
        } else {
            submitAttestationRequest()
        }
    }

    private fun setupCommuneInput() {
        villegiatureCommuneInput?.setOnClickListener { onCommuneInputClick() }
    }

    /**
     * Builds a new adapter from the current suggestions on each click. Removing the key listener
     * stops typing, so the commune can only come from the dropdown.
     */
    private fun onCommuneInputClick() {
        val adapter = ArrayAdapter(mainActivity, R.layout.spinner_custom_dropdown_item, communeSuggestions)
        communeAdapter = adapter
        villegiatureCommuneInput?.setAdapter(adapter)
        villegiatureCommuneInput?.keyListener = null
        villegiatureCommuneInput?.setOnItemClickListener { parent, _, position, _ -> onCommuneItemClick(parent, position) }
    }

    private fun onCommuneItemClick(parent: AdapterView<*>, position: Int) {
        villegiatureCommuneInput?.setText(parent.getItemAtPosition(position) as String)
    }

    /**
     * Needs the network; otherwise it shows the unavailable message and stops. The posted postal
     * code is the field text at call time.
     */
    private fun fetchCommunes() {
        if (!mainActivity.isNetworkAvailable()) {
            mainActivity.showNetworkUnavailable()
            return
        }
        viewModel7?.loadCities(MaafApp.getClientNumber(), postalCodeInput?.text.toString())
            ?.observe(viewLifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let { result ->
                    when (result.status) {
                        DataState.Status.SUCCESS -> {
                            mainActivity.dismissLoading()
                            // The list is replaced, not appended; a success without data leaves it
                            // empty.
                            communeSuggestions.clear()
                            result.data?.let { communeSuggestions.addAll(it) }
                        }
                        DataState.Status.ERROR -> mainActivity.dismissLoading()
                        DataState.Status.LOADING -> mainActivity.showLoading(getString(R.string.loading_request))
                        else -> {}
                    }
                }
            }
    }

    /**
     * Only an exact length of 5 triggers a lookup. Any other length clears the commune and the
     * suggestions, so a commune cannot stay paired with a changed postal code. For example, typing
     * 7500 clears, and the fifth digit triggers the fetch.
     */
    private fun setupPostalCodeWatcher() {
        postalCodeInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length == 5) fetchCommunes() else {
                    villegiatureCommuneInput?.setText("")
                    communeSuggestions.clear()
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun setupDateClicks() {
        villegiatureStartInput?.setOnClickListener { villegiatureStartInput?.let { input -> openVillegiatureDatePicker(input) } }
        villegiatureEndInput?.setOnClickListener { villegiatureEndInput?.let { input -> openVillegiatureDatePicker(input) } }
    }

    /**
     * Opens a picker at today's date with past dates disabled; the chosen date goes into whichever
     * field was clicked.
     */
    private fun openVillegiatureDatePicker(field: AppCompatEditText) {
        val picker = DatePickerFragment()
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentDay = calendar.get(Calendar.DAY_OF_MONTH)
        val args = Bundle()
        args.putInt("year", currentYear)
        args.putInt("month", currentMonth)
        args.putInt("day", currentDay)
        args.putBoolean("disablePast", true)
        picker.setArguments(args)
        picker.setOnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            onVillegiatureDateSet(field, view, year, monthOfYear, dayOfMonth)
        }
        picker.show(parentFragmentManager, "cardPickerDialog")
    }

    /**
     * The picker month is zero-based, hence the +1. For example, day 5 and month 0 become
     * 05/01/year. Validation is enabled once both fields hold text, whichever was set last; this
     * method never disables it.
     */
    private fun onVillegiatureDateSet(field: AppCompatEditText, view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val day = String.format("%02d", dayOfMonth)
        val month = String.format("%02d", monthOfYear + 1)
        field.setText("$day/$month/$year")
        val startText = villegiatureStartInput?.text
        if (startText != null && startText.length != 0) {
            val endText = villegiatureEndInput?.text
            if (endText != null && endText.length != 0) {
                validateButton?.isEnabled = true
            }
        }
    }

    /**
     * Runs on every selection of a LOI_MADELIN contract and resets the range to the whole previous
     * year, discarding dates picked earlier. It also sets the shared range fields to 1 January and
     * 31 December of that year, which the pickers use as their bounds.
     */
    private fun setupMadelinDates() {
        val madelinLayout = rootView?.findViewById<LinearLayout>(R.id.llCertificateDetailsMadelin)
        val madelinStartInput = rootView?.findViewById<AppCompatEditText>(R.id.etCertificateDetailsMadelinDu)
        val madelinEndInput = rootView?.findViewById<AppCompatEditText>(R.id.etCertificateDetailsMadelinAu)
        val previousYear = getPreviousYear()
        madelinStartText = "01/01/$previousYear"
        madelinEndText = "31/12/$previousYear"
        madelinStartInput?.setText(madelinStartText)
        madelinEndInput?.setText(madelinEndText)
        villegiatureStartYear = previousYear
        villegiatureStartMonth = 0
        villegiatureStartDay = 1
        villegiatureEndYear = previousYear
        villegiatureEndMonth = 11
        villegiatureEndDay = 31
        UiUtils.setWidgetTint(madelinStartInput, R.color.edit_text_color_state_list)
        UiUtils.setWidgetTint(madelinEndInput, R.color.edit_text_color_state_list)
        if (madelinStartInput != null) {
            madelinStartInput.setOnClickListener { openMadelinStartPicker(madelinStartInput) }
        }
        if (madelinEndInput != null) {
            madelinEndInput.setOnClickListener { openMadelinEndPicker(madelinEndInput) }
        }
        madelinLayout?.visibility = View.VISIBLE
    }

    /**
     * Opens at the current start date. The latest selectable date is the current end date, and
     * Calendar.getInstance keeps the current time of day on both bounds.
     */
    private fun openMadelinStartPicker(field: AppCompatEditText) {
        val picker = DatePickerFragment()
        val args = Bundle()
        args.putInt("year", villegiatureStartYear)
        args.putInt("month", villegiatureStartMonth)
        args.putInt("day", villegiatureStartDay)
        val maxDate = Calendar.getInstance()
        maxDate.set(Calendar.DAY_OF_MONTH, villegiatureEndDay)
        maxDate.set(Calendar.MONTH, villegiatureEndMonth)
        maxDate.set(Calendar.YEAR, villegiatureEndYear)
        args.putLong("dateMaxSelected", maxDate.timeInMillis)
        // Earliest selectable date: January 1st, three years back
        val minDate = Calendar.getInstance()
        minDate.set(Calendar.DAY_OF_MONTH, 1)
        minDate.set(Calendar.MONTH, 0)
        minDate.set(Calendar.YEAR, minDate.get(Calendar.YEAR) - 3)
        args.putLong("dateMinSelected", minDate.timeInMillis)
        picker.setArguments(args)
        picker.setOnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            onMadelinStartDateSet(field, view, year, monthOfYear, dayOfMonth)
        }
        picker.show(parentFragmentManager, "cardPickerDialog")
    }

    /**
     * Opens at the current end date. It allows dates from the current start up to now, so the
     * range cannot end in the future or before it starts.
     */
    private fun openMadelinEndPicker(field: AppCompatEditText) {
        val picker = DatePickerFragment()
        val args = Bundle()
        args.putInt("year", villegiatureEndYear)
        args.putInt("month", villegiatureEndMonth)
        args.putInt("day", villegiatureEndDay)
        args.putLong("dateMaxSelected", Calendar.getInstance().timeInMillis)
        val minDate = Calendar.getInstance()
        minDate.set(Calendar.DAY_OF_MONTH, villegiatureStartDay)
        minDate.set(Calendar.MONTH, villegiatureStartMonth)
        minDate.set(Calendar.YEAR, villegiatureStartYear)
        args.putLong("dateMinSelected", minDate.timeInMillis)
        picker.setArguments(args)
        picker.setOnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            onMadelinEndDateSet(field, view, year, monthOfYear, dayOfMonth)
        }
        picker.show(parentFragmentManager, "cardPickerDialog")
    }

    /**
     * Updates the start of the range. The end picker's lower bound follows the new value, and
     * madelinEndText is already set by setupMadelinDates, so validation is enabled.
     */
    private fun onMadelinStartDateSet(field: AppCompatEditText, view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        villegiatureStartYear = year
        villegiatureStartMonth = monthOfYear
        villegiatureStartDay = dayOfMonth
        val day = String.format("%02d", dayOfMonth)
        val month = String.format("%02d", monthOfYear + 1)
        madelinStartText = "$day/$month/$year"
        field.setText(madelinStartText)
        if (madelinEndText != null) {
            validateButton?.isEnabled = true
        }
    }

    /**
     * Updates the end of the range, which becomes the start picker's upper bound.
     */
    private fun onMadelinEndDateSet(field: AppCompatEditText, view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        villegiatureEndYear = year
        villegiatureEndMonth = monthOfYear
        villegiatureEndDay = dayOfMonth
        val day = String.format("%02d", dayOfMonth)
        val month = String.format("%02d", monthOfYear + 1)
        madelinEndText = "$day/$month/$year"
        field.setText(madelinEndText)
        if (madelinStartText != null) {
            validateButton?.isEnabled = true
        }
    }

    /**
     * Prepares the Madelin range for that code. The message field is shown only while agency
     * deferred postal is available, and the field reference is looked up at that point, so
     * messageMoreInput stays null until then.
     */
    private fun updateMessageMore() {
        if (selectedAttestation?.codeAttestation == "LOI_MADELIN") {
            setupMadelinDates()
        }
        if (viewModel7?.getPostalDifferedAgencyAvailable()?.value == true) {
            messageMoreInput = rootView?.findViewById(R.id.etCertificateDetailsMessageMore)
            UiUtils.setWidgetTint(messageMoreInput, R.color.edit_text_color_state_list)
            messageMoreLayout?.visibility = View.VISIBLE
            messageMoreInput?.let { FocusHintHelper.setupHintOnFocus(it, R.string.certificate_message_more) }
            return
        }
        messageMoreLayout?.visibility = View.GONE
    }

    /**
     * Only ever makes the holiday-rental sections visible; nothing here hides them when another
     * contract is chosen.
     */
    private fun showVillegiatureFields() {
        if (selectedAttestation?.codeAttestation == "LOCATION_VACANCES") {
            villegiatureLayout?.visibility = View.VISIBLE
            villegiaturePeriodLayout?.visibility = View.VISIBLE
            franceLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Checks in order: a complete address, both dates filled, a span of at most 3 by
     * monthsBetween, then start not after end. Reaching the end clears the period error and
     * submits. A reversed range gives a negative span, so it passes the duration check and is
     * caught by the order check.
     */
    private fun validateVillegiature() {
        if (!validateAddress()) return
        val startText = villegiatureStartInput?.text
        if (startText == null || startText.length == 0) return
        val endText = villegiatureEndInput?.text
        if (endText == null || endText.length == 0) return
        if (monthsBetween(villegiatureStartInput?.text.toString(), villegiatureEndInput?.text.toString()) > 3) {
            val message = activity?.resources?.getString(R.string.certificate_villegiature_more_than_3_months_text)
            val popupTitle = activity?.resources?.getString(R.string.certificate_villegiature_more_than_3_months_title)
            val closeLabel = activity?.resources?.getString(R.string.popup_close_btn)
            showLongStayPopup(message, popupTitle, closeLabel)
            return
        }
        val invalid = isStartAfterEnd(villegiatureStartInput?.text.toString(), villegiatureEndInput?.text.toString())
        if (invalid) {
            mainActivity.hideKeyboard(mainActivity)
            periodLayout?.error = activity?.resources?.getString(R.string.certificate_villegiature_invalid_date)
            return
        }
        periodLayout?.error = null
        submitAttestationRequest()
    }

    /**
     * A start equal to the end returns false, and so does a null parse result. Each call builds a
     * new SimpleDateFormat.
     */
    fun isStartAfterEnd(startStr: String, endStr: String): Boolean {
        val startDate = SimpleDateFormat("dd/MM/yyyy").parse(startStr)
        val endDate = SimpleDateFormat("dd/MM/yyyy").parse(endStr)
        return if (startDate != null && endDate != null) startDate.after(endDate) else false
    }

    /**
     * Reads every input, whether or not it was shown. Employer, street and postal code go through
     * InputSanitizer; the message and commune are sent as typed. When an input view is null, the
     * ?.text.toString() chain yields the text null rather than an empty string.
     */
    private fun submitAttestationRequest() {
        val employer = selectedEmployer?.let { InputSanitizer.sanitizeText(it) }
        val message = messageMoreInput?.text.toString()
        val villegiatureStart = villegiatureStartInput?.text.toString()
        val villegiatureEnd = villegiatureEndInput?.text.toString()
        val address = InputSanitizer.sanitizeText(streetInput?.text.toString())
        val postalCode = postalCodeInput?.text?.toString()?.let { InputSanitizer.sanitizePostalCode(it) }
        val commune = villegiatureCommuneInput?.text?.toString()
        // Arguments are positional and must match the DemandeAttestationData constructor order;
        // this fragment is passed as the second argument to open.
        open(
            DemandeAttestationData(
                certificateType,
                selectedAttestation,
                selectedBeneficiary,
                selectedExercice,
                employer,
                message,
                madelinStartText,
                madelinEndText,
                getPreviousYear(),
                villegiatureStart,
                villegiatureEnd,
                Adresse(address, postalCode, commune)
            ), this
        )
    }

    /**
     * Any empty street, postal code or commune sets a single error on the address layout and
     * returns false; a complete address clears that error.
     */
    private fun validateAddress(): Boolean {
        if (streetInput?.text.toString().length == 0 ||
            postalCodeInput?.text.toString().length == 0 ||
            villegiatureCommuneInput?.text.toString().length == 0) {
            invalidAddressLayout?.error = activity?.resources?.getString(R.string.certificate_villegiature_invalid_adress)
            return false
        }
        invalidAddressLayout?.error = null
        return true
    }

    /**
     * Visible mode shows the employer field and adds a watcher. The watcher enables validation and
     * stores the text while the field is non-empty, and disables it and stores an empty string
     * when cleared.
     */
    private fun setEmployerVisible(visible: Boolean) {
        val employerLayout = rootView?.findViewById<LinearLayout>(R.id.llCertificateEmployeur)
        val employerInput = rootView?.findViewById<AppCompatEditText>(R.id.etCertificateEmployeur)
        if (visible) {
            employerLayout?.visibility = View.VISIBLE
            employerInput?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                    if (s.length > 0) {
                        validateButton?.isEnabled = true
                        selectedEmployer = s.toString()
                    } else {
                        validateButton?.isEnabled = false
                        selectedEmployer = ""
                    }
                }
                override fun afterTextChanged(editable: Editable) {}
            })
        } else {
            employerLayout?.visibility = View.GONE
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touch. Confirm starts a callback request,
     * and cancel does nothing.
     */
    private fun showTeleTravailPopup() {
        val builder = AlertDialog.Builder(mainActivity, R.style.AlertDialogMaaf)
        builder.setTitle(getString(R.string.certificate_popup_teletravail_title))
        builder.setMessage(R.string.certificate_popup_37_message)
            .setPositiveButton(R.string.certificate_popup_37_messsage_ok) { dialog, which -> onTeleTravailConfirm(dialog, which) }
            .setNegativeButton(R.string.certificate_popup_37_messsage_cancel) { dialog, which -> onTeleTravailCancel(dialog, which) }
        builder.setCancelable(false)
        builder.create().show()
    }

    /**
     * Needs the network; otherwise it shows the unavailable message. The result is handled by
     * handleInitCallback.
     */
    private fun onTeleTravailConfirm(dialog: DialogInterface, which: Int) {
        if (!mainActivity.isNetworkAvailable()) {
            mainActivity.showNetworkUnavailable()
        } else {
            viewModel7?.loadInitCallback(MaafApp.getClientNumber())
                ?.observe(viewLifecycleOwner) { event -> handleInitCallback(event!!) }
        }
    }

    /**
     * Same request as the popup confirmation, used by AdvisorDialogListener after the long-stay
     * popup.
     */
    private fun requestCallback() {
        if (!mainActivity.isNetworkAvailable()) {
            mainActivity.showNetworkUnavailable()
        } else {
            viewModel7?.loadInitCallback(MaafApp.getClientNumber())
                ?.observe(viewLifecycleOwner) { event -> handleInitCallback(event!!) }
        }
    }

    /**
     * A success whose codeRetour is "0" opens the callback screen. Any other success, or an error,
     * falls back to showError with the fixed code. LOADING shows the spinner, which is dismissed
     * on success and on error.
     */
    private fun handleInitCallback(event: ConsumableEvent<out DataState<out InitCallback>>) {
        event.getContentIfNotHandled()?.let { result ->
            when (result.status) {
                DataState.Status.SUCCESS -> {
                    mainActivity.dismissLoading()
                    val data = result.data
                    if (data?.codeRetour == "0") navigateToCallback(result.data) else showError("3015")
                }
                DataState.Status.ERROR -> {
                    mainActivity.dismissLoading()
                    showError("3015")
                }
                DataState.Status.LOADING -> mainActivity.showLoading(getString(R.string.loading_request))
                else -> {}
            }
        }
    }

    private fun onTeleTravailCancel(dialog: DialogInterface, which: Int) {
    }

    /**
     * Hands the callback data, under the key ContrackCallBack, to the dashboard action named
     * CallBackFragment, along with a true villegiature flag.
     */
    private fun navigateToCallback(callback: InitCallback?) {
        val args = Bundle()
        args.putSerializable("ContrackCallBack", callback)
        args.putBoolean("isCertifVillegiature", true)
        dashboardActivity.executeAction("CallBackFragment", args)
    }

    /**
     * Does not display a message; it dials the given code through the activity.
     */
    private fun showError(code: String) {
        mainActivity.dialPhone(code)
    }

    /**
     * Builds and attaches the chat presenter, then copies each present argument into its field;
     * missing keys leave the defaults in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflater = mainActivity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
        val presenter = ChatPresenter(mainActivity)
        receiverRegistry = presenter
        presenter.attach(this)
        arguments?.let { args ->
            if (args.containsKey(certificateKey)) {
                // The cast is unchecked, so the element type is not verified here.
                @Suppress("UNCHECKED_CAST")
                attestations = args.getSerializable(certificateKey) as ArrayList<AttestationsPourCeContrat>
            }
            if (args.containsKey(certificateTypeKey)) certificateType = args.getString(certificateTypeKey)
            if (args.containsKey(certificateTypeStringKey)) title = args.getString(certificateTypeStringKey)
            if (args.containsKey(policyIdKey)) contractFilter = args.getSerializable(policyIdKey) as IdentifiantContrat
        }
    }

    /**
     * Inflates and creates the view model only once; later calls return the kept view. The view
     * model is scoped to this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.certificate_fragment_details, container, false)
            viewModel7 = ViewModelProvider(this).get(CertificateViewModel::class.java)
        }
        return rootView
    }

    /**
     * The chat view callbacks are implemented as no-ops.
     */
    override fun onEmpty() {}

    override fun onReady() {}

    override fun onClosed() {}

    override fun onCountChanged(count: Int) {}

    /**
     * Detaches the presenter before the superclass teardown.
     */
    override fun onDestroy() {
        receiverRegistry?.detach()
        super.onDestroy()
    }

    /**
     * validateVillegiature passes the title as confirm and the close label as cancel. It records a
     * page event and shows the dialog with a call-advisor button, then sets the listener after
     * show. An IllegalStateException from the show, such as one after the activity state is saved,
     * is caught.
     */
    fun showLongStayPopup(message: String?, confirm: String?, cancel: String?) {
        try {
            val tags = ArrayList<String>()
            tags.add("espace_client")
            tags.add("divers")
            tags.add("attestations")
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "attestations::popup_duree_location", "2", tags)
            val dialog = ErrorDialogFragment.newBoldInstance(message, confirm, cancel, getString(R.string.popup_call_advisor_btn), true)
            val activity = activity
            if (activity != null) dialog.show(activity.supportFragmentManager, ErrorDialogFragment.getTagName())
            dialog.setListener(AdvisorDialogListener(tags, this))
        } catch (e: IllegalStateException) {
            e.stackTrace
        }
    }

    /**
     * Hides the keyboard only if the message field was looked up by updateMessageMore.
     */
    override fun onPause() {
        super.onPause()
        if (mainActivity != null && messageMoreInput != null) {
            mainActivity.hideSoftKeyboard(messageMoreInput)
        }
    }

    /**
     * Counts months inclusively, with a day adjustment. An end day before the start day
     * contributes 0, since end day plus the month length minus start day is always positive;
     * otherwise it contributes 1. Example: 15/01 to 10/04 of the same year gives 0 + 3 = 3; 10/01
     * to 10/04 gives 1 + 3 = 4, which exceeds the limit. A null parse leaves that calendar at the
     * current time.
     */
    @SuppressLint("SimpleDateFormat")
    fun monthsBetween(startStr: String, endStr: String): Int {
        val startDate = SimpleDateFormat("dd/MM/yyyy").parse(startStr)
        val endDate = SimpleDateFormat("dd/MM/yyyy").parse(endStr)
        val startCal = Calendar.getInstance()
        if (startDate != null) startCal.time = startDate
        val endCal = Calendar.getInstance()
        if (endDate != null) endCal.time = endDate
        var months = 0
        if (endCal.get(Calendar.DAY_OF_MONTH) - startCal.get(Calendar.DAY_OF_MONTH) < 0) {
            val remaining = endCal.getActualMaximum(Calendar.DAY_OF_MONTH)
            months = if (endCal.get(Calendar.DAY_OF_MONTH) + remaining - startCal.get(Calendar.DAY_OF_MONTH) > 0) {
                0
            } else {
                -1
            }
        } else {
            months = 1
        }
        return months + (endCal.get(Calendar.MONTH) - startCal.get(Calendar.MONTH)) + (endCal.get(Calendar.YEAR) - startCal.get(Calendar.YEAR)) * 12
    }

    /**
     * Only replaces the list; the caller must rebuild the rows afterwards.
     */
    fun setBeneficiaries(list: ArrayList<BeneficiaryCertificate>) {
        beneficiaries = list
    }

    /**
     * Handles the long-stay popup buttons. The negative button (call advisor) records a click and
     * requests a callback, and the positive button (close) leaves the screen.
     */
    private class AdvisorDialogListener(
        private val tags: ArrayList<String>,
        private val fragment: CertificateDetailsFragment
    ) : ErrorDialogListener {
        override fun onNegativeClick() {
            MaafApp.trackEventList(MaafApp.HitType.CLICK, "attestations::appeler_conseiller_duree_location", "2", tags)
            fragment.requestCallback()
        }
        override fun onPositiveClick() {
            closeDialog()
        }
        private fun closeDialog() {
            val activity = fragment.activity
            if (activity != null) {
                val fm = activity.supportFragmentManager
                // Popping with a null name and the inclusive flag removes every back-stack entry,
                // not just this fragment.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    /**
     * Maps household-composition codes found in vignette line text to localized string resources;
     * translateLigne scans it for an exact key match.
     */
    private class CertificateTypeLabels : HashMap<String, Int>() {
        init {
            put("UN_ADULTE", R.string.contract_trf_un_adulte)
            put("UN_ADULTE_AVEC_ENFANTS", R.string.contract_trf_un_adulte_avec_enfants)
            put("DEUX_ADULTES", R.string.contract_trf_deux_adulte)
            put("DEUX_ADULTES_AVEC_ENFANTS", R.string.contract_trf_deux_adulte_avec_enfants)
            put("CELIBATAIRE", R.string.contract_trf_celibataire)
            put("FAMILLE", R.string.contract_trf_famille)
        }
    }
}
