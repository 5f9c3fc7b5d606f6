package app.payment.card;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brarivex.app.appmobile.data.model.payment.loggerInfosPaiement.in.DonneePaiement;

import java.util.ArrayList;

/**
 * Logs 3DS page loads back to the fragment and arms a load timeout for each page start.
 */
class PaymentWebViewClient extends WebViewClient {
    public Handler handler = new Handler();
    boolean pageLoading = true;
    final PaymentInfoCardFragment fragment;

    PaymentWebViewClient(PaymentInfoCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        pageLoading = true;
        PageLoadTimeout pageLoadTimeout = new PageLoadTimeout(this);
        // Each start cancels the earlier check and posts a new 60000 ms (60 s) one, so the
        // timeout counts from the start of the page loading now.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(pageLoadTimeout, 60000L);
    }

    @Override
    public void onPageFinished(WebView view, String url){
        // Set back to true when the next page starts, so pending timeouts do nothing until then.
        pageLoading = false;
        if (!url.contains("about:blank")) {
            DonneePaiement donneePaiement = new DonneePaiement("url", url);
            ArrayList<DonneePaiement> listeDonneePaiement = new ArrayList<>();
            listeDonneePaiement.add(donneePaiement);
            fragment.logWebViewReturn(listeDonneePaiement);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        fragment.logWebViewCall(view.getUrl());
        // Logs the current page URL, not the request target. Returning false lets the WebView load
        // the request itself.
        return false;
    }

}
