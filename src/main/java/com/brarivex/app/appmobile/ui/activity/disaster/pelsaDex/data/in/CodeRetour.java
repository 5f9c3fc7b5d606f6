/*
 * Three return codes, OK, KO and KO_VERSION, also exposed as a Kotlin EnumEntries list built once
 * from values().
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CodeRetour {
    OK,
    KO,
    KO_VERSION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CodeRetour> getEntries() {
        return $ENTRIES;
    }
}
