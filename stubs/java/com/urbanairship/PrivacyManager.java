package com.urbanairship;

/**
 * Stand-in: the set of enabled features of the push service, as bit flags.
 */
public class PrivacyManager {

    public static final int FEATURE_IN_APP_AUTOMATION = 1;
    public static final int FEATURE_MESSAGE_CENTER = 2;
    public static final int FEATURE_PUSH = 4;
    public static final int FEATURE_ANALYTICS = 16;
    public static final int FEATURE_TAGS_AND_ATTRIBUTES = 32;
    public static final int FEATURE_CONTACTS = 64;

    /**
     * Starts with nothing enabled and is not saved, while the SDK keeps the set across launches
     * and starts from the features its config enables.
     */
    private int enabled;

    public synchronized void enable(int... features) {
        for (int feature : features) {
            enabled |= feature;
        }
    }

    public synchronized void disable(int... features) {
        for (int feature : features) {
            enabled &= ~feature;
        }
    }

    public synchronized boolean isEnabled(int... features) {
        for (int feature : features) {
            if ((enabled & feature) != feature) {
                return false;
            }
        }
        return true;
    }
}
