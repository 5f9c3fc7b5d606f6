/*
 * Removes an attached file by showing the loading overlay, then asking the upload view model to
 * delete it by its nasId, passing the whole file data along as well.
 */
package app.disaster.declare

import com.brarivex.app.appmobile.data.model.mail.envoyerMailAuConseiller.FileMailData
import com.brarivex.maafetmoi.R

class SubmitFileMailAction(private val fragment: PelsaDexFragment): (FileMailData) -> Unit {
    override operator fun invoke(fileMailData: FileMailData) {
        fragment.getMainActivity()
            .showLoading(fragment.resources.getString(R.string.loading_request))
        fragment.getUploadViewModelOf().deleteFileNAS(
            fragment.getMainActivity().getSinistreWs(),
            fileMailData.nasId,
            fileMailData
        )
    }
}
