/*
 * Shows the page from the url_vie_privee string resource in a WebView inside the main activity,
 * hiding the action bar and locking the drawer closed while the fragment's view exists.
 * onCreateView inflates the layout once and keeps it, and locks the drawer; onDestroyView unlocks
 * it again. Each onResume reconfigures the WebView, installs a client that sends tel: links to the
 * dialer, mailto: links to an email app and all other links back into the WebView, then loads the
 * page. A static flag shared by all instances records whether the dashboard is active: onCreate
 * sets it, onResume sets it only inside DashboardActivity, and onPause clears it.
 */
package privacy;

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
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.attestation.AttestationFragment;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.app.appmobile.ui.widget.toolbars.CloseToolbar;
import com.brarivex.maafetmoi.R;

public class PrivacyFragment extends AttestationFragment {

    private View rootView;
    private WebView webView;
    /**
     * Static, so every instance shares one value, readable through isDashboardActive without a
     * fragment reference; the latest lifecycle call of any instance wins.
     */
    private static boolean dashboardActive;
    /**
     * Set after the first main-frame load error so the error popup appears at most once per
     * fragment instance; nothing here resets it.
     */
    private boolean errorShown;

    public static PrivacyFragment newInstance() {
        return newInstanceWithArgs(null);
    }

    public static PrivacyFragment newInstanceWithArgs(Bundle args) {
        PrivacyFragment fragment = new PrivacyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onCreateView each time the view is created, even when the cached rootView is
     * reused.
     */
    private void lockDrawer() {
        // getSupportActionBar() may be null, so it is checked before each call.
        if (getMainActivity().getSupportActionBar() != null) {
            getMainActivity().getSupportActionBar().hide();
        }
        if (getMainActivity().getDrawerFragment() != null) {
            getMainActivity().getDrawerFragment().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private void unlockDrawer() {
        if (getMainActivity().getSupportActionBar() != null) {
            getMainActivity().getSupportActionBar().show();
        }
        if (getMainActivity().getDrawerFragment() != null) {
            getMainActivity().getDrawerFragment().getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While the fragment is paused, isDashboardActive reports false; onResume sets it again
        // only when hosted by DashboardActivity.
        setDashboardActive(false);
    }

    @Override
    public void onDestroyView() {
        // Restores the action bar and the drawer before the view goes, so the host is not left
        // with a hidden bar and a drawer locked closed.
        unlockDrawer();
        super.onDestroyView();
    }

    public static boolean isDashboardActive() {
        return dashboardActive;
    }

    private void setupWebView() {
        // Runs on every resume, so the settings and the client are reapplied and the page reloads
        // from its start each time the fragment comes back.
        getMainActivity().resetTimeout();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setVerticalScrollBarEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                // Both overloads funnel into handleUrl, so the request-based and string-based
                // callbacks route links the same way.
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
                // A null Uri leaves url empty; the empty string passes neither the tel nor the
                // mailto test and reaches the final branch.
                if (mUri != null) {
                    url = mUri.toString();
                }

                // The test matches tel: anywhere in the URL. split(":")[1] takes the text between
                // the first and second colon, so tel:0123 gives 0123. A bare tel: splits to one
                // element, the index throws, and returning false lets the WebView handle the URL
                // itself.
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
                    // Returns true even when no mail app exists, so the WebView never tries to
                    // load the mailto URL.
                    return true;
                } else {
                    // For a resource value of the form base?query, urlBase is base. Any link that
                    // starts with it reloads the full resource URL, query included; any other link
                    // loads unchanged in this WebView.
                    String urlBase = getString(R.string.url_vie_privee).split("\\?")[0];
                    // Check base
                    if ((url.startsWith(urlBase))) {
                        view.loadUrl(getString(R.string.url_vie_privee));
                    } else {
                        view.loadUrl(url);
                    }
                    // True tells the WebView not to navigate on its own; the loadUrl call above
                    // has already started the load.
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (getMainActivity() != null && getMainActivity().getToolbar() != null) {
                    // Replaces the title set in onResume with the loaded page's title and shows
                    // the close icon; the checks skip this when the activity or its toolbar is
                    // absent.
                    getMainActivity().setupToolbarNavigation(view.getTitle(), R.drawable.ic_action_close_24dp, 1);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures count, so a failing image or script on the page shows
                // no popup. The last argument is diagnostic text built from the error code and
                // description.
                if (getMainActivity() != null && !errorShown && request.isForMainFrame()) {
                    getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "ViePriveeFragment - ErrorCode: " + error.getErrorCode() + " - ErrorDescription: " + error.getDescription());
                    getMainActivity().dismissLoading();
                    errorShown = true;
                }
            }
        });

        webView.loadUrl(getString(R.string.url_vie_privee));
    }

    public static void setDashboardActive(boolean selfDashboardActive) {
        dashboardActive = selfDashboardActive;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar title set on the next line is overwritten by the page title once
        // onPageFinished fires.
        setupWebView();

        getMainActivity().setupToolbarNavigation(getString(R.string.vie_privee), 0, 0);

        if (getActivity() instanceof DashboardActivity) {
            setDashboardActive(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set dashboard is active
        setDashboardActive(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Outside the null check, so each view creation locks the drawer and pairs with the unlock
        // in onDestroyView.
        lockDrawer();
        // rootView is kept on the instance, so a later view creation returns the same inflated
        // hierarchy and WebView instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.vie_privee_fragment, container, false);
            Toolbar toolbar = (CloseToolbar) rootView.findViewById(R.id.vie_privee_toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_action_close_24dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon sends a synthetic back-key press to the main activity, so
                    // closing goes through the same path as the back button.
                    getMainActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                }
            });
            webView = (WebView) rootView.findViewById(R.id.webView);
        }
        return rootView;
    }

}
