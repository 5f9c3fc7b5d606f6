/*
 * Shows a web page in a WebView, loading the URL passed in the fragment arguments after writing
 * two session cookies. onCreate reads the URL, onCreateView inflates the layout once and ties the
 * back key to the web history, and each onResume calls setUpWebView. That method reapplies the
 * WebView settings and a client that sends tel: links to the dialer and mailto: links to a mail
 * app, loads other links in place, reports a main-frame error once and refreshes the toolbar
 * title. The pageLoaded flag limits cookie setup and the first load to one time per instance.
 */
package app.solroria;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

public class SolroriaFragment extends AttestationFragment {
    private WebView webView;
    private View rootView;
    private String url;
    private boolean errorShown;
    private boolean pageLoaded;

    public static String getTagName() {
        return "BlocSolroriaFragment";
    }

    /**
     * Passes no arguments, so url stays null because onCreate finds no bundle.
     */
    public static SolroriaFragment newInstance() {
        return newInstanceWithArgs(null);
    }

    /**
     * The bundle is expected to carry the page address as a string under com.brarivex.extra.URL.
     */
    public static SolroriaFragment newInstanceWithArgs(Bundle args) {
        SolroriaFragment fragment = new SolroriaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated once and kept in rootView. Later calls return the same view, so the
        // WebView keeps its history. On a restore with no rootView, the view is inflated again.
        if (rootView == null) {
            /* when the fragment view is null */
            /* create the main layout */
            rootView = inflater.inflate(R.layout.solroria_fragment, container, false);

            webView =  rootView.findViewById(R.id.webView);
            // Every event other than a key press is consumed, so releases of all keys stop here.
            // On a press only BACK is consumed: it steps back through the web history, or hands
            // off to the activity's back handling when there is no history. The host activity must
            // be a DashboardActivity for that cast.
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    } else {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                ((DashboardActivity) getActivity()).onBackPressed();
                            }
                            return true;
                        }
                        return false;
                    }
                }
            });
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // containsKey covers a bundle without the key, which leaves url null.
        if (getArguments() != null && getArguments().containsKey("com.brarivex.extra.URL")) {
            url = getArguments().getString("com.brarivex.extra.URL");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // This runs on every onResume call, so the client is set up again each time; cookies and the
        // page load are only done the first time.
        setUpWebView();
    }

    private void setUpWebView() {
        getMainActivity().resetTimeout();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(true);

        if (getMainActivity().getToolbar() != null)
            getMainActivity().setupToolbarNavigation(webView.getTitle(), R.drawable.ic_action_close_24dp, 1);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload is used from API 21 and the string one on older
                // versions; both go through handleUrl.
                return handleUrl(view, request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, Uri.parse(url));
            }

            private boolean handleUrl(WebView view, Uri urlParsed) {
                String url = urlParsed != null ? urlParsed.toString() : "";
                // The branch is chosen with contains rather than startsWith. The number is the
                // text between the first and second colon, so tel:0123456789 gives 0123456789. A
                // bare tel: throws at index 1, and returning false then lets the WebView handle
                // the link.
                if (url.contains("tel:")) {
                    try {
                        String phoneNumber = url.split(":")[1];
                        getMainActivity().dialPhone(phoneNumber);
                        return true;
                    } catch (Exception ex) {
                        return false;
                    }
                } else if (url.startsWith("mailto:")) {

                    // The whole mailto URI goes to an ACTION_SENDTO intent, and true is returned
                    // even when no app handles it, so the WebView never loads it.
                    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        startActivity(mail);
                    } catch (ActivityNotFoundException ex) {
                        // No app can handle the mail link.
                    }
                    return true;
                }

                // Other links are loaded into this same WebView rather than handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame errors are reported, and errorShown limits the popup to one per
                // fragment instance. The flag is never reset.
                if (request.isForMainFrame() && getMainActivity() != null &&  !errorShown) {
                    // The third argument joins the fragment's tag, the error code and the error
                    // description.
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "BlocSolroriaFragment - ErrorCode: " + error.getErrorCode() + " - ErrorDescription: " + error.getDescription());
                    getMainActivity().dismissLoading();
                    errorShown = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Refreshes the toolbar title with the loaded page's title, and is skipped when
                // there is no activity or toolbar.
                if (getMainActivity() != null && getMainActivity().getToolbar() != null) {
                    getMainActivity().setupToolbarNavigation(view.getTitle(), R.drawable.ic_action_close_24dp, 1);
                }
            }
        });

        if (pageLoaded) {
            return;
        }
        pageLoaded = true;

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // CookieManager is a single instance for the whole app process, so this clears cookies for
        // every WebView in the app before the two below are set.
        cookieManager.removeAllCookie();

        // Both cookies use a domain with a leading dot so they are sent to its subdomains, and
        // SameSite=None is paired with Secure as browsers require. Their values come from
        // MaafApp's contract number and push token getters.
        cookieManager.setCookie("https://www.insurer.example", "EPVolatileMaaf=" + MaafApp.getContractNumber() + "; path=/; domain=.insurer.example; SameSite=None; Secure");
        cookieManager.setCookie("https://www.insurer.example", "coveauth_access_key=" + MaafApp.getPushToken() + "; path=/; domain=.insurer.example; SameSite=None; Secure");

        webView.loadUrl(url);
    }


}
