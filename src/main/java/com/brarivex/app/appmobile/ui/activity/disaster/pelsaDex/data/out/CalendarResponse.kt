/*
 * Answers a calendar question with a date string and nullable start and end hours, passing id and
 * a fixed CALENDAR type to DeclaResponse.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

data class CalendarResponse(
    override val id: String,
    val date: String,
    val startingHour: Int?,
    val endingHour: Int?
) : DeclaResponse(id, QuestionType.CALENDAR)
