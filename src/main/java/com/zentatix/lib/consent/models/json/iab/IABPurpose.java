/*
 * A purpose category reporting type 0, which IABVendor.containsCategory finds in either the
 * computed consent purposes or the legitimate-interest purposes.
 */
package com.zentatix.lib.consent.models.json.iab;

import org.json.JSONArray;

/**
 * A purpose of the IAB vendor list.
 */
public class IABPurpose extends TCCategory {

    public IABPurpose(Integer id, String name, String description, String descriptionLegal, JSONArray illustrations) {
        super(id, name, description, descriptionLegal, illustrations);
    }

    @Override
    public int getCategoryType() {
        return 0;
    }
}
