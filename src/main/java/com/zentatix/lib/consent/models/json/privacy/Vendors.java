/*
 * Holds the texts of the vendor screen: its title and content, the definitions of IAB vendors,
 * Google vendors and domains, and the labels used for device storage disclosures. Each getter
 * returns its field unchanged, and the value is null until the field is filled.
 */
package com.zentatix.lib.consent.models.json.privacy;

/**
 * Texts of the vendor screen.
 */
public class Vendors {

    private String title;
    private String content;
    /**
     * The definitions placed above the three vendor groups: IAB vendors, Google vendors and
     * domains.
     */
    private String IABVendorsDef;
    private String googleVendorsDef;
    private String domainsDef;
    private String privacyPolicyText;
    private String legIntClaimTitle;
    private String dropDownButton;
    /**
     * The labels for the device storage disclosures row (TCVendorDisclosuresViewElement): its
     * title, cookies, other storage and cookie lifetime.
     */
    private String deviceStorageTitle;
    private String deviceStorageCookies;
    private String deviceStorageOther;
    private String deviceStorageCookieLifetime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIABVendorsDef() {
        return IABVendorsDef;
    }

    public String getGoogleVendorsDef() {
        return googleVendorsDef;
    }

    public String getDomainsDef() {
        return domainsDef;
    }

    public String getPrivacyPolicyText() {
        return privacyPolicyText;
    }

    public String getLegIntClaimTitle() {
        return legIntClaimTitle;
    }

    public String getDropDownButton() {
        return dropDownButton;
    }

    public String getDeviceStorageTitle() {
        return deviceStorageTitle;
    }

    public String getDeviceStorageCookies() {
        return deviceStorageCookies;
    }

    public String getDeviceStorageOther() {
        return deviceStorageOther;
    }

    public String getDeviceStorageCookieLifetime() {
        return deviceStorageCookieLifetime;
    }
}
