/*
 * Shows a read-only summary of one quote, passed in as a serialized Devis argument, under a
 * toolbar with a close button. onCreate reads the quote before any view exists. onCreateView then
 * inflates the layout, sets up the toolbar and picks a binder from typeDevis. Both binders write
 * to the view fields, so they can only run after onCreateView has assigned them.
 */
package app.devis.synthese

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.util.UiUtils
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.Devis
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.app.appmobile.ui.widget.TextViewMediumMaaf
import com.brarivex.maafetmoi.R

class DevisInfosDialog : DialogFragment() {

    /// View ///
    private lateinit var toolbar: Toolbar
    /**
     * These lateinit views are assigned in onCreateView, and the binders read them, so neither
     * binder may be called earlier.
     */
    private lateinit var toolbarTitle: TextViewMediumMaaf
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView

    /// Variables ///
    private var devis: Devis? = null

    /*****************************************************************
     * Interactions Listeners
     *****************************************************************/

    private fun onNavigationClick(v: View) {
        // Goes through the hosting activity's back handling; when the fragment is detached,
        // activity is null and the click does nothing.
        activity?.onBackPressed()
    }

    /*****************************************************************
     * Data Setters
     *****************************************************************/

    private fun bindFormuleDetails() {
        // Used for both car and home quotes, so the toolbar shows the formula label.
        toolbarTitle.text = devis?.libelleFormule

        if (devis?.detailGarantie != null) {
            if (!devis?.detailGarantie?.listeOptions.isNullOrEmpty()) {
                val listGuarantees = devis?.detailGarantie?.listeOptions
                // The isNullOrEmpty check above rules out null and zero, so count is at least 1;
                // with three options the title reads "3 garanties complémentaires".
                val count = listGuarantees?.size!!

                if (count > 1) tvTitle.text = String.format("%s garanties complémentaires", count)
                else if (count == 1) tvTitle.text = "1 garantie complémentaire"

                var content = ""
                // Each option is followed by a newline, so options A and B give "A\nB\n".
                for (option in listGuarantees!!) {
                    content += option + "\n"
                }

                if (!devis?.detailGarantie?.franchise.isNullOrEmpty())
                    // The deductible is added after a blank line and formatted by
                    // UiUtils.formatAmount, only when it is non-empty; otherwise the content is
                    // just the option list.
                    content += "\nFranchise : " + UiUtils.formatAmount(devis?.detailGarantie?.franchise) + " €"

                tvContent.text = content
            } else {
                // Sans options, seule la franchise est affichée
                if (!devis?.detailGarantie?.franchise.isNullOrEmpty()) {
                    // Here the deductible takes the place of the count title, and tvContent keeps
                    // its inflated text.
                    tvTitle.text = "Franchise : " + UiUtils.formatAmount(devis?.detailGarantie?.franchise) + " €"
                }
            }
        }
    }

    private fun bindBeneficiaryGuarantees() {
        toolbarTitle.text = "Niveaux de garanties"

        // Only the first beneficiary is read; any others are ignored, and tvTitle is never set on
        // this path.
        if (devis?.listeBeneficiaires != null && devis?.listeBeneficiaires?.size!! > 0) {
            val beneficiaire = devis?.listeBeneficiaires?.get(0)
            if (beneficiaire?.listeGaranties != null && beneficiaire.listeGaranties?.size!! > 0) {
                var title = ""
                for (g in beneficiaire.listeGaranties!!) {
                    // One guarantee label per line, so labels X and Y give "X\nY\n".
                    title += g.libelle + "\n";
                }
                tvContent.text = title

            }
        }
    }

    /*****************************************************************
     * Lifecycle
     *****************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The quote is read only when the key is present; otherwise devis stays null, typeDevis is
        // null and no binder runs.
        if (requireArguments().containsKey("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.INFORMATIONS_DIALOG_KEY_BUNDLE")) {
            devis = requireArguments().getSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.INFORMATIONS_DIALOG_KEY_BUNDLE") as Devis
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.devis_infos_dialog, container, false)

        toolbar = view.findViewById(R.id.my_awesome_toolbar)
        toolbarTitle = toolbar.findViewById(R.id.textView_titleToolBar)
        tvTitle = view.findViewById(R.id.tv_devis_infos_dialog_title)
        tvContent = view.findViewById(R.id.tv_devis_infos_dialog_content)

        // The shared toolbar is adapted: the title is forced visible, the emergency button and
        // logo are hidden, and the navigation icon becomes a close action.
        toolbarTitle.visibility = View.VISIBLE
        toolbar.findViewById<ButtonMediumMaaf>(R.id.button_urgences).visibility = View.GONE
        toolbar.findViewById<ImageView>(R.id.imageView_logo).visibility = View.GONE
        toolbar.setNavigationIcon(R.drawable.ic_action_close_24dp)
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }

        // Affiche les infos récupérées
        when (devis?.typeDevis) {
            "devisAuto" -> bindFormuleDetails()
            "devisHab" -> bindFormuleDetails()
            "devisSante" -> bindBeneficiaryGuarantees()
        }


        // A typeDevis other than the three handled values, or a null one, matches no branch, so
        // the view is returned with the layout's default texts.
        return view
    }

    companion object
}
