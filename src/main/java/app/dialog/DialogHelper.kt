package app.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The claims screens' two-button message dialog: the confirm button runs [cancelAction] (the
 * action the dialog proposes), the other button and a dismissal run [dismissAction]. An empty
 * button text leaves that button out, an empty title leaves the title out.
 */
object DialogHelper {

    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        dismissAction: () -> Unit,
        cancelAction: () -> Unit,
        cancelBtnText: String,
        confirmBtnText: String,
        message: String,
        title: String
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(confirmBtnText) { _, _ -> cancelAction() }
            .setOnCancelListener { dismissAction() }
        if (title.isNotEmpty()) builder.setTitle(title)
        if (cancelBtnText.isNotEmpty()) builder.setNegativeButton(cancelBtnText) { _, _ -> dismissAction() }
        return builder.show()
    }
}
