/*
 * Displays a promotion popup built from a serialized PopinPromo and an optional toolbar title,
 * both read from the arguments in onCreate. onCreateView inflates the layout, sets up a close
 * toolbar, then fills in the promo title, the description, one row per question and the offer
 * conditions, in that order. Most text goes through stripCdata to remove a CDATA wrapper and then
 * Html.fromHtml to render markup. Missing or empty values leave the matching views as inflated.
 */
package app.devis.synthese

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinPromo
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf
import com.brarivex.app.appmobile.ui.widget.TextViewMediumMaaf
import com.brarivex.maafetmoi.R

class DevisPromoDialog : DialogFragment() {
    /// View ///
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextViewMediumMaaf
    private lateinit var tvTitlePromo: TextView
    private lateinit var tvDescribe: TextView
    private lateinit var containerQuestions: LinearLayout
    private lateinit var tvPromoConditionsTitle: TextView
    private lateinit var tvPromoConditionsDescribe: TextView

    /// Variables ///
    private var toolbarPromoTitle: String? = null
    /**
     * Stays null when its argument is absent; every read uses safe calls, so the dialog then shows
     * an empty title and description and no question rows.
     */
    private var promo: PopinPromo? = null

    /*****************************************************************
     * Interactions Listeners
     *****************************************************************/
    private fun stripCdata(stringToStrip: String?): String {
        // A null input becomes an empty string and is returned unchanged.
        var result = stringToStrip ?:""
        if(stringToStrip!=null){

        if(result.contains("<![CDATA["))
            // Removes the first nine and last three characters, the CDATA opener and closer, so
            // "<![CDATA[<b>Hi</b>]]>" becomes "<b>Hi</b>"; only contains is checked, so the
            // wrapper must open and close the string.
            result = result.substring(9, result.length -3)
        }

        return result
    }

    private fun onNavigationClick(v: View) {
        // Delegates to the hosting activity's back handling; when detached, activity is null and
        // nothing happens.
        activity?.onBackPressed()
    }

    /*****************************************************************
     * Lifecycle
     *****************************************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (requireArguments().containsKey("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE")) {
            // Read as a nullable String; without the key, the toolbar keeps its default text.
            toolbarPromoTitle = requireArguments().getSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE") as String?
        }
        if (requireArguments().containsKey("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE")) {
            promo = requireArguments().getSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE") as PopinPromo
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.devis_promo_dialog, container, false)
        toolbar = view.findViewById(R.id.my_awesome_toolbar)
        toolbarTitle = toolbar.findViewById(R.id.textView_titleToolBar)
        tvTitlePromo = view.findViewById(R.id.tv_promo_dialog_title)
        tvDescribe = view.findViewById(R.id.tv_promo_dialog_describe)
        containerQuestions = view.findViewById(R.id.ll_promo_dialog_questions_container)
        tvPromoConditionsTitle = view.findViewById(R.id.tv_promo_dialog_conditions_title)
        tvPromoConditionsDescribe = view.findViewById(R.id.tv_promo_dialog_conditions_describe)
        // The shared toolbar is adapted as in the other dialogs: title visible, emergency button
        // and logo hidden, close icon as navigation.
        toolbarTitle.setVisibility(View.VISIBLE)
        toolbar.findViewById<ButtonMediumMaaf>(R.id.button_urgences).setVisibility(View.GONE)
        toolbar.findViewById<ImageView>(R.id.imageView_logo).setVisibility(View.GONE)
        toolbar.setNavigationIcon(R.drawable.ic_action_close_24dp)
        toolbar.setNavigationOnClickListener { v : View -> onNavigationClick(v) }

        // Affiche les infos récupérées
        if (!toolbarPromoTitle.isNullOrEmpty()) {
            // The title may contain markup, so it is rendered with Html.fromHtml rather than set
            // as raw text.
            toolbarTitle.text = Html.fromHtml(toolbarPromoTitle)
        }

        // A missing titre renders as empty text.
        tvTitlePromo.text = Html.fromHtml(promo?.titre ?: "")

        tvDescribe.text = Html.fromHtml(stripCdata(promo?.libelle))

        // Construit et affiche les questions/réponses
        val popinQuestions = promo?.listePopinPromoQuestions

        if (!popinQuestions.isNullOrEmpty()) {
            for (question in popinQuestions!!) {
                // One row per question, in list order; each onCreateView call inflates a fresh
                // container, so the rows are not added twice.
                val devisPromoView = DevisPromoView(view.context)
                // Question and answer are passed on after CDATA stripping only, without
                // Html.fromHtml at this point.
                devisPromoView.setQuestion(stripCdata(question.titre))
                devisPromoView.setAnswer(stripCdata(question.libelle))
                containerQuestions.addView(devisPromoView)
            }
        }

        // Affiche les conditions
        if (!promo?.titreConditionOffre.isNullOrEmpty()) {
            // The conditions text is nested under this check, so it appears only when the
            // conditions title is non-empty too.
            tvPromoConditionsTitle.text = Html.fromHtml(promo?.titreConditionOffre)

            if (!promo?.texteConditionOffre.isNullOrEmpty()) {
                // Unlike the title, the conditions text may be wrapped in CDATA, so it is stripped
                // before rendering.
                tvPromoConditionsDescribe.text = Html.fromHtml(stripCdata(promo?.texteConditionOffre))
            }
        }

        // All content is bound before the view is returned; nothing updates it later.
        return view
    }

    companion object
}
