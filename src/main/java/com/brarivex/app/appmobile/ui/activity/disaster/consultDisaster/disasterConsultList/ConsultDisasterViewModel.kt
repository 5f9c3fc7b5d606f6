/*
 * Loads the claims list for a screen and reports failures as one-off events. requestNewSinistres
 * runs in viewModelScope: it first obtains a CSRF token, then requests the list with it. A
 * successful list goes into sinistres, while any error or missing token goes into events. messages
 * mirrors the repository's flow as LiveData.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultList

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.disaster.message.ResultStatus
import app.disaster.message.AppHelpersKt.trackPageView
import app.repository.fetchCsrf
import app.repository.fetchSinistresList
import app.repository.DisasterRepository
import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError
import com.brarivex.app.appmobile.data.model.disaster.rechercheSinistresClient.out.SinistreNew
import com.brarivex.app.appmobile.data.model.supervision.`in`.SupervisionMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ConsultDisasterViewModel (val repository: DisasterRepository) : ViewModel() {

    /**
     * With no replay, an error emitted while nothing collects events is dropped rather than
     * delivered later.
     */
    private val eventFlow = MutableSharedFlow<UiEvent>()
    val events = eventFlow.asSharedFlow()

    val sinistres = MutableLiveData<List<SinistreNew>>()
    val messages = repository.messages.asLiveData()

    sealed class UiEvent {
        data class ShowErrorNotification(val error: NetworkError) : UiEvent()
    }

    var loaded = true
        private set

    fun requestNewSinistres(wsSinistre: WSSinistre) {
        viewModelScope.launch {
            // The claims list can only be requested with a valid CSRF token
            val crsf = repository.fetchCsrf(wsSinistre)
            // A null or empty token counts as failure, and the list request is then skipped.
            if(crsf != null && crsf.isNotEmpty()){
                val result = repository.fetchSinistresList(wsSinistre, crsf)
                // Statuses other than SUCCESS and ERROR leave both sinistres and events untouched.
                when(result.status) {
                    ResultStatus.SUCCESS -> {
                        trackPageView("", "liste_sinistres")
                        // viewModelScope runs on the main dispatcher, so setting value directly
                        // here is allowed.
                        sinistres.value = result.data
                    }
                    ResultStatus.ERROR -> {
                        eventFlow.emit(UiEvent.ShowErrorNotification(result.error))
                        Log.e("DisasterViewModel", "requestNewSinistres error ${result.error.code}, reason : ${result.error.message}")
                    }
                    else -> {}
                }
            } else {
                // A token failure reaches the UI as a NetworkError with code 520, through the same
                // event type as list errors.
                eventFlow.emit(UiEvent.ShowErrorNotification(NetworkError("Can't get crsf token", 520)))
            }
        }
    }

    companion object
}
