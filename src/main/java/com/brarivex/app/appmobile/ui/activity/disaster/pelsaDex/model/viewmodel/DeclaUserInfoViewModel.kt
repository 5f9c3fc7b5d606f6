/*
 * Looks up the communes for a postal code and reports failures as one-shot UI events.
 * readUserCommune first gets a value from fetchDeclaCsrf and caches it in commune. It then passes
 * that value with the postal code to getUserCommune. A successful result is published through the
 * communes LiveData, and failures are sent through eventChannel, which the UI collects via events.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.disaster.message.ResultStatus
import app.disaster.repository.CommuneRepository
import app.repository.fetchDeclaCsrf
import app.repository.getUserCommune
import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.out.DeclareCommune
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DeclaUserInfoViewModel(val declaUserInfoRepository: CommuneRepository) : ViewModel() {
    /**
     * Cached result of fetchDeclaCsrf. It stays null or empty until a fetch returns something, so
     * a failed fetch is retried on the next readUserCommune call.
     */
    var commune: String? = null

    companion object {}

    sealed class UiEvent {
        data class ShowErrorNotification(val error: NetworkError) : UiEvent()
    }

    /**
     * A default rendezvous channel: each send suspends until the UI collects it. receiveAsFlow
     * hands each event to a single collector, and a received event is not delivered again.
     */
    private val eventChannel = Channel<UiEvent>()
    val events = eventChannel.receiveAsFlow()

    private suspend fun sendNetworkError() {
        eventChannel.send(
            UiEvent.ShowErrorNotification(NetworkError("Network error, can't get crsf token", 520))
        )
    }

    val communes = MutableLiveData<List<DeclareCommune>>()

    fun readUserCommune(wsSinistre: WSSinistre, codePostale: String) {
        // Runs on the main dispatcher because communes.value may only be set from the main thread;
        // the repository calls suspend rather than block.
        viewModelScope.launch (Dispatchers.Main){
            // read from server
            if(commune.isNullOrEmpty()) {
                commune = declaUserInfoRepository.fetchDeclaCsrf(wsSinistre)
            }
            // Checked again after the fetch, so an empty result sends the fixed network error
            // instead of calling getUserCommune.
            if(commune.isNullOrEmpty()) {
                sendNetworkError()
            }else {
                val response = declaUserInfoRepository.getUserCommune(wsSinistre, commune!!, codePostale)
                // Statuses other than SUCCESS and ERROR are ignored, leaving communes unchanged
                // and sending no event.
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        Log.d("DeclaUserInfoViewModel", "readUserCommune success")
                        // A SUCCESS with null data is still reported to the UI as an error, using
                        // response.error.
                        if (response.data == null) {
                            eventChannel.send(UiEvent.ShowErrorNotification(response.error))
                        } else {
                            communes.value = response.data
                        }
                    }

                    ResultStatus.ERROR -> {
                        eventChannel.send(UiEvent.ShowErrorNotification(response.error))
                        Log.e(
                            "DeclaUserInfoViewModel",
                            "readUserCommune error " + response.error.code + ", mes:" + response.error.message
                        )
                    }

                    else -> {}
                }
            }
        }
    }
}
