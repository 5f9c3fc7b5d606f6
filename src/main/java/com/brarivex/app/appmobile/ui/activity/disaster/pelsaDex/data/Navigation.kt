/*
 * Groups the chapter list, string-to-string tag properties, and separate summary, end and error
 * chapters into one navigation definition.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data

import androidx.annotation.Keep
import java.util.HashMap

@Keep
data class Navigation(
    val chapters: List<Chapter>,
    val tagProperties: HashMap<String, String>,
    val summaryChapter: Chapter,
    val endChapter: Chapter,
    val errorChapter: Chapter
)
