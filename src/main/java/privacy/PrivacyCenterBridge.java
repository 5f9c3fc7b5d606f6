/*
 * Exposes one JavaScript-callable method that lets a page inside a WebView launch the
 * TCPrivacyCenter activity. The activity opens on its purpose screen and is started from the host
 * activity given at construction.
 */
package privacy;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import app.base.BaseActivity;
import com.brarivex.app.appmobile.application.MaafApp;
import com.zentatix.lib.consent.TCPrivacyCenter;

public class PrivacyCenterBridge {

    private BaseActivity host;

    public PrivacyCenterBridge(BaseActivity host) {
        this.host = host;
    }

    @JavascriptInterface
    public void openPrivacyCenter(){
        Intent intent = new Intent(MaafApp.getContext(), TCPrivacyCenter.class);
        intent.putExtra("kTCPC_START_SCREEN", "startWithPurposeScreen");
        host.startActivity(intent);
    }
}
