/*
 * Displays the guarantees of a habitation contract: the base guarantees, the subscribed optional
 * guarantees with any subscribed capital, and an entry point to the options not subscribed.
 * onCreate copies serialized lists and contract objects from the fragment arguments into the
 * ViewModel, so the data outlives the view. onCreateView then binds the view, registers LiveData
 * observers and asks the ViewModel to compute its flags. The formula label and base list are drawn
 * at once from ViewModel fields, while the optional and unsubscribed sections appear only when
 * their LiveData emits. Formula group flags choose which GuaranteeTexts method builds each row's
 * popup text.
 */
package w7

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.EssentielContratHabitation
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratHabitation.out.Garantie
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat
import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.ContractHabitationGarantiesViewModel
import com.brarivex.maafetmoi.R
import java.io.Serializable
import app.attestation.AttestationFragment
import app.util.UiUtils
import y7.GuaranteeTexts

class ContractHabitationGarantiesFragment : AttestationFragment() {

    private lateinit var rootView: View
    private lateinit var garantiesText: TextView

    private lateinit var garantiesDeBaseLayout: LinearLayout
    private lateinit var garantiesOptionsLayout: LinearLayout
    private lateinit var garantiesOptionnellesLayout: LinearLayout
    private lateinit var blocBonASavoirLayout: LinearLayout
    private lateinit var bonASavoirLayout: LinearLayout
    private lateinit var optionsNonSouscritesAltLayout: LinearLayout
    private lateinit var optionsNonSouscritesLayout: LinearLayout

    // ViewModel — lifecycle-aware
    private val viewModel: ContractHabitationGarantiesViewModel by viewModels()

    /**
     * Two key sets: the first group is read from this fragment's arguments, the second is written
     * into the bundle handed to the options screen, so both screens must agree on these strings.
     */
    companion object {
        private const val BUNDLE_LISTE_GARANTIES = "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.BUNDLE_LISTE_GARANTIES"
        private const val BUNDLE_LISTE_OPTIONS: String = "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.BUNDLE_LISTE_OPTIONS"
        private const val BUNDLE_SYNTHESE_CONTRAT = "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.BUNDLE_SYNTHESE_CONTRAT"
        private const val BUNDLE_DETAIL_CONTRAT = "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.garantiesHabitation.BUNDLE_DETAIL_CONTRAT"

        private const val OPTIONS_BUNDLE_LISTE_OPTIONS = "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.BUNDLE_LISTE_OPTIONS"
        private const val OPTIONS_BUNDLE_SYNTHESE_CONTRAT = "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.BUNDLE_SYNTHESE_CONTRAT"
        private const val OPTIONS_BUNDLE_DETAIL_CONTRAT = "com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.BUNDLE_DETAIL_CONTRAT"


        fun create(): ContractHabitationGarantiesFragment {
            return ContractHabitationGarantiesFragment()
        }
    }

    /**
     * Each key is optional; a missing key leaves the matching ViewModel field unchanged. Because
     * arguments are reread whenever the fragment is recreated, present keys overwrite any value
     * the ViewModel kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Récupération des données (bundle) dans le ViewModel
        if (requireArguments().containsKey(BUNDLE_LISTE_GARANTIES)) {
            // An unchecked cast: the stored list's element type is not verified here, and a value
            // of another type throws ClassCastException.
            viewModel.garanties = requireArguments().getSerializable(BUNDLE_LISTE_GARANTIES) as List<Garantie>
        }
        if (requireArguments().containsKey(BUNDLE_LISTE_OPTIONS)) {
            viewModel.allGaranties = requireArguments().getSerializable(BUNDLE_LISTE_OPTIONS) as List<Garantie>
        }
        if (requireArguments().containsKey(BUNDLE_DETAIL_CONTRAT)) {
            viewModel.essentielContrat = requireArguments().getSerializable(BUNDLE_DETAIL_CONTRAT) as EssentielContratHabitation
        }
        if (requireArguments().containsKey(BUNDLE_SYNTHESE_CONTRAT)) {
            // Unlike the other three, this uses a safe cast, so a value of the wrong type becomes
            // null instead of throwing.
            viewModel.synthese = requireArguments().getSerializable(BUNDLE_SYNTHESE_CONTRAT) as? SyntheseContrat
        }
    }

    /**
     * Each call inflates a fresh layout, so rows appended by bindGaranties and the observers never
     * pile up on an old view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.contract_fragment_garanties, container, false)
        garantiesText = rootView.findViewById(R.id.tvContractGaranties)
        garantiesDeBaseLayout = rootView.findViewById(R.id.llContractGarantiesDeBase)
        garantiesOptionsLayout = rootView.findViewById(R.id.llContractGarantiesOptions)
        garantiesOptionnellesLayout = rootView.findViewById(R.id.llContractGarantiesOptionnelles)
        optionsNonSouscritesLayout = rootView.findViewById(R.id.llContractOptionsNonSouscrites)
        blocBonASavoirLayout = rootView.findViewById(R.id.llContractGarantiesBlocBonASavoir)
        bonASavoirLayout = rootView.findViewById(R.id.llContractGarantiesBonASavoir)
        optionsNonSouscritesAltLayout = rootView.findViewById(R.id.llContractOptionsNonSouscrites)

        // Observers must be registered before the flags are computed, and the flags must exist
        // before the base rows and popup texts are built below.
        observeViewModel()
        bindFormuleLabel()
        bindGaranties()

        return rootView
    }

    /**
     * Page tracking runs on every resume, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        val events = ArrayList<String>()
        events.add("espace_client")
        events.add("contrats")
        // Flags are tested in priority order: fallback, then MVP, then habitation. Only a value
        // exactly equal to true counts, and if none is true no page hit is sent.
        if (viewModel.fallbackFlag == true) {
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "detail_contrat_habitation_garanties_ha2", "2", events)
        } else if (viewModel.mvpFlag == true) {
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "detail_contrat_habitation_garanties_mvp", "2", events)
        } else if (viewModel.habitationFlag == true) {
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "detail_contrat_habitation_garanties_hab", "2", events)
        }
        mainActivity.toolbar.visibility = View.VISIBLE
        mainActivity.setupToolbarNavigation(getString(R.string.mes_garanties_title_2), R.drawable.ic_navbar_back_selector, 1)
        // The subtitle belongs to the shared activity toolbar, so it is set and shown again each
        // time this screen resumes.
        val subTitle = mainActivity.toolbar.findViewById<TextView>(R.id.textView_subTitleToolBar)
        subTitle.text = viewModel.adresseLabel
        subTitle.visibility = View.VISIBLE
    }

    // ---------------------------------------------------------------
    // Liaison avec le ViewModel
    // ---------------------------------------------------------------

    /**
     * Remplace le label de la formule par la valeur contenue dans [ContractHabitationGarantiesViewModel.essentielContrat].
     */
    private fun bindFormuleLabel() {
        // With no contract detail, the formula is null and the undetermined label is shown
        // instead.
        val formule = viewModel.essentielContrat?.libelleFormule
        if (formule != null) {
            garantiesText.text = getString(R.string.mes_garanties_formule, formule)
        } else {
            garantiesText.text = getString(R.string.mes_garanties_formule_indetermine)
        }
    }

    /**
     * Crée une liste avec le nom des garanties de base.
     * Chaque garantie a une "info" qui ouvre une popup lorsqu'on clique dessus.
     */
    private fun bindGaranties() {
        // If no base list was passed in, the base section stays empty.
        viewModel.garanties?.let { garanties ->
            val formule = viewModel.essentielContrat?.libelleFormule ?: ""

            for (garantie in garanties) {
                val infoBull =
                    if (viewModel.isFormuleGroupB) {
                        GuaranteeTexts.INSTANCE.getGuaranteeSummary(garantie, formule, viewModel.allGaranties)
                    } else if (viewModel.isFormuleGroupA) {
                        val qualiteOccupant = viewModel.essentielContrat?.qualiteOccupant ?: ""
                            GuaranteeTexts.INSTANCE.getGuaranteeNotice(garantie, formule, qualiteOccupant)
                    } else {
                        GuaranteeTexts.INSTANCE.getGuaranteeDescription(garantie, formule, false)
                    }

                Log.d("ContractHabGaranties", "setGarantiesDeBase \nisContratPNO = ${viewModel.isFormuleGroupB} \nformule = $formule \nlibelle = ${garantie.libelle} \nid = ${garantie.identifiant} \ninfoBull =$infoBull")

                // Base rows never show a secondary info line; only the popup icon may appear.
                addGarantieRow(garantie.libelle, null, infoBull, garantiesDeBaseLayout)
            }
        }
    }

    /**
     * Rows are appended in list order. A null info hides the secondary text, and a null infoBull
     * hides the info icon, so that row has nothing clickable.
     */
    private fun addGarantieRow(libelle: String, info: String?, infoBull: String?, layout: LinearLayout) {
        val li = mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView: View = li.inflate(R.layout.contract_info_item, null)

        val nameTv = rowView.findViewById<TextView>(R.id.tvContractName)
        val infoTv = rowView.findViewById<TextView>(R.id.tvContractInfo)
        val imgInfo = rowView.findViewById<ImageView>(R.id.imgContractInfo)

        nameTv.text = libelle
        if (info != null) {
            infoTv.text = info
        } else {
            infoTv.visibility = View.GONE
        }

        if (infoBull != null) {
            // The popup text is captured per row, so each icon opens its own guarantee's text.
            imgInfo.setOnClickListener { v -> showInfoPopup(infoBull, this, v) }
        } else {
            imgInfo.visibility = View.GONE
        }

        layout.addView(rowView)
    }

    /**
     * The emitted list is not read here; every emission shows the section and resets the same
     * click listener.
     */
    private fun bindNonSouscritesOptions() {
        optionsNonSouscritesLayout.visibility = View.VISIBLE
            optionsNonSouscritesLayout.setOnClickListener { v -> openOptionsScreen(this, v) }
    }

    /**
     * Crée une liste avec le nom des garanties optionnelles souscrites.
     * Chaque garantie a une "info" qui ouvre une popup lorsqu'on clique dessus
     * et le montant du capital souscrit le cas échéant.
     */
    private fun bindGarantiesOptions(garanties: List<Garantie>) {
        // Called from the LiveData observer, so the section becomes visible only once subscribed
        // options are emitted.
        garantiesOptionsLayout.visibility = View.VISIBLE
        val formule = viewModel.essentielContrat?.libelleFormule ?: ""
        for (garantie in garanties) {
            val infoBull =
                if (viewModel.isFormuleGroupB) {
                    Log.d("ContractHabGaranties", "setOptionsSouscrites isContratPNO")
                    GuaranteeTexts.INSTANCE.getGuaranteeSummary(garantie, formule, viewModel.allGaranties)
                } else if (viewModel.isFormuleGroupA) {
                    val qualiteOccupant = viewModel.essentielContrat?.qualiteOccupant ?: ""
                    // Group A options use the offer text with the occupant status instead of the
                    // formula, unlike the notice used for base rows.
                    GuaranteeTexts.INSTANCE.getGuaranteeOffer(garantie, qualiteOccupant, true)
                } else {
                    Log.d("ContractHabGaranties", "setOptionsSouscrites is not ContratPNO")
                    GuaranteeTexts.INSTANCE.getGuaranteeDescription(garantie, formule, false)
                }

            // The capital line is chosen in order. For example, capitalCadreDeVie 150000.0 with
            // isFormuleD true gives the cadre de vie amount; capitalCadreDeVie 0.0 with
            // capitalMobilier 20000.0 in group B gives the mobilier amount; both zero, or neither
            // flag set, gives null and the info text is hidden.
            val info =
                if ((viewModel.essentielContrat?.capitalCadreDeVie != null) && viewModel.essentielContrat!!.capitalCadreDeVie > 0.0 && (viewModel.isFormuleD || (viewModel.fallbackFlag == true))
                ) "Montant du capital souscrit : " + UiUtils.formatIntegerWithSpaces(viewModel.essentielContrat?.capitalCadreDeVie) + " €"
                else if ((viewModel.essentielContrat?.capitalMobilier != null) && viewModel.essentielContrat!!.capitalMobilier > 0.0 && viewModel.isFormuleGroupB) "Montant du capital souscrit : " + UiUtils.formatIntegerWithSpaces(viewModel.essentielContrat?.capitalMobilier) + " €"
                else null

            addGarantieRow(garantie.libelle, info, infoBull, garantiesOptionnellesLayout)
        }
    }

    /**
     * Observe les changements du ViewModel pour mettre à jour l'UI.
     */
    private fun observeViewModel() {
        // Observers are bound to the view lifecycle, so updates stop when the view is destroyed. A
        // recreated view receives the latest value again and redraws its rows.
        viewModel.optionGaranties.observe(viewLifecycleOwner) { garanties ->
            this.bindGarantiesOptions(garanties)
        }
        viewModel.nonOptionGaranties.observe(viewLifecycleOwner) {
            this.bindNonSouscritesOptions()
        }
        // On initialise le viewModel
        viewModel.updateGarantieFlags()
    }

    // ---------------------------------------------------------------
    // Popups (Bottom Sheet)
    // ---------------------------------------------------------------

    private fun showInfoPopup(infoBull: String, c: ContractHabitationGarantiesFragment, v: View) {
        // The bottom sheet is shown on the host activity with only the body text set.
        UiUtils.showInfoBottomSheet(null, infoBull, c.mainActivity, null)
    }

    /**
     * Passes the unsubscribed options, the contract summary and the contract detail to the options
     * screen under that screen's own keys, then asks the dashboard activity to open it by name.
     */
    private fun openOptionsScreen(c: ContractHabitationGarantiesFragment, v: View) {
        val bundle = Bundle()
        bundle.putSerializable(OPTIONS_BUNDLE_LISTE_OPTIONS, c.viewModel.nonOptionGaranties.value as Serializable)
        bundle.putSerializable(OPTIONS_BUNDLE_SYNTHESE_CONTRAT, c.viewModel.synthese as Serializable)
        bundle.putSerializable(OPTIONS_BUNDLE_DETAIL_CONTRAT, c.viewModel.essentielContrat as Serializable)

        c.dashboardActivity.executeAction("ContractHabitationOptionsFragment", bundle)
    }
}
