/*
 * Loads a claim detail and DARVA documents from the claim web service, converts a base64 document
 * into a file, and loads contact form data. Both web service calls first obtain a CSRF token and
 * store it in the shared token field. Results that the screen needs once, such as a file ready to
 * open or an error, go through a rendezvous channel exposed as eventFlow. The claim detail goes
 * into LiveData instead. The reference field must be set before sendCovisiotoRequest, which passes
 * it to the repository.
 */
package com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.disaster.message.ResultStatus
import app.disaster.message.ResultWrapper
import app.disaster.message.AppHelpersKt.saveBase64DocumentDefaults
import app.disaster.message.AppHelpersKt.trackPageView
import app.repository.fetchCsrf
import app.repository.fetchDocumentDarva
import app.repository.fetchSinistreDetail
import app.repository.AttestationRepository
import app.repository.DisasterRepository
import app.ui.ExpandableItemView
import app.util.ConsumableEvent
import app.util.DataState
import com.brarivex.app.appmobile.data.api.WSCovisioto
import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.Document
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentDarva
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.SinistreDetailNew
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.io.File

class DisasterDetailViewModel(
    val repository: DisasterRepository,
    val mailRepository: AttestationRepository
) : ViewModel() {

    /**
     * Shared by both web service calls. requestDocumentDarva replaces it with a fresh token on
     * every call, while requestNewSinistreDetail fetches one only when it is null or empty.
     */
    var token: String? = null
    /**
     * Stays empty until the caller sets it, and is forwarded unchanged to requestCovisioto.
     */
    var reference = ""

    /**
     * Writes the decoded document into pdfFolderDownloads and reports the outcome only through
     * events. A null result from saveBase64DocumentDefaults becomes a download error with the
     * message "convertFileError".
     */
    fun convertFile(
        contenuDocument: String,
        label: String,
        contentType: String,
        pdfFolderDownloads: File,
    ) {
        // Runs on the IO dispatcher because the helper writes to disk; channel sends work from any
        // dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val response = saveBase64DocumentDefaults(
                null,
                contenuDocument,
                label,
                contentType,
                pdfFolderDownloads, 1, null
            )
            if (response != null) {
                events.send(UiEvent.ConvertFileSuccess(response, contentType))
            } else {
                events.send(
                    UiEvent.ShowDownloadErrorNotification(
                        NetworkError("convertFileError")
                    )
                )
            }
        }
    }

    fun sendCovisiotoRequest(wsCovisioto: WSCovisioto, pd: String, arg: String, mail: String?) {
        repository.requestCovisioto(wsCovisioto, pd, arg, mail, reference)
    }

    /**
     * Collects repository.ekeyUrl only while the LiveData has active observers.
     */
    val repositoryState = repository.ekeyUrl.asLiveData()

    // Fonction pour récupérer un document darva
    fun requestDocumentDarva(wsSinistre: WSSinistre, doc: Document) {
        // Runs on the viewModelScope default dispatcher, so the token and event sends happen in
        // order within this coroutine.
        viewModelScope.launch {
            token = repository.fetchCsrf(wsSinistre)
            // An empty or missing token skips the download and sends a ShowErrorNotification
            // instead.
            if (!token.isNullOrEmpty()) {
                val response =
                    repository.fetchDocumentDarva(wsSinistre, token!!, doc.idDocument)
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        val documentDarva = response.data
                        // A SUCCESS carrying null data sends no event, so the screen receives
                        // nothing for that request.
                        if (documentDarva != null) {
                            events.send(UiEvent.DownloadDocumentDarva(documentDarva, doc))
                        }

                    }

                    ResultStatus.ERROR -> {
                        events.send(UiEvent.ShowDownloadErrorNotification(response.error))
                        Log.e(
                            "DisasterDetailViewModel",
                            "requestDocumentDarva error ${response.error.code}, reason : ${response.error.message}"
                        )
                    }

                    else -> {}
                }

            } else {
                emitCrsfTokenError()
            }
        }
    }

    /**
     * Set only on a successful fetch; errors leave the previous value in place.
     */
    val sinistreDetail = MutableLiveData<SinistreDetailNew>()

    fun requestNewSinistreDetail(wsSinistre: WSSinistre, ref: String) {
        viewModelScope.launch {
            // Reuses a token from an earlier call, including one set by requestDocumentDarva.
            if (token.isNullOrEmpty()) {
                token = repository.fetchCsrf(wsSinistre)
            }

            if (!token.isNullOrEmpty()) {
                val response :ResultWrapper<SinistreDetailNew> =  repository.fetchSinistreDetail(wsSinistre, token!!, ref)
                when(response.status){
                    ResultStatus.SUCCESS ->{
                        // Assigning value needs the main thread, which viewModelScope provides by
                        // default.
                        sinistreDetail.value = response.data
                        // For a domain of "AUTO", the page view is tracked as
                        // "detail_sinistre_auto". A null detail or domain gives "" and
                        // "detail_sinistre_".
                        val codeDomaine = sinistreDetail.value?.domaineSinistre ?: ""
                        trackPageView(codeDomaine, "detail_sinistre_${codeDomaine.lowercase()}")
                        Log.d(
                            "DisasterDetailViewModel",
                            "requestNewSinistreDetail codedomaine = $codeDomaine"
                        )

                    }

                    ResultStatus.ERROR ->
                    {
                        events.send(UiEvent.ShowErrorNotification(response.error))
                        Log.e(
                            "DisasterDetailViewModel",
                            "requestNewSinistreDetail ref = $ref error ${response.error.code}, mes:${response.error.message}"
                        )
                    }
                    else -> {
                    }
                }

            } else {
                emitCrsfTokenError()
            }
        }
    }

    // Channel → one-shot events Flow
    private val events =
        Channel<UiEvent>()

    /**
     * With a rendezvous channel, each send suspends until a collector receives it, and each event
     * reaches only one collector. If nothing collects, the sending coroutine waits until
     * viewModelScope is cancelled.
     */
    val eventFlow =
        events.receiveAsFlow()  // Flow<UiEvent>

    /**
     * Every one-shot result the screen handles from eventFlow; both notification types carry the
     * NetworkError to display.
     */
    sealed class UiEvent {
        data class ConvertFileSuccess(val file: File, val fileType: String) : UiEvent()
        data class DownloadDocumentDarva(val documentDarva: DocumentDarva, val pj: Document) :
            UiEvent()

        data class ShowDownloadErrorNotification(val error: NetworkError) : UiEvent()
        data class ShowErrorNotification(val error: NetworkError) : UiEvent()
    }

    //region : Contact Form
    val requestTrigger = MutableLiveData<ConsumableEvent<String>>()

    /**
     * Stores oDemande in the shared requestTrigger and returns a new switchMap chain over it. Each
     * DataState is re-wrapped in a ConsumableEvent. Errors keep only the message, and loading
     * carries no data. Because requestTrigger is shared, chains returned by earlier calls that are
     * still observed also re-run when a later call sets the trigger.
     */
    fun loadContactForm(
        oDemande: String,
        nClient: String
    ): LiveData<ConsumableEvent<DataState<InfosFormulaireContact>>> {
        requestTrigger.value = ConsumableEvent(oDemande)

        return requestTrigger.switchMap {
            mailRepository.getContactFormInfos(requestTrigger.value?.peekContent(), nClient, true)
        }.map { req ->
            when (req.status) {
                DataState.Status.SUCCESS -> ConsumableEvent(DataState.Companion.success(req.data))
                DataState.Status.ERROR -> ConsumableEvent(
                    DataState.Companion.error(
                        req.message,
                        null,
                        null
                    )
                )

                DataState.Status.LOADING -> ConsumableEvent(DataState.Companion.loading(null))
            }
        }
    }
    //endregion

    var pendingItems: List<ExpandableItemView> = emptyList<ExpandableItemView>()

    /**
     * Reports a failed token fetch as a ShowErrorNotification with code 520. Like every send here,
     * it suspends until eventFlow is collected.
     */
    private suspend fun emitCrsfTokenError() {
        events.send(
            UiEvent.ShowErrorNotification(
                NetworkError(
                    "Can't get crsf token",
                    520
                )
            )
        )
    }

    companion object

}
