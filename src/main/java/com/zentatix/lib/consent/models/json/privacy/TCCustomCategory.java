/*
 * Holds one custom privacy category read from consent data, linked into a tree by a subcategory
 * list and a separate parent reference. Mandatory status is worked out recursively over that tree.
 * Category type, name, description and id are exposed through overrides of the base category, so
 * custom and standard categories can be handled alike.
 */
package com.zentatix.lib.consent.models.json.privacy;

import com.zentatix.lib.consent.ConsentVersionRequest;
import com.zentatix.lib.consent.models.json.iab.TCCategory;

import java.util.List;

public class TCCustomCategory extends TCCategory {

    private Integer ID;
    /**
     * Kept as text so both string and integer input can be stored; the int overload stores its
     * decimal form, so 1 becomes "1", and the string is only interpreted later in isMandatory().
     */
    private String isMandatory;
    private String privacy_policy_text;
    private String privacy_policy_url;
    private List<Integer> related_vendors;
    private List<TCCustomCategory> subcategories;

    /**
     * Set separately from the subcategories list and not kept in step with it, so isSubCategory()
     * reflects only this reference.
     */
    private TCCustomCategory parentCategory;

    public void setIsMandatory(String isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setIsMandatory(int isMandatory) {
        this.isMandatory = Integer.toString(isMandatory);
    }

    /**
     * Get category type for this element
     * @return 4 for custom categories
     */
    @Override
    public int getCategoryType() {
        return 4;
    }

    @Override
    public String getDescription() {
        return this.description;
    }

    @Override
    public Integer getId() {
        // Returns this class's own ID field, filled by setID, rather than any identifier held by
        // the base category.
        return this.ID;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public TCCustomCategory getParentCategory() {
        return parentCategory;
    }

    public String getPrivacy_policy_text() {
        return privacy_policy_text;
    }

    public String getPrivacy_policy_url() {
        return privacy_policy_url;
    }

    public List<Integer> getRelated_vendors() {
        return related_vendors;
    }

    public List<TCCustomCategory> getSubcategories() {
        return subcategories;
    }

    /**
     * Returns true if this category, or any of its subcategories, is mandatory
     */
    public boolean isMandatory() {
        // A category's own flag counts only when it is a leaf; with a non-empty subcategory list
        // the flag is ignored. For example, a parent flagged "1" whose single subcategory has a
        // null flag yields false, because the parent's flag is skipped and the child has neither a
        // flag nor children.
        boolean isThisCategoryMandatory = isMandatory != null &&
                (subcategories == null || subcategories.isEmpty()) &&
                ConsentVersionRequest.parseBoolean(isMandatory);

        boolean containsMandatoryCategory = false;
        if (subcategories != null && !subcategories.isEmpty()) {
            // Depth-first over the tree, stopping at the first mandatory subcategory; the
            // recursion goes as deep as the subcategory nesting.
            for (TCCustomCategory cat : subcategories) {
                if (cat.isMandatory()) {
                    containsMandatoryCategory = true;
                    break;
                }
            }
        }

        return isThisCategoryMandatory || containsMandatoryCategory;
    }

    /**
     * Returns true if this category is actually a
     * subcategory of another category, false if category does not
     * depend upon any category as it's main category
     */
    public boolean isSubCategory() {
        // A category with a null parent counts as top-level even if it appears in another
        // category's subcategories list.
        return this.parentCategory != null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentCategory(TCCustomCategory parentCategory) {
        this.parentCategory = parentCategory;
    }

    public void setPrivacy_policy_text(String privacy_policy_text) {
        this.privacy_policy_text = privacy_policy_text;
    }

    public void setPrivacy_policy_url(String privacy_policy_url) {
        this.privacy_policy_url = privacy_policy_url;
    }

    public void setRelated_vendors(List<Integer> related_vendors) {
        this.related_vendors = related_vendors;
    }

}
