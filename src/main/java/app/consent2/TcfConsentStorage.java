/*
 * Stores and reads IAB TCF consent values as preferences through ConsentPrefs, each under a fixed
 * key and always with the same boolean flag. initDefaults seeds fixed values, and the public
 * setters write individual fields such as purpose and vendor strings. cleanUp deletes every
 * publisher restriction key so that a following setPublisherRestrictions call leaves only the
 * current set. clearAll and clearAddtlConsent remove stored values again.
 */
package app.consent2;

import android.content.Context;
import android.util.Log;

import java.util.Map;

import consent.ConsentPrefs;

public class TcfConsentStorage {


    public static String getAddtlConsent(Context context) {
        return ConsentPrefs.getString("IABTCF_AddtlConsent", true, context);
    }

    public static String getTcString(Context context) {
        return ConsentPrefs.getString("IABTCF_TCString", true, context);
    }

    public static void clearAddtlConsent(Context context) {
        ConsentPrefs.remove("IABTCF_AddtlConsent", true, context);
    }

    /**
     * Removes the listed keys only. The TC string and the publisher restriction keys stay stored,
     * and so does the additional consent string, which clearAddtlConsent removes on its own.
     */
    public static void clearAll(Context context) {
      ConsentPrefs.remove("TCTCF_CreatedDate", true, context);
        ConsentPrefs.remove("IABTCF_SpecialFeaturesOptIns", true, context);
        ConsentPrefs.remove("IABTCF_PurposeConsents", true, context);
        ConsentPrefs.remove("IABTCF_PurposeLegitimateInterests", true, context);
        ConsentPrefs.remove("IABTCF_VendorLegitimateInterests", true, context);
        ConsentPrefs.remove("IABTCF_VendorConsents", true, context);
        ConsentPrefs.remove("IABTCF_PurposeOneTreatment", true, context);
        ConsentPrefs.remove("IABTCF_PublisherCC", true, context);
        ConsentPrefs.remove("IABTCF_gdprApplies", true, context);
        ConsentPrefs.remove("IABTCF_UseNonStandardStacks", true, context);
        ConsentPrefs.remove("IABTCF_PolicyVersion", true, context);
        ConsentPrefs.remove("IABTCF_CmpSdkID", true, context);
        ConsentPrefs.remove("IABTCF_CmpSdkVersion", true, context);
    }

    /**
     * Removes the publisher restriction keys of an earlier vendor list, before the list is read
     * again and stores the current ones.
     */
    public static void cleanUp(Context context) {
        // The prefix match catches each key written by setPublisherRestrictions, such as
        // "IABTCF_PublisherRestrictions3" for key "3", whatever suffix was used.
        for (String key : ConsentPrefs.getPreferences(true, context).getAll().keySet()) {
            if (key.startsWith("IABTCF_PublisherRestrictions")) {
                ConsentPrefs.remove(key, true, context);
            }
        }
    }

    public static void setTcString(Context context, String tcString) {
        ConsentPrefs.putString("IABTCF_TCString", tcString, true, context);
    }

    public static void setAddtlConsent(Context context, String addtlConsent) {
        ConsentPrefs.putString("IABTCF_AddtlConsent", addtlConsent, true, context);
    }

    /**
     * Writes CMP SDK ID 90, gdprApplies 1, publisher country code "AA", and 0 for purpose one
     * treatment and non-standard stacks. The CMP SDK version and policy version are not set here
     * and must come from their own setters.
     */
    public static void initDefaults(Context context) {
        ConsentPrefs.putInt("IABTCF_CmpSdkID", 90, true, context);
        setSubjectToGdpr(context, 1);
        setPublisherCc(context, "AA");
        setPurposeOneTreatment(context, 0);
        setUseNonStandardStacks(context, 0);
    }

    public static void setCmpSdkVersion(Context context, int cmpSdkVersion) {
        ConsentPrefs.putInt("IABTCF_CmpSdkVersion", cmpSdkVersion, true, context);
    }

    /**
     * Zero is stored as an empty string rather than "0". Any other value is stored as its decimal
     * text, so 1500 becomes "1500".
     */
    public static void setCreatedDate(Context context, long createdDate) {
        if (createdDate == 0) {
            ConsentPrefs.putString("TCTCF_CreatedDate", "", true, context);
        } else {
            ConsentPrefs.putString("TCTCF_CreatedDate", createdDate + "", true, context);
        }
    }

    /**
     * Private, so the value is written only by initDefaults, which always passes 0.
     */
    private static void setUseNonStandardStacks(Context context, int useNonStandardStacks) {
        ConsentPrefs.putInt("IABTCF_UseNonStandardStacks", useNonStandardStacks, true, context);
    }

    public static void setPolicyVersion(Context context, int policyVersion) {
        ConsentPrefs.putInt("IABTCF_PolicyVersion", policyVersion, true, context);
    }

    public static void setPublisherCc(Context context, String publisherCc) {
        ConsentPrefs.putString("IABTCF_PublisherCC", publisherCc, true, context);
    }

    /**
     * Each map key becomes the suffix of the stored key, so key "2" with value "01" stores "01"
     * under "IABTCF_PublisherRestrictions2". Entries with a null value are skipped, which leaves
     * any earlier value under that key in place unless cleanUp ran first.
     */
    public static void setPublisherRestrictions(Context context, Map<String, String> results) {
        for (String key : results.keySet()) {
            String value = results.get(key);
            if (value != null) {
                ConsentPrefs.putString("IABTCF_PublisherRestrictions" + key, value, true, context);
            }
        }
    }

    public static void setPurposeConsents(Context context, String purposeConsents) {
        ConsentPrefs.putString("IABTCF_PurposeConsents", purposeConsents, true, context);
    }

    public static void setPurposeLegitimateInterests(Context context, String purposeLegitimateInterests) {
        ConsentPrefs.putString("IABTCF_PurposeLegitimateInterests", purposeLegitimateInterests, true, context);
    }

    /**
     * Private and written only from initDefaults, always with 0.
     */
    private static void setPurposeOneTreatment(Context context, int purposeOneTreatment) {
        ConsentPrefs.putInt("IABTCF_PurposeOneTreatment", purposeOneTreatment, true, context);
    }

    public static void setSpecialFeaturesOptIns(Context context, String specialFeaturesOptIns) {
        ConsentPrefs.putString("IABTCF_SpecialFeaturesOptIns", specialFeaturesOptIns, true, context);
    }

    /**
     * Only -1, 0 and 1 are stored. Any other number is logged as an error and nothing is written,
     * so the previously stored value stays.
     */
    public static void setSubjectToGdpr(Context context, int subjectToGdpr) {
        if (subjectToGdpr == -1 || subjectToGdpr == 1 || subjectToGdpr == 0) {
            ConsentPrefs.putInt("IABTCF_gdprApplies", subjectToGdpr, true, context);
        } else {
            Log.e("TCCMPStorage", "Error setting subjectToGDPR. It should be either -1 for unset, 0 for not subject or 1 for subject to GDPR");
        }
    }

    public static void setVendorConsents(Context context, String vendorConsents) {
        ConsentPrefs.putString("IABTCF_VendorConsents", vendorConsents, true, context);
    }

    public static void setVendorLegitimateInterests(Context context, String vendorLegitimateInterests) {
        ConsentPrefs.putString("IABTCF_VendorLegitimateInterests", vendorLegitimateInterests, true, context);
    }
}
