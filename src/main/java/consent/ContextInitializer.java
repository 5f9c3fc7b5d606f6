package consent;

import android.content.Context;

/**
 * Starts the consent side of the SDK with the app's context: its network and storage
 * (ConsentManager).
 */
public class ContextInitializer {

    public ContextInitializer(Context context) {
        ConsentManager.getInstance().init(context);
    }
}
