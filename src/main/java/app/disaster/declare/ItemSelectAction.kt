/*
 * Forwards an upload option chosen in the upload view to the fragment's dispatchPickerOption.
 */
package app.disaster.declare

import declare.ui.DeclareUploadView

class ItemSelectAction(private val fragment: PelsaDexFragment): (DeclareUploadView.UploadAction) -> Unit {
    override operator fun invoke(option: DeclareUploadView.UploadAction) {
        fragment.dispatchPickerOption(option)
    }
}
