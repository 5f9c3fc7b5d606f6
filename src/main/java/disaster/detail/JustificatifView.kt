/*
 * Builds a view for the supporting documents of a claim: one inflated sub-row for each document,
 * with its label, its sending status and, for pending documents, a button. The button's category
 * letter picks which bottom sheet the companion helpers open. Each sheet gets the claim reference
 * and the document's number and code, and it calls the onRefresh lambda given by the caller once
 * it completes. All rows are built in the constructor, so the view must be created again to
 * reflect new data.
 */
package disaster.detail

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseActivity
import app.disaster.justificatif.CoordinateSheet
import app.disaster.justificatif.DocFooterSheet
import app.disaster.justificatif.DocSaisieLibreSheet
import app.disaster.message.DisasterMessages
import app.disaster.message.IntentLauncher
import app.util.CalendarHelper
import com.brarivex.app.appmobile.data.model.disaster.rechercherDetailSinistre.out.DocumentsJustificatif
import com.brarivex.maafetmoi.R
import java.util.Date

/**
 * The constructor takes data parameters that layout inflation cannot supply, so this view can only
 * be built in code.
 */
@SuppressLint("ViewConstructor")
class JustificatifView(
    baseActivity: BaseActivity,
    documentsJustificatifs: List<DocumentsJustificatif>,
    dateSurvenance: Date,
    refSinistre: String,
    context: Context,
    onRefresh: () -> Unit
) : ConstraintLayout(context) {

    init {
        // Attaches the container layout to this view; the title, notice and body lookups below
        // depend on it.
        inflate(context, R.layout.disaster_fragment_detail_justificatif_item, this)

        val title: TextView = findViewById(R.id.disaster_detail_justificatif_title)
        val notice: TextView = findViewById(R.id.disaster_detail_justificatif_notice)

        val body: LinearLayoutCompat = findViewById(R.id.ll_justificatif_detail)

        title.text = DisasterMessages.INSTANCE.getDocumentsTitle(documentsJustificatifs)

        // for each document show a 'view' with its model
        var isFirstPendingDeclarable = true // allows to only show for the first pending declarable document a specific notice
        // Rows are added in list order, and an empty list leaves the body empty with title and
        // notice untouched.
        documentsJustificatifs.forEach { justificatif ->
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Passing body as parent with attachToRoot false keeps the row's layout attributes;
            // the row is added only after it is filled.
            val itemJustificatif =
                inflater.inflate(
                    R.layout.disaster_fragment_detail_justificatif_item_sub, body, false
                )

            // set text of item
            var text = ""
            // For example, label "Facture", precision "cuisine" and code "123" give "Facture
            // (cuisine)", while code "998" or "999" gives "Facture cuisine" with no parentheses.
            if (justificatif.libelleWeb.isNotEmpty()) {
                text += "${justificatif.libelleWeb} "
            }
            if (justificatif.libellePrecision.isNotEmpty()) {
                if (justificatif.codeJustificatif == "998" || justificatif.codeJustificatif == "999") {
                    text += justificatif.libellePrecision
                } else {
                    text += "(${justificatif.libellePrecision})"
                }
            }
            itemJustificatif.findViewById<TextView>(R.id.disaster_detail_justificatif_zone_title).text =
                text

            // show date or error status
            justificatif.dateEnvoi?.let { date ->
                val dateFormatted = CalendarHelper.formatDate(date)
                itemJustificatif.findViewById<TextView>(R.id.disaster_detail_justificatif_zone_notice)
                    .apply {
                        visibility = View.VISIBLE
                        // Once a document has a send date, state "X" shows the transmission-error
                        // text and any other state shows the date; without a send date the zone
                        // keeps its layout visibility.
                        this.text = if (justificatif.dernierEtat == "X") {
                            context.getString(R.string.disaster_detail_justificatif_transmis_erreur)
                        } else {
                            context.getString(
                                R.string.disaster_detail_justificatif_transmis_date,
                                dateFormatted
                            )
                        }
                    }
            }

            val btn = itemJustificatif.findViewById<View>(R.id.disaster_detail_justificatif_btn)
            // A row gets a button only in state "D" with no send date; the shared title and notice
            // are also made visible only from here.
            if (justificatif.dernierEtat == "D" && justificatif.dateEnvoi == null) {
                // show buttons only for pending document
                btn.visibility = View.VISIBLE
                title.visibility = View.VISIBLE
                with(notice) {
                    visibility = View.VISIBLE
                    // The notice is one shared view, so each pending row overwrites it: with two
                    // or more pending documents it ends up holding the second text.
                    if (isFirstPendingDeclarable) {
                        setText(context.getString(R.string.disaster_detail_declaration_notice))
                        isFirstPendingDeclarable = false
                    } else {
                        setText(context.getString(R.string.disaster_detail_declaration_notice2))
                    }
                }
                // Only the first character of the category chooses the sheet; a letter other than
                // D, S or C leaves the visible button with no click listener.
                when (justificatif.categorieJustificatif.first()) {
                    'D' -> btn.setOnClickListener { v: View? ->
                        showSubmitSheet(text, refSinistre, justificatif, baseActivity, onRefresh, v)
                    }
                    'S' -> btn.setOnClickListener { v: View? ->
                        showFreeTextSheet(text, refSinistre, justificatif, baseActivity, onRefresh, v)
                    }
                    'C' -> btn.setOnClickListener { v: View? ->
                        showCoordinateSheet(
                            text,
                            dateSurvenance,
                            refSinistre,
                            justificatif,
                            baseActivity,
                            onRefresh,
                            v
                        )
                     }
                }
            } else { // hide buttons for the other documents
                btn.visibility = View.GONE
            }
            body.addView(itemJustificatif)

            // Compares each item with the list's last element, so separators go between rows but
            // not after the final one.
            if (justificatif != documentsJustificatifs.last()) {
                IntentLauncher.addSeparator(body, context)
            }
        }
    }

    companion object {
        private fun showSubmitSheet(
            popupTitle: String,
            refSinistre: String,
            justificatif: DocumentsJustificatif,
            baseActivity: BaseActivity,
            onRefresh: () -> Unit,
            view: View?
        ) {
            // The validation sheet gets the row label as its title, and its completion lambda
            // triggers the caller's refresh.
            DocFooterSheet(
                popupTitle,
                DocFooterSheet.DocumentType.VALIDATION,
                refSinistre,
                justificatif.numeroJustificatif,
                justificatif.codeJustificatif,
            ) {
                onRefresh()
            }.show(baseActivity.supportFragmentManager, "disaster_detail_document_footer_sheet_fragment")
        }

        private fun showFreeTextSheet(
            popupTitle: String,
            refSinistre: String,
            justificatif: DocumentsJustificatif,
            baseActivity: BaseActivity,
            onRefresh: () -> Unit,
            view: View?
        ) {
           // The free-entry sheet gets the document's explanatory label, in addition to its number
           // and code.
           DocSaisieLibreSheet(
                popupTitle,
                refSinistre,
                justificatif.numeroJustificatif,
                justificatif.codeJustificatif,
                justificatif.libelleExplicatifWeb
            ) {
                onRefresh()
            }.show(baseActivity.supportFragmentManager, "DocSaisieLibreSheet")
        }

        private fun showCoordinateSheet(
            popupTitle: String,
            dateSurvenance: Date,
            refSinistre: String,
            justificatif: DocumentsJustificatif,
            baseActivity: BaseActivity,
            onRefresh: () -> Unit,
            view: View?
        ) {
            // The coordinate sheet also gets the claim's occurrence date, which the other two
            // sheets do not get.
            CoordinateSheet(
                popupTitle,
                dateSurvenance,
                refSinistre,
                justificatif.numeroJustificatif,
                justificatif.codeJustificatif,
            ) {
                onRefresh()
            }.show(baseActivity.supportFragmentManager, "disaster_detail_justificatif_coordinate_sheet_fragment")
        }
    }
}
