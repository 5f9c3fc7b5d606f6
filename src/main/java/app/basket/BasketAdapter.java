/*
 * Binds each quote in the basket list to a row view: its product label, an object label chosen by
 * quote type, promo and bonus-duo banners, a VSUP clause notice, and a price that is struck
 * through when a discount applies. onBindViewHolder stores the row's quote and holder in fields,
 * then calls the bind helpers in a fixed order, and each helper reads those fields. bindPrice runs
 * last, so its price text replaces the raw tariff set earlier. Discounts come from the quote's
 * promo insert through computeDiscount, and the bonus-duo rule compares the current quote with the
 * others in the list. Banner clicks pass a Bundle holding a title and a PopinPromo to the
 * callback, while the delete icon passes back the quote itself.
 */
package app.basket;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.Devis;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.EncartBonusDuo;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.EncartPromo;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinBonusDuo;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinBonusDuoQuestions;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinPromo;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinPromoQuestion;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.List;

import app.devis.callback.DevisCallback;

import app.util.UiUtils;

import kotlin.collections.CollectionsKt;

/**
 * Adapter de la liste des devis du panier
 */
public final class BasketAdapter extends RecyclerView.Adapter<DevisPanierItemViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list are what
     * getItemCount and onBindViewHolder see.
     */
    private final List<Devis> devisList;
    /**
     * Compared with each row by equals to decide whether the VSUP notice shows and which VSUP
     * price branch bindPrice takes; when null, the notice is always hidden.
     */
    private final Devis referenceDevis;
    /**
     * Used only for string resources; when it is null, those lookups are skipped.
     */
    private final Context context;
    /**
     * Receives popin bundles from banner clicks and the quote to remove from delete clicks.
     */
    private final DevisCallback listener;
    /**
     * Per-bind state, together with holder below: both are set at the start of onBindViewHolder
     * and read by the bind helpers and isBonusDuoApplicable, so they describe only the row bound
     * most recently; click handlers capture their own values instead.
     */
    private Devis currentDevis;
    private DevisPanierItemViewHolder holder;

    /**
     * Constructeur du BasketAdapter
     *
     * @param listeDevisPanier        la liste des devis contenus dans le panier
     * @param bottomSheetPanierListener interface callback bottom sheet
     * @param referenceDevis          le devis de référence
     * @param context                 le context
     */
    public BasketAdapter(Context context, @NonNull List<Devis> listeDevisPanier, Devis referenceDevis, @NonNull DevisCallback bottomSheetPanierListener) {
        this.context = context;
        this.devisList = listeDevisPanier;
        this.referenceDevis = referenceDevis;
        this.listener = bottomSheetPanierListener;
    }

    /**
     * @return Boolean définissant si le bonus duo est applicable ou non
     */
    private boolean isBonusDuoApplicable() {
        // Stays false unless the current quote has the bonus-duo flag and at least one other quote
        // in the list has it too; the row's own quote is skipped through equals.
        boolean applicable = false;
        if (currentDevis != null && currentDevis.getEncartPromo() != null && currentDevis.getEncartPromo().getIndicateurBonusDuo()) {
            for (Devis devisPanier : devisList) {
                if (!devisPanier.equals(currentDevis) && devisPanier.getEncartPromo() != null && devisPanier.getEncartPromo().getIndicateurBonusDuo()) {

                    // A missing bonus-duo amount counts as 0.0, which makes the result false for
                    // that pair.
                    double currentDevisPrice = currentDevis != null && currentDevis.getEncartPromo() != null && currentDevis.getEncartPromo().getMontantAvecBonusDuo() != null ? Double.parseDouble(currentDevis.getEncartPromo().getMontantAvecBonusDuo())
                            : 0.0;

                    double newPrice = devisPanier.getEncartPromo().getMontantAvecBonusDuo() != null ? Double.parseDouble(devisPanier.getEncartPromo().getMontantAvecBonusDuo()) : 0.0;

                    // le dernier devis éligible du panier détermine le résultat
                    if (currentDevisPrice == 0.0 || newPrice == 0.0 || currentDevisPrice > newPrice) {
                        // Worked example: a current amount of 300 against another of 250 gives
                        // false because 300 > 250; against 400 it gives true; equal amounts also
                        // give true, since only a strictly higher current amount fails.
                        applicable = false;
                    } else {
                        applicable = true;
                    }
                }
            }
        }
        return applicable;
    }

    /**
     * @param devis Le devis que l'on souhaite upercevoir de la liste que l'on visualise
     */
    private void bindVsupClause(Devis devis) {
        // The notice shows only for quotes flagged with the VSUP clause that are not the reference
        // quote; tapping it opens the tariff recalculation popin.
        if (devis.getPresenceClauseVSUP() && referenceDevis != null && !devis.equals(referenceDevis)) {
            holder.getClauseVsupContainer().setVisibility(View.VISIBLE);

            holder.getClauseVsupContainer().setOnClickListener(arg0 -> showRecalculPopin());
        } else {
            // GONE is set explicitly because row views are recycled and may still be visible from
            // a previous quote.
            holder.getClauseVsupContainer().setVisibility(View.GONE);
        }
    }

    /**
     * @param devis Objet devis que l'on peut obtenir des différentes informations
     * @return Le texte qui concerne le libellé des différentes variables qui sont un littéral
     */
    private CharSequence labelFor(@NonNull Devis devis) {
        // Falls back to an empty label for a null or unlisted quote type.
        CharSequence label = "";
        String typeDevis = devis.getTypeDevis();
        if (typeDevis != null) {
            // devisAuto and devisMoto share one label getter, as do devisPro and devisAsso.
            switch (typeDevis) {
                case "devisAuto":
                case "devisMoto":
                    label = devis.getLibelleMarqueModele();
                    break;

                case "devisHab":
                    label = devis.getLibelleTypeHabitation();
                    break;

                case "devisTRF":
                    label = devis.getLibelleFamille();
                    break;

                case "devisSante":
                    label = devis.getLibelleNbBeneficiaire();
                    break;

                case "devisPro":
                case "devisAsso":
                    label = devis.getLibelleRisque();
                    break;
            }
        }

        // A matched getter that returns null is turned into an empty label here.
        if(label == null) {
            label = "";
        }

        return label;
    }

    /**
     * @param devis Le devis que l'on souhaite upercevoir de la liste que l'on visualise
     */

    private void bindPrice(@NonNull Devis devis) {
        // Every branch assigns both the discounted price and the base price; when they come out
        // equal, only one price is shown.
        double prixAvecReduction, prixBase;

        if (devis.getEncartPromo() != null) {
            // Bonus-duo quotes start from the bonus-duo amount when isBonusDuoApplicable holds,
            // and otherwise from the quote tariff; either way the promo discount is subtracted.
            if (devis.getEncartPromo().getIndicateurBonusDuo()) {

                // Si un autre devis est eligible au BonusDuo
                if (isBonusDuoApplicable()) {
                    try {
                        // Example: a bonus-duo amount of 500 with a MONTANT_FIXE quantity of 30
                        // shows 470, while the struck base is the full quote tariff. Any parse
                        // failure sets both values to 0.0.
                        prixAvecReduction = Double.parseDouble(devis.getEncartPromo().getMontantAvecBonusDuo()) - computeDiscount(devis, Double.parseDouble(devis.getEncartPromo().getMontantAvecBonusDuo()));
                        prixBase = Double.parseDouble(devis.getTarifDevis());
                    } catch (Exception exception) {
                        prixAvecReduction = 0.0;
                        prixBase = 0.0;
                    }

                } else if (devis.getTarifDevis() != null && !devis.getTarifDevis().isEmpty()) {
                    try {
                        prixAvecReduction = Double.parseDouble(devis.getTarifDevis()) - computeDiscount(devis, Double.parseDouble(devis.getTarifDevis()));
                        prixBase = Double.parseDouble(devis.getTarifDevis());
                    } catch (Exception exception) {
                        prixAvecReduction = 0.0;
                        prixBase = 0.0;
                    }

                } else {
                    prixAvecReduction = 0.0;
                    prixBase = 0.0;
                }
            } else if (devis.getPresenceClauseVSUP() && !devis.equals(referenceDevis)) {
                try {
                    // Non-reference VSUP quotes take both values from the amount without the VSUP
                    // clause, with the discount subtracted only from the first.
                    prixAvecReduction = Double.parseDouble(devis.getEncartPromo().getMontantSansClauseVSUP()) - computeDiscount(devis, Double.parseDouble(devis.getEncartPromo().getMontantSansClauseVSUP()));
                    prixBase = Double.parseDouble(devis.getEncartPromo().getMontantSansClauseVSUP());
                } catch (Exception exception) {
                    prixAvecReduction = 0.0;
                    prixBase = 0.0;
                }
            } else if (devis.getPresenceClauseVSUP() && devis.equals(referenceDevis)) {
                // The reference VSUP quote keeps its own tariff, minus the promo discount.
                prixAvecReduction = Double.parseDouble(devis.getTarifDevis()) - computeDiscount(devis, Double.parseDouble(devis.getTarifDevis()));
                prixBase = Double.parseDouble(devis.getTarifDevis());
            } else if (!devis.getEncartPromo().getIndicateurCampagneMultiEquipement() || (devis.getEncartPromo().getIndicateurCampagneMultiEquipement()
                    && (devis.getEncartPromo().getListeCombinaisonsMultiequipementEligibles() == null || devis.getEncartPromo().getListeCombinaisonsMultiequipementEligibles().isEmpty()))) {

                // With no multi-equipment campaign, or one with no eligible combinations, the
                // promo insert's own tariff is the discounted price and computeDiscount is not
                // used; a missing or unparseable quote tariff sets the base to 0.0 but keeps the
                // promo price.
                if (devis.getEncartPromo().getTarif() != null && !devis.getEncartPromo().getTarif().isEmpty()) {
                    try {
                        prixAvecReduction = Double.parseDouble(devis.getEncartPromo().getTarif());
                        try {
                            prixBase = devis.getTarifDevis() != null && !devis.getTarifDevis().isEmpty() ? Double.parseDouble(devis.getTarifDevis()) : 0.0;
                        } catch (Exception exception) {
                            prixBase = 0.0;
                        }
                    } catch (Exception exception) {
                        prixAvecReduction = 0.0;
                        prixBase = 0.0;
                    }
                } else if (devis.getTarifDevis() != null && !devis.getTarifDevis().isEmpty()) {
                    try {
                        // Without a promo tariff, the quote tariff is used for both values, so
                        // nothing is struck through.
                        prixAvecReduction = Double.parseDouble(devis.getTarifDevis());
                        prixBase = Double.parseDouble(devis.getTarifDevis());
                    } catch (Exception exception) {
                        prixAvecReduction = 0.0;
                        prixBase = 0.0;
                    }
                } else {
                    prixAvecReduction = 0.0;
                    prixBase = 0.0;
                }
            } else if (devis.getTarifDevis() != null && !devis.getTarifDevis().isEmpty()) {
                try {
                    // Reached only for a multi-equipment campaign with eligible combinations,
                    // where computeDiscount returns 0.0, so both values equal the parsed tariff.
                    prixAvecReduction = Double.parseDouble(devis.getTarifDevis()) - computeDiscount(devis, Double.parseDouble(devis.getTarifDevis()));
                    prixBase = Double.parseDouble(devis.getTarifDevis()) - computeDiscount(devis, Double.parseDouble(devis.getTarifDevis()));
                } catch (Exception exception) {
                    prixAvecReduction = 0.0;
                    prixBase = 0.0;
                }

            } else {
                prixAvecReduction = 0.0;
                prixBase = 0.0;
            }
        } else if (devis.getTarifDevis() != null && !devis.getTarifDevis().isEmpty()) {
            try {
                // Without a promo insert there is no discount: both values are the parsed quote
                // tariff, or 0.0 if it is missing or unparseable.
                prixAvecReduction = Double.parseDouble(devis.getTarifDevis());
                prixBase = Double.parseDouble(devis.getTarifDevis());
            } catch (Exception exception) {
                prixAvecReduction = 0.0;
                prixBase = 0.0;
            }

        } else {
            prixAvecReduction = 0.0;
            prixBase = 0.0;
        }

        // Exact double comparison: equal values, including the 0.0 and 0.0 fallback, show the base
        // price alone and hide the strike line.
        if (prixAvecReduction == prixBase) {

            holder.getPriceNumberText().setText(UiUtils.formatAmount(String.valueOf(prixBase)));
            holder.getPriceStrikeText().setVisibility(View.GONE);

        } else {

            holder.getPriceNumberText().setText(UiUtils.formatAmount(String.valueOf(prixAvecReduction)));
            // barrer le prix de base
            final String strikeText = UiUtils.formatAmount(String.valueOf(prixBase)) + " " + (context != null ? context.getResources().getString(R.string.euros_par_an) : null);

            holder.getPriceStrikeText().setText(strikeText);
            // This replaces the view's paint flags with the strike-through flag rather than adding
            // to them.
            holder.getPriceStrikeText().setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.getPriceStrikeText().setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param devis Le devis que l'on souhaite upercevoir de la liste que l'on visualise
     */
    private void bindBonusDuo(@NonNull Devis devis) {
        // The banner needs the bonus-duo flag on this quote and a true result from
        // isBonusDuoApplicable.
        if (devis.getEncartPromo() != null && devis.getEncartPromo().getIndicateurBonusDuo()) {
            if (isBonusDuoApplicable()) {
                holder.getBonusDuoContainer().setVisibility(View.VISIBLE);
                // The listener is cleared first, so a recycled row does not keep a previous
                // quote's popin when this quote has none.
                holder.getBonusDuoContainer().setOnClickListener(null);

                EncartBonusDuo encartBonusDuo = devis.getEncartBonusDuo();

                if (encartBonusDuo != null) {

                    // The title is interpreted as HTML markup.
                    holder.getBonusDuoText().setText(Html.fromHtml(encartBonusDuo.getTitre()));
                    if (encartBonusDuo.getPopinBonusDuo() != null) {
                        // The click passes the banner title and the popin to showBonusDuoPopin,
                        // which converts the popin to the promo dialog format.
                        holder.getBonusDuoContainer().setOnClickListener(arg0 -> showBonusDuoPopin(encartBonusDuo.getTitre(), encartBonusDuo.getPopinBonusDuo()));
                    }
                }
            } else {
                holder.getBonusDuoContainer().setVisibility(View.GONE);
            }
        } else {
            holder.getBonusDuoContainer().setVisibility(View.GONE);
        }
    }

    /**
     * @param devis Le devis que l'on souhaite upercevoir de la liste que l'on visualise
     */
    private void bindPromo(@NonNull Devis devis) {
        // The promo banner requires a popin, a non-empty title and no multi-equipment campaign. If
        // any of these is missing, the container is hidden.
        if (devis.getEncartPromo() != null && devis.getEncartPromo().getPopinPromo() != null && !devis.getEncartPromo().getIndicateurCampagneMultiEquipement()
                && devis.getEncartPromo().getTitre() != null && !devis.getEncartPromo().getTitre().isEmpty()) {
            EncartPromo encartPromoPromo = devis.getEncartPromo();

            holder.getPromoContainer().setVisibility(View.VISIBLE);

            final String strPromotion = devis.getEncartPromo().getTitre();

            // The title is rendered as HTML; the info icon and the click are enabled only when the
            // promo has body text.
            holder.getPromoText().setText(Html.fromHtml(strPromotion));

            if (encartPromoPromo.getTexte() != null && !encartPromoPromo.getTexte().isEmpty()) {
                holder.getPromoIcon().setVisibility(View.VISIBLE);

                holder.getPromoContainer().setOnClickListener(arg0 -> {

                    final Bundle bundle = new Bundle();
                    // These are the same two bundle keys the bonus-duo and recalculation popins
                    // use, so the callback handles all three the same way; the values are read
                    // from devis at click time.
                    bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE", devis.getEncartPromo().getTitre());
                    bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE", devis.getEncartPromo().getPopinPromo());

                    listener.onBundleReceived(bundle);
                });
            } else {
                holder.getPromoIcon().setVisibility(View.GONE);
                // The listener is cleared so a recycled row does nothing on tap when this promo
                // has no text.
                holder.getPromoContainer().setOnClickListener(null);
            }
        } else {
            holder.getPromoContainer().setVisibility(View.GONE);
        }
    }

    private void trackPage(String pageKey) {
        // Sends a page hit for pageKey with the fixed value "2" and the same two context tags the
        // delete click uses.
        MaafApp.trackEventList(
                MaafApp.HitType.PAGE,
                pageKey,
                "2",
                CollectionsKt.arrayListOf(new String[]{"espace_client", "home_mobile"})
        );
    }

    /**
     * Turns each bonus-duo question into a PopinPromoQuestion with its title and label, so the
     * bonus-duo popin reuses the promo dialog; a null popin gives an empty question list and null
     * texts.
     */
    private void showBonusDuoPopin(String title, PopinBonusDuo popinBonusDuo) {
        trackPage("popup_ajout_second_devis_auto_bonus_duo");
        final Bundle bundleBonusDuo = new Bundle();

        final List<PopinPromoQuestion> listeQuestionBonusDuo = new ArrayList<>();
        if (popinBonusDuo != null && popinBonusDuo.getListePopinBonusDuoQuestions() != null) {

            for (PopinBonusDuoQuestions question : popinBonusDuo.getListePopinBonusDuoQuestions()) {

                listeQuestionBonusDuo.add(new PopinPromoQuestion(
                        question.getTitre(),
                        question.getLibelle()
                ));
            }
        }

        final PopinPromo popinBonusDuoPromo = new PopinPromo(
                listeQuestionBonusDuo,
                popinBonusDuo != null ? popinBonusDuo.getTexteConditionOffre() : null,
                popinBonusDuo != null ? popinBonusDuo.getTitre() : null,
                popinBonusDuo != null ? popinBonusDuo.getTitreConditionOffre() : null,
                popinBonusDuo != null ? popinBonusDuo.getLibelle() : null
        );
        // The banner title, not the popin's own title, becomes the toolbar title.
        bundleBonusDuo.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE", title);
        bundleBonusDuo.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE", popinBonusDuoPromo);
        listener.onBundleReceived(bundleBonusDuo);
    }

    /**
     * Logs the same page key as the bonus-duo popin, then builds a popin that holds only a title
     * and a description from string resources.
     */
    private void showRecalculPopin() {
        trackPage("popup_ajout_second_devis_auto_bonus_duo");
        final Bundle bundleDevisVsup = new Bundle();
        final String strTitlePopinRecalculTarif = context != null ? context.getResources().getString(R.string.synthese_devis_popup_141_recalcul_tarif_bonus_duo_title) : null;
        final String strPopinRecalculTarif = context != null ? context.getResources().getString(R.string.synthese_devis_popup_141_recalcul_tarif_bonus_duo_describe) : null;

        final PopinPromo popinRcalculTarifPromo = new PopinPromo(
                null,
                null,
                strTitlePopinRecalculTarif,
                null,
                strPopinRecalculTarif
        );
        String str__title_toolbar = null;
        if (context != null) {
            // Looks up the same resource as strTitlePopinRecalculTarif, so the toolbar and the
            // popin show the same title, or both are null without a context.
            str__title_toolbar = context.getResources().getString(R.string.synthese_devis_popup_141_recalcul_tarif_bonus_duo_title);
        }
        bundleDevisVsup.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE", str__title_toolbar);
        bundleDevisVsup.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE", popinRcalculTarifPromo);
        listener.onBundleReceived(bundleDevisVsup);
    }

    @Override
    public void onBindViewHolder(@NonNull DevisPanierItemViewHolder viewHolder, int position) {

        final Devis devis = devisList.get(position);
        // The quote and holder are stored before any helper runs, because all the bind helpers
        // read these fields.
        currentDevis = devis;
        holder = viewHolder;

        if (currentDevis != null) {
            holder.getTypeText().setText(currentDevis.getLibelleProduit());

            holder.getObjetText().setText(labelFor(currentDevis));

            // The raw tariff is shown first; bindPrice below always overwrites this text, so only
            // the visibility set here lasts.
            final String tarifDevis = UiUtils.formatAmount(currentDevis.getTarifDevis());

            if (tarifDevis != null) {
                holder.getPriceNumberText().setText(tarifDevis);
                holder.getPriceNumberText().setVisibility(View.VISIBLE);
                holder.getPriceIndicatorText().setVisibility(View.VISIBLE);
            }

            // Order matters only in that bindPrice comes last; each other helper sets its own
            // container's visibility on every path.
            bindPromo(currentDevis);
            bindBonusDuo(currentDevis);
            bindVsupClause(currentDevis);
            bindPrice(currentDevis);

            // delete clicked
            holder.getDeleteIcon().setOnClickListener(arg0 -> {

                // The click tracks the bin icon and returns the quote captured for this position,
                // not the currentDevis field, which later binds overwrite.
                MaafApp.trackEvent(MaafApp.HitType.CLICK, "dashboard_devis", "picto_poubelle_panier", CollectionsKt.arrayListOf(new String[]{"espace_client", "home_mobile"}));
                listener.onDevisReceived(devis);
            });
        }
    }

    /**
     * Calcule la remise de l'encart promo à appliquer au prix donné
     */
    private double computeDiscount(Devis devis, double priceWithoutReductions) {
        // Returns 0.0 when there is no promo insert, when a multi-equipment campaign has eligible
        // combinations, or when the impact quantity or type is missing.
        double reduction = 0.0;
        if (devis.getEncartPromo() != null) {
            if (devis.getEncartPromo().getIndicateurCampagneMultiEquipement() &&
                    devis.getEncartPromo().getListeCombinaisonsMultiequipementEligibles() != null &&
                    !devis.getEncartPromo().getListeCombinaisonsMultiequipementEligibles().isEmpty()) {
                return reduction;
            } else if (devis.getEncartPromo().getQuantiteImpactTarifaire() != null && devis.getEncartPromo().getTypeImpactTarifaire() != null) {
                // MOIS_GRATUIT removes that many twelfths of the price: 600 with quantity 2 gives
                // 100.
                if (devis.getEncartPromo().getTypeImpactTarifaire().equals("MOIS_GRATUIT")) {
                    reduction = (priceWithoutReductions * Double.parseDouble(devis.getEncartPromo().getQuantiteImpactTarifaire())) / 12;
                } else if (devis.getEncartPromo().getTypeImpactTarifaire().equals("MONTANT_FIXE")) {
                    // MONTANT_FIXE removes the quantity itself, whatever the price.
                    reduction = Double.parseDouble(devis.getEncartPromo().getQuantiteImpactTarifaire());
                } else if (devis.getEncartPromo().getTypeImpactTarifaire().equals("POURCENT")) {
                    // POURCENT: 600 with quantity 10 gives 60; an unlisted type leaves the
                    // reduction at 0.0.
                    reduction = (priceWithoutReductions * Double.parseDouble(devis.getEncartPromo().getQuantiteImpactTarifaire())) / 100;
                }
                // The cap applies only when the reduction exceeds a non-empty maximum: 60 against
                // a maximum of 50 becomes 50.
                if (devis.getEncartPromo().getMontantMaxRemise() != null && !devis.getEncartPromo().getMontantMaxRemise().isEmpty()
                        && reduction > Double.parseDouble(devis.getEncartPromo().getMontantMaxRemise())) {
                    reduction = Double.parseDouble(devis.getEncartPromo().getMontantMaxRemise());
                }
            }
        }
        return reduction;
    }

    @NonNull
    @Override
    public DevisPanierItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself.
        final View view = inflater.inflate(R.layout.devis_panier_item, parent, false);
        return new DevisPanierItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Size of the list given to the constructor, read live on each call.
        return devisList.size();
    }
}
