/*
 * Drives the privacy-settings screens: it turns the vendor-list configuration and stored consent
 * strings into rows for a RecyclerView adapter, tracks the user's toggles, and turns the result
 * back into a key/value map handed to PrivacyConsentManager.saveWithAction. getElements lazily
 * builds the category rows into elements and records where each group of rows starts, so a lookup
 * from a category to its row is offset arithmetic. getVendorElements builds vendor rows into
 * detailElements. Toggling a category grants or revokes related vendors, writing to in-memory
 * vendor switches once the vendor list exists and straight to ConsentPrefs before that.
 * expandVendor and collapseVendor edit the adapter's list in place and need setAdapter and
 * setRecyclerView called first; disclosure JSON requested from ConsentEngine comes back through
 * onDisclosuresReceived.
 */
package com.zentatix.lib.consent;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import app.consent.ConsentAction;
import app.consent.ConsentAttrIds;
import app.consent.ConsentSource;
import app.consent2.TcfConsentStorage;

import com.zentatix.lib.consent.models.json.iab.GoogleVendor;
import com.zentatix.lib.consent.models.json.iab.IABDataCategory;
import com.zentatix.lib.consent.models.json.iab.IABFeature;
import com.zentatix.lib.consent.models.json.iab.IABPurpose;
import com.zentatix.lib.consent.models.json.iab.IABSpecialFeature;
import com.zentatix.lib.consent.models.json.iab.IABSpecialPurpose;
import com.zentatix.lib.consent.models.json.iab.IABVendor;
import com.zentatix.lib.consent.models.json.iab.TCCategory;
import com.zentatix.lib.consent.models.json.iab.VendorDisclosures;
import com.zentatix.lib.consent.models.json.privacy.PrivacyJson;
import com.zentatix.lib.consent.models.json.privacy.TCCustomCategory;
import com.zentatix.lib.consent.models.json.privacy.TCCustomVendor;
import com.zentatix.lib.consent.models.json.privacy.TCVendor;
import com.zentatix.lib.consent.models.json.privacy.Texts;
import com.zentatix.lib.consent.models.ui.TCConsentElement;
import com.zentatix.lib.consent.models.ui.TCHeaderElement;
import com.zentatix.lib.consent.models.ui.TCSettingsViewElement;
import com.zentatix.lib.consent.models.ui.TCSimpleLabelElement;
import com.zentatix.lib.consent.models.ui.TCVendorDisclosuresViewElement;
import com.zentatix.lib.consent.models.ui.TCVendorDropDownViewElement;

import consent.ConsentEngine;
import consent.ConsentPrefs;
import consent.UserConsent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as a ConsentEngine listener in the constructor; of the overridden callbacks
 * only onDisclosuresReceived does work. The lists elements and detailElements double as mode
 * flags: null means not built, and many methods then read or write ConsentPrefs instead of row
 * objects.
 */
@SuppressWarnings("unchecked")
public class ConsentManager implements ConsentEngine.ConsentEventListener {
    /**
     * Source of every list used here: purposes, special purposes, features, special features, IAB,
     * Google and custom vendors, custom and data categories, and the privacy JSON texts. It is
     * taken from the consent manager's store once and never replaced.
     */
    private final VendorListManager config;
    private PrivacyConsentManager consentManager;
    /**
     * Index in elements of the first custom-category row, after any section label;
     * findCustomElement adds a category's position in the configured custom list to it.
     */
    private int customOffset;
    /**
     * purposeOffset through specialFeatureOffset each hold the index of their group's first
     * consent row. Example: with title and content labels (2 rows), a purposes header at 2 and
     * three purposes, purposeOffset is 3 and the purposes sit at 3, 4 and 5. The special-purpose
     * header then lands at 6, and specialPurposeOffset becomes 7.
     */
    private int purposeOffset;
    private int specialPurposeOffset;
    private int featureOffset;
    private int specialFeatureOffset;
    /**
     * IAB vendors keyed by the decimal string of their id. expandVendor fills it so that
     * onDisclosuresReceived can find the vendor a disclosure response belongs to.
     */
    private HashMap<String, IABVendor> vendorsById = new HashMap<>();
    /**
     * Category rows for the main screen; null until getElements builds them, and null again after
     * savePreferences. While null, the collect methods read ConsentPrefs instead of row state.
     */
    private ArrayList<TCSettingsViewElement> elements;
    /**
     * Vendor rows for the vendor screen. Whether it is null decides where vendor consent lives:
     * when non-null, the vendors' switch flags are the current state; when null, ConsentPrefs is
     * written and read directly.
     */
    private ArrayList<TCSettingsViewElement> detailElements;
    private RecyclerView recyclerView;
    ConsentPopupFragment categoryPanel;
    TCManageVendorsFragment vendorPanel;
    /**
     * Asked to redraw its rows after a parent category changes as a side effect of a sub-category
     * toggle; may be null, in which case nothing is redrawn.
     */
    TCManagePurposesFragment changeListener;
    private SettingsAdapter adapter;
    Context context = null;

    /**
     * Registers with the ConsentEngine singleton so that disclosure responses reach
     * onDisclosuresReceived. config is read from the same PrivacyConsentManager instance that
     * saveWithAction is later called on.
     */
    ConsentManager(Context context) {
        this.context = context;
        ConsentEngine.getInstance().addEventListener(this);
        consentManager = PrivacyConsentManager.getInstance();
        config = consentManager.getConsentStore();
    }

    /**
     * Maps a top-level custom category to its row by adding its position in config's
     * custom-category list to customOffset, so it relies on the custom rows following customOffset
     * in that list's order. Returns null when the id is absent.
     */
    private TCConsentElement findCustomElement(TCCustomCategory parentCategory) {
        for (int i = 0; i < config.getCustomCategories().size(); i++) {
            if (config.getCustomCategories().get(i).getId().equals(parentCategory.getId())) {
                return (TCConsentElement) elements.get(i + customOffset);
            }
        }
        return null;
    }

    /**
     * Linear search by id; returns the position in config.getFeatures() or -1, with the same shape
     * as the other indexOf helpers.
     */
    private int indexOfFeature(Integer id) {
        for (int i = 0; i < config.getFeatures().size(); i++) {
            if (config.getFeatures().get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    /**
     * Picks the offset by category type (0 purpose, 1 special purpose, 2 feature, 3 special
     * feature) and adds the category's position in the matching config list. For any other type,
     * index stays -1 and null is returned. Example: purposeOffset 3 and a purpose at position 1 in
     * config.getPurposes() give row 4.
     */
    private TCConsentElement findElementForCategory(TCCategory category) {
        int index = -1;
        switch (category.getCategoryType()) {
            case 0:
                index = purposeOffset + indexOfPurpose(category.getId());
                break;
            case 1:
                index = specialPurposeOffset + indexOfSpecialPurpose(category.getId());
                break;
            case 2:
                index = featureOffset + indexOfFeature(category.getId());
                break;
            case 3:
                index = specialFeatureOffset + indexOfSpecialFeature(category.getId());
                break;
        }
        if (index >= 0) {
            return (TCConsentElement) elements.get(index);
        }
        return null;
    }

    private int indexOfPurpose(Integer id) {
        for (int i = 0; i < config.getPurposes().size(); i++) {
            if (config.getPurposes().get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    /**
     * Normalises a stored flag: only "1" stays "1"; null, empty or any other text becomes "0".
     */
    private String toConsentFlag(String flag) {
        return flag != null && flag.equals("1") ? "1" : "0";
    }

    /**
     * Three-state code written for categories. "2" when the row is mandatory-consented, which is
     * checked first and so wins over the explicit flag; otherwise "1" or "0" from the user's
     * choice.
     */
    private String toConsentCode(TCConsentElement consentElement) {
        if (consentElement.isMandatoryConsented()) return "2";
        return consentElement.isExplicitlyConsented() ? "1" : "0";
    }

    private int indexOfSpecialFeature(Integer id) {
        for (int i = 0; i < config.getSpecialFeatures().size(); i++) {
            if (config.getSpecialFeatures().get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    private int indexOfSpecialPurpose(Integer id) {
        for (int i = 0; i < config.getSpecialPurposes().size(); i++) {
            if (config.getSpecialPurposes().get(i).getId().equals(id)) return i;
        }
        return -1;
    }

    /**
     * An explicit "1" or "0" in ConsentPrefs decides. Any other stored value, such as nothing
     * saved yet, falls back to the manager's default flag.
     */
    private boolean readConsentFlag(String key) {
        String value = ConsentPrefs.getString(key, context);
        if (value.equals("1")) return true;
        if (value.equals("0")) return false;
        return PrivacyConsentManager.getInstance().flag;
    }

    /**
     * Finds the vendor's position by id in the list that matches its kind. Custom vendors are
     * checked first, then IABVendor instances, and anything else is looked up among the Google
     * vendors; returns -1 when no id matches.
     */
    private int indexOfVendor(TCVendor vendor) {
        int i;
        if (vendor.isCustomVendor()) {
            for (i = 0; i < config.getCustomVendors().size(); i++) {
                if (config.getCustomVendors().get(i).getId().equals(vendor.getId())) return i;
            }
        } else {
            if (vendor instanceof IABVendor) {
                for (i = 0; i < config.getVendors().size(); i++) {
                    if (config.getVendors().get(i).getId().equals(vendor.getId())) return i;
                }
            } else {
                for (i = 0; i < config.getGoogleVendors().size(); i++) {
                    if (config.getGoogleVendors().get(i).getId().equals(vendor.getId())) return i;
                }
            }
        }
        return -1;
    }

    /**
     * Builds the main rows when PrivacyConsentManager is enabled. The purpose header rows always
     * come first. If the customisation order's first entry is "custom" (any case), the custom
     * categories follow and then the IAB groups; otherwise the IAB groups come before the custom
     * categories. Each offset is seeded with the current list size just before its group is added.
     */
    private void buildCustomisedElements() {
        elements = new ArrayList<>();
        List<String> order = config.getPrivacyJson().getCustomisation().getOrder();
        int i = buildPurposeElements();
        if (order == null || order.size() <= 0 || !order.get(0).equalsIgnoreCase("custom")) {
            purposeOffset = i;
            buildIabElements();
            customOffset = elements.size();
            buildOtherCategoryElements();
            return;
        }
        customOffset = i;
        buildOtherCategoryElements();
        purposeOffset = elements.size();
        buildIabElements();
    }

    /**
     * Rows for the mode where PrivacyConsentManager is disabled: the header rows, then one row per
     * custom category with its sub-categories nested as sub-elements rather than separate rows. No
     * section label is added, so customOffset equals the header row count.
     */
    private void buildCustomElements() {
        elements = new ArrayList<>();
        customOffset = buildPurposeElements();
        for (TCCustomCategory cat : getPrivacyJson().getCustomCategories()) {
            TCConsentElement consentElement = new TCConsentElement(cat, true);
            // Consent is restored from the stored PRIVACY_CAT_<id> value. Custom categories use
            // their own id in the key, unlike IAB purposes, whose key number is derived.
            consentElement.setExplicitlyConsented(ConsentPrefs.getString("PRIVACY_CAT_" + consentElement.getCategory().getId(), context));
            if (cat.getSubcategories() != null && !cat.getSubcategories().isEmpty()) {
                for (TCCustomCategory subCategory : cat.getSubcategories()) {
                    // Links the sub-category back to its parent so that findElementForCustom and
                    // updateParentCategory can reach the parent row.
                    subCategory.setParentCategory(cat);
                    TCConsentElement subConsent = new TCConsentElement(subCategory, true);
                    subConsent.setExplicitlyConsented(ConsentPrefs.getString("PRIVACY_CAT_" + subCategory.getId(), context));
                    consentElement.addSubElement(subConsent);
                }
            }
            elements.add(consentElement);
        }
    }

    /**
     * Seeds each vendor's switch from stored consent and collapses its details, but only while
     * detailElements is null. Once a vendor list has been built, the in-memory switches carry the
     * user's unsaved changes and are left alone.
     */
    private void loadVendorSwitches() {
        if (detailElements == null) {
            if (config.getVendors() != null) {
                for (IABVendor vendor : config.getVendors()) {
                    // IAB vendor keys are derived from the vendor id, not used as-is
                    String key = "PRIVACY_VEN_" + ((vendor.getId().intValue() * 2) + ConsentConstants.VENDOR_OFFSET - 1);
                    vendor.setDetailsShown(false);
                    vendor.setConsentSwitchChecked(readConsentFlag(key));
                }
            }
            if (config.getGoogleVendors() != null && !config.getGoogleVendors().isEmpty()) {
                // Google vendors are switched on from the additional-consent string: an id listed
                // in it means consented. When no string is stored, every Google vendor takes the
                // manager's default flag instead.
                String value = TcfConsentStorage.getAddtlConsent(context);
                if (value != null && !value.isEmpty()) {
                    List<String> googleVendorIds = parseVendorIds(value);
                    for (GoogleVendor vendor : config.getGoogleVendors()) {
                        vendor.setDetailsShown(false);
                        // Ids are compared as strings because parseVendorIds returns the raw
                        // dot-separated parts.
                        vendor.setConsentSwitchChecked(googleVendorIds.contains("" + vendor.getId()));
                    }
                } else {
                    for (GoogleVendor vendor : config.getGoogleVendors()) {
                        vendor.setDetailsShown(false);
                        vendor.setConsentSwitchChecked(PrivacyConsentManager.getInstance().flag);
                    }
                }
            }
            if (config.getCustomVendors() != null) {
                for (TCCustomVendor vendor : config.getCustomVendors()) {
                    // Custom vendors use their id unchanged in the key.
                    String key = "PRIVACY_VEN_" + vendor.getId();
                    vendor.setDetailsShown(false);
                    vendor.setConsentSwitchChecked(readConsentFlag(key));
                }
            }
        }
    }

    /**
     * The disclosures row sits two places after the vendor row (vendor, drop-down, disclosures),
     * hence +2; the drop-down helpers use +1.
     */
    private void notifyDisclosureRemoved(int startPosition) {
        adapter.notifyItemRemoved(startPosition + 2);
    }

    private void notifyDropDownRemoved(int startPosition) {
        adapter.notifyItemRemoved(startPosition + 1);
    }

    /**
     * Turns a checked category into vendor consent. A purpose (type 0) switches on each IAB vendor
     * that lists the id among its consent or legitimate-interest purposes. A special feature (type
     * 3) switches on each IAB vendor that lists it. A non-mandatory custom category (type 4)
     * switches on each related custom vendor. Other types change nothing, and no vendor is
     * switched off here.
     */
    private void grantVendorsForCategory(TCCategory category) {
        List<Integer> purposes;
        String key;
        if (category.getCategoryType() == 0) {
            for (IABVendor vendor : config.getVendors()) {
                purposes = new ArrayList<>(vendor.getPurposes());
                purposes.addAll(vendor.getLegIntPurposes());
                for (Integer purpose : purposes) {
                    if (category.getId() != null && category.getId().equals(purpose)) {
                        // Before the vendor screen is built, no switch objects are in use, so
                        // consent is written to ConsentPrefs immediately under the vendor's
                        // doubled-id key.
                        if (detailElements != null) {
                            vendor.setConsentSwitchChecked(true);
                        } else {
                            key = "PRIVACY_VEN_" + ((vendor.getId().intValue() * 2) + ConsentConstants.VENDOR_OFFSET - 1);
                            ConsentPrefs.putString(key, "1", context);
                        }
                        // One match is enough; the break stops scanning the rest of this vendor's
                        // purposes.
                        break;
                    }
                }
            }
        } else if (category.getCategoryType() == 3) {
            for (IABVendor vendor : config.getVendors()) {
                for (Integer specialFeature : vendor.getSpecialFeatures()) {
                    if (category.getId() != null && category.getId().equals(specialFeature)) {
                        if (detailElements != null) {
                            vendor.setConsentSwitchChecked(true);
                        } else {
                            key = "PRIVACY_VEN_" + ((vendor.getId().intValue() * 2) + ConsentConstants.VENDOR_OFFSET - 1);
                            ConsentPrefs.putString(key, "1", context);
                        }
                        break;
                    }
                }
            }
        } else if (category.getCategoryType() == 4) {
            TCCustomCategory customCategory = (TCCustomCategory) category;
            List<Integer> vendorIds = customCategory.getRelated_vendors();
            if (vendorIds != null && !customCategory.isMandatory()) {
                for (Integer vendorId : vendorIds) {
                    // Related vendor ids that have no matching custom vendor are skipped.
                    TCCustomVendor vendor = findCustomVendor(vendorId.intValue());
                    if (vendor != null) {
                        if (detailElements != null) {
                            vendor.setConsentSwitchChecked(true);
                        } else {
                            ConsentPrefs.putString("PRIVACY_VEN_" + vendor.getId(), "1", context);
                        }
                    }
                }
            }
        }
    }

    private void notifyDisclosureInserted(int startPosition) {
        adapter.notifyItemInserted(startPosition + 2);
    }

    /**
     * Adds up to five introductory rows from the purposes texts, each only when its text is
     * non-empty: a title header, a content label, the policy text, the policy URL (label type 2),
     * and the consent-id text followed by the SDK id. Returns how many rows were added, which the
     * callers use as the starting offset for the next group; with no texts it returns 0.
     */
    private int buildPurposeElements() {
        TCHeaderElement headerElement;
        int count = 0;
        String title = getPrivacyJson().getTexts().getPurposes().getTitle();
        String content = getPrivacyJson().getTexts().getPurposes().getContent();
        String policy_url_text = getPrivacyJson().getTexts().getPurposes().getPrivacy_policy_text();
        String policy_url = getPrivacyJson().getTexts().getPurposes().getPrivacy_policy_url();
        String consent_id_text = getPrivacyJson().getTexts().getPurposes().getConsent_id_text();
        if (title != null && !title.isEmpty()) {
            headerElement = new TCHeaderElement(title);
            elements.add(headerElement);
            count = 0 + 1;
        }
        if (content != null && !content.isEmpty()) {
            elements.add(new TCSimpleLabelElement(content));
            count++;
        }
        if (policy_url_text != null && !policy_url_text.isEmpty()) {
            elements.add(new TCSimpleLabelElement(0, getPrivacyJson().getTexts().getPurposes().getPrivacy_policy_text()));
            count++;
        }
        if (policy_url != null && !policy_url.isEmpty()) {
            elements.add(new TCSimpleLabelElement(2, getPrivacyJson().getTexts().getPurposes().getPrivacy_policy_url()));
            count++;
        }
        if (consent_id_text != null && !consent_id_text.isEmpty()) {
            elements.add(new TCSimpleLabelElement(0, getPrivacyJson().getTexts().getPurposes().getConsent_id_text() + UserConsent.getInstance().sdkId));
            count++;
        }
        return count;
    }

    private void notifyDropDownInserted(int startPosition) {
        adapter.notifyItemInserted(startPosition + 1);
    }

    /**
     * Adds a section label, then the custom-category rows with nested sub-category elements.
     * customOffset is bumped past the label so it points at the first category row. Adds nothing
     * when config has no custom categories.
     */
    private void buildOtherCategoryElements() {
        if (config.getCustomCategories() != null && config.getCustomCategories().size() > 0) {
            elements.add(new TCSimpleLabelElement(1, getPrivacyJson().getTexts().getOthers().getTitle_purpose()));
            customOffset++;
            for (TCCustomCategory cat : getPrivacyJson().getCustomCategories()) {
                TCConsentElement consentElement = new TCConsentElement(cat, true);
                consentElement.setExplicitlyConsented(ConsentPrefs.getString("PRIVACY_CAT_" + consentElement.getCategory().getId(), context));
                if (cat.getSubcategories() != null) {
                    for (TCCustomCategory subCategory : cat.getSubcategories()) {
                        subCategory.setParentCategory(cat);
                        TCConsentElement subConsent = new TCConsentElement(subCategory, true);
                        subConsent.setExplicitlyConsented(ConsentPrefs.getString("PRIVACY_CAT_" + subCategory.getId(), context));
                        consentElement.addSubElement(subConsent);
                    }
                }
                elements.add(consentElement);
            }
        }
    }

    /**
     * Appends the four IAB groups in a fixed order, each preceded by a header only when its config
     * list is non-empty. Each offset starts from the previous group's value and is bumped once for
     * its header and once per row. After this method, each offset points at its group's first
     * consent row even when an earlier group is empty.
     */
    private void buildIabElements() {
        Texts textsJson = config.getPrivacyJson().getTexts();
        try {
            String key;
            if (!config.getPurposes().isEmpty()) {
                elements.add(new TCHeaderElement(textsJson.getGeneric().getPurposeDef()));
                purposeOffset++;
            }
            specialPurposeOffset = purposeOffset;
            for (IABPurpose purpose : config.getPurposes()) {
                // Purposes and special features get a user switch (second argument true) and
                // restore it from ConsentPrefs. Special purposes and features are built with false
                // and read nothing from storage.
                TCConsentElement consentElement = new TCConsentElement(purpose, true);
                // Example: purpose 3 reads PRIVACY_CAT_(5 + CATEGORY_OFFSET), the lower of its two
                // stored keys.
                key = "PRIVACY_CAT_" + ((consentElement.getCategory().getId().intValue() * 2) + ConsentConstants.CATEGORY_OFFSET - 1);
                consentElement.setExplicitlyConsented(ConsentPrefs.getString(key, context));
                elements.add(consentElement);
                specialPurposeOffset++;
            }
            if (!config.getSpecialPurposes().isEmpty()) {
                elements.add(new TCHeaderElement(textsJson.getGeneric().getSpecialPurposeDef()));
                specialPurposeOffset++;
            }
            featureOffset = specialPurposeOffset;
            for (IABSpecialPurpose specialPurpose : config.getSpecialPurposes()) {
                elements.add(new TCConsentElement(specialPurpose, false));
                featureOffset++;
            }
            if (!config.getFeatures().isEmpty()) {
                elements.add(new TCHeaderElement(textsJson.getGeneric().getFeatureDef()));
                featureOffset++;
            }
            specialFeatureOffset = featureOffset;
            for (IABFeature feature : config.getFeatures()) {
                elements.add(new TCConsentElement(feature, false));
                specialFeatureOffset++;
            }
            if (!config.getSpecialFeatures().isEmpty()) {
                elements.add(new TCHeaderElement(textsJson.getGeneric().getSpecialFeatureDef()));
                specialFeatureOffset++;
            }
            for (IABSpecialFeature specialFeature : config.getSpecialFeatures()) {
                TCConsentElement consentElement = new TCConsentElement(specialFeature, true);
                // Special features use a single key, id plus FEATURE_OFFSET, with no doubling.
                key = "PRIVACY_FEAT_" + (consentElement.getCategory().getId().intValue() + ConsentConstants.FEATURE_OFFSET);
                consentElement.setExplicitlyConsented(ConsentPrefs.getString(key, context));
                elements.add(consentElement);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches off each custom vendor for which none of its categories or sub-categories is in
     * requestedCategories. This happens on the vendor's switch or in ConsentPrefs, depending on
     * whether the vendor list is built. Vendors still covered by a consented category are left
     * unchanged, so their earlier state survives.
     */
    private void revokeUnlistedCustomVendors(List<Integer> requestedCategories) {
        String key;
        if (config.getCustomVendors() != null) {
            for (TCCustomVendor vendor : config.getCustomVendors()) {
                boolean isRequested = false;
                for (TCCustomCategory category : findCategoriesForVendor(vendor)) {
                    if (requestedCategories.contains(category.getId())) {
                        isRequested = true;
                        break;
                    }
                }
                if (!isRequested) {
                    if (detailElements != null) {
                        vendor.setConsentSwitchChecked(false);
                    } else {
                        key = "PRIVACY_VEN_" + vendor.getId();
                        ConsentPrefs.putString(key, "0", context);
                    }
                }
            }
        }
    }

    /**
     * Adds a label only when the title is non-empty: type 1 makes a section label, type 3 a
     * header, and anything else a plain label. A null position appends; otherwise the label is
     * inserted at that index and later rows shift down.
     */
    private void addLabel(ArrayList<TCSettingsViewElement> vendorList, String title, int type, Integer position) {
        if (title != null && !title.isEmpty()) {
            if (type == 1) {
                if (position != null) {
                    vendorList.add(position, new TCSimpleLabelElement(1, title));
                } else {
                    vendorList.add(new TCSimpleLabelElement(1, title));
                }
            } else if (type == 3) {
                if (position != null) {
                    vendorList.add(position, new TCHeaderElement(title));
                } else {
                    vendorList.add(new TCHeaderElement(title));
                }
            } else if (position != null) {
                vendorList.add(position, new TCSimpleLabelElement(title));
            } else {
                vendorList.add(new TCSimpleLabelElement(title));
            }
        }
    }

    /**
     * Keeps a vendor when any of its consent purposes is in consentedPurposes or any of its
     * special features is in consentedFeatures; otherwise switches it off. The feature loop runs
     * only when no purpose matched.
     */
    private void revokeUnlistedIabVendors(List<Integer> consentedPurposes, List<Integer> consentedFeatures) {
        String key;
        for (IABVendor vendor : config.getVendors()) {
            boolean isRequested = false;
            for (Integer purpose : vendor.getPurposes()) {
                if (consentedPurposes.contains(purpose)) {
                    isRequested = true;
                    break;
                }
            }
            if (!isRequested) {
                for (Integer feature : vendor.getSpecialFeatures()) {
                    if (consentedFeatures.contains(feature)) {
                        isRequested = true;
                        break;
                    }
                }
            }
            if (!isRequested) {
                if (detailElements != null) {
                    vendor.setConsentSwitchChecked(false);
                } else {
                    key = "PRIVACY_VEN_" + ((vendor.getId().intValue() * 2) + ConsentConstants.VENDOR_OFFSET - 1);
                    ConsentPrefs.putString(key, "0", context);
                }
            }
        }
    }

    /**
     * Propagates a custom-category change. The flag is pushed down to every sub-element through
     * setConsentRecursive. For a sub-category, the parent is updated with setElementConsent, which
     * does not recurse, so the siblings are not flipped. Example: unchecking sub-category B while
     * sibling A stays consented leaves the parent checked; unchecking the last consented sibling
     * unchecks the parent. Checking any sub-category checks the parent.
     */
    private void updateParentCategory(boolean flag, TCConsentElement el) {
        TCCategory category = el.getCategory();
        if (category.isCustomCategory() && !el.isMandatoryConsented()) {
            TCCustomCategory customCategory = (TCCustomCategory) category;
            List<TCConsentElement> subCategories = el.getSubElements();
            if (subCategories != null) {
                for (TCConsentElement subCategory : subCategories) {
                    setConsentRecursive(flag, subCategory);
                }
            }
            if (customCategory.getParentCategory() != null) {
                TCConsentElement parentElement = findElement(customCategory.getParentCategory());
                boolean isNeedToCheck;
                if (!flag) {
                    // the parent is only unchecked when no other sub-element stays consented
                    isNeedToCheck = true;
                    for (TCConsentElement _el : parentElement.getSubElements()) {
                        if (_el.isExplicitlyConsented() && !_el.getCategory().getId().equals(customCategory.getId())) {
                            isNeedToCheck = false;
                            break;
                        }
                    }
                    if (isNeedToCheck) {
                        setElementConsent(flag, parentElement);
                    }
                } else {
                    setElementConsent(flag, parentElement);
                }
                if (changeListener != null) {
                    changeListener.refreshElementViews();
                }
            }
        }
    }

    /**
     * After a row is unchecked, recomputes from all rows which categories are still consented and
     * revokes the vendors no longer covered. It uses the IAB ids or the custom-category ids,
     * depending on the kind of category that changed.
     */
    private void revokeUnlistedVendors(boolean isIABCategory) {
        ArrayList requestedCategories;
        if (isIABCategory) {
            requestedCategories = new ArrayList();
            ArrayList<Integer> requestedFeatures = new ArrayList();
            collectConsentedIds(requestedCategories, requestedFeatures);
            revokeUnlistedIabVendors(requestedCategories, requestedFeatures);
            return;
        }
        requestedCategories = new ArrayList();
        collectCustomCategoryIds(requestedCategories);
        revokeUnlistedCustomVendors(requestedCategories);
    }

    /**
     * Builds the PRIVACY_CAT_ and PRIVACY_VEN_ entries for custom categories and vendors. When
     * rows are built, the codes come from them ("2" mandatory, "1", "0"). Without rows, the stored
     * value is normalised and a mandatory category is forced to "2". Vendor values come from
     * switches when the vendor list exists, else from storage, and are always "1" or "0".
     */
    private Map<String, String> collectCustomPreferences() {
        String key;
        String value;
        Map<String, String> prefs = new HashMap();
        if (config.getCustomCategories() != null) {
            for (TCCustomCategory category : config.getCustomCategories()) {
                key = "PRIVACY_CAT_" + category.getId();
                if (elements != null) {
                    value = toConsentCode(findElement(category));
                } else {
                    value = ConsentPrefs.getString(key, context);
                    value = category.isMandatory() ? "2" : toConsentFlag(value);
                }
                prefs.put(key, value);
                if (category.getSubcategories() != null && category.getSubcategories().size() > 0) {
                    for (TCCustomCategory subCategory : category.getSubcategories()) {
                        key = "PRIVACY_CAT_" + subCategory.getId();
                        if (elements != null) {
                            value = toConsentCode(findElement(subCategory));
                        } else {
                            value = ConsentPrefs.getString(key, context);
                            value = subCategory.isMandatory() ? "2" : toConsentFlag(value);
                        }
                        prefs.put(key, value);
                    }
                }
            }
        }
        if (config.getCustomVendors() != null) {
            for (TCCustomVendor vendor : config.getCustomVendors()) {
                key = "PRIVACY_VEN_" + vendor.getId();
                if (detailElements != null) {
                    value = vendor.isConsentSwitchChecked() ? "1" : "0";
                } else {
                    value = ConsentPrefs.getString(key, context);
                    value = (value.isEmpty() || !value.equals("1")) ? "0" : "1";
                }
                prefs.put(key, value);
            }
        }
        return prefs;
    }

    /**
     * Builds the IAB entries: each purpose under its doubled-id keys, each special feature under
     * id plus FEATURE_OFFSET, each IAB vendor under two keys, and each Google vendor as acm_<id>.
     * Returns an empty map when PrivacyConsentManager is not enabled, so in that mode only the
     * custom entries are saved. Values come from rows and switches when these are built, else from
     * ConsentPrefs with empty treated as "0".
     */
    private Map<String, String> collectIabPreferences() {
        String value;
        Map<String, String> prefs = new HashMap();
        if (!PrivacyConsentManager.getInstance().enabled) {
            return prefs;
        }
        for (IABPurpose purpose : config.getPurposes()) {
            if (elements != null) {
                value = findElement(purpose).isExplicitlyConsented() ? "1" : "0";
            } else {
                value = ConsentPrefs.getString("PRIVACY_CAT_" + ((purpose.getId().intValue() * 2) + ConsentConstants.CATEGORY_OFFSET - 1), context);
                if (value.isEmpty()) {
                    value = "0";
                }
            }
            // each purpose is stored under two keys; purpose 1 only under the lower one
            int baseIndex = (purpose.getId().intValue() * 2) + ConsentConstants.CATEGORY_OFFSET;
            if (purpose.getId().intValue() != 1) {
                prefs.put("PRIVACY_CAT_" + baseIndex, value);
            }
            prefs.put("PRIVACY_CAT_" + (baseIndex - 1), value);
        }
        for (IABSpecialFeature specialFeature : config.getSpecialFeatures()) {
            if (elements != null) {
                value = findElement(specialFeature).isExplicitlyConsented() ? "1" : "0";
            } else {
                value = ConsentPrefs.getString("PRIVACY_FEAT_" + (specialFeature.getId().intValue() + ConsentConstants.FEATURE_OFFSET), context);
                if (value.isEmpty()) {
                    value = "0";
                }
            }
            prefs.put("PRIVACY_FEAT_" + (specialFeature.getId().intValue() + ConsentConstants.FEATURE_OFFSET), value);
        }
        for (IABVendor vendor : config.getVendors()) {
            // Example: vendor 5 gives baseIndex 10 + VENDOR_OFFSET. Both 9 + VENDOR_OFFSET and 10
            // + VENDOR_OFFSET get the same value, and only the lower key is read back.
            int baseIndex = (vendor.getId().intValue() * 2) + ConsentConstants.VENDOR_OFFSET;
            boolean isConsentNeeded;
            if (detailElements != null) {
                isConsentNeeded = vendor.isConsentSwitchChecked();
            } else {
                String consentRequestedFlag = ConsentPrefs.getString("PRIVACY_VEN_" + ((vendor.getId().intValue() * 2) + ConsentConstants.VENDOR_OFFSET - 1), context);
                isConsentNeeded = (consentRequestedFlag.isEmpty() || !consentRequestedFlag.equals("1")) ? false : true;
            }
            prefs.put("PRIVACY_VEN_" + (baseIndex - 1), isConsentNeeded ? "1" : "0");
            prefs.put("PRIVACY_VEN_" + baseIndex, isConsentNeeded ? "1" : "0");
        }
        // Google vendors are included only when the manager enables them and the config lists
        // some. The stored additional-consent string is used only when the vendor list has not
        // been built.
        if (PrivacyConsentManager.getInstance().isGoogleVendorsEnabled() && config.getGoogleVendors() != null && !config.getGoogleVendors().isEmpty()) {
            List<String> consentedGoogleVendors = parseVendorIds(TcfConsentStorage.getAddtlConsent(context));
            boolean isVendorGranted;
            if (detailElements != null) {
                for (GoogleVendor vendor : config.getGoogleVendors()) {
                    prefs.put("acm_" + vendor.getId(), vendor.isConsentSwitchChecked() ? "1" : "0");
                }
                return prefs;
            }
            for (GoogleVendor vendor : config.getGoogleVendors()) {
                isVendorGranted = consentedGoogleVendors.contains("" + vendor.getId());
                prefs.put("acm_" + vendor.getId(), isVendorGranted ? "1" : "0");
            }
        }
        return prefs;
    }

    /**
     * Fills detailElements, which the caller has just reset, with every vendor. It adds the IAB
     * vendors, then the Google vendors after their own label (only when there are IAB vendors),
     * and the custom vendors; custom come first when the customisation order begins with "custom".
     * The vendor objects themselves are added as rows, so their switch flags are the state the
     * screen edits.
     */
    private void buildVendorElements() {
        Texts textsJson = config.getPrivacyJson().getTexts();
        List<String> termsOrder = config.getPrivacyJson().getCustomisation().getOrder();
        if (termsOrder == null || termsOrder.size() <= 0 || !termsOrder.get(0).equalsIgnoreCase("custom")) {
            if (config.getVendors() != null && config.getVendors().size() > 0) {
                addLabel(detailElements, textsJson.getVendors().getIABVendorsDef(), 1, null);
                detailElements.addAll(config.getVendors());
                if (config.getGoogleVendors() != null && !config.getGoogleVendors().isEmpty()) {
                    detailElements.add(new TCSimpleLabelElement(1, textsJson.getVendors().getGoogleVendorsDef()));
                    detailElements.addAll(config.getGoogleVendors());
                }
            }
            if (config.getCustomVendors() != null && config.getCustomVendors().size() > 0) {
                addLabel(detailElements, textsJson.getOthers().getTitle_vendors(), 1, null);
                detailElements.addAll(config.getCustomVendors());
            }
        } else {
            if (config.getCustomVendors() != null && config.getCustomVendors().size() > 0) {
                addLabel(detailElements, textsJson.getOthers().getTitle_vendors(), 1, null);
                detailElements.addAll(config.getCustomVendors());
            }
            if (config.getVendors() != null && config.getVendors().size() > 0) {
                addLabel(detailElements, textsJson.getVendors().getIABVendorsDef(), 1, null);
                detailElements.addAll(config.getVendors());
                if (config.getGoogleVendors() != null && !config.getGoogleVendors().isEmpty()) {
                    detailElements.add(new TCSimpleLabelElement(1, textsJson.getVendors().getGoogleVendorsDef()));
                    detailElements.addAll(config.getGoogleVendors());
                }
            }
        }
        // Title and content are inserted at positions 0 and 1 last, so they end up above all
        // groups.
        if (detailElements != null && !detailElements.isEmpty()) {
            addLabel(detailElements, textsJson.getVendors().getTitle(), 3, 0);
            addLabel(detailElements, textsJson.getVendors().getContent(), 0, 1);
        }
    }

    /**
     * Builds the vendor rows for the enabled mode. loadVendorSwitches runs before detailElements
     * is reset, so on first use it still sees null and seeds the switches from storage. A null
     * category lists all vendors; an IAB category lists only the IAB vendors that contain it; a
     * custom category (type 4) lists only its custom vendors. When nothing matches, the list stays
     * empty, without labels.
     */
    private void buildCategoryVendorElements(TCCategory category) {
        Texts textsJson = config.getPrivacyJson().getTexts();
        loadVendorSwitches();
        detailElements = new ArrayList();
        if (category == null || category.getCategoryType() != 4) {
            if (category != null) {
                for (IABVendor vendor : config.getVendors()) {
                    if (vendor.containsCategory(category)) {
                        detailElements.add(vendor);
                    }
                }
                if (detailElements.size() > 0) {
                    // Inserting at 0, 1 and 2 in that order puts the title, the content and the
                    // IAB group label above the vendors.
                    addLabel(detailElements, textsJson.getVendors().getTitle(), 3, 0);
                    addLabel(detailElements, textsJson.getVendors().getContent(), 0, 1);
                    addLabel(detailElements, textsJson.getVendors().getIABVendorsDef(), 1, 2);
                    return;
                }
                return;
            }
            buildVendorElements();
            return;
        }
        if (config.getCustomVendors() != null && config.getCustomVendors().size() > 0) {
            for (TCCustomVendor vendor : config.getCustomVendors()) {
                if (vendor.containsCategory((TCCustomCategory) category)) {
                    detailElements.add(vendor);
                }
            }
        }
        if (detailElements.size() > 0) {
            addLabel(detailElements, textsJson.getVendors().getTitle(), 3, 0);
            addLabel(detailElements, textsJson.getVendors().getContent(), 0, 1);
            addLabel(detailElements, textsJson.getOthers().getTitle_vendors(), 1, 2);
        }
    }

    /**
     * Vendor rows for the disabled mode. Title and content rows always come first, followed by all
     * custom vendors, or only those of the given custom category. IAB and Google vendors are not
     * listed.
     */
    private void buildLegacyVendorElements(TCCategory category) {
        Texts textsJson = config.getPrivacyJson().getTexts();
        loadVendorSwitches();
        detailElements = new ArrayList();
        detailElements.add(new TCSimpleLabelElement(3, textsJson.getVendors().getTitle()));
        detailElements.add(new TCSimpleLabelElement(textsJson.getVendors().getContent()));
        if (category == null || category.getCategoryType() != 4) {
            if (config.getCustomVendors() != null) {
                detailElements.addAll(config.getCustomVendors());
            }
        } else if (config.getCustomVendors() != null && config.getCustomVendors().size() > 0) {
            for (TCCustomVendor vendor : config.getCustomVendors()) {
                if (vendor.containsCategory((TCCustomCategory) category)) {
                    detailElements.add(vendor);
                }
            }
        }
    }

    /**
     * Inserts the disclosures row two places after the vendor, below its drop-down. This happens
     * only when the vendor is in the adapter's list and its details flag is set. The adapter
     * notification is posted to the RecyclerView, so it runs after the current call returns rather
     * than inside it.
     */
    private void showVendorDisclosures(IABVendor vendor) {
        int position = adapter.elements.indexOf(vendor);
        if (position >= 0 && vendor.isDetailsShown()) {
            adapter.elements.add(position + 2, new TCVendorDisclosuresViewElement(vendor));
            final int positionCopy = position;
            recyclerView.post(() -> notifyDisclosureInserted(positionCopy));
        }
    }

    /**
     * Reads vendor ids from an additional-consent string: the second "~"-separated part, split on
     * dots. Example: "a~12.35.99" gives ["12", "35", "99"]. Null, empty, a string with no "~" or
     * an empty second part gives an empty list.
     */
    private List<String> parseVendorIds(String value) {
        List<String> list = new ArrayList();
        if (value == null || value.isEmpty()) {
            return list;
        }
        List<String> googleParams = Arrays.asList(value.split("~"));
        if (googleParams.size() > 1 && !googleParams.get(1).isEmpty()) {
            return Arrays.asList(googleParams.get(1).split("\\."));
        }
        return list;
    }

    /**
     * Dispatches on isIabCategory. IAB categories are located by type and offset; others are cast
     * to TCCustomCategory and looked up among the custom rows.
     */
    private TCConsentElement findElement(TCCategory category) {
        return category.isIabCategory() ? findElementForCategory(category) : findElementForCustom((TCCustomCategory) category);
    }

    /**
     * Collects the ids of custom categories that are explicitly consented and not mandatory,
     * including nested sub-elements. Only rows whose class is exactly TCConsentElement are
     * considered, so subclasses and label rows are skipped.
     */
    private void collectCustomCategoryIds(List<Integer> requestedCategories) {
        for (TCSettingsViewElement obj : elements) {
            if (obj.getClass() == TCConsentElement.class) {
                TCConsentElement root = (TCConsentElement) obj;
                if (root.getCategory().getCategoryType() == 4) {
                    TCCustomCategory cat = (TCCustomCategory) root.getCategory();
                    if (root.isExplicitlyConsented() && !cat.isMandatory()) {
                        requestedCategories.add(cat.getId());
                    }
                    if (root.getSubElements() != null && root.getSubElements().size() > 0) {
                        for (TCConsentElement subElement : root.getSubElements()) {
                            if (subElement.isExplicitlyConsented() && !subElement.isMandatoryConsented()) {
                                requestedCategories.add(subElement.getCategory().getId());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits explicitly consented IAB rows into purpose ids (type 0) and special-feature ids (type
     * 3). This matches grantVendorsForCategory, which also acts on IAB categories only for these
     * two types.
     */
    private void collectConsentedIds(List<Integer> consentedPurposes, List<Integer> consentedFeatures) {
        for (TCSettingsViewElement obj : elements) {
            if (obj.getClass() == TCConsentElement.class) {
                TCConsentElement element = (TCConsentElement) obj;
                if (element.isExplicitlyConsented()) {
                    TCCategory category = element.getCategory();
                    if (category.getCategoryType() == 0) {
                        consentedPurposes.add(category.getId());
                    } else if (category.getCategoryType() == 3) {
                        consentedFeatures.add(category.getId());
                    }
                }
            }
        }
    }

    /**
     * A sub-category's row is not in elements itself. The parent's row is found first, and the
     * child is matched by id among the parent's sub-elements; returns null when either is missing.
     */
    private TCConsentElement findElementForCustom(TCCustomCategory category) {
        if (category.isSubCategory()) {
            TCConsentElement parentElement = findCustomElement(category.getParentCategory());
            if (parentElement != null) {
                List<TCConsentElement> subCategories = parentElement.getSubElements();
                for (int i = 0; i < subCategories.size(); i++) {
                    TCConsentElement subCategory = (TCConsentElement) subCategories.get(i);
                    if (subCategory.getCategory().getId().equals(category.getId())) {
                        return subCategory;
                    }
                }
            }
            return null;
        }
        return findCustomElement(category);
    }

    /**
     * Linear search of the custom vendors by numeric id; returns null when the id is absent or the
     * list is null.
     */
    TCCustomVendor findCustomVendor(int vendorId) {
        if (config.getCustomVendors() != null) {
            for (TCCustomVendor vendor : config.getCustomVendors()) {
                if (vendor.getId().intValue() == vendorId) {
                    return vendor;
                }
            }
        }
        return null;
    }

    /**
     * Returns the data categories whose id, as a string, appears in the vendor's data declaration,
     * in config order. Returns an empty list when the vendor has no declaration.
     */
    public List<IABDataCategory> getDataCategoriesOf(IABVendor vendor) {
        List<IABDataCategory> dataCategories = new ArrayList();
        for (IABDataCategory category : config.getDataCategories()) {
            if (vendor.getDataDeclaration() != null && vendor.getDataDeclaration().contains(category.getId().toString())) {
                dataCategories.add(category);
            }
        }
        return dataCategories;
    }

    /**
     * Filters the config features to those the vendor lists, keeping config order. getPurposesOf,
     * getLegIntPurposesOf and the special variants below work the same way on their own lists.
     */
    List<IABFeature> getFeaturesOf(IABVendor vendor) {
        List<IABFeature> features = new ArrayList();
        for (IABFeature feature : config.getFeatures()) {
            if (vendor.getFeatures().contains(feature.getId())) {
                features.add(feature);
            }
        }
        return features;
    }

    List<IABFeature> getFeatures() {
        return config.getFeatures();
    }

    /**
     * Legitimate-interest purposes, resolved against config.getPurposes() in the same way as
     * getPurposesOf.
     */
    public List<IABPurpose> getLegIntPurposesOf(IABVendor vendor) {
        List<IABPurpose> purposes = new ArrayList();
        for (IABPurpose purpose : config.getPurposes()) {
            if (vendor.getLegIntPurposes().contains(purpose.getId())) {
                purposes.add(purpose);
            }
        }
        return purposes;
    }

    public int getIabVendorCount() {
        return config.getVendors().size();
    }

    PrivacyJson getPrivacyJson() {
        return config.getPrivacyJson();
    }

    List<IABPurpose> getPurposesOf(IABVendor vendor) {
        List<IABPurpose> purposes = new ArrayList();
        for (IABPurpose purpose : config.getPurposes()) {
            if (vendor.getPurposes().contains(purpose.getId())) {
                purposes.add(purpose);
            }
        }
        return purposes;
    }

    List<IABPurpose> getPurposes() {
        return config.getPurposes();
    }

    List<IABSpecialFeature> getSpecialFeaturesOf(IABVendor vendor) {
        List<IABSpecialFeature> specialFeatures = new ArrayList();
        for (IABSpecialFeature specialFeature : config.getSpecialFeatures()) {
            if (vendor.getSpecialFeatures().contains(specialFeature.getId())) {
                specialFeatures.add(specialFeature);
            }
        }
        return specialFeatures;
    }

    List<IABSpecialFeature> getSpecialFeatures() {
        return config.getSpecialFeatures();
    }

    List<IABSpecialPurpose> getSpecialPurposesOf(IABVendor vendor) {
        List<IABSpecialPurpose> purposes = new ArrayList();
        for (IABSpecialPurpose purpose : config.getSpecialPurposes()) {
            if (vendor.getSpecialPurposes().contains(purpose.getId())) {
                purposes.add(purpose);
            }
        }
        return purposes;
    }

    List<IABSpecialPurpose> getSpecialPurposes() {
        return config.getSpecialPurposes();
    }

    /**
     * Reads the consent colour attribute through obtainStyledAttributes and returns 0 when it
     * holds no colour. The TypedArray is recycled before returning.
     */
    int resolveAccentColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new TypedValue().data, new int[]{ConsentAttrIds.attrConsentColor});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }

    /**
     * Undoes expandVendor for the vendor at index. The disclosures row at index + 2 is removed
     * first, and only if it belongs to this vendor, so that index + 1 still addresses the
     * drop-down when that is removed next. Each removal is announced to the adapter through a
     * posted notification.
     */
    public void collapseVendor(TCVendor vendor, int index) {
        if (adapter.elements.size() > index + 1) {
            TCSettingsViewElement elementAfter = (TCSettingsViewElement) adapter.elements.get(index + 1);
            if (adapter.elements.size() > index + 2 && (adapter.elements.get(index + 2) instanceof TCVendorDisclosuresViewElement) && ((TCVendorDisclosuresViewElement) adapter.elements.get(index + 2)).getVendor() == vendor) {
                adapter.elements.remove(index + 2);
                final int indexCopy = index;
                recyclerView.post(() -> notifyDisclosureRemoved(indexCopy));
            }
            if (elementAfter instanceof TCVendorDropDownViewElement) {
                adapter.elements.remove(index + 1);
                final int indexCopy = index;
                recyclerView.post(() -> notifyDropDownRemoved(indexCopy));
            }
        }
    }

    /**
     * Saves whatever collectPreferences returns under the AcceptAll action; this method itself
     * does not set any value to consented.
     */
    void acceptAllConsents(ConsentSource source) {
        consentManager.saveWithAction(collectPreferences(), source, ConsentAction.AcceptAll);
    }

    @Override
    public void onPreferenceChanged(String key, String value) {
    }

    /**
     * Like acceptAllConsents, but with the RefuseAll action; the collected map is passed
     * unchanged.
     */
    void refuseAllConsents(ConsentSource source) {
        consentManager.saveWithAction(collectPreferences(), source, ConsentAction.RefuseAll);
    }

    @Override
    public void onFlagChanged(String key, Boolean isCategory, Boolean isAccepted) {
    }

    /**
     * Collects first, because collection reads the row and switch state. Then it clears both
     * lists, so the next getElements and getVendorElements calls rebuild from ConsentPrefs.
     */
    void savePreferences() {
        Map<String, String> prefs = collectPreferences();
        elements = null;
        detailElements = null;
        consentManager.saveWithAction(prefs, ConsentSource.PrivacyCenter, ConsentAction.Save);
    }

    @Override
    public void onDisclosuresReceived(String key, String json) {
        // Only keys with the disclosure prefix are handled; the rest of the key is the vendor id,
        // as built by expandVendor. The vendor must already be registered in vendorsById. The
        // response is dropped when Gson yields null or the texts have no domains definition.
        if (key != null && key.startsWith("tc_iab_disclosures_json_prefix")) {
            VendorDisclosures disclosures = new com.google.gson.Gson().fromJson(json, VendorDisclosures.class);
            if (disclosures != null && getPrivacyJson().getTexts().getVendors() != null && getPrivacyJson().getTexts().getVendors().getDomainsDef() != null) {
                String vendorId = key.replaceFirst("tc_iab_disclosures_json_prefix", "");
                IABVendor vendor = vendorsById.get(vendorId);
                if (vendor != null) {
                    vendor.setDisclosures(disclosures);
                    showVendorDisclosures(vendor);
                }
            }
        }
    }

    /**
     * IAB entries go in first and custom entries second, so on any equal key the custom value
     * wins.
     */
    Map<String, String> collectPreferences() {
        Map<String, String> preferences = new HashMap();
        preferences.putAll(collectIabPreferences());
        preferences.putAll(collectCustomPreferences());
        return preferences;
    }

    public void setAdapter(SettingsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Checking grants the vendors of just this category. Unchecking cannot simply revoke that
     * category's vendors, since another consented category may still cover them, so the whole
     * consented set is recomputed.
     */
    void setElementConsent(boolean flag, TCConsentElement el) {
        el.setExplicitlyConsented(flag);
        if (flag) {
            grantVendorsForCategory(el.getCategory());
        } else {
            revokeUnlistedVendors(el.getCategory().isIabCategory());
        }
    }

    /**
     * Mandatory rows are skipped entirely, their sub-elements included. After the row itself
     * changes, updateParentCategory carries the flag down to sub-elements and up to a parent.
     */
    void setConsentRecursive(boolean flag, TCConsentElement el) {
        if (!el.isMandatoryConsented()) {
            setElementConsent(flag, el);
            updateParentCategory(flag, el);
        }
    }

    /**
     * Sets the switch on the instance held in config, found by id, which need not be the same
     * object as the one passed. Unknown vendors are ignored.
     */
    void setVendorConsent(boolean flag, TCVendor vendor) {
        int index = indexOfVendor(vendor);
        if (index != -1) {
            if (vendor.isCustomVendor()) {
                ((TCCustomVendor) config.getCustomVendors().get(index)).setConsentSwitchChecked(flag);
            } else if (vendor instanceof IABVendor) {
                ((IABVendor) config.getVendors().get(index)).setConsentSwitchChecked(flag);
            } else {
                ((GoogleVendor) config.getGoogleVendors().get(index)).setConsentSwitchChecked(flag);
            }
        }
    }

    public void setRecyclerView(RecyclerView rv) {
        recyclerView = rv;
    }

    /**
     * Rebuilds detailElements on every call, choosing the builder by the manager's enabled flag.
     * It returns that list itself, so edits the adapter makes to it change detailElements.
     */
    public List<TCSettingsViewElement> getVendorElements(TCCategory category) {
        if (PrivacyConsentManager.getInstance().enabled) {
            buildCategoryVendorElements(category);
        } else {
            buildLegacyVendorElements(category);
        }
        return detailElements;
    }

    /**
     * Inserts a drop-down row directly below the vendor at position and posts the matching
     * notification. For an IAB vendor, it registers the vendor for the disclosure callback. It
     * then requests disclosures from ConsentEngine, keyed by the prefix plus the vendor id, when
     * none are loaded and a URL exists, or shows the loaded ones at once.
     */
    public void expandVendor(TCVendor vendor, int position) {
        TCVendorDropDownViewElement ddElement = new TCVendorDropDownViewElement(vendor);
        adapter.elements.add(position + 1, ddElement);
        recyclerView.post(() -> notifyDropDownInserted(position));
        if (vendor instanceof IABVendor) {
            IABVendor iabVendor = (IABVendor) vendor;
            vendorsById.put("" + vendor.getId(), iabVendor);
            if (iabVendor.getDisclosures() == null && iabVendor.getDeviceStorageDisclosureUrl() != null && !iabVendor.getDeviceStorageDisclosureUrl().isEmpty()) {
                ConsentEngine.getInstance().requestDisclosures("tc_iab_disclosures_json_prefix" + vendor.getId(), iabVendor.getDeviceStorageDisclosureUrl());
            } else if (iabVendor.getDisclosures() != null) {
                showVendorDisclosures(iabVendor);
            }
        }
    }

    /**
     * Builds the rows once and returns the same list until savePreferences clears it.
     */
    List<TCSettingsViewElement> getElements() {
        if (elements == null) {
            if (PrivacyConsentManager.getInstance().enabled) {
                buildCustomisedElements();
            } else {
                buildCustomElements();
            }
        }
        return elements;
    }

    /**
     * Lists every custom category and sub-category whose related vendor ids contain this vendor's
     * id. When none do, revokeUnlistedCustomVendors switches the vendor off whenever it runs.
     */
    List<TCCustomCategory> findCategoriesForVendor(TCCustomVendor vendor) {
        List<TCCustomCategory> categories = new ArrayList();
        if (config.getCustomCategories() != null && config.getCustomCategories().size() > 0) {
            for (TCCustomCategory cat : config.getCustomCategories()) {
                if (cat.getRelated_vendors() != null && cat.getRelated_vendors().contains(vendor.getId())) {
                    categories.add(cat);
                }
                if (cat.getSubcategories() != null && cat.getSubcategories().size() > 0) {
                    for (TCCustomCategory subCat : cat.getSubcategories()) {
                        if (subCat.getRelated_vendors() != null && subCat.getRelated_vendors().contains(vendor.getId())) {
                            categories.add(subCat);
                        }
                    }
                }
            }
        }
        return categories;
    }
}
