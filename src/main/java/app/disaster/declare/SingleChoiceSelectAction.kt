/*
 * Stores a picked card id as the single-choice selection in the shared view model, then saves the
 * answer at once under the single-choice question type.
 */
package app.disaster.declare

import android.util.Log
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType

class SingleChoiceSelectAction(private val fragment: PelsaDexFragment) : (String) -> Unit {
    override operator fun invoke(cardId: String) {
        Log.d("PelsaDexFragment", "setChoixUnique id: $cardId")
        fragment.getDisasterViewModelOf().selectedChoiceId = cardId
        fragment.getDisasterViewModelOf().saveResponse(QuestionType.SINGLE_CHOICE)
    }
}
