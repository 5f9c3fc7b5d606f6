/*
 * Shows a web page, with JavaScript and a native bridge, whose address comes from a contracts
 * request. onCreateView inflates the layout once, sets a cookie and calls requestSimulatorUrl. Its
 * success callback hands the URL to setupWebView, which configures the view, installs
 * SimulatorWebViewClient and loads the page. The client reads errorShown and queryString, and sets
 * errorShown, through the static accessors. onCreate must have run before setupWebView, since it
 * stores the night-mode bits that choose dark rendering.
 */
package app.simulator;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out.Contrats;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

import java.net.URL;

import api.ApiCallback;
import api.CallbackWrapper;
import retrofit.RetrofitError;
import retrofit.client.Response;

import webbridge.NativeBridge;

public class SimulatorWebViewFragment extends AttestationFragment {

    /**
     * Also prefixes the description attached to the request failure popup.
     */
    public static String getFragmentTag(){
        return "SimulatorWebViewFragment";
    }

    private View rootView;
    /**
     * Shared with the client so that only the first main-frame error shows a popup; nothing here
     * resets it.
     */
    private boolean errorShown;
    /**
     * The client appends this to each same-host URL it reloads. The first load in setupWebView
     * goes out without it.
     */
    private String queryString = "?origine=APP_MOBILE";
    /**
     * Holds only the UI_MODE_NIGHT_MASK bits of the configuration, captured in onCreate.
     */
    private int uiNightMode;

    /**
     * These static accessors let SimulatorWebViewClient, in the same package, read and set the
     * private fields.
     */
    static boolean isErrorShown(SimulatorWebViewFragment simulatorWebViewFragment) {
        return simulatorWebViewFragment.errorShown;
    }

    static String getQueryString(SimulatorWebViewFragment simulatorWebViewFragment) {
        return simulatorWebViewFragment.queryString;
    }

    static void setErrorShown(SimulatorWebViewFragment simulatorWebViewFragment, boolean z) {
        simulatorWebViewFragment.errorShown = z;
    }

    private WebView webView;

    // Swallows back key presses on the root view and the web view
    private void setupKeyListeners() {
        // rootView is null until onCreateView. webView is assigned alongside it, so both are set
        // here. Focus is requested so key events reach the root listener.
        if (rootView != null) {
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    return keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK;
                }
            });
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    return keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }

    private void setupWebView(String str) {
        try {
            URL url = new URL(str);
            // Shows protocol and host as the toolbar subtitle before loading, as onPageFinished
            // does afterwards. A malformed or null address is logged and the view is still set up.
            TextView textView = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
            StringBuilder sb = new StringBuilder();
            sb.append(url.getProtocol());
            sb.append("://");
            sb.append(url.getHost());
            textView.setText(sb.toString());
            textView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);

        // Dark rendering unless the device is explicitly in light mode
        if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            if (uiNightMode == Configuration.UI_MODE_NIGHT_NO) {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
            } else {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }

        // The client must be installed before loadUrl, or the first page's start, finish and
        // errors would not reach it.
        webView.setWebViewClient(new SimulatorWebViewClient(this, str));
        
        NativeBridge bridge = new NativeBridge(getDashboardActivity());
        // Registered before loadUrl so the first page already exposes the bridge to its JavaScript
        // as nativeBridge.
        webView.addJavascriptInterface(bridge, "nativeBridge");
        webView.loadUrl(str);
    }

    public static SimulatorWebViewFragment newInstance() {
        return new SimulatorWebViewFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        setupKeyListeners();
        // Runs on each start, so the toolbar comes back after another screen hid it.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.refund_simulator), R.drawable.ic_action_close_24dp, 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Masking keeps only the night bits, e.g. UI_MODE_NIGHT_YES, and drops the UI type bits.
        uiNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is built once and kept. Later onCreateView calls return the same rootView
        // without repeating the cookie or the request.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.web_view_fragment, viewGroup, false);
            webView = rootView.findViewById(R.id.webView);
            CookieManager.getInstance().setAcceptCookie(true);
            // Puts the contract number in a cookie scoped to the simulator's domain and its
            // subdomains before any page loads.
            CookieManager.getInstance().setCookie("https://insurer.example", "EPVolatileMaaf=" + MaafApp.getContractNumber() + "; Domain=.insurer.example; Path=/");
            requestSimulatorUrl();
        }
        return rootView;
    }

    /**
     * The page is the health refund simulator's, whose address the dashboard's contracts answer
     * gives.
     */
    private void requestSimulatorUrl() {
        // The loading indicator is dismissed in both callbacks. On success the client also
        // dismisses it when the page finishes.
        getMainActivity().showLoading(getString(R.string.loading_request));
        getMainActivity().getDashboardWs().dashboardConsulterContrats(MaafApp.getClientNumber(), new CallbackWrapper<>(new ApiCallback<Contrats>() {
            @Override
            public void onSuccess(Contrats contrats, Response response) {
                getMainActivity().dismissLoading();
                setupWebView(contrats.getUrlSimulateurRemboursementSante());
            }

            @Override
            public void onFailure(RetrofitError error) {
                getMainActivity().dismissLoading();
                // The popup's description combines the fragment tag and the Retrofit error
                // message.
                getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), getFragmentTag() + " - ErrorDescription: " + error.getMessage());
            }
        }));
    }
}
