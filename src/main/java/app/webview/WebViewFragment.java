/*
 * Shows a web page in a fragment. The page address arrives as the params argument from newInstance
 * and is stored in onCreate. onCreateView inflates the layout once and shows the host's loading
 * indicator before starting the load. The WebViewClient hides that indicator when the page
 * finishes, or on a main-frame error, where it also shows a popup. Store and video links open in
 * outside apps, tel: links go to the host's dialer, and all other links load inside the same view.
 */
package app.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

import java.util.ArrayList;

public class WebViewFragment extends AttestationFragment {

    /**
     * Cached so that rebuilding the view reuses the loaded page instead of reloading it.
     */
    private View rootView;
    private WebView webView;
    /**
     * Page address read from the arguments in onCreate; it must be set before onCreateView starts
     * the load.
     */
    private String paramText;

    private void loadUrlInWebView(String lien) {

        final WebSettings webSettings = webView.getSettings();
        // JavaScript and built-in zoom are turned on before any page is loaded.
        webSettings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setBuiltInZoomControls(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The host activity can be null after the fragment is detached, so it is checked
                // before hiding the loading indicator.
                if (getMainActivity() != null) {
                    getMainActivity().dismissLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {

                // Only main-frame failures show the popup; a failed sub-resource such as an image
                // does not interrupt the page.
                if (getMainActivity() != null && req.isForMainFrame()) {
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "EX_ECR_02_00_LE_SAVIEZ_VOUS - Tuile Le saviez-vous - ErrorCode: " + rerr.getErrorCode() + " - ErrorDescription: " + rerr.getDescription());
                    getMainActivity().dismissLoading();
                }
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links with the market scheme, or with the store host anywhere in the URL, are
                // offered to an installed app through ACTION_VIEW.
                if (Uri.parse(url).getScheme().equals("market") ||
                        Uri.parse(url).toString().contains("play.google.com")) {
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        Activity host = (Activity) view.getContext();
                        host.startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        // No app handles the store link: open the store page in the web view
                        Uri uri = Uri.parse(url);
                        view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                        return false;
                    }
                } else if (Uri.parse(url).toString().contains("youtube")) {
                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        Activity host = (Activity) view.getContext();
                        host.startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                } else if (Uri.parse(url).toString().contains("tel:")) {
                    try {
                        // The number is the text after the first colon; for example, tel:0102
                        // gives 0102.
                        String numero = url.split(":")[1];
                        getMainActivity().dialPhone(numero);
                        return true;
                    } catch (Exception e) {

                        return false;
                    }

                } else {
                    // Every other link is loaded into this same view, and returning true stops the
                    // default handling so navigation never leaves the fragment.
                    view.loadUrl(url);
                    return true;
                }
            }
        });
        webView.loadUrl(lien);

    }


    /**
     * The address is stored as a CharSequence under params, the key that onCreate reads back.
     */
    public static WebViewFragment newInstance(String param) {
        WebViewFragment fragment = new WebViewFragment();

        Bundle bundle = new Bundle();

        bundle.putCharSequence("params", param);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<String> labelList = new ArrayList<>();
        labelList.add("contenu");
        labelList.add("autres");
        // Records a page view with two labels each time the fragment becomes visible again, not
        // only on first display.
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "pages_information::le_saviez_vous", "5", labelList);

        getMainActivity().setupToolbarNavigation(getString(R.string.dashboard_title_saviezvous), R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramText = getArguments().getCharSequence("params").toString();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, the loading indicator and the initial load happen only the first time; later
        // calls return the cached view with its page as it was.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.web_view_fragment, container, false);
            getMainActivity().hideKeyboard(getMainActivity());
            // This indicator is hidden by onPageFinished or by a main-frame error.
            getMainActivity().showLoading(getString(R.string.loading_request));
            webView = rootView.findViewById(R.id.webView);
            loadUrlInWebView(paramText);
        }

        return rootView;
    }
}
