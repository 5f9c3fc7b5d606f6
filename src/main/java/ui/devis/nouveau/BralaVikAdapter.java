/*
 * Binds a list of Devis items to card views in a RecyclerView, with one card per list entry.
 * onCreateViewHolder inflates the card layout. onBindViewHolder fills the icon, the title and an
 * optional promo block, then wires the click listeners. Clicking a promo block that has popin data
 * builds a Bundle for the CarrouselFragment's showPromoDialog, and clicking the title records a
 * click event and passes a Bundle holding the item's link to navigateWithArgs. The type and link
 * are copied onto the holder at bind time, so the click handlers read the values of the item
 * currently shown in that holder.
 */
package ui.devis.nouveau;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.bralavik.CarrouselFragment;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.devis.out.newDevis.Devis;
import com.brarivex.app.appmobile.data.model.devis.out.newDevis.DevisPopinPromo;
import com.brarivex.app.appmobile.data.model.devis.out.newDevis.Promo;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinPromo;
import com.brarivex.maafetmoi.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BralaVikAdapter extends RecyclerView.Adapter<BralaVikViewHolder> {

    /**
     * Backing list: its size is the item count, and the positions passed to onBindViewHolder index
     * straight into it.
     */
    private final List<Devis> devisList;
    /**
     * Receives both click outcomes: the promo dialog request and the navigation to a link.
     */
    private final CarrouselFragment listener;

    public BralaVikAdapter(
            List<Devis> devisList,
            CarrouselFragment listener
    ) {
        this.devisList = devisList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return devisList.size();
    }

    @Override
    public BralaVikViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view itself, and parent is still
        // passed so the layout params from the XML apply.
        View view = inflater.inflate(R.layout.nouveau_devis_card_item, parent, false);
        return new BralaVikViewHolder(view);
    }

    /**
     * Maps a type string to a drawable, with null and any unlisted value falling back to the
     * generic icon. For example, "credit_moto" gives ic_simu_credit_moto and "xyz" gives
     * ic_devis_generic_type. Two types share the prevoyance icon.
     */
    private final int iconForType(String type) {
        if (type == null) return R.drawable.ic_devis_generic_type;

        // A String switch matches with equals, so it is case-sensitive: "Devis_Auto" falls through
        // to default.
        return switch (type) {
            case "assurance_scooter" -> R.drawable.ic_devis_assurance_scooter;
            case "assurance_pretimmobilier" -> R.drawable.ic_simu_assu_pret_immo;
            case "scolaire" -> R.drawable.ic_devis_assu_scolaire;
            case "logement_etudiant" -> R.drawable.ic_devis_log_etudiant;
            case "assurance_pro" -> R.drawable.ic_synthese_devis_pro;
            case "rc_jeune" -> R.drawable.ic_synthese_devis_rc_jeune;
            case "devis_campingcar" -> R.drawable.ic_devis_camping_car;
            case "assurance_accidents_de_la_vie" -> R.drawable.ic_synthese_devis_prevoyance;
            case "devis_sante" -> R.drawable.ic_synthese_devis_sante;
            case "assurance_association" -> R.drawable.ic_synthese_devis_association;
            case "devis_moto" -> R.drawable.ic_synthese_devis_moto;
            case "devis_habitation" -> R.drawable.ic_synthese_devis_habitation;
            case "devis_auto_pro" -> R.drawable.ic_devis_auto_pro;
            case "devis_auto" -> R.drawable.ic_synthese_devis_auto;
            case "assurance_deces" -> R.drawable.ic_synthese_devis_prevoyance;
            case "credit_auto" -> R.drawable.ic_simu_credit_auto;
            case "credit_camping_car" -> R.drawable.ic_simu_credit_camping_car;
            case "credit_moto" -> R.drawable.ic_simu_credit_moto;
            case "credit_travaux" -> R.drawable.ic_simu_credit_travaux;
            default -> R.drawable.ic_devis_generic_type;
        };
    }

    @Override
    public void onBindViewHolder(BralaVikViewHolder holder, int position) {
        Devis devis = this.devisList.get(position);
        // Records the last bound item and holder, so with several cards bound these hold whichever
        // position was bound most recently.
        this.currentDevis = devis;
        this.currentHolder = holder;
        holder.getIconView().setImageResource(iconForType(devis.getType()));
        // Type and link are stored on the holder because holders are reused, and the title click
        // handler reads them back from the holder rather than from the list.
        holder.setUrl(devis.getLien());
        holder.setType(devis.getType());
        holder.getTypeText().setText(devis.getTitre());

        Promo promo = devis.getPromo();
        if (promo != null) {
            holder.getPromoText().getText();
            // currentHolder was assigned this same holder just above, so this writes to the bound
            // card. The label is parsed as HTML, and String.valueOf turns a null label into the
            // text "null".
            this.currentHolder.getPromoText().setText(HtmlCompat.fromHtml(String.valueOf(promo.getTexteLabel()), HtmlCompat.FROM_HTML_MODE_COMPACT));
            // Visibility is set on every bind in both branches because a recycled holder may still
            // show the state of a previous item.
            holder.getPromoBlockLayout().setVisibility(View.VISIBLE);
            DevisPopinPromo popinPromo = promo.getPopinPromo();
            if (popinPromo != null) {
                holder.getPromoIconView().setVisibility(View.VISIBLE);
                holder.getPromoBlockLayout().setOnClickListener((View it) ->
                        this.openPromoDialog(popinPromo, promo, this, it)
                );
            } else {
                // Clears any listener left by a previous item, so a card without popin data cannot
                // open another item's dialog.
                holder.getPromoBlockLayout().setOnClickListener(null);
            }

            // Without popinPromo, the promo icon is hidden
            if (popinPromo == null) holder.getPromoIconView().setVisibility(View.GONE);
        } else {
            holder.getPromoBlockLayout().setVisibility(View.GONE);
        }

        // Set on every bind; the lambda captures this holder and reads its type and link at click
        // time.
        holder.getTitleLayout().setOnClickListener((View it) ->
                this.openDevisUrl(holder, this, it)
        );

    }

    /**
     * Copies the popin fields into a PopinPromo and places it, with the promo title, under two
     * keys in a Bundle for the listener's showPromoDialog. The key strings must match the ones
     * used by whoever reads that Bundle.
     */
    private static final void openPromoDialog(
            DevisPopinPromo popinPromo,
            Promo promo,
            BralaVikAdapter adapter,
            View it
    ) {
        PopinPromo promoPopin = new PopinPromo(
                popinPromo.getPopinPromoQuestions(),
                popinPromo.getTexteConditionOffre(),
                popinPromo.getTitre(),
                popinPromo.getTitreConditionOffre(),
                popinPromo.getLibelle()
        );
        String titre = promo.getTitre();
        Bundle toolbarPromoTitle = new Bundle();
        toolbarPromoTitle.putSerializable(
                "com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE",
                titre
        );
        toolbarPromoTitle.putSerializable(
                "com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE",
                promoPopin
        );
        adapter.listener.showPromoDialog(toolbarPromoTitle);
    }

    /**
     * Records a click event named after the holder's type, then passes the link with an empty
     * title to navigateWithArgs. For example, type "devis_auto" gives "devis::nouveau_devis_auto",
     * and a null type gives "devis::nouveau_null".
     */
    private static final void openDevisUrl(
            BralaVikViewHolder holder,
            BralaVikAdapter adapter,
            View it
    ) {
        MaafApp.trackEventList(
                MaafApp.HitType.CLICK,
                "devis::nouveau_" + holder.getType(),
                "2",
                CollectionsKt.arrayListOf(new String[]{"devis"})
        );
        Bundle urlBundles = new Bundle();
        urlBundles.putString("KEY_BUNDLE_URL_DEVIS", holder.getUrl());
        urlBundles.putString("KEY_BUNDLE_TITLE_DEVIS", "");
        adapter.listener.navigateWithArgs(urlBundles);
    }

    /**
     * Both fields are overwritten on each bind, so they keep the values from the most recent bind.
     */
    private Devis currentDevis;
    private BralaVikViewHolder currentHolder;
}
