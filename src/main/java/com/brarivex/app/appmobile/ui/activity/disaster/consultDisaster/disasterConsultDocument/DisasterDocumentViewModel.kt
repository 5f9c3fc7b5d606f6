/*
 * Fetches disaster documents through the repository and saves their content to a file, reporting
 * every result to the screen as one-time events sent on a channel and exposed as a flow. Each
 * request method first fetches a CSRF token into documentContent and asks for the document only if
 * that token is non-empty. A successful fetch emits DownloadDocument; an error emits
 * ShowErrorNotification. downloadFile writes that kind of content to disk on the IO dispatcher and
 * reports either ConvertFileSuccess or ConvertFileError.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDocument

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.disaster.document.DocumentEntity
import app.disaster.message.ResultStatus
import app.disaster.message.AppHelpersKt.saveBase64DocumentDefaults
import app.repository.fetchCsrf
import app.repository.fetchDocumentDarva
import app.repository.fetchDocumentDetail
import app.repository.DisasterRepository
import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError
import com.brarivex.app.appmobile.data.model.disaster.entity.SinistreDetailEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DisasterDocumentViewModel(val repository: DisasterRepository) : ViewModel() {


    companion object

    var sinistreDetail : SinistreDetailEntity? = null
    /**
     * Despite its name, this field holds the CSRF token from the latest request, and the following
     * fetch call reads it from here.
     */
    var documentContent:String? = null
    /**
     * A Channel created with no capacity is a rendezvous channel, so each send suspends until a
     * collector receives it. receiveAsFlow hands each event to only one collector.
     */
    private val eventChannel = Channel<ViewEvent>()

    val events = eventChannel.receiveAsFlow()

    sealed class ViewEvent{
        data class DownloadDocument( val contenu: String, val titreDocument: String, val contentType: String) : ViewEvent()
        data class ShowErrorNotification( val error: NetworkError) : ViewEvent()

        data class ConvertFileSuccess(val file: File, val fileType: String): ViewEvent()
        object ConvertFileError : ViewEvent()
    }

    fun downloadFile(contenu: String, titreDocument: String, typeDocument: String, pdfFolderDownloads: File) {
       viewModelScope.launch (Dispatchers.IO){
            // A null return means no file was written, and it is reported as ConvertFileError.
            val file = saveBase64DocumentDefaults(
                null,
                contenu,
                titreDocument,
                typeDocument,
                pdfFolderDownloads, 1, null
            )
            file?.let {
                eventChannel.send(ViewEvent.ConvertFileSuccess(it, typeDocument))
            } ?: eventChannel.send(ViewEvent.ConvertFileError)
        }
    }

    fun requestDocumentDarva(wsSinistre: WSSinistre, document: DocumentEntity){
        viewModelScope.launch {
            // A CSRF token is required before the document can be requested
            documentContent = repository.fetchCsrf(wsSinistre)
            // A null token and an empty token both take the else branch and produce the CSRF error
            // event.
            when {
                documentContent?.isNotEmpty() == true-> {
                    val result = repository.fetchDocumentDarva(wsSinistre, documentContent!!, document.id)
                    // Any status other than SUCCESS or ERROR is ignored without sending an event.
                    when (result.status) {
                        ResultStatus.SUCCESS -> {
                            // A SUCCESS result with null data sends no event, so the screen gets
                            // no response in that case.
                            result.data?.let { doc ->
                                eventChannel.send(ViewEvent.DownloadDocument(doc.contenu, document.name, document.contentType))
                            }
                        }
                        ResultStatus.ERROR -> {
                            eventChannel.send(ViewEvent.ShowErrorNotification(result.error))
                            Log.e("DisasterDocViewModel", "requestDocumentDarva error ${result.error.code}, reason : ${result.error.message}")
                        }

                        else -> {}
                    }
                }
                else->  emitCsrfTokenError()
            }
        }
    }

    fun requestDocumentGED(wsSinistre: WSSinistre, document: DocumentEntity){
        viewModelScope.launch {
            // A CSRF token is required before the document can be requested
            documentContent = repository.fetchCsrf(wsSinistre)
            when {
                documentContent?.isNotEmpty() == true-> {
                    // Unlike the Darva path, the title and MIME type here come from the fetched
                    // document, not from the DocumentEntity.
                    val result = repository.fetchDocumentDetail(wsSinistre, documentContent!!, document.id)
                    when (result.status) {
                        ResultStatus.SUCCESS -> {
                            result.data?.let { doc ->
                                eventChannel.send(ViewEvent.DownloadDocument(doc.contenuDocument, doc.titreDocument, doc.mimeType))
                            }
                        }
                        ResultStatus.ERROR -> {
                            eventChannel.send(ViewEvent.ShowErrorNotification(result.error))
                            Log.e("DisasterDocViewModel", "requestDocument error ${result.error.code}, reason : ${result.error.message}")
                        }
                    else -> {}
                    }
                }
                else->  emitCsrfTokenError()
            }

        }
    }

    /**
     * Reports a missing token through the same notification event as a network error, using a
     * fixed message and code 520.
     */
    private suspend fun emitCsrfTokenError(){
        eventChannel.send(ViewEvent.ShowErrorNotification(NetworkError("Can't get crsf token",
            520)))
    }


}
