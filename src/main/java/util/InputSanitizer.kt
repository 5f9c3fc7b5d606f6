package util

/**
 * Cleans what the user typed before it is sent in an attestation request.
 */
object InputSanitizer {

    /**
     * Drops control characters and markup brackets, folds runs of spaces and trims.
     */
    @JvmStatic
    fun sanitizeText(text: String): String =
        text.replace(Regex("[\\p{Cntrl}<>]"), " ").replace(Regex("\\s+"), " ").trim()

    /**
     * Keeps the digits only, five at most: " 75 001" gives "75001".
     */
    @JvmStatic
    fun sanitizePostalCode(text: String): String = text.filter { it.isDigit() }.take(5)
}
