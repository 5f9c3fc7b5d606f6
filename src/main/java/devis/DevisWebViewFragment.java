/*
 * Shows a devis web page inside a WebView and links it to the native app. onCreate reads the URL,
 * title, deep-link type, devis type, extra parameters and link type from the arguments.
 * onCreateView builds the view once, then either loads the given URL (in some cases with the
 * parameters appended) or asks the web service for the devis list and picks a link by type.
 * setupWebView sets up JavaScript, dark mode, link routing, the "nativeBridge" interface and two
 * cookies before it loads the page. The toolbar title and subtitle are set on resume and after
 * each page finishes, and the toolbar is hidden again on detach.
 */
package devis;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.devis.out.newDevis.Devis;
import com.brarivex.app.appmobile.data.model.devis.out.newDevis.Groupe;
import com.brarivex.app.appmobile.data.model.devis.out.newDevis.ListNewDevis;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

import java.net.MalformedURLException;
import java.net.URL;

import retrofit.RetrofitError;
import retrofit.client.Response;

import app.util.UiUtils;
import bridge.JavascriptBridge;
import api.ApiCallback;
import api.CallbackWrapper;
import ui.carrousel.CarrouselFragment;

public class DevisWebViewFragment extends AttestationFragment {


    private View rootView;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Holds only the night-mode bits of the configuration, taken in onCreateView; setupWebView
     * reads it to pick the forced-dark setting.
     */
    private int uiMode;
    private boolean isReprise;
    /**
     * savedUrl may be extended in onCreateView with devisParam and an origin parameter, and
     * onResume then reads the extended value.
     */
    private String savedUrl, linkType, typeDevisDeeplink, devisParam, savedTitle;

    public DevisWebViewFragment() {
        // Required empty public constructor
    }

    /**
     * Configures the WebView and starts loading url. It is called from onCreateView with the
     * argument URL, or from the web-service callback with a looked-up link. In both cases
     * onCreateView has already set uiMode, which the dark-mode step needs.
     */
    private void setupWebView(String url) {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        // Sends page console output to the debug log; returning true marks each message as
        // handled.
        WebChromeClient client = new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("CHANGER_VEHICULE", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return true;
            }
        };
        webView.setWebChromeClient(client);

        // Dark is forced off only for UI_MODE_NIGHT_NO, so both YES and UNDEFINED force it on.
        // WebView builds without FORCE_DARK skip this step.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
            } else {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }
        // The host of the first URL is captured once, and doHandleUrl compares every later
        // navigation with it. If the URL has no host this is null, equalsIgnoreCase never matches,
        // and every link that has a host opens outside the WebView.
        final String startHost = Uri.parse(url).getHost();
        webView.setWebViewClient(new WebViewClient() {

            /**
             * For older Android API
             *
             * @param view : webView
             * @param url  : url to load
             * @return boolean at true if the webview will load it, false otherwise.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return doHandleUrl(Uri.parse(url));
            }

            /**
             * For recent Android Api ( > N)
             *
             * @param view    : webView
             * @param request : webRequest to load url
             * @return boolean at true if the webview will load it, false otherwise.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {

                return doHandleUrl(request.getUrl());
            }

            // Returns true when the link is handled natively, so the WebView does not load it, and
            // false to let the WebView load it. The checks run in order: phone links, then PDF
            // files, then other hosts.
            private boolean doHandleUrl(Uri uri) {
                String url;

                url = uri.toString();
                // This uses contains, not startsWith, so any URL with "tel:" anywhere takes this
                // branch. The number is the second colon-separated piece: "tel:123" splits into
                // ["tel", "123"] and dials "123".
                if (url.contains("tel:")) {
                    int index;
                    String tel = null;
                    try {
                        index = 1;
                        //must do a substring on  "tel:"
                        String[] parts = url.split(":");
                        tel = parts[index];
                        getMainActivity().dialPhone(tel);
                        return true;

                    } catch (Exception e) {
                        // A bare "tel:" splits into a single piece, so parts[1] throws and false
                        // lets the WebView try the link itself.
                        return false;
                    }
                }
                //pdf
                else if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                    // Only all-lowercase or all-uppercase extensions reach this branch; the PDF
                    // goes to whichever app handles ACTION_VIEW for that URI.
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    return true;
                }
                //other hosts open outside the webview holding the native bridge
                else if (uri.getHost() != null && !uri.getHost().equalsIgnoreCase(startHost)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }
                // Reached for links on the start host and for links with a null host, such as data
                // or about URIs; the WebView loads these itself.
                return false;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                // Guarded because a page can finish loading after the fragment has been detached
                // from its activity.
                if (getMainActivity() != null) {
                    getMainActivity().setupToolbarNavigation(view.getTitle(), R.drawable.ic_action_close_24dp, 1);

                    URL urlObject = null;
                    try {
                        urlObject = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    TextView textView = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
                    if (urlObject != null) {
                        textView.setText(urlObject.getProtocol() + "://" + urlObject.getHost());
                    } else {
                        textView.setText("");
                    }
                    textView.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }
        });
        // Pages loaded here can call the bridge's methods from JavaScript under the name
        // nativeBridge.
        JavascriptBridge javascriptBridge = new JavascriptBridge(getMainActivity(), this);
        webView.addJavascriptInterface(javascriptBridge, "nativeBridge");
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        //clear cookie set
        cookieManager.removeAllCookie();
        // All cookies are wiped first, then the calling thread pauses 1.2 seconds before the two
        // cookies are set. The page load starts only after both are in place.
        SystemClock.sleep(1200);
        // The first cookie carries the contract number and the second carries the push token as an
        // access key. Both are Secure with SameSite=None and are scoped to the whole domain named
        // in the string.
        String epvolatilmaaf = "EPVolatileMaaf=" + MaafApp.getContractNumber() + "; path=/; domain=.insurer.example; SameSite=None; Secure";
        cookieManager.setCookie("https://www.insurer.example", epvolatilmaaf);
        cookieManager.setCookie("https://www.insurer.example", "coveauth_access_key=" + MaafApp.getPushToken() + "; path=/; domain=.insurer.example; SameSite=None; Secure");

        webView.loadUrl(url);
    }

    public static DevisWebViewFragment newInstance() {

        return new DevisWebViewFragment();
    }

    public static String getFragmentTag() {
        return "devisWebViewFragment";
    }

    /**
     * Asks the web service for the devis list using the client number and the getCodeINSEE value
     * of the member's address, then loads the link whose type matches typeDevis. With no network,
     * only the notice is shown and nothing loads.
     */
    private void requestDevis(String typeDevis) {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            //reset timeout
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getBralaVikWs().listeBralaVik(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodeINSEE(), new CallbackWrapper<>(new ApiCallback<ListNewDevis>() {
                @Override
                public void onFailure(RetrofitError error) {
                    Log.e("Dashboard", "Erreur Appel WS Dashboard - LeSaviezVous - " + error.getMessage());
                    // The error detail includes the HTTP status when there was a response and an
                    // empty status otherwise; the loading indicator is dismissed on this path too.
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), getFragmentTag() + " - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : "") + " - ErrorDescription: " + error.getMessage());
                    getMainActivity().dismissLoading();
                }

                @Override
                public void onSuccess(ListNewDevis listNewDevis, Response response) {
                    Log.e("Dashboard", "Appel WS Devis");
                    // A null link, from an empty list or from no matching entry, shows the error
                    // popup instead of a page.
                    String url = findDevisLink(listNewDevis, typeDevis);
                    if (url != null) {
                        setupWebView(url);
                        getMainActivity().dismissLoading();
                    } else {
                        getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), getFragmentTag() + " - ErrorCode: " + response.getStatus() + " - ErrorDescription: " + "url is null");
                        getMainActivity().dismissLoading();
                    }

                }
            }));
        }
    }

    /**
     * Scans the groups in order and each group's devis in order, returning the link of the first
     * entry whose type or short type equals typeDevis. Returns null for a null list, for no match,
     * or for a null typeDevis, because equals(null) is false.
     */
    private String findDevisLink(ListNewDevis listDevis, String typeDevis) {
        if (listDevis != null) {
            for (Groupe groupe : listDevis.getGroupes()) {
                for (Devis devis : groupe.getDevis()) {
                    if (devis.getType().equals(typeDevis) || devis.getTypeCourt().equals(typeDevis))
                        return devis.getLien();
                }
            }
        }
        return null;
    }

    /**
     * Set toolbar title, add host/protocol as subtitle
     */
    @Override
    public void onResume() {
        // Runs after onCreateView, so for PROMO and reprise links savedUrl already holds the
        // appended parameters; they do not show because the subtitle keeps only scheme and host. A
        // page that finishes later replaces this title with the page's own title.
        super.onResume();

        //Manage title from calling fragment
        if (savedUrl != null && UiUtils.isNotBlank(savedUrl)) {
            URL url = null;
            try {
                url = new URL(savedUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (savedTitle != null) {
                getMainActivity().setupToolbarNavigation(savedTitle, R.drawable.ic_action_close_24dp, 1);
            } else {
                getMainActivity().setupToolbarNavigation(getString(R.string.contract_devis_title), R.drawable.ic_action_close_24dp, 1);
            }
            TextView textView = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
            // When savedUrl cannot be parsed, the subtitle is left as it was.
            if (url != null) {
                textView.setText(url.getProtocol() + "://" + url.getHost());
                textView.setVisibility(View.VISIBLE);
            }
        } else {
            getMainActivity().setupToolbarNavigation(getString(R.string.contract_devis_title), R.drawable.ic_action_close_24dp, 1);
        }
        // Shown on every resume; onDetach hides it again.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is optional. A missing key leaves its field null, and isReprise stays false.
        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_BUNDLE_URL_DEVIS")) {
                savedUrl = getArguments().getString("KEY_BUNDLE_URL_DEVIS");
            }
            if (getArguments().containsKey("KEY_BUNDLE_TITLE_DEVIS")) {
                savedTitle = getArguments().getString("KEY_BUNDLE_TITLE_DEVIS");
            }
            if (getArguments().containsKey("KEY_BUNDLE_TYPE_DEEPLINKING")) {
                // Only the exact value "reprise" turns reprise mode on; any other value turns it
                // off.
                if ("reprise".equals(getArguments().getString("KEY_BUNDLE_TYPE_DEEPLINKING"))) {
                    isReprise = true;
                } else {
                    isReprise = false;
                }
            }
            if (getArguments().containsKey("KEY_BUNDLE_TYPE_DEVIS_DEEPLINKING")) {
                typeDevisDeeplink = getArguments().getString("KEY_BUNDLE_TYPE_DEVIS_DEEPLINKING");
            }
            if (getArguments().containsKey("KEY_BUNDLE_DEVIS_PARAMETRES")) {
                devisParam = getArguments().getString("KEY_BUNDLE_DEVIS_PARAMETRES");
            }
            if (getArguments().containsKey("KEY_TYPE_LINK")) {
                linkType = getArguments().getString("KEY_TYPE_LINK");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The view is built once and kept in rootView. When the fragment comes back, the same
            // view is reused, so the page is not reloaded and the web service is not called again.
            rootView = inflater.inflate(R.layout.web_view_fragment, container, false);
            webView = rootView.findViewById(R.id.webView);
            progressBar = rootView.findViewById(R.id.progressBarWebView);

            // This must be set before the setupWebView calls below, which read it for dark mode.
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            uiMode = nightModeFlags;
            getMainActivity().resetTimeout();
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Any action other than ACTION_DOWN is consumed for every key, so back acts
                    // once per press.
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return true;

                    // Back first walks the WebView history and leaves only when there is nothing
                    // left to go back to; the cast requires the host activity to be a
                    // DashboardActivity.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webView.canGoBack())
                            webView.goBack();
                        else
                            ((DashboardActivity) getActivity()).onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
            if (linkType != null && linkType.equals("PROMO")) {
                if (savedUrl != null) {
                    savedUrl = savedUrl + devisParam + "&origine=MM";
                    setupWebView(savedUrl);
                } else {
                    // A PROMO link without a URL only shows the error popup, with no page load and
                    // no web-service lookup.
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), getFragmentTag() + " - ErrorCode: " + " - ErrorDescription: " + "url devis is null");
                }
            } else {
                if (isReprise && savedUrl != null) {
                    savedUrl = savedUrl + devisParam + "&origine=MM";
                    setupWebView(savedUrl);
                } else {
                    // Without a URL, the devis type from the deep link selects the link through
                    // the web service, whatever the reprise flag says.
                    if (savedUrl != null) {
                        setupWebView(savedUrl);
                    } else {
                        //if url was not transmit, we have to call ws to have it
                        requestDevis(typeDevisDeeplink);
                    }
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        // Hides the toolbar that onResume showed, but only while the activity can still be
        // reached.
        super.onDetach();
        if (getMainActivity() != null) {
            getMainActivity().getToolbar().setVisibility(View.GONE);
        }
    }

    /**
     * Handles the given devis action
     *
     * @param action : name of action to do
     */
    public void onDevisAction(String action) {

        // "devis_enregistre" puts a carousel fragment in the container on the back stack, and
        // commitAllowingStateLoss lets that commit go through even after the activity has saved
        // its state. "synthese_devis" pops the top back-stack entry. Any other action, including
        // null, does nothing.
        if ("devis_enregistre".equals(action)) {
            CarrouselFragment carrouselFragment = new CarrouselFragment();
            getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, carrouselFragment).addToBackStack("DevisEnregistreFragment").commitAllowingStateLoss();
        } else if ("synthese_devis".equals(action)) {
            getMainActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
