/*
 * Exposed to the cookies page's JavaScript as nativeBridge. A page script calling
 * openPrivacyCenter() starts TCPrivacyCenter from the host activity, with the kTCPC_START_SCREEN
 * extra asking it to open on its purpose screen.
 */
package privacy.cookies;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import app.base.BaseActivity;
import com.brarivex.app.appmobile.application.MaafApp;
import com.zentatix.lib.consent.TCPrivacyCenter;

public class NativeBridge {

    private BaseActivity host;

    public NativeBridge(BaseActivity activity) {
        host = activity;
    }

    @JavascriptInterface
    public void openPrivacyCenter() {

        Intent intent = new Intent(MaafApp.getContext(),  TCPrivacyCenter.class);
        intent.putExtra("kTCPC_START_SCREEN", "startWithPurposeScreen");
        host.startActivity(intent);

    }
}
