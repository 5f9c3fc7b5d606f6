/*
 * Handles a click on the commune field by capturing the contact form's current answers, saving
 * them as a contact response, then navigating to the commune screen.
 */
package app.disaster.declare

import android.util.Log
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.QuestionType
import declare.ui.ContactFormView

class CommuneClickAction(private val fragment: PelsaDexFragment) : () -> Unit {
    override operator fun invoke() {
        Log.d("PelsaDexFragment", "onClickCommune")
        // The cast throws if the fragment's current view is not a ContactFormView.
        fragment.getDisasterViewModelOf().contactResponse = (fragment.currentView as ContactFormView).getContactResponse()
        fragment.getDisasterViewModelOf().saveResponse(QuestionType.CONTACT, false)
        fragment.getDashboardActivity().navigateTo("idPelsaDexCommune", "")
    }
}
