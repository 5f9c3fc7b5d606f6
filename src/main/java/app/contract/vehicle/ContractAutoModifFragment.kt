/*
 * Shows the changes a user can make to one car contract and opens the matching web page for the
 * row they pick. onCreate reads the contract summary and details from the arguments. onCreateView
 * builds the vehicle label, decides from the subscribed formula whether the contract is a leasing
 * one, and shows the rows that fit. onResume sets the toolbar and logs a page view, and onClick
 * logs each click and replaces the screen with a web view fragment on the back stack. isLeasing
 * and vehicleLabel are set in onCreateView and read later by setupClickListeners, onResume and
 * onClick, so the view must exist before those run.
 */
package app.contract.vehicle

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.attestation.AttestationFragment
import app.base.WebViewFragment
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.EssentielContratAuto
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat
import com.brarivex.maafetmoi.R

/**
 * Registers itself as the click listener of every row, so all navigation out of this screen goes
 * through onClick.
 */
class ContractAutoModifFragment : AttestationFragment(), View.OnClickListener {

    /**
     * All row and divider views are looked up in onCreateView, and reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var rltConducteurs: RelativeLayout
    private lateinit var rltGaranties: RelativeLayout
    private lateinit var rltChangementVehicule: RelativeLayout
    private lateinit var rltVenteVehicule: RelativeLayout
    private lateinit var rltAchatVehicule: RelativeLayout
    private lateinit var rltProlongementVehicule: RelativeLayout
    private lateinit var rltRestitutionVehicule: RelativeLayout
    private lateinit var achatVehiculeDivider: View
    private lateinit var prolongementVehiculeDivider: View
    private lateinit var restitutionVehiculeDivider: View
    private lateinit var venteVehiculeDivider: View

    private lateinit var rltAutres: RelativeLayout

    private lateinit var viewModel: StringStateViewModel
    /**
     * Both stay null when the arguments lack the summary key. Every read goes through safe calls,
     * so null details give null URLs and a label made of the text null.
     */
    private var syntheseContrat: SyntheseContrat? = null
    private var essentielContratAuto: EssentielContratAuto? = null

    /**
     * Stays false unless onCreateView finds one of the four leasing formula names. It decides
     * which rows appear and the page_cat4 value of the page view.
     */
    private var isLeasing = false

    private lateinit var rootView: View

    /**
     * Refilled in onResume each time the screen returns and only handed on to the toolbar.
     */
    private var toolbarTitle = ""
    /**
     * Shown as the toolbar subtitle and passed to every web view fragment; it is empty until
     * onCreateView runs.
     */
    private var vehicleLabel = ""

    /**
     * Logs a click with the same page keys as trackPageView plus the given label. Only the three
     * leasing rows in onClick use it; the other rows log through trackEventList.
     */
    private fun trackClick(label: String) {
        val paramMap: MutableMap<String, String> = mutableMapOf()
        paramMap["env_template"] = "espace_client"
        paramMap["page_cat1"] = "divers"
        paramMap["page_cat2"] = "contrats"
        paramMap["page_name"] = "modifier_contrat"
        paramMap["label"] = label
        MaafApp.trackEventMap(MaafApp.HitType.CLICK, paramMap)
    }

    private fun trackPageView() {
        // For example, a contract with formula TOUS_RISQUES_LEASING gives leasing here, while any
        // other or missing formula gives achat.
        val pageCat4 = if (isLeasing) "leasing" else "achat"
        val paramMap: MutableMap<String, String> = mutableMapOf()
        paramMap["env_template"] = "espace_client"
        paramMap["page_cat1"] = "divers"
        paramMap["page_cat2"] = "contrats"
        paramMap["page_cat4"] = pageCat4
        paramMap["page_name"] = "modifier_contrat"
        MaafApp.trackEventMap(MaafApp.HitType.PAGE, paramMap)
    }

    override fun onResume() {
        super.onResume()

        // This also runs when the back stack pops a web view fragment, so each return logs a new
        // page view and sets the title and subtitle again.
        trackPageView()

        mainActivity.getToolbar().visibility = View.VISIBLE
        // toString() on the nullable result gives the text "null" rather than throwing when getActivity()
        // returns null.
        toolbarTitle = getActivity()?.resources?.getString(R.string.modif_contrat_auto_screen_title).toString()
        mainActivity.setupToolbarNavigation(toolbarTitle, R.drawable.ic_navbar_back_selector, 1)

        // Requires the toolbar to hold this id as a TextView: the cast to a non-null TextView
        // throws if the view is missing or of another type.
        val toolbar_subtitle = mainActivity.getToolbar().findViewById(R.id.textView_subTitleToolBar) as TextView
        // vehicleLabel was set in onCreateView, which the fragment lifecycle always runs before
        // onResume.
        toolbar_subtitle.text = vehicleLabel
        toolbar_subtitle.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are read only when the summary key is present. A bundle without that key
        // leaves both fields null and logs nothing; the warning below fires only when there are no
        // arguments at all. getSerializable returns null for an absent key, so the details can be
        // null even when the summary is set.
        val arguments = getArguments()
        if (arguments != null) {
            if (arguments.containsKey("keyBundleSyntheseContrat")) {
                syntheseContrat = arguments.getSerializable("keyBundleSyntheseContrat") as SyntheseContrat?
                essentielContratAuto = arguments.getSerializable("keyBundleEssentielContratAuto") as EssentielContratAuto?
            }
        } else {
            Log.w("ContractAutoModifFrag", "DO NOT HAPPEN ! Bundle is null or not contains the key")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_modif_contrat_auto, container, false)

        viewModel = ViewModelProvider(this).get(StringStateViewModel::class.java)

        // Each part is a nullable String placed in a template, so a missing part becomes the text
        // null. Brand X, model Y and plate AB-1 give X - Y - AB-1, and no details at all give null
        // - null - null.
        val marqueVehicule = essentielContratAuto?.vehicule?.marqueVehicule
        val modeleVehicule = essentielContratAuto?.vehicule?.modeleVehicule
        val numeroImmatriculationVehicule = essentielContratAuto?.vehicule?.numeroImmatriculationVehicule
        vehicleLabel = "$marqueVehicule - $modeleVehicule - $numeroImmatriculationVehicule"

        // Leasing formulas show the purchase, extension and return entries instead of the sale one
        if (syntheseContrat != null) {
            // The formula is checked only when the summary is also present, and names must match
            // exactly, case included. A present summary with a null formula leaves isLeasing as it
            // was, which is false on first creation.
            val contractFormulaName = essentielContratAuto?.formuleSouscrite
            if (contractFormulaName != null) {
                isLeasing = contractFormulaName == "TOUS_RISQUES_LEASING_PLUS" ||
                        contractFormulaName == "TOUS_RISQUES_LEASING" ||
                        contractFormulaName == "TOUS_RISQUES_LEASING_PLUS_PRO" ||
                        contractFormulaName == "TOUS_RISQUES_LEASING_PRO"
            }
        }

        rltConducteurs = rootView.findViewById(R.id.rlt_conducteurs)
        rltGaranties = rootView.findViewById(R.id.rlt_garanties)
        rltChangementVehicule = rootView.findViewById(R.id.rlt_changement_vehicule)
        rltVenteVehicule = rootView.findViewById(R.id.rlt_vente_vehicule)
        rltAchatVehicule = rootView.findViewById(R.id.rlt_achat_vehicule)
        rltProlongementVehicule = rootView.findViewById(R.id.rlt_prolongement_leasing)
        rltRestitutionVehicule = rootView.findViewById(R.id.rlt_restitution_vehicule)
        venteVehiculeDivider = rootView.findViewById(R.id.vente_vehicule_top_divider)
        achatVehiculeDivider = rootView.findViewById(R.id.achat_vehicule_top_divider)
        prolongementVehiculeDivider = rootView.findViewById(R.id.prolongement_leasing_top_divider)
        restitutionVehiculeDivider = rootView.findViewById(R.id.restitution_vehicule_top_divider)

        rltAutres = rootView.findViewById(R.id.rlt_autres)

        // Must run after both the view lookups and the isLeasing decision, since it touches the
        // views and branches on isLeasing.
        setupClickListeners()

        return rootView
    }

    /**
     * Only called from onCreateView here. The code never hides anything, so the rows' hidden
     * starting state must come from the layout. The sale row gets its listener in both cases,
     * while the purchase, extension and return rows get listeners only for leasing contracts.
     */
    fun setupClickListeners() {
        rltConducteurs.setOnClickListener(this)
        rltGaranties.setOnClickListener(this)
        rltChangementVehicule.setOnClickListener(this)
        rltVenteVehicule.setOnClickListener(this)
        rltAutres.setOnClickListener(this)

        if (isLeasing) {
            rltAchatVehicule.visibility = View.VISIBLE
            rltProlongementVehicule.visibility = View.VISIBLE
            rltRestitutionVehicule.visibility = View.VISIBLE
            achatVehiculeDivider.visibility = View.VISIBLE
            prolongementVehiculeDivider.visibility = View.VISIBLE
            restitutionVehiculeDivider.visibility = View.VISIBLE
            rltAchatVehicule.setOnClickListener(this)
            rltProlongementVehicule.setOnClickListener(this)
            rltRestitutionVehicule.setOnClickListener(this)
        } else {
            venteVehiculeDivider.visibility = View.VISIBLE
            rltVenteVehicule.visibility = View.VISIBLE
        }
    }

    /**
     * Every branch follows the same pattern: build the web view fragment with the row's URL, the
     * screen title and vehicleLabel, then pass it through the getSupportFragmentManager() chain on R.id.container under
     * WebViewFragment's tag. If the title or the fragment is null, nothing happens and nothing is
     * tracked.
     */
    override fun onClick(v: View?) {
        // Built fresh on each click and used only by the trackEventList calls; the leasing rows
        // log through trackClick and ignore it.
        val listTags : ArrayList<String> = ArrayList()
        listTags.add("espace_client")
        listTags.add("contrats")

        // A null view, or an id not listed below, matches no branch, so the click does nothing.
        when (v?.id) {
            R.id.rlt_conducteurs -> {
                val titre : String? = mainActivity?.resources?.getString(R.string.modif_contrat_auto_screen_title)
                if (titre != null) {
                    val contratAutoFragment : WebViewModifContratAutoFragment? = WebViewModifContratAutoFragment.newInstance(essentielContratAuto?.urlModificationContratConducteurs, titre, vehicleLabel)
                    if (contratAutoFragment != null) {

                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::modifier_contrat_auto_conducteurs", "2", listTags)
                        // addToBackStack lets Back undo this replacement, which recreates this
                        // fragment's view and reruns onCreateView and onResume, recomputing the
                        // label and the leasing decision.
                        mainActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, contratAutoFragment, WebViewFragment.fragmentTag())
                                .addToBackStack(WebViewFragment.fragmentTag())
                                .commit()
                    }
                }
            }
            R.id.rlt_garanties -> {
                val titre : String? = mainActivity?.resources?.getString(R.string.modif_contrat_auto_screen_title)
                if (titre != null) {
                    val contratAutoFragment : WebViewModifContratAutoFragment? = WebViewModifContratAutoFragment.newInstance(essentielContratAuto?.urlModificationContratGaranties, titre, vehicleLabel)
                    if (contratAutoFragment != null) {
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::modifier_contrat_auto_garanties", "2", listTags)
                        mainActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, contratAutoFragment, WebViewFragment.fragmentTag())
                                .addToBackStack(WebViewFragment.fragmentTag())
                                .commit()
                    }
                }
            }
            R.id.rlt_changement_vehicule -> {
                // Unlike the other rows, this one also needs the eligibility flag to be exactly
                // true. False, null or missing details make the click silent, with no tracking and
                // no navigation.
                if (essentielContratAuto?.isEligibiliteRemplacementVehicule == true) {
                    val titreScreen : String? = mainActivity?.resources?.getString(R.string.modif_contrat_auto_screen_title)
                    if (titreScreen != null) {
                        val contratAutoFragment : WebViewModifContratAutoFragment? = WebViewModifContratAutoFragment.newInstance(essentielContratAuto?.urlDevisRemplacementVehicule, titreScreen, vehicleLabel)
                        if (contratAutoFragment != null) {
                            MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::modifier_contrat_auto_changement", "2", listTags)
                            mainActivity
                                    .getSupportFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.container, contratAutoFragment, WebViewFragment.fragmentTag())
                                    .addToBackStack(WebViewFragment.fragmentTag())
                                    .commit()
                        }
                    }
                }
            }
            R.id.rlt_vente_vehicule -> {
                // Logged before any check, so the URL, or null, is written even when no screen
                // opens.
                Log.d("ContractAutoMod","urlVenteVehicule = " + essentielContratAuto?.urlVenteVehicule)

                val titreScreen : String? = mainActivity?.resources?.getString(R.string.modif_contrat_auto_screen_title)
                if (titreScreen != null) {
                    val contratAutoFragment : WebViewModifContratAutoFragment? = WebViewModifContratAutoFragment.newInstance(essentielContratAuto?.urlVenteVehicule, titreScreen, vehicleLabel)

                    if (contratAutoFragment != null) {
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::modifier_contrat_auto_vente", "2", listTags)
                        mainActivity
                                .getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, contratAutoFragment, WebViewFragment.fragmentTag())
                                .addToBackStack(WebViewFragment.fragmentTag())
                                .commit()
                    }
                }
            }
            R.id.rlt_achat_vehicule -> {
                val titre : String? = mainActivity?.resources?.getString(R.string.modif_contrat_auto_screen_title)
                if (titre != null) {
                    val contratAutoFragment : WebViewModifContratAutoFragment? = WebViewModifContratAutoFragment.newInstance(essentielContratAuto?.urlAchatVehicule, titre, vehicleLabel)
                    if (contratAutoFragment != null) {

                        // The label is combined with the page keys in trackClick instead of being
                        // sent as a contrats:: event name, so this click is logged in a different
                        // form from the non-leasing rows.
                        trackClick("achat_vehicule_leasing")

                        mainActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, contratAutoFragment, WebViewFragment.fragmentTag())
                                .addToBackStack(WebViewFragment.fragmentTag())
                                .commit()
                    }
                }
            }
            R.id.rlt_prolongement_leasing -> {
                val titre : String? = mainActivity?.resources?.getString(R.string.modif_contrat_auto_screen_title)
                if (titre != null) {
                    val contratAutoFragment : WebViewModifContratAutoFragment? = WebViewModifContratAutoFragment.newInstance(essentielContratAuto?.urlProlongementLeasing, titre, vehicleLabel)
                    if (contratAutoFragment != null) {

                        trackClick("prolongement_leasing")

                        mainActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, contratAutoFragment, WebViewFragment.fragmentTag())
                                .addToBackStack(WebViewFragment.fragmentTag())
                                .commit()
                    }
                }
            }
            R.id.rlt_restitution_vehicule -> {
                val titre : String? = mainActivity?.resources?.getString(R.string.modif_contrat_auto_screen_title)
                if (titre != null) {
                    val contratAutoFragment : WebViewModifContratAutoFragment? = WebViewModifContratAutoFragment.newInstance(essentielContratAuto?.urlRestitutionVehicule, titre, vehicleLabel)
                    if (contratAutoFragment != null) {

                        trackClick("restitution_vehicule_leasing")

                        mainActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, contratAutoFragment, WebViewFragment.fragmentTag())
                                .addToBackStack(WebViewFragment.fragmentTag())
                                .commit()
                    }
                }
            }
            // This row and its listener are set up for every contract, leasing or not, and it
            // opens the general modification URL.
            R.id.rlt_autres -> {
                val titre : String? = mainActivity?.resources?.getString(R.string.modif_contrat_auto_screen_title)
                if (titre != null) {
                    val contratAutoFragment : WebViewModifContratAutoFragment? = WebViewModifContratAutoFragment.newInstance(essentielContratAuto?.urlModificationContratAutre, titre, vehicleLabel)
                    if (contratAutoFragment != null) {

                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::modifier_contrat_auto_autre", "2", listTags)
                        mainActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, contratAutoFragment, WebViewFragment.fragmentTag())
                                .addToBackStack(WebViewFragment.fragmentTag())
                                .commit()
                    }
                }
            }
        }

    }

    /**
     * The factory attaches no Bundle, so onCreate finds nothing to read from an instance made here
     * unless arguments are set afterwards.
     */
    companion object {
        fun create(): ContractAutoModifFragment {
            return ContractAutoModifFragment()
        }
    }
}
