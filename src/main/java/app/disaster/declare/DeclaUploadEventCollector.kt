/*
 * Reacts to upload view-model states for declaration attachments, keeping the shared disaster view
 * model's mail file list and the loading overlay in step with them. A loading state starts the
 * real upload through the sinistre web service. An upload success adds the file to the list and to
 * the upload view, and a delete success removes it from the list. On a read success, the returned
 * stream is copied into a cache temp file, exposed through FileProvider and handed back to the
 * upload view model to open. States not listed are ignored.
 */
package app.disaster.declare

import android.content.ActivityNotFoundException
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import app.disaster.message.AppHelpersKt.copyStream
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.DeclaUploadViewModel
import com.brarivex.maafetmoi.R
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.DialogHelper
import java.io.File

class DeclaUploadEventCollector(private val fragment: PelsaDexFragment) :
    FlowCollector<DeclaUploadViewModel.UploadState> {
    override suspend fun emit(value: DeclaUploadViewModel.UploadState) {
        handleUploadEvent(value)
    }

    suspend fun handleUploadEvent(event : DeclaUploadViewModel.UploadState){
        when (event) {
            is DeclaUploadViewModel.UploadState.DeleteFileNasSuccess -> {
                fragment.getDisasterViewModelOf().mailFiles.remove(event.fileMailData)
                fragment.getMainActivity().dismissLoading()
            }
            is DeclaUploadViewModel.UploadState.ReadFileNasSuccess -> {
                // The temp file keeps the event's extension, and createTempFile adds a generated
                // part to the prefix, so an extension of pdf gives a name like temp123456.pdf in
                // the cache directory.
                val outputFile = File.createTempFile(
                    "temp", "." + event.fileExtension, fragment.requireContext().cacheDir
                )
                copyStream(outputFile, event.inputStream)
                // The authority string must match a FileProvider declared for the app, or
                // getUriForFile throws instead of returning a content Uri.
                val contentUri: Uri = FileProvider.getUriForFile(
                    fragment.requireActivity(),
                    "com.brarivex.maafetmoi.fileprovider",
                    outputFile
                )
                fragment.getMainActivity().dismissLoading()
                fragment.getUploadViewModelOf().readFile(contentUri)
            }
            is DeclaUploadViewModel.UploadState.ShowErrorNotification -> {
                // The dialog offers only a close button, and both of its callbacks do nothing.
                fragment.getMainActivity().dismissLoading()
                DialogHelper.showConfirmDialog(
                    fragment.requireContext(),
                    dismissAction = { },
                    cancelAction = { },
                    cancelBtnText = "",
                    confirmBtnText = "Fermer",
                    message = "Votre document n'a pas pu être ajouté. Veuillez nous excuser pour la gêne occasionnée.",
                    title = "Oups. Une erreur est survenue"
                )            }
            is DeclaUploadViewModel.UploadState.UploadLoading -> {
                // The session timeout is reset and the loader shown before the upload request
                // starts.
                fragment.getMainActivity().resetTimeout()
                fragment.getMainActivity()
                    .showLoading(fragment.resources.getString(R.string.loading_request))
                fragment.getUploadViewModelOf().uploadFile(fragment.getMainActivity().getSinistreWs(), event.fileMailData)
            }
            is DeclaUploadViewModel.UploadState.UploadSuccess -> {
                fragment.getDisasterViewModelOf().mailFiles.add(event.fileMailData)
                fragment.pelsaDexUploadView.validateAndAddFile(
                    event.fileMailData,
                    fragment.getUploadViewModelOf().pickerSource
                )
                fragment.getMainActivity().dismissLoading()
            }
            is DeclaUploadViewModel.UploadState.ShowDocument -> {
                // If no installed app can open the document, the exception is only logged and the
                // user gets no message.
                try {
                    fragment.startActivity(event.docOpenIntent)
                } catch (e: ActivityNotFoundException) {
                    Log.e("PelsaDexFragment", "open doc error " + e.message)
                }
            }
            else -> {}
        }
    }
}
