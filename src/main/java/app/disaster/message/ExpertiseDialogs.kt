/*
 * Builds and shows the claim popups: a call-an-advisor dialog hosted by a Fragment, and damage
 * dialogs hosted by an Activity that reveal labelled zones on a vehicle diagram. Each public
 * function puts a layout into a new Dialog, fills its views, wires a button to a private helper
 * that dismisses that same dialog, then calls show(). showDamageDialog picks one of four layouts
 * from the vehicle type and turns each damage's impact-point code into a visible zone, while
 * showDiverDialog shows free text instead. Both damage dialogs choose their title and tracked page
 * name from whether the profile is EXPERT.
 */
@file:JvmName("ExpertiseDialogs")

package app.disaster.message

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.disaster.message.AppHelpersKt.trackPageView
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DommageExpert
import com.brarivex.maafetmoi.R

// ---------------- Conseiller ----------------

fun Fragment.showAdvisorDialog(title: String, number: String, horaire: String) {

    // The dialog is tied to the Fragment's host activity, and setContentView runs before any
    // findViewById because the dialog's views can only be found once its content is set.
    val dialog = Dialog(activity)
    dialog.setContentView(R.layout.disaster_call_dialog)
    dialog.findViewById<TextView>(R.id.dialog_title).text = title
    dialog.findViewById<TextView>(R.id.dialog_horaire).text = horaire

    val positiveBtn = dialog.findViewById<Button>(R.id.PositiveBtn)
    // Safe calls mean a layout without either button still shows, only without that action. The
    // positive action dials and then dismisses; the negative one only dismisses.
    positiveBtn?.setOnClickListener { view -> callAdvisor(view, number, dialog) }
    val negativeBtn = dialog.findViewById<Button>(R.id.NegativeBtn)
    negativeBtn?.setOnClickListener { view -> dismissAdvisorDialog(view, dialog) }
    dialog.show()
}

/**
 * The host activity must be a BaseActivity: the cast throws if the activity is null or of another
 * type, and then the dialog stays open. The number reaches dialPhone exactly as passed to
 * showAdvisorDialog.
 */
private fun Fragment.callAdvisor(view: View, phone: String, dialog: Dialog) {
    (activity as BaseActivity).dialPhone(phone)
    dialog.dismiss()
}

/**
 * Cancel path: closes the dialog without dialing.
 */
private fun dismissAdvisorDialog(view: View, dialog: Dialog) {
    dialog.dismiss()
}

// ---------------- Expertise / dommages ----------------

fun Activity.showDamageDialog(type: VehicleType, dialogType: ProfileType, dommagesExpert: List<DommageExpert>, dommagesNonRepresentes: String) {

    // The vehicle type picks the layout and the codes in dommagesExpert pick which zones appear.
    // dommagesNonRepresentes is displayed only by the CAR and MOTO branches. Every branch sets its
    // own content view before looking up any view.
    val dialog = Dialog(this, R.style.WideDialog)

    val title: String
    // EXPERT gets the first title string and the expert page name; every other profile gets the
    // second title and the client page name. Tracking happens as soon as the function runs, before
    // the dialog is shown.
    if (dialogType == ProfileType.EXPERT) {
        title = getString(R.string.disaster_expertise_damage_dialog_title)
        trackPageView("auto", "popup_dommages_declares_expert")
    } else {
        title = dialog.context.getString(R.string.disaster_expertise_damage_dialog_title2)
        trackPageView("auto", "popup_dommages_declares_client")
    }
    // Each branch inflates its own layout, so an id such as forward or back refers to a zone in
    // whichever layout is active at that moment.
    when (type) {
        VehicleType.CAR -> {
            dialog.setContentView(R.layout.disaster_expertise_dammage_car_dialog)
            dialog.findViewById<TextView>(R.id.disaster_expertise_damage_dialog_title).text = title

            // The block for damages without a zone is revealed only for a non-empty string. On an
            // empty string both views keep the layout's own visibility and text.
            if (dommagesNonRepresentes.isNotEmpty()) {
                dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_other_title).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_other_content).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_other_content).text = dommagesNonRepresentes
            }
            // Damages are handled in list order. A null codePointChoc, or a code with no branch
            // below, is skipped without error. When two damages hit the same zone, the later label
            // replaces the earlier one: PC01 labelled A, then PC01 labelled B, leaves B on
            // left_forward.
            for (damage in dommagesExpert) {
                damage.codePointChoc?.let {
                    when (it) {
                        "PC01" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.left_forward)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC02" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.forward)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC03" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.right_forward)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC04" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.top)
                            damageTextView.visibility = View.VISIBLE
                            // PC04 and PC07 share the top view and merge instead of overwriting,
                            // and neither uses libellePointChoc. If the layout's own text is
                            // neither word, PC04 alone gives "Dessus" and PC07 alone gives
                            // "Dessous". Both, in either order, give "Dessus/Dessous", because the
                            // second code sees the text the first one wrote.
                            if (damageTextView.text == "Dessous") {
                                damageTextView.text = "Dessus/Dessous"
                            } else {
                                damageTextView.text = "Dessus"
                            }
                        }
                        "PC05" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.middle_left)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC06" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.middle_right)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC07" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.top)
                            damageTextView.visibility = View.VISIBLE
                            // Mirror of the PC04 check: an earlier "Dessus" is combined, not
                            // replaced.
                            if (damageTextView.text == "Dessus") {
                                damageTextView.text = "Dessus/Dessous"
                            } else {
                                damageTextView.text = "Dessous"
                            }
                        }
                        "PC08" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.left_back)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC09" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.back)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC10" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.right_back)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC11" -> {
                            // PC11 reveals all nine car zones at once but sets no text, so each
                            // zone keeps its layout text or a label set by an earlier entry in the
                            // list.
                            dialog.findViewById<TextView>(R.id.left_forward).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.forward).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.right_forward).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.middle_left).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.top).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.middle_right).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.left_back).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.back).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.right_back).visibility = View.VISIBLE
                        }
                    }
                }
            }
            // The close view is fetched as a TextView and used without a null check, so the layout
            // must contain it under this id as a TextView or a subclass such as Button.
            val closeBtn = dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_dialog_close)
            closeBtn.setOnClickListener { view -> dismissExpertDialog(view, dialog) }
        }
        VehicleType.MOTO -> {
            // Same steps as the car branch, but only six zones are addressed. PC04 and PC07 have
            // no case here, so top and underside damages are skipped.
            dialog.setContentView(R.layout.disaster_expertise_dammage_moto_dialog)
            dialog.findViewById<TextView>(R.id.disaster_expertise_damage_dialog_title).text = title
            if (dommagesNonRepresentes.isNotEmpty()) {
                dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_other_title).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_other_content).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_other_content).text = dommagesNonRepresentes
            }
            for (damage in dommagesExpert) {
                damage.codePointChoc?.let {
                    when (it) {
                        "PC01" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.left_forward)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC02" -> {
                            // PC02 and PC03 both write to right_forward, and PC09 and PC10 both
                            // write to right_back. When both codes of a pair are present, the
                            // later entry's label is the one shown.
                            val damageTextView = dialog.findViewById<TextView>(R.id.right_forward)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC03" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.right_forward)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC05" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.middle_left)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC06" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.middle_right)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC08" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.left_back)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC09" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.right_back)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC10" -> {
                            val damageTextView = dialog.findViewById<TextView>(R.id.right_back)
                            damageTextView.visibility = View.VISIBLE
                            damageTextView.text = damage.libellePointChoc
                        }
                        "PC11" -> {
                            // PC11 reveals the six motorbike zones, again without setting any
                            // text.
                            dialog.findViewById<TextView>(R.id.left_forward).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.right_forward).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.middle_left).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.middle_right).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.left_back).visibility = View.VISIBLE
                            dialog.findViewById<TextView>(R.id.right_back).visibility = View.VISIBLE
                        }
                    }
                }
            }
            val closeBtn = dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_dialog_close)
            closeBtn.setOnClickListener { view -> dismissDamageDialog(view, dialog) }
        }
        // Glass damages use BG codes, and no label text is set, so each revealed zone shows
        // whatever text the layout gives it. The free text for damages without a zone is not
        // displayed for either glass layout.
        VehicleType.CAR_WINDOW -> {
            dialog.setContentView(R.layout.disaster_expertise_dammage_car_window_dialog)
            dialog.findViewById<TextView>(R.id.disaster_expertise_damage_dialog_title).text = title

            for (damage in dommagesExpert) {
                damage.codePointChoc?.let {
                    when (it) {
                        "BG01" -> {
                            // BG01 and BG02 both reveal the windshield, so one or both of them
                            // give the same result.
                            dialog.findViewById<TextView>(R.id.windshield).visibility = View.VISIBLE
                        }
                        "BG02" -> {
                            dialog.findViewById<TextView>(R.id.windshield).visibility = View.VISIBLE
                        }
                        "BG03" -> {
                            dialog.findViewById<TextView>(R.id.left_forward_optical).visibility = View.VISIBLE
                        }
                        "BG04" -> {
                            dialog.findViewById<TextView>(R.id.roof).visibility = View.VISIBLE
                        }
                        "BG05" -> {
                            dialog.findViewById<TextView>(R.id.right_forward_optical).visibility = View.VISIBLE
                        }
                        "BG06" -> {
                            dialog.findViewById<TextView>(R.id.left_window).visibility = View.VISIBLE
                        }
                        "BG07" -> {
                            dialog.findViewById<TextView>(R.id.right_window).visibility = View.VISIBLE
                        }
                        "BG08" -> {
                            dialog.findViewById<TextView>(R.id.left_back_optical).visibility = View.VISIBLE
                        }
                        "BG09" -> {
                            dialog.findViewById<TextView>(R.id.back_mirror).visibility = View.VISIBLE
                        }
                        "BG10" -> {
                            dialog.findViewById<TextView>(R.id.right_back_optical).visibility = View.VISIBLE
                        }
                        "BG11" -> {
                            dialog.findViewById<TextView>(R.id.left_mirror).visibility = View.VISIBLE
                        }
                        "BG12" -> {
                            dialog.findViewById<TextView>(R.id.right_mirror).visibility = View.VISIBLE
                        }
                    }
                }
            }
            val closeBtn = dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_dialog_close)
            closeBtn.setOnClickListener { view -> dismissWindowDialog(view, dialog) }
        }
        VehicleType.MOTO_WINDOW -> {
            dialog.setContentView(R.layout.disaster_expertise_dammage_moto_window_dialog)
            dialog.findViewById<TextView>(R.id.disaster_expertise_damage_dialog_title).text = title

            for (damage in dommagesExpert) {
                damage.codePointChoc?.let {
                    // Only six glass codes count on this layout, and they fold in pairs: BG01/BG02
                    // to middle, BG03/BG05 to forward, BG08/BG10 to back. BG04, BG06, BG07, BG09,
                    // BG11 and BG12 are skipped.
                    when (it) {
                        "BG01" -> {
                            dialog.findViewById<TextView>(R.id.middle).visibility = View.VISIBLE
                        }
                        "BG02" -> {
                            dialog.findViewById<TextView>(R.id.middle).visibility = View.VISIBLE
                        }
                        "BG03" -> {
                            dialog.findViewById<TextView>(R.id.forward).visibility = View.VISIBLE
                        }
                        "BG05" -> {
                            dialog.findViewById<TextView>(R.id.forward).visibility = View.VISIBLE
                        }
                        "BG08" -> {
                            dialog.findViewById<TextView>(R.id.back).visibility = View.VISIBLE
                        }
                        "BG10" -> {
                            dialog.findViewById<TextView>(R.id.back).visibility = View.VISIBLE
                        }
                    }
                }
            }
            val closeBtn = dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_dialog_close)
            closeBtn.setOnClickListener { view -> dismissMotoWindowDialog(view, dialog) }
        }
    }
    // show() comes last, so the dialog appears with its title, zones and close handler already in
    // place.
    dialog.show()
}

/**
 * Each of these dismiss helpers only closes the dialog passed in; the four behave the same.
 */
private fun dismissExpertDialog(view: View, dialog: Dialog) {
    dialog.dismiss()
}

private fun dismissDamageDialog(view: View, dialog: Dialog) {
    dialog.dismiss()
}

private fun dismissWindowDialog(view: View, dialog: Dialog) {
    dialog.dismiss()
}

private fun dismissMotoWindowDialog(view: View, dialog: Dialog) {
    dialog.dismiss()
}

/**
 * Text-only form of the damage popup. It uses the same title choice and tracking as
 * showDamageDialog, but the layout holds one free-text block in place of a vehicle diagram.
 */
fun Activity.showDiverDialog(content: String, dialogType: ProfileType) {
    val title: String
    if (dialogType == ProfileType.EXPERT) {
        title = getString(R.string.disaster_expertise_damage_dialog_title)
        trackPageView("auto", "popup_dommages_declares_expert")
    } else {
        title = getString(R.string.disaster_expertise_damage_dialog_title2)
        trackPageView("auto", "popup_dommages_declares_client")
    }
    val dialog = Dialog(this, R.style.WideDialog)
    dialog.setContentView(R.layout.disaster_expertise_dammage_diver_dialog)
    dialog.findViewById<TextView>(R.id.disaster_expertise_damage_dialog_title).text = title

    // Heading and body are forced visible even when content is empty, so an empty string gives a
    // heading above a blank body.
    dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_diver_title).visibility = View.VISIBLE
    dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_diver_content).visibility = View.VISIBLE
    dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_diver_content).text = content

    val closeBtn = dialog.findViewById<TextView>(R.id.disaster_expertise_dammage_dialog_close)
    // Same close behaviour as the other damage dialogs: one tap dismisses.
    closeBtn.setOnClickListener { view -> dismissDiverDialog(view, dialog) }
    dialog.show()
}

private fun dismissDiverDialog(view: View, dialog: Dialog) {
    dialog.dismiss()
}
