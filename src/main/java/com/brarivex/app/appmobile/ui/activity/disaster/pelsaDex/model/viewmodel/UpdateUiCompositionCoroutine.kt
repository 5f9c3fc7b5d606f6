/*
 * Merges a backup question list into the model's uiComposition through
 * FormValidators.updateQuestions, then moves the model to nextStepId.
 */
package com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.model.viewmodel

import android.util.Log
import form.FormValidators
import com.google.gson.JsonObject

internal fun updateUiCompositionCoroutine(
    uiCompositionBackup: List<k_2>,
    nextStepId: String,
    model: PelsaDexViewModel
) {
    Log.d("Declarevm","updateUIComposition questions = "+uiCompositionBackup+"  nextStepId ="+nextStepId)
    FormValidators.updateQuestions(uiCompositionBackup,model.uiComposition)
    // Called only after the merge, so goToStep sees the updated uiComposition.
    model.goToStep(nextStepId,true)
}
