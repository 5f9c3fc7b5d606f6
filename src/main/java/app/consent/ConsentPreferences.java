/*
 * Reads consent decisions that ConsentPrefs stores as strings and turns them into a list of
 * categories or into booleans, by comparing each stored value with fixed text.
 */
package app.consent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import consent.ConsentPrefs;

public class ConsentPreferences {

    public static List<String> getSavedCategories(Context context) {
        String categories = ConsentPrefs.getString("SAVED_CATEGORIES", context);
        List<String> result = new ArrayList<>();

        // An empty SAVED_CATEGORIES value yields an empty list. Otherwise each semicolon-separated
        // name is itself used as a preference key.
        if(!categories.isEmpty()) {
            for(String category : categories.split(";")) {
                String status = ConsentPrefs.getString(category, context);

                // ConsentStatus.toString gives the numeric code, so a category counts only when
                // its stored value is "1" or "2". A stored "0" or "3" is left out.
                if(status.equals(ConsentStatus.TC_CONSENT_ACCEPTED.toString()) ||
                    status.equals(ConsentStatus.TC_CONSENT_MANDATORY.toString())) {
                    result.add(category);
                }
            }
        }

        return result;
    }


    public static boolean isCategoryEnabled(int cat, Context context) {

        return ConsentPrefs.getString("PRIVACY_CAT_" + cat, context).equals("1");
    }

    public static boolean isVendorEnabled(int ven, Context context) {
        return ConsentPrefs.getString("PRIVACY_VEN_" + ven, context).equals("1");
    }

    public static boolean shouldDisplayPrivacyCenter(Context context) {
        String display = ConsentPrefs.getString("TCShouldDisplayPrivacyCenter", context);

        // An empty stored flag counts as display, so only a stored value other than "1" hides the
        // privacy center.
        return display.isEmpty()
                || display.equals("1");
    }
}
