package app.disaster.declare

import android.util.Log
import androidx.fragment.app.FragmentManager
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.CodeRetour
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel
import validation.FormValidators
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.DialogHelper

/**
 * Turns each UI event from the declaration view model into navigation, dialogs or loading changes
 * on the fragment it was built with.
 */
class DeclareEventCollector(private val fragment: PelsaDexFragment) :
    FlowCollector<PelsaDexViewModel.UiEvent> {
    override suspend fun emit(value: PelsaDexViewModel.UiEvent) {
        handleEvent(value)
    }

    suspend fun handleEvent(event : PelsaDexViewModel.UiEvent){
        when (event) {
            is PelsaDexViewModel.UiEvent.EndOfChapters -> {
                fragment.getDashboardActivity2().navigateTo("idPelsaDexRecap", "")
            }
            is PelsaDexViewModel.UiEvent.NextChapter -> {
                val chapter = fragment.getDisasterViewModelOf().getCurrentChapter()
                if (chapter != null) {
                    Log.d("PelsaDexFragment", "SendEvent.MoveToNextChapter conditions " +
                            "starts = ${chapter.starts}")
                    // Targets are tried in list order and the first whose condition matches the
                    // current answer wins. With no current chapter or no match, nothing moves.
                    chapter.starts.forEach { target ->
                        if (FormValidators.matchesTarget(
                                target,
                                fragment.getDisasterViewModelOf().getCurrentAnswer()
                            )
                        ) {
                            Log.d("PelsaDexFragment", "chapter starts target.id = ${target.id}")
                            fragment.getDisasterViewModelOf().moveToTarget(target.id)
                            // Leaves handleEvent entirely, so only one moveToTarget runs per
                            // NextChapter event.
                            return
                        }
                    }
                }
            }
            is PelsaDexViewModel.UiEvent.RequestDeclaration -> {
                fragment.requestDeclaration(event.declarationId)
            }
            is PelsaDexViewModel.UiEvent.ShowErrorNotification -> {
                Log.d("PelsaDexFragment", "codeRetourEvent = ${event.codeRetour} et sinistre mrh= " +
                        "${fragment.getDisasterViewModelOf().getMrhSinistre()}")
                // Every code other than KO, KO_VERSION included, is reported as a technical error
                // before the dialog or exclusion screen.
                if (event.codeRetour != CodeRetour.KO.toString()) {
                    fragment.getBaseActivity().sendTechnicalError(
                        "DeclasinIRD ${fragment.getDisasterViewModelOf().getStatus().value}" +
                                " - enregistrerDecouverte - ${event.details}"
                    )
                }
                // On KO_VERSION, confirming the dialog drops everything up to and including
                // "idPelsaDexNew" and starts over. Any other code opens the exclusion
                // screen with that code.
                if (event.codeRetour == CodeRetour.KO_VERSION.toString()) {
                    showUpdateDialog(fragment,
                        okCallback = {
                            fragment.requireActivity().supportFragmentManager.popBackStack(
                                "idPelsaDexNew",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                            fragment.getDisasterViewModelOf().startNewDeclaration()
                        }
                    )
                } else {
                    fragment.getDashboardActivity2().openPelsaDexExclusion(
                        exclusion = event.exclusion,
                        codeRetour = event.codeRetour
                    )
                }
                // Runs for every code, so the loading indicator never outlives an error event.
                fragment.getBaseActivity().dismissLoading()
            }
            is PelsaDexViewModel.UiEvent.DeclarationSaved -> {
                fragment.getBaseActivity().dismissLoading()
            }
            is PelsaDexViewModel.UiEvent.ValidationOk -> {
                // Nothing to do for this event
            }
            is PelsaDexViewModel.UiEvent.CheckVersion -> {
                fragment.requestDeclaration(notificationId =  "", newVersion = 2)
            }
            is PelsaDexViewModel.UiEvent.RefreshStep -> {
                // Cancel does nothing. Continue pops the current declaration, starts a new one,
                // reopens the declare screen and records the click.
                DialogHelper.showConfirmDialog(fragment.requireContext(), {}, {
                    fragment.requireActivity().supportFragmentManager.popBackStack(
                        "idPelsaDexNew",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    fragment.getDisasterViewModelOf().startNewDeclaration()
                    fragment.getDashboardActivity2().openPelsaDex()
                                fragment.getDisasterViewModelOf().trackEvent(
                                    "bt_decla_auto",
                                    PelsaDexViewModel.DisplayTarget.DECLARE_EN_COURS,
                                    MaafApp.HitType.CLICK
                                )
                },"Annuler",
                    "Continuer",
                    "Seul votre véhicule a été endommagé. Nous allons vous orienter vers la déclaration de sinistre auto.",
                    "Votre véhicule assuré ACME"
                )

            }
        }
    }
}
