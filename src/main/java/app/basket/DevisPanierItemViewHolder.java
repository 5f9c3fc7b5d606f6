/*
 * Holds references to every child view of one basket row used in a RecyclerView. The constructor
 * looks each view up once by id in the row passed to it, and the getters hand those same instances
 * to whatever code binds data, so no lookup is repeated on each bind. The row has a main block
 * (type, object, three price texts and a delete icon) plus three sub-containers named promo, bonus
 * duo and clause vsup, and the first two carry their own text and icon.
 */
package app.basket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.maafetmoi.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Because the fields are final and set only in the constructor, each holder stays tied to the one
 * row it was built with, and RecyclerView reuses holder and row together, so the references stay
 * valid across every rebind.
 */
public final class DevisPanierItemViewHolder extends RecyclerView.ViewHolder {
    private final ConstraintLayout itemContainer;
    private final TextView typeText;
    private final TextView objetText;
    private final TextView priceStrikeText;
    private final TextView priceNumberText;
    private final TextView priceIndicatorText;
    private final ImageView deleteIcon;

    /**
     * The promo group: the container and the text and icon inside it are kept as separate
     * references, so each can be reached without searching the container again.
     */
    private final ConstraintLayout promoContainer;
    private final TextView promoText;
    private final ImageView promoIcon;

    /**
     * The bonus duo group follows the same container, text and icon pattern as the promo group
     * above.
     */
    private final ConstraintLayout bonusDuoContainer;
    private final TextView bonusDuoText;
    private final ImageView bonusDuoIcon;

    private final ConstraintLayout clauseVsupContainer;

    /**
     * Each lookup runs the same three steps. It finds the id inside the row view, then fails at
     * once through Intrinsics.checkNotNullExpressionValue if the id is missing from the inflated
     * layout. Last it casts to the widget type, which throws ClassCastException if the layout
     * declares another type there. Any layout used with this holder must therefore contain all
     * fourteen ids with matching view types.
     */
    public DevisPanierItemViewHolder(final View view) {
        // super(view) stores the row as itemView; Java requires it first, and the lookups below
        // search this same view.
        super(view);
        View findViewById = view.findViewById(R.id.cl_devis_panier_item_container);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        itemContainer = (ConstraintLayout) findViewById;
        View findViewById2 = view.findViewById(R.id.tv_devis_panier_item_type);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        typeText = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.tv_devis_panier_item_objet);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        objetText = (TextView) findViewById3;
        View findViewById4 = view.findViewById(R.id.tv_devis_panier_item_price_strike);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        priceStrikeText = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.tv_devis_panier_item_price_number);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        priceNumberText = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.tv_devis_panier_item_price_indicator);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(...)");
        priceIndicatorText = (TextView) findViewById6;
        View findViewById7 = view.findViewById(R.id.tv_devis_panier_item_delete);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(...)");
        deleteIcon = (ImageView) findViewById7;
        View findViewById8 = view.findViewById(R.id.cl_devis_panier_item_encart_promo);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(...)");
        promoContainer = (ConstraintLayout) findViewById8;
        View findViewById9 = view.findViewById(R.id.tv_devis_panier_item_encart_promo);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(...)");
        promoText = (TextView) findViewById9;
        View findViewById10 = view.findViewById(R.id.iv_devis_panier_item_encart_promo);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(...)");
        promoIcon = (ImageView) findViewById10;
        View findViewById11 = view.findViewById(R.id.cl_devis_panier_item_encart_bonus_duo);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(...)");
        bonusDuoContainer = (ConstraintLayout) findViewById11;
        View findViewById12 = view.findViewById(R.id.tv_devis_panier_item_encart_bonus_duo);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(...)");
        bonusDuoText = (TextView) findViewById12;
        View findViewById13 = view.findViewById(R.id.iv_devis_panier_item_encart_bonus_duo);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(...)");
        bonusDuoIcon = (ImageView) findViewById13;
        View findViewById14 = view.findViewById(R.id.cl_devis_panier_item_clause_vsup);
        Intrinsics.checkNotNullExpressionValue(findViewById14, "findViewById(...)");
        clauseVsupContainer = (ConstraintLayout) findViewById14;
    }

    /**
     * The getters return the cached views themselves. Anything a caller sets on them, such as text
     * or visibility, stays on the recycled row until the next bind overwrites it.
     */
    public final ConstraintLayout getClauseVsupContainer() {
        return clauseVsupContainer;
    }

    public final ConstraintLayout getBonusDuoContainer() {
        return bonusDuoContainer;
    }

    public final ConstraintLayout getPromoContainer() {
        return promoContainer;
    }

    public final ImageView getDeleteIcon() {
        return deleteIcon;
    }

    public final ImageView getPromoIcon() {
        return promoIcon;
    }

    public final TextView getBonusDuoText() {
        return bonusDuoText;
    }

    public final TextView getObjetText() {
        return objetText;
    }

    public final TextView getPriceNumberText() {
        return priceNumberText;
    }

    public final TextView getPriceIndicatorText() {
        return priceIndicatorText;
    }

    public final TextView getPriceStrikeText() {
        return priceStrikeText;
    }

    public final TextView getTypeText() {
        return typeText;
    }

    public final TextView getPromoText() {
        return promoText;
    }
}
