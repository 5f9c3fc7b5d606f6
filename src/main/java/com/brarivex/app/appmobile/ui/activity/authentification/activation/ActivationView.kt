package com.brarivex.app.appmobile.ui.activity.authentification.activation

import com.brarivex.app.appmobile.data.model.authentification.demanderOTP.out.DemanderOTPOut
import com.brarivex.app.appmobile.data.model.authentification.rechercherIdentifiant.out.MoyenCom

/**
 * What the activation steps hand their host: the data gathered so far, the header changes, an
 * error on the code step, and advance() to the next step.
 */
interface ActivationView {
    fun setState(state: ActivationActivity.Companion.State)
    fun setReturnToConnected(status: Boolean)
    fun setNewPassword(password: String)
    fun setIdAccount(idAccount: String)
    fun setMoyenCom(moyenCom: MoyenCom)
    fun setOtpOut(otpOut: DemanderOTPOut)
    fun showTitle()
    fun getRoute(): ActivationActivity.Companion.Route?
    fun animateLayout(durationMillis: Int)
    fun advance()
    fun showError(errorType: ActivationActivity.Companion.ErrorType, codeOTP: String)
}
