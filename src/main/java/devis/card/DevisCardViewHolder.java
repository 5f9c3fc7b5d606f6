/*
 * Keeps references to every view of a quote card, so binding code elsewhere can reach them through
 * getters without repeated lookups. The constructor finds each view once by id inside the item
 * view and stores it in a final field, and the getters only return those fields. No content,
 * visibility or listener is set here, so whoever holds the holder does all of the binding.
 */
package devis.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;

/**
 * The class and all its fields are final, so the set of views is fixed for the holder's lifetime
 * even as RecyclerView reuses it for other items.
 */
public final class DevisCardViewHolder extends RecyclerView.ViewHolder {
   private final ConstraintLayout cardContainer;
   private final ConstraintLayout titleLayout;
   private final ImageView arrowImage;
   private final ImageView iconImage;
   private final TextView typeText;
   private final TextView originText;
   private final TextView objectText;
   private final TextView subObjectText;
   private final TextView infosText;
   private final ConstraintLayout priceBlock;
   private final TextView priceStrikeText;
   private final TextView priceText;
   private final TextView priceIndicatorText;
   private final ConstraintLayout infosBlock;
   private final ConstraintLayout promoBlock;
   private final TextView promoText;
   private final ImageView promoImage;
   private final ConstraintLayout promoMultiDuoBlock;
   private final ConstraintLayout promoEtEnPlusBlock;
   private final ConstraintLayout promoMultiEquipBlock;
   private final TextView promoMultiEquipText;
   private final ConstraintLayout promoBonusDuoBlock;
   private final TextView promoBonusDuoText;
   private final ImageView infosImage;
   private final ConstraintLayout buttonsBlock;
   private final ImageView addImage;
   private final ImageView addDisableImage;
   private final ImageView deleteImage;
   private final ImageView deleteSimuImage;
   private final TextView evolutionText;
   private final ButtonMediumMaaf evolutionButton;
   private final TextView risqueText;
   private final TextView remplacementVehiculeText;
   private final View detailsBlock;

   /**
    * Each lookup searches only within the given view. An id absent from the inflated layout yields
    * null, and the getter for it then returns null rather than failing here.
    */
   public DevisCardViewHolder(View view) {
      super(view);
      // The single child variable is reused for every lookup, and each value is cast to its field
      // type at once. A view of the wrong class under an id therefore throws ClassCastException
      // during construction.
      View child = view.findViewById(R.id.cl_devis_card);
      this.cardContainer = (ConstraintLayout)child;
      child = view.findViewById(R.id.cl_devis_card_title);
      this.titleLayout = (ConstraintLayout)child;
      child = view.findViewById(R.id.iv_devis_card_arrow);
      this.arrowImage = (ImageView)child;
      child = view.findViewById(R.id.iv_devis_card_icon);
      this.iconImage = (ImageView)child;
      child = view.findViewById(R.id.tv_devis_type);
      this.typeText = (TextView)child;
      child = view.findViewById(R.id.tv_devis_origin);
      this.originText = (TextView)child;
      child = view.findViewById(R.id.tv_devis_card_object_devis);
      this.objectText = (TextView)child;
      child = view.findViewById(R.id.tv_devis_card_sous_object_devis);
      this.subObjectText = (TextView)child;
      child = view.findViewById(R.id.tv_devis_card_infos);
      this.infosText = (TextView)child;
      child = view.findViewById(R.id.cl_devis_card_bloc_price);
      this.priceBlock = (ConstraintLayout)child;
      child = view.findViewById(R.id.tv_devis_card_price_strike);
      this.priceStrikeText = (TextView)child;
      child = view.findViewById(R.id.tv_devis_card_price);
      this.priceText = (TextView)child;
      child = view.findViewById(R.id.tv_devis_card_price_indicator);
      this.priceIndicatorText = (TextView)child;
      child = view.findViewById(R.id.cl_devis_card_bloc_infos);
      this.infosBlock = (ConstraintLayout)child;
      child = view.findViewById(R.id.cl_devis_card_bloc_promo);
      this.promoBlock = (ConstraintLayout)child;
      child = view.findViewById(R.id.tv_devis_card_promo);
      this.promoText = (TextView)child;
      child = view.findViewById(R.id.iv_devis_card_promo);
      this.promoImage = (ImageView)child;
      child = view.findViewById(R.id.cl_devis_card_bloc_promo_multi_duo);
      this.promoMultiDuoBlock = (ConstraintLayout)child;
      child = view.findViewById(R.id.cl_devis_card_bloc_promo_et_en_plus);
      this.promoEtEnPlusBlock = (ConstraintLayout)child;
      child = view.findViewById(R.id.cl_devis_card_bloc_promo_multi_equip);
      this.promoMultiEquipBlock = (ConstraintLayout)child;
      child = view.findViewById(R.id.tv_devis_card_bloc_promo_multi_equip);
      this.promoMultiEquipText = (TextView)child;
      child = view.findViewById(R.id.cl_devis_card_bloc_promo_bonus_duo);
      this.promoBonusDuoBlock = (ConstraintLayout)child;
      child = view.findViewById(R.id.tv_devis_card_bloc_promo_bonus_duo);
      this.promoBonusDuoText = (TextView)child;
      child = view.findViewById(R.id.iv_devis_card_infos);
      this.infosImage = (ImageView)child;
      child = view.findViewById(R.id.cl_devis_card_bloc_buttons);
      this.buttonsBlock = (ConstraintLayout)child;
      child = view.findViewById(R.id.iv_devis_card_add);
      this.addImage = (ImageView)child;
      child = view.findViewById(R.id.iv_devis_card_add_disable);
      this.addDisableImage = (ImageView)child;
      child = view.findViewById(R.id.iv_devis_card_delete);
      this.deleteImage = (ImageView)child;
      child = view.findViewById(R.id.iv_devis_card_delete_simu);
      this.deleteSimuImage = (ImageView)child;
      child = view.findViewById(R.id.tv_devis_card_bloc_evolution_devis);
      this.evolutionText = (TextView)child;
      // The view under this id must be a ButtonMediumMaaf, or this cast fails.
      child = view.findViewById(R.id.bt_devis_card_bloc_evolution_devis);
      this.evolutionButton = (ButtonMediumMaaf)child;
      // These last lookups have no explicit cast. The generic findViewById infers the field type,
      // and a view that does not match still throws ClassCastException at the assignment.
      this.risqueText = view.findViewById(R.id.tv_devis_card_risque);
      this.remplacementVehiculeText = view.findViewById(R.id.tv_devis_card_remplacement_vehicule);
      // detailsBlock is typed as View, so any view class under this id is accepted.
      this.detailsBlock = view.findViewById(R.id.ll_devis_card_bloc_details);
   }

   /**
    * Each getter returns the instance stored by the constructor, the same one on every call.
    * Settings made by one bind therefore stay on the view until the next bind changes them.
    */
   public final ConstraintLayout getCardContainer() {
      return this.cardContainer;
   }

   public final ConstraintLayout getTitleLayout() {
      return this.titleLayout;
   }

   public final ImageView getArrowImage() {
      return this.arrowImage;
   }

   public final ImageView getIconImage() {
      return this.iconImage;
   }

   public final TextView getTypeText() {
      return this.typeText;
   }

   public final TextView getOriginText() {
      return this.originText;
   }

   public final TextView getObjectText() {
      return this.objectText;
   }

   public final TextView getSubObjectText() {
      return this.subObjectText;
   }

   public final TextView getInfosText() {
      return this.infosText;
   }

   public final ConstraintLayout getPriceBlock() {
      return this.priceBlock;
   }

   /**
    * The three price text views are separate fields from the priceBlock container, so a caller can
    * show or hide each one independently of the block.
    */
   public final TextView getPriceStrikeText() {
      return this.priceStrikeText;
   }

   public final TextView getPriceText() {
      return this.priceText;
   }

   public final TextView getPriceIndicatorText() {
      return this.priceIndicatorText;
   }

   public final ConstraintLayout getInfosBlock() {
      return this.infosBlock;
   }

   public final ConstraintLayout getPromoBlock() {
      return this.promoBlock;
   }

   public final TextView getPromoText() {
      return this.promoText;
   }

   public final ImageView getPromoImage() {
      return this.promoImage;
   }

   /**
    * The promo sub-blocks and their texts are exposed separately from promoBlock, and the caller
    * alone decides which of them is visible.
    */
   public final ConstraintLayout getPromoMultiDuoBlock() {
      return this.promoMultiDuoBlock;
   }

   public final ConstraintLayout getPromoEtEnPlusBlock() {
      return this.promoEtEnPlusBlock;
   }

   public final ConstraintLayout getPromoMultiEquipBlock() {
      return this.promoMultiEquipBlock;
   }

   public final TextView getPromoMultiEquipText() {
      return this.promoMultiEquipText;
   }

   public final ConstraintLayout getPromoBonusDuoBlock() {
      return this.promoBonusDuoBlock;
   }

   public final TextView getPromoBonusDuoText() {
      return this.promoBonusDuoText;
   }

   public final ImageView getInfosImage() {
      return this.infosImage;
   }

   public final ConstraintLayout getButtonsBlock() {
      return this.buttonsBlock;
   }

   /**
    * addImage and addDisableImage are both held, and nothing here chooses between them. Callers
    * must set the visibility of both to show one at a time.
    */
   public final ImageView getAddImage() {
      return this.addImage;
   }

   public final ImageView getAddDisableImage() {
      return this.addDisableImage;
   }

   /**
    * deleteImage and deleteSimuImage are likewise two separate views whose visibility is left to
    * the caller.
    */
   public final ImageView getDeleteImage() {
      return this.deleteImage;
   }

   public final ImageView getDeleteSimuImage() {
      return this.deleteSimuImage;
   }

   public final TextView getEvolutionText() {
      return this.evolutionText;
   }

   /**
    * The button is returned with its ButtonMediumMaaf type, so callers can use that widget's own
    * methods without casting.
    */
   public final ButtonMediumMaaf getEvolutionButton() {
      return this.evolutionButton;
   }

   public final TextView getRisqueText() {
      return this.risqueText;
   }

   public final TextView getRemplacementVehiculeText() {
      return this.remplacementVehiculeText;
   }

   /**
    * The block is returned as a plain View, so callers that need a specific layout type must cast
    * it themselves.
    */
   public final View getDetailsBlock() {
      return this.detailsBlock;
   }
}
