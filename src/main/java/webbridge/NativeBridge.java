package webbridge;

import android.webkit.JavascriptInterface;

import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;

/**
 * The health simulator page calls nativeBridge.postMessage(action); "fermer" closes the simulator
 * (back to the previous screen of the dashboard).
 */
public class NativeBridge {
    private final DashboardActivity activity;

    public NativeBridge(DashboardActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void postMessage(String action) {
        if ("fermer".equals(action)) {
            activity.runOnUiThread(() -> activity.getSupportFragmentManager().popBackStack());
        }
    }
}
