/*
 * Shows a web page inside the app's fragment stack, with the URL and toolbar title passed through
 * the arguments bundle. newInstance stores both values and onCreate reads them back. onCreateView
 * builds the view once, applies night-mode dark forcing and links the back key to the page
 * history, then calls loadPage, which installs a WebViewClientImpl. The static accessors let that
 * client read this fragment's title and WebView. onResume sets the toolbar title and back icon
 * each time the fragment comes back.
 */
package app.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.attestation.AttestationFragment;

import com.brarivex.maafetmoi.R;

import androidx.webkit.WebSettingsCompat;

import androidx.webkit.WebViewFeature;

public class WebViewFragment extends AttestationFragment
{

    private String url;
    private String nameTitle;
    private WebView webView;
    private int uiMode;
    private View rootView;

    /**
     * Package-level accessors that WebViewClientImpl uses to read this fragment's title and
     * WebView.
     */
    static String getNameTitle(WebViewFragment fragment) {
        return fragment.nameTitle;
    }

    static WebView getWebView(WebViewFragment fragment) {
        return fragment.webView;
    }

    public static String fragmentTag() {
        return "WebViewFragment";
    }


    /**
     * Needs webView to be set, so it runs from onCreateView. It turns on JavaScript and DOM
     * storage and clears the cache, disk files included. It then replaces any earlier client with
     * a new WebViewClientImpl and loads the page.
     */
    private void loadPage(String url)
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.clearCache(true);
        // Pages whose URL contains this fragment get no zoom controls at all; every other page
        // gets built-in zoom.
        if(url.contains("frais-paiement-cotisations")) {
            webView.getSettings().setDisplayZoomControls(false);
            webView.getSettings().setBuiltInZoomControls(false);
        }
        else {
            webView.getSettings().setBuiltInZoomControls(true);
        }
        webView.setWebViewClient(new WebViewClientImpl(this));
        webView.loadUrl(url);
    }

    /**
     * Both values must be non-null, because onCreate calls toString on what it reads back from the
     * arguments.
     */
    public static WebViewFragment newInstance(String url, String nameTitle){
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("url",url);
        bundle.putCharSequence("nameTitle",nameTitle);
        webViewFragment.setArguments(bundle);
        return webViewFragment;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getMainActivity().setupToolbarNavigation(nameTitle, R.drawable.ic_navbar_back_selector,1);
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            // url and nameTitle stay null when no arguments were set, and loadPage would then fail
            // on url.contains.
            url = getArguments().getCharSequence("url").toString();
            nameTitle = getArguments().getCharSequence("nameTitle").toString();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view and WebView are kept across onCreateView calls, so coming back from the back
        // stack neither reloads the page nor shows loading again.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.web_view_fragment, container, false);
            getMainActivity().hideKeyboard(getMainActivity());
            // The client hides this indicator in onPageFinished, in onReceivedError for the main
            // frame, or when its timeout check runs.
            getMainActivity().showLoading(getString(R.string.loading_request));
            webView = (WebView) rootView.findViewById(R.id.webView);

            // Keeps only the night bits; an undefined night mode matches neither case and leaves
            // the WebView's dark setting as it is.
            uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (uiMode){
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active
                    if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                        // 2 and 0 are the force-dark on and off values of WebSettingsCompat.
                        WebSettingsCompat.setForceDark(webView.getSettings(), 2);
                    }
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active
                    if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
                        WebSettingsCompat.setForceDark(webView.getSettings(), 0);
                    }
                    break;
            }

            webView.setOnKeyListener(new View.OnKeyListener()
            {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event)
                {
                    // Key-up and other non-down events of every key are consumed, so back is
                    // handled once per press, on the down event.
                    if (event.getAction() != KeyEvent.ACTION_DOWN)
                        return true;

                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        // Goes back through the page history first, and leaves the screen only
                        // when there is no history left.
                        if (webView.canGoBack())
                        {
                            webView.goBack();
                        }
                        else
                        {
                            getActivity().onBackPressed();
                        }
                        return true;
                    }
                    return false;
                }
            });
            // Loads only on the first view creation, using the url read in onCreate.
            loadPage(url);
        }
        return rootView;
    }
}
