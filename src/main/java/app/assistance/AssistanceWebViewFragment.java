/*
 * Loads the assistance web page from MaafApp in a WebView. Ordinary links load inside the WebView,
 * while tel:, sms: and mailto: links go to the dialer, messaging and mail apps. setupWebView runs
 * once, from the first onCreateView, and installs a client whose two URL overrides both route to
 * handleUrl. When a page finishes, the client sets the activity toolbar's title to the page title
 * and its subtitle to the page's scheme and host.
 */
package app.assistance;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import app.attestation.AttestationFragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Fragment webView affichant la page d'assistance
 */
public class AssistanceWebViewFragment extends AttestationFragment{

    //Composants graphiques
    private WebView webView;

    /**
     * Cached so the WebView and its loaded page are kept when the user returns to this fragment.
     */
    private   View rootView;


    public static AssistanceWebViewFragment newInstance() {
        AssistanceWebViewFragment assistanceFragment = new AssistanceWebViewFragment();
        return assistanceFragment;
    }

    private void setupWebView(String url)
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(false);


        webView.setWebViewClient(new WebViewClient(){
            // The request-based override serves newer Android versions and the string one older
            // versions. Both give the same answer through handleUrl.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();
                return handleUrl(url);
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri urlWeb = Uri.parse(url);

                return handleUrl(urlWeb);
            }


            // Returns true when the app handled the link, so the WebView does not load it, and
            // false to let the WebView load it as usual. tel: and sms: are matched anywhere in the
            // URL, mailto: only as a prefix.
            private boolean handleUrl(Uri url) {
                String urlString = url.toString();
                if(Uri.parse(urlString).toString().contains("tel:")) {

                    try {
                        // Keeps the text between the first and second colon, so tel:123 gives 123.
                        // With nothing after the colon the index throws, and the link is left to
                        // the WebView.
                        String tel = urlString.split(":")[1];
                        getMainActivity().dialPhone(tel);
                        return  true;
                    }catch (Exception e) {
                        return false;
                    }
                }
                else if(Uri.parse(urlString).toString().contains("sms:")) {
                    String tel = "";
                    try {
                        // For sms:123 this gives 123. With nothing after sms: there is no second
                        // item, the exception is swallowed, and the messaging app opens with an
                        // empty recipient.
                        tel = urlString.split("sms:")[1];
                    }catch (RuntimeException e)
                    {

                    }

                    Uri sms_uri = Uri.fromParts("sms", tel, null);
                    Intent sms_intent = new Intent(Intent.ACTION_VIEW, sms_uri);
                    startActivity(sms_intent);
                    return true;
                } else if (urlString.startsWith("mailto:")) {

                        // ACTION_SENDTO with the mailto URI targets mail apps. True is returned
                        // even when no app can take it, so the WebView never tries to load the
                        // link itself.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urlString));
                        try {
                            startActivity(emailIntent);
                        } catch (ActivityNotFoundException e) {
                            // No app can handle the mail link.
                        }
                        return true;

                }

                return false;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // The page can finish after the fragment has left its activity, in which case the
                // toolbar is not touched.
                if(getMainActivity()!=null) {

                    getMainActivity().setupToolbarNavigation(view.getTitle(), R.drawable.ic_action_close_24dp, 1);
                    URL url1 = null;
                    try {
                        url1 = new URL(url);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }

                    TextView t = (TextView)getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
                    if(url1!=null)
                        t.setText(url1.getProtocol() + "://" + url1.getHost());
                    else
                        t.setText("");
                    t.setVisibility(View.VISIBLE);

                }

                super.onPageFinished(view, url);
            }
        });

        webView.loadUrl(url);

    }

    /**
     * Retourne le tag associé au fragment courant
     * @return String
     */
    public static String getFragmentTag() {
        // AssistanceFragment uses this as the back-stack name when it opens this screen.
        return "sssistanceWebviewFragment";
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only makes the toolbar visible again; title and subtitle are set by onPageFinished.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.web_view_fragment, container, false);
            webView=(WebView)rootView.findViewById(R.id.webView);

            // Reset once, when the view is first built, not on each return to the screen.
            getMainActivity().resetTimeout();

            // AssistanceFragment opens this screen only after checking that this URL is non-empty.
            setupWebView(MaafApp.getAssistanceUrl());

        }

        return rootView;
    }

}
