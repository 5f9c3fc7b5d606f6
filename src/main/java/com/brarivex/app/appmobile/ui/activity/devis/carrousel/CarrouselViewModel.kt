/*
 * Holds the commercial carousel content for a screen and exposes it as read-only LiveData, with
 * loading and error flags. loadData fetches the content for the current client through the
 * repository in viewModelScope. publishRebond lets a caller push content directly. Both write the
 * same _rebond, so the last write wins.
 */
package com.brarivex.app.appmobile.ui.activity.devis.carrousel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.carrousel.RebondCommercial
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.repository.RebondRepository
import app.util.DataState

class CarrouselViewModel constructor(
    private val carrouselRepository: RebondRepository
) : ViewModel() {
    private val _rebond = MutableLiveData<RebondCommercial>()
    private val _loading = MutableLiveData<Boolean>()
    private val _error = MutableLiveData<Boolean>()

    val error: LiveData<Boolean>
        get() = _error

    val rebond: LiveData<RebondCommercial>
        get() = _rebond

    val loading: LiveData<Boolean>
        get() = _loading

    fun publishRebond(rebond: RebondCommercial) {
        _rebond.value = rebond
    }

    fun loadData() {
        viewModelScope.launch {
            _loading.value = true
            // Suspends the coroutine until the repository, handed its continuation, delivers a
            // DataState. A LOADING result leaves the loading flag on, SUCCESS replaces the
            // content, and ERROR raises the error flag, which nothing here sets back to false.
            val request = suspendCoroutineUninterceptedOrReturn<DataState<RebondCommercial>> { carrouselRepository.loadCarousel(MaafApp.getClientNumber(), it) }
            when (request.status) {
                DataState.Status.SUCCESS -> {
                    _rebond.value = request.data
                    _loading.value = false
                }
                DataState.Status.LOADING -> _loading.value = true
                DataState.Status.ERROR -> {
                    _error.value = true
                    _loading.value = false
                }
            }
        }
    }
}
