/*
 * Toggles a card id in the shared view model's multiple-choice selection, then logs the selection
 * as it stands after the toggle.
 */
package app.disaster.declare

import android.util.Log
import unnamed.PelsaDexExtensionsKt.toggleItem

class AddMultipleChoiceAction(private val fragment: PelsaDexFragment): (String) -> Unit {
    override operator fun invoke(cardId: String) {
        toggleItem(fragment.getDisasterViewModelOf().selectedMultipleChoiceIds, cardId)
        Log.d(
            "PelsaDexFragment", "setChoixMultiple add $cardId " +
                    "current = ${fragment.getDisasterViewModelOf().selectedMultipleChoiceIds}"
        )
    }
}
