/*
 * Predicate matching any Condition whose key equals the key given at construction, for use with
 * calls such as filter or first.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Condition

internal class ConditionKeyMatcher (private val key: String) : (Condition) -> Boolean {
    override fun invoke(condition: Condition): Boolean {
        return condition.key==key
    }
}
