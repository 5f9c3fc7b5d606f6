/*
 * Shows a web page in a WebView inside the dashboard activity. onCreate picks the URL from the
 * fragment arguments, onCreateView builds the view and WebView once, and each onResume configures
 * the WebView, resets cookies and loads the URL again. The WebViewClient decides where each link
 * goes: phone and mail links go to other apps, and hosts under three fixed domains stay in the
 * WebView. Any other host opens in an external app and pops the back stack. After each page loads,
 * the toolbar subtitle shows its protocol and host; main-frame load errors other than
 * ERROR_CONNECT raise a closable popup.
 */
package app.sante;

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
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Fragment permettant de charger la page internet de l'onglet "Mes services santé"
 */
public class ServicesSanteFragment extends AttestationFragment {

    /**
     * Kept across view recreations together with rootView, so one WebView instance and its history
     * survive; setupWebView reconfigures it on every resume.
     */
    private WebView webView;
    /**
     * Non-null after the first onCreateView, which then returns this same view instead of
     * inflating a new one.
     */
    private View rootView;
    /**
     * Set in onCreate from the fragment arguments and loaded at the end of setupWebView; it stays null
     * when no argument supplies it.
     */
    private String url;

    public ServicesSanteFragment() {
        // Required empty public constructor
    }

    /**
     * The same string prefixes the detail text of the error popup raised in onReceivedError.
     */
    public static String getFragmentTag() {
        return "ServicesSanteFragment";
    }

    @Override
    public void onResume() {
        super.onResume();

        // Toolbar visibility, title and close icon are set on every resume, since another screen
        // may have changed them while this fragment was paused.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.mes_services_sante), R.drawable.ic_action_close_24dp, 1);

        // Because this runs on every resume, coming back to the fragment clears and resets the
        // cookies and reloads the URL from the start.
        setupWebView();
    }

    private void setupWebView() {
        getMainActivity().resetTimeout();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(true);
        // A new client replaces the previous one on each call; both shouldOverrideUrlLoading
        // overloads route to handleUrl, so the same rules apply whichever one the WebView invokes.
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String stringUrl) {
                return handleUrl(Uri.parse(stringUrl));
            }

            // Returning true stops the WebView from loading the URL itself, and false lets it
            // load. Branches are tested in order, so any URL whose text contains "tel:" anywhere
            // takes the dial path before the mailto and host checks.
            private boolean handleUrl(Uri uri) {
                String stringUrl = uri.toString();
                if (stringUrl.contains("tel:")) {
                    try {
                        // The number is the text between the first and second colon, e.g.
                        // "tel:0612345678" gives "0612345678"; if this or dialPhone throws, false
                        // hands the URL back to the WebView.
                        String phone = stringUrl.split(":")[1];
                        getMainActivity().dialPhone(phone);
                        return true;
                    } catch (Exception ex) {
                        return false;
                    }
                } else if (stringUrl.startsWith("mailto:")) {
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(stringUrl));
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        // No app can handle the mail link.
                    }
                    // True is returned even when no mail app exists, so the WebView never tries to
                    // load the mailto URL itself.
                    return true;
                } else if (isInternalHost(uri)) {
                    // Hosts under the allowed domains keep navigating inside the WebView.
                    return false;
                } else {
                    // Any other host opens outside the app; the intent starts only when isAdded()
                    // holds, but popBackStack() is called either way.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(stringUrl));
                    if (isAdded()) {
                        startActivity(i);
                    }
                    getMainActivity().getSupportFragmentManager().popBackStack();
                    return true;
                }
            }

            private boolean isInternalHost(Uri uri) {
                String host = uri.getHost();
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
                    URL parsedURL = null;
                    try {
                        parsedURL = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    TextView subTitleToolBar = getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
                    if (parsedURL != null) {
                        subTitleToolBar.setText(parsedURL.getProtocol() + "://" + parsedURL.getHost());
                        subTitleToolBar.setVisibility(View.VISIBLE);
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame errors are reported. ERROR_CONNECT is ignored; every other code
                // opens a closable popup with the code and description, and the session stays connected.
                if (!request.isForMainFrame() || getMainActivity() == null) {
                    return;
                }
                switch (error.getErrorCode()) {
                    case WebViewClient.ERROR_CONNECT:
                        // Ne rien faire
                        break;
                    default:
                        // Erreur non gérée => afficher la popup de problème technique
                        getMainActivity().showIndispoPopupClosable(
                                TypeConnected.CONNECTED_DASHBOARD_OK, // On reste connecté
                                ServicesSanteFragment.this.getString(R.string.error_technical_other),
                                ServicesSanteFragment.getFragmentTag() + " - ErrorCode: " + error.getErrorCode() + " - ErrorDescription: " + error.getDescription()
                        );
                        break;
                }
            }
        });
        // removeAllCookie clears the WebView cookies of every site, and the two cookies below are
        // then set before loadUrl so that the first request already carries them.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeAllCookie();
        // domain=.insurer.example sends the cookie to that domain and all its subdomains; Secure
        // limits it to HTTPS, and SameSite=None allows it on cross-site requests.
        cookieManager.setCookie("https://www.insurer.example", "EPVolatileMaaf=" + MaafApp.getContractNumber() + "; path=/; domain=.insurer.example; SameSite=None; Secure");
        cookieManager.setCookie("https://www.insurer.example", "coveauth_access_key=" + MaafApp.getPushToken() + "; path=/; domain=.insurer.example; SameSite=None; Secure");
        webView.loadUrl(url);
    }

    /**
     * Creates the fragment with no arguments, so url stays null unless arguments are set before
     * onCreate runs.
     */
    public static ServicesSanteFragment newInstance() {
        return new ServicesSanteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("com.brarivex.extra.URL")) {
                url = getArguments().getString("com.brarivex.extra.URL");
            }
            if (getArguments().containsKey("com.brarivex.extra.URL_MYSANTECLAIR_DEEPLINKING_APPLI")) {
                if (getArguments().containsKey("typeMySanteclair") && getArguments().getString("com.brarivex.extra.URL_MYSANTECLAIR_DEEPLINKING_APPLI") != null && getArguments().getString("typeMySanteclair") != null)
                    url = getArguments().getString("com.brarivex.extra.URL_MYSANTECLAIR_DEEPLINKING_APPLI").replace("CODEMYSANTECLAIR", getArguments().getString("typeMySanteclair"));
            } else if (getArguments().containsKey("com.brarivex.extra.URL_MYSANTECLAIR_DEEPLINKING_OPTION") && getArguments().containsKey("typeMySanteclair") && getArguments().getString("com.brarivex.extra.URL_MYSANTECLAIR_DEEPLINKING_OPTION") != null && getArguments().getString("typeMySanteclair") != null)
                url = getArguments().getString("com.brarivex.extra.URL_MYSANTECLAIR_DEEPLINKING_OPTION").replace("CODEMYSANTECLAIR", getArguments().getString("typeMySanteclair"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and then reused.
        if (rootView == null) {
            if (webView == null) {
                // Inflate the layout for this fragment
                rootView = inflater.inflate(R.layout.services_sante_fragment, container, false);
                webView = rootView.findViewById(R.id.webView);
                // The toolbar's navigation icon is wired to the activity's back handling only when
                // the view is first built.
                getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMainActivity().onBackPressed();
                    }
                });
                webView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Every key-up or other non-down event is consumed, so Back acts once per
                        // press, on ACTION_DOWN.
                        if (event.getAction() != KeyEvent.ACTION_DOWN)
                            return true;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            // Back steps through the WebView history first; only at its start does
                            // the activity handle it, which requires getActivity() to be a
                            // DashboardActivity.
                            if (webView.canGoBack()) {
                                webView.goBack();
                            } else {
                                ((DashboardActivity) getActivity()).onBackPressed();
                            }
                            return true;
                        }
                        // Keys other than Back fall through to the WebView's default handling.
                        return false;
                    }
                });
            }
        }
        return rootView;
    }
}
