/*
 * Starts reading an attached file by showing the loading overlay, logging its nasId, and then
 * asking the upload view model to fetch the file by that id and extension through the sinistre web
 * service.
 */
package app.disaster.declare

import android.util.Log
import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData
import com.brarivex.maafetmoi.R

class SendFileMailAction(private val fragment: PelsaDexFragment): (FileMailData) -> Unit {
    override operator fun invoke(fileMailData: FileMailData) {
        fragment.getMainActivity()
            .showLoading(fragment.resources.getString(R.string.loading_request))
        Log.d("PelsaDexFragment", "nasid = ${fileMailData.nasId}")
        fragment.getUploadViewModelOf().readFileNAS(
            fragment.getMainActivity().getSinistreWs(), fileMailData.nasId,
            fileMailData.extension
        )
    }
}
