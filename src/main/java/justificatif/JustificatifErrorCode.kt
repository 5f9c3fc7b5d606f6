package justificatif

/**
 * The specific error codes the claim follow-up server gives when a requested proof is refused
 * (its name is the error body's message).
 */
enum class JustificatifErrorCode {
    JUSTIFICATIF_DEJA_TRAITE,
    REFUSED,
    OTHER
}
