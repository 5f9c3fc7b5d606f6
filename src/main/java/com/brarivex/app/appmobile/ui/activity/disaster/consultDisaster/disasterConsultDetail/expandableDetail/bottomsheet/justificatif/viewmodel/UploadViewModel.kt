/*
 * ViewModel behind a supporting-document picker for a claim: it checks picked files, uploads each
 * one in chunks to remote storage, reads or deletes stored copies, and finally submits the
 * collected files as one request for the claim. saveFile only validates a file and emits
 * UploadLoading; the upload itself happens in uploadFile, and adding the file to fileMailList
 * happens in addFile, both called separately. Every network call shares one lazily fetched
 * csrfToken. Results never come back as return values: each outcome is pushed as a UiEvent through
 * eventChannel, which the screen collects from events.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.consultDisaster.disasterConsultDetail.expandableDetail.bottomsheet.justificatif.viewmodel

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.disaster.message.DisasterMessages
import app.disaster.message.ResultStatus
import common.refresh
import app.disaster.message.AppHelpersKt.splitFile
import app.repository.deleteDocumentFile
import app.repository.fetchCsrf
import app.repository.getDocumentFile
import app.repository.sendDocumentsGed
import app.repository.uploadDocumentFile
import justificatif.JustificatifErrorCode
import app.repository.NasDocumentRepository
import app.util.MailAttachmentUtils
import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.EnregistrerJustificatifsSinistreRequest
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.FileUploaded
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.JustificatifDemande
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import retrofit.client.Response
import retrofit.mime.TypedFile
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.UUID

class UploadViewModel(
    val uploadRepository: NasDocumentRepository,
) : ViewModel() {

    /**
     * Fetched on the first network call that finds it null or empty, then reused by every later
     * upload, read, delete and submit call; nothing in this class clears it, including reset().
     */
    var csrfToken: String? = null

    /**
     * reset() sets this back to false along with the list and selectedFileRef.
     */
    var isUploadRunning = false

    var selectedFileRef = ""

    /**
     * Files attached so far. The public sendDocumentsGED reads each entry's nasId and displayName
     * from it. The list is mutated in place, and in-place changes do not change value, so addFile
     * and deleteFile call refresh() afterwards to notify observers.
     */
    val fileMailList = MutableLiveData<ArrayList<FileMailData>>()

    init {
        // A MutableLiveData built without an argument starts at null; without this empty list,
        // every fileMailList.value?.add/remove/clear call would silently do nothing.
        if (fileMailList.value == null) fileMailList.value = arrayListOf()
    }

    /**
     * One-shot outcomes sent to the screen. UploadLoading and the two error events come from
     * saveFile, UploadSuccess from uploadFile, and ShowErrorNotification from any failed network
     * step.
     */
    sealed class UiEvent {
        data class ShowErrorNotification(val error: NetworkError) : UiEvent()

        object JustificatifSent : UiEvent()

        object JustificatifAlreadyProcessed : UiEvent()

        object JustificatifOtherError : UiEvent()

        data class ShowDocument(val docOpenIntent: Intent) : UiEvent()

        data class UploadLoading(val fileMailData: FileMailData) : UiEvent()

        data class UploadSuccess(val fileMailData: FileMailData) : UiEvent()

        data class UploadSizeError(val fileDisplaySize: String, val fimeName: String) : UiEvent()

        data class UploadFormatError(val fileExtension: String) : UiEvent()

        data class ReadFileNasSuccess(
            val inputStream: InputStream,
            val fileExtension: String,
        ) : UiEvent()

        data class DeleteFileNasSuccess(val fileMailData: FileMailData) : UiEvent()
    }

    /**
     * Default capacity is rendezvous, so send suspends the launching coroutine until a collector
     * takes the event; receiveAsFlow hands each event to exactly one collector.
     */
    private val eventChannel = Channel<UiEvent>()
    val events = eventChannel.receiveAsFlow()


    /**
     * Uploads one chunk and reports success as a Boolean. Every chunk of a file carries the same
     * transactionId and display name, plus its own index and the total chunk count. If no token
     * can be obtained, it returns false without sending anything and without emitting an event;
     * the caller reports the failure.
     */
    private suspend fun uploadFileNAS(
        WSSinistre: WSSinistre,
        index: Int,
        chunks: Int,
        uuid: String,
        file: File,
        displayName: String,
    ): Boolean {
        val typedFile = TypedFile("multipart/form-data", file)
        val params = HashMap<String, String>()
        // Whitespace is stripped before sanitizing; the public sendDocumentsGED strips it the same
        // way, so both calls send the same name for a file.
        params["name"] = DisasterMessages.INSTANCE.sanitizeFileName(displayName.filterNot {
            it.isWhitespace()
        })
        params["transactionId"] = uuid

        if (csrfToken.isNullOrEmpty()) {
            csrfToken = uploadRepository.fetchCsrf(WSSinistre)
        }

        // csrfToken is a mutable property and cannot be smart-cast, so it is copied to a local val
        // that is non-null after the check.
        val csrfToken2 = csrfToken
        if (csrfToken2.isNullOrEmpty()) {
            return false
        }

        val uploadFileResult = uploadRepository.uploadDocumentFile(
            WSSinistre,
            csrfToken2,
            params,
            index,
            chunks,
            typedFile
        )
        return when (uploadFileResult.status) {
            ResultStatus.SUCCESS -> {
                Log.d(TAG, "uploadFileRequest success chunk = $index")
                true
            }
            ResultStatus.ERROR -> {
                Log.e(TAG, "uploadFileRequest error ${uploadFileResult.error!!.code}, mes:${uploadFileResult.error.message}")
                false
            }
        }
    }

    /**
     * Always sends the same fixed error with code 520; it is used whenever a token cannot be
     * fetched.
     */
    private suspend fun notifyNetworkError() {
        eventChannel.send(
            UiEvent.ShowErrorNotification(
                NetworkError("Network error, can't get crsf token", 520)
            )
        )
    }


    /**
     * Envoi des justificatifs à la GED.
     */
    private suspend fun sendDocumentsGED(
        WSSinistre: WSSinistre,
        uuid: String,
        request: EnregistrerJustificatifsSinistreRequest,
    ) {
        // Same token steps as the other calls, except that a missing token is reported to the UI
        // here before returning.
        if (csrfToken.isNullOrEmpty())
            csrfToken = uploadRepository.fetchCsrf(WSSinistre)

        val csrfToken2 = csrfToken
        if (csrfToken2.isNullOrEmpty()) {
            notifyNetworkError()
            return
        }

        val uploadFileResult = uploadRepository.sendDocumentsGed(
            WSSinistre, csrfToken2, uuid, request
        )

        when (uploadFileResult!!.status) {
            ResultStatus.SUCCESS -> {
                Log.d(TAG, "sendDocumentsGED success")
                eventChannel.send(UiEvent.JustificatifSent)
            }
            ResultStatus.ERROR -> {
                // The server's specificMessage is matched against the enum names. The two known
                // codes get dedicated events; any other value, including null, shows the raw
                // error.
                when (uploadFileResult.error!!.specificMessage) {
                    JustificatifErrorCode.JUSTIFICATIF_DEJA_TRAITE.toString() -> {
                        eventChannel.send(UiEvent.JustificatifAlreadyProcessed)
                    }
                    JustificatifErrorCode.OTHER.toString() -> {
                        eventChannel.send(UiEvent.JustificatifOtherError)
                    }
                    else -> {
                        eventChannel.send(UiEvent.ShowErrorNotification(uploadFileResult.error))
                    }
                }
                Log.e(TAG, "sendDocumentsGED error ${uploadFileResult.error!!.code}, mes:${uploadFileResult.error!!.message}")
            }
        }
    }

    /**
     * Builds the submit request from whatever is in fileMailList when the coroutine runs. With an
     * empty list, a request with an empty file list is still sent. referenceSinistre is passed as
     * the uuid argument of the private overload.
     */
    fun sendDocumentsGED(
        wsSinistre: WSSinistre,
        referenceSinistre: String,
        categorieSinistreCode: Int,
        categorieJustificatif: String,
        codeSousCategorieJustificatif: String?,
        codeJustificatif: String,
    ) {
        viewModelScope.launch {
            Log.d(TAG, "ref = $referenceSinistre, num = $categorieSinistreCode")
            val files = ArrayList<FileUploaded>()
            fileMailList.value?.forEach { fileData ->
                val fileUploaded = FileUploaded(
                    id = fileData.nasId,
                    name = fileData.displayName.filterNot {
                        it.isWhitespace()
                    },
                )
                files.add(fileUploaded)
            }
            // Holds one JustificatifDemande covering all attached files, with its second field
            // left null.
            val justificatifDemande = JustificatifDemande(
                categorieJustificatif,
                null,
                categorieSinistreCode,
                codeSousCategorieJustificatif,
                codeJustificatif,
                files
            )

            // The request's first list is always empty; every file goes through
            // justificatifsDemandes.
            val emptyJustificatifs: List<FileUploaded> = emptyList()
            val justificatifsDemandes: List<JustificatifDemande> = listOf(justificatifDemande)

            val enregistrerJustificatifsSinistreRequest = EnregistrerJustificatifsSinistreRequest(
                emptyJustificatifs,
                justificatifsDemandes,
                referenceSinistre
            )
            Log.d(TAG, "enregistrerJustificatifsSinistreRequest = $enregistrerJustificatifsSinistreRequest")

            sendDocumentsGED(wsSinistre, referenceSinistre, enregistrerJustificatifsSinistreRequest)

        }
    }

    /**
     * Clears the list in place; the cached csrfToken survives.
     */
    fun reset() {
        fileMailList.value?.clear()
        selectedFileRef = ""
        isUploadRunning = false
    }

    companion object {
        private const val TAG = "UploadViewModel"
        /**
         * 5242880 = 5 × 1024 × 1024 bytes, the upper bound used by both saveFile overloads. A file
         * of exactly 5242880 bytes passes, because the check is strictly greater-than.
         */
        private const val MAX_FILE_SIZE = 5242880.0
        /**
         * 524288 = 512 × 1024 bytes, the chunk size handed to splitFile.
         */
        private const val CHUNK_FILE_SIZE = 524288
    }

    fun addFile(fileMailData: FileMailData) {
        fileMailList.value?.add(fileMailData)
        fileMailList.refresh()
    }

    fun deleteFile(fileMailData: FileMailData) {
        viewModelScope.launch {
            // ArrayList.remove drops only the first element equal to fileMailData. This changes
            // the local list only; the stored copy is removed through deleteFileNAS.
            fileMailList.value?.remove(fileMailData)
            fileMailList.refresh()
        }
    }

    /**
     * On success, it emits DeleteFileNasSuccess carrying the given fileMailData and leaves
     * fileMailList untouched, so removing the entry locally is up to the collector.
     */
    fun deleteFileNAS(wsSinistre: WSSinistre, id: String, fileMailData: FileMailData) {
        viewModelScope.launch {
            if (csrfToken.isNullOrEmpty())
                csrfToken = uploadRepository.fetchCsrf(wsSinistre)
            val csrfToken2 = csrfToken
            if (csrfToken2.isNullOrEmpty()) {
                notifyNetworkError()
                return@launch
            }

            val deleteFileResult = uploadRepository.deleteDocumentFile(
                wsSinistre,
                csrfToken2,
                id
            )
            when (deleteFileResult!!.status) {
                ResultStatus.SUCCESS -> {
                    Log.d(TAG, "deleteFileNAS success")
                    eventChannel.send(UiEvent.DeleteFileNasSuccess(fileMailData))
                }
                ResultStatus.ERROR -> {
                    eventChannel.send(UiEvent.ShowErrorNotification(deleteFileResult.error))
                    Log.e(TAG, "deleteFileNAS error ${deleteFileResult.error!!.code}, mes:${deleteFileResult.error!!.message}")
                }
            }
        }
    }

    /**
     * Each call gets a fresh UUID, so retrying a file uploads all of its chunks again under a new
     * transaction id. On success, that id becomes nasId, which the submit request later sends as
     * the file id. The file is not added to fileMailList here.
     */
    fun uploadFile(wsSinistre: WSSinistre, fileMailData: FileMailData) {
        viewModelScope.launch {
            val newUuid = UUID.randomUUID().toString()
            val chunksFileList = splitFile(fileMailData.file, CHUNK_FILE_SIZE)
            Log.d(TAG, "chunk files = $chunksFileList")

            // Starts true, so an empty chunk list counts as success and still assigns nasId and
            // emits UploadSuccess.
            var isUploadSuccess = true
            // Chunks are sent in order; the first failed chunk stops the upload
            run chunkLoop@{
                chunksFileList.forEachIndexed { index, chunkFile ->
                    Log.d(
                        TAG,
                        "chunk file = ${chunkFile.name} index  = $index chunks = ${chunksFileList.size}"
                    )
                    isUploadSuccess = uploadFileNAS(
                        wsSinistre,
                        index,
                        chunksFileList.size,
                        newUuid,
                        chunkFile,
                        fileMailData.displayName
                    )
                    // return@chunkLoop leaves the whole run block, which ends forEachIndexed at
                    // the first failed chunk, and isUploadSuccess stays false.
                    if (!isUploadSuccess) return@chunkLoop
                }
            }

            if (isUploadSuccess) {
                fileMailData.nasId = newUuid
                eventChannel.send(UiEvent.UploadSuccess(fileMailData))
            } else {
                eventChannel.send(UiEvent.ShowErrorNotification(NetworkError()))
            }
        }
    }

    fun readFile(path: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            val docOpenIntent = Intent(Intent.ACTION_VIEW).apply {
                //set flag to give temporary permission to external app to use your FileProvider
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                //note: use this intent to open your pdf file
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            val fileExtension = path.toString()
            Log.d(TAG, "read file path = $fileExtension")

            if (fileExtension.contains(".pdf")) {
                docOpenIntent.setDataAndType(path, "application/pdf")
            } else if (fileExtension.contains(".jpg") || fileExtension.contains(".jpeg") ||
                fileExtension.contains(".png")
            ) {
                docOpenIntent.setDataAndType(path, "image/jpeg")
            } else {
                docOpenIntent.setDataAndType(path, "*/*")
            }

            eventChannel.send(UiEvent.ShowDocument(docOpenIntent))
        }
    }


    /**
     * On success, the response body is taken as a Retrofit Response, and its open input stream is
     * handed to the collector in ReadFileNasSuccess. The stream is not closed here, so the
     * receiver owns it. A null body or an IOException while opening it emits ShowErrorNotification
     * instead.
     */
    fun readFileNAS(wsSinistre: WSSinistre, id: String, fileExtension: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (csrfToken.isNullOrEmpty()) {
                csrfToken = uploadRepository.fetchCsrf(wsSinistre)
            }

            val csrfToken2 = csrfToken
            if (csrfToken2.isNullOrEmpty()) {
                notifyNetworkError()
                return@launch
            }

            val readFileResult = uploadRepository.getDocumentFile(
                wsSinistre,
                csrfToken2,
                id
            )

            when (readFileResult!!.status) {
                ResultStatus.SUCCESS -> {
                    Log.d(TAG, "readFileRequest success")
                    val dataStream = readFileResult.data
                    if (dataStream != null) {
                        val inputStream: InputStream
                        try {
                            inputStream = (dataStream as Response).body.`in`()
                            eventChannel.send(
                                UiEvent.ReadFileNasSuccess(
                                    inputStream,
                                    fileExtension
                                )
                            )
                        } catch (e: IOException) {
                            eventChannel.send(
                                UiEvent.ShowErrorNotification(
                                    readFileResult.error
                                )
                            )
                        }
                    } else {
                        eventChannel.send(UiEvent.ShowErrorNotification(readFileResult.error))
                    }
                }
                ResultStatus.ERROR -> {
                    eventChannel.send(UiEvent.ShowErrorNotification(readFileResult.error))
                    Log.e(TAG, "readFileRequest error ${readFileResult.error!!.code}, mes:${readFileResult.error!!.message}")
                }
            }
        }
    }

    /**
     * Builds a FileMailData from the URI, then applies the same checks as the overload below.
     */
    fun saveFile(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            val fileData = MailAttachmentUtils.buildFileMailData(uri, false)
            // The size check runs before the format check, so an oversized file of the wrong type
            // reports only UploadSizeError.
            if (fileData.size > MAX_FILE_SIZE) {
                eventChannel.send(UiEvent.UploadSizeError(fileData.sizeFormat, fileData.displayName))
            } else {
                // The extension comparison is exact and case-sensitive: "PDF" or "png" gets
                // UploadFormatError.
                if (fileData.extension == "jpg"
                    || fileData.extension == "jpeg"
                    || fileData.extension == "pdf"
                ) {
                    eventChannel.send(
                        UiEvent.UploadLoading(fileData)
                    )
                } else {
                    eventChannel.send(UiEvent.UploadFormatError(fileData.extension))
                }
            }
        }
    }

    /**
     * Same size and format rules for a FileMailData the caller already built; it only emits events
     * and neither uploads the file nor adds it to the list.
     */
    fun saveFile(fileMailData: FileMailData) {
        viewModelScope.launch(Dispatchers.IO) {
            if (fileMailData.size > MAX_FILE_SIZE) {
                eventChannel.send(UiEvent.UploadSizeError(fileMailData.sizeFormat, fileMailData.displayName))
            } else {
                if (fileMailData.extension == "jpg"
                    || fileMailData.extension == "jpeg"
                    || fileMailData.extension == "pdf"
                ) {
                    eventChannel.send(
                        UiEvent.UploadLoading(fileMailData)
                    )
                } else {
                    eventChannel.send(UiEvent.UploadFormatError(fileMailData.extension))
                }
            }
        }
    }
}
