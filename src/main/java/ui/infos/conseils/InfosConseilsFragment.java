/*
 * Shows a web page in a WebView with JavaScript and a native bridge object, and falls back to a
 * configured default address when no URL argument is given. onCreate reads the URL argument.
 * onCreateView inflates the layout once, appends the origin query to a supplied URL and loads it.
 * onResume sets up tracking, the toolbar and back handling. The back key steps back through the
 * WebView history until the default page is reached, then pops the fragment or finishes the
 * activity depending on MaafApp.isTracking().
 */
package ui.infos.conseils;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.attestation.AttestationFragment;
import app.util.UiUtils;

import privacy.cookies.NativeBridge;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Affiche une webview
 */
public class InfosConseilsFragment extends AttestationFragment {

    /**
     * Assigned in setupWebView and null until onCreateView has run, which the key listeners depend
     * on.
     */
    private WebView webView;

    /**
     * Holds the URL argument until onCreateView, which replaces it with either the default address
     * or the URL plus originParam.
     */
    private String url;

    private String originParam = "?origine=MM";

    /**
     * Le rootView.
     */
    private View rootView;

    /**
     * Holds the night bits of the configuration from when the view was first created; only the
     * exact night yes and night no values change the dark setting.
     */
    private int uiMode;

    String getOriginParam() {
        return originParam;
    }

    /**
     * Interception du bouton back du téléphone, et donc du "onKey" correspondant.
     */
    private void setupBackNavigation() {
        // Both listeners use rootView and webView, so this must run after onCreateView.
        if (rootView != null) {
            // The root view requests focus so that it receives key events, including back.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    // Only the key-down half of back is handled; every other event, including
                    // key-up, returns false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        // Si je peux revenir en arrière
                        if (webView.canGoBack() && !webView.getUrl().equals(getString(R.string.url_infos_conseils)) ) {
                            webView.goBack();
                        } else {
                            // With tracking on, only this fragment is popped; otherwise the whole
                            // activity closes.
                            if (MaafApp.isTracking()) {
                                getMainActivity().getSupportFragmentManager().popBackStack();
                            } else {
                                getMainActivity().finish();
                            }
                        }
                        return true;
                    }else {
                        return false;
                    }
                }
            });
            // Same logic on the WebView, because key listeners run on the focused view, and once
            // the WebView has focus the root view's listener is not called.
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        // Si je peux revenir en arrière
                        if (webView.canGoBack() && !webView.getUrl().equals(getString(R.string.url_infos_conseils)) ) {
                            webView.goBack();
                        } else {
                            if (MaafApp.isTracking()) {
                                getMainActivity().getSupportFragmentManager().popBackStack();
                            } else {
                                getMainActivity().finish();
                            }
                        }
                        return true;
                    }else {
                        return false;
                    }
                }
            });
        }
    }

    //===========================================================================================
    // LifeCycle
    //===========================================================================================

    public static InfosConseilsFragment newInstance() {
        return new InfosConseilsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks a page view with the sections "contenu" and "autres" each time the fragment
        // resumes.
        ArrayList<String> listeSelection = new ArrayList<>();
        listeSelection.add("contenu");
        listeSelection.add("autres");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "infos_conseils", "5", listeSelection);
        URL parsedUrl = null;
        if (url != null){
            try {
                // A malformed URL is only logged, so parsedUrl stays null and the subtitle is left
                // as it was.
                parsedUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            getMainActivity().getToolbar().setVisibility(View.VISIBLE);
            getMainActivity().setupToolbarNavigation(getString(R.string.menu_infos_conseils),R.drawable.ic_action_close_24dp, 1);
            TextView subtitle = getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
            if (parsedUrl != null) {
                subtitle.setText(parsedUrl.getProtocol() + "://" + parsedUrl.getHost());
                subtitle.setVisibility(View.VISIBLE);
            }
        } else {
            getMainActivity().setupToolbarNavigation(getString(R.string.menu_infos_conseils),R.drawable.ic_action_close_24dp, 1);
        }

        setupBackNavigation();
        // The toolbar's navigation icon follows the same tracking rule as the back key but ignores
        // the WebView history.
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MaafApp.isTracking()) {
                    getMainActivity().getSupportFragmentManager().popBackStack();
                } else {
                    getMainActivity().finish();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this argument, url stays null and onCreateView later picks the default address.
        if (getArguments() != null && getArguments().containsKey("KEY_BUNDLE_URL")) {
            url = getArguments().getString("KEY_BUNDLE_URL");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, so inflating, loading and WebView setup happen
        // only the first time; later calls return the same view.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.web_view_fragment, container, false);
            // Keeps only the night-mode bits, which setupWebView compares against.
            uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            // The loading indicator is dismissed by InfosWebViewClient when a page finishes or a
            // main-frame error arrives, or by the timeout task.
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().hideKeyboard(getMainActivity());

            // A null or blank argument loads the default address without the origin query, while a
            // supplied URL gets "?origine=MM" appended.
            if (!UiUtils.isNotBlank(url)) {
                this.url = getString(R.string.url_infos_conseils);
            } else {
                this.url = this.url + this.originParam;
            }
            setupWebView(this.url);

        }
        return rootView;
    }

    /**
     * Requires rootView to be inflated already, because the WebView is looked up inside it.
     */
    @SuppressLint("AddJavascriptInterface")
    private void setupWebView(String urlWebView) {

        webView = rootView.findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);


        // Dark forcing is applied only where the WebView supports it, and any other night value
        // leaves the WebView's default.
        if ((uiMode == Configuration.UI_MODE_NIGHT_YES)) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }else if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
            }
        }

        // Link handling, loading state and errors go through InfosWebViewClient, which calls back
        // into this fragment.
        webView.setWebViewClient(new InfosWebViewClient(this));
        NativeBridge nativeBridge = new NativeBridge(getMainActivity());
        // Pages loaded in this WebView can call the NativeBridge methods from JavaScript under the
        // name "nativeBridge"; InfosWebViewClient sends links to other hosts to an outside
        // activity.
        webView.addJavascriptInterface(nativeBridge, "nativeBridge");
        webView.loadUrl(urlWebView);

    }

    /**
     * Also used by InfosWebViewClient as a prefix in its error details.
     */
    public static String getFragmentTag() {
        return "BlocInfosConseilsFragment";
    }
}
