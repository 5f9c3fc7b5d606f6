/*
 * Backs the quote summary screen. requestSyntheseDevis fetches the client's quotes, and
 * applyListerDevis splits them into visible priced quotes and visible simulations, with flags for
 * whether any quote exists and for an unwanted client. A separate _devisList is changed only by
 * addDevis and removeDevis, and that list is what hasDevisOfType and hasAutoDevisWithImmat search;
 * the fetch never refills it. deleteDevisSynthese hides a quote on the server, then refreshes and
 * drops it locally. The appointment and callback loaders return repository LiveData mapped into
 * ConsumableEvent-wrapped DataState values, and two getters pick call text and a phone number from
 * the current member.
 */
package com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.data.model.devis.`in`.RendreDevisInvisibleIn
import com.brarivex.app.appmobile.data.model.devis.out.RendreDevisInvisibleOut
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.Devis
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.ListerDevis
import com.brarivex.app.appmobile.data.model.rdv.initialiser.out.InitialisationRDV
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback
import com.brarivex.maafetmoi.R
import kotlinx.coroutines.launch
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.repository.InitialiserRepository
import app.repository.QuoteRepository
import app.repository.RdvRepository
import app.util.ConsumableEvent
import app.util.DataState

class SyntheseDevisViewModel constructor(
    private val agendaRepository: InitialiserRepository,
    private val devisRepository: QuoteRepository,
    private val rendezVousRepository: RdvRepository
) : ViewModel() {
    private val _devisTarifs: MutableLiveData<List<Devis>> = MutableLiveData()
    private val _simulations: MutableLiveData<List<Devis>> = MutableLiveData()
    private val unwantedClient: MutableLiveData<Boolean> = MutableLiveData()
    private val _hasDevis: MutableLiveData<Boolean> = MutableLiveData()
    private val _devisList: MutableLiveData<ArrayList<Devis>> = MutableLiveData()
    /**
     * Tariff evolution message from the last applied ListerDevis. Only applyListerDevis writes it,
     * and it becomes null when that object or its field is null.
     */
    var evolutionMessage: String? = null
        private set

    private val _loading = MutableLiveData<Boolean>()
    private val _error = MutableLiveData<Boolean>()

    /**
     * Copies only entries with visible set, keeping their order. A null list yields an empty list
     * rather than null, so observers of the two filtered lists never receive null from this path.
     */
    private fun visibleDevis(list: List<Devis>?): List<Devis> {
        val data = ArrayList<Devis>()

        list?.forEach {
            if (it.visible) data.add(it)
        }

        return data
    }

    val devisTarifs: LiveData<List<Devis>>
        get() = _devisTarifs

    val simulations: LiveData<List<Devis>>
        get() = _simulations

    val clientIndesirable: LiveData<Boolean>
        get() = unwantedClient

    val hasDevis: LiveData<Boolean>
        get() = _hasDevis

    val devisList: LiveData<ArrayList<Devis>>
        get() = _devisList

    val loading: LiveData<Boolean>
        get() = _loading

    val error: LiveData<Boolean>
        get() = _error

    fun hasDevisOfType(typeDevis: String): Boolean {
        _devisList.value?.run {
            forEach {
                if (it.typeDevis == typeDevis) return true
            }
        }
        return false
    }

    /**
     * Returns false for a null or empty plate whatever the list holds. Otherwise it is true only
     * for a devisAuto entry whose numeroImmat equals the plate exactly, e.g. mat "AB" matches only
     * a devisAuto quote with numeroImmat "AB".
     */
    fun hasAutoDevisWithImmat(mat: String?): Boolean {
        _devisList.value?.run {
            forEach {
                if (it.typeDevis == "devisAuto"
                    && !mat.isNullOrEmpty()
                    && it.numeroImmat == mat
                ) return true
            }
        }
        return false
    }

    fun requestSyntheseDevis() {
        viewModelScope.launch {
            _loading.value = true

            // Same continuation hand-off as the other loaders: the coroutine waits until
            // getPersonQuotes delivers a DataState for the current client number.
            val request = suspendCoroutineUninterceptedOrReturn<DataState<ListerDevis>> { devisRepository.getPersonQuotes(MaafApp.getClientNumber(), it) }
            when (request.status) {
                DataState.Status.SUCCESS -> {
                    applyListerDevis(request.data)
                    _loading.value = false
                }
                DataState.Status.LOADING -> _loading.value = true
                DataState.Status.ERROR -> {
                    _error.value = true
                    _loading.value = false
                }
            }
        }
    }

    /**
     * Reassigning the same mutated list to value is what notifies observers, since add alone emits
     * nothing. When no list has been set yet, a new one holding just this item is created.
     */
    fun addDevis(item: Devis) {
        _devisList.value?.run {
            add(item)
            _devisList.value = this
        } ?: run {
            _devisList.value = arrayListOf(item)
        }
    }

    /**
     * Does nothing when no list has been set yet. ArrayList.remove drops only the first element
     * equal to the item.
     */
    fun removeDevis(item: Devis) {
        _devisList.value?.run {
            remove(item)
            _devisList.value = this
        }
    }

    fun deleteDevisSynthese(item: Devis) {
        viewModelScope.launch {
            _loading.value = true
            // A quote can only be hidden when both its number and its type are known
            val body = item.numeroDevis?.let { numeroDevis ->
                item.typeDevis?.let { typeDevis -> RendreDevisInvisibleIn(numeroDevis, typeDevis) }
            } ?: run {
                _loading.value = false
                return@launch
            }

            val request = suspendCoroutineUninterceptedOrReturn<DataState<RendreDevisInvisibleOut>> {
                devisRepository.hideQuote(MaafApp.getClientNumber(), body, it) }

            when (request.status) {
                DataState.Status.SUCCESS -> {
                    // The refresh runs in its own newly launched coroutine, so removeDevis below
                    // does not wait for it. The local removal is still needed because the fetch
                    // never rewrites _devisList.
                    requestSyntheseDevis()
                    removeDevis(item)
                    _loading.value = false
                }
                DataState.Status.LOADING -> _loading.value = true
                DataState.Status.ERROR -> {
                    _error.value = true
                    _loading.value = false
                }
            }
        }
    }

    fun applyListerDevis(listerDevis: ListerDevis?) {
        _devisTarifs.value = visibleDevis(listerDevis?.listeDevisTarif)
        _simulations.value = visibleDevis(listerDevis?.listeSimulation)

        // hasDevis is computed on the unfiltered lists. For example, one invisible priced quote
        // and no simulations gives an empty devisTarifs yet hasDevis true.
        val hasTarif = listerDevis?.listeDevisTarif
        val hasSim = listerDevis?.listeSimulation
        _hasDevis.value = !hasTarif.isNullOrEmpty() || !hasSim.isNullOrEmpty()

        unwantedClient.value = listerDevis?.clientIndesirable
        evolutionMessage = listerDevis?.messageEvolutionTarif
    }

    /**
     * Builds a new repository LiveData on each call, passing the client number, the member's
     * codeAgenceRattachement and the fixed flag "I". Each emission is then mapped through
     * InitialisationRdvMapper.
     */
    fun loadRdvInitialisation(): LiveData<ConsumableEvent<DataState<InitialisationRDV>>> {
        val numeroClient = MaafApp.getClientNumber()
        val codeAgence = MaafApp.getSocietaire().codeAgenceRattachement
        return rendezVousRepository
            .initialiseRdv(numeroClient, codeAgence, "I")
            .map(InitialisationRdvMapper)
    }

    /**
     * Same shape as loadRdvInitialisation, keyed by the client number and the postal code of the
     * member's address.
     */
    fun loadInitCallback(): LiveData<ConsumableEvent<DataState<InitCallback>>> {
        val numeroClient = MaafApp.getClientNumber()

        val codePostal = MaafApp.getSocietaire().adresse.codePostal

        return agendaRepository
            .initialiserLiveData(numeroClient, codePostal)
            .map(InitCallbackMapper)

    }

    /**
     * Both getters test the member with the same condition. A non-null getSocietaire() whose
     * isSalarieMaaf() is true selects the first value; anything else selects the second.
     */
    val popupCallInfoResId: Int
        get() = if (MaafApp.getSocietaire() != null && MaafApp.getSocietaire().isSalarieMaaf()) R.string.popup_call_agence_collab_info
        else R.string.popup_call_advisor_info

    val agencyPhone: String
        get() = if (MaafApp.getSocietaire() != null && MaafApp.getSocietaire().isSalarieMaaf()) "0100000000"
        else "3000"

    /**
     * Rebuilds the state instead of passing it through. SUCCESS keeps only the data, ERROR keeps
     * only the message with the other two arguments null, and LOADING carries no data.
     */
    private object InitCallbackMapper : (DataState<InitCallback>) -> ConsumableEvent<DataState<InitCallback>> {
        override fun invoke(req: DataState<InitCallback>): ConsumableEvent<DataState<InitCallback>> {
            return when (req.status) {
                DataState.Status.SUCCESS -> ConsumableEvent(DataState.Companion.success(req.data))
                DataState.Status.ERROR -> {
                    ConsumableEvent(DataState.Companion.error(req.message, null, null))
                }
                DataState.Status.LOADING -> ConsumableEvent(DataState.Companion.loading(null))
            }
        }
    }

    /**
     * Same mapping as InitCallbackMapper, applied to the appointment initialisation payload.
     */
    private object InitialisationRdvMapper : (DataState<InitialisationRDV>) -> ConsumableEvent<DataState<InitialisationRDV>> {
        override fun invoke(req: DataState<InitialisationRDV>): ConsumableEvent<DataState<InitialisationRDV>> {
            return when (req.status) {
                DataState.Status.SUCCESS -> ConsumableEvent(DataState.Companion.success(req.data))
                DataState.Status.ERROR -> {
                    ConsumableEvent(DataState.Companion.error(req.message, null, null))
                }
                DataState.Status.LOADING -> ConsumableEvent(DataState.Companion.loading(null))
            }
        }
    }
}
