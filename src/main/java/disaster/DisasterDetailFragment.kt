/*
 * Shows the detail of one claim, identified by a reference taken from the fragment arguments in
 * onCreate. onCreateView starts the detail request, and onViewCreated registers the observers that
 * react to its results. Each detail result fills the header, footer and contact buttons. Auto
 * claims first wait for a second request before the dated blocs are built. The blocs are stored in
 * viewModel.pendingItems and shown in mainBlocs, where each bloc has a separator row whose id is
 * its index plus 2000. Errors, document downloads and file conversions arrive as events on
 * viewModel.eventFlow and end by dismissing the loading indicator.
 */
package disaster

import android.content.Context
import android.graphics.Typeface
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
import com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterDetailViewModel
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.dashboard.consulterSinistres.Sinistre
import com.brarivex.app.appmobile.data.model.disaster.entity.CodeDomaine
import com.brarivex.app.appmobile.data.model.disaster.entity.SinistreDetailEntity
import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.SinistreNew
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SinistreDetailNew
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact
import com.brarivex.maafetmoi.R
import com.urbanairship.UAirship
import app.util.DataState
import app.contact.sendmail.SendMailSubjectMoreFragment
import app.disaster.message.DisasterDetailItems
import app.disaster.message.DisasterMessages
import app.disaster.message.showAdvisorDialog
import app.disaster.message.IntentLauncher
import app.disaster.message.AppHelpersKt.downloadsFolder
import app.disaster.message.AppHelpersKt.formatDate
import app.disaster.message.AppHelpersKt.isMaafEmployee
import app.disaster.message.AppHelpersKt.isRetirementCategory
import app.disaster.message.AppHelpersKt.openFile
import app.disaster.message.AppHelpersKt.trackClickEvent
import app.disaster.message.AppHelpersKt.uppercaseFirst
import disaster.sheet.DisasterFooterSheet
import com.urbanairship.analytics.CustomEvent as AnalyticsEvent
import kotlinx.coroutines.launch
import java.io.Serializable
import java.util.Locale

/**
 * Displays the new-model claim detail, delegating to [DisasterDetailViewModel] and to the
 * [IntentLauncher]/[ExpertiseDialogs]/[DisasterMessages] helpers for the view concerns.
 */
class DisasterDetailFragment : InjectableFragment() {

    /**
     * Assigned in onCreateView, and every findViewById in this class goes through it, so it must
     * not be read before onCreateView has returned.
     */
    private lateinit var rootView: View
    /**
     * Looked up in onViewCreated; showBlocs changes its visibility only for auto claims, and
     * bindFooter gives it a click listener.
     */
    private lateinit var footer: ConstraintLayout
    private lateinit var listContainer: LinearLayoutCompat
    /**
     * Assigned only in showBlocs, so addBlocView and the bloc click callback must not run before
     * showBlocs has set it.
     */
    private lateinit var mainBlocs: LinearLayoutCompat

    /**
     * Scoped to this fragment; it holds the reference, the detail, the second request's result and
     * the built bloc items.
     */
    private val viewModel: DisasterDetailViewModel by viewModels()

    companion object {
        fun create(): DisasterDetailFragment = DisasterDetailFragment()
    }

    /**
     * Inflates a date separator row and appends it to mainBlocs. Its id is position + 2000 so that
     * the click callback in showBlocs can find it by index; for example, index 3 gets id 2003. Row
     * 0 hides its connecting line but keeps its space (INVISIBLE). If its date is also empty, the
     * whole row is removed from the layout.
     */
    private fun addBlocView(blocDate: String, position: Int) {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val blocView = inflater.inflate(R.layout.disaster_fragment_detail_bloc_intersection, mainBlocs, false)
        blocView.findViewById<TextView>(R.id.disaster_detail_bloc_intersection_date).text = blocDate
        if (position == 0) {
            blocView.findViewById<View>(R.id.disaster_detail_bloc_intersection_line).visibility = View.INVISIBLE
            if (blocDate.isEmpty()) {
                blocView.visibility = View.GONE
            }
        }
        blocView.id = position + 2000
        mainBlocs.addView(blocView)
    }

    /**
     * indispo selects the non-closable popup (true) or the closable one (false). Both show the
     * same message with errorCode, and both clear the loading indicator.
     */
    private fun showError(errorCode: String, indispo: Boolean) {
        if (indispo) {
            mainActivity.showIndispoPopup(
                TypeConnected.CONNECTED_DASHBOARD_OK,
                getString(R.string.error_technical_other),
                errorCode
            )
        } else {
            mainActivity.showIndispoPopupClosable(
                TypeConnected.CONNECTED_DASHBOARD_OK,
                getString(R.string.error_technical_other),
                errorCode
            )
        }
        mainActivity.dismissLoading()
    }

    /**
     * Stops at once when offline. Otherwise it observes the contact form request and acts only on
     * content returned by getContentIfNotHandled. On success it opens the form; on error it shows
     * a closable popup with a fixed error code.
     */
    private fun requestContactForm() {
        if (!mainActivity.isNetworkAvailable) {
            mainActivity.showNetworkUnavailable()
            return
        }
        val clientNumber = MaafApp.getClientNumber()
        viewModel.loadContactForm("CONSULTATION_SINISTRES_MAAF", clientNumber).observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { dataState ->
                when (dataState.status) {
                    DataState.Status.SUCCESS -> {
                        mainActivity.dismissLoading()
                        dataState.data?.let { response ->
                            Log.d("DisasterDetailFragment", "info formulaire : $response")
                            openContactForm(response)
                        }
                    }
                    DataState.Status.ERROR -> {
                        mainActivity.dismissLoading()
                        mainActivity.showIndispoPopupClosable(
                            TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "Mail_obtenirInfosFormulaireContactAuth"
                        )
                    }
                    DataState.Status.LOADING -> mainActivity.showLoading(getString(R.string.loading_request))
                    else -> {}
                }
            }
        }
    }

    /**
     * A null detail shows a closable error. A non-null detail is handled in this order: blocs or
     * the second request, header, footer listener, analytics tag, then the screen title built from
     * the reference and occurrence date.
     */
    private fun observeDetail() {
        viewModel.sinistreDetail.observe(viewLifecycleOwner) { result ->
            if (result == null) {
                showError("Sinistre_detailSinistresClient result null", false)
                mainActivity.dismissLoading()
            } else {
                handleDetailLoaded(result)
                bindHeader(result)
                bindFooter(result)
                tagDomain(result.domaineSinistre)
                IntentLauncher.setTitle(
                    mainActivity,
                    DisasterMessages.INSTANCE.buildClaimTitle(viewModel.reference, result.dateSurvenanceSinistre)
                )
            }
        }
    }

    /**
     * Changes infos itself, keeping only the claims whose number, with leading zeros removed,
     * equals the reference. For example, numero "000123" matches reference "123". The first theme
     * is then passed to the mail screen with fixed mode, progress and pre-claim values.
     */
    private fun openContactForm(infos: InfosFormulaireContact) {
        val bundle = Bundle()
        // Keep only the claim matching the current reference.
        infos.listeSinistres = infos.listeSinistres.filter {
            it.numero.trimStart('0') == viewModel.reference
        }
        bundle.putSerializable("infosForm", infos)
        bundle.putString("mode", "039")
        // Throws if listeThemes is empty.
        bundle.putSerializable("theme", infos.listeThemes[0] as Serializable)
        bundle.putInt("progressBar", 0)
        bundle.putString("pre_sinistre", viewModel.reference)
        dashboardActivity.executeAction(SendMailSubjectMoreFragment.getFragmentTag(), bundle)
    }

    /**
     * An auto claim with no second result yet sends the extra request, using credentials from
     * string resources and the vehicle registration. In that case the blocs are shown later by the
     * repositoryState observer in onViewCreated. Any other domain, or an auto claim that already
     * has a result, shows the blocs at once.
     */
    private fun handleDetailLoaded(result: SinistreDetailNew) {
        if (result.domaineSinistre == CodeDomaine.AUTO.toString() && viewModel.repositoryState.value == null) {
            Log.d("DisasterDetailFragment", "requestCovisioto")
            viewModel.sendCovisiotoRequest(
                mainActivity.covisiotoWs,
                getString(R.string.covisioto_passwd),
                getString(R.string.covisioto_agrement),
                result.numeroImmatriculation
            )
        } else {
            showBlocs(toEntity(result))
        }
    }

    /**
     * Offline stops before the loading indicator is shown. Otherwise it resets the timeout and
     * shows loading; showBlocs, showError, the null-detail branch or a converted file clears it
     * later.
     */
    private fun requestDetail() {
        if (!mainActivity.isNetworkAvailable) {
            mainActivity.showNetworkUnavailable()
            return
        }
        mainActivity.resetTimeout()
        mainActivity.showLoading(getString(R.string.loading_request))
        viewModel.requestNewSinistreDetail(mainActivity.sinistreWs, viewModel.reference)
    }

    /**
     * Only AUTO and IRD send an analytics event; any other domain sends nothing.
     */
    private fun tagDomain(domaine: String) {
        when (domaine) {
            CodeDomaine.AUTO.toString() ->
                UAirship.shared().analytics.addEvent(AnalyticsEvent.newBuilder("tag_detail_sinistre_auto").build())
            CodeDomaine.IRD.toString() ->
                UAirship.shared().analytics.addEvent(AnalyticsEvent.newBuilder("tag_detail_sinistre_ird").build())
        }
    }

    /**
     * The icon comes from the domain, product and branch codes. The subtitle is "Sinistre n°" plus
     * the reference, a line break, then the risk description.
     */
    private fun bindHeader(item: SinistreDetailNew) {
        val ivDisasterDetail = rootView.findViewById<ImageView>(R.id.ivDisasterDetail)
        val tvDisasterDetailTitle = rootView.findViewById<TextView>(R.id.tvDisasterDetailTitle)
        val tvDisasterDetailSubtitle = rootView.findViewById<TextView>(R.id.tvDisasterDetailSubtitle)

        ivDisasterDetail.setImageResource(
            DisasterDetailItems.INSTANCE.getDisasterIcon(
                item.domaineSinistre,
                item.codeProduitTechnique,
                item.codeBrancheContrat
            )
        )
        tvDisasterDetailTitle.text = item.libelleEvenementClient
        tvDisasterDetailSubtitle.text = ("Sinistre n°" + viewModel.reference + "\n") +
            DisasterMessages.INSTANCE.getRiskDescription(toEntity(item))

        bindContactButtons(item)
    }

    /**
     * Reached from handleDetailLoaded and from the repositoryState observer. The childCount check
     * stops a second call from adding the blocs twice; only the refresh callback empties mainBlocs
     * so that they are rebuilt.
     */
    private fun showBlocs(item: SinistreDetailEntity) {
        Log.d("DisasterDetailFragment", "setBlocsList")
        val mainFrame = rootView.findViewById<LinearLayoutCompat>(R.id.disaster_detail_main_frame)
        mainFrame.visibility = View.VISIBLE
        mainBlocs = mainFrame
        rootView.findViewById<View>(R.id.disaster_detail_item_separator).visibility = View.VISIBLE

        // For non-auto claims the footer keeps the visibility it already has.
        val displayFooterForAutoClaims = item.sinistreDetailNew.domaineSinistre == CodeDomaine.AUTO.toString()
        if (displayFooterForAutoClaims) {
            val bonus = item.sinistreDetailNew.libelleBonus
            val garanties = item.sinistreDetailNew.garanties
            val responsabilite = item.sinistreDetailNew.libelleResponsabilite
            // The footer is shown if any of the three values has text. For example, bonus null,
            // garanties empty and responsabilite "50%" give VISIBLE.
            val displayFooter = !bonus.isNullOrEmpty() || !garanties.isNullOrEmpty() || !responsabilite.isNullOrEmpty()
            footer.visibility = if (displayFooter) View.VISIBLE else View.GONE
        }

        if (mainBlocs.childCount == 0) {
            // Builds the bloc items from the entity and the current second-request result. It
            // passes three callbacks: bloc click (by position), refresh, and document download.
            val declicles = DisasterDetailItems.INSTANCE.buildDisasterDetailItems(
                requireContext(),
                mainActivity,
                item,
                viewModel.repositoryState.value,
                { position ->
                    viewModel.pendingItems.forEachIndexed { index, declicles ->
                        Log.d("DisasterDetailFragment", "position click = $position index = $index")
                        // Only the clicked index is changed: its separator date becomes bold when
                        // the item reports isExpandable, and normal otherwise.
                        if (index == position) {
                            val blocView = mainBlocs.findViewById<ViewGroup>(index + 2000)
                            val tvDate = blocView.findViewById<TextView>(R.id.disaster_detail_bloc_intersection_date)
                            if (declicles.isExpandable()) tvDate.setTypeface(null, Typeface.BOLD)
                            else tvDate.setTypeface(null, Typeface.NORMAL)
                        }
                    }
                },
                {
                    Log.d("DisasterDetailFragment", "refresh fragment")
                    // Emptying mainBlocs lets the childCount check pass again when the new detail
                    // arrives.
                    mainBlocs.removeAllViews()
                    requestDetail()
                },
                { document ->
                    mainActivity.showLoading(mainActivity.getString(R.string.generic_download_document))
                    viewModel.requestDocumentDarva(mainActivity.sinistreWs, document)
                }
            )
            // Stored so that the click callback can read the same list by index.
            viewModel.pendingItems = declicles

            // Separator rows and items alternate, so children are [separator0, item0, separator1,
            // item1, …]. A null date becomes "", and an empty first date hides that first
            // separator.
            viewModel.pendingItems.forEachIndexed { index, blocView ->
                val displayDate = blocView.date?.let { formatDate(it) } ?: ""
                addBlocView(displayDate, index)
                mainBlocs.addView(blocView)
            }
        }
        // Runs even when the blocs already existed, so loading is always cleared here.
        mainActivity.dismissLoading()
    }

    /**
     * The phone number is picked in this order. When the first check passes, the advisor number is
     * used. Otherwise it is the claim advisor's phone if it is set, then the follow-up advisor
     * phone. Failing those, it is the advisor phone for the retirement category, and a fixed
     * fallback string in all other cases. The mail icon appears only when the claim advisor has an
     * email; the documents icon is always shown.
     */
    private fun bindContactButtons(item: SinistreDetailNew) {
        val societaire = MaafApp.getSocietaire()
        if (isMaafEmployee(societaire)) {
            bindPhoneButton(societaire.telConseiller.numero, item.domaineSinistre)
        } else {
            if (!item.conseiller?.numeroTelephone.isNullOrEmpty()) {
                // The isNullOrEmpty check above ensures that conseiller and its numeroTelephone
                // are both non-null here.
                bindPhoneButton(item.conseiller!!.numeroTelephone!!, item.domaineSinistre)
            } else if (societaire.telConseillerSuiviSinistre != null) {
                bindPhoneButton(societaire.telConseillerSuiviSinistre.numero, item.domaineSinistre)
            } else {
                if (isRetirementCategory(societaire, requireContext())) {
                    bindPhoneButton(societaire.telConseiller.numero, item.domaineSinistre)
                } else {
                    bindPhoneButton("0000", item.domaineSinistre)
                }
            }
        }

        if (!item.conseiller?.email.isNullOrEmpty()) {
            rootView.findViewById<ImageView>(R.id.ivDisasterDetailmail).apply {
                visibility = View.VISIBLE
                setOnClickListener { onMailClick(item, it) }
            }
        }

        rootView.findViewById<ImageView>(R.id.ivDisasterDetailFile).apply {
            visibility = View.VISIBLE
            setOnClickListener { onDocsClick(item, it) }
        }
    }

    /**
     * Logs a click event named after the lowercase domain, then starts the contact form request.
     */
    private fun onMailClick(item: SinistreDetailNew, view: View) {
        trackClickEvent(item.domaineSinistre, "detail_sinistre_${item.domaineSinistre.lowercase(Locale.ROOT)}", "bt_mail_conseiller_indemnisation")
        requestContactForm()
    }

    /**
     * Opens the documents exchange screen by its tag, passing the claim entity under the bundle
     * key.
     */
    private fun onDocsClick(item: SinistreDetailNew, view: View) {
        val bundle = Bundle().apply {
            putSerializable("KEY_BUNDLE_DOCS_SO_SINISTRE", toEntity(item))
        }
        dashboardActivity.executeAction("DisasterDocsExchangeFragment", bundle)
    }

    /**
     * Runs again on each detail result, replacing the listener so that it captures the latest
     * item.
     */
    private fun bindFooter(item: SinistreDetailNew) {
        footer.setOnClickListener { onFooterClick(item, it) }
    }

    /**
     * Logs the click, then opens a bottom sheet built from the current claim item.
     */
    private fun onFooterClick(item: SinistreDetailNew, view: View) {
        trackClickEvent(item.domaineSinistre, "detail_sinistre_${item.domaineSinistre.lowercase(Locale.ROOT)}", "chevron_responsabilite")
        DisasterFooterSheet(item).show(parentFragmentManager, "disaster_detail_bottom_sheet_fragment")
    }

    /**
     * Hours come from the follow-up advisor if set, then from the advisor, and finally from a
     * default notice string. They are captured in the click listener together with the chosen
     * number.
     */
    private fun bindPhoneButton(number: String, domaine: String) {
        val societaire = MaafApp.getSocietaire()
        val horaire = societaire?.telConseillerSuiviSinistre?.horaires
            ?: societaire?.telConseiller?.horaires
            ?: getString(R.string.disaster_contact_us_notice)

        rootView.findViewById<ImageView>(R.id.ivDisasterDetailPhone).apply {
            visibility = View.VISIBLE
            setOnClickListener { onPhoneClick(domaine, number, horaire, it) }
        }
    }

    /**
     * Logs the call click, then shows the advisor dialog with the first letter of the hours in
     * upper case.
     */
    private fun onPhoneClick(domaine: String, number: String, horaire: String, view: View) {
        trackClickEvent(domaine, "detail_sinistre_${domaine.lowercase(Locale.ROOT)}", "bt_appel_conseiller_indemnisation")
        val title = getString(R.string.popup_call_advisor_title)
        showAdvisorDialog(title, number, uppercaseFirst(horaire))
    }

    /**
     * Builds a new entity each call, pairing the detail with the current reference.
     */
    private fun toEntity(item: SinistreDetailNew) = SinistreDetailEntity(item, viewModel.reference)

    /**
     * Tracks the screen. If a detail is already loaded, it sets the title again; otherwise
     * observeDetail sets it when the first result arrives.
     */
    override fun onResume() {
        super.onResume()
        UAirship.shared().analytics.trackScreen("Detail_sinistre")
        viewModel.sinistreDetail.value?.let { item ->
            IntentLauncher.setTitle(
                mainActivity,
                DisasterMessages.INSTANCE.buildClaimTitle(viewModel.reference, item.dateSurvenanceSinistre)
            )
        }
    }

    /**
     * The footer is looked up before the observers are registered, because their callbacks use it.
     * LiveData gives the observers its current value when they start, so a detail that arrives
     * before this point is not lost.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listContainer = rootView.findViewById(R.id.llDisasterDetail)
        footer = rootView.findViewById(R.id.disaster_detail_footer)

        observeDetail()

        // A non-null value means the second request for an auto claim has answered. If the detail
        // is present, the blocs are shown; the childCount check in showBlocs stops them from being
        // added twice.
        viewModel.repositoryState.observe(viewLifecycleOwner) { urlCovisioto ->
            Log.d("DisasterDetailFragment", "urlCovisioto $urlCovisioto")
            if (urlCovisioto != null) {
                viewModel.sinistreDetail.value?.let { sinistre ->
                    showBlocs(toEntity(sinistre))
                }
            }
        }

        // The collection is tied to the view lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is DisasterDetailViewModel.UiEvent.ShowErrorNotification -> {
                        val errorDescription = "Sinistre_detailSinistresClient - ErrorCode: ${event.error.code} - ErrorDescription: ${event.error.message}"
                        showError(errorDescription, false)
                    }
                    is DisasterDetailViewModel.UiEvent.DownloadDocumentDarva -> {
                        // Turns the document content into a file in the downloads folder. The
                        // label defaults to "" and the content type to "application/pdf" when they
                        // are null. Loading stays on until ConvertFileSuccess.
                        viewModel.convertFile(
                            contenuDocument = event.documentDarva.contenu,
                            label = event.pj.libelle.orEmpty(),
                            contentType = event.pj.contentType ?: "application/pdf",
                            pdfFolderDownloads = downloadsFolder(this@DisasterDetailFragment)
                        )
                    }
                    is DisasterDetailViewModel.UiEvent.ShowDownloadErrorNotification -> {
                        val errorDescription = "Download_document_darvas - ErrorCode: ${event.error.code} - ErrorDescription: ${event.error.message}"
                        // Download errors use the non-closable popup (indispo true), while detail
                        // errors use the closable one.
                        showError(errorDescription, true)
                    }
                    is DisasterDetailViewModel.UiEvent.ConvertFileSuccess -> {
                        openFile(mainActivity, event.file, event.fileType)
                        mainActivity.dismissLoading()
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Takes the reference from either argument. If both are present, "Sinistre" wins because it is
     * read second, and its number has leading zeros removed, as openContactForm expects.
     * requireArguments throws when the fragment has no arguments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (requireArguments().containsKey("SoSinistre")) {
            val sinistre = requireArguments().getSerializable("SoSinistre") as SinistreNew
            viewModel.reference = sinistre.referenceSinistre
            Log.d("DisasterDetailFragment", "refDisaster sinistre = " + viewModel.reference)
        }
        if (requireArguments().containsKey("Sinistre")) {
            val sinistre: Sinistre = requireArguments().getSerializable("Sinistre") as Sinistre
            viewModel.reference = sinistre.numero.trimStart('0')
            Log.d("DisasterDetailFragment", "refDisaster sinistre = " + viewModel.reference)
        }
    }

    /**
     * Each new view starts a fresh detail request. The request is made before rootView is
     * assigned, which is fine because requestDetail uses only mainActivity and the viewModel.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.disaster_fragment_detail_new, container, false).also {
        requestDetail()
        rootView = it
    }
}
