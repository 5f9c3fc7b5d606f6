/*
 * Extends DisasterPropositionViewModel with a suspend step that sends the user's answer to a
 * compensation proposal and reports the outcome. It rebuilds the proposal with a state code that
 * depends on the comment. It makes sure the view model's shared csrf field holds a token, fetching
 * one or falling back to refreshDossier. It then sends through disasterRepository and maps the
 * result to a ProposalEvent on eventFlow.
 */
package com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail

import android.util.Log
import com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel.ProposalEvent
import com.brarivex.app.appmobile.activity.disaster.consultDisaster.disasterConsultDetail.DisasterPropositionViewModel.PropositionErrorCode
import com.brarivex.app.appmobile.data.api.WSSinistre
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.PropositionIndemnisation
import app.disaster.message.ResultStatus
import app.repository.fetchCsrf
import app.repository.sendAnswerProposition

internal suspend fun DisasterPropositionViewModel.sendAnswerProposition(
    propositionIndemnisation: PropositionIndemnisation,
    commentaire: String?,
    refSin: String,
    sinistre: WSSinistre,
) {
    // Only the number, codeEtatArlSgbd1 and the damage description are carried over, and date and
    // amount are cleared. The comment goes into codeMotifRefusProposition; a null or empty comment
    // gives state "002", any other text "003".
    val propositionIndemnisation = PropositionIndemnisation(
        numeroProposition = propositionIndemnisation.numeroProposition,
        codeEtatArlSgbd1 = propositionIndemnisation.codeEtatArlSgbd1,
        codeEtatProposition = if (commentaire.isNullOrEmpty()) "002" else "003",
        dateEtatProposition = null,
        codeMotifRefusProposition = commentaire,
        montantProposition = null,
        descriptionDommage = propositionIndemnisation.descriptionDommage
    )

    Log.d("DisasterPropVM", "propositionIndemnisation = $propositionIndemnisation refsin: $refSin")
    // The token is kept on the view model, so a fetch happens only while it is null or empty and
    // later calls reuse it.
    if (csrf.isNullOrEmpty()) {
        csrf = disasterRepository.fetchCsrf(sinistre)
        // Still no token after a new SSO request: reload the file instead
        if (csrf.isNullOrEmpty()) {
            // Nothing is sent and this method emits no event on this path.
            refreshDossier()
            return
        }
    }

    // csrf is a mutable property, so it cannot be smart-cast; the check above leaves it non-empty
    // here.
    val result = disasterRepository.sendAnswerProposition(sinistre, csrf!!, refSin, propositionIndemnisation )

    // Statuses other than SUCCESS and ERROR emit nothing.
    when(result.status) {
        ResultStatus.SUCCESS -> {
            Log.d("DisasterPropVM", "sendAnswerProposition success")
            eventFlow.emit(ProposalEvent.Submitted)
        }
        ResultStatus.ERROR -> {
            val errorMessage = result.error
            Log.e("DisasterPropVM", "sendAnswerProposition error ${errorMessage.code}, mes:${errorMessage.message} specif: ${errorMessage.specificMessage}")
            // PROPOSITION_DEJA_ACCEPTEE, PROPOSITION_DEJA_REFUSEE and PROPOSITION_ANNULEE all give
            // AlreadySubmitted, PROPOSITION_VERROUILLEE gives Locked, and any other value gives
            // TechnicalError carrying the full error.
            when(errorMessage.specificMessage) {
                PropositionErrorCode.PROPOSITION_DEJA_ACCEPTEE.toString() -> eventFlow.emit(ProposalEvent.AlreadySubmitted)
                PropositionErrorCode.PROPOSITION_DEJA_REFUSEE.toString() -> eventFlow.emit(ProposalEvent.AlreadySubmitted)
                PropositionErrorCode.PROPOSITION_ANNULEE.toString() -> eventFlow.emit(ProposalEvent.AlreadySubmitted)
                PropositionErrorCode.PROPOSITION_VERROUILLEE.toString() -> eventFlow.emit(ProposalEvent.Locked)
                else -> {
                    eventFlow.emit(ProposalEvent.TechnicalError(errorMessage))
                }
            }
        }
        else -> {
        }
    }
}
