/*
 * Shows a privacy web page in a WebView and exposes a JavaScript bridge to the native privacy
 * center only to pages on the same origin as that page. onCreate fixes url, from the app's privacy
 * address or else the url_vie_privee resource, and onCreateView inflates and caches the view, its
 * toolbar and the night-mode bits. Each onResume chooses which toolbar to show, then setupWebView
 * records a page event, applies the settings and dark mode, installs a WebViewClient and loads
 * url. Every navigation the fragment starts goes through loadPage, which adds the nativeBridge
 * interface before loading a same-origin target and removes it otherwise. isPrivacyOrigin makes
 * that choice by comparing scheme, host and port against url.
 */
package privacy;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.attestation.AttestationFragment;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.widget.toolbars.CloseToolbar;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

public class PrivacyWebFragment extends AttestationFragment {

    private View rootView;
    private WebView webView;
    /**
     * Fixed in onCreate; it is both the first page loaded and the origin that isPrivacyOrigin
     * compares every target against.
     */
    private String url;
    private boolean errorShown;
    private CloseToolbar toolbar;
    /**
     * Only the night bits of the configuration, captured once when the view is first inflated.
     */
    private int uiMode;
    /**
     * Null until setupWebView first runs, and loadPage never adds it while it is null; each resume
     * replaces it with a new instance.
     */
    private PrivacyCenterBridge bridge;

    public static PrivacyWebFragment newInstance() {
        return newInstanceWithArgs(null);
    }

    public static PrivacyWebFragment newInstanceWithArgs(Bundle args) {
        PrivacyWebFragment fragment = new PrivacyWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupWebView() {
        ArrayList<String> nivList = new ArrayList<>();
        nivList.add("contenu");
        nivList.add("autres");
        // Sent on every resume, since setupWebView runs from onResume.
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "vie_privee", "3", nivList);

        getMainActivity().resetTimeout();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(true);

        // Any value other than yes or no, such as UI_MODE_NIGHT_UNDEFINED, leaves force-dark
        // unchanged. The feature check skips the call on WebView builds without it.
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                }
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
                }
                break;
        }

        // At this point the WebView holds the title of an earlier load, if any; onPageFinished
        // sets the title again once a page finishes.
        if (getActivity() instanceof DashboardActivity) {
            if (getMainActivity().getToolbar() != null) {
                getMainActivity().setupToolbarNavigation(webView.getTitle(), R.drawable.ic_action_close_24dp, 1);
            }
        } else {
            toolbar.setTitle(webView.getTitle());
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                return handleUrl(view, uri);
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                Uri uri = Uri.parse(url);
                return handleUrl(view, uri);
            }

            private boolean handleUrl(final WebView view, Uri mUri) {
                // Get url
                String url = "";
                if (mUri != null) {
                    url = mUri.toString();
                }

                // A tel: anywhere in the URL takes this branch. The number is the text between the
                // first and second colon; a bare tel: throws on the index and returns false,
                // letting the WebView handle the URL.
                if (url.contains("tel:")) {
                    try {
                        String urlTel = url.split(":")[1];
                        getMainActivity().dialPhone(urlTel);
                        return true;
                    } catch (Exception ace) {
                        return false;
                    }
                } else if (url.startsWith("mailto:")) {
                    Uri uri = Uri.parse(url);
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    try {
                        startActivity(emailIntent);
                    } catch (ActivityNotFoundException anfe) {
                        // No app can handle the mail link; the page stays as it is.
                    }
                    // Returns true even when no mail app is found, so the WebView never loads the
                    // mailto URL itself.
                    return true;
                } else {
                    // urlBase stays empty when the app has no privacy address, and then every link
                    // loads unchanged. Otherwise a link that starts with that address minus its
                    // query reloads the full address with its query. In every case loadPage
                    // decides whether the bridge is exposed.
                    String urlBase = "";
                    if (MaafApp.getUrlViePrivee() != null && !MaafApp.getUrlViePrivee().isEmpty())
                        urlBase = MaafApp.getUrlViePrivee().split("\\?")[0];
                    // Check base
                    if (!urlBase.isEmpty()) {
                        if ((url.startsWith(urlBase))) {
                            loadPage(view, MaafApp.getUrlViePrivee());
                        } else {
                            loadPage(view, url);
                        }
                    } else {
                        loadPage(view, url);
                    }
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Inside DashboardActivity the title goes to the activity's toolbar; elsewhere it
                // goes to the fragment's own toolbar.
                if (getActivity() instanceof DashboardActivity) {
                    if (getMainActivity() != null && getMainActivity().getToolbar() != null) {
                        getMainActivity().setupToolbarNavigation(view.getTitle(), R.drawable.ic_action_close_24dp, 1);
                    }
                } else {
                    toolbar.setTitle(view.getTitle());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Main-frame errors only, at most once per instance, so failing page resources
                // never raise the popup.
                if (getMainActivity() != null && !errorShown && request.isForMainFrame()) {
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "ViePriveeFragment - ErrorCode: " + error.getErrorCode() + " - ErrorDescription: " + error.getDescription());
                    getMainActivity().dismissLoading();
                    errorShown = true;
                }
            }
        });

        // Created before the first loadPage, so the initial page at url can receive the interface;
        // it uses the main activity as the host that starts the privacy center.
        bridge = new PrivacyCenterBridge(getMainActivity());
        loadPage(webView, url);
    }

    private void loadPage(WebView view, String target) {
        // The interface is added or removed before every load, so a page from another origin
        // reached by a link does not get nativeBridge. Without the removal, an interface added for
        // an earlier page would remain registered. Adding it before loadUrl matters because an
        // injected object becomes available to the page that loads next.
        if (bridge != null && isPrivacyOrigin(Uri.parse(target))) {
            view.addJavascriptInterface(bridge, "nativeBridge");
        } else {
            view.removeJavascriptInterface("nativeBridge");
        }
        view.loadUrl(target);
    }

    private boolean isPrivacyOrigin(Uri target) {
        // A null target or a null base returns false, which makes loadPage remove the bridge.
        if (target == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        // Scheme and host compare case-insensitively and the port compares exactly. getPort is -1
        // when no port is written, so an address with an explicit :443 does not match one that
        // omits it. A null base host, or a target whose scheme or host is null, gives false. Path
        // and query are ignored, so any page on the same origin gets the bridge.
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both branches hide the fragment's own toolbar. Outside the dashboard, the activity's
        // toolbar is first set up with the privacy title and close icon, then shown.
        if (getActivity() instanceof DashboardActivity) {
            getMainActivity().getToolbar().setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.GONE);
            getMainActivity().setupSimpleToolbar(getString(R.string.vie_privee), R.drawable.ic_action_close_24dp, 0);
            getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        }
        // Runs on every resume, so the WebView is reconfigured, the bridge is recreated and the
        // page reloads from url each time.
        setupWebView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("com.brarivex.extra.URL")) {
            url = getArguments().getString("com.brarivex.extra.URL");
        }

        // url ends up as the app's privacy page address when it is non-empty, otherwise
        // url_vie_privee. isPrivacyOrigin uses it as the base origin.
        if (MaafApp.getUrlViePrivee() != null && !MaafApp.getUrlViePrivee().isEmpty()) {
            url = MaafApp.getUrlViePrivee();
        } else {
            url = getString(R.string.url_vie_privee);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vie_privee_fragment, container, false);
            webView = (WebView) rootView.findViewById(R.id.webView);
            // Masking keeps only the night bits, so the value compares directly with the
            // UI_MODE_NIGHT constants in setupWebView's switch.
            uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            toolbar = (CloseToolbar) rootView.findViewById(R.id.vie_privee_toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_close_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close icon delegates to the activity's back handling, so closing follows
                    // the same path as the back button.
                    getMainActivity().onBackPressed();
                }
            });
        }
        return rootView;
    }

}
