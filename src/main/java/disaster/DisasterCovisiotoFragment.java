package disaster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import app.attestation.AttestationFragment;

import java.util.ArrayList;

/**
 * Fragment Covisioto
 *
 */
public class DisasterCovisiotoFragment extends AttestationFragment {

    // ********************** Properties ************************ //
    private View rootView;
    private String url;
    private WebView webView;
    private ProgressBar progressBar;

    // ********************** Required Public Methods ************************ //
    public static String getFragmentName()
    {
        return DisasterCovisiotoFragment.class.getSimpleName();
    }


    public DisasterCovisiotoFragment()
    {
        // Required empty public constructor
    }

    /**
     * Needs webView already assigned. The client set here shows the page only once loading
     * finishes.
     */
    private void loadUrl(String url) {
        // Enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Enable zoom controls
        webView.getSettings().setBuiltInZoomControls(true);

        // Hide the loader once the page has loaded
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The activity's loading overlay shown in onCreateView goes with the progress bar.
                if (getMainActivity() != null) {
                    getMainActivity().dismissLoading();
                }
                // Reset visibility to avoid null reference exception
                if (progressBar != null && webView != null) {
                    progressBar.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            // On a load error of the page itself only the progress bar and the loading overlay
            // are hidden. The WebView stays GONE, so nothing is shown in its place.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Reset visibility to avoid null reference exception
                if (progressBar != null && request.isForMainFrame())
                    progressBar.setVisibility(View.GONE);
                if (getMainActivity() != null && request.isForMainFrame())
                    getMainActivity().dismissLoading();
            }
        });

        // Load Url
        webView.loadUrl(url);

    }
    // ********************** Static Factory Methods ************************ //
    public static DisasterCovisiotoFragment newInstance()
    {
        return new DisasterCovisiotoFragment();
    }

    // ********************** Fragment Lifecycle Methods ************************ //

    @Override
    public void onResume()
    {
        super.onResume();

        // Tracking PAGE
        ArrayList<String> level = new ArrayList<>();
        level.add("espace_client");
        level.add("suivi_sinistre");
        level.add("diver");
        level.add("auto");

        MaafApp.trackEventList(MaafApp.HitType.PAGE, "suivi_covisioto", "2", level);

        // Show the toolbar
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.disaster_tab_suivi), R.drawable.ic_navbar_back_selector, 1);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without this argument url stays null, and that null is what loadUrl receives.
        if (getArguments() != null && getArguments().containsKey("KEY_BUNDLE_COVISIOTO"))
        {
            url = (getArguments().getString("KEY_BUNDLE_COVISIOTO"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is built once and returned again on later calls, so loadUrl is not called a
        // second time.
        if (rootView == null)
        {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.web_view_fragment, container, false);

            getMainActivity().showLoading(getString(R.string.loading_request));

            progressBar = rootView.findViewById(R.id.progressBarWebView);
            progressBar.setVisibility(View.VISIBLE);

            webView = rootView.findViewById(R.id.webView);

            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(false);

            // The WebView stays hidden until onPageFinished makes it visible.
            webView.setVisibility(View.GONE);

            webView.setVisibility(View.GONE);
            // This runs after the zoom settings above, so setBuiltInZoomControls(true) inside
            // loadUrl overrides the false set here.
            loadUrl(url);
        }
        return rootView;
    }

}
