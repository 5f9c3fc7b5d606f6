/*
 * A list row that shows a section title, identified by view type 0.
 */
package com.zentatix.lib.consent.models.ui;

/**
 * A section title.
 */
public class TCHeaderElement extends TCSettingsViewElement {

    private final String name;

    public TCHeaderElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getViewType() {
        // 0 is the header code in TCSettingsViewElement's view type table, and the adapter chooses
        // the header layout from it.
        return 0;
    }
}
