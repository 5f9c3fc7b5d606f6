package app.myaccount;

/**
 * Error codes the one-time-code service answers with.
 */
public enum OtpErrorCode {
    TROP_DE_CODES_OTP_ENVOYES_SUR_24H
}
