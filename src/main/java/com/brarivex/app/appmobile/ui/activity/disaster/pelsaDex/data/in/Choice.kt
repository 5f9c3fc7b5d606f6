/*
 * Serializable option made of a choiceId, a Label title, and an optional icon and help.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`

import java.io.Serializable

data class Choice(
    val choiceId: String,
    val icon: String?,
    val title: Label,
    val help: Label?,
): Serializable
