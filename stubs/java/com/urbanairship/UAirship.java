package com.urbanairship;

import com.urbanairship.actions.DeepLinkListener;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.push.PushManager;

/**
 * Stand-in for the push service's SDK entry point (the push service can't be had here): one shared
 * instance that holds the privacy switches, the analytics the app feeds, the push settings and the
 * deep-link listener. Nothing is sent or received.
 */
public class UAirship {

    private static final UAirship INSTANCE = new UAirship();

    private final PrivacyManager privacyManager = new PrivacyManager();
    private final Analytics analytics = new Analytics();
    private final PushManager pushManager = new PushManager();
    private DeepLinkListener deepLinkListener;

    public static UAirship shared() {
        return INSTANCE;
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public void setDeepLinkListener(DeepLinkListener deepLinkListener) {
        this.deepLinkListener = deepLinkListener;
    }
}
