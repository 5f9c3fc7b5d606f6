/*
 * Shows the user's attestation groups as a scrollable list of section headers with clickable
 * entries, narrowed to one contract's attestations when a SyntheseContrat is passed in. The list
 * comes either from the fragment arguments read in onCreate or from CertificatesViewModel, whose
 * fetch starts in onViewCreated after the observer is attached; the SUCCESS event stores the data
 * and builds the views. A click on an entry opens a popup, the inherited open flow, or the details
 * screen routed through the dashboard activity. Confirming the popup runs an InitCallback request
 * on the second ViewModel and, when the return code is "0", navigates to the callback screen.
 */
package certificate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.attestation.AttestationFragment
import app.certificate.CertificatesViewModel
import app.certificate2.CertificateDetailsFragment
import app.certificate2.CertificateViewModel
import app.contract.ui.ContractDetailListener
import app.util.ConsumableEvent
import app.util.DataState
import app.util.UiUtils
import app.util.HtmlStringKt
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.certificate.MyGroupCertificates
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.AttestationsPourCeContrat
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.mail.envoyerAttestation.`in`.DemandeAttestationData
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity
import com.brarivex.maafetmoi.R
import com.urbanairship.UAirship

/**
 * Fragment qui affiche la liste des attestations dispo
 * 3 checkpoints de tracking :
 *  - page → attestations::liste_attestation
 *  - page → attestations::popup_autre_attestation_pro à l'ouverture du popup pour une attestation non prévue
 *  - clic  → attestations::appeler_conseiller_autre_attestation_pro depuis le popup
 */
class CertificateListFragment : AttestationFragment(), ContractDetailListener {

    /**
     * Inflated once in onCreateView and kept, so the same view tree is handed back when the
     * fragment's view is recreated.
     */
    private var rootView: View?                                           = null
    val popcornScreenName                                                 = "CertificateListPopcorn"
    /**
     * Also used as the argument key under which onCreate reads the SyntheseContrat.
     */
    val contractSyntheseScreenName                                        = "CertificateDetailContractSynthese"
    /**
     * Also used as the argument key under which onCreate reads a preloaded certificate list.
     */
    val listScreenName                                                    = "CertificateList"

    /**
     * When null, no contract filter applies: every group and entry is shown and no policy id is
     * passed to the details screen.
     */
    private var contractSynthese: SyntheseContrat?                        = null
    /**
     * Filled from the arguments or a SUCCESS event; displayCertificates sorts and filters this
     * same list in place.
     */
    private var certificates: ArrayList<MyGroupCertificates>?             = null
    private var viewModel: CertificatesViewModel?                         = null
    private var callbackViewModel: CertificateViewModel?                  = null
    private var scrollView: ScrollView?                                   = null
    private var certificateListLayout: LinearLayout?                      = null

    companion object {
        /**
         * Returns an instance with no arguments, so it has neither a contract filter nor a
         * preloaded list and fetches on view creation.
         */
        fun create(): CertificateListFragment = CertificateListFragment()
    }

    /* ------------------------------------------------------------------ */
    /* ViewModel                                                           */
    /* ------------------------------------------------------------------ */

    private fun observeInitCallback(result: LiveData<ConsumableEvent<DataState<InitCallback>>>) {
        // A new observer is attached on each popup confirmation; when getContentIfNotHandled
        // returns null the event is skipped.
        result.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { response ->
                when (response.status) {
                    DataState.Status.SUCCESS -> {
                        mainActivity.dismissLoading()
                        val data = response.data
                        // Only a non-null response with codeRetour "0" navigates; null data or any
                        // other code goes to the same error path as a failed request.
                        if (data?.codeRetour == "0") openCallbackFragment(data)
                        else displayError("3015")
                    }
                    DataState.Status.ERROR   -> { mainActivity.dismissLoading(); displayError("3015") }
                    DataState.Status.LOADING -> mainActivity.showLoading(getString(R.string.loading_request))
                    else -> {}
                }
            }
        }
    }

    private fun observeViewModel() {
        // Must be attached before fetchCertificates runs in onViewCreated so the LOADING and
        // SUCCESS events of that fetch are received.
        viewModel?.certificates?.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { state ->
                when (state.status) {
                    DataState.Status.SUCCESS -> { mainActivity.dismissLoading(); certificates = state.data
                        certificates?.let { displayCertificates(it) }
                    }
                    DataState.Status.ERROR   -> { mainActivity.dismissLoading()
                        // The state message is a string resource id turned into text; a null id
                        // passes null to the popup.
                        mainActivity.showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, state.message?.let { getString(it) }, "Contrat_consulterListeContratsMaafMobile") }
                    DataState.Status.LOADING -> mainActivity.showLoading(getString(R.string.loading_request))
                    else -> {}
                }
            }
        }
    }

    /* ------------------------------------------------------------------ */
    /* Navigation vers le fragment de callback                            */
    /* ------------------------------------------------------------------ */

    private fun openCallbackFragment(callbackData: InitCallback) {
        // The data travels as a Serializable under the key "ContrackCallBack", and the dashboard
        // activity resolves the "CallBackFragment" action.
        val args = Bundle().apply { putSerializable("ContrackCallBack", callbackData) }
        dashboardActivity.executeAction("CallBackFragment", args)
    }

    /* ------------------------------------------------------------------ */
    /* Construction de la liste                                           */
    /* ------------------------------------------------------------------ */

    private fun displayCertificates(certificates: ArrayList<MyGroupCertificates>) {
        val inflater = mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        certificateListLayout?.removeAllViews()
        // Sorts in place, which needs MyGroupCertificates to be Comparable, and mutates the
        // caller's list, which is the certificates field.
        certificates.sort()

        // Group filter example: if the contract lists group codes A and B, a group with codeGroupe
        // C is removed before any view is built. The code set is rebuilt for each group tested.
        if (contractSynthese != null) {
            // On ne garde que les groupes d'attestations proposés pour ce contrat
            certificates.removeIf { groupe -> !contractSynthese!!.listeAttestationsPourCeContrat.map { it.codeGroupeAttestation }.toSet().contains(groupe.codeGroupe) }
        }

        // A group whose listAttestation is null or empty is skipped, so it gets no header either.
        certificates.forEach { certificate ->
            val list = certificate.listAttestation?.takeIf { it.isNotEmpty() } ?: return@forEach

            val viewItemCertificate = inflater.inflate(R.layout.certificate_item_list, null).also {
                it.findViewById<TextView>(R.id.tvCertificateItemListType)!!.text = UiUtils.capitalizeFirst(certificate.libelleGroupe)
            }
            val llCertificateItemList = viewItemCertificate.findViewById<LinearLayout>(R.id.llCertificateItemList)!!
            // Counts map entries visited, including ones hidden by the contract filter below, to
            // find the last one.
            var count = 0
            list.entries.forEach { item ->
                count++
                val viewCertificateItem = inflater.inflate(R.layout.certificate_item, null)
                val tvCertificateItem = viewCertificateItem.findViewById<TextView>(R.id.tvCertificateItem)!!
                val viewDivider = viewCertificateItem.findViewById<View>(R.id.viewCertificateItemDivider)!!

                // Avec un contrat, seules les attestations de ce contrat sont affichées
                if (contractSynthese?.let { synthese -> synthese.listeAttestationsPourCeContrat?.firstOrNull { it.codeAttestation == item.key } != null } != false) {

                    bindAttestationItem(item, tvCertificateItem)
                    // Hides the divider under the entry that is last in the map.
                    if (list.size == count) viewDivider.visibility = View.GONE
                    llCertificateItemList.addView(viewCertificateItem)
                }
            }
            certificateListLayout?.addView(viewItemCertificate)
        }
    }

    /**
     * Every error in this fragment goes through dialPhone with the given code.
     */
    private fun displayError(errorCode: String) = mainActivity.dialPhone(errorCode)

    /* ------------------------------------------------------------------ */
    /* Item attestation                                                   */
    /* ------------------------------------------------------------------ */

    private fun bindAttestationItem(item: Map.Entry<String, ArrayList<AttestationsPourCeContrat>>, textView: TextView) {
        // Each pass overwrites the text and click listener, so what the row shows and opens is the
        // last attestation in the entry's list.
        item.value.forEach { attestation ->
            textView.setText(HtmlStringKt.htmlToSpanned(attestation.libelle), TextView.BufferType.SPANNABLE)
            textView.setOnClickListener { onAttestationClicked(item, attestation, it) }
        }
    }

    private fun onAttestationClicked(item: Map.Entry<String, ArrayList<AttestationsPourCeContrat>>, attestation: AttestationsPourCeContrat, view: View) {
        // Branches are tested in order, so the key "AUTRE" always wins, even when it holds a
        // single "tiers payant" attestation.
        when {
            item.key == "AUTRE" -> {
                // Checkpoint 2 : l'attestation n'est pas prévue → on lance notre popup à nous
                showOtherAttestationPopup()
            }
            // Matches case-insensitively and only when the entry holds exactly one attestation;
            // this fragment is passed as the ContractDetailListener to the inherited open.
            item.value.size == 1 && item.value[0].libelle.lowercase() == "tiers payant" -> {
                open(DemandeAttestationData(item.key, item.value[0]), this)
            }
            else -> {
                // The details screen receives the whole attestation list, the entry key and an
                // HTML-stripped label; the policy id is added only when a contract is set.
                val detailsBundle = Bundle().apply {
                    putSerializable(CertificateDetailsFragment.create.certificateKey, item.value)
                    putString(CertificateDetailsFragment.create.certificateTypeKey, item.key)
                    putString(CertificateDetailsFragment.create.certificateTypeStringKey, UiUtils.stripHtml(attestation.libelle))
                    contractSynthese?.let { putSerializable(CertificateDetailsFragment.create.policyIdKey, it.identifiantContrat) }
                }
                dashboardActivity.executeAction(CertificateDetailsFragment.create.fragmentTag, detailsBundle)
            }
        }
    }

    /**
     * Cas "Autre attestation" — on affiche le popup proposant l'appel d'un conseiller,
     * puis on lance la requête InitCallback si le réseau est disponible.
     */
    private fun showOtherAttestationPopup() {
        // The same category list is captured by the button handler, so checkpoints 2 and 3 report
        // the same categories.
        val analytics = arrayListOf("espace_client", "attestations")
        // Checkpoint 2 : ouverture popup
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "attestations::popup_autre_attestation_pro", "2", analytics)

        // setCancelable(false) below means back presses and outside taps do not dismiss it; one of
        // the two buttons must be chosen.
        AlertDialog.Builder(mainActivity, R.style.AlertDialogMaaf)
            .setTitle(getString(R.string.certificate_popup_37_title))
            .setMessage(getString(R.string.certificate_popup_37_message))
            .setPositiveButton(R.string.certificate_popup_37_messsage_ok) { _, _ ->
                // Checkpoint 3 : clic sur le bouton d'appel du conseiller
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "attestations::appeler_conseiller_autre_attestation_pro", "2", analytics)
                // Without network no request is made; a null callbackViewModel also means nothing
                // happens.
                if (!mainActivity.isNetworkAvailable()) mainActivity.showNetworkUnavailable()
                else callbackViewModel?.let { observeInitCallback(it.loadInitCallback(MaafApp.getClientNumber())) }
            }
            .setNegativeButton(R.string.certificate_popup_37_messsage_cancel) { _, _ ->
                // Annulation : rien ne se passe
            }
            .setCancelable(false)
            .create().show()
    }

    /* ------------------------------------------------------------------ */
    /* Cycle de vie                                                       */
    /* ------------------------------------------------------------------ */

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the details screen, so the toolbar is set
        // up again and checkpoint 1 is sent again each time.
        mainActivity.toolbar.visibility = View.VISIBLE
        mainActivity.setupToolbarNavigation(getString(R.string.my_certificate_title), R.drawable.ic_navbar_back_selector, 1)
        mainActivity.toolbar.findViewById<TextView>(R.id.textView_subTitleToolBar)!!.also {
            it.text = getString(R.string.certificate_choose_type)
            it.visibility = View.VISIBLE
        }
        // The background colour change is done only when the host is a DashboardActivity.
        if (activity is DashboardActivity) {
            mainActivity.onFragmentChanged(R.color.color_ui_background_secondary)
        }
        UAirship.shared().analytics.trackScreen("attestations")

        // Checkpoint 1 : arrivée sur la page liste
        val analytics = arrayListOf("espace_client", "attestations")
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "attestations::liste_attestation", "2", analytics)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are looked up on the kept rootView, which is the same view onCreateView returned.
        scrollView              = rootView?.findViewById(R.id.svCertificate)
        certificateListLayout   = rootView?.findViewById(R.id.llCertificateList)
        observeViewModel()
        (certificates ?: run { viewModel?.fetchCertificates(MaafApp.getClientNumber()); null })?.apply { displayCertificates(this) }
        scrollView?.visibility = View.VISIBLE
    }

    override fun onEmpty() {
        // Inherited hook that starts a fresh fetch; the result arrives through the observer set in
        // onViewCreated.
        viewModel?.fetchCertificates(MaafApp.getClientNumber())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The values are cast without checks, so an argument of another type under these keys
            // throws a ClassCastException.
            if (it.containsKey(contractSyntheseScreenName)) contractSynthese = it.getSerializable(contractSyntheseScreenName) as SyntheseContrat
            if (it.containsKey(listScreenName)) certificates = it.getSerializable(listScreenName) as ArrayList<MyGroupCertificates>
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout and ViewModel are created once and the same root view is returned on later
        // calls. After a state restore with no kept view, the layout and ViewModel are created
        // again.
        if (rootView == null) {
            rootView  = inflater.inflate(R.layout.certificate_fragment_consult_list, container, false)
            // Both ViewModels are scoped to this fragment, so they are created only for this
            // fragment and not shared with the activity.
            viewModel = ViewModelProvider(this).get(CertificatesViewModel::class.java)
            callbackViewModel = ViewModelProvider(this).get(CertificateViewModel::class.java)
        }
        return rootView
    }
}
