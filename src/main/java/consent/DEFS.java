/*
 * String constants for the JSON keys of the consent documents attached to hits. They cover the IAB
 * TCF fields, the custom categories and vendors, and the GDPR and CMP flags.
 */
package consent;

/**
 * JSON keys of the consent documents sent with hits.
 */
public final class DEFS {
    public static final String CMP_ID = "cmp_id";
    public static final String CMP_VERSION = "cmp_version";
    public static final String CONSENT_SCREEN = "consent_screen";
    public static final String CONSENT_LANGUAGE = "consent_language";
    public static final String VENDOR_LIST_VERSION = "vendor_list_version";
    public static final String POLICY_VERSION = "policy_version";
    public static final String PUBLISHER_COUNTRY = "publisher_country";
    public static final String PUBLISHER_ID = "publisher_id";
    public static final String PURPOSE_CONSENTS = "purpose_consents";
    public static final String LEGITIMATE_INTERESTS = "legitimate_interests";
    public static final String SPECIAL_FEATURES = "special_features";
    public static final String VENDOR_CONSENTS = "vendor_consents";
    /**
     * GDPR_APPLIES_FLAG and GDPR_APPLIES below are separate keys, so a document may carry both.
     */
    public static final String GDPR_APPLIES_FLAG = "gdpr_applies_flag";
    /**
     * The key text is "consent_categories", which does not match the constant's name.
     */
    public static final String CONSENTED_CATEGORIES = "consent_categories";
    /**
     * The key text is "consent_vendors_refused", so code that writes under VENDORS writes to the
     * refused vendors key.
     */
    public static final String VENDORS = "consent_vendors_refused";
    public static final String CUSTOM_PURPOSES = "custom_purposes";
    public static final String GDPR_APPLIES = "gdpr_applies";
    /**
     * The key under which a document carries the TC string, the same value
     * ConsentStateListener.onTcString delivers.
     */
    public static final String TC_STRING = "tc_string";
    public static final String CMP_PRESENT = "cmp_present";
    public static final String CONSENT_GIVEN = "consent_given";
}
