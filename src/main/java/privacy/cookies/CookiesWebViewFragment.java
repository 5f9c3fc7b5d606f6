/*
 * Shows the cookies page from R.string.url_cookies in a WebView and wires its navigation into the
 * host activity. onCreateView builds the view once per fragment instance. loadPage then configures
 * the WebView, installs a CookiesWebViewClient and a NativeBridge under the name nativeBridge, and
 * loads the URL. The back key and the fragment toolbar's close icon both step back through WebView
 * history before handing back to the activity. onResume hides the fragment toolbar in favour of
 * the activity toolbar, so it relies on onCreateView having run first.
 */
package privacy.cookies;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.attestation.AttestationFragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.widget.toolbars.CloseToolbar;
import com.brarivex.maafetmoi.R;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

/**
 * A simple {@link Fragment} subclass.
 */
public class CookiesWebViewFragment extends AttestationFragment {

    /**
     * Assigned only in onCreateView; onResume dereferences it without a null check.
     */
    private CloseToolbar toolbar;

    private WebView webView;

    // Resources
    private View rootView;
    /**
     * Holds only the night bits of the configuration, so it is one of UI_MODE_NIGHT_NO,
     * UI_MODE_NIGHT_YES or UI_MODE_NIGHT_UNDEFINED.
     */
    private int uiMode;

    public CookiesWebViewFragment() {
    }

    private void loadPage(String url) {

        // Settings, client and JavaScript interface are all set before loadUrl, because WebView
        // exposes an added interface only to pages loaded after it is added.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.clearCache(true);
        // Each call creates a fresh client, with its own pageLoading flag and timeout handler.
        webView.setWebViewClient(new CookiesWebViewClient(this));
        NativeBridge nativeBridge = new NativeBridge(getMainActivity());
        webView.addJavascriptInterface(nativeBridge, "nativeBridge");


        webView.loadUrl(url);
    }

    public static CookiesWebViewFragment newInstance() {

        return new CookiesWebViewFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Either way the fragment's own toolbar is hidden and the activity toolbar shows the
        // title: a back icon inside DashboardActivity, a close icon elsewhere. The toolbar field
        // is only set in onCreateView, so this needs onCreateView to have built the view first.
        if (this.getActivity() instanceof DashboardActivity) {
            this.getMainActivity().getToolbar().setVisibility(View.VISIBLE);
            this.getMainActivity().setupToolbarNavigation(getString(R.string.cookies_title), R.drawable.ic_navbar_back_selector, 1);
            toolbar.setVisibility(View.GONE);
        }
        else {
            toolbar.setVisibility(View.GONE);
            this.getMainActivity().setupSimpleToolbar(getString(R.string.cookies_title), R.drawable.ic_action_close_24dp, 0);
            this.getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle outState) {
        super.onCreate(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView is kept when the view is recreated, so returning from the back stack reuses the
        // same WebView and page, and loadPage runs once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cookies_webview_fragment, container, false);

            webView = (WebView) rootView.findViewById(R.id.cookies_webView);
            uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

            // Force dark: off (0) in light mode, on (2) otherwise
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                // Any night value other than NO, including UNDEFINED, turns force dark on.
                if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), 0);
                } else {
                    WebSettingsCompat.setForceDark(webView.getSettings(), 2);
                }
            }

            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Every non-DOWN event, such as the UP of any key, is consumed here. Only DOWN
                    // events reach the back handling, and the DOWN events of other keys return
                    // false so the WebView gets them.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (getWebView(CookiesWebViewFragment.this).canGoBack()) {
                            getWebView(CookiesWebViewFragment.this).goBack();
                        }
                        else {
                            CookiesWebViewFragment.this.getActivity().onBackPressed();
                        }
                        return true;
                    }
                    return false;
                }
            });

            toolbar = (CloseToolbar) rootView.findViewById(R.id.cookies_toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_close_24dp);
            // Same history-first rule as the back key. This toolbar is hidden in onResume, so this
            // handler only applies while it is visible.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getWebView(CookiesWebViewFragment.this).canGoBack()) {
                        getWebView(CookiesWebViewFragment.this).goBack();
                    }
                    else {
                        getMainActivity().onBackPressed();
                    }
                }
            });

            // The same resource gives the host that CookiesWebViewClient keeps inside the WebView;
            // links to any other host go to an outside app.
            loadPage(getString(R.string.url_cookies));
        }

        return rootView;
    }

    /**
     * Static access used by CookiesWebViewClient and by the anonymous listeners above.
     */
    static WebView getWebView(CookiesWebViewFragment cookiesWebViewFragment) {
        return cookiesWebViewFragment.webView;
    }
}
