/*
 * Shows a web page inside this fragment and turns messages from that page into in-app navigation.
 * The factory stores url, nameTitle and subTitle as arguments, onCreate reads them back, and
 * onCreateView builds the view once before calling loadWebPage. loadWebPage sets up the WebView,
 * clears and sets cookies, registers the JavaScript bridge and loads the start URL. The
 * WebViewClient sends PDF and agency links to outside apps and dials tel: links. Each page start
 * records the current URL and posts a 60-second error check on pageTimeoutHandler, which onDestroy
 * clears. Bridge messages are acted on only while the current page's host matches the start URL's
 * host; "callback" starts a view-model request whose LiveData result drives handleInitState.
 */
package app.contract.vehicle

import android.annotation.TargetApi
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.attestation.AttestationFragment
import app.callback.CallBackFragment
import app.chat.ChatMainFragment
import app.contact2.ContactUsFragment
import app.dalvitec.DalviTecMainFragment
import app.weltelin.WelteLinNavigator
import app.assistance.AssistanceFragment
import app.myaccount.MyAccountDetailsFragment
import app.myaccount.MyAccountSituationDetailsFragment
import app.myaccount.UpdateAddressFragment
import app.util.ConsumableEvent
import app.util.DataState
import pelsadex.PelsaDexIntroFragment
import app.rdv.ConsultRdvFragment
import app.rdv.GetRdvFragment
import app.refund.RefundMainFragment
import app.bravafen.ui.BravaFenIntroFragment
import app.contract.ui.ContractListFragment
import devis.DevisWebViewFragment
import certificate.CertificateListFragment
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.TypeUpdate
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback
import com.brarivex.app.appmobile.ui.activity.agency.AgencyDetailFragment
import com.brarivex.maafetmoi.R

/**
 * Acts as a BackPressHandler, so the host activity can give the back press to the WebView history
 * before using its own default.
 */
class WebViewModifContratAutoFragment : AttestationFragment(), BackPressHandler {

    private val logTag = "WebViewModifContratAutoFragment"
    private var rootView: View? = null

    /**
     * The start address, read from the arguments; it is also the reference host for
     * isFromStartPageHost.
     */
    private var url: String? = null
    private var nameTitle: String? = null
    private var subTitle: String? = null

    /**
     * Runs on the main looper and is shared with the WebViewClient below, so every pending timeout
     * runnable can be dropped at once in onDestroy.
     */
    private val pageTimeoutHandler = Handler(Looper.getMainLooper())

    /**
     * Holds only the night-mode bits of the configuration, for example UI_MODE_NIGHT_YES, once
     * onCreateView has masked them.
     */
    private var uiMode: Int = 0

    @Volatile
    private var currentPageUrl: String? = null

    override fun onResume() {
        super.onResume()
        // Re-applied on every resume because other screens and handleUrlOverride change the shared
        // toolbar; the subtitle view is then shown with the stored subtitle.
        getMainActivity().setupBackToolbar(
            nameTitle,
            R.drawable.ic_navbar_back_selector,
            1
        )
        getMainActivity().getToolbar().visibility = View.VISIBLE
        // The cast throws if the toolbar has no view with this id or if that view is not a
        // TextView.
        val textView = getMainActivity().getToolbar()
            .findViewById<View>(R.id.textView_subTitleToolBar) as TextView

        textView.text = subTitle
        textView.visibility = View.VISIBLE
    }

    /**
     * Returns true only when the WebView has history to go back through; false leaves the back
     * press to the caller.
     */
    override fun handleBackPressed(): Boolean {
        return if (webView != null && webView!!.canGoBack()) {
            webView?.goBack()
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Récupère les variables transmise entre Fragments.
        arguments?.let {
            // Calling toString() on a missing key gives the text "null", not a Kotlin null, so
            // each field is non-null after this block whenever arguments exist.
            url = it.getCharSequence("url").toString()
            nameTitle = it.getCharSequence("nameTitle").toString()
            subTitle = it.getCharSequence("subTitle").toString()


        }

    }

    override fun onDestroy() {
        // Drops the pending 60-second runnables so that showTechnicalError cannot run after the
        // fragment is destroyed.
        pageTimeoutHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated only once per fragment instance. When the view is rebuilt, for
        // example on return from the back stack, the same WebView comes back without a reload.
        if (rootView == null) {
            rootView = inflater.inflate(
                R.layout.web_view_fragment,
                container, false
            )
            // Scoped to this fragment, so the same InitialisationViewModel survives view
            // re-creation.
            viewModel = ViewModelProvider(this).get(InitialisationViewModel::class.java)

            getMainActivity().resetTimeout()
            getMainActivity().setClosing(false)

            // This spinner is dismissed by onPageFinished, by showTechnicalError or by
            // handleInitState.
            getMainActivity().showLoading(getString(R.string.loading_request))
            webView = rootView?.findViewById(R.id.webView)

            // Masking keeps only the night bits. UI_MODE_NIGHT_UNDEFINED matches neither branch,
            // so the WebView's own dark setting is left as it is.
            uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            when (uiMode) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    // In WebSettingsCompat, 0 is FORCE_DARK_OFF and 2 is FORCE_DARK_ON, so web
                    // content follows the system night mode.
                    if (WebViewFeature.isFeatureSupported("FORCE_DARK")) webView?.settings?.let { WebSettingsCompat.setForceDark(it, 0) }
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    if (WebViewFeature.isFeatureSupported("FORCE_DARK")) webView?.settings?.let { WebSettingsCompat.setForceDark(it, 2) }
                }
            }

            // Sends hardware key events to onBackKey, which handles the back key against the
            // WebView history.
            webView?.setOnKeyListener { view, keyCode, keyEvent -> onBackKey(view, keyCode, keyEvent) }

            // No page is loaded when url is null.
            url?.let {
                loadWebPage(it)
            }
        }
        return rootView
    }


    /**
     * Replaces the toolbar icon with a close icon; a tap pops the fragment back stack through
     * onNavigationClick.
     */
    fun configureToolbar() {

        /* Affiche le bouton back */
        getMainActivity()?.toolbar?.setNavigationIcon(R.drawable.ic_action_close_green_24dp)
        getMainActivity()?.toolbar?.setNavigationOnClickListener { onNavigationClick(it) }
    }

    private fun onNavigationClick(view: View) {
        getMainActivity()?.supportFragmentManager?.popBackStack()
    }

    /**
     * Compares hosts case-insensitively and returns false if either URL is null or has no host.
     * Example: a start URL with host a.example and a current page with host A.EXAMPLE give true.
     */
    private fun isFromStartPageHost(): Boolean {
        val expectedHost = url?.let { Uri.parse(it).host } ?: return false
        val currentHost = currentPageUrl?.let { Uri.parse(it).host } ?: return false
        return currentHost.equals(expectedHost, ignoreCase = true)
    }

    // Traite les messages envoyés par la page web via le pont JavaScript
    fun handleBridgeMessage(message: String) {
        // The check comes before any action, so a message from a page that has moved to another
        // host is logged and dropped.
        if (!isFromStartPageHost()) {
            Log.w(logTag, "Message du pont ignoré : page hors du site d'origine")
            return
        }
        // Messages are matched as exact keywords; any unknown text falls through to the URL
        // handling in else.
        when (message) {
            "dashboard" -> dashboardActivity.popBackStack()
            "listeContrats" -> dashboardActivity.navigateTo(ContractListFragment.getFragmentTag(), "")
            "listeAttestations" -> dashboardActivity.executeAction(
                CertificateListFragment.create().popcornScreenName,
                Bundle()
            )
            "callback" -> requestCallback()
            "chat_sante" -> dashboardActivity.navigateTo(ChatMainFragment.getFragmentTag(), "")
            "welteLin" -> dashboardActivity.navigateTo(WelteLinNavigator.getFragmentTag(), "")
            "declasinistre" -> dashboardActivity.navigateTo(PelsaDexIntroFragment.getFragmentTag(), "")
            "devis_auto" -> {
                val bundle = Bundle()
                // This value tells the quote screen which quote flow to open.
                bundle.putString("KEY_BUNDLE_TYPE_DEVIS_DEEPLINKING", "devis_auto")
                dashboardActivity.executeAction(DevisWebViewFragment.getFragmentTag(), bundle)
            }
            "devis" -> dashboardActivity.executeAction("BralaVikMainFragment", Bundle())
            "mesReleves" -> {
                val bundle = Bundle()
                // Opens the refund screen with tab index 1 rather than its default tab.
                bundle.putInt("REFUND_TAB", 1)
                dashboardActivity.executeAction(RefundMainFragment.getFragmentTag(), bundle)
            }
            "mesRemboursements" -> dashboardActivity.navigateTo(RefundMainFragment.getFragmentTag(), "")
            "infosperso_adresse" -> {
                val bundle = Bundle()
                // The member's current address and the update type go to the address form; the
                // transaction is added to the back stack so back returns here.
                bundle.putSerializable("KEY_BUNDLE_ADDRESS", MaafApp.getSocietaire().adresse)
                bundle.putSerializable("KEY_BUNDLE_TYPE_UPDATE", TypeUpdate.ADDRESS)
                val fragment = UpdateAddressFragment.newInstance()
                fragment.arguments = bundle
                getMainActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, UpdateAddressFragment.getFragmentTag())
                    .addToBackStack(UpdateAddressFragment.getFragmentTag())
                    .commit()
            }
            "modif_moyen_paiement" -> dashboardActivity.navigateTo(DalviTecMainFragment.getFragmentTag(), "")
            "infosperso_situation" -> {
                // True only when the member has neither a spouse nor a child recorded.
                val noFamily = MaafApp.getSocietaire().conjoint == null && MaafApp.getSocietaire().enfant == null
                val bundle = Bundle()
                bundle.putSerializable("KEY_BUNDLE_SOCIETAIRE", MaafApp.getSocietaire())
                bundle.putBoolean("KEY_BUNDLE_SITUATION_PERSO", noFamily)
                val fragment = MyAccountSituationDetailsFragment.newInstance()
                fragment.arguments = bundle
                getMainActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, MyAccountSituationDetailsFragment.getFragmentTag())
                    .addToBackStack(MyAccountSituationDetailsFragment.getFragmentTag())
                    .commit()
            }
            "agence" -> dashboardActivity.navigateTo(AgencyDetailFragment.getFragmentTag(), "")
            "infosperso" -> dashboardActivity.navigateTo(MyAccountDetailsFragment.getFragmentTag(), "1")
            "prendreRDV" -> {
                // An eligible member who already has an appointment sees it; an eligible member
                // without one gets the booking screen for their agency code; anyone else gets the
                // ineligibility dialog. Neither screen is added to the back stack.
                if (MaafApp.getRdvConsultation() != null && MaafApp.getRdvConsultation().isEligibleRDV) {
                    if (MaafApp.getRdvConsultation() != null && MaafApp.getRdvConsultation().rendezVous != null) {
                        val fragment = ConsultRdvFragment.newInstance102()
                        fragment.arguments = Bundle()
                        getMainActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.container, fragment, ConsultRdvFragment.getLogTag())
                            .commit()
                    } else {
                        val bundle = Bundle()
                        bundle.putString("RDVCodeEntite", MaafApp.getSocietaire().codeAgenceRattachement)
                        val fragment = GetRdvFragment.newInstance()
                        fragment.arguments = bundle
                        getMainActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.container, fragment, GetRdvFragment.getFragmentTag())
                            .commit()
                    }
                } else {
                    showIneligibleRdvDialog()
                }
            }
            "trouver_agence" -> dashboardActivity.navigateTo("AgencyMainFragmentV2", "")
            "listeSinistres" -> dashboardActivity.navigateTo("DisasterConsultListFragment", "1")
            "trouver_reparateur" -> getMainActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, BravaFenIntroFragment.newInstance(), "BravaFenIntroFragment")
                .addToBackStack(ContactUsFragment.getFragmentTag())
                .commit()
            "assistance" -> getMainActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.container, AssistanceFragment.newInstance())
                .addToBackStack(ContactUsFragment.getFragmentTag())
                .commit()
            else -> {
                // Unknown text is parsed as a URI. It opens in an outside app only if it contains
                // "http" and its scheme is http or https, in any case. A plain keyword has no
                // scheme and shows the update-app popup.
                val scheme = Uri.parse(message).scheme?.lowercase()
                if (message.contains("http") && (scheme == "http" || scheme == "https")) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(message)))
                } else {
                    getMainActivity().showUpdateAppPopup()
                }
            }
        }
    }

    /**
     * Passes the given code straight to the activity's dialPhone.
     */
    private fun showErrorCode(codeRetour: String) {
        getMainActivity().dialPhone(codeRetour)
    }

    private fun requestCallback() {
        // Without a network, the request is never started and only the unavailable notice is
        // shown.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable()
        } else {
            // Posting to the main looper makes the LiveData observe call in fetchInitData run on
            // the main thread, which observe requires.
            Handler(Looper.getMainLooper()).post { fetchInitData(this) }
        }
    }

    /**
     * The dialog cannot be cancelled; only its close button dismisses it, and that button's
     * handler does nothing further.
     */
    private fun showIneligibleRdvDialog() {
        val dialog =
            AlertDialog.Builder(getMainActivity(), R.style.AlertDialogMaaf)
        dialog.setMessage(R.string.contract_modif_ineligible_rdv)
            .setPositiveButton(
                R.string.popup_close_btn,
                { dialogInterface, which -> onDialogDismiss(dialogInterface, which) })
        dialog.setCancelable(false)
        dialog.create().show()
    }

    private fun onDialogDismiss(dialog: DialogInterface, which: Int) {
        // nothing
    }
    /**
     * SUCCESS with codeRetour "0" opens the callback screen. SUCCESS with any other code or null
     * data, and ERROR, both show error "3015". LOADING shows the spinner again.
     */
    private fun handleInitState(event: ConsumableEvent<DataState<InitCallback>>) {
        event.peekContent()?.let { resource ->
            when (resource.status) {
                DataState.Status.SUCCESS -> {
                    getMainActivity().dismissLoading()
                    if (resource.data?.codeRetour == "0") {
                        //Success
                        showContractFragment(resource.data)
                    } else {
                        showErrorCode("3015")
                    }
                }
                DataState.Status.ERROR -> {
                    getMainActivity().dismissLoading()
                    showErrorCode("3015")
                }

                DataState.Status.LOADING -> {
                    getMainActivity().showLoading(getString(R.string.loading_request))
                }
            }
        }
    }

    /**
     * The order matters: settings, clients and the bridge are set before the cookies, and loadUrl
     * comes last so the first request carries the new cookies.
     */
    private fun loadWebPage(url: String) {

        if (webView != null) {
            webView?.settings?.javaScriptEnabled = true
        }

        webView?.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
        webView?.settings?.builtInZoomControls = true
        webView?.settings?.domStorageEnabled = true
        webView?.setWebChromeClient(ConsoleLogChromeClient())
        webView?.setWebViewClient(object : WebViewClient() {

            // Aliases the fragment's handler so that runnables posted here are also cleared by
            // onDestroy.
            private val handler: Handler = pageTimeoutHandler
            // Starts true and becomes false at the first onPageFinished. Nothing sets it back to
            // true, so after any page has finished, later timeouts show no error.
            private var pageLoading = true
            // Both overloads route to handleUrlOverride; a true result stops the WebView from
            // loading the URL itself.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // The non-null assertion throws if the request carries no URL.
                return handleUrlOverride(request.url!!)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return handleUrlOverride(Uri.parse(url))
            }

            // Checks run in order. A URL containing "img" switches the toolbar to closing mode but
            // still falls through to the tel: check. URLs ending in .pdf or .PDF, and
            // agency-finder URLs, open in an outside app and are not loaded here.
            private fun handleUrlOverride(url: Uri): Boolean {

                var proceed = true

                val lsUrl = url.toString()
                if (lsUrl.contains("img")) {
                    getMainActivity().setupBackToolbar(
                        nameTitle,
                        R.drawable.ic_close_red,
                        1
                    )
                    getMainActivity().setClosing(true)
                    getMainActivity().toolbar.visibility = View.VISIBLE

                } else if (lsUrl.endsWith(".pdf") || lsUrl.endsWith(".PDF")) {
                    val view = Intent(Intent.ACTION_VIEW, Uri.parse(lsUrl))
                    startActivity(view)
                    return true
                } else if (lsUrl.contains("trouver-une-agence")) {
                    val view = Intent(Intent.ACTION_VIEW, Uri.parse(lsUrl))
                    startActivity(view)
                    return true
                }

                // Parsing and printing the URI again yields the string that the tel: check looks
                // at.
                val lUrl = Uri.parse(lsUrl).toString()

                // Example: "tel:123" splits on ":" into ["tel", "123"], "123" is dialled, proceed
                // becomes false and the method returns true. If dialling throws, proceed stays
                // true and the WebView loads the link.
                if (lUrl.contains("tel:")) {
                    proceed = try {
                        @Suppress("deprecation")
                        val phone = ":".toRegex()
                            .split(lsUrl, 0)
                            .toTypedArray()
                        getMainActivity().dialPhone(phone[1])

                        false
                    } catch (e: Exception) {
                        true
                    }
                }
                // Inverts proceed: true lets the WebView load the URL, false means the app has
                // already handled it.
                return !proceed
            }

            // Shows the technical error and hides the spinner only while no page has finished
            // loading yet.
            private fun showTechnicalError(e: WebViewClient, g: WebViewModifContratAutoFragment) {
                if (pageLoading) {
                    if (g.getMainActivity() != null) {
                        g.getMainActivity().showConnectedError(
                            TypeConnected.CONNECTED_DASHBOARD_OK,
                            g.getString(R.string.error_technical_other)
                        )
                        g.getMainActivity().dismissLoading()
                    }
                }
            }

            // Marks loading as over, which stops every pending timeout from showing an error, and
            // hides the spinner.
            override fun onPageFinished(view: WebView, url: String) {
                pageLoading = false
                if (getMainActivity() != null) {
                    getMainActivity().dismissLoading()
                }
            }

            // Records the URL that isFromStartPageHost checks, then queues a timeout check. Each
            // page start adds another runnable; none is removed when its page finishes.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                currentPageUrl = url
                val g = this@WebViewModifContratAutoFragment
                val e = this

                val myRunnable = Runnable {
                    run {
                        showTechnicalError(e, g)
                    }
                }
                // 60000 ms is 60 seconds, after which showTechnicalError decides whether to
                // report.
                handler.postDelayed(myRunnable, 60000)
            }
        })

        // The page's scripts reach this WebViewBridge as window.nativeBridge.
        val k = WebViewBridge(this)
        webView?.addJavascriptInterface(k, "nativeBridge")

        // Cookies are enabled, and all existing cookies are cleared before the contract and access
        // cookies are written.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.acceptCookie()
        // The 1200 ms sleep that follows blocks the thread that called loadWebPage, which is the
        // main thread when called from onCreateView.
        cookieManager.removeAllCookie()

        // Attente du chargement de cookie
        SystemClock.sleep(1200)

        // Création du cookie contrat
        cookieManager.setCookie(
            "https://www.insurer.example",
            "EPVolatileMaaf=" + MaafApp.getContractNumber() + "; path=/; domain=.insurer.example; SameSite=None; Secure"
        )
        // Création du cookie d'accès
        cookieManager.setCookie(
            "https://www.insurer.example",
            "coveauth_access_key=" + MaafApp.getPushToken() + "; path=/; domain=.insurer.example; SameSite=None; Secure"
        )

        // The cookies are already set when this runs, so the first request sends the contract
        // number and the access key.
        webView?.loadUrl(url)
    }

    /**
     * Every non-DOWN event returns true and is consumed. On DOWN, back walks the WebView history
     * or falls back to the activity's back handling. Any other key returns false so that the
     * WebView handles it.
     */
    private fun onBackKey(view: View, keyCode : Int, keyEvent: KeyEvent): Boolean {


        if (keyEvent.action != KeyEvent.ACTION_DOWN)
            return true

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The non-null assertion is safe here only because the listener is attached to webView
            // itself after it was assigned.
            if (webView!!.canGoBack()) {
                webView!!.goBack()
            } else {
                getMainActivity()?.onBackPressed()
            }

            return true

        }

        return false
    }

    /**
     * The InitCallback result goes to the callback screen under the "ContrackCallBack" key; the
     * replace is not added to the back stack.
     */
    private fun showContractFragment(result: InitCallback?) {
        val bundle = Bundle()
        bundle.putSerializable("ContrackCallBack", result)
        val fragment = CallBackFragment.newInstance()
        fragment.arguments = bundle
        getMainActivity().supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
            .commit()
    }


    companion object Factory {

        /**
         * url may be null, in which case onCreate turns it into the text "null" as described
         * there.
         */
        fun newInstance(
            url: String?,
            nameTitle: String,
            subTitle: String
        ): WebViewModifContratAutoFragment {
            val fragment = WebViewModifContratAutoFragment()
            val args = Bundle()
            args.putCharSequence("url", url)
            args.putCharSequence("nameTitle", nameTitle)
            args.putCharSequence("subTitle", subTitle)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until onCreateView finds the WebView in the layout.
     */
    private var webView: WebView? = null

    /**
     * Sends every JavaScript console message to Logcat at debug level with its line and source,
     * and returns true so the default console output is suppressed.
     */
    class ConsoleLogChromeClient : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            Log.d("MODIF_CONTRAT_AUTO",
                "${consoleMessage?.message()} -- From line ${consoleMessage?.lineNumber()} of ${consoleMessage?.sourceId()}")
            return true
        }
    }


    /**
     * Created in onCreateView; it stays null if fetchInitData ever runs before that, and then no
     * request is made.
     */
    private var viewModel: InitialisationViewModel? = null

    /**
     * The client number from the application object is sent to initialise. The observer is tied to
     * the view lifecycle, so it stops when the view is destroyed; each callback request adds
     * another observer.
     */
    private fun fetchInitData(g: WebViewModifContratAutoFragment) {
        val rep = MaafApp.getClientNumber()
        g.viewModel?.initialise(rep)?.observe(g.viewLifecycleOwner) { g.handleInitState(it) }
    }

}
