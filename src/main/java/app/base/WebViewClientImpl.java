/*
 * Handles one WebView for its owning fragment. Tel links go to the activity's dialer instead of
 * loading, and the finish callback hides the loading indicator. Each page start posts a 60-second
 * timeout check, and main-frame load errors show an unavailable popup. The loading flag is shared
 * with TimeoutRunnable, which reads it when its delay ends.
 */
package app.base;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.maafetmoi.R;

class WebViewClientImpl extends WebViewClient
{
    /**
     * Starts true and is set false only in onPageFinished.
     */
    boolean loading = true;

    /**
     * Bound to the looper of the thread that builds this client, which is where the timeout checks
     * run.
     */
    Handler handler = new Handler();

    final WebViewFragment fragment;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        return handleTelLink(request.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return handleTelLink(Uri.parse(url));
    }

    WebViewClientImpl(WebViewFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    private boolean handleTelLink(Uri uri)
    {
        String url = uri.toString();
        // Matches any URL that contains tel: anywhere, not only as the scheme; returning true
        // stops the WebView loading it.
        if (Uri.parse(url).toString().contains("tel:"))
        {
            try
            {
                // Takes the text between the first and second colons, e.g. tel:0123 gives 0123;
                // any exception, such as nothing after the colon, lets the WebView load the URL
                // instead.
                String telNumber = url.split(":")[1];
                fragment.getMainActivity().dialPhone(telNumber);
                return true;
            } catch (Exception ignored)
            {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }


    @Override
    public void onPageFinished(WebView view, String url)
    {
        loading = false;
        if (fragment.getMainActivity() != null)
            fragment.getMainActivity().dismissLoading();
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        WebViewFragment.getWebView(fragment).invalidate();
        // Timeout du chargement de la page
        TimeoutRunnable timeoutRunnable = new TimeoutRunnable(this);
        // Each page start queues another check 60000 ms later; earlier checks stay queued.
        handler.postDelayed(timeoutRunnable, 60000);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors in subresources are ignored, and loading is hidden here even when no popup is
        // shown.
        if (fragment.getMainActivity() != null && request.isForMainFrame()) {
            // A title containing the disaster-follow title gets its own message, and that branch
            // also reports code -6.
            if (WebViewFragment.getNameTitle(fragment).contains(fragment.getString(R.string.follow_disaster_title))) {
                fragment.getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                        fragment.getString(R.string.error_technical_other),
                        "ECR_Urg_00a - Que faire en cas de sinistre ? - " +
                                "ErrorCode: " + error.getErrorCode() + " - " +
                                "ErrorDescription: " + error.getDescription());
            } else if (error.getErrorCode() != -6) { // -6: ERROR_CONNECT, not reported
                fragment.getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                        fragment.getString(R.string.error_technical_other),
                        "WebViewFragment - " +
                                "ErrorCode: " + error.getErrorCode() + " - " +
                                "ErrorDescription: " + error.getDescription());
            }
            fragment.getMainActivity().dismissLoading();
        }
    }
}
