/*
 * Three advisor-contact states, with a Kotlin EnumEntries list of the constants built once from
 * values() in declaration order.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.in;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContactConseiller {
    CLOS_TEMPETE,
    CLOS_FUITE,
    EN_COURS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ContactConseiller> getEntries() {
        return $ENTRIES;
    }
}
