package com.zentatix.lib.consent;

/**
 * String keys shared within the package, key offsets, and timeouts in milliseconds: 1 s, 10 s and
 * 13 s.
 */
public final class ConsentConstants {

    static String SITE = "site";
    static String ID_PRIVACY = "id_privacy";
    static String VERSION = "version";
    static String PRIVACY_BEACON = "privacyBeacon";
    static String PRIVACY_ACTION = "privacy_action";
    static String OPTIN_CATEGORIES = "optin_categories";
    static String OPTOUT_CATEGORIES = "optout_categories";
    static String OPTIN_TO_ALL = "optin_to_all";
    static String TCPID = "tcpid";
    static String TC_OPTOUT = "tc_optout";
    static String OPTIN_VENDORS = "optin_vendors";
    static String OPTIN_TO_ALL_VENDORS = "optin_to_all_vendors";
    static String TYPE_ACTION = "type_action";
    static String TCUA = "tcua";
    static String DO_NOT_TRACK = "do_not_track";
    static String SDK_CONSENT_VERSION = "sdk_consent_version";
    static String GDPR_APPLIES = "gdpr_applies";
    /**
     * Shifts of the IAB keys past the custom ids: purpose p is stored as PRIVACY_CAT_(2p +
     * CATEGORY_OFFSET - 1) and its twin key, vendor v as PRIVACY_VEN_(2v + VENDOR_OFFSET - 1) and
     * its twin, special feature f as PRIVACY_FEAT_(f + FEATURE_OFFSET). The two doubled offsets are
     * even, so the first key of each pair is odd.
     */
    static int CATEGORY_OFFSET = 10000, VENDOR_OFFSET = 10000, FEATURE_OFFSET = 10000;
    static int SHORT_TIMEOUT_MS = 1000, TIMEOUT_MS = 10000, LONG_TIMEOUT_MS = 13000;

}
