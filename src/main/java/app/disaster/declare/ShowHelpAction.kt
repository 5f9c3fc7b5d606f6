/*
 * Opens a help bottom sheet for a choice, showing its icon, title label and content, and records a
 * click hit named after the choice.
 */
package app.disaster.declare

import android.graphics.drawable.Drawable
import com.brarivex.app.appmobile.application.MaafApp
import com.brarivex.app.appmobile.ui.activity.disaster.pelsaDex.data.`in`.Choice
import help.HelpBottomSheet

class ShowHelpAction(private val fragment: PelsaDexFragment): (Drawable?, Choice, String) -> Unit {
    override fun invoke(iconDrawable: Drawable?, item: Choice, content: String) {
        HelpBottomSheet(iconDrawable, item.title.label, content).show(
            fragment.childFragmentManager, null
        )
        // The hit name uses the lowercased choice id, so a choiceId of "WATER" gives
        // "bt_help_water".
        fragment.getDisasterViewModelOf().trackDeclaration(
            "bt_help_${item.choiceId.lowercase()}",
            type = MaafApp.HitType.CLICK
        )
    }
}
