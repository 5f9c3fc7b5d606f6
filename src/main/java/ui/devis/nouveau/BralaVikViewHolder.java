/*
 * Holds references to the views of one card, looked up once in the constructor so binding does not
 * search the view tree again. It also carries two mutable strings, a type and a link, which the
 * adapter sets on each bind and its click handlers read later.
 */
package ui.devis.nouveau;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.maafetmoi.R;

/**
 * The getters expose the views so the adapter can set text, images, visibility and listeners; the
 * holder itself applies no data.
 */
public final class BralaVikViewHolder extends RecyclerView.ViewHolder {
    public final ConstraintLayout getPromoBlockLayout() {
        return promoBlockLayout;
    }

    public final ConstraintLayout getTitleLayout() {
        return titleLayout;
    }

    public final ImageView getIconView() {
        return iconView;
    }

    public final ImageView getPromoIconView() {
        return promoIconView;
    }

    public final TextView getPromoText() {
        return promoText;
    }

    public final TextView getTypeText() {
        return typeText;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    private final TextView typeText;
    private final TextView promoText;
    private final ImageView iconView;
    private final ConstraintLayout titleLayout;
    private final ConstraintLayout promoBlockLayout;
    private final ImageView promoIconView;
    /**
     * Mutable because a holder is reused for different positions; both are null until the first
     * bind.
     */
    private String type;
    private String url;

    /**
     * findViewById returns null when an id is absent from the layout, and a cast throws if the
     * view found there is of another class. The inflated view must therefore be the card layout
     * containing these six ids.
     */
    public BralaVikViewHolder(View view) {
        super(view);

        View typeTextView = this.itemView.findViewById(R.id.tv_nouveau_devis_type);
        this.typeText = (TextView) typeTextView;

        View promoTextView = this.itemView.findViewById(R.id.tv_nouveau_devis_card_promo);
        this.promoText = (TextView) promoTextView;

        View iconImageView = this.itemView.findViewById(R.id.iv_nouveau_devis_card_icon);
        this.iconView = (ImageView) iconImageView;

        View titleConstraintLayout = this.itemView.findViewById(R.id.cl_nouveau_devis_card_title);
        this.titleLayout = (ConstraintLayout) titleConstraintLayout;

        View promoBlockConstraintLayout = this.itemView.findViewById(R.id.cl_nouveau_devis_card_bloc_promo);
        this.promoBlockLayout = (ConstraintLayout) promoBlockConstraintLayout;

        View promoImageView = this.itemView.findViewById(R.id.iv_nouveau_devis_card_promo);
        this.promoIconView = (ImageView) promoImageView;
    }
}
