/*
 * Suspends until the model's navigationRepository finishes loadNavigation, then returns that
 * Navigation unchanged.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel

import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.Navigation

internal suspend fun fetchNavigationCoroutine(model: PelsaDexViewModel) : Navigation {
    return model.navigationRepository.loadNavigation()
}
