package devis.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UiUtils;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.Devis;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.EncartBonusDuo;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.EncartPromo;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinBonusDuo;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinBonusDuoQuestions;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinPromo;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinPromoQuestion;
import com.brarivex.maafetmoi.R;

import app.devis.synthese.SyntheseDevisView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * SyntheseDevisAdapter
 * This is the adapter for the list of devis (quotes).
 * It displays different information depending on the devis (quotes) type and state.
 * It also allows the user to access the details of the devis (quotes) and to add them to the basket.
 */
public final class SyntheseDevisAdapter extends RecyclerView.Adapter<DevisCardViewHolder> {
   private final SyntheseDevisView listener;
    private final List<Devis> devisList;
    private final List<Devis> panierDevisList;
    private final Context context;
    private final boolean inPanier;
    private Devis lastBoundDevis;
    private DevisCardViewHolder currentHolder;
    /**
     * Both lists are kept by reference, not copied. Changes made to them by the caller show up on
     * the next bind, and devisList must not be null because getItemCount reads its size.
     */
    public SyntheseDevisAdapter(Context context, List<Devis> listeDevis, List<Devis> panierDevisList, SyntheseDevisView syntheseDevisListener, boolean inPanier) {
        this.context = context;
        this.devisList = listeDevis;
        this.panierDevisList = panierDevisList;
        this.listener = syntheseDevisListener;
        this.inPanier = inPanier;
      
    }

    private String buildSubtitle(Devis devis) {
        String subTitle = "";
        // For santé the subtitle is a fixed label whatever the formula. The info icon is made
        // visible only when there is at least one beneficiary.
        if (Objects.equals(devis.getTypeDevis(), "devisSante")) {
            if (devis.getListeBeneficiaires() != null && !devis.getListeBeneficiaires().isEmpty()) {
                currentHolder.getInfosImage().setVisibility(View.VISIBLE);
            }
            subTitle = "Niveaux de garanties";
        } else if (devis.getLibelleFormule() != null && !devis.getLibelleFormule().isEmpty()) {
            // Example: formula "Confort" with 3 options gives "Confort\n3 garanties
            // complémentaires", and with 1 option gives "Confort\n1 garantie complémentaire". With
            // no options but a non-empty franchise, the subtitle is just "Confort" and the info
            // icon is still shown.
            subTitle = devis.getLibelleFormule();
            // The icon is reset to hidden first, so a recycled holder does not keep the icon from
            // a previous devis unless options or a franchise are present.
            currentHolder.getInfosImage().setVisibility(View.GONE);
            if (devis.getDetailGarantie() != null &&
                    devis.getDetailGarantie().getListeOptions() != null &&
                    !devis.getDetailGarantie().getListeOptions().isEmpty()) {
                currentHolder.getInfosImage().setVisibility(View.VISIBLE);
                if (devis.getDetailGarantie().getListeOptions().size() > 1) {
                    subTitle += (String.format("\n%s garanties complémentaires", devis.getDetailGarantie().getListeOptions().size()));
                } else {
                    subTitle += ("\n1 garantie complémentaire");
                }
            } else if (devis.getDetailGarantie() != null &&
                    devis.getDetailGarantie().getFranchise() != null &&
                    !devis.getDetailGarantie().getFranchise().isEmpty()) {
                currentHolder.getInfosImage().setVisibility(View.VISIBLE);
            }
        }
        return subTitle;
    }


    /**
     * Basket membership is matched by numeroDevis alone, using a linear scan. A null basket list
     * means nothing is in the basket, and two devis with null numbers count as equal.
     */
    private boolean isInPanier(Devis devis) {
        if (panierDevisList != null) {
            for (Devis inPanier : panierDevisList) {
                if (Objects.equals(inPanier.getNumeroDevis(), devis.getNumeroDevis())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Calls the callback to access the devis details in a web page when the user clicks on the devis title.
     */
    private static void onAccederDevisClick(SyntheseDevisAdapter adapter, Devis devis, View view) {

        adapter.trackClick("chevron_acceder_devis");
        Bundle bundle = new Bundle();
        // These keys and the "DEVIS" link type are read by the listener side. onEvolutionClick
        // uses the same keys, so both open the devis page the same way.
        bundle.putString("KEY_BUNDLE_URL_DEVIS", devis.getUrl());
        bundle.putString("KEY_BUNDLE_TITLE_DEVIS", devis.getLibelleProduit());
        bundle.putString("KEY_TYPE_LINK", "DEVIS");
        adapter.listener.navigateWithArgs(bundle);
    }

    private static void onMettreAuPanierClick(SyntheseDevisAdapter adapter, Devis devis, DevisCardViewHolder holder, View view) {
        adapter.trackClick("mettre_au_panier");
        // The button is disabled right away so a second tap cannot send the same devis to the
        // listener twice. Binding the holder again turns it back on.
        view.setEnabled(false);
        adapter.listener.bindDevis(devis, holder.getCardContainer());
    }

    /**
     * Calls the callback to show the devis details when the user clicks on the devis card.
     */
    private static void onDetailClick(SyntheseDevisAdapter adapter, Devis devis, View view) {
        adapter.listener.showSummary(devis);
    }

    /**
     * Calls the callback to show the devis evolution details when the user clicks on the evolution button.
     */
    private static void onEvolutionDetailClick(SyntheseDevisAdapter adapter, Devis devis, View view) {
        adapter.listener.showSummary(devis);
    }

    /**
     * Calls the callback to show the devis basket details when the user clicks on the basket button.
     */
    private static void onPanierDetailClick(SyntheseDevisAdapter adapter, Devis devis, View view) {
        adapter.listener.showSummary(devis);
    }

    private void bindEvolutionParcours(Devis devis) {
        currentHolder.getEvolutionText().setVisibility(devis.getEvolutionParcours() ? View.VISIBLE : View.GONE);
        currentHolder.getEvolutionButton().setVisibility(devis.getEvolutionParcours() ? View.VISIBLE : View.GONE);
        currentHolder.getEvolutionButton().setOnClickListener(view ->
                onEvolutionClick(devis, this, view)
        );
        if (devis.getEvolutionParcours()) {
            currentHolder.getOriginText().setVisibility(View.GONE);
            currentHolder.getPriceText().setVisibility(View.GONE);
            currentHolder.getPriceStrikeText().setVisibility(View.GONE);
            currentHolder.getPriceIndicatorText().setVisibility(View.GONE);
            currentHolder.getInfosBlock().setVisibility(View.GONE);
            currentHolder.getDetailsBlock().setVisibility(View.GONE);
            currentHolder.getTitleLayout().setOnClickListener(view ->
                    onEvolutionDetailClickNoOp(view)
            );
        } else {
            currentHolder.getDetailsBlock().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles evolution parcours button click and opens the evolution parcours page on the web.
     */
    private static void onEvolutionClick(Devis devis, SyntheseDevisAdapter adapter, View view) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_BUNDLE_URL_DEVIS", devis.getUrl());
        bundle.putString("KEY_BUNDLE_TITLE_DEVIS", devis.getLibelleProduit());
        bundle.putString("KEY_TYPE_LINK", "DEVIS");
        adapter.listener.navigateWithArgs(bundle);
    }

    /**
     * Replaces the title click while the devis is in evolution parcours.
     */
    private static void onEvolutionDetailClickNoOp(View view) {
        // do nothing
    }

    /**
     * Returns the icon resource for the devis type.
     * Falls back to the generic icon for a null or unknown type.
     * @param devisType The devis type string.
     * @return The icon resource.
     */
    private int getIconRes(String devisType) {
        // Null needs its own guard because a switch on a null String throws a
        // NullPointerException.
        if (devisType == null) return R.drawable.ic_devis_generic_type;

        int iconRes = switch (devisType) {
            case "devisHab" -> R.drawable.ic_synthese_devis_habitation;
            case "devisAuto" -> R.drawable.ic_synthese_devis_auto;
            case "devisMoto" -> R.drawable.ic_synthese_devis_moto;
            case "devisTRF" -> R.drawable.ic_synthese_devis_prevoyance;
            case "devisSante" -> R.drawable.ic_synthese_devis_sante;
            case "devisAsso" -> R.drawable.ic_synthese_devis_association;
            case "devisPro" -> R.drawable.ic_synthese_devis_pro;
            default -> R.drawable.ic_devis_generic_type;
        };
        return iconRes;
    }

    /**
     * Builds the devis subtitle according to the devis type, and status.
     * No subtitle if devis is in basket.
     * @param devis The devis.
     * @return The subtitle.
     */
    private CharSequence bindSubtitle(Devis devis) {
        CharSequence sousTitre = "";
        currentHolder.getInfosImage().setVisibility(View.GONE);
        // Basket cards never get a subtitle. Types not listed here (asso, pro, unknown or null)
        // also end up with an empty subtitle, which hides the whole infos block.
        if (!inPanier && devis.getTypeDevis() != null) {
            switch (devis.getTypeDevis()) {
                case "devisAuto":
                    sousTitre = buildSubtitle(devis);
                    break;
                case "devisMoto":
                    sousTitre = buildSubtitle(devis);
                    break;
                case "devisHab":
                    sousTitre = buildSubtitle(devis);
                    break;
                case "devisTRF":
                    // TRF does not go through buildSubtitle, so the info icon stays hidden for
                    // it. Example: formula "Essentiel" gives "Formule Essentiel".
                    sousTitre = devis.getLibelleFormule() != null ? "Formule " + devis.getLibelleFormule() : "";
                    break;
                case "devisSante":
                    sousTitre = buildSubtitle(devis);
                    break;
            }
        }
        if (sousTitre.length() == 0) {
            currentHolder.getInfosBlock().setVisibility(View.GONE);
        } else {
            currentHolder.getInfosBlock().setVisibility(View.VISIBLE);
            currentHolder.getInfosText().setText(sousTitre);
            // buildSubtitle has already set the info icon's visibility for this devis. The dialog
            // click is attached only when that icon is showing.
            if (currentHolder.getInfosImage().getVisibility() == View.VISIBLE) {
                currentHolder.getInfosBlock().setOnClickListener(view ->
                        onInfoDialogClick(devis, this, view)
                );
            } else {
                currentHolder.getInfosBlock().setOnClickListener(null);
            }
        }
        return sousTitre;
    }

    /**
     * Calls the callback to show the devis information dialog when the user clicks on the info icon.
     */
    private static void onInfoDialogClick(Devis devis, SyntheseDevisAdapter adapter, View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.INFORMATIONS_DIALOG_KEY_BUNDLE", devis);
        adapter.listener.onLoadArguments(bundle);
    }

    /**
     * Returns the brand and model of the vehicle.
     * @param devis The devis.
     * @return The brand and model of the vehicle.
     */
    private String getMarqueModele(Devis devis) {
        if (devis.getLibelleMarqueModele() == null || devis.getLibelleMarqueModele().isEmpty()) {
            return "";
        }
        return devis.getLibelleMarqueModele();
    }

    /**
     * Returns the risk according to the devis type.
     * Brand and model of the vehicle for the devis auto and moto.
     * @param devis The devis.
     * @return The risk.
     */
    private CharSequence getRisqueLabel(Devis devis) {
        String risque = "";
        // Auto and moto return early with the brand and model. Every other listed type falls back
        // to "" when its label is null, and unknown or null types give "".
        if (devis.getTypeDevis() != null) {
            switch (devis.getTypeDevis()) {
                case "devisAuto":
                    return getMarqueModele(devis);
                case "devisMoto":
                    return getMarqueModele(devis);
                case "devisTRF":
                    risque = devis.getLibelleFamille() != null ? devis.getLibelleFamille() : "";
                    break;
                case "devisSante":
                    risque = devis.getLibelleNbBeneficiaire() != null ? devis.getLibelleNbBeneficiaire() : "";
                    break;
                case "devisHab":
                    risque = devis.getLibelleTypeHabitation() != null ? devis.getLibelleTypeHabitation() : "";
                    break;
                case "devisAsso":
                    risque = devis.getLibelleRisque() != null ? devis.getLibelleRisque() : "";
                    break;
                case "devisPro":
                    risque = devis.getLibelleRisque() != null ? devis.getLibelleRisque() : "";
                    break;
            }
        }
        return risque;
    }

    /** Shows the bonus duo promo if it is available.
     *
     * @param devis The devis.
     */
    private void bindBonusDuo(Devis devis) {
        EncartPromo encartPromo = devis.getEncartPromo();
        if (encartPromo == null || !encartPromo.getIndicateurBonusDuo()) return;

        EncartBonusDuo encartBonusDuo = devis.getEncartBonusDuo();
        if (encartBonusDuo == null || encartBonusDuo.getTitre() == null || encartBonusDuo.getTitre().isEmpty())
            return;

        // The promos container is shared by the bonus duo and multi equipement promos. Only the
        // first one to make it visible attaches the info click.
        if (currentHolder.getPromoMultiDuoBlock().getVisibility() != View.VISIBLE) {
            currentHolder.getPromoMultiDuoBlock().setVisibility(View.VISIBLE);
            currentHolder.getPromoEtEnPlusBlock().setOnClickListener(view ->
                    onBonusDuoInfoClick(this, view)
            );
        }
        currentHolder.getPromoBonusDuoBlock().setVisibility(View.VISIBLE);
        String promoText = encartBonusDuo.getTitre();
        currentHolder.getPromoBonusDuoText().setText(Html.fromHtml(promoText));
        PopinBonusDuo popinBonusDuo = encartBonusDuo.getPopinBonusDuo();
        currentHolder.getPromoBonusDuoBlock().setOnClickListener(view ->
                onBonusDuoClick(this, encartBonusDuo, popinBonusDuo, view)
        );
    }

    /**
     * Displays the bonus duo dialog when the user clicks on the bonus duo promo.
     */
    private static void onBonusDuoClick(SyntheseDevisAdapter adapter, EncartBonusDuo encartBonusDuo, PopinBonusDuo popinBonusDuo, View view) {
        adapter.showBonusDuoDialog(encartBonusDuo.getTitre(), popinBonusDuo);
    }

    /**
     * Notifies the listener when the user clicks on the promo info icon.
     */
    private static void onBonusDuoInfoClick(SyntheseDevisAdapter adapter, View view) {
       adapter.listener.showPromoDialog();
    }

    private void bindPromo(Devis devis) {
        EncartPromo encartPromo = devis.getEncartPromo();
        if (encartPromo != null) {
            PopinPromo popinPromo = encartPromo.getPopinPromo();
            // During a multi equipement campaign this single promo block is hidden, and the promo
            // is shown by bindMultiEquipement instead.
            if (popinPromo == null || encartPromo.getIndicateurCampagneMultiEquipement()) {
                currentHolder.getPromoBlock().setVisibility(View.GONE);
            } else {
                String promoText = encartPromo.getTexteLabel();
                if (promoText != null && !promoText.isEmpty()) {
                    currentHolder.getPromoBlock().setVisibility(View.VISIBLE);
                    currentHolder.getPromoText().setText(HtmlCompat.fromHtml(promoText, HtmlCompat.FROM_HTML_MODE_COMPACT));
                    // The strike-through price appears only when the promo tarif differs from the
                    // devis tarif after trimming. Example: promo "450" against devis "500" shows
                    // 450 as the price and 500 followed by the "euros par an" label, struck
                    // through.
                    if (!inPanier && encartPromo.getTarif() != null && devis.getTarifDevis() != null &&
                            !encartPromo.getTarif().trim().equals(devis.getTarifDevis().trim())) {
                        currentHolder.getPriceText().setText(UiUtils.formatAmount(encartPromo.getTarif()));
                        Resources resources;
                        String eurosParAn;
                        // A null context or null resources is tolerated here, and the unit label
                        // is then left unresolved.
                        if (context != null && (resources = context.getResources()) != null) {
                            eurosParAn = resources.getString(R.string.euros_par_an);
                        } else {
                            eurosParAn = null;
                        }
                        String priceReductionText = UiUtils.formatAmount(devis.getTarifDevis()) + " " + eurosParAn;
                        currentHolder.getPriceStrikeText().setText(priceReductionText);
                        currentHolder.getPriceStrikeText().setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        currentHolder.getPriceStrikeText().setVisibility(View.VISIBLE);
                    }
                    // The promo icon and its click are only present when there is detail text for
                    // the dialog to show.
                    if (encartPromo.getTexte() != null && !encartPromo.getTexte().isEmpty()) {
                        currentHolder.getPromoImage().setVisibility(View.VISIBLE);
                        currentHolder.getPromoBlock().setOnClickListener(view ->
                                onPromoClick(devis, this, view)
                        );
                    } else {
                        currentHolder.getPromoImage().setVisibility(View.GONE);
                        currentHolder.getPromoBlock().setOnClickListener(null);
                    }
                }
            }
        } else {
            currentHolder.getPromoBlock().setVisibility(View.GONE);
        }
    }

    /**
     * Calls the callback to show the promo dialog when the user clicks on the promo text.
     */
    private static void onPromoClick(Devis devis, SyntheseDevisAdapter adapter, View view) {
        Bundle bundle = new Bundle();
        // The promo is read from the devis again at click time. This listener is only attached
        // when getEncartPromo() was non-null during bind.
        bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE", devis.getEncartPromo().getTitre());
        bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE", devis.getEncartPromo().getPopinPromo());
        adapter.listener.showPromoDialog(bundle);
    }

    /**
     * Shows the multi equipement promo if it is available.
     * @param devis The devis.
     */
    private void bindMultiEquipement(Devis devis) {
        EncartPromo encartMultiEquipement = devis.getEncartPromo();
        if (encartMultiEquipement == null || !encartMultiEquipement.getIndicateurCampagneMultiEquipement())
            return;

        if (encartMultiEquipement.getListeCombinaisonsMultiequipementEligibles() == null || encartMultiEquipement.getListeCombinaisonsMultiequipementEligibles().isEmpty())
            return;

        if (encartMultiEquipement.getTitre() == null || encartMultiEquipement.getTitre().isEmpty())
            return;

        // The same shared-container rule as in bindBonusDuo applies here. Since this method runs
        // first, its info click is the one kept when both promos apply.
        if (currentHolder.getPromoMultiDuoBlock().getVisibility() != View.VISIBLE) {
            currentHolder.getPromoMultiDuoBlock().setVisibility(View.VISIBLE);
            currentHolder.getPromoEtEnPlusBlock().setOnClickListener(view ->
                    onMultiEquipementInfoClick(this, view)
            );
        }
        currentHolder.getPromoMultiEquipBlock().setVisibility(View.VISIBLE);
        String promoText = encartMultiEquipement.getTitre();
        currentHolder.getPromoMultiEquipText().setText(Html.fromHtml(promoText));
        PopinPromo popinPromo = encartMultiEquipement.getPopinPromo();
        currentHolder.getPromoMultiEquipBlock().setOnClickListener(view ->
                onMultiEquipementPromoClick(encartMultiEquipement, popinPromo, this, view)
        );
    }

    /**
     * Notifies the listener when the user clicks on the promo info icon.
     */
    private static void onMultiEquipementInfoClick(SyntheseDevisAdapter adapter, View view) {
        adapter.listener.showPromoDialog();
    }

    /**
     * Displays the multi equipement dialog when the user clicks on the multi equipement promo.
     */
    private static void onMultiEquipementPromoClick(EncartPromo encartMultiEquipement, PopinPromo popinPromo, SyntheseDevisAdapter adapter, View view) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE", encartMultiEquipement.getTitre());
        bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE", popinPromo);
        adapter.listener.showPromoDialog(bundle);
    }

    /**
     * Shows the replacement vehicle block if the devis is an auto devis and if the user has a replacement vehicle.
     * Also hides the block if the devis is not an auto devis or if the user has no replacement vehicle.
     * @param devis The devis
     * @return  The vehicle information if available, empty otherwise.
     */
    private CharSequence getRemplacementVehicule(Devis devis) {
        CharSequence remplacementVehicle = "";
        // Only auto devis can show a replacement vehicle. For any other type, and for an empty or
        // null label, the text view is hidden.
        if (Objects.equals(devis.getTypeDevis(), "devisAuto")) {
            CharSequence libelleRemplacementVehicule = devis.getLibelleRemplacementVehicule();
            if (libelleRemplacementVehicule != null) {
                remplacementVehicle = libelleRemplacementVehicule;
                currentHolder.getRemplacementVehiculeText().setVisibility(View.VISIBLE);
            } else {
                currentHolder.getRemplacementVehiculeText().setVisibility(View.GONE);
            }
        }
        if (remplacementVehicle.length() == 0) {
            currentHolder.getRemplacementVehiculeText().setVisibility(View.GONE);
        }
        return remplacementVehicle;
    }

    private void trackClick(String name) {
        // Every tracked click shares the "dashboard_devis" category and the same two-level chapter
        // list. Only the event name changes.
        MaafApp.trackEvent(
                MaafApp.HitType.CLICK,
                "dashboard_devis",
                name,
                new ArrayList<>(Arrays.asList("espace_client", "home_mobile"))
        );
    }

    /**
     * Converts the bonus duo popin into a promo popin and asks the listener to show it.
     */
    private void showBonusDuoDialog(String titre, PopinBonusDuo popinBonusDuo) {
        // The bonus duo popin is rebuilt as a PopinPromo so that the same promo dialog and bundle
        // keys can display it. A null popin still opens the dialog, with an empty question list
        // and null texts.
        Bundle bundle = new Bundle();
        ArrayList<PopinPromoQuestion> questions = new ArrayList<>();
        if (popinBonusDuo != null) {
            List<PopinBonusDuoQuestions> listePopinBonusDuoQuestions = popinBonusDuo.getListePopinBonusDuoQuestions();
            if (listePopinBonusDuoQuestions != null) {
                for (PopinBonusDuoQuestions question : listePopinBonusDuoQuestions) {
                    questions.add(new PopinPromoQuestion(question.getTitre(), question.getLibelle()));
                }
            }
        }
        PopinPromo popinPromo = new PopinPromo(questions,
                popinBonusDuo != null ? popinBonusDuo.getTexteConditionOffre() : null,
                popinBonusDuo != null ? popinBonusDuo.getTitre() : null,
                popinBonusDuo != null ? popinBonusDuo.getTitreConditionOffre() : null,
                popinBonusDuo != null ? popinBonusDuo.getLibelle() : null);
        bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE", titre);
        bundle.putSerializable("com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE", popinPromo);
        listener.showPromoDialog(bundle);
    }

    @Override
    public DevisCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.devis_card_item, parent, false);
        return new DevisCardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return devisList.size();
    }

    @Override
    public void onBindViewHolder(DevisCardViewHolder holder, int position) {
        Devis devis = devisList.get(position);
        lastBoundDevis = devis;
        // The bind helpers (buildSubtitle, bindSubtitle, bindPromo, bindMultiEquipement,
        // bindBonusDuo, getRemplacementVehicule, bindEvolutionParcours) all write to currentHolder
        // rather than taking the holder as a parameter, so it must be assigned before any of them
        // runs.
        currentHolder = holder;
        // A null entry binds nothing, so the holder keeps whatever content it had from its
        // previous position.
        if (devis != null) {
            holder.getIconImage().setImageResource(getIconRes(devis.getTypeDevis()));
            holder.getObjectText().setText(devis.getLibelleProduit());
            holder.getSubObjectText().setText(devis.getLibelleRealisationDevis());
            holder.getRisqueText().setText(getRisqueLabel(devis));
            holder.getRemplacementVehiculeText().setText(getRemplacementVehicule(devis));
            holder.getInfosText().setText(bindSubtitle(devis));
            holder.getPriceBlock().setVisibility(inPanier ? View.GONE : View.VISIBLE);
            if (!inPanier) {
                String montantDevis = UiUtils.formatAmount(devis.getTarifDevis());
                // When the amount cannot be formatted, the price views are left untouched rather
                // than cleared.
                if (montantDevis != null) {
                    holder.getPriceText().setText(montantDevis);
                    holder.getPriceText().setVisibility(View.VISIBLE);
                    holder.getPriceIndicatorText().setVisibility(View.VISIBLE);
                }
            }
            holder.getTitleLayout().setOnClickListener(view ->
                    onAccederDevisClick(this, devis, view)
            );
            // The order matters. This runs after the base price is set, so a differing promo tarif
            // replaces it. bindMultiEquipement runs before bindBonusDuo, so when both apply, the
            // multi equipement handler is the one attached to the shared promo info block.
            holder.getPriceStrikeText().setVisibility(View.GONE);
            holder.getPromoBlock().setVisibility(View.GONE);
            holder.getPromoMultiDuoBlock().setVisibility(View.GONE);
            holder.getPromoMultiEquipBlock().setVisibility(View.GONE);
            holder.getPromoBonusDuoBlock().setVisibility(View.GONE);
            bindPromo(devis);
            bindMultiEquipement(devis);
            bindBonusDuo(devis);
            if (!inPanier) {
                // In the quote list, the add icon is hidden for devis already in the basket. In
                // the basket view, both add icons are hidden.
                holder.getAddImage().setVisibility(isInPanier(devis) ? View.GONE : View.VISIBLE);
                holder.getAddImage().setEnabled(true);
                holder.getAddImage().setOnClickListener(view ->
                        onMettreAuPanierClick(this, devis, holder, view)
                );
            } else {
                holder.getAddImage().setVisibility(View.GONE);
                holder.getAddDisableImage().setVisibility(View.GONE);
            }
            // Basket cards and evolution cards show the simulation delete icon, and all other
            // cards show the regular one. Each of the three paths opens the devis summary.
            if (inPanier) {
                holder.getDeleteSimuImage().setVisibility(View.VISIBLE);
                holder.getDeleteImage().setVisibility(View.GONE);
                holder.getDeleteSimuImage().setOnClickListener(view ->
                        onDetailClick(this, devis, view)
                );
            } else if (devis.getEvolutionParcours()) {
                holder.getDeleteSimuImage().setVisibility(View.VISIBLE);
                holder.getDeleteImage().setVisibility(View.GONE);
                holder.getDeleteSimuImage().setOnClickListener(view ->
                        onEvolutionDetailClick(this, devis, view)
                );
            } else {
                holder.getDeleteSimuImage().setVisibility(View.GONE);
                holder.getDeleteImage().setVisibility(View.VISIBLE);
                holder.getDeleteImage().setOnClickListener(view ->
                        onPanierDetailClick(this, devis, view)
                );
            }
            // This must stay the last step. For a devis in evolution parcours it hides the price,
            // infos and details views set earlier, and it replaces the title click set above with
            // a no-op.
            bindEvolutionParcours(devis);
        }
    }

}
