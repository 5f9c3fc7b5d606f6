/*
 * Shows a list of home-contract guarantees, one row each, with a formula label above the list.
 * onCreate copies the serialized guarantee list, contract details and contract summary from the
 * fragment arguments into a fragment-scoped view model. onCreateView inflates the layout,
 * refreshes the view model's formula flags and builds the label and rows. For each guarantee, the
 * view model's formula group picks the GuaranteeTexts call whose text opens in a bottom sheet from
 * the row's info icon. onResume sends a page-tracking event and sets the shared toolbar title and
 * subtitle.
 */
package x7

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
import com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.ContractHabitationOptionsViewModel
import com.brarivex.maafetmoi.R
import app.attestation.AttestationFragment
import app.util.UiUtils
import y7.GuaranteeTexts

class GarantiesOptionsFragment : AttestationFragment() {

    /**
     * Set in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var rootView: View

    /**
     * Receives the formula label and the guarantee rows; both are filled once per view creation.
     */
    private lateinit var optionsTextView: TextView
    private lateinit var optionsLayout: LinearLayout

    companion object {

        /**
         * Returns a fragment with no arguments; the caller must set arguments before it is
         * created, because onCreate calls requireArguments(), which throws when none are set.
         */
        fun create(): GarantiesOptionsFragment {
            return GarantiesOptionsFragment()
        }

        /**
         * Opens the text as the body of an info bottom sheet in the target's activity, with no
         * title.
         */
        private fun openOptionDetail(texte: String, target: GarantiesOptionsFragment, anchorView: View) {
            UiUtils.showInfoBottomSheet(null, texte, target.mainActivity, null)
        }
    }


    /**
     * Scoped to this fragment, so the values copied in onCreate stay available to onCreateView and
     * onResume.
     */
    private val viewModelLazy by viewModels<ContractHabitationOptionsViewModel>()

    private val viewModel: ContractHabitationOptionsViewModel
        get() {
            return this.viewModelLazy
        }


    /**
     * When the contract details or their formula label are null, the undetermined-formula string
     * is shown instead.
     */
    private fun updateFormulaLabel() {
        val detailContratHab = viewModel.essentielContrat
        val formula = detailContratHab?.libelleFormule

        if (formula != null) {
            optionsTextView.text = getString(R.string.mes_garanties_options_non_souscrites_formule, formula)
        } else {
            optionsTextView.text = getString(R.string.mes_garanties_options_non_souscrites_formule_indetermine)
        }
    }

    /**
     * Inflating with a null parent ignores the item root's layout_* attributes, so addView applies
     * the parent's default layout params.
     */
    private fun addOptionRow(txt: String, moreinfoTexte: String?, moreinfoTitre: String?, llParent: LinearLayout) {
        val inflater = mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val contractInfoItem = inflater.inflate(R.layout.contract_info_item, null)

        val tvContractName = contractInfoItem.findViewById<TextView>(R.id.tvContractName)
        val tvContractInfo = contractInfoItem.findViewById<TextView>(R.id.tvContractInfo)
        val imgContractInfo = contractInfoItem.findViewById<ImageView>(R.id.imgContractInfo)

        tvContractName.text = txt
        // also returns its non-null receiver, so the run block runs only when moreinfoTexte is
        // null; the info line is then hidden.
        moreinfoTexte?.also {
            tvContractInfo.text = it
        } ?: run {
            tvContractInfo.visibility = View.GONE
        }

        // This value is the bottom-sheet text, not a title; when it is null the info icon is
        // hidden and has no click action.
        moreinfoTitre?.also {
            imgContractInfo.setOnClickListener { v -> openOptionDetail(it, this, v) }
        } ?: run {
            imgContractInfo.visibility = View.GONE
        }

        llParent.addView(contractInfoItem)
    }

    /**
     * A null guarantee list adds no rows; the label is still set.
     */
    private fun showGuarantees() {

        viewModel.garanties?.let { garanties ->

            val detailContratHab = viewModel.essentielContrat
            // A missing formula label becomes an empty string, which is passed to GuaranteeTexts.
            val formuleCode = detailContratHab?.libelleFormule.orEmpty()

            garanties.forEach { g ->

                val detailsWithOfferText = if (viewModel.isFormuleGroupB) {
                    Log.d("ContractHabOption", "isContratPNO")
                    GuaranteeTexts.INSTANCE.getGuaranteeSummary(g, formuleCode, null)

                } else if (viewModel.isFormuleGroupA) {

                    // Group A texts depend on the occupant status instead of the formula; a null
                    // status becomes an empty string.
                    val occupant = viewModel.essentielContrat?.qualiteOccupant.orEmpty()

                    GuaranteeTexts.INSTANCE.getGuaranteeOffer(g, occupant, false)

                } else {
                    Log.d("ContractHabOption", "is not ContratPNO")
                    GuaranteeTexts.INSTANCE.getGuaranteeDescription(g, formuleCode, true)
                }


                // The info line is always hidden here, because the first text argument is null.
                addOptionRow(g.libelle, null, detailsWithOfferText, optionsLayout)
            }

        }
    }


    override fun onResume() {
        super.onResume()

        val texts = ArrayList<String>()
        texts.add("espace_client")
        texts.add("contrats")

        // Only the first true flag, in the order fallback, mvp, habitation, sends an event; if all
        // flags are false or null, none is sent.
        if (viewModel.fallbackFlag == true)
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "detail_contrat_habitation_garanties_non_souscrites_ha2", "2", texts)
        else if (viewModel.mvpFlag == true)
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "detail_contrat_habitation_garanties_non_souscrites_mvp", "2", texts)
        else if (viewModel.habitationFlag == true)
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "detail_contrat_habitation_garanties_non_souscrites_hab", "2", texts)

        // The toolbar belongs to the activity, so its visibility, title, back icon and subtitle
        // are set again on every resume.
        mainActivity.toolbar.visibility = View.VISIBLE
        mainActivity.setupToolbarNavigation(this.getString(R.string.mes_garanties_options_non_souscrites), R.drawable.ic_navbar_back_selector, 1)


        val tvSubTitle = mainActivity.toolbar.findViewById<TextView>(R.id.textView_subTitleToolBar)
        tvSubTitle.text = viewModel.adresseLabel
        tvSubTitle.visibility = View.VISIBLE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each argument is optional; a missing key leaves the view model's current value
        // unchanged.
        if (requireArguments().containsKey("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.BUNDLE_LISTE_OPTIONS")) {
            // The cast is unchecked: the element type is not verified, so a wrongly typed element
            // fails only when it is later read as a Garantie.
            viewModel.garanties = requireArguments().getSerializable("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.BUNDLE_LISTE_OPTIONS") as List<Garantie>
        }

        if (requireArguments().containsKey("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.BUNDLE_DETAIL_CONTRAT")) {
            viewModel.essentielContrat = requireArguments().getSerializable("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.BUNDLE_DETAIL_CONTRAT") as EssentielContratHabitation
        }

        if (requireArguments().containsKey("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.BUNDLE_SYNTHESE_CONTRAT")) {
            viewModel.setSynthese(requireArguments().getSerializable("com.brarivex.app.appmobile.ui.activity.contract.contractHabitation.optionsHabitation.BUNDLE_SYNTHESE_CONTRAT") as SyntheseContrat)
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.contract_fragment_garanties_options, container, false)


        optionsTextView = rootView.findViewById(R.id.tvContractOptions)
        optionsLayout = rootView.findViewById(R.id.llContractOptions)

        // Runs before showGuarantees, which branches on the view model's formula group flags.
        viewModel.updateFormuleFlags()
        updateFormulaLabel()
        showGuarantees()

        return rootView
    }

}
