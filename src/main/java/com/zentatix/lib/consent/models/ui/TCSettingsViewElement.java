package com.zentatix.lib.consent.models.ui;

/**
 * An element of a privacy screen's list: a header, a label, a consent category or a vendor.
 */
public abstract class TCSettingsViewElement {

    /**
     * 0 header, 1 consent category, 2 label, 3 IAB vendor, 4 custom vendor, 5 Google vendor.
     */
    public abstract int getViewType();
}
