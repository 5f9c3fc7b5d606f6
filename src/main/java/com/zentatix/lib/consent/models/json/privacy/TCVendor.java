package com.zentatix.lib.consent.models.json.privacy;

import com.zentatix.lib.consent.models.ui.TCSettingsViewElement;

import java.util.List;

/**
 * Abstract model for any vendor object in json.
 */
public abstract class TCVendor extends TCSettingsViewElement implements Comparable<TCVendor> {
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isConsentSwitchChecked = false;
    private boolean isDetailsShown = false;
    protected Integer id;
    protected String name;
    protected String policyUrl;
    protected List<IABVendorPolicyURL> urls;

    /**
     * One entry of a vendor's per-language policy links.
     */
    public static class IABVendorPolicyURL {
        public String langId;
        public String privacy;
        public String legIntClaim;
    }

    @Override
    public int compareTo(TCVendor other) {
        // Orders by name alone. A null other, or a null name on either side, throws
        // NullPointerException.
        return name.compareTo(other.getName());
    }

    /**
     * Gets the vendor ID.
     *
     * @return The vendor ID
     */
    public Integer getId() {
        return id;
    }

    /**
     * Gets the vendor name.
     *
     * @return The vendor name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the vendor policy url.
     *
     * @return The vendor policy url
     */
    public String getPolicyUrl() {
        return policyUrl;
    }

    /**
     * Gets the vendor's per-language policy links, or null.
     */
    public List<IABVendorPolicyURL> getUrls() {
        return urls;
    }

    /**
     * Check if the vendor's consent switch is checked.
     *
     * @return Is the vendor's consent switch checked
     */
    public boolean isConsentSwitchChecked() {
        return isConsentSwitchChecked;
    }

    /**
     * Check if this vendor is a custom vendor or not.
     *
     * @return Is this a custom vendor
     */
    public boolean isCustomVendor() {
        // Because this uses instanceof, any subclass of TCCustomVendor also counts as custom.
        return (this instanceof TCCustomVendor);
    }

    /**
     * Check if the vendor's details view is shown.
     *
     * @return Is the vendor's details view shown
     */
    public boolean isDetailsShown() {
        return isDetailsShown;
    }

    /**
     * Sets the vendor consent switch checked state.
     *
     * @param consentSwitchChecked Is the vendor consent switch checked.
     */
    public void setConsentSwitchChecked(boolean consentSwitchChecked) {
        isConsentSwitchChecked = consentSwitchChecked;
    }

    /**
     * Sets the vendor details view shown state.
     *
     * @param detailsShown Is the vendor details view shown.
     */
    public void setDetailsShown(boolean detailsShown) {
        isDetailsShown = detailsShown;
    }

    /**
     * Sets the vendor id.
     *
     * @param id The vendor id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Sets the vendor name.
     *
     * @param name The vendor name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets the vendor policy url.
     *
     * @param policyUrl The vendor policy url
     */
    public void setPolicyUrl(String policyUrl) {
        // setPrivacy_policy writes this same field, so whichever setter runs last wins.
        this.policyUrl = policyUrl;
    }

    /**
     * Sets the vendor policy url.
     *
     * @param privacyPolicy The vendor policy url
     */
    public void setPrivacy_policy(String privacyPolicy) { this.policyUrl = privacyPolicy; }
}
