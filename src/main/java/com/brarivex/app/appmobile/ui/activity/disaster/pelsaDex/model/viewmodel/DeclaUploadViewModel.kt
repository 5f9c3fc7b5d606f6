/*
 * Handles the documents of a declaration form: it uploads local files in chunks to a remote store,
 * reads and deletes stored documents, and opens local files in a viewer. Every operation runs in
 * viewModelScope and reports its outcome by sending an UploadState to one channel, which the
 * screen collects through events. The remote calls share the token kept in fileId. They fetch it
 * through the repository only while it is null or empty and reuse it after that. A chunked upload
 * writes the transaction id into the file's data only after every part succeeds.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.disaster.message.DisasterMessages
import app.disaster.message.ResultStatus
import app.disaster.message.AppHelpersKt.splitFile
import app.disaster.repository.NasDocumentRepository
import app.repository.deleteDocuments
import app.repository.fetchDeclaCsrf
import app.repository.readDocuments
import app.repository.uploadDocuments
import app.util.MailAttachmentUtils
import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData
import declare.ui.DeclareUploadView
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.HashMap
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import retrofit.client.Response
import retrofit.mime.TypedFile

/**
 * All token, upload, read and delete requests go through this repository; the view model only
 * sequences them and turns their results into events.
 */
class DeclaUploadViewModel (
    val declaUploadRepository: NasDocumentRepository
) : ViewModel() {

    /**
     * A Channel created with no capacity is a rendezvous channel, so each send suspends its
     * coroutine until the collector takes the event.
     */
    private val eventChannel = Channel<UploadState>()
    /**
     * receiveAsFlow hands each event to a single collector, so an event is consumed once and is
     * not replayed to later subscribers.
     */
    val events= eventChannel.receiveAsFlow()
    // cached CSRF token, fetched on first use
    var fileId : String? = null

    var pickerSource = DeclareUploadView.UploadAction.pickFile

    companion object {
        private const val TAG = "UploadViewModelDecla"
    }

    /**
     * These are the events sent to the screen, which tells outcomes apart by subtype. The stream
     * in ReadFileNasSuccess is never closed in this class.
     */
    sealed class UploadState {
        data class UploadSuccess(val fileMailData: FileMailData) : UploadState()
        data class ShowDocument(val docOpenIntent : Intent) : UploadState()
        data class ShowErrorNotification(val error: NetworkError) : UploadState()
        data class UploadLoading(val fileMailData : FileMailData) : UploadState()
        data class ReadFileNasSuccess(val inputStream : InputStream,val fileExtension : String) : UploadState()
        data class DeleteFileNasSuccess(val fileMailData : FileMailData) : UploadState()
    }


    /**
     * Sends one chunk and returns true only when the repository reports SUCCESS. A missing or
     * empty token, or an ERROR result, returns false without emitting any event, so the caller
     * must report the failure.
     */
    private suspend fun uploadFileNAS(sinistre: WSSinistre, index: Int, totalParts: Int, transactionID: String, file: File, originalName: String): Boolean {
        val typedFile = TypedFile("multipart/form-data", file)
        // Whitespace is removed before sanitizing, so "my scan.pdf" reaches sanitizeFileName as
        // "myscan.pdf".
        val msgName = originalName.filterNot { it.isWhitespace() }

        // The same name and transactionId pair is sent with every chunk of one file.
        val queryDataMap = HashMap<String, String?>().apply {
            put("name", DisasterMessages.INSTANCE.sanitizeFileName(msgName))
            put("transactionId", transactionID)
        }

        // A fetched value is stored even when it is null or empty, but it then fails the
        // isNullOrEmpty check, so the next call fetches again.
        val crsfToken = if(fileId.isNullOrEmpty()){
            declaUploadRepository.fetchDeclaCsrf(sinistre).also {
                fileId  = it
            }
        }else fileId

        // takeIf turns an empty token into null, so only a non-empty token reaches the upload
        // call.
        crsfToken?.takeIf { it.isNotEmpty() }?.let { token ->
            val uploadResult =
                declaUploadRepository.uploadDocuments(
                    sinistre,
                    token,
                    queryDataMap,
                    index,
                    totalParts,
                    typedFile
                )
            when (uploadResult.status) {
                ResultStatus.SUCCESS -> {
                    Log.d(TAG, "uploadFileRequest success chunk = $index")
                    return true
                }
                ResultStatus.ERROR -> {
                    val err = uploadResult.error
                    Log.e(TAG, "uploadFileRequest error ${err.code}, mes:${err.message}")
                }
            }
        }

        // Reached both on an ERROR result and when no usable token exists.
        return false
    }

    /**
     * Deletes the stored document with the given id. On success the caller's fileMailData is sent
     * back unchanged, so the screen can tell which entry was removed.
     */
    fun deleteFileNAS(wsSinistre: WSSinistre, id: String, fileMailData: FileMailData){
        viewModelScope.launch {
            val crsfToken = if(fileId.isNullOrEmpty()){
                declaUploadRepository.fetchDeclaCsrf(wsSinistre).also {
                    fileId  = it
                }
            }else fileId
            // A null or empty token skips the request and falls through the elvis operator to
            // emitCsrfTokenError.
            crsfToken?.takeIf { it.isNotEmpty() }?.let { token ->
                val deleteResult = declaUploadRepository.deleteDocuments(wsSinistre, token, id)
                when (deleteResult.status) {
                    ResultStatus.SUCCESS -> {
                        Log.d(TAG, "deleteFileNAS success")
                        eventChannel.send(
                            UploadState.DeleteFileNasSuccess(
                                fileMailData
                            )
                        )
                    }
                    ResultStatus.ERROR -> {
                        val err = deleteResult.error
                        eventChannel.send(
                            UploadState.ShowErrorNotification(
                                err
                            )
                        )
                        Log.e(TAG, "deleteFileNAS error ${err.code}, mes:${err.message}")
                    }
                }
            } ?: emitCsrfTokenError()
        }
    }

    /**
     * Builds a view intent for a local Uri without any network call. The intent grants read
     * permission on the Uri to the app that handles it.
     */
    fun readFile(path: Uri){
        viewModelScope.launch(Dispatchers.IO) {
            val docOpenIntent = Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            val strPath =path.toString()
            Log.d(TAG,"read file path = $strPath")
            if (strPath.endsWith(".pdf")) {
                docOpenIntent.setDataAndType(path, "application/pdf")
            } else if (strPath.endsWith(".jpg")
                || strPath.endsWith(".jpeg")
                || strPath.endsWith(".png")
            ) {
                docOpenIntent.setDataAndType(path, "image/jpeg")
            } else {
                docOpenIntent.setDataAndType(path, "*/*")
            }

            eventChannel.send(UploadState.ShowDocument(docOpenIntent))
        }
    }

    /**
     * Fetches a stored document by id on the IO dispatcher. The caller's fileExtension is passed
     * to the screen unchanged alongside the body stream.
     */
    fun readFileNAS(wsSinistre: WSSinistre, id: String, fileExtension: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val crsfToken = if(fileId.isNullOrEmpty()){
                declaUploadRepository.fetchDeclaCsrf(wsSinistre).also {
                    fileId  = it
                }
            }else fileId

            crsfToken?.takeIf { it.isNotEmpty() }?.let { token ->
                val readResult = declaUploadRepository.readDocuments(wsSinistre, token, id)

                when (readResult.status) {
                    ResultStatus.SUCCESS -> {
                        Log.d(TAG, "readFileRequest success")
                        // If a SUCCESS result carries no data, an error notification is sent
                        // instead of a read event.
                        readResult.data?.let {
                            try {
                                // Casts the data to a Retrofit Response and opens its body stream.
                                // An IOException while opening is reported as an error
                                // notification.
                                val stream = (it as Response).body.`in`()
                                eventChannel.send(UploadState.ReadFileNasSuccess(stream, fileExtension))
                            }catch (ioException : IOException){
                                eventChannel.send(UploadState.ShowErrorNotification(readResult.error))
                            }
                        } ?: eventChannel.send(UploadState.ShowErrorNotification(readResult.error))
                    }
                    ResultStatus.ERROR -> {
                        val err = readResult.error
                        eventChannel.send(
                            UploadState.ShowErrorNotification(
                                err
                            )
                        )
                        Log.e(TAG, "readFileRequest error ${err.code}, mes:${err.message}")
                    }
                }
            } ?: emitCsrfTokenError()
        }
    }

    /**
     * Builds attachment data from a Uri and only announces it as loading; this method makes no
     * network call.
     */
    fun saveFile(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            // If buildFileMailData returns null, the !! throws inside the launched coroutine and
            // no event is sent.
            val fileMailData = MailAttachmentUtils.buildFileMailData(uri, false)!!

            eventChannel.send(
                UploadState.UploadLoading(
                    fileMailData
                )
            )
        }
    }

    /**
     * Sends the same event as the Uri overload, for data the caller has already built.
     */
    fun saveFile(fileMailData: FileMailData){
        viewModelScope.launch(Dispatchers.IO) {
            eventChannel.send(UploadState.UploadLoading(fileMailData))
        }
    }

    /**
     * Splits the file and uploads the chunks in order under one new transaction id, stopping at
     * the first chunk that fails.
     */
    fun uploadFile(wsSinistre: WSSinistre, fileMailData: FileMailData) {
        viewModelScope.launch {
            // Each call creates a new id, so retrying a failed upload starts a separate
            // transaction.
            val transactionID = UUID.randomUUID().toString()
            fileMailData.apply {
                // 512 KiB per chunk
                val totalParts =  splitFile(file, 524288)
                Log.d(TAG, "chunk files = $totalParts")
                var index = 0

                // If splitFile returns no parts, the loop never runs, isSuccess stays true and the
                // upload is reported as a success.
                var isSuccess = true
                // Chunks go one at a time because each uploadFileNAS call suspends until it has a
                // result. With three parts, the indexes sent are 0, 1 and 2, each with totalParts
                // 3.
                for (part in totalParts) {
                    Log.d(TAG, "chunk file = ${part.name} index  = $index chunks = ${totalParts.size}")
                    isSuccess =  uploadFileNAS(wsSinistre, index++, totalParts.size, transactionID, part, displayName)
                    // Breaking out leaves isSuccess false, so no later chunk is sent and the error
                    // branch below runs.
                    if(!isSuccess) break
                }

                if(isSuccess){
                    // nasId is set only after every chunk has been accepted, so a failed upload
                    // leaves it unchanged.
                    nasId = transactionID
                    eventChannel.send(UploadState.UploadSuccess(this))
                }else eventChannel.send(UploadState.ShowErrorNotification(NetworkError()))

            }
        }
    }

    /**
     * Used when no non-empty token can be obtained; it sends a NetworkError with code 520 and a
     * fixed message.
     */
    private suspend fun emitCsrfTokenError(){
        eventChannel.send(
            UploadState.ShowErrorNotification(
                NetworkError("Network error, can't get crsf token",520)
            )
        )
    }
}
