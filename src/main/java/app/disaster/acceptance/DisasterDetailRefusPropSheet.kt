/*
 * Shows a bottom sheet where the insured person confirms refusing a compensation proposal for a
 * claim, after picking a reason from a drop-down. The proposal's amount and damage description are
 * built into the sheet's text. Choosing a reason enables the confirm button. Confirming shows a
 * loader and hands the claim, proposal and reason code to the view model. The view model's events
 * then close the loader and either call onValid and close the sheet, or show a popup.
 */
package app.disaster.acceptance

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import app.disaster.message.AppHelpersKt.formatAmount
import app.disaster.message.AppHelpersKt.trackClickEvent
import app.disaster.message.AppHelpersKt.trackPageView
import com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PropositionIndemnisation
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.maafetmoi.R

/**
 * Fiche bottom affichée lorsque l'assuré va refuser une proposition d'indemnisation.
 * Afin de valider ce choix, il faut choisir un motif dans la liste déroulante.
 *
 * @param refSinistre référence de sinistre
 * @param proposition proposition d'indemnisation
 * @param onValid appelé une fois le refus enregistré
 *
 */
class DisasterDetailRefusPropSheet(
    private val refSinistre: String,
    private val proposition: PropositionIndemnisation,
    val onValid: () -> Unit
) : HiltBaseFragmentCompat() {
    // The fragment manager rebuilds the sheet with this constructor after a rotation or a process
    // restore. Its claim, proposal and onValid are then gone, so onCreate closes it.
    constructor() : this("", PropositionIndemnisation(null, null, null, null, null, null, null), {})

    /**
     * Inflated in onCreateView and read by onViewCreated, so every view lookup in onViewCreated
     * depends on onCreateView running first.
     */
    private lateinit var rootView: View
    /**
     * The host activity provides the loading overlay, the popups and the claim object sent with
     * the refusal.
     */
    private lateinit var baseActivity: BaseActivity

    private lateinit var spinListMotifs: AutoCompleteTextView

    /**
     * Kept as a field because updateButtons switches its enabled state, background and text colour
     * after the view is set up.
     */
    private lateinit var btnYes: ButtonMediumMaaf

    /**
     * Scoped to this fragment through viewModels(), so its events are collected only by this
     * sheet.
     */
    private val viewModel: DisasterPropositionViewModel by viewModels()

    companion object {
        // The labels shown in the drop-down. submitRefusal matches the chosen text against these
        // by index, so reordering them changes which code is sent.
        private val motifOptions = listOf(
            "Le montant proposé est insuffisant",
            "Je souhaite l'intervention d'une entreprise envoyée par Mutuelle Exemple",
            "Je souhaite faire appel à mon propre artisan"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )

        // The cast throws if the sheet is shown from an activity that does not extend
        // BaseActivity.
        baseActivity = requireActivity() as BaseActivity

        btnYes = rootView.findViewById(R.id.disaster_detail_refus_proposition_yes_btn)
        val btnNo = rootView.findViewById<ButtonMediumMaaf>(R.id.disaster_detail_refus_proposition_no_btn)

        // Bouton X de fermeture de la modal
        val closeView = rootView.findViewById<View>(R.id.disaster_detail_refus_proposition_sheet_close)

        // Texte de la note de la modal
        val contentView = rootView.findViewById<TextView>(
            R.id.disaster_detail_refus_proposition_sheet_content
        )
        // The text is the formatted resource string, then " (description)" only when a description
        // exists, then a period and the advisor sentence. With no description, the period follows
        // the formatted string directly.
        val message = StringBuilder()
        message.append(
            getString(
                R.string.disaster_detail_refus_proposition_sheet_content,
                formatAmount(proposition.montantProposition)
            )
        )
        if (!proposition.descriptionDommage.isNullOrEmpty()) {
            message.append(" (" + proposition.descriptionDommage + ")")
        }
        message.append(".")
        message.append(" Votre conseiller va être informé et reviendra vers vous.")
        contentView.text = message.toString()

        // The close cross and the No button both only log a click and dismiss. No request is sent.
        closeView.setOnClickListener {
            trackClickEvent("ird", "popup_refus_proposition_gag", "btn_propo_gag_refuser_croix")
            dismiss()
        }

        btnYes.setOnClickListener {
            trackClickEvent("ird", "popup_refus_proposition_gag", "btn_propo_gag_refuser_confirmer")
            submitRefusal()
        }
        btnNo.setOnClickListener {
            trackClickEvent("ird", "popup_refus_proposition_gag", "btn_propo_gag_refuser_annuler")
            dismiss()
        }

        // Declared with the other view lookups so the watcher and the click listener below can use
        // it.
        spinListMotifs = rootView.findViewById(R.id.disaster_detail_refus_proposition_motif)
        // A new adapter over motifOptions is set on every tap, and the list is opened explicitly
        // rather than by typing.
        spinListMotifs.setOnClickListener {
            val adapter = ArrayAdapter(
                requireContext(), R.layout.maaf_spin_item, R.id.item, motifOptions
            )
            spinListMotifs.setAdapter(adapter)
            spinListMotifs.showDropDown()
        }
        // Only afterTextChanged does work. Every change to the field, including picking an item,
        // re-runs updateButtons. Until the first change, the confirm button keeps the state set by
        // the layout.
        spinListMotifs.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?, start: Int, before: Int, count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                updateButtons()
            }
        })

        observeEvents()

        trackPageView("ird", "popup_refus_proposition_gag")
    }

    /**
     * Active ou désactive le bouton YES selon qu'un motif est choisi.
     */
    private fun updateButtons() {

        // Any non-empty text enables confirmation, even text that matches none of the options. The
        // !! calls throw if a drawable resolves to null.
        if (!spinListMotifs.text.isNullOrEmpty()) {
            btnYes.setEnabled(true)
            btnYes.setBackground(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.disaster_btn_bg
                )!!
            )
            btnYes.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.white
                )
            )
        } else {
            btnYes.setEnabled(false)
            btnYes.setBackground(
                ContextCompat.getDrawable(
                    requireContext(), R.drawable.disaster_btn_disable_bg
                )!!
            )
            btnYes.setTextColor(
                ContextCompat.getColor(
                    requireContext(), R.color.disaster_button_disable_text
                )
            )
        }
    }

    private fun observeEvents() {
        // Collection runs while the view lifecycle is at least STARTED and is cancelled when the
        // view is destroyed. Events therefore act on this view's buttons and activity only while
        // the sheet is visible.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect { event ->
                when (event) {
                    is DisasterPropositionViewModel.ProposalEvent.Submitted -> {
                        // Each branch first hides the loader started in submitRefusal. Here
                        // onValid runs before dismiss, so the caller is notified while the sheet
                        // is still attached.
                        baseActivity.dismissLoading()
                        onValid()
                        dismiss()
                    }

                    is DisasterPropositionViewModel.ProposalEvent.TechnicalError -> {
                        // Unlike the other outcomes, a technical error leaves the sheet open, so
                        // the user can confirm again after the popup.
                        baseActivity.dismissLoading()
                        baseActivity.showIndispoPopup(
                            TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "SendPropositionIndem"
                        )
                    }

                    is DisasterPropositionViewModel.ProposalEvent.AlreadySubmitted -> {
                        // A proposal that was already answered is reported with an info popup and
                        // a page-view hit, and the sheet closes without calling onValid.
                        baseActivity.dismissLoading()
                        baseActivity.showInfoPopup(
                            getString(R.string.disaster_error_already_submit_title),
                            getString(R.string.disaster_error_already_submit_content)
                        )
                        trackPageView(
                            "ird",
                            "popup_erreur_enregistrement_proposition_deja_enregistre"
                        )
                        dismiss()
                    }

                    is DisasterPropositionViewModel.ProposalEvent.Locked -> {
                        // A locked claim follows the same pattern: info popup, tracking, then
                        // close without onValid.
                        baseActivity.dismissLoading()
                        baseActivity.showInfoPopup(
                            getString(R.string.disaster_error_blocked_title),
                            getString(R.string.disaster_error_blocked_content)
                        )
                        trackPageView(
                            "ird",
                            "popup_erreur_enregistrement_dossier_verrouille"
                        )
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Envoie la requête de refus de proposition d'indemnisation via le view model.
     */
    private fun submitRefusal() {
        // The loader is shown before the request. It is hidden only by one of the four event
        // branches in observeEvents.
        baseActivity.showLoading(getString(R.string.loading_request))
        // The exact field text picks the code by position. For example, choosing the second label
        // sends "002", while any text not equal to a label sends "exception".
        val motif = when (spinListMotifs.text.toString()) {
            motifOptions[0] -> "001"
            motifOptions[1] -> "002"
            motifOptions[2] -> "003"
            else -> "exception"
        }
        // The claim object comes from the host activity, while the reference, proposal and reason
        // come from this sheet.
        viewModel.submitProposition(
            sinistre = baseActivity.sinistreWs,
            refSinistre = refSinistre,
            proposition = proposition,
            motif = motif
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(
            R.layout.disaster_detail_refus_proposition_sheet,
            container,
            false
        )
        return rootView
    }

}
