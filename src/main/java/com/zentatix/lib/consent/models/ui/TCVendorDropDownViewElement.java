package com.zentatix.lib.consent.models.ui;

import com.zentatix.lib.consent.models.json.privacy.TCVendor;

/**
 * The details row shown under an expanded vendor.
 */
public class TCVendorDropDownViewElement extends TCSettingsViewElement {

    public final TCVendor vendor;

    public TCVendorDropDownViewElement(TCVendor vendor) {
        this.vendor = vendor;
    }

    @Override
    public int getViewType() {
        return 6;
    }
}
