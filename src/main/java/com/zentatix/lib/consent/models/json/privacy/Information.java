package com.zentatix.lib.consent.models.json.privacy;

import java.util.Arrays;
import java.util.List;

/**
 * Model for information object in json.
 */
public class Information {
    private Long consentDurationInMonths;
    private String content;
    private String privacy_policy_text;
    private String privacy_policy_url;
    private String saveButton;
    private String update;
    private String vendors;
    private String version;
    private List<String> google_vendors;

    /**
     * Returns the list of vendor IDs.
     *
     * @return The list of vendor IDs.
     */
    public List<String> getVendorList() {
        // Returns null, never an empty list, when vendors is null or empty. Items are not trimmed,
        // so "1, 2" gives "1" and " 2". Trailing empty items are dropped, so "1,2," gives two
        // items.
        if (vendors != null && !vendors.isEmpty()) {
            // The list has a fixed size and is backed by the split array, so adding or removing
            // items throws UnsupportedOperationException.
            return Arrays.asList(vendors.split(","));
        }
        return null;
    }

    /**
     * Gets the ids of the Google vendors to list; null or empty lists them all.
     */
    public List<String> getGoogle_vendors() {
        return google_vendors;
    }

    /**
     * Sets the consent duration in months.
     *
     * @param django_complianceConsentDurationInMonths The consent duration in months.
     */
    public void setConsentDurationInMonths(Integer django_complianceConsentDurationInMonths) {
        // A null argument throws NullPointerException when unboxed. Otherwise the value is
        // widened, e.g. 13 becomes 13L.
        consentDurationInMonths = django_complianceConsentDurationInMonths.longValue();
    }

    /**
     * Sets the consent duration in months.
     *
     * @param django_complianceConsentDurationInMonths The consent duration in months.
     */
    public void setConsentDurationInMonths(String django_complianceConsentDurationInMonths) {
        // Only plain digits with an optional sign parse, so "13" becomes 13L. Null, blank or
        // padded text such as " 13" throws NumberFormatException.
        consentDurationInMonths = Long.parseLong(django_complianceConsentDurationInMonths);
    }

    /**
     * Gets the consent duration in months.
     *
     * @return The consent duration in months
     */
    public Long getConsentDurationInMonths() {
        // Stays null until one of the two setters has run.
        return consentDurationInMonths;
    }

    /**
     * Gets the privacy content.
     *
     * @return The privacy content
     */
    public String getContent() {
        return content;
    }

    /**
     * Gets the privacy policy link text.
     *
     * @return The privacy policy link text.
     */
    public String getPrivacy_policy_text() {
        return privacy_policy_text;
    }

    /**
     * Gets the privacy policy URL.
     */
    public String getPrivacy_policy_url() {
        return privacy_policy_url;
    }

    /**
     * Gets the save button text.
     *
     * @return The save button text.
     */
    public String getSaveButton() {
        return saveButton;
    }

    /**
     * Gets the "update" text.
     *
     * @return The "update" text
     */
    public String getUpdate() {
        return update;
    }

    /**
     * Gets the vendors.
     *
     * @return The vendors
     */
    public String getVendors() {
        return vendors;
    }

    /**
     * Gets the version.
     *
     * @return The version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the privacy content.
     *
     * @param content The privacy content
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Sets the privacy policy link text.
     *
     * @param privacy_policy_text The privacy policy link text.
     */
    public void setPrivacy_policy_text(String privacy_policy_text) {
        this.privacy_policy_text = privacy_policy_text;
    }

    /**
     * Sets the privacy policy URL.
     *
     * @param privacy_policy_url The privacy policy URL.
     */
    public void setPrivacy_policy_url(String privacy_policy_url) {
        this.privacy_policy_url = privacy_policy_url;
    }

    /**
     * Sets the save button text.
     *
     * @param saveButton The save button text.
     */
    public void setSaveButton(String saveButton) {
        this.saveButton = saveButton;
    }

    /**
     * Sets the "update" text.
     *
     * @param update The "update" text.
     */
    public void setUpdate(String update) {
        this.update = update;
    }

    /**
     * Sets the vendors.
     *
     * @param vendors The vendors.
     */
    public void setVendors(String vendors) {
        this.vendors = vendors;
    }

    /**
     * Sets the version.
     *
     * @param version The version
     */
    public void setVersion(String version) {
        this.version = version;
    }

}
