package com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.PropositionRepository
import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.disaster.entity.NetworkError
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PropositionIndemnisation
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Sends the answer to an indemnity proposal (accepted, or refused with a reason) and reports the
 * outcome as a [ProposalEvent]; the request itself is in SendAnswerPropositionContinuation.kt.
 */
class DisasterPropositionViewModel(val disasterRepository: PropositionRepository) : ViewModel() {

    var csrf: String? = null

    internal val eventFlow = MutableSharedFlow<ProposalEvent>()
    val events: SharedFlow<ProposalEvent> = eventFlow

    /** Accepts the proposal: no comment. */
    fun sendProposition(ws: WSSinistre, refSinistre: String, proposition: PropositionIndemnisation) {
        viewModelScope.launch { sendAnswerProposition(proposition, null, refSinistre, ws) }
    }

    /** Refuses the proposal: the reason code goes in the comment. */
    fun submitProposition(sinistre: WSSinistre, refSinistre: String, proposition: PropositionIndemnisation, motif: String) {
        viewModelScope.launch { sendAnswerProposition(proposition, motif, refSinistre, sinistre) }
    }

    /** No token could be had: the next answer asks for a new one. */
    fun refreshDossier() {
        csrf = null
    }

    sealed class ProposalEvent {
        object Submitted : ProposalEvent()
        data class TechnicalError(val error: NetworkError) : ProposalEvent()
        object AlreadySubmitted : ProposalEvent()
        object Locked : ProposalEvent()
    }

    enum class PropositionErrorCode {
        PROPOSITION_DEJA_ACCEPTEE,
        PROPOSITION_DEJA_REFUSEE,
        PROPOSITION_ANNULEE,
        PROPOSITION_VERROUILLEE
    }
}
