package com.urbanairship;

import com.urbanairship.analytics.Analytics;

/**
 * Stand-in for the push service's SDK entry point (the push service can't be had here): one shared
 * instance that holds the privacy switches and the analytics the app feeds. Nothing is sent.
 */
public class UAirship {

    private static final UAirship INSTANCE = new UAirship();

    private final PrivacyManager privacyManager = new PrivacyManager();
    private final Analytics analytics = new Analytics();

    public static UAirship shared() {
        return INSTANCE;
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public Analytics getAnalytics() {
        return analytics;
    }
}
