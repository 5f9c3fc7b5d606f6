/*
 * Each bind fills one card from the rebond at that position. The text labels are stored on the
 * holder and then read back to set its views. The two click listeners capture that position's
 * promo and detail, so each tap passes that card's data to the CarrouselView host.
 */
package app.rebond;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.data.model.carrousel.DetailRebond;
import com.brarivex.app.appmobile.data.model.carrousel.Promo;
import com.brarivex.app.appmobile.data.model.carrousel.Rebond;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

import app.carrousel.CarrouselView;

/**
 * Pages of the commercial carousel: one card per rebond, with its product, text and first promo.
 * The promo block opens the promo dialog and the button opens the rebond's link, both through the
 * carousel's host.
 */
public final class CarrouselPagerAdapter extends RecyclerView.Adapter<RebondCardViewHolder> {
    /**
     * The list is kept by reference, not copied, so any change to it shows only once the adapter
     * is notified.
     */
    private final ArrayList<Rebond> rebonds;
    private final CarrouselView listener;

    public CarrouselPagerAdapter(ArrayList<Rebond> rebonds, CarrouselView listener) {
        this.rebonds = rebonds;
        this.listener = listener;
    }

    @Override
    public RebondCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RebondCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.rebond_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RebondCardViewHolder holder, int position) {
        Rebond rebond = rebonds.get(position);
        // The detail may be null, in which case the product title and text are set to null and
        // show as empty.
        DetailRebond detail = rebond.getDetailsRebond();
        holder.setObjectLabel(detail != null ? detail.getTexteRebond() : null);
        holder.getTypeView().setText(detail != null ? detail.getTitreProduit() : null);
        // The rebond text is HTML and is rendered through Html.fromHtml.
        holder.getObjectView().setText(holder.getObjectLabel() != null ? Html.fromHtml(holder.getObjectLabel()) : null);
        // getPromos() is called without a null check, so every rebond needs a non-null list, which
        // may be empty. Only its first promo is shown.
        Promo promo = rebond.getPromos().isEmpty() ? null : rebond.getPromos().get(0);
        holder.setPromoLabel(promo != null ? promo.getTexteLabel() : null);
        // The block is hidden both when there is no promo and when the first promo has no label
        // text.
        if (holder.getPromoLabel() == null) {
            holder.getPromoBlock().setVisibility(View.GONE);
        } else {
            holder.getPromoBlock().setVisibility(View.VISIBLE);
            holder.getPromoView().setText(Html.fromHtml(holder.getPromoLabel()));
            holder.getPromoBlock().setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                // Both the promo title and its popin content are passed under full key strings
                // that the dialog side reads.
                bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE", promo.getTitre());
                bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE", promo.getPopinPromo());
                listener.showPromoDialog(bundle);
            });
        }
        // The button shows only when there is a detail with a URL. For example, a null detail or a
        // null URL hides it.
        boolean hasLink = detail != null && detail.getUrlRebond() != null;
        holder.getDevisButton().setVisibility(hasLink ? View.VISIBLE : View.GONE);
        // This listener is set on every bind, even when the button is hidden. Only a visible
        // button can be tapped, and in that case detail is non-null.
        holder.getDevisButton().setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_BUNDLE_URL_DEVIS", detail.getUrlRebond());
            bundle.putString("KEY_BUNDLE_TITLE_DEVIS", detail.getTitreProduit());
            listener.navigateWithArgs(bundle);
        });
    }

    @Override
    public int getItemCount() {
        return rebonds.size();
    }
}
