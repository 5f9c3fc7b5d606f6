/*
 * Declares two constants. getEntries hands out ENTRIES, a single list made once from values(), so
 * its order matches the declaration order.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TypeCommunication {
    MAAF,
    PARTENAIRE_MAAF;

    public static EnumEntries<TypeCommunication> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<TypeCommunication> ENTRIES = EnumEntriesKt.enumEntries(values());
}
