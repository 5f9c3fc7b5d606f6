/*
 * Shows a claim's documents in a three-tab pager and lets the user download them or start a "send
 * a document" mail flow. The claim detail comes from the fragment arguments into the view model in
 * onCreate, and onViewCreated builds the subtitle, send button, tabs and event collection from it.
 * A download click shows a loading dialog and asks the view model for the document by its type.
 * The view model's events then drive the save, open or error steps, each of which closes that
 * dialog. Analytics tags use the claim's domain code, with an empty string when no claim is set.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument

import app.disaster.documents.DocumentPagerAdapter
import com.urbanairship.analytics.CustomEvent as AnalyticsEvent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.di.disaster.HiltBaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.disaster.entity.CodeDomaine
import com.brarivex.app.appmobile.data.model.disaster.entity.SinistreDetailEntity
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.TypeDocument
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.Sinistre
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SinistreAUTO
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SinistreIRD
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.SousThemeContact
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.Vehicule
import com.brarivex.app.appmobile.ui.activity.contact.sendMail.SendMailMessageFragment
import com.brarivex.maafetmoi.R
import com.urbanairship.UAirship
import kotlinx.coroutines.flow.collect
import app.disaster.message.DisasterDetailItems
import app.disaster.message.DisasterMessages
import app.disaster.message.IntentLauncher
import app.disaster.message.AppHelpersKt.downloadsFolder
import app.disaster.message.AppHelpersKt.openFile
import app.disaster.message.AppHelpersKt.trackClickEvent
import app.disaster.message.AppHelpersKt.trackPageView
import java.util.Locale

/**
 * Displays the list of documents for a specific disaster (sinistre).
 * Users can view documents organized by type (all, received, transmitted)
 * and send new documents related to the disaster.
 */
class DisasterDocumentFragment : HiltBaseFragment() {

    /**
     * Scoped to this fragment, so sinistreDetail survives recreation and is not read from the
     * arguments again.
     */
    private val viewModel: DisasterDocumentViewModel by viewModels()
    /**
     * Set in onCreateView; every setup method below looks up its views through it, so they must
     * run after inflation.
     */
    private lateinit var rootView: View
    private lateinit var documentAdapter: DocumentPagerAdapter
    /**
     * Kept as a field after setupTabsAndPager assigns it, although only that method uses it.
     */
    private lateinit var documentViewPager: ViewPager2

    // =========================================================================
    // LIFECYCLE
    // =========================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The claim is copied from the arguments only when the key exists and the view model has
        // none yet. After a configuration change the value already held is kept, and a missing key
        // leaves the fragment with no claim.
        arguments?.let { args ->
            if (args.containsKey("KEY_BUNDLE_DOCS_SO_SINISTRE")) {
                if (viewModel.sinistreDetail == null) {
                    viewModel.sinistreDetail = args.getSerializable("KEY_BUNDLE_DOCS_SO_SINISTRE") as SinistreDetailEntity
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.disaster_fragment_document_new, container, false)
        return rootView
    }

    /**
     * Order matters only in that all setup reads viewModel.sinistreDetail, which onCreate has
     * already filled. Every step below tolerates a null claim and then shows empty text and no
     * documents.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSubtitle()
        setupSendDocumentButton()
        setupTabsAndPager()
        observeEvents()

        // Sends a domain-specific analytics event only when a claim is present. Domains other than
        // AUTO and IRD send nothing.
        viewModel.sinistreDetail?.let { sinistre ->
            updateDomainTags(sinistre.sinistreDetailNew.domaineSinistre)
        }

        // Page view tracking falls back to an empty domain when there is no claim.
        trackPageView(
            viewModel.sinistreDetail?.sinistreDetailNew?.domaineSinistre ?: "",
            "liste_document"
        )
    }

    // =========================================================================
    // VIEWMODEL OBSERVATIONS
    // =========================================================================

    private fun observeEvents() {
        // Collection is tied to the view lifecycle and runs only while the view is at least
        // STARTED. Events are therefore not handled while stopped, and collection ends when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect { event ->
                when (event) {
                    is DisasterDocumentViewModel.ViewEvent.DownloadDocument -> {
                        // Passes the fetched content to the view model to be saved in the
                        // downloads folder this fragment resolves. A later ConvertFileSuccess or
                        // ConvertFileError event closes the loading dialog that the download click
                        // opened.
                        viewModel.downloadFile(
                            event.contenu,
                            event.titreDocument,
                            event.contentType,
                            pdfFolderDownloads = downloadsFolder(this@DisasterDocumentFragment)
                        )
                    }
                    is DisasterDocumentViewModel.ViewEvent.ConvertFileSuccess -> {
                        // Opens the saved file before closing the loading dialog.
                        openFile(mainActivity, event.file, event.fileType)
                        mainActivity.dismissLoading()
                    }
                    is DisasterDocumentViewModel.ViewEvent.ConvertFileError -> {
                        mainActivity.showPdfDownloadError()
                        mainActivity.dismissLoading()
                    }
                    is DisasterDocumentViewModel.ViewEvent.ShowErrorNotification -> {
                        // Shows a generic technical error popup, with a diagnostic string built
                        // from the error code and message, and then closes the loading dialog.
                        mainActivity.showIndispoPopupClosable(
                            TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "Sinistre_consultDocument - ErrorCode: ${event.error.code} - ErrorDescription: ${event.error.message}"
                        )
                        mainActivity.dismissLoading()
                    }
                }
            }
        }
    }

    // =========================================================================
    // UI SETUP
    // =========================================================================

    private fun updateDomainTags(domaineSinistre: String) {
        // Compares against the enum's string form, so the domain string must match that text
        // exactly.
        if (domaineSinistre == CodeDomaine.AUTO.toString()) {
            UAirship.shared().analytics.addEvent(AnalyticsEvent.newBuilder("tag_detail_document_sinistre_auto").build())
        } else if (domaineSinistre == CodeDomaine.IRD.toString()) {
            UAirship.shared().analytics.addEvent(AnalyticsEvent.newBuilder("tag_detail_document_sinistre_ird").build())
        }
    }

    /**
     * The Bundle is built once, when the view is set up, and the click listener captures it. Claim
     * data changed after this point is not seen by later clicks.
     */
    private fun setupSendDocumentButton() {
        // Fixed contact theme and sub-theme codes that the mail screen receives as Serializable
        // extras.
        val theme = ThemeContact(
            "039",
            "Mes sinistres",
            "sinistres"
        )
        val sousTheme = SousThemeContact(
            "006",
            "Envoi de documents",
            "documents"
        )

        val args = Bundle().apply {
            putString("mode", "DISASTER")
            putSerializable("theme", theme)
            putSerializable("sousTheme", sousTheme)
            putSerializable("KEY_BUNDLE_MOTIF", "VENTE_VEHICULE")
            putString("source", "DISASTER")
            putInt("progressBar", 0)
            // The "disaster" extra is added only when a claim exists. It carries the occurrence
            // date, event label and claim number. AUTO claims add the vehicle registration and IRD
            // claims add the risk designation; other domains add neither.
            viewModel.sinistreDetail?.let { sinistre ->
                val sinistreToSend = Sinistre().apply {
                    dateSurvenance = sinistre.sinistreDetailNew.dateSurvenanceSinistre
                    libelleEvenement = sinistre.sinistreDetailNew.libelleEvenementClient
                    numero = sinistre.refSinistre
                    if (sinistre.sinistreDetailNew.domaineSinistre == CodeDomaine.AUTO.toString()) {
                        sinistreAUTO = SinistreAUTO().apply {
                            vehicule = Vehicule().apply {
                                numeroImmatriculation = sinistre.sinistreDetailNew.numeroImmatriculation
                            }
                        }
                    } else if (sinistre.sinistreDetailNew.domaineSinistre == CodeDomaine.IRD.toString()) {
                        sinistreIRD = SinistreIRD().apply {
                            libelleObjetDeRisque = sinistre.sinistreDetailNew.designationDuRisque
                        }
                    }
                }
                putSerializable("disaster", sinistreToSend)
            }
        }

        rootView.findViewById<ConstraintLayout>(R.id.disaster_document_btn).setOnClickListener {
            onSendDocumentClick(args, it)
        }
    }

    /**
     * Logs the button click under the claim's domain and then asks the dashboard activity to open
     * the mail screen by its tag with the prepared arguments.
     */
    private fun onSendDocumentClick(args: Bundle, view: View) {
        val domainCode = viewModel.sinistreDetail?.sinistreDetailNew?.domaineSinistre ?: ""
        trackClickEvent(domainCode, "liste_document", "bt_envoyer_un_document")
        dashboardActivity.executeAction(SendMailMessageFragment.getFragmentTag(), args)
    }

    /**
     * Also sets the toolbar title. Example: event label "Vol" and claim ref "123" give "Mon
     * sinistre vol N°123". With no claim the subtitle is empty.
     */
    private fun setupSubtitle() {
        updateToolbar()

        val subtitleView = rootView.findViewById<TextView>(R.id.disaster_document_subtitle)
        val subtitleBuilder = StringBuilder()

        viewModel.sinistreDetail?.let { sinistre ->
            subtitleBuilder.append("Mon sinistre ")
            subtitleBuilder.append(sinistre.sinistreDetailNew.libelleEvenementClient.lowercase(Locale.ROOT))
            subtitleBuilder.append(" N°" + sinistre.refSinistre)
        }

        subtitleView.text = subtitleBuilder.toString()
    }

    // =========================================================================
    // TABS SETUP
    // =========================================================================

    private fun setupTabsAndPager() {
        // Uses the claim's documents only when the list is non-null and non-empty, otherwise an
        // empty list. The tabs and the adapter therefore always get a non-null list.
        val documentsNew: List<Document> = if (
            viewModel.sinistreDetail?.sinistreDetailNew?.documents?.isNotEmpty() == true
        ) {
            viewModel.sinistreDetail!!.sinistreDetailNew.documents!!
        } else {
            emptyList()
        }

        val tabLayout = rootView.findViewById<TabLayout>(R.id.disaster_document_tab_layout)
        documentViewPager = rootView.findViewById(R.id.disaster_document_pager)

        // Read once here and captured by the click and tab listeners below.
        val domainCode = viewModel.sinistreDetail?.sinistreDetailNew?.domaineSinistre ?: ""

        // On download click it tracks the click, resets the activity timeout and shows the loading
        // dialog. It then picks the DARVA or GED request by the document's type string, passing
        // the activity's claim web service.
        documentAdapter = DocumentPagerAdapter(
            fragment = this,
            documents = DisasterDetailItems.INSTANCE.toDocumentItems(documentsNew),
            onDownloadClickListener = { doc ->
                Log.d("DisasterDocFragment", "document = $doc")
                trackClickEvent(domainCode, "liste_document", "telecharger_document")
                mainActivity.resetTimeout()
                mainActivity.showLoading(mainActivity.getString(R.string.generic_download_pdf))
                if (doc.typeDocument == TypeDocument.DARVA.toString()) {
                    viewModel.requestDocumentDarva(
                        wsSinistre = mainActivity.sinistreWs,
                        document = doc
                    )
                } else if (doc.typeDocument == TypeDocument.GED.toString()) {
                    viewModel.requestDocumentGED(
                        wsSinistre = mainActivity.sinistreWs,
                        document = doc
                    )
                }
            }
        )

        documentViewPager.adapter = documentAdapter
        // Swiping is turned off, so the page changes only through the tabs.
        documentViewPager.isUserInputEnabled = false

        // Tab positions 0, 1 and 2 map to the all, received and transmitted analytics tags. Any
        // other position is ignored.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                Log.d("DisasterDocFragment", "tabSelected: ${tab.position}")
                when (tab.position) {
                    0 -> trackClickEvent(domainCode, "liste_document", "onglet_tous")
                    1 -> trackClickEvent(domainCode, "liste_document", "onglet_recus")
                    2 -> trackClickEvent(domainCode, "liste_document", "onglet_transmis")
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The third argument turns on auto-refresh, so tabs are rebuilt when the adapter data
        // changes. The fourth turns off smooth scrolling on tab click. attach() invokes
        // configureTab once for each page.
        TabLayoutMediator(tabLayout, documentViewPager, true, false) { tab, position ->
            configureTab(documentsNew, tab, position)
        }.attach()
    }

    /**
     * The received and transmitted counts are recomputed on each call. Any document whose sens is
     * not exactly "TRANSMIS", including null, counts as received. Example: five documents with two
     * "TRANSMIS" give "  TOUS (5)  ", "  REÇUS (3)  " and "TRANSMIS (2)".
     */
    private fun configureTab(
        documentsNew: List<Document>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        var recu = 0
        var transmis = 0
        for (doc in documentsNew) {
            if (doc.sens == "TRANSMIS") {
                transmis++
            } else {
                recu++
            }
        }
        Log.d("DisasterDocFragment", "position $position")
        // The padding spaces on the first two titles are part of the displayed text. Positions
        // past 2 get an empty title.
        val tabTitle = when (position) {
            0 -> "  TOUS (" + documentsNew.size + ")  "
            1 -> "  REÇUS ($recu)  "
            2 -> "TRANSMIS ($transmis)"
            else -> ""
        }
        tab.text = tabTitle
    }

    // =========================================================================
    // NAVIGATION
    // =========================================================================

    private fun updateToolbar() {
        // Sets the title from the claim reference and occurrence date. Nothing happens when there
        // is no claim.
        viewModel.sinistreDetail?.let { sinistre ->
            IntentLauncher.updateToolbarTitle(
                mainActivity,
                DisasterMessages.INSTANCE.buildClaimTitle(sinistre.refSinistre, sinistre.sinistreDetailNew.dateSurvenanceSinistre)
            )
        }
    }

    /**
     * Tracks the screen view and restores the toolbar title each time the fragment resumes, since
     * the title is set on the shared activity toolbar.
     */
    override fun onResume() {
        super.onResume()
        UAirship.shared().analytics.trackScreen("Detail_document_sinistre")
        updateToolbar()
    }

    // =========================================================================
    // COMPANION
    // =========================================================================

    companion object Factory {
        /**
         * Creates the fragment with no arguments. The caller must set the claim under
         * "KEY_BUNDLE_DOCS_SO_SINISTRE" before it is shown, or the screen has no claim.
         */
        fun newInstance(): DisasterDocumentFragment = DisasterDocumentFragment()
    }
}
