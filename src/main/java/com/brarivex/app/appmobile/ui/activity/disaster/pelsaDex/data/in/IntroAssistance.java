/*
 * Four assistance introduction cases, also offered as a Kotlin EnumEntries list that is built once
 * from values() in declaration order.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IntroAssistance {
    FUITE,
    EFFRACTION,
    OCCUPATION,
    VITRES;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<IntroAssistance> getEntries() {
        return $ENTRIES;
    }
}
