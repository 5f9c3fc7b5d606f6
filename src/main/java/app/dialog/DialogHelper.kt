package app.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.brarivex.maafetmoi.R

/**
 * A two-button confirmation popup: a button whose text is empty is left out, as is an empty title.
 * The cancel button runs dismissAction; the confirm button runs cancelAction (the name its callers
 * give the second action).
 */
object DialogHelper {

    fun showConfirmDialog(
        context: Context,
        dismissAction: () -> Unit,
        cancelAction: () -> Unit,
        cancelBtnText: String,
        confirmBtnText: String,
        message: String,
        title: String
    ) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogMaaf)
            .setMessage(message)
            .setCancelable(false)
        if (title.isNotEmpty()) {
            builder.setTitle(title)
        }
        if (cancelBtnText.isNotEmpty()) {
            builder.setNegativeButton(cancelBtnText) { _, _ -> dismissAction() }
        }
        if (confirmBtnText.isNotEmpty()) {
            builder.setPositiveButton(confirmBtnText) { _, _ -> cancelAction() }
        }
        builder.show()
    }
}
