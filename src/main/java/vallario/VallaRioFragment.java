/*
 * Shows a web page in a WebView inside the dashboard and routes the links it opens. onCreate picks
 * the start URL from the arguments, and a deep-link template takes precedence over a plain URL.
 * onCreateView inflates the layout only once and wires the toolbar close button and the back key
 * to web history. onStart reads the night-mode bits and calls configureWebView, which reapplies
 * settings, the link client and the JavaScript bridge on every start. Cookies are reset and the
 * URL is loaded only while the WebView has no page yet. Links on the three listed domains stay in
 * the view with the origin parameter added; phone, mail, PDF and other links go to the system.
 */
package vallario;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;
import com.brarivex.app.appmobile.service.JavaScriptInterface;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class VallaRioFragment extends AttestationFragment {
    private WebView webView;
    private View view;
    /**
     * Appended to in-app links that lack it; the "?" becomes "&" when the link already has a query
     * string.
     */
    private String originQuery = "?origine=MM";
    private String url;
    private String token;
    /**
     * Holds only the night-mode bits of the configuration, refreshed in both onCreate and onStart.
     */
    private int uiMode;

    public static String getFragmentTag() {
        return "CoveaVallaRio";
    }

    private void configureWebView() {

        getMainActivity().resetTimeout();
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Only UI_MODE_NIGHT_NO turns forced dark off, so an undefined night mode forces dark on.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
            } else {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads feed handleUrl; a true result stops the WebView from loading the
                // link itself.
                return handleUrl(request.getUrl());
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(Uri.parse(url));
            }

            // Checks run in a fixed order: phone, mail, PDF suffix, own domain, then any other
            // link opens outside. Only a failed phone dial returns false and lets the WebView
            // handle the link.
            private boolean handleUrl(Uri original) {
                String url = original.toString();
                // Matches "tel:" anywhere in the URL. The number is the text between the first and
                // second colon, so "tel:123" dials "123".
                if (url.contains("tel:")) {
                    try {
                        String phoneNumber = url.split(":")[1];
                        getMainActivity().dialPhone((phoneNumber));
                    } catch (Exception e) {
                        return false;
                    }

                    return true;
                } else if (url.startsWith("mailto:")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, uri);
                    // The mail link still counts as handled even when no activity starts.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can handle the mail link.
                    }
                    return true;
                }

                // Only a ".pdf" or ".PDF" ending is detected; a query or fragment after the
                // extension skips this branch.
                if (url.endsWith(".pdf") || url.endsWith(".PDF")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }

                // Own domains stay in the web view with the origin parameter added; other links open outside
                if (isOwnDomain(url)) {
                    // Checks for "origine=MM" without the "?" so it is found in either position.
                    // The parameter goes before any fragment: ".../a#b" becomes
                    // ".../a?origine=MM#b" and ".../a?x=1" becomes ".../a?x=1&origine=MM".
                    if (!url.contains(originQuery.replace("?", ""))) {
                        if (!TextUtils.isEmpty(token)) {
                            // the token is not added to the URL
                        }
                        if (url.indexOf('?') == -1) {
                            if (url.indexOf('#') == -1) {
                                url += originQuery;
                            } else {
                                url = url.substring(0, url.indexOf('#')) + originQuery +
                                        url.substring(url.indexOf('#'), url.length());
                            }
                        } else {
                            if (url.indexOf('#') == -1) {
                                url += originQuery.replace("?", "&");
                            } else {
                                url = url.substring(0, url.indexOf('#')) + originQuery.replace("?", "&") +
                                        url.substring(url.indexOf('#'), url.length());
                            }
                        }
                    }

                    // The possibly rewritten URL is loaded by hand and true is returned, so the
                    // WebView does not also load the original link.
                    webView.loadUrl(url);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
                return true;
            }

            // A host matches a listed domain exactly or as a subdomain, ignoring case. Because the
            // suffix test includes the dot, a host that only ends with the same letters does not
            // match. A URL with no host is treated as external.
            private boolean isOwnDomain(String url) {
                String host = Uri.parse(url).getHost();
                if (host == null) {
                    return false;
                }
                host = host.toLowerCase(Locale.ROOT);
                for (String domain : new String[]{"insurer.example", "group.example", "partner.example"}) {
                    if (host.equals(domain) || host.endsWith("." + domain)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                if (getMainActivity() != null) {
                    if (getMainActivity().getToolbar() != null) {
                        getMainActivity().setupToolbarNavigation(view.getTitle(),
                                R.drawable.ic_action_close_24dp,
                                1);
                    }


                    URL myURL = null;
                    try {
                        myURL = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    TextView tvSubTitle = getMainActivity().getToolbar()
                            .findViewById(R.id.textView_subTitleToolBar);
                    if (myURL != null) {
                        tvSubTitle.setText(myURL.getProtocol() + "://" + myURL.getHost());
                        tvSubTitle.setVisibility(View.VISIBLE);
                    }
                }

                super.onPageFinished(view, url);
            }

            // Load errors are ignored, leaving whatever the WebView shows.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError err) {

            }
        });
        JavaScriptInterface JavascriptInterface
                = new JavaScriptInterface(getMainActivity());
        // Page scripts reach the native side through the object named "nativeBridge", added again
        // on each call.
        webView.addJavascriptInterface(JavascriptInterface, "nativeBridge");

        // Once a page is loaded, a later onStart keeps it and its history instead of resetting
        // cookies and reloading.
        if (webView.getUrl() != null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All existing cookies are cleared, then two Secure, SameSite=None cookies carrying the
        // contract number and push token are set for the first listed domain and its subdomains
        // before the first load.
        cookieManager.removeAllCookie();
        cookieManager.setCookie("https://www.insurer.example",
                "EPVolatileMaaf="+MaafApp.getContractNumber()+"; path=/; domain=.insurer.example; SameSite=None; Secure");
        cookieManager.setCookie("https://www.insurer.example","coveauth_access_key="+MaafApp.getPushToken()+"; path=/; domain=.insurer.example; SameSite=None; Secure");
        webView.loadUrl(url);
    }

    public static VallaRioFragment newInstance() {
        return new VallaRioFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recomputed here so a night-mode change since creation reaches configureWebView.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        configureWebView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (getArguments() != null) {
            if (getArguments().containsKey("com.brarivex.extra.URL")) {
                url = getArguments().getString("com.brarivex.extra.URL");
            }
            // The deep-link URL replaces any plain URL when it and typePfs are both present and
            // non-null; each "CODEPFS" in it becomes the typePfs value.
            if(getArguments().containsKey("com.brarivex.extra.URL_PFS_DEEPLINKING")
                    && getArguments().containsKey("typePfs")
                    && getArguments().getString("com.brarivex.extra.URL_PFS_DEEPLINKING") != null
                    && getArguments().getString("typePfs") != null){
                url = getArguments().getString("com.brarivex.extra.URL_PFS_DEEPLINKING").replace("CODEPFS", getArguments().getString("typePfs"));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view and WebView are kept across view recreation, so page and history
        // survive; toolbar and key wiring happen only on the first inflate.
        if (view == null) {
            view = inflater.inflate(R.layout.covea_services_fragment, container, false);
            webView =  view.findViewById(R.id.webView);

            getMainActivity().setupCloseToolbar();
            getMainActivity().getToolbar().setNavigationOnClickListener((v) -> {
                getMainActivity().onBackPressed();
            });
            token = getString(R.string.token);

            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Every event other than a key press is consumed, so only the press of a key
                    // is acted on.
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return true;

                    // Back steps through web history first and hands control to the hosting
                    // DashboardActivity only when there is none left.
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
            });
        }

        return view;
    }
}
