/*
 * Declares ACCORD and REFUS. getEntries returns one list in declaration order, built once from
 * values() when the class loads.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Decision {
    ACCORD,
    REFUS;

    public static EnumEntries<Decision> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<Decision> ENTRIES = EnumEntriesKt.enumEntries(values());
}
