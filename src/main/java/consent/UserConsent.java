/*
 * Keeps one process-wide record of a user's consent decisions and turns it into a JSONObject for
 * the consent service. load fills the category and vendor maps from a flat key/value map, sorting
 * each entry by its key prefix. toJson then builds the document. It copies the scalar string
 * fields, then reduces the maps to a list of consented categories, a list of refused vendors or
 * the word "ALL", and a nested object of custom purposes. The maps are ConcurrentHashMaps, so load
 * and toJson can run on different threads without a ConcurrentModificationException.
 */
package consent;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/* Class containing related User attributes required by the consent service*/
public class UserConsent extends BaseDocumentFragment {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile UserConsent instance;

    public String cmpId, cmpVersion, consentScreen, consentLanguage, vendorListVersion, policyVersion,
            publisherCountry, publisherId, gdprAppliesFlag;

    public String purposeConsents, legitimateInterests, specialFeatures, vendorConsents;

    public String sdkId, anonymousId;

    ConcurrentHashMap<String, String> categories = new ConcurrentHashMap<>(); //keys starting with PRIVACY_CAT_ or PRIVACY_FEAT_
    ConcurrentHashMap<String, String> vendors = new ConcurrentHashMap<>();//keys starting with PRIVACY_VEN_ or acm_
    ConcurrentHashMap<String, String> customPurposes = new ConcurrentHashMap<>();

    /*private to prevent other classes from instantiating.*/
    private UserConsent() {
        // Both ids come from the same placeholder, so they start with the same resolved value.
        sdkId = PlaceholderResolver.getInstance().resolve("#TC_SDK_ID#");
        anonymousId = PlaceholderResolver.getInstance().resolve("#TC_SDK_ID#");
    }

    /* A getInstance function which provides a  threadsafe object for interaction.*/
    public static UserConsent getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two racing threads from each building one.
        if (instance == null) {
            synchronized (UserConsent.class) {
                if (instance == null) {
                    instance = new UserConsent();
                }
            }
        }
        return instance;
    }

    /** Creates a JSONObject from the attributes. */
    public JSONObject toJson() {
        // Starts from the attributes supplied by the base fragment, so the fields put below
        // override any attribute with the same key.
        JSONObject json = new JSONObject(getAttributes());

        try {
            //Only attributes that are not null or empty will be added to the JSONObject
            JsonUtils.putString(DEFS.CMP_ID, cmpId, json);
            JsonUtils.putString(DEFS.CMP_VERSION, cmpVersion, json);
            JsonUtils.putString(DEFS.CONSENT_SCREEN, consentScreen, json);
            JsonUtils.putString(DEFS.CONSENT_LANGUAGE, consentLanguage, json);
            JsonUtils.putString(DEFS.VENDOR_LIST_VERSION, vendorListVersion, json);
            JsonUtils.putString(DEFS.POLICY_VERSION, policyVersion, json);
            JsonUtils.putString(DEFS.PUBLISHER_COUNTRY, publisherCountry, json);
            JsonUtils.putString(DEFS.PURPOSE_CONSENTS, purposeConsents, json);
            JsonUtils.putString(DEFS.LEGITIMATE_INTERESTS, legitimateInterests, json);
            JsonUtils.putString(DEFS.SPECIAL_FEATURES, specialFeatures, json);
            JsonUtils.putString(DEFS.VENDOR_CONSENTS, vendorConsents, json);
            JsonUtils.putString(DEFS.PUBLISHER_ID, publisherId, json);
            JsonUtils.putString(DEFS.GDPR_APPLIES_FLAG, gdprAppliesFlag, json);
            // Written under a literal key rather than a DEFS constant; skipped when the resolved
            // id is null or empty.
            JsonUtils.putString("consistent_anonymous_id", anonymousId, json);

            //Categories whose value is not "0", without their prefix
            if(categories.size() > 0){
                // A category counts as consented for any value except "0". For example,
                // PRIVACY_CAT_3="1" adds "3" and PRIVACY_FEAT_2="0" adds nothing. The prefix is
                // removed wherever it appears in the key.
                JSONArray consented_categories = new JSONArray();
                for (String category: categories.keySet()){
                    String consent = categories.get(category);
                    if(consent!=null && !consent.equals("0")){
                        consented_categories.put(category.replace("PRIVACY_CAT_", "").replace("PRIVACY_FEAT_", ""));
                    }
                }
                json.put(DEFS.CONSENTED_CATEGORIES, consented_categories);
            }
            //Vendors whose value is "0", or "ALL" when every vendor has this value
            if(vendors.size() > 0){
                JSONArray vendorArray = new JSONArray();
                // Stays true only while every vendor value read is "0". With PRIVACY_VEN_1="0" and
                // PRIVACY_VEN_2="1" the output is ["1"]; with both "0" it is "ALL".
                boolean addedAll = true;
                for(String vendor_name : vendors.keySet()){
                    String consent = vendors.get(vendor_name);
                    if(consent!=null){
                        if (consent.equals("0")){
                            vendorArray.put(vendor_name.replace("PRIVACY_VEN_", "").replace("acm_", ""));
                         } else {
                            addedAll = false;
                        }
                    }
                }

                // If no vendor has "0" the array stays empty and the vendors key is left out
                // entirely.
                if (addedAll) {
                    json.put(DEFS.VENDORS, "ALL");
                } else if(vendorArray.length() > 0){
                    json.put(DEFS.VENDORS, vendorArray);
                }
            }
            //Add to json custom purposes
            if(customPurposes.size() > 0){
                // Values are copied unchanged under their original keys; entries removed during
                // iteration are skipped by the null check.
                JSONObject customPurposesJSON = new JSONObject();
                for(String purpose : customPurposes.keySet()){
                    String value = customPurposes.get(purpose);
                    if(value!=null) customPurposesJSON.put(purpose, value);
                }
                json.put(DEFS.CUSTOM_PURPOSES, customPurposesJSON);
            }

        } catch (Exception e) {
            // Any failure is only logged, so the caller gets the fields put before the error
            // rather than an exception.
            Logger.getInstance().log("Error converting TCUser to JSON: "+e.getLocalizedMessage(), Log.ERROR);
        }
        return json;
    }

    /* Clears vendor and category decisions in UserConsent*/
    public void clear(){
        categories.clear();
        vendors.clear();
        customPurposes.clear();
    }

    /*Loads the category and vendor decisions from the given map */
    public void load(Map<String, String> consentMap) {
        // Clearing first means a key missing from the new map no longer carries an earlier
        // decision.
        clear();
        for(String key : consentMap.keySet()){
            String value = consentMap.get(key);
            if(value==null) continue;
            // Keys matching none of the four prefixes are dropped.
            if(key.startsWith("PRIVACY_CAT_")||
                    key.startsWith("PRIVACY_FEAT_")){
                categories.put(key, value);
            } else if(key.startsWith("PRIVACY_VEN_")||
                    key.startsWith("acm_")){
                vendors.put(key, value);
            }
        }
    }
}
