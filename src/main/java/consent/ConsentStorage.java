package consent;

import android.content.Context;

import app.consent2.TcfConsentStorage;

/**
 * The consent service's stored values: on start, the IAB TCF keys get their defaults.
 */
public class ConsentStorage {

    private final Context context;

    public ConsentStorage(Context context) {
        this.context = context;
    }

    public void initialize() {
        TcfConsentStorage.initDefaults(context);
    }
}
