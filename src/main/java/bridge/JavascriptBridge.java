package bridge;

import android.webkit.JavascriptInterface;

import app.base.BaseActivity;
import devis.DevisWebViewFragment;

/**
 * The page of the quote web view calls nativeBridge.postMessage(action) (for example
 * "devis_enregistre" once the quote is saved); the action is handed to the fragment on the main
 * thread.
 */
public class JavascriptBridge {
    private final BaseActivity activity;
    private final DevisWebViewFragment fragment;

    public JavascriptBridge(BaseActivity activity, DevisWebViewFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void postMessage(String action) {
        activity.runOnUiThread(() -> fragment.onDevisAction(action));
    }
}
