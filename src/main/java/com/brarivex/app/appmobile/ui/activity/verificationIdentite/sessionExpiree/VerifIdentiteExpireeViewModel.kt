/*
 * Checks whether the member from MaafApp.getSocietaire() has a valid home, mobile or professional
 * phone, picks call text and number by the isSalarieMaaf flag, and asks the repository to
 * initialise a callback. initialiserCallback raises loading, suspends until the repository resumes
 * it with a DataState, then clears loading and publishes the InitCallback only on success. Views
 * observe getLoading() and getInitCallback(). isPhoneAvailable is a plain field, so it is only
 * current after updatePhoneAvailability() has run.
 */
package com.brarivex.app.appmobile.ui.activity.verificationIdentite.sessionExpiree

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.InitialiserRepository
import app.util.AddressUtils
import app.util.DataState
import app.util.DataState.Status
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback
import com.brarivex.maafetmoi.R
import kotlinx.coroutines.launch

/**
 * Reads the member's details from MaafApp.getSocietaire() and publishes loading state and the
 * InitCallback result as LiveData.
 */
class VerifIdentiteExpireeViewModel(private val agendaRepository: InitialiserRepository) : ViewModel() {

    private val loading: MutableLiveData<Boolean> = MutableLiveData()
    private val  initCallbackLiveData: MutableLiveData<InitCallback> = MutableLiveData()
    var isPhoneAvailable: Boolean = false
        private set
    private var callPopupVisible = MutableLiveData<Boolean>()



    /**
     * Each has*Phone check needs both the phone entry to exist and its numero to pass
     * AddressUtils.isValidPhoneNumber. A missing moyensCommunication makes the safe-call chain
     * yield null, so the first test is false.
     */
    private fun hasHomePhone(): Boolean {
        return MaafApp.getSocietaire().moyensCommunication?.telephoneDomicile != null
                && AddressUtils.isValidPhoneNumber(MaafApp.getSocietaire().moyensCommunication?.telephoneDomicile?.numero)
    }

    private fun hasMobilePhone(): Boolean {
        return MaafApp.getSocietaire().moyensCommunication?.telephoneMobile != null
                && AddressUtils.isValidPhoneNumber(MaafApp.getSocietaire().moyensCommunication?.telephoneMobile?.numero)
    }

    private fun hasProfessionalPhone(): Boolean {
        return MaafApp.getSocietaire().moyensCommunication?.telephoneProfessionnel != null
                && AddressUtils.isValidPhoneNumber(MaafApp.getSocietaire().moyensCommunication?.telephoneProfessionnel?.numero)
    }

    fun getCallPopupVisible(): LiveData<Boolean> = callPopupVisible

    val callInfoResId: Int
        get() {

            // Uses the same isSalarieMaaf split as callNumber, so the text and the number read
            // together stay paired.
            return if (MaafApp.getSocietaire().isSalarieMaaf)
                R.string.popup_call_agence_collab_info
            else
                R.string.popup_call_advisor_info
        }

    val callNumber: String
        get() {

            return if (MaafApp.getSocietaire().isSalarieMaaf) "0100000000" else "1000"
        }

    fun updatePhoneAvailability() {
        // && short-circuits, so the null checks on the member and its moyensCommunication run
        // before any has*Phone helper reads them. One valid number out of the three is enough.
        isPhoneAvailable = (MaafApp.getSocietaire() != null && MaafApp.getSocietaire().moyensCommunication != null
                && (hasHomePhone() || hasMobilePhone() || hasProfessionalPhone()))
    }

    fun initialiserCallback() {
        viewModelScope.launch {
            loading.value = true
            // The repository receives the continuation as it. The coroutine resumes with the
            // DataState the repository passes back, or takes initialise's return value directly
            // unless that value is COROUTINE_SUSPENDED.
            val state: DataState<out InitCallback> = suspendCoroutineUninterceptedOrReturn {
                agendaRepository.initialise(MaafApp.getClientNumber(), MaafApp.getSocietaire().adresse.codePostal, it)
            }
            when (state.status) {

                Status.LOADING -> {
                    loading.value = (true)
                }
                Status.SUCCESS -> {
                    loading.value = (false)
                    initCallbackLiveData.value=state.data
                }
                // Only SUCCESS publishes data. ERROR just clears loading, so observers of
                // getInitCallback see no new value.
                Status.ERROR -> {
                    loading.value = (false)
                }

            }
        }

    }

    fun getLoading(): LiveData<Boolean> = loading

    fun getInitCallback(): LiveData<InitCallback> = initCallbackLiveData
}
