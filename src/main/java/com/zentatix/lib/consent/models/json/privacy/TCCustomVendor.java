package com.zentatix.lib.consent.models.json.privacy;

/**
 * Model for custom vendor object in json.
 */
public class TCCustomVendor extends TCVendor {
    private String description;
    private Integer ID;
    private String privacy_policy;

    /**
     * Check if the custom vendor is related to the category.
     *
     * @param category The custom category.
     * @return Is this custom vendor in relation with the category given.
     */
    public boolean containsCategory(TCCustomCategory category) {
        // Returns false when the category or its related vendor list is null. The match uses this
        // class's ID field through getId().
        return (category != null && category.getRelated_vendors() != null && category.getRelated_vendors().contains(getId()));
    }

    /**
     * Gets the vendor description.
     *
     * @return The vendor description
     */
    public String getDescription() {
        return description;
    }

    @Override
    public Integer getId() {
        // Reads this class's ID field rather than the inherited id.
        return ID;
    }

    @Override
    public String getPolicyUrl() {
        // Reads privacy_policy rather than the inherited policyUrl.
        return privacy_policy;
    }

    @Override
    public int getViewType() {
        // Every custom vendor returns this same fixed value.
        return 4;
    }

    /**
     * Sets the vendor description
     *
     * @param description The vendor description.
     */
    public void setDescription(String description) {
        this.description = description;
    }
}
