/*
 * A WebView page calls putPaRes, which stores the string in the static PaymentBaseFragment.logTag.
 * It then sends a local REGISTRATION_COMPLETE broadcast so that a registered receiver can read the
 * value.
 */
package com.brarivex.app.appmobile.data.model.payment;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.payment.card.PaymentBaseFragment;

import com.brarivex.app.appmobile.application.MaafApp;

public class PaymentJavaScriptInterface {

    @JavascriptInterface
    public void putPaRes(String paRes) {
        // Assigned before broadcasting, so a receiver already sees the new value.
        PaymentBaseFragment.logTag = paRes;
        Intent intent = new Intent("REGISTRATION_COMPLETE");
        LocalBroadcastManager.getInstance(MaafApp.getContext()).sendBroadcast(intent);
    }


}
