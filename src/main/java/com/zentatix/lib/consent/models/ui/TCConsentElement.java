/*
 * Wraps a category as one settings-list row, carrying whether it has a consent switch, the user's
 * explicit consent and a list of child rows. Children are appended by callers through
 * addSubElement, and mandatory status is read straight from the wrapped category when it is a
 * custom one.
 */
package com.zentatix.lib.consent.models.ui;

import com.zentatix.lib.consent.PrivacyConsentManager;
import com.zentatix.lib.consent.models.json.iab.TCCategory;
import com.zentatix.lib.consent.models.json.privacy.TCCustomCategory;

import java.util.ArrayList;
import java.util.List;

public class TCConsentElement extends TCSettingsViewElement {

    private boolean isExplicitlyConsented;
    private boolean hasConsentSwitch;
    private boolean isMandatoryConsentGiven;
    private TCCategory cat;
    private List<TCConsentElement> subCategories;

    public void setExplicitlyConsented(boolean value) {
        isExplicitlyConsented = value;
    }

    public void setExplicitlyConsented(String value) {
        // Only the exact strings "1" and "0" set the value directly; null or any other text, such
        // as "true", falls back to the current flag of the PrivacyConsentManager singleton.
        if (value != null && value.equals("1")) {
            isExplicitlyConsented = true;
        }
        else if (value != null && value.equals("0")) {
            isExplicitlyConsented = false;
        }
        else {
            isExplicitlyConsented = PrivacyConsentManager.getInstance().flag;
        }
    }

    /**
     * Creates an element from a category
     */
    public TCConsentElement(TCCategory cat, boolean hasConsentSwitch) {
        this.hasConsentSwitch = hasConsentSwitch;
        this.isMandatoryConsentGiven = false;
        this.cat = cat;

        // Starts empty so addSubElement and getSubElements never meet a null list; getSubElements
        // hands out this same list, so changes made through it affect the element.
        this.subCategories = new ArrayList<>();
    }

    public void addSubElement(TCConsentElement element) {
        this.subCategories.add(element);
    }

    public boolean doesHaveConsentSwitch() {
        return hasConsentSwitch;
    }

    public TCCategory getCategory() {
        return this.cat;
    }

    public List<TCConsentElement> getSubElements() {
        return this.subCategories;
    }

    /**
     * List type for this view item
     * 1 - parent elements - category
     */
    @Override
    public int getViewType() {
        return 1;
    }

    public boolean isExplicitlyConsented() {
        return isExplicitlyConsented;
    }

    public boolean isMandatoryConsented() {
        // Null categories and non-custom categories always report false, since only
        // TCCustomCategory carries a mandatory flag here.
        if (cat != null) {
            if (cat instanceof TCCustomCategory) {
                return ((TCCustomCategory)cat).isMandatory();
            }
        }

        return false;
    }
}
