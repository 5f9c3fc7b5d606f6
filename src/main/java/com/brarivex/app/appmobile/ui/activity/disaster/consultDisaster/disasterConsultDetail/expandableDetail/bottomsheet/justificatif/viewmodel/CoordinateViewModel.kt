/*
 * Backs a claim's coordinates bottom sheet: it uploads the "COORDONNEES" justificatif to the
 * document service, loads the insurance companies, and looks up communes by client number and
 * postal code. The public sendCoordinate builds a one-item request and launches the private
 * suspend overload. That overload gets a CSRF token, calls sendDocumentsGed and turns the result
 * into a UiEvent pushed through a channel. The cached token is shared by the upload path and
 * getListAssurances, so whichever runs first fetches it and the other reuses it. getCommunes maps
 * the repository's LiveData states into one-shot DataState events.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import justificatif.JustificatifErrorCode
import app.disaster.message.ResultStatus
import app.disaster.message.ResultWrapper
import app.repository.NasDocumentRepository
import app.repository.PersonalInfoRepository
import app.repository.fetchCsrf
import app.repository.getInsuranceCompanies
import app.repository.sendDocumentsGed
import app.util.ConsumableEvent
import app.util.DataState
import app.util.DataState.Status

import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.CompanieAssurance
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.CoordonneesJustificatif
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.EnregistrerJustificatifsSinistreRequest
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.JustificatifDemande

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class CoordinateViewModel internal constructor(
    private val personneRepository: PersonalInfoRepository,
    private val uploadRepository: NasDocumentRepository
) : ViewModel() {

    companion object {
        const val TAG = "CoordinateViewModel"
    }

    /**
     * Null until the first fetch; a null or empty value counts as missing, so the next call
     * fetches again.
     */
    private var csrfToken: String? = null

    private var numeroClientEvent = MutableLiveData<ConsumableEvent<String>>()
    private var codePostalEvent = MutableLiveData<ConsumableEvent<String>>()

    /**
     * A default Channel has no buffer, so send suspends until the collector of uiEvents takes the
     * event, and receiveAsFlow hands each event to only one collector.
     */
    private val uiEventChannel = Channel<UiEvent>()
    val uiEvents = uiEventChannel.receiveAsFlow()

    private suspend fun sendCoordinate(
        sinistre: WSSinistre, referenceSinistre:
        String, request: EnregistrerJustificatifsSinistreRequest?
    ) {
        // The CSRF token is fetched once and reused for later calls
        if (csrfToken.isNullOrEmpty()) {
            csrfToken = uploadRepository.fetchCsrf(sinistre)
        }
        // Still missing after the fetch means the upload is skipped and the UI gets the token
        // error instead.
        if (csrfToken.isNullOrEmpty()) {
            sendTokenError()
            return
        }
        val result = uploadRepository.sendDocumentsGed(sinistre, csrfToken!!, referenceSinistre, request)
        // A status other than SUCCESS or ERROR sends no event, so the UI hears nothing.
        when (result.status) {
            ResultStatus.SUCCESS -> {
                Log.d(TAG, "sendDocumentsGED success")
                uiEventChannel.send(UiEvent.Success)
            }
            ResultStatus.ERROR -> {
                // For example, a specificMessage equal to REFUSED.toString() sends Refused, while
                // a null or unknown message falls through to a generic error notification.
                when (result.error.specificMessage) {
                    JustificatifErrorCode.JUSTIFICATIF_DEJA_TRAITE.toString() ->
                        uiEventChannel.send(UiEvent.AlreadyProcessed)
                    JustificatifErrorCode.REFUSED.toString() ->
                        uiEventChannel.send(UiEvent.Refused)
                    else -> {
                        uiEventChannel.send(UiEvent.ShowErrorNotification(result.error))
                    }
                }
                // Runs for every error branch, after the event has been delivered.
                Log.e(TAG, "sendDocumentsGED error ${result.error.code}, mes:${result.error.message}")
            }
            else -> {}
        }
    }

    /**
     * Code 520 labels the missing-token case in the notification the UI shows.
     */
    private suspend fun sendTokenError() {
        uiEventChannel.send(
            UiEvent.ShowErrorNotification(
                NetworkError("Network error, can't get crsf token", 520)
            )
        )
    }

    var companies: List<CompanieAssurance> = emptyList()

    /**
     * Unlike the upload, failure is returned to the caller as an ERROR wrapper with a default
     * NetworkError rather than sent as an event.
     */
    suspend fun getListAssurances(sinistre: WSSinistre?, reference: Long): ResultWrapper<List<CompanieAssurance>> {
        if (csrfToken.isNullOrEmpty()) {
            csrfToken = uploadRepository.fetchCsrf(sinistre)
        }
        if (csrfToken.isNullOrEmpty()) {
            return ResultWrapper(ResultStatus.ERROR, null, NetworkError())
        }
        return uploadRepository.getInsuranceCompanies(sinistre, csrfToken!!, reference)
    }

    fun getCommunes(numeroClient: String,codepostal : String): LiveData<ConsumableEvent<DataState<ArrayList<String>>>> {
        numeroClientEvent.value = ConsumableEvent(numeroClient)
        codePostalEvent.value = ConsumableEvent(codepostal)
        // Each call returns a new mapped LiveData; an error state keeps only the message, and a
        // loading state carries no data.
        return personneRepository.getCommunes(numeroClientEvent.value?.peekContent(),codePostalEvent.value?.peekContent()).map { req ->
            when (req.status) {
                Status.SUCCESS -> ConsumableEvent(DataState.Companion.success(req.data))
                Status.ERROR -> ConsumableEvent(DataState.Companion.error(req.message, null, null))
                Status.LOADING -> ConsumableEvent(DataState.Companion.loading(null))
            }
        }
    }

    fun sendCoordinate(
        wsSinistre: WSSinistre, referenceSinistre: String, index:
        Int, codeJustificatif: String, coordonneesJustificatif: CoordonneesJustificatif
    ) {
        // viewModelScope cancels this coroutine when the ViewModel is cleared, so a pending upload
        // or event send stops with it.
        viewModelScope.launch {
            // Only one justificatif is sent: type "COORDONNEES" with the caller's index and code,
            // and the remaining fields left null.
            val justificatifsDemande = listOf(
                JustificatifDemande("COORDONNEES", coordonneesJustificatif, index, null, codeJustificatif, null)
            )
            // The reference goes both into the body and into the service call itself.
            val body = EnregistrerJustificatifsSinistreRequest(null, justificatifsDemande, referenceSinistre)
            sendCoordinate(wsSinistre, referenceSinistre, body)
        }
    }

    sealed class UiEvent {
        object Success : UiEvent()
        object AlreadyProcessed : UiEvent()
        object Refused : UiEvent()
        data class ShowErrorNotification(val error: NetworkError) : UiEvent()
    }
}
