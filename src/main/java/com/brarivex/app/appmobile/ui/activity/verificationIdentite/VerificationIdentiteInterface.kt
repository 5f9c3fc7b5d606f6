package com.brarivex.app.appmobile.ui.activity.verificationIdentite

import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.recevoirCodeOtp.out.RecevoirCodeOtpOut

/**
 * What the identity-verification steps tell their host activity: the chosen channel, the code
 * sent, the move to the next step (onCancel), a wrong code, the unblock date and the token.
 */
interface VerificationIdentiteInterface {
    fun onMoyenComSelected(moyenCom: MoyenCom)
    fun onCodeOtpReceived(recevoirCodeOtpOut: RecevoirCodeOtpOut)
    fun onCancel()
    fun onVerificationSent(typeError: VerificationIdentiteActivity.Companion.TypeError, codeOTP: String)
    fun onSearchResult(result: String?)
    fun onError(token: String?)
    fun animateRootLayout(value: Int)
    fun showTitleWithAnimation()
}
