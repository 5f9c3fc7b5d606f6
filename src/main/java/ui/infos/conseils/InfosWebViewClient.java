/*
 * Controls navigation, loading state and errors for the WebView of InfosConseilsFragment. Link
 * clicks are split three ways: "tel:" links go to the dialer, links to hosts other than the
 * default address's host go to an outside activity, and all others reload in place with the origin
 * query appended. Each page start schedules a TimeoutRunnable for 60 seconds later, and that
 * runnable reads pageLoading, which onPageFinished clears.
 */
package ui.infos.conseils;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.maafetmoi.R;

import java.net.URL;

class InfosWebViewClient extends WebViewClient {

    final InfosConseilsFragment fragment;
    /**
     * Starts true and is set false by the first finished page; nothing here sets it back to true,
     * so a timeout reports an error only if no page has finished yet.
     */
    boolean pageLoading = true;
    /**
     * Created on the thread that builds the client, so the timeout runs on that thread's looper.
     */
    Handler handler = new Handler();

    /**
     * Both overloads go through handleUrl, so newer and older WebView versions behave the same.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl());
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, Uri.parse(url));
    }

    InfosWebViewClient(InfosConseilsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @SuppressWarnings("deprecation")
    private boolean handleUrl(WebView view, Uri url) {
        //gerer la redirection vers le numero de telephone
        if (url.toString().contains("tel:")) {
            try {
                // Takes the part after the first colon, so "tel:0123" gives "0123". With nothing
                // after the colon the array index throws, and returning false lets the WebView
                // load the link itself.
                String[] urlSplit = url.toString().split(":");
                String numero = urlSplit[1];
                fragment.getMainActivity().dialPhone(numero);
                return true;
            } catch (Exception npe) {
                return false;
            }
        }
        // Other sites open outside the web view holding the native bridge
        if (url.getHost() != null && !url.getHost().equalsIgnoreCase(Uri.parse(fragment.getString(R.string.url_infos_conseils)).getHost())) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, url));
            return true;
        }
        // Sinon, on recharge l'url avec le paramètre d'origine
        view.loadUrl(url.toString() + fragment.getOriginParam());
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Cleared before the activity check, so the timeout stays silent even when the fragment
        // has no activity.
        this.pageLoading = false;
        if (fragment.getMainActivity() != null) {
            fragment.getMainActivity().dismissLoading();
            URL parsedUrl;
            try {
                // The subtitle shows the scheme and host of the finished page; a URL that
                // java.net.URL cannot parse is logged and leaves the subtitle unchanged.
                parsedUrl = new URL(url);
                TextView subtitle = fragment.getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
                subtitle.setText(parsedUrl.getProtocol() + "://" + parsedUrl.getHost());
                subtitle.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

        TimeoutRunnable runnable = new TimeoutRunnable(this);
        // One task is posted per page start and none is removed, so redirects or repeated
        // navigations each schedule their own check.
        this.handler.postDelayed(runnable, 60000);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Subresource errors are ignored; only a main-frame failure shows the popup and stops the
        // loading indicator.
        if (fragment.getMainActivity() != null && request.isForMainFrame()) {
            // Error code -6 skips the popup but still dismisses the loading indicator below.
            if (error.getErrorCode() != -6) {
                fragment.getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                        fragment.getString(R.string.error_technical_other),
                        InfosConseilsFragment.getFragmentTag()
                                + " - ErrorCode: " + error.getErrorCode()
                                + " - ErrorDescription: " + error.getDescription());
            }
            fragment.getMainActivity().dismissLoading();
        }
    }
}
