/*
 * Shows the guarantees of one contract, which arrives as a serialized SyntheseContrat in the
 * fragment arguments. onCreate reads that contract and sends a page-tracking event. onCreateView
 * inflates the layout once and caches it. onViewCreated binds the views, sets the intro and
 * exclusivity texts from the contract's formula code, and fills the two sections with guarantee
 * rows. onResume sets the toolbar title and the formula subtitle. onViewCreated and onResume read
 * contract, so they depend on onCreate having stored it first; if they run without it, the
 * formula-dependent texts are not set.
 */
package app.contract2

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.attestation.AttestationFragment
import app.util.UiUtils
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat
import com.brarivex.maafetmoi.R

class ContractTrfGuaranteesFragment : AttestationFragment() {

    /**
     * Callers must use this key when they put the contract into the arguments, because onCreate
     * reads the contract only under it.
     */
    val bundleKey = "keyBundleSyntheseContrat"

    //bundle
    private var contract: SyntheseContrat? = null

    //views
    private var rootView: View? = null
    private var introText: TextView? = null
    private var exclusivityText: TextView? = null
    private var solutionBody: LinearLayout? = null
    private var assistanceBody: LinearLayout? = null
    /**
     * Lives on the instance, so it stays true as long as the cached rootView does; a new fragment
     * instance starts at false and adds its rows again into its own fresh view.
     */
    private var rowsAdded = false

    override fun onResume() {
        super.onResume()
        mainActivity?.toolbar?.visibility = View.VISIBLE
        mainActivity.setupToolbarNavigation(
            context?.resources?.getString(R.string.garanties_trf_toolbar_title), R.drawable.ic_navbar_back_selector, 1)
        // The safe cast gives null if the id is missing or is not a TextView, and then every
        // subtitle update below is skipped.
        val subtitle = mainActivity.toolbar.findViewById<View>(R.id.textView_subTitleToolBar) as? TextView
        // "ES" and "IN" select the subtitle text; a null contract, a null code or any other code
        // leaves the text unchanged, but the subtitle is still made visible below.
        when{
            contract?.codeFormule.equals("ES") -> subtitle?.text = "Formule Essentielle"
            contract?.codeFormule.equals("IN") -> subtitle?.text = "Formule Intégrale"
        }
        subtitle?.visibility = View.VISIBLE
    }

    /**
     * Inflating with a null parent drops the row's root layout attributes, so addView gives the
     * row the LinearLayout's default layout params.
     */
    private fun addGuaranteeRow(llToAddRow: LinearLayout, title: String?, codeGuarantee: String?, infoGuarantee: String?, topNavigationBack: Boolean, lastRow: Boolean){
        val factory = mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val row = factory.inflate(R.layout.contract_trf_item, null)
        val titleText = row.findViewById<TextView>(R.id.title_garantie)
        val imageViewInfo = row.findViewById<ImageView>(R.id.tooltip_bonusInformation)
        val divider = row.findViewById<View>(R.id.divider_trf)

        titleText.text = title
        // Only the last row of a section hides its divider, so no line is drawn under a section's
        // final entry.
        if(lastRow){
            divider.visibility = View.GONE
        }

        // The lambda captures the code, info text and navigation flag when the row is built, so
        // each icon opens the sheet for its own guarantee.
        imageViewInfo.setOnClickListener {
            UiUtils.showGuaranteeInfoSheet(codeGuarantee, infoGuarantee, topNavigationBack, mainActivity)
        }

        llToAddRow.addView(row)
    }

    /**
     * Adds six rows to the financial-solution section in a fixed order, and only the sixth sets
     * lastRow; if solutionBody was not found, every let is skipped and the section stays empty.
     */
    private fun addSolutionRows(){
        solutionBody?.let {
            addGuaranteeRow(
                llToAddRow = it,
                title = context?.resources?.getString(R.string.garanties_trf_frais_de_soins),
                codeGuarantee = context?.resources?.getString(R.string.garanties_trf_frais_de_soins),
                infoGuarantee = context?.resources?.getString(R.string.garanties_trf_frais_de_soins_info),
                topNavigationBack = false,
                lastRow = false
            )
        }

        solutionBody?.let {
            addGuaranteeRow(
                llToAddRow = it,
                title = context?.resources?.getString(R.string.garanties_trf_incapacite),
                codeGuarantee = context?.resources?.getString(R.string.garanties_trf_incapacite),
                infoGuarantee = context?.resources?.getString(R.string.garanties_trf_incapacite_info),
                topNavigationBack = false,
                lastRow = false
            )
        }

        solutionBody?.let {
            addGuaranteeRow(
                llToAddRow = it,
                title = context?.resources?.getString(R.string.garanties_trf_capiatl_deces),
                codeGuarantee = context?.resources?.getString(R.string.garanties_trf_capiatl_deces),
                infoGuarantee = context?.resources?.getString(R.string.garanties_trf_capiatl_deces_info),
                topNavigationBack = false,
                lastRow = false
            )
        }

        solutionBody?.let {
            addGuaranteeRow(
                llToAddRow = it,
                title = context?.resources?.getString(R.string.garanties_trf_organisation_remboursement),
                codeGuarantee = context?.resources?.getString(R.string.garanties_trf_organisation_remboursement),
                infoGuarantee = context?.resources?.getString(R.string.garanties_trf_organisation_remboursement_info),
                topNavigationBack = false,
                lastRow = false
            )
        }

        solutionBody?.let {
            addGuaranteeRow(
                llToAddRow = it,
                title = context?.resources?.getString(R.string.garanties_trf_frais_amenagement),
                codeGuarantee = context?.resources?.getString(R.string.garanties_trf_frais_amenagement),
                infoGuarantee = context?.resources?.getString(R.string.garanties_trf_frais_amenagement_info),
                topNavigationBack = false,
                lastRow = false
            )
        }

        solutionBody?.let {
            addGuaranteeRow(
                llToAddRow = it,
                title = context?.resources?.getString(R.string.garanties_trf_assistance_tierce_personne),
                codeGuarantee = context?.resources?.getString(R.string.garanties_trf_assistance_tierce_personne),
                infoGuarantee = context?.resources?.getString(R.string.garanties_trf_assistance_tierce_personne_info),
                topNavigationBack = false,
                lastRow = true
            )
        }

    }

    /**
     * Adds two rows to the assistance section; only the first asks the info sheet for top back
     * navigation, and the second is the last row.
     */
    private fun addAssistanceRows(){
        assistanceBody?.let {
            addGuaranteeRow(
                llToAddRow = it,
                title = context?.resources?.getString(R.string.garanties_trf_assistance),
                codeGuarantee = context?.resources?.getString(R.string.garanties_trf_assistance),
                infoGuarantee = context?.resources?.getString(R.string.garanties_trf_assistance_info),
                topNavigationBack = true,
                lastRow = false
            )
        }

        assistanceBody?.let {
            addGuaranteeRow(
                llToAddRow = it,
                title = context?.resources?.getString(R.string.garanties_trf_aide_aidants),
                codeGuarantee = context?.resources?.getString(R.string.garanties_trf_aide_aidants),
                infoGuarantee = context?.resources?.getString(R.string.garanties_trf_aide_aidants_info),
                topNavigationBack = false,
                lastRow = true
            )
        }
    }

    /**
     * Must run after onCreateView has set rootView; a missing id leaves the field null, and the
     * later ?. calls then skip that view.
     */
    private fun bindViews() {
        introText = rootView?.findViewById(R.id.intro_formule_txtv)
        exclusivityText = rootView?.findViewById(R.id.excusivite_text_body)
        solutionBody = rootView?.findViewById(R.id.llContractTRFSolutionFinanciereBody)
        assistanceBody = rootView?.findViewById(R.id.llContractTRFAccompagnementBody)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()

        // Same formula codes as the subtitle: "ES" picks the essential texts and "IN" the integral
        // ones, while any other value keeps the layout's default texts.
        when{
            contract?.codeFormule.equals("ES") -> run {
                introText?.text = context?.resources?.getString(R.string.garantie_trf_intro_essentielle)
                exclusivityText?.text = context?.resources?.getString(R.string.exclusivite_text_essentielle)
            }
            contract?.codeFormule.equals("IN") -> run {
                introText?.text = context?.resources?.getString(R.string.garantie_trf_intro_integrale)
                exclusivityText?.text = context?.resources?.getString(R.string.exclusivite_text_integrale)
            }
        }
        // Rows are added once; a kept rootView already holds them.
        if(!rowsAdded){
            addSolutionRows()
            addAssistanceRows()
            rowsAdded = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments exist but lack the key, apply still returns the bundle, so no warning is
        // logged and contract stays null; the warning is written only when arguments is null.
        arguments?.apply{
            if(this.containsKey(bundleKey)){
                contract = this.getSerializable(bundleKey) as SyntheseContrat?
            }
        } ?: kotlin.run {
            Log.w("ContractTRFFragPopcorn", "DO NOT HAPPEN ! Bundle is null or not contains the key")
        }

        // Page path levels sent with the page-tracking hit, one event for each onCreate.
        val listTrack = ArrayList<String>()
        listTrack.add("espace_client")
        listTrack.add("contrats")
        MaafApp.trackEventList(
            MaafApp.HitType.PAGE,
            "contrats::detail_contrat_trf_garanties",
            "2",
            listTrack
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The inflated view is cached in rootView and returned again on later calls. A new
        // instance, including one restored from saved state, inflates its own view.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_contrat_trf_garanties, container, false)
        }

        return rootView
    }

    /**
     * Returns an instance with no arguments, so a caller must attach a bundle holding the contract
     * under bundleKey before the fragment is created, or contract stays null.
     */
    companion object FACTORY {
        fun create(): ContractTrfGuaranteesFragment {
            return ContractTrfGuaranteesFragment()
        }
    }


}
