/*
 * Two title values, MR and MRS, plus a Kotlin EnumEntries list of them built once from values().
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Title {
    MR,
    MRS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<Title> getEntries() {
        return $ENTRIES;
    }
}
