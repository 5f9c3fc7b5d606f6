package declare.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date shown under a document added to the declaration: the day it is added.
 */
object UploadTextProvider {
    val subtitle: String
        get() = SimpleDateFormat("dd/MM/yyyy", Locale.FRANCE).format(Date())
}
