/*
 * Turns declaration view-model UI events into navigation, dialogs and loading-overlay changes on
 * the hosting fragment. The end of the chapters leads to the recap screen, while a next-chapter
 * event moves to the first start step whose conditions match the collected answers. An error event
 * reports a technical error unless its code is KO. It then either offers an update that restarts
 * the flow or opens the exclusion screen, and in both cases hides the loader. A refresh event
 * offers to restart and move to the auto declaration. Events are handled one at a time in the
 * order the flow emits them.
 */
package app.disaster.declare

import android.util.Log
import androidx.fragment.app.FragmentManager
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.CodeRetour
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel.PelsaDexViewModel
import validation.FormValidators
import kotlinx.coroutines.flow.FlowCollector
import app.dialog.DialogHelper
import unnamed.PelsaDexExtensionsKt.openPelsaDex
import unnamed.PelsaDexExtensionsKt.openPelsaDexExclusion
import unnamed.PelsaDexExtensionsKt.showUpdateDialog

class DeclareEventCollector(private val fragment: PelsaDexFragment) :
    FlowCollector<PelsaDexViewModel.UiEvent> {
    override suspend fun emit(value: PelsaDexViewModel.UiEvent) {
        handleEvent(value)
    }

    suspend fun handleEvent(event : PelsaDexViewModel.UiEvent){
        when (event) {
            is PelsaDexViewModel.UiEvent.EndOfChapters -> {
                fragment.getDashboardActivity().navigateTo("idPelsaDexRecap", "")
            }
            is PelsaDexViewModel.UiEvent.NextChapter -> {
                // If the chapter is null, or if no start target matches the conditions, the
                // current step stays unchanged.
                val chapter = fragment.getDisasterViewModelOf().currentChapter
                if (chapter != null) {
                    Log.d("PelsaDexFragment", "SendEvent.MoveToNextChapter conditions " +
                            "starts = ${chapter.starts}")
                    chapter.starts.forEach { target ->
                        if (FormValidators.matchesConditions(
                                target,
                                fragment.getDisasterViewModelOf().conditions
                            )
                        ) {
                            Log.d("PelsaDexFragment", "chapter starts target.id = ${target.id}")
                            fragment.getDisasterViewModelOf().changeCurrentStep(target.id)
                            // This returns from handleEvent itself, so only the first matching
                            // target in list order is used; for example, if starts holds A then B
                            // and both match, the step becomes A.
                            return
                        }
                    }
                }
            }
            is PelsaDexViewModel.UiEvent.RequestDeclarationCom -> {
                fragment.requestDeclarationDisaster(event.nextStepId)
            }
            is PelsaDexViewModel.UiEvent.ShowErrorNotification -> {
                Log.d("PelsaDexFragment", "codeRetourEvent = ${event.codeRetour} et sinistre mrh= " +
                        "${fragment.getDisasterViewModelOf().sinistreMrh}")
                // KO is the only code that skips the technical-error report, so KO_VERSION and any
                // other code are reported first.
                if (event.codeRetour != CodeRetour.KO.toString()) {
                    fragment.getMainActivity().sendTechnicalError(
                        "DeclasinIRD ${fragment.getDisasterViewModelOf().currentStepId.value}" +
                                " - enregistrerDecouverte - ${event.messageError}"
                    )
                }
                // On KO_VERSION, confirming the dialog drops everything up to and including
                // "idPelsaDexNew" and starts over. Any other code opens the exclusion
                // screen with that code.
                if (event.codeRetour == CodeRetour.KO_VERSION.toString()) {
                    showUpdateDialog(fragment,
                        {
                            fragment.requireActivity().supportFragmentManager.popBackStack(
                                "idPelsaDexNew",
                                FragmentManager.POP_BACK_STACK_INCLUSIVE
                            )
                            fragment.getDisasterViewModelOf().reset()
                        }
                    )
                } else {
                    openPelsaDexExclusion(
                        fragment.getDashboardActivity(),
                        event.validation,
                        event.codeRetour
                    )
                }
                // This runs after either branch, once the update dialog or the exclusion screen
                // has already been started.
                fragment.getMainActivity().dismissLoading()
            }
            is PelsaDexViewModel.UiEvent.DeclarationSaved -> {
                // A saved declaration only hides the loader and triggers no navigation here.
                fragment.getMainActivity().dismissLoading()
            }
            is PelsaDexViewModel.UiEvent.ValidationOk -> {
                // Nothing to do for this event
            }
            is PelsaDexViewModel.UiEvent.CheckVersion -> {
                // The version check calls requestDeclarationDisaster with an empty next-step id.
                fragment.requestDeclarationDisaster("", 2)
            }
            is PelsaDexViewModel.UiEvent.RefreshStep -> {
                // Cancel does nothing; Continue clears the declaration back stack, resets the
                // shared state, calls openPelsaDex and records a click hit.
                DialogHelper.showConfirmDialog(fragment.requireContext(), {}, {
                    fragment.requireActivity().supportFragmentManager.popBackStack(
                        "idPelsaDexNew",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE
                    )
                    fragment.getDisasterViewModelOf().reset()
                    // Unlike the KO_VERSION path, this one reopens the declaration after the
                    // reset.
                    openPelsaDex(fragment.getDashboardActivity())
                                fragment.getDisasterViewModelOf().trackDeclaration(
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
