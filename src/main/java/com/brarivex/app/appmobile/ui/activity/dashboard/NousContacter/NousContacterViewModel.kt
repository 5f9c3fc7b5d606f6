/*
 * Runs a contact screen's two requests, appointment initialisation and callback initialisation,
 * using the client number and membership data read from MaafApp. The appointment result is
 * returned as a mapped LiveData stream, while the callback result is published through a shared
 * loading flag and the last successful InitCallback.
 */
package com.brarivex.app.appmobile.ui.activity.dashboard.NousContacter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.repository.InitialiserRepository
import app.repository.RdvRepository
import app.util.ConsumableEvent
import app.util.DataState
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.InitialisationRDV
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class NousContacterViewModel(private val agendaRepository: InitialiserRepository,
                             private val rendezVousRepository: RdvRepository) : ViewModel() {

    /**
     * Shared by both loaders, and set to true when either one starts.
     */
    private var loadingState = MutableLiveData<Boolean>()
    private var initCallbackState = MutableLiveData<InitCallback>()

    val getInitCallbackData : LiveData<InitCallback>
        get() = initCallbackState

    val getLoadingState: MutableLiveData<Boolean>
        get() = loadingState

    /**
     * The returned LiveData is a transformation, so the mapping runs only while something observes
     * it.
     */
    fun loadInitialisationRdv(): LiveData<ConsumableEvent<DataState<InitialisationRDV>>> {
        loadingState.value = true

        val rendezVousSource = rendezVousRepository.initialiseRdv(MaafApp.getClientNumber(),
                MaafApp.getSocietaire().codeAgenceRattachement,
                "I")
        // Wrap each state of the source into a one-shot event
        return rendezVousSource.map { req ->
            when (req.status) {
                DataState.Status.SUCCESS -> ConsumableEvent(DataState.Companion.success<InitialisationRDV>(req.data))
                // The error keeps only the message and passes null for the other two arguments,
                // while loading carries no data.
                DataState.Status.ERROR -> ConsumableEvent(DataState.Companion.error<InitialisationRDV>(req.message, null, null))
                DataState.Status.LOADING -> ConsumableEvent(DataState.Companion.loading<InitialisationRDV>(null))
            }
        }
    }

    /**
     * init call back
     */
    fun launchInitCallback(){
        viewModelScope.launch {
            loadingState.value = true
            // The repository gets this coroutine's continuation and resumes it with a DataState,
            // unless it returns one directly instead of the suspension marker.
            val initCallbackResource = suspendCoroutineUninterceptedOrReturn<DataState<out InitCallback>> {
                agendaRepository.initialise(MaafApp.getClientNumber(), MaafApp.getSocietaire().adresse.codePostal, it)
            }
            // On error only the flag is cleared, and initCallbackState keeps its previous value.
            when(initCallbackResource.status) {
                DataState.Status.SUCCESS -> {
                    loadingState.value = false
                    initCallbackState.value = initCallbackResource.data
                }
                DataState.Status.LOADING ->{
                    loadingState.value = true
                }
                DataState.Status.ERROR ->{
                    loadingState.value = false
                }
            }

        }
    }
}
