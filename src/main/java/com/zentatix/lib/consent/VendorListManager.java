/*
 * Loads and holds the consent configuration from ConfigFileStore files. This covers the privacy
 * JSON with its per-language texts and, when consent handling is enabled, the IAB vendor list with
 * its purposes, features, data categories and publisher restrictions, plus Google vendors when
 * those are enabled. The constructor loads privacy first, because its vendor list and Google ids
 * drive later filtering. loadVendorListJson calls loadTranslations, which picks the purpose text
 * source by language and runs parseAll. parseAll fills the list fields, loads vendors, applies
 * restrictions, then drops purposes and features that no loaded vendor uses.
 */
package com.zentatix.lib.consent;

import android.content.Context;
import android.util.Log;

import com.zentatix.lib.consent.models.json.iab.GoogleVendor;
import com.zentatix.lib.consent.models.json.iab.IABDataCategory;
import com.zentatix.lib.consent.models.json.iab.IABFeature;
import com.zentatix.lib.consent.models.json.iab.IABPurpose;
import com.zentatix.lib.consent.models.json.iab.IABSpecialFeature;
import com.zentatix.lib.consent.models.json.iab.IABSpecialPurpose;
import com.zentatix.lib.consent.models.json.iab.IABVendor;
import com.zentatix.lib.consent.models.json.privacy.PrivacyJson;
import com.zentatix.lib.consent.models.json.privacy.TCCustomCategory;
import com.zentatix.lib.consent.models.json.privacy.TCCustomVendor;
import com.zentatix.lib.consent.models.json.privacy.Texts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import consent.ConfigFile;
import consent.ConfigFileStore;
import consent.Logger;
import com.google.gson.Gson;
import app.consent2.TcfConsentStorage;

public class VendorListManager {
    /**
     * Starts at 2 and is overwritten from the vendor list's tcfPolicyVersion field when that file
     * parses.
     */
    public int tcfPolicyVersion;
    final Context context;
    List<IABPurpose> purposes;
    List<IABSpecialPurpose> specialPurposes;
    List<IABFeature> features;
    List<IABSpecialFeature> specialFeatures;
    /**
     * Built from the same source as purposes, but filterByVendors only trims purposes, so this
     * list keeps every entry.
     */
    List<IABPurpose> allPurposes;
    List<IABDataCategory> dataCategories;
    List<IABVendor> vendors;
    private PrivacyJson privacyJson;
    private List<GoogleVendor> googleVendors;
    /**
     * vendorListJson is the parsed vendor-list file. translatedPurposes is the parsed
     * purposes-<language> file, or null when the texts inside vendorListJson are used.
     */
    JSONObject vendorListJson;
    JSONObject translatedPurposes;


    public VendorListManager(Context context) {
        tcfPolicyVersion = 2;

        this.context = context;

        PrivacyConsentManager pcm = PrivacyConsentManager.getInstance();

        purposes = new ArrayList<>();
        specialPurposes = new ArrayList<>();
        features = new ArrayList<>();
        specialFeatures = new ArrayList<>();
        allPurposes = new ArrayList<>();
        dataCategories = new ArrayList<>();
        vendors = new ArrayList<>();

        // Privacy must load before the vendor list, because loadVendors and loadGoogleVendors read
        // its vendor list and Google ids.
        loadPrivacy();

        // When consent handling is disabled the IAB lists stay empty and googleVendors stays null.
        if (pcm.enabled) {
            loadVendorListAndGoogle();
        }
    }

    // pads the purpose's string with '1' up to the vendor position and stores the restriction type there
    static void setRestrictionChar(HashMap<String, String> values, String purposeID, int vendorId, char restrictionType) {
        // Example: with no entry for the purpose, vendorId 3 and type '2', the builder is empty,
        // diff is 3, it becomes "111" and then "112". A later call for vendor 2 with '0' has diff
        // -1, so no padding, giving "102".
        StringBuilder sb = new StringBuilder();
        if (values.get(purposeID) != null) {
            sb = new StringBuilder(values.get(purposeID));
        }

        int diff = vendorId - sb.length();

        if (diff > 0) {
            for (int i = 0; i < diff; i++) {
                sb.append("1");
            }
        }
        // vendorId must be at least 1; index vendorId - 1 below zero makes setCharAt throw.
        sb.setCharAt(vendorId - 1, restrictionType);
        values.put(purposeID, sb.toString());
    }

    private void loadGoogleVendors() {
        ConfigFile tcFileGoogle = ConfigFileStore.getInstance().getFile("google-atp-list");
        List<GoogleVendor> vendors = new ArrayList<>();

        List<String> ids = null;

        if (privacyJson != null) {
            // These ids restrict which Google vendors are kept; when privacy JSON is missing, all
            // of them are loaded.
            ids = privacyJson.getInformation().getGoogle_vendors();
        }


        try {
            // On a JSONException the method skips to the catch and stores whatever vendors were
            // parsed before the failure, unsorted.
            JSONObject allGoogleVendorsJson = new JSONObject(tcFileGoogle.getContent());


            Gson objectMapper = new Gson();

            JSONObject providersJson = allGoogleVendorsJson.getJSONObject("providers");
            Iterator<String> keysVendors = providersJson.keys();


            // if there are no necessary vendor specified, load all google vendors
            if (ids == null || ids.isEmpty()) {
                while (keysVendors.hasNext()) {
                    GoogleVendor vendor = objectMapper.fromJson(providersJson.getString(keysVendors.next()), GoogleVendor.class);
                    vendors.add(vendor);
                }
            } else {
                // parse only necessary google vendors
                while (keysVendors.hasNext()) {
                    GoogleVendor vendor = objectMapper.fromJson(providersJson.getString(keysVendors.next()), GoogleVendor.class);
                    // Configured ids are strings, so the numeric id is turned into text by
                    // concatenation; vendor 12 matches "12".
                    if (ids.contains(vendor.getId() + "")) vendors.add(vendor);
                }
            }
            Collections.sort(vendors);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // googleVendors is replaced on every call, possibly by an empty list.
        googleVendors = vendors;
    }

    private List<IABDataCategory> parseDataCategories() throws JSONException {
        JSONObject categoryJson = null;
        // Data categories are optional: a missing key gives an empty list. They are always read
        // from the vendor list, never from the translated file.
        if (vendorListJson.has("dataCategories")) {
            categoryJson = vendorListJson.getJSONObject("dataCategories");
        }
        List<IABDataCategory> categories = new ArrayList<>();
        if (categoryJson != null) {
            Iterator<String> keys = categoryJson.keys();


            while (keys.hasNext()) {
                JSONObject obj = categoryJson.getJSONObject(keys.next());
                IABDataCategory category = parseDataCategory(obj);
                categories.add(category);

            }

            Collections.sort(categories);
        }
        return categories;

    }

    /**
     * Each field is optional and becomes null when absent; illustrations is cast to JSONArray, so
     * a non-array value there throws ClassCastException.
     */
    IABSpecialPurpose parseSpecialPurpose(JSONObject specialPurpose) throws JSONException {
        Integer id;
        if (specialPurpose.has("id")) {
            id = specialPurpose.getInt("id");
        } else id = null;
        String name;
        if (specialPurpose.has("name")) {
            name = specialPurpose.getString("name");
        } else name = null;
        String description;
        if (specialPurpose.has("description")) {
            description = specialPurpose.getString("description");
        } else description = null;
        String descriptionLegal;
        if (specialPurpose.has("descriptionLegal")) {
            descriptionLegal = specialPurpose.getString("descriptionLegal");
        } else descriptionLegal = null;
        JSONArray illustrations;
        if (specialPurpose.has("illustrations")) {
            illustrations = (JSONArray) specialPurpose.get("illustrations");
        } else illustrations = null;

        return new IABSpecialPurpose(id, name, description, descriptionLegal, illustrations);
    }

    List<IABSpecialPurpose> parseSpecialPurposes() throws JSONException {

        JSONObject specialPurposesJson;
        // A translated file is used when loaded and must contain specialPurposes, otherwise
        // getJSONObject throws and parseAll stops at this step.
        if (translatedPurposes != null) {
            specialPurposesJson = translatedPurposes.getJSONObject("specialPurposes");
        } else specialPurposesJson = vendorListJson.getJSONObject("specialPurposes");

        Iterator<String> keys = specialPurposesJson.keys();
        List<IABSpecialPurpose> specialPurposes = new ArrayList<>();
        while (keys.hasNext()) {
            JSONObject obj = specialPurposesJson.getJSONObject(keys.next());
            IABSpecialPurpose specialPurpose = parseSpecialPurpose(obj);
            specialPurposes.add(specialPurpose);
        }

        Collections.sort(specialPurposes);
        return specialPurposes;

    }

    /**
     * A null language keeps the previous translatedPurposes, "en" clears it, and any other value
     * loads purposes-<language>. A JSONException is logged, and lists assigned by parseAll before
     * the failing step keep their new values.
     */
    public void loadTranslations() {
        String language = PrivacyConsentManager.getInstance().language;
        try {

            if (language != null) {
                if (!language.equals("en")) {
                    ConfigFileStore cfs = ConfigFileStore.getInstance();
                    ConfigFile tcFile = cfs.getFile("purposes-" + language);
                    translatedPurposes = new JSONObject(tcFile.getContent());
                } else {
                    translatedPurposes = null;
                }
            }

            parseAll();
        } catch (JSONException e) {
            Logger.getInstance().log("Is your offline translation file missing? : " + e.getMessage(), Log.ERROR);
        }
    }

    void loadVendors() {
        // Each call starts from a new list, so vendors from an earlier parse are dropped.
        vendors = new ArrayList<>();

        try {
            Gson objectMapper = new Gson();

            JSONObject vendorsJson = vendorListJson.getJSONObject("vendors");
            Iterator<String> keysVendors = vendorsJson.keys();
            List<String> tcfVendors = null;
            if (privacyJson != null) {
                tcfVendors = privacyJson.getInformation().getVendorList();
            }


            // With no configured vendor list every vendor is parsed; otherwise only keys present
            // in the configured list are parsed, compared as strings. Vendors with a deleted date
            // are skipped either way.
            if (tcfVendors == null || tcfVendors.isEmpty()) {
                while (keysVendors.hasNext()) {
                    String vendorKey = keysVendors.next();

                    IABVendor vendor = objectMapper.fromJson(vendorsJson.getString(vendorKey), IABVendor.class);
                    if (vendor.getDeletedDate() == null) vendors.add(vendor);
                }
            } else {
                while (keysVendors.hasNext()) {
                    String vendorKey = keysVendors.next();
                    if (tcfVendors.contains(vendorKey)) {

                        IABVendor vendor = objectMapper.fromJson(vendorsJson.getString(vendorKey), IABVendor.class);
                        if (vendor.getDeletedDate() == null) vendors.add(vendor);
                    }
                }
            }


            // Sorted by IABVendor natural order; on a JSONException the partly filled list stays,
            // unsorted.
            Collections.sort(vendors);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void loadPrivacy() {
        ConfigFileStore cfs = ConfigFileStore.getInstance();
        ConfigFile tcFile = cfs.getFile("privacy");

        String json = tcFile.getContent();

        // Convert JSON string back to object
        Gson objectMapper = new Gson();
        // Gson builds the default PrivacyJson; loadPrivacyTexts then swaps in per-language parts.
        privacyJson = objectMapper.fromJson(json, PrivacyJson.class);

        loadPrivacyTexts();

    }

    /**
     * Rereads the privacy file as a raw JSONObject to reach per-language keys. For language "de"
     * it reads texts_de, categories_de and vendors_de in that order, and each non-empty result
     * replaces the default. A missing key makes getString throw, so a missing texts_de also skips
     * categories and vendors; the exception is swallowed and defaults remain.
     */
    public void loadPrivacyTexts() {
        ConfigFileStore cfs = ConfigFileStore.getInstance();
        ConfigFile tcFile = cfs.getFile("privacy");

        String json = tcFile.getContent();

        String language = PrivacyConsentManager.getInstance().language;


        if (language != null) {
            Gson objectMapper = new Gson();
            try {
                JSONObject translationObj = new JSONObject(json);
                Texts loadedTexts = objectMapper.fromJson(translationObj.getString("texts_" + language), Texts.class);
                if (loadedTexts != null) {
                    privacyJson.setTexts(loadedTexts);
                }

                TCCustomCategory[] loadedCustom = objectMapper.fromJson(translationObj.getString("categories_" + language), TCCustomCategory[].class);
                if (loadedCustom != null && loadedCustom.length > 0) {
                    privacyJson.setCategories(Arrays.asList(loadedCustom));
                }

                TCCustomVendor[] loadedCustomVendor = objectMapper.fromJson(translationObj.getString("vendors_" + language), TCCustomVendor[].class);
                if (loadedCustomVendor != null && loadedCustomVendor.length > 0) {
                    privacyJson.setVendors(Arrays.asList(loadedCustomVendor));
                }
            } catch (JSONException e) {

            }

        }

    }

    /**
     * The file maps purpose id to vendor id to restriction type. Each restriction for a loaded
     * vendor is applied to that vendor and encoded into a per-purpose string, then the whole map
     * is saved through TcfConsentStorage. Example: purpose "1" with vendor 2 of type 0 stores
     * "10". Without the file nothing is saved.
     */
    void loadPublisherRestrictions() {
        ConfigFileStore cfs = ConfigFileStore.getInstance();
        ConfigFile tcFileCookies = cfs.getFile("TCIABPublisherRestrictions");

        JSONObject restMap;
        if (tcFileCookies != null) {
            try {
                JSONObject restrictionsFull = (new JSONObject(tcFileCookies.getContent())).getJSONObject("publisher");
                restMap = restrictionsFull.getJSONObject("restrictions");

                Iterator<String> iterator = restMap.keys();

                HashMap<String, String> restrictionMap = new HashMap<>();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    int purposeId = Integer.parseInt(key);
                    JSONObject valuePurposeRestriction = restMap.getJSONObject(key);

                    Iterator<String> vendorIt = valuePurposeRestriction.keys();
                    while (vendorIt.hasNext()) {
                        String vendorId = vendorIt.next();
                        int vendorIdInt = Integer.parseInt(vendorId);
                        // findVendor searches the loaded vendors, so this must run after
                        // loadVendors; vendors not in the list are ignored.
                        IABVendor vendor = findVendor(vendorIdInt);
                        if (vendor != null) {
                            int restrictionType = valuePurposeRestriction.getInt(vendorId);

                            vendor.applyPublisherRestriction(purposeId, restrictionType);

                            // Character.forDigit gives the digit character for 0 to 9 and the null
                            // character for values outside that range.
                            setRestrictionChar(restrictionMap, key, vendorIdInt, Character.forDigit(valuePurposeRestriction.getInt(vendorId), 10));
                        }

                    }
                }
                TcfConsentStorage.setPublisherRestrictions(context, restrictionMap);

            } catch (JSONException e) {
                Logger.getInstance().log("Error parsing publisher restrictions: " + e.getMessage(), Log.ERROR);
            }
        }


    }

    /**
     * Runs only when privacy JSON names a vendor list. It collects the ids used by the loaded
     * vendors and removes unused entries from purposes, special purposes, features and special
     * features. Both consent and legitimate-interest purposes count as used. Example: vendors
     * using purposes 1 and 3 leave only those two in purposes. allPurposes and dataCategories are
     * not touched.
     */
    void filterByVendors() {
        if (privacyJson != null) {
            List<String> tcfVendors = privacyJson.getInformation().getVendorList();

            if (tcfVendors != null && !tcfVendors.isEmpty()) {
                Set<Integer> usedPurposes = new HashSet<>();
                Set<Integer> usedSpecialPurposes = new HashSet<>();
                Set<Integer> usedFeatures = new HashSet<>();
                Set<Integer> usedSpecialFeatures = new HashSet<>();

                for (IABVendor vendor : vendors) {
                    usedPurposes.addAll(vendor.getComputedPurposes());
                    usedPurposes.addAll(vendor.getLegIntPurposes());

                    usedSpecialPurposes.addAll(vendor.getSpecialPurposes());

                    usedFeatures.addAll(vendor.getFeatures());

                    usedSpecialFeatures.addAll(vendor.getSpecialFeatures());
                }

                // remove unused purposes
                Iterator<IABPurpose> iter = purposes.iterator();

                while (iter.hasNext()) {
                    if (!usedPurposes.contains(iter.next().getId())) {
                        iter.remove();
                    }
                }

                //remove unused special purposes
                Iterator<IABSpecialPurpose> iterSP = specialPurposes.iterator();
                while (iterSP.hasNext()) {
                    if (!usedSpecialPurposes.contains(iterSP.next().getId())) {
                        iterSP.remove();
                    }
                }

                //remove unused features
                Iterator<IABFeature> iterF = features.iterator();
                while (iterF.hasNext()) {
                    if (!usedFeatures.contains(iterF.next().getId())) {
                        iterF.remove();
                    }
                }

                //remove unused special features
                Iterator<IABSpecialFeature> iterSF = specialFeatures.iterator();
                while (iterSF.hasNext()) {
                    if (!usedSpecialFeatures.contains(iterSF.next().getId())) {
                        iterSF.remove();
                    }
                }
            }
        }

    }

    /**
     * Returns null when privacy JSON never loaded; the same holds for getCustomVendors.
     */
    public List<TCCustomCategory> getCustomCategories() {
        if (privacyJson != null) {
            return privacyJson.getCustomCategories();
        }
        return null;
    }

    public List<TCCustomVendor> getCustomVendors() {
        if (privacyJson != null) {
            return privacyJson.getCustomVendors();
        }
        return null;
    }

    public List<IABDataCategory> getDataCategories() {
        return dataCategories;
    }

    List<IABFeature> getFeatures() {
        return features;
    }

    public List<GoogleVendor> getGoogleVendors() {
        return googleVendors;
    }

    public List<IABVendor> getVendors() {
        return vendors;
    }

    PrivacyJson getPrivacyJson() {
        return privacyJson;
    }

    List<IABPurpose> getPurposes() {
        return purposes;
    }

    List<IABSpecialFeature> getSpecialFeatures() {
        return specialFeatures;
    }

    List<IABSpecialPurpose> getSpecialPurposes() {
        return specialPurposes;
    }

    /**
     * Linear scan by id; returns null when the list is null or no vendor matches.
     */
    IABVendor findVendor(int vendorId) {

        if (vendors != null) {
            for (IABVendor vendor : vendors) {
                if (vendor.getId() == vendorId) {
                    return vendor;
                }
            }
        }

        return null;
    }

    IABDataCategory parseDataCategory(JSONObject dataCategoryJson) throws JSONException {
        Integer id;
        String name;
        String desc;

        if (dataCategoryJson.has("id")) {
            id = dataCategoryJson.getInt("id");
        } else id = null;

        if (dataCategoryJson.has("name")) {
            name = dataCategoryJson.getString("name");
        } else name = null;

        if (dataCategoryJson.has("description")) {
            desc = dataCategoryJson.getString("description");
        } else desc = null;

        return new IABDataCategory(id, name, desc);
    }

    IABFeature parseFeature(JSONObject purpose) throws JSONException {
        Integer id;
        if (purpose.has("id")) {
            id = purpose.getInt("id");
        } else id = null;
        String name;
        if (purpose.has("name")) {
            name = purpose.getString("name");
        } else name = null;
        String description;
        if (purpose.has("description")) {
            description = purpose.getString("description");
        } else description = null;
        String descriptionLegal;
        if (purpose.has("descriptionLegal")) {
            descriptionLegal = purpose.getString("descriptionLegal");
        } else descriptionLegal = null;
        JSONArray illustrations;
        if (purpose.has("illustrations")) {
            illustrations = (JSONArray) purpose.get("illustrations");
        } else illustrations = null;

        return new IABFeature(id, name, description, descriptionLegal, illustrations);

    }

    List<IABFeature> parseFeatures() throws JSONException {

        JSONObject featuresJson;
        if (translatedPurposes != null) {
            featuresJson = translatedPurposes.getJSONObject("features");
        } else featuresJson = vendorListJson.getJSONObject("features");
        Iterator<String> keys = featuresJson.keys();
        List<IABFeature> iabFeatures = new ArrayList<>();
        while (keys.hasNext()) {
            JSONObject obj = featuresJson.getJSONObject(keys.next());
            IABFeature feature = parseFeature(obj);
            iabFeatures.add(feature);
        }

        Collections.sort(iabFeatures);
        return iabFeatures;

    }

    void loadVendorListAndGoogle() {

        // Parses the vendor list and all derived lists first; Google vendors are loaded afterwards
        // and only when enabled.
        loadVendorListJson();

        if (PrivacyConsentManager.getInstance().isGoogleVendorsEnabled()) {
            loadGoogleVendors();
        }
    }

    void loadVendorListJson() {
        ConfigFileStore cfs = ConfigFileStore.getInstance();
        ConfigFile tcFile = cfs.getFile("vendor-list");


        try {
            vendorListJson = new JSONObject(tcFile.getContent());
            // The cast expects the field to parse as an integer.
            tcfPolicyVersion = (int) vendorListJson.get("tcfPolicyVersion");

            loadTranslations();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds allPurposes from the same source and in the same way as parseBasePurposes.
     */
    List<IABPurpose> parsePurposeList() throws JSONException {
        JSONObject purposesJson;
        if (translatedPurposes != null) {
            purposesJson = translatedPurposes.getJSONObject("purposes");
        } else purposesJson = vendorListJson.getJSONObject("purposes");
        Iterator<String> keys = purposesJson.keys();
        List<IABPurpose> purposes = new ArrayList<>();
        while (keys.hasNext()) {
            JSONObject obj = purposesJson.getJSONObject(keys.next());
            IABPurpose purpose = parsePurpose(obj);
            purposes.add(purpose);
        }

        Collections.sort(purposes);
        return purposes;

    }

    /**
     * The order matters. Purposes and features are parsed before vendors, vendors before
     * restrictions because findVendor needs them, and filtering comes last so it sees the final
     * vendor list.
     */
    void parseAll() throws JSONException {
        purposes = parseBasePurposes();

        specialPurposes = parseSpecialPurposes();

        features = parseFeatures();

        specialFeatures = parseSpecialFeatures();

        allPurposes = parsePurposeList();

        dataCategories = parseDataCategories();

        loadVendors();

        loadPublisherRestrictions();

        filterByVendors();

    }

    IABPurpose parsePurpose(JSONObject purpose) throws JSONException {
        Integer id;
        if (purpose.has("id")) {
            id = purpose.getInt("id");
        } else id = null;
        String name;
        if (purpose.has("name")) {
            name = purpose.getString("name");
        } else name = null;
        String description;
        if (purpose.has("description")) {
            description = purpose.getString("description");
        } else description = null;
        String descriptionLegal;
        if (purpose.has("descriptionLegal")) {
            descriptionLegal = purpose.getString("descriptionLegal");
        } else descriptionLegal = null;
        JSONArray illustrations;
        if (purpose.has("illustrations")) {
            illustrations = (JSONArray) purpose.get("illustrations");
        } else illustrations = null;

        return new IABPurpose(id, name, description, descriptionLegal, illustrations);

    }

    /**
     * Reads purposes from the translated file when loaded, else from the vendor list; the result
     * is what filterByVendors later trims.
     */
    List<IABPurpose> parseBasePurposes() throws JSONException {

        JSONObject purposesJson;
        if (translatedPurposes != null) {
            purposesJson = translatedPurposes.getJSONObject("purposes");
        } else purposesJson = vendorListJson.getJSONObject("purposes");
        Iterator<String> keys = purposesJson.keys();
        List<IABPurpose> purposes = new ArrayList<>();
        while (keys.hasNext()) {
            JSONObject obj = purposesJson.getJSONObject(keys.next());
            IABPurpose purpose = parsePurpose(obj);
            purposes.add(purpose);
        }

        Collections.sort(purposes);
        return purposes;

    }

    IABSpecialFeature parseSpecialFeature(JSONObject specialPurpose) throws JSONException {
        Integer id;
        if (specialPurpose.has("id")) {
            id = specialPurpose.getInt("id");
        } else id = null;
        String name;
        if (specialPurpose.has("name")) {
            name = specialPurpose.getString("name");
        } else name = null;
        String description;
        if (specialPurpose.has("description")) {
            description = specialPurpose.getString("description");
        } else description = null;
        String descriptionLegal;
        if (specialPurpose.has("descriptionLegal")) {
            descriptionLegal = specialPurpose.getString("descriptionLegal");
        } else descriptionLegal = null;
        JSONArray illustrations;
        if (specialPurpose.has("illustrations")) {
            illustrations = (JSONArray) specialPurpose.get("illustrations");
        } else illustrations = null;

        return new IABSpecialFeature(id, name, description, descriptionLegal, illustrations);

    }

    /**
     * Like the other list parsers, a translated file without specialFeatures throws and ends
     * parseAll, so data categories, vendors and restrictions are not refreshed.
     */
    List<IABSpecialFeature> parseSpecialFeatures() throws JSONException {

        JSONObject specialFeaturesJson;

        if (translatedPurposes != null) {
            specialFeaturesJson = translatedPurposes.getJSONObject("specialFeatures");
        } else specialFeaturesJson = vendorListJson.getJSONObject("specialFeatures");
        Iterator<String> keys = specialFeaturesJson.keys();
        List<IABSpecialFeature> iabSpecialFeatures = new ArrayList<>();
        while (keys.hasNext()) {
            JSONObject obj = specialFeaturesJson.getJSONObject(keys.next());
            IABSpecialFeature specialFeature = parseSpecialFeature(obj);
            iabSpecialFeatures.add(specialFeature);
        }

        Collections.sort(iabSpecialFeatures);
        return iabSpecialFeatures;

    }
}
