/*
 * Drives a screen that checks a member's contact means and starts either a callback request or an
 * identity-verification request. verifierMoyens decides whether personal information must first be
 * fetched and stored application-wide, then signals readiness through infosPersoReady.
 * initialiserCallback and initialiserVerifIdentite each bridge a callback-style repository call
 * into a coroutine and publish the result through LiveData. All three requests share one loading
 * flag and one error flag.
 */
package com.brarivex.app.appmobile.ui.activity.user.alertes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.myaccount.Coordonnees
import app.repository.AuthRepository
import app.repository.InitialiserRepository
import app.repository.PersonalInfoRepository
import app.util.DataState
import app.util.DataState.Status.ERROR
import app.util.DataState.Status.LOADING
import app.util.DataState.Status.SUCCESS
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.`in`.InitialiserDemandeIn
import com.brarivex.app.appmobile.data.model.authentification.verificationIdentite.initialiserDemande.out.InitialiserDemandeOut
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.Societaire
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback
import com.brarivex.maafetmoi.R
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Each request method uses one injected repository: agenda for the callback, authentification for
 * identity verification, personne for personal information.
 */
class AlertesCoordonneesViewModel(
    private val authentificationRepository: AuthRepository,
    private val agendaRepository: InitialiserRepository,
    private val personneRepository: PersonalInfoRepository
) : ViewModel() {

    /**
     * Shared by every request: each sets it to true before its call and back to false on success
     * or error.
     */
    private val loadingState = MutableLiveData<Boolean>()
    /**
     * Set to true on ERROR or on an unusable SUCCESS; nothing in this class sets it back to false.
     */
    private val errorState = MutableLiveData<Boolean>()

    private val initCallbackState = MutableLiveData<InitCallback>()
    private val initialiserDemandeState = MutableLiveData<InitialiserDemandeOut>()

    var coordonnees: Coordonnees? = null

    val error: LiveData<Boolean>
        get() = errorState

    val initCallback: LiveData<InitCallback>
        get() = initCallbackState

    val initialiserDemande: LiveData<InitialiserDemandeOut>
        get() = initialiserDemandeState

    private val infosPersoState = MutableLiveData<Boolean>()

    val infosPersoReady: LiveData<Boolean>
        get() = infosPersoState

    val loading: LiveData<Boolean>
        get() = loadingState

    /**
     * Reads the stored Societaire with !!, so it throws if none has been set yet; the same flag
     * selects phoneNumber.
     */
    val infoPopupMessage: Int
        get() = if (MaafApp.getSocietaire()!!.isSalarieMaaf) R.string.popup_call_agence_collab_info else R.string.popup_call_advisor_info

    val phoneNumber: String
        get() = if (MaafApp.getSocietaire()!!.isSalarieMaaf) "0100000000" else "3000"

    fun verifierMoyens() {
        // Resetting to false first means observers see a fresh true once this check finishes.
        infosPersoState.setValue(false)
        val societaire: Societaire? = MaafApp.getSocietaire()
        // Pas de sociétaire ou pas de moyens de communication
        if (societaire == null || societaire.getMoyensCommunication() == null) {
            requestInfosPerso()
        } else {
            // Means are already known, so any earlier identity-verification result is cleared
            // before readiness is signalled.
            initialiserDemandeState.setValue(null)
            infosPersoState.setValue(true)
        }
    }

    fun initialiserCallback() {
        viewModelScope.launch {
            loadingState.setValue(true)
            val numeroValeur = MaafApp.getClientNumber()
            // Throws if no Societaire is stored; the postal code comes from its address.
            val codePostal: String = MaafApp.getSocietaire()!!.getAdresse().getCodePostal()
            // The continuation is handed to the repository; its completion value becomes result,
            // or a non-suspended return is used directly.
            val result: DataState<out InitCallback> = suspendCoroutineUninterceptedOrReturn { agendaRepository.initialise(numeroValeur, codePostal, it) }
            when (result.getStatus()) {
                SUCCESS -> {
                    loadingState.setValue(false)
                    initCallbackState.setValue(result.data)
                }

                // No data is published and the spinner stays on.
                LOADING -> loadingState.setValue(true)
                ERROR -> {
                    loadingState.setValue(false)
                    errorState.setValue(true)
                }
            }
        }
    }

    fun initialiserVerifIdentite() {
        viewModelScope.launch {
            loadingState.setValue(true)
            val numeroValeur: String = MaafApp.getClientNumber()
            // The request is made for the current client number with the fixed purpose
            // "INFOS_PERSO".
            val envoyerCodeIn = InitialiserDemandeIn(numeroValeur, "INFOS_PERSO")
            val result: DataState<InitialiserDemandeOut> = suspendCoroutineUninterceptedOrReturn { authentificationRepository.initialiserDemande2(envoyerCodeIn, it) }
            when (result.getStatus()) {
                SUCCESS -> {
                    val out = result.data
                    var showError = false
                    if (out != null) {
                        // The result is refused only when no means are listed and verification is
                        // required: an empty list with verifierIdentite true gives an error, while
                        // an empty list with verifierIdentite false is published.
                        showError =
                            (out.moyensCommunication == null || out.moyensCommunication.size <= 0)
                                    && out.verifierIdentite
                        if (!showError) {
                            loadingState.setValue(false)
                            initialiserDemandeState.setValue(out)
                        }
                    } else showError = true

                    if (showError) {
                        loadingState.setValue(false)
                        errorState.setValue(true)
                    }
                }

                LOADING -> loadingState.setValue(true)
                ERROR -> {
                    loadingState.setValue(false)
                    errorState.setValue(true)
                }
            }
        }
    }

    private fun requestInfosPerso() {
        viewModelScope.launch {
            loadingState.setValue(true)
            // Same continuation bridge as the other requests, here with no arguments besides the
            // continuation.
            val result: DataState<out Societaire> = suspendCoroutineUninterceptedOrReturn { personneRepository.getPersonalInformation(it) }
            when (result.getStatus()) {
                SUCCESS -> {
                    val info = result.data
                    if (result.data != null) {
                        // Storing the fetched Societaire application-wide lets later calls to
                        // verifierMoyens, phoneNumber and infoPopupMessage read it.
                        MaafApp.setSocietaire(info)
                        loadingState.setValue(false)
                        infosPersoState.setValue(true)
                    } else {
                        loadingState.setValue(false)
                        errorState.setValue(true)
                    }
                }

                LOADING -> loadingState.setValue(true)
                ERROR -> {
                    loadingState.setValue(false)
                    errorState.setValue(true)
                }
            }
        }
    }
}
