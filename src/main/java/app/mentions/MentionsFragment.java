/*
 * Shows the page at a built URL in a web view, inside a fragment whose toolbar and drawer setup
 * depend on the host activity's class. onCreate builds the URL from the arguments and app values.
 * onCreateView inflates the layout once and locks the drawer, and loadWebView configures the web
 * view, its client and a JavaScript bridge before loading that URL. onResume reloads the page and
 * sets up the activity toolbar. A static flag, read through isMaafVieActive, follows the MAAF_VIE
 * argument across onCreate, onResume and onPause.
 */
package app.mentions;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;
import android.webkit.WebViewClient;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.ui.activity.connected.ConnectedActivity;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.activity.notConnected.NotConnectedActivity;
import com.brarivex.app.appmobile.ui.widget.toolbars.CloseToolbar;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

import app.attestation.AttestationFragment;

/**
 * Display Legal terms
 */
public class MentionsFragment extends AttestationFragment {

    /**
     * Each constant holds a page fragment identifier; one passed as the ANCHOR extra is appended
     * to the URL in onCreate, so CHAT turns a URL u into u#chat.
     */
    public enum AnchorTarget {
        CG_DISASTER("#cg-sinistre"),
        CG_DOCUMENTS("#cg-documents"),
        CHAT("#chat"),
        CALL("#call"),
        GEO_LOCATION("#geoloc");

        private final String anchor;

        AnchorTarget(String anchor) {
            this.anchor = anchor;
        }

        public String getAnchor() {
            return anchor;
        }
    }

    private CloseToolbar toolbar;
    private WebView webView;
    /**
     * Night-mode bits of the configuration, captured only when the view is first inflated and used
     * by loadWebView to choose force-dark.
     */
    private int uiMode;
    /**
     * Built once in onCreate and read by loadWebView, both to load the page and as the reference
     * host for routing links.
     */
    private String url;
    private View rootView;
    /**
     * Set only from the ANCHOR argument; when it is null or empty, the URL stays as built.
     */
    private String anchorName;
    /**
     * Per-instance copy of the MAAF_VIE argument; it selects the close-button behaviour, the
     * toolbar setup in onResume and whether onDestroyView unlocks the drawer.
     */
    private boolean maafVie = false;
    /**
     * Static, so it is shared by all instances: onCreate sets it from the MAAF_VIE argument, onResume can set
     * it, and onPause clears it.
     */
    private static boolean maafVieActive = false;

    /**
     * Hides the support action bar and locks the drawer closed, skipping each when absent;
     * getMainActivity itself must be non-null, so this runs only while attached.
     */
    private void lockDrawer() {
        if (getMainActivity().getSupportActionBar() != null) {
            getMainActivity().getSupportActionBar().hide();
        }
        if (getMainActivity().getDrawerFragment()!= null) {
            getMainActivity().getDrawerFragment().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Called from onDestroyView only for maafVie instances.
     */
    private void unlockDrawer() {
        if (getMainActivity().getSupportActionBar() != null) {
            getMainActivity().getSupportActionBar().show();
        }
        if (getMainActivity().getDrawerFragment()!= null) {
            getMainActivity().getDrawerFragment().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public static boolean isMaafVieActive() {
        return maafVieActive;
    }

    /**
     * Runs from both onCreateView and onResume, so tracking fires, a new client and bridge are set, and
     * the page reloads each time.
     */
    private void loadWebView() {
        // Tracking tag
        ArrayList<String> trackingParam = new ArrayList<>();
        trackingParam.add("contenu");
        trackingParam.add("autres");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "onglet_mentions_legales", "3", trackingParam);

        // JavaScript must be on for the nativeBridge interface added below to be callable from the
        // page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(true);
        // Only the two night-mode values change force-dark; UI_MODE_NIGHT_UNDEFINED falls to
        // default and leaves the web view setting as it was.
        switch (uiMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                // Enable dark theme for Webview if device is in dark theme
                if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), 2);
                }
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                // Disable dark theme for Webview if device is in light theme
                if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), 0);
                }
                break;
            default:
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload delegates to the string one, so both callback paths
                // share the same host check.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Other sites open outside the web view holding the native bridge.
                Uri uri = Uri.parse(link);
                // The host comparison ignores case. A link with no host, such as a mailto link,
                // stays with the web view, and if the loaded URL has no host, every link with a
                // host opens externally. Returning true stops the web view from loading it.
                if (uri.getHost() != null && !uri.getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Makes the web view visible once a page ends and dismisses the loader shown in
                // onPageStarted; the null check covers callbacks that arrive after detachment.
                webView.setVisibility(View.VISIBLE);
                if (getMainActivity() != null) getMainActivity().dismissLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (getMainActivity() != null) getMainActivity().showLoading(getString(R.string.loading_request));
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Nothing is shown when getActivity() is null, nor for a failed sub-resource of
                // the page.
                if (getActivity() == null || !request.isForMainFrame()) {
                    return;
                }
                // The popup type depends on the class of getActivity(); the last argument carries the
                // WebView error code and description.
                if (getActivity() instanceof DashboardActivity) {
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK,
                            getString(R.string.error_technical_other),
                            "MentionsFragment - ErrorCode: " + error.getErrorCode() + " - ErrorDescription: " + error.getDescription());

                } else if (getActivity() instanceof ConnectedActivity) {
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_UPDATE_INFO,
                            getString(R.string.error_technical_other),
                            "MentionsFragment - ErrorCode: " + error.getErrorCode() + " - ErrorDescription: " + error.getDescription());

                } else {
                    getMainActivity().showIndispoPopupClosable(TypeConnected.NOT_CONNECTED,
                            getString(R.string.error_technical_other),
                            "MentionsFragment - ErrorCode: " + error.getErrorCode() + " - ErrorDescription: " + error.getDescription());
                }
                // Reached only for a main-frame error while an activity is present, so the loader
                // started in onPageStarted is closed here too.
                getMainActivity().dismissLoading();
            }
        });

        // A new bridge is registered under nativeBridge on each call, so pages this web view loads
        // can call openScreen.
        ContactBridge bridge = new ContactBridge(getMainActivity());
        webView.addJavascriptInterface(bridge, "nativeBridge");

        // Loading comes last, after the client and bridge are set, so the page's callbacks go
        // through the client above.
        webView.loadUrl(url);
    }

    /**
     * Get a new instance of the fragment
     * @return Mentions fragment
     */
    public static MentionsFragment newInstance() {
        // With null arguments, neither MAAF_VIE nor an anchor is read in onCreate.
        return newInstance(null);
    }

    /**
     * Get a new instance of the fragment
     * @param args Fragment's arguments
     * @return Mentions fragment
     */
    public static MentionsFragment newInstance(Bundle args) {
        MentionsFragment mentionsFragment = new MentionsFragment();
        mentionsFragment.setArguments(args);
        return mentionsFragment;
    }

    public static MentionsFragment newMaafVieInstance() {
        MentionsFragment mentionsFragment = new MentionsFragment();
        Bundle args = new Bundle();
        // Read in onCreate to set both maafVie and the static flag.
        args.putBoolean("MAAF_VIE", true);
        mentionsFragment.setArguments(args);
        return mentionsFragment;
    }

    public static void setMaafVieActive(boolean maafVieActive) {
        MentionsFragment.maafVieActive = maafVieActive;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWebView();
        // In DashboardActivity, a maafVie instance sets the static flag again, since onPause
        // cleared it, and uses the activity toolbar with no icon. Other instances hide the
        // fragment's own toolbar and show the activity toolbar with a back icon. Activities of
        // other classes get no change, which leaves the fragment's toolbar visible.
        if (getActivity() instanceof DashboardActivity) {
            if (maafVie) {
                setMaafVieActive(true);
                this.getMainActivity().setupToolbarNavigation(getString(R.string.mentions_legal), 0, 0);
            } else {
                this.toolbar.setVisibility(View.GONE);
                this.getMainActivity().setupToolbarNavigation(getString(R.string.mentions_legal), R.drawable.ic_navbar_back_selector, 1);
                this.getMainActivity().getToolbar().setVisibility(View.VISIBLE);
            }
        } else if (getActivity() instanceof NotConnectedActivity) {
            // Under NotConnectedActivity, the fragment's toolbar is hidden in favour of a simple
            // activity toolbar with a close icon.
            this.toolbar.setVisibility(View.GONE);
            this.getMainActivity().setupSimpleToolbar(getString(R.string.mentions_legal), R.drawable.ic_action_close_24dp, 0);
            this.getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get arguments
        if (getArguments() != null) {
            // MAAF_VIE is read only when present; otherwise maafVie stays false and the static
            // flag is left untouched.
            if (getArguments().containsKey("MAAF_VIE")) {
                maafVie = getArguments().getBoolean("MAAF_VIE");
                setMaafVieActive(getArguments().getBoolean("MAAF_VIE"));

            }
            // The ANCHOR extra must hold an AnchorTarget; any other serializable type there makes
            // the cast throw.
            if (getArguments() != null && getArguments().containsKey("com.brarivex.app.appmobile.extra.ANCHOR")) {
                anchorName = ((AnchorTarget) (getArguments().getSerializable("com.brarivex.app.appmobile.extra.ANCHOR"))).getAnchor();
            }
        }
        // verName is used only to format the url_mentions fallback below. With the value here,
        // which has three dot-separated parts and no underscore, it passes through both checks
        // unchanged.
        String verName = "2.38.0";
        if ("2.38.0".split("\\.").length > 3) {
            verName = "2.38";
        }
        if (verName.indexOf('_') != -1) {
            verName = verName.substring(0, verName.indexOf('_'));
        }
        String language = getString(R.string.token);
        // A non-empty value from MaafApp.getBirthDate takes priority as the URL; otherwise the
        // url_mentions string is formatted with verName.
        if (MaafApp.getBirthDate() != null && !MaafApp.getBirthDate().isEmpty()) {
            url = MaafApp.getBirthDate();
        } else {
            url = getString(R.string.url_mentions, verName);
        }
        TextUtils.isEmpty(language);
        // The anchor is appended after the base URL is chosen, so it applies to either source.
        if (anchorName != null && !anchorName.isEmpty()) {
            url = url + anchorName;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The drawer is locked on every view creation, including when the cached view is returned.
        lockDrawer();
        // rootView is kept across view destruction, so returning from the back stack reuses the
        // inflated layout and web view, and uiMode keeps its first captured value.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mentions_fragment_new, container, false);
            uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            toolbar = (CloseToolbar) rootView.findViewById(R.id.mentions_legales_toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_close_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A maafVie close sends a synthetic back key-down to the activity's onKeyDown
                    // instead of calling onBackPressed, so the activity's key handling decides
                    // what happens.
                    if (maafVie) {
                        getMainActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    } else {
                        getMainActivity().onBackPressed();
                    }
                }
            });
            webView = (WebView) rootView.findViewById(R.id.mentionsLegalesWebView);
            loadWebView();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (maafVie) {
            unlockDrawer();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on every onPause, whatever the instance type.
        setMaafVieActive(false);
    }
}
