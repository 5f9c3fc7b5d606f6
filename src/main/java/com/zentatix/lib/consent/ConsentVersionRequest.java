/*
 * Fetches a version-information config through ConfigFile and decides whether stored consent must
 * be redone. needsUpdate compares the category and subcategory IDs of the old and new payloads. It
 * also reads the resetSave and significantChanges flags from the new payload's "information"
 * object. If any of these triggers, it notifies ConsentEngine with the configId and both flags and
 * returns true.
 */
package com.zentatix.lib.consent;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import consent.ConfigFile;
import consent.ConsentEngine;

public class ConsentVersionRequest extends ConfigFile {
    ConsentVersionRequest(int profileId, int sessionId, String baseUrl, Context context) {
        // Defaults to the "information/version" local path with no config prefix.
        this(profileId, sessionId, baseUrl, "information/version", null, context);
    }

    ConsentVersionRequest(int profileId, int sessionId, String baseUrl, String localPath, String configPrefix, Context context) {
        super(profileId, sessionId, baseUrl, localPath, configPrefix, context);
    }

    @Override
    public boolean needsUpdate(String oldPayload, String newPayload) {

        boolean reset;
        boolean significantChange;

        reset = isResetSave(newPayload);
        significantChange = isSignificantChange(newPayload);

        // No notification is sent when nothing triggers.
        if (!categoriesChanged(oldPayload, newPayload) && !reset && !significantChange) {
            return false;
        }

        ConsentEngine.getInstance().onConsentChanged(configId, reset, significantChange);
        return true;

    }

    /**
     * Flattens top-level IDs and one level of subcategory IDs in document order. A payload without
     * "categories" yields an empty list, and an entry missing "ID" throws JSONException.
     */
    ArrayList<Integer> collectCategoryIds(JSONObject json) throws JSONException {
        ArrayList<Integer> ids = new ArrayList<>();
        if (json.has("categories")) {
            JSONArray categories = json.getJSONArray("categories");
            for (int i=0; i<categories.length(); i++) {
                JSONObject cat = categories.getJSONObject(i);
                ids.add(cat.getInt("ID"));
                if (cat.has("subcategories")) {
                    JSONArray subcategories = cat.getJSONArray("subcategories");
                    for (int j = 0; j < subcategories.length(); j++) {
                        ids.add(subcategories.getJSONObject(j).getInt("ID"));
                    }
                }
            }
        }

        return ids;
    }

    Boolean categoriesChanged(String oldPayload, String newPayload) {
        try {
            JSONObject oldJson = new JSONObject(oldPayload);
            JSONObject newJson = new JSONObject(newPayload);
            ArrayList<Integer> oldIds = collectCategoryIds(oldJson);
            ArrayList<Integer> newIds = collectCategoryIds(newJson);

            // Changed if the sizes differ or any old ID is absent from the new list. Old [1,2,3]
            // and new [1,2,4] leave [3] after removeAll, so this is a change. Old [1,1,2] and new
            // [1,2,2] match in size and leave nothing, so this is no change.
            Boolean hasStrElements = oldIds.size() != newIds.size();

            oldIds.removeAll(newIds);

            if (hasStrElements || oldIds.size() > 0) {
                return true;
            }
        } catch (JSONException e) {
            // A payload that cannot be parsed counts as changed.
            return true;
        }

        return false;
    }

    boolean isResetSave(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            JSONObject info = json.getJSONObject("information");
            String value = info.getString("resetSave");

            return value != null ? parseBoolean(value): false;
        } catch (JSONException e) {
            return false;
        }
    }

    boolean isSignificantChange(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            JSONObject info = json.getJSONObject("information");
            String value = info.getString("significantChanges");

            return parseBoolean(value);
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean parseBoolean(String value) {
        // Locale.ROOT keeps lowercasing independent of the device locale. Only "true", "yes" or
        // "1", in any case, count as true.
        String str = value.toLowerCase(Locale.ROOT);
        return str.equals("true") || str.equals("yes") || str.equals("1");
    }

}
