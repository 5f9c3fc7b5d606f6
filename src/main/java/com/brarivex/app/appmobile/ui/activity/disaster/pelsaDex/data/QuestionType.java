/*
 * Lists eight kinds of question and keeps a Kotlin EnumEntries list of them, built once from
 * values() in declaration order.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum QuestionType {
    SINGLE_CHOICE,
    MULTIPLE_CHOICE,
    TEXT,
    CONTACT,
    CALENDAR,
    UPLOAD,
    PHONE,
    MAIL;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<QuestionType> getEntries() {
        return $ENTRIES;
    }
}
