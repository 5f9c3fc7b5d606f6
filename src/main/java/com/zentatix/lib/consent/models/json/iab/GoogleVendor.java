package com.zentatix.lib.consent.models.json.iab;

import com.zentatix.lib.consent.models.json.privacy.TCVendor;

import java.util.List;

/**
 * A vendor of the Google additional-consent list.
 */
public class GoogleVendor extends TCVendor {

    private List<String> domains;

    public List<String> getDomains() {
        return domains;
    }

    /**
     * 5: a Google vendor row.
     */
    @Override
    public int getViewType() {
        return 5;
    }
}
