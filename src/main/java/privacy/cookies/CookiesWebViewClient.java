package privacy.cookies;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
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

/**
 * Routes tel: and mailto: links to the host, opens links to other sites outside the app, and
 * drives the loader and error popups. pageLoading starts true and only onPageFinished sets it
 * false.
 */
class CookiesWebViewClient extends WebViewClient {

    final CookiesWebViewFragment fragment;

    // Load
    boolean pageLoading = true;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this client.
     */
    Handler handler = new Handler();

    CookiesWebViewClient(CookiesWebViewFragment fragment) {

        this.fragment = fragment;
    }

    /**
     * This overload is used from API 21. The String overload below serves older devices, and both
     * go through handleSpecialUrl.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        return handleSpecialUrl(url);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleSpecialUrl(Uri.parse(url));
    }

    /**
     * Returning true stops the WebView from loading the URL itself. Returning false lets it load.
     */
    private boolean handleSpecialUrl(Uri uri) {
        String url = uri.toString();
        // "tel:" can match anywhere in the URL, while mailto: must be a prefix.
        if (Uri.parse(url).toString().contains("tel:")) {
            try {
                // The number is the text between the first and second colon, e.g. "tel:0000" gives
                // "0000". With nothing after the colon, the index throws and false is returned.
                String phoneNumber = url.split(":")[1];
                fragment.getMainActivity().dialPhone(phoneNumber);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            try {
                fragment.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can handle the mail link; the page stays as it is.
            }
            return true;
        } else if (uri.getHost() != null && !uri.getHost().equalsIgnoreCase(Uri.parse(fragment.getString(R.string.url_cookies)).getHost())) {
            // Other sites open outside the web view holding the native bridge.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoading = false;
        if (fragment.getMainActivity() != null) {
            fragment.getMainActivity().dismissLoading();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap icon) {
        // Each page start posts its own timeout, and none are removed. Each one checks pageLoading
        // when it runs.
        CookiesWebViewFragment.getWebView(fragment).invalidate();
        // Injecte un timeout pour réglage du loader infini :
        PageLoadTimeout runnable = new PageLoadTimeout(this);
        handler.postDelayed(runnable, 60000L);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        // This overload is only called from API 23. Only main-frame errors count. Connection
        // failures skip the popup, but the loader is dismissed for every error code.
        if (fragment.getMainActivity() != null && request.isForMainFrame()) {
            if (error.getErrorCode() != WebViewClient.ERROR_CONNECT) {
                fragment.getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, fragment.getString(R.string.error_technical_other), "cookiesWebViewFragment - " + "ErrorCode: " + error.getErrorCode() + " - ErrorDescription: " + error.getDescription());
            }
            fragment.getMainActivity().dismissLoading();
        }
    }
}
