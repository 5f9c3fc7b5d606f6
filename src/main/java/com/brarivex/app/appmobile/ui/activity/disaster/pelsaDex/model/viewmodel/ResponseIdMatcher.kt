/*
 * Predicate matching any DeclaResponse whose id equals that of the response given at construction,
 * for example when replacing or removing entries.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DeclaResponse

internal class ResponseIdMatcher (private val response: DeclaResponse) : (DeclaResponse) -> Boolean {
    override fun invoke(it: DeclaResponse): Boolean {
        return it.id == response.id
    }
}
