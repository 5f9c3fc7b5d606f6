/*
 * Steers navigation in the simulator web view and reports loading to the hosting activity. Phone
 * links go to the dialer. Links to a host other than the start page's open outside through
 * ACTION_VIEW. Other links are reloaded in place with the fragment's query string appended.
 * onPageStarted schedules a LoadingTimeoutTask that reads pageLoading, which onPageFinished
 * clears. Main-frame errors raise a closable popup once, tracked through the fragment's errorShown
 * flag.
 */
package app.simulator;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

class SimulatorWebViewClient extends WebViewClient {
    /**
     * Starts true so a timeout firing before any page finishes reports an error. Only
     * onPageFinished changes it, to false.
     */
    boolean pageLoading = true;
    /**
     * Created on the constructing thread's looper, which runs the delayed timeout tasks.
     */
    Handler handler = new android.os.Handler();
    final SimulatorWebViewFragment fragment;
    // The simulator page: links to other hosts open outside the web view holding the native bridge
    final String startUrl;

    /**
     * Both overloads funnel into handleUrl so the newer and older WebView callbacks behave the
     * same. True means the client took the URL.
     */
    @TargetApi(21)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return handleUrl(webView, webResourceRequest.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return handleUrl(webView, Uri.parse(url));
    }

    SimulatorWebViewClient(SimulatorWebViewFragment simulatorWebViewFragment, String startUrl) {
        fragment = simulatorWebViewFragment;
        this.startUrl = startUrl;
    }


    private boolean handleUrl(WebView webView, Uri url) {
        String uri = url.toString();
        if(Uri.parse(uri).toString().contains("tel:")){
            try{
                // "tel:123" yields "123". "tel:" alone throws ArrayIndexOutOfBoundsException,
                // which is caught, so false lets the web view handle it. A missing activity ends
                // the same way.
                String tel = uri.split(":")[1];

                fragment.getMainActivity().dialPhone(tel);
                return true;
            } catch (Exception e){
                return false;
            }
        } else if (url.getHost() != null && !url.getHost().equalsIgnoreCase(Uri.parse(startUrl).getHost())) {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, url));
            return true;
        } else {
            // Loading here and returning true keeps the web view from also loading the URL without
            // the query string.
            webView.loadUrl(uri+SimulatorWebViewFragment.getQueryString(fragment));
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        // Cleared before the activity check, so the timeout stays quiet even when the fragment is
        // detached.
        pageLoading = false;
        if (fragment.getMainActivity() != null) {
            fragment.getMainActivity().dismissLoading();
            try {
                URL url = new URL(str);
                TextView textView = (TextView) fragment.getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
                StringBuilder sb = new StringBuilder();
                sb.append(url.getProtocol());
                sb.append("://");
                sb.append(url.getHost());
                textView.setText(sb.toString());
                textView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // 60000 ms is 60 seconds. Each page start posts its own task.
        handler.postDelayed(new LoadingTimeoutTask(this), 60000);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // Subresource errors are ignored. errorShown limits the popup to the first main-frame
        // failure, with the error code and description in its log text.
        if (webResourceRequest.isForMainFrame() && fragment.getMainActivity() != null && !SimulatorWebViewFragment.isErrorShown(fragment)) {
          fragment.getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, fragment.getString(R.string.error_technical_other), "SimulatorWebViewFragment - ErrorCode: " + webResourceError.getErrorCode() + " - ErrorDescription: " + webResourceError.getDescription());
            fragment.getMainActivity().dismissLoading();
            SimulatorWebViewFragment.setErrorShown(fragment, true);
        }
    }
}
