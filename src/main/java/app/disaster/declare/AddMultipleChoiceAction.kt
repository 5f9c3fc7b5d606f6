package app.disaster.declare

import android.util.Log

/**
 * Handles a tap on a multiple-choice card. The selection change is left to selectedChoices.
 */
class AddMultipleChoiceAction(private val fragment: PelsaDexFragment): (String) -> Unit {
    override operator fun invoke(cardId: String) {
        fragment.getDisasterViewModelOf().selectedChoices.toggle(cardId)
        Log.d(
            "PelsaDexFragment", "setChoixMultiple add $cardId " +
                    "current = ${fragment.getDisasterViewModelOf().selectedChoices}"
        )
    }
}
