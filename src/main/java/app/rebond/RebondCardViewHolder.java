/*
 * Keeps direct references to the six views of one rebond proposal card, looked up once when the
 * holder is built, so an adapter can bind each card without searching the layout again. It also
 * stores two labels, promoLabel and objectLabel, which stay null until a caller sets them. This
 * class never shows those labels in the views itself.
 */
package app.rebond;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * ViewHolder d'une carte affichant les données des propositions de rebond
 */
public final class RebondCardViewHolder extends RecyclerView.ViewHolder {
    /**
     * These labels are held alongside the views for the adapter to read back later; this class
     * does not display them.
     */
    private String promoLabel;
    private String objectLabel;
    private final ButtonMediumMaaf devisButton;
    private final ConstraintLayout promoBlock;
    private final ImageView iconView;
    private final TextView objectView;
    private final TextView promoView;
    private final TextView typeView;

    /**
     * The view passed in must be inflated from the card layout, because every id below is looked
     * up inside it.
     */
    public RebondCardViewHolder(View view) {
        super(view);
        // Each lookup goes through Intrinsics.checkNotNullExpressionValue, which throws
        // NullPointerException when the id is missing from the layout. A layout that does not
        // match therefore fails when the holder is built, not later during binding. Each cast also
        // throws ClassCastException if the view found has another type.
        final View viewById = this.itemView.findViewById(R.id.tv_rebond_type);
        Intrinsics.checkNotNullExpressionValue(viewById, "findViewById(...)");
        this.typeView = (TextView) viewById;
        final View viewById2 = this.itemView.findViewById(R.id.iv_rebond_card_icon);
        Intrinsics.checkNotNullExpressionValue(viewById2, "findViewById(...)");
        this.iconView = (ImageView) viewById2;
        final View viewById3 = this.itemView.findViewById(R.id.tv_rebond_card_object_rebond);
        Intrinsics.checkNotNullExpressionValue(viewById3, "findViewById(...)");
        this.objectView = (TextView) viewById3;
        final View viewById4 = this.itemView.findViewById(R.id.tv_rebond_card_promo);
        Intrinsics.checkNotNullExpressionValue(viewById4, "findViewById(...)");
        this.promoView = (TextView) viewById4;
        final View viewById5 = this.itemView.findViewById(R.id.bt_bottom_sheet_rebond_devis);
        Intrinsics.checkNotNullExpressionValue(viewById5, "findViewById(...)");
        this.devisButton = (ButtonMediumMaaf) viewById5;
        final View viewById6 = this.itemView.findViewById(R.id.cl_rebond_card_bloc_promo);
        Intrinsics.checkNotNullExpressionValue(viewById6, "findViewById(...)");
        this.promoBlock = (ConstraintLayout) viewById6;
    }

    public final ButtonMediumMaaf getDevisButton() {
        return this.devisButton;
    }

    public final ConstraintLayout getPromoBlock() {
        return this.promoBlock;
    }

    public final ImageView getIconView() {
        return this.iconView;
    }

    public final TextView getObjectView() {
        return this.objectView;
    }

    public final TextView getPromoView() {
        return this.promoView;
    }

    public final TextView getTypeView() {
        return this.typeView;
    }

    public final String getPromoLabel() {
        return this.promoLabel;
    }

    public final String getObjectLabel() {
        return this.objectLabel;
    }

    public final void setPromoLabel(String str) {
        this.promoLabel = str;
    }

    public final void setObjectLabel(String str) {
        this.objectLabel = str;
    }
}
