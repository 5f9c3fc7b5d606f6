/*
 * Declares two constants. getEntries returns ENTRIES, built once from values(), so callers share
 * one list in declaration order instead of getting a fresh array each time.
 */
package com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CanalEchange {
    ADRESSE_MAIL,
    TEL_MOBILE;

    public static EnumEntries<CanalEchange> getEntries() {
        return ENTRIES;
    }

    private static final EnumEntries<CanalEchange> ENTRIES = EnumEntriesKt.enumEntries(values());
}
