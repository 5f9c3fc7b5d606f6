/*
 * Groups all texts of the privacy screens for one language into five parts: shared texts
 * (Generic), the purpose screen, the vendor screen, the section titles of the custom categories
 * and vendors, and the first-layer popup. Each part is a separate object, and its getter returns
 * null when that part is absent.
 */
package com.zentatix.lib.consent.models.json.privacy;

/**
 * All texts of the privacy screens, in one language.
 */
public class Texts {

    private Generic generic;
    private Purposes purposes;
    private Vendors vendors;
    private Others others;
    private Popup popup;

    /**
     * Texts of the purpose screen.
     */
    public static class Purposes {
        private String title;
        private String content;
        /**
         * The privacy policy link is kept in two fields: its visible label here and its address in
         * privacy_policy_url.
         */
        private String privacy_policy_text;
        private String privacy_policy_url;
        /**
         * The label shown next to the consent id on the purpose screen.
         */
        private String consent_id_text;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPrivacy_policy_text() {
            return privacy_policy_text;
        }

        public String getPrivacy_policy_url() {
            return privacy_policy_url;
        }

        public String getConsent_id_text() {
            return consent_id_text;
        }
    }

    /**
     * Titles of the custom categories and vendors sections.
     */
    public static class Others {
        /**
         * The titles placed above the custom categories and the custom vendors, which PrivacyJson
         * holds in its categories and vendors lists.
         */
        private String title_purpose;
        private String title_vendors;

        public String getTitle_purpose() {
            return title_purpose;
        }

        public String getTitle_vendors() {
            return title_vendors;
        }
    }

    /**
     * Texts of the first-layer popup.
     */
    public static class Popup {
        private String title;
        private String content;
        /**
         * The popup's own titles for the purpose, special purpose, feature and special feature
         * groups, separate from the definitions in Generic.
         */
        private String purposeTitle;
        private String specialPurposeTitle;
        private String featureTitle;
        private String specialFeatureTitle;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPurposeTitle() {
            return purposeTitle;
        }

        public String getSpecialPurposeTitle() {
            return specialPurposeTitle;
        }

        public String getFeatureTitle() {
            return featureTitle;
        }

        public String getSpecialFeatureTitle() {
            return specialFeatureTitle;
        }
    }

    public Generic getGeneric() {
        return generic;
    }

    public Purposes getPurposes() {
        return purposes;
    }

    /**
     * Returns the vendor screen's texts, which are of the Vendors type in this package, and not a
     * list of vendors.
     */
    public Vendors getVendors() {
        return vendors;
    }

    public Others getOthers() {
        return others;
    }

    public Popup getPopup() {
        return popup;
    }
}
