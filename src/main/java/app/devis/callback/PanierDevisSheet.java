/*
 * Shows a bottom sheet over the quotes the caller passes in, with a total yearly price, an
 * optional struck-out base price, a multi-equipement promo banner and a set of subscription
 * choices. onCreateView looks up the views and calls setupListeners, which fills the sheet;
 * updatePromoBanner must run before updateTotalPrice because it sets or clears promoDevis, whose
 * reduction is then taken off the total. The sheet shares devisList with its caller and removes
 * quotes from it in onDevisReceived before refreshing every display. User choices go to the
 * SyntheseDevisView listener, and each alert button click is tracked through MaafApp first.
 */
package app.devis.callback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.Devis;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.EncartPromo;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.MultiEquipement;
import com.brarivex.app.appmobile.data.model.devis.out.syntheseDevis.PopinPromo;
import com.brarivex.app.appmobile.ui.widget.ButtonImageMaaf;
import com.brarivex.app.appmobile.ui.widget.ButtonImageMaafSecondary;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import app.basket.BasketAdapter;

import app.devis.synthese.SyntheseDevisView;

import app.ui.SpacingItemDecoration;

import app.util.UiUtils;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * Bottom sheet listing the quotes of the basket ("panier"), their total price and the
 * multi-equipement promo, with the available subscription options.
 */
public final class PanierDevisSheet extends BottomSheetDialogFragment implements DevisCallback {

    /**
     * The only Companion instance; Companion itself holds no members.
     */
    public static final Companion companion = new Companion();

    /**
     * Root of the inflated layout, set in onCreateView and returned from it; every other view
     * field is looked up inside it.
     */
    private View modalView;

    private ConstraintLayout header;

    private TextView subTitle;

    private ConstraintLayout listDevisContainer;
    private TextView tvPanierVide;
    private RecyclerView rvListeDevis;

    private ConstraintLayout clEncartPromo;

    private TextView tvEncartPromo;

    private ImageView ivEncartPromo;

    /**
     * Shows the final total after discounts, formatted by UiUtils.formatAmount in
     * updateTotalPrice.
     */
    private TextView tvPrixTotal;
    /**
     * Shows the undiscounted total with the euros-per-year suffix; hidden when it equals the final
     * total.
     */
    private TextView tvPrixTotalDeBase;

    /** Reduction block (displays the impact amount of the applied promo). */
    private ConstraintLayout clReduction;

    private TextView tvReduction;

    private ButtonMediumMaaf btValidate;

    /** Quote carrying the active multi-equipement promo. */
    private Devis promoDevis;

    /**
     * The caller's own list object, not a copy: onDevisReceived removes quotes from it. Null when
     * the sheet is rebuilt through the no-argument constructor.
     */
    private final List<Devis> devisList;
    /**
     * Receives every navigation request from the sheet and its alert; null under the no-argument
     * constructor.
     */
    private final SyntheseDevisView syntheseDevisListener;

    /** Copy of the quotes from which the quotes matching a promo combination are removed. */
    private List<Devis> filteredDevis;

    public PanierDevisSheet(List<Devis> devisList, SyntheseDevisView syntheseDevisListener) {
        super();
        this.devisList = devisList;
        this.syntheseDevisListener = syntheseDevisListener;
        // Starts empty, so removeDevisByType removes nothing until hasMultiEquipementCombination
        // refills it.
        this.filteredDevis = new ArrayList<Devis>();
    }

    /**
     * The fragment manager rebuilds the sheet with this constructor after a rotation or a process
     * restore. Its quotes and listener are then gone, so onCreate closes it.
     */
    public PanierDevisSheet() {
        this(null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) dismiss();
    }

    /**
     * Builds the promo dialog arguments from promoDevis and hands them to onBundleReceived, which
     * shows the dialog through the listener and closes the sheet. Both entries are put even when
     * promoDevis or its encart is missing, then with null values; updatePromoBanner attaches this
     * handler only while promoDevis is set.
     */
    private static final void onEncartPromoClick(PanierDevisSheet this$0, View view) {
        Serializable serializable;

        Bundle args = new Bundle();

        String strKey = "com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.TITLE_TOOLBAR_PROMO_KEY_BUNDLE";
        Devis devis = this$0.promoDevis;
        if (devis != null && devis.getEncartPromo() != null) {
            serializable = devis.getEncartPromo().getTitre();
        } else {
            serializable = null;
        }
        args.putSerializable(strKey, serializable);

        String strKey2 = "com.brarivex.app.appmobile.ui.activity.devis.syntheseDevis.PROMO_DIALOG_KEY_BUNDLE";
        Devis devis2 = this$0.promoDevis;
        if (devis2 != null && devis2.getEncartPromo() != null) {
            serializable = devis2.getEncartPromo().getPopinPromo();
        } else {
            serializable = null;
        }
        args.putSerializable(strKey2, serializable);

        this$0.onBundleReceived(args);
    }

    /** Updates the header subtitle based on the size of {@code devisList}. */
    private final void updateSubtitle() {
        // A null list takes the same path as an empty one and reads as zero quotes with the
        // singular string; exactly one quote also uses the singular string, and any other size,
        // for example 3, formats the plural string with that count.
        List<Devis> list = this.devisList;
        if (list != null && !list.isEmpty() == true) {
            int size = this.devisList.size();
            if (size != 1) {
                this.subTitle.setText(getString(R.string.synthese_devis_panier_devis_selectionnes, Integer.valueOf(this.devisList.size())));
                return;
            }
            this.subTitle.setText(getString(R.string.synthese_devis_panier_devis_selectionne, 1));
            return;
        }
        this.subTitle.setText(getString(R.string.synthese_devis_panier_devis_selectionne, Integer.valueOf(0)));
    }

    /** Sends a click tracking event for the given page and action. */
    private final void trackClick(String pageName, String action) {
        // Every click is reported under the same two categories; pageName is the one built in
        // showSubscriptionAlert, so all buttons of one alert share it.
        MaafApp.trackEvent(MaafApp.HitType.CLICK, pageName, action,
                CollectionsKt.arrayListOf(new String[]{"espace_client", "home_mobile"}));
    }

    /** Removes the first quote of the provided type from {@code filteredDevis}; returns 1 if one was removed, else 0. */
    private final int removeDevisByType(String type) {
        // Works only on filteredDevis, never on devisList, so the selected quotes stay untouched
        // while a combination is tested.
        List<Devis> list = this.filteredDevis;
        if (list != null && !list.isEmpty() == true) {
            for (Devis devis : this.filteredDevis) {
                if (Objects.equals(devis.getTypeDevis(), type)) {
                    // The removal inside the for-each is followed at once by a return, so the
                    // iterator is never advanced after the change. Only the first quote with that
                    // typeDevis goes, so a combination naming a type twice needs two such quotes.
                    this.filteredDevis.remove(devis);
                    return 1;
                }
            }
        }
        return 0;
    }

    /** Alert listing the available subscription paths: online, RDV or callback. */
    private final void showSubscriptionAlert() {
        // Nothing is tracked or shown when devisList is null; an empty list still opens the alert.
        List<Devis> list = this.devisList;
        if (list != null) {
            Iterable<Devis> devisItems = list;
            Collection<String> libelles = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(devisItems, 10));
            for (Devis item : devisItems) {
                String libelleProduit = item.getLibelleProduit();
                String libelle = libelleProduit != null ? libelleProduit.toLowerCase(Locale.ROOT) : null;
                libelles.add(libelle);
            }
            // Joins "souscrire", the quote count and each product label in lower case with
            // underscores: two quotes labelled "Auto" and "Habitation" give
            // souscrire_2_auto_habitation. The limit of -1 means the join is never truncated.
            final String pageName = CollectionsKt.joinToString((Iterable) CollectionsKt.plus((Collection) CollectionsKt.listOf(new String[]{"souscrire", String.valueOf(list.size())}), libelles), "_", "", "", -1, "...", null);
            MaafApp.trackEventList(MaafApp.HitType.PAGE, pageName, "2",
                    CollectionsKt.arrayListOf(new String[]{"espace_client", "home_mobile"}));

            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.AlertDialogMaaf);
            // Inflated without a parent because the AlertDialog hosts it through setView.
            View alertView = getLayoutInflater().inflate(R.layout.devis_souscription_alert, null);

            View subscribeView = alertView.findViewById(R.id.bt_devis_souscription_alert_subscribe);
            final ButtonImageMaaf btnSub = (ButtonImageMaaf) subscribeView;

            View rdvView = alertView.findViewById(R.id.bt_devis_souscription_alert_rdv);
            final ButtonImageMaafSecondary btnRdv = (ButtonImageMaafSecondary) rdvView;

            View callbackView = alertView.findViewById(R.id.bt_devis_souscription_alert_callback);
            final ButtonImageMaaf btnCallback = (ButtonImageMaaf) callbackView;

            builder.setTitle("Plusieurs possibilités pour souscrire, à vous de choisir...");
            builder.setView(alertView);
            builder.setCancelable(true);

            final PanierDevisSheet panierDevisSheet = this;
            // pageName is captured by every button handler, so their click events are tracked on
            // the same page as this alert.
            builder.setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> onCancelClick(panierDevisSheet, pageName, dialog, which));

            final AlertDialog alert = builder.create();
            // The buttons were looked up from alertView before show, and their listeners are
            // attached after it; each handler receives alert so it can close it.
            alert.show();

            // Online subscription stays hidden unless the single-quote check below enables it.
            btnSub.setVisibility(View.GONE);
            btnRdv.setOnClickListener(view -> onAppointmentClick(panierDevisSheet, pageName, alert, view));
            btnCallback.setOnClickListener(view -> onCallbackClick(panierDevisSheet, pageName, alert, view));

            // Offered only when exactly one quote is selected and its getScoreVADOK is true; the
            // subscription flag is appended to that quote's url with an ampersand.
            if (list.size() == 1 && list.get(0).getScoreVADOK() == true) {
                final String url = list.get(0).getUrl() + "&souscription=true";
                final String titre = list.get(0).getLibelleProduit();

                btnSub.setVisibility(View.VISIBLE);
                btnSub.setOnClickListener(view -> onSubscribeOnlineClick(panierDevisSheet, pageName, url, titre, alert, view));
            }
        }
    }

    /** Online subscription of the single selected quote. */
    private static final void onSubscribeOnlineClick(PanierDevisSheet this$0, String $pageName, String $url, String $title, AlertDialog $alert, View view) {
        // Passes the subscription url, the product label as title and the link type DEVIS to the
        // listener, then closes both the alert and the sheet.
        this$0.trackClick($pageName, "bt_souscrire_en_ligne");

        Bundle args = new Bundle();
        args.putString("KEY_BUNDLE_URL_DEVIS", $url);
        args.putString("KEY_BUNDLE_TITLE_DEVIS", $title);
        args.putString("KEY_TYPE_LINK", "DEVIS");
        this$0.syntheseDevisListener.navigateWithArgs(args);

        $alert.dismiss();
        this$0.dismiss();
    }

    /** Tracks the cancel click and closes the alert. */
    private static final void onCancelClick(PanierDevisSheet this$0, String $pageName, DialogInterface dialog, int i) {
        this$0.trackClick($pageName, "bt_annuler");
        // Unlike the other three buttons, cancel only closes the alert and does not call dismiss().
        dialog.cancel();
    }

    /** Tracks the click and asks the listener for an appointment. */
    private static final void onAppointmentClick(PanierDevisSheet this$0, String $pageName, AlertDialog $alert, View view) {
        // Tracks under the shared page name, calls the listener's showSubscriptionAlert, then
        // closes the alert and the sheet.
        this$0.trackClick($pageName, "bt_prendre_rdv");
        this$0.syntheseDevisListener.showSubscriptionAlert();

        $alert.dismiss();
        this$0.dismiss();
    }

    /** Tracks the click and asks the listener for a callback. */
    private static final void onCallbackClick(PanierDevisSheet this$0, String $pageName, AlertDialog $alert, View view) {
        // Tracks under the shared page name, calls the listener's showLoader, then closes the
        // alert and the sheet.
        this$0.trackClick($pageName, "bt_etre_appele");
        this$0.syntheseDevisListener.showLoader();

        $alert.dismiss();
        this$0.dismiss();
    }

    /**
     * Finds the cheapest quote carrying a VSUP clause among the selected quotes.
     * Returns null if none of the quotes has that clause.
     */
    private final Devis findCheapestVsupDevis() {
        // The first VSUP quote seen becomes the candidate; a later one replaces it only when its
        // price is strictly lower, so ties keep the earlier quote. Example: VSUP prices 30, 25 and
        // 25 return the second quote.
        Devis cheapest = null;
        List<Devis> list = this.devisList;
        if (list != null) {
            for (Devis devis : list) {
                if (devis.getPresenceClauseVSUP() == true) {
                    if (cheapest != null) {
                        String tarifDevis = cheapest.getTarifDevis();
                        // A candidate with no tarifDevis counts as 0.0, so no later quote can beat
                        // it; a later quote with no tarifDevis counts as Double.MAX_VALUE and
                        // never wins. A non-numeric tariff makes parseDouble throw
                        // NumberFormatException out of the method.
                        double currentPrice = tarifDevis != null ? Double.parseDouble(tarifDevis) : 0.0;
                        String tarifDevis2 = devis.getTarifDevis();
                        if (!((tarifDevis2 != null ? Double.parseDouble(tarifDevis2) : Double.MAX_VALUE) < currentPrice)) {
                            continue;
                        }
                    }
                    cheapest = devis;
                }
            }
        }
        return cheapest;
    }

    /** Wires the header (dismiss) and validate (subscription alert) clicks, then fills the sheet. */
    private final void setupListeners() {
        // The sheet is captured under a local name so the static handlers receive it as their
        // first argument.
        final PanierDevisSheet panierDevisSheet = this;
        this.header.setOnClickListener(view -> onHeaderClick(panierDevisSheet, view));

        this.btValidate.setOnClickListener(view -> onValidateClick(panierDevisSheet, view));

        // The fill order matters: updatePromoBanner sets promoDevis, or clears it when no
        // combination is covered, before updateTotalPrice subtracts its reduction. Each step reads
        // devisList, which may be null or empty.
        updateSubtitle();
        updatePromoBanner();
        findCheapestVsupDevis();
        updateEmptyState();
        setupRecyclerView();
        updateTotalPrice();
        updateValidateLabel();
    }

    /** Tapping the header dismisses the sheet. */
    private static final void onHeaderClick(PanierDevisSheet this$0, View view) {
        this$0.dismiss();
    }

    /**
     * The validate button opens the subscription choice alert, which tracks its own page event.
     */
    private static final void onValidateClick(PanierDevisSheet this$0, View view) {
        this$0.showSubscriptionAlert();
    }

    // ==================== Multi-equipement promo logic ====================

    /**
     * Compares the bonus duo amount of the provided quote with the one of each other quote having a
     * bonus duo; the last of these comparisons gives the result.
     */
    private final boolean hasBonusDuoPartner(Devis item) {
        // found is overwritten for every matching quote rather than combined, so only the last
        // bonus duo quote in list order decides.
        boolean found = false;
        List<Devis> list = this.devisList;
        if (list != null) {
            for (Devis other : list) {
                // Objects.equals relies on Devis.equals to skip the item itself; quotes without an
                // encart or without the bonus duo flag are ignored.
                if (Objects.equals(other, item) == false &&
                        other.getEncartPromo() != null &&
                        other.getEncartPromo().getIndicateurBonusDuo() == true) {
                    String montantAvecBonusDuo = item.getEncartPromo() != null ? item.getEncartPromo().getMontantAvecBonusDuo() : null;
                    // A missing amount counts as 0.0, which makes the result false; a non-numeric
                    // one makes parseDouble throw.
                    double montantA = montantAvecBonusDuo != null ? Double.parseDouble(montantAvecBonusDuo) : 0.0;
                    String montantAvecBonusDuo2 = other.getEncartPromo().getMontantAvecBonusDuo();
                    double montantB = montantAvecBonusDuo2 != null ? Double.parseDouble(montantAvecBonusDuo2) : 0.0;
                    // True when both amounts are nonzero and the item's amount is not above the
                    // other's: 20 against 30 gives true, 30 against 30 gives true, 40 against 30
                    // gives false.
                    found = !(montantA == 0.0 || montantB == 0.0 || montantA > montantB);
                }
            }
        }
        return found;
    }

    /**
     * Checks whether the selected quotes cover one of the multi-equipement combinations of the promo
     * quote. {@code filteredDevis} is rebuilt from the selected quotes for each combination checked.
     */
    private final boolean hasMultiEquipementCombination() {
        // findMultiEquipementDevis sets promoDevis as a side effect, so the checks below read the
        // quote it just chose.
        if (findMultiEquipementDevis() == true) {
            Devis devis = this.promoDevis;
            if (devis != null && devis.getEncartPromo() != null) {
                Devis devis2 = this.promoDevis;
                List<MultiEquipement> list = devis2 != null && devis2.getEncartPromo() != null ? devis2.getEncartPromo().getListeCombinaisonsMultiequipementEligibles() : null;
                if (list != null && list.isEmpty() == false) {
                    Devis devis3 = this.promoDevis;
                    List<MultiEquipement> list2 = devis3 != null && devis3.getEncartPromo() != null ? devis3.getEncartPromo().getListeCombinaisonsMultiequipementEligibles() : null;
                    List<Devis> list3 = this.devisList;
                    if (list2 != null && list3 != null) {
                        // Combinations are tried in order and the first one covered returns true;
                        // null or empty combinations are skipped.
                        for (MultiEquipement promo : list2) {
                            List<String> combinaison = promo.getCombinaisonMultiequipement();
                            if (combinaison != null && combinaison.isEmpty() == false) {
                                // Reset to a full copy for each combination, so quotes consumed by
                                // one attempt are available again for the next.
                                this.filteredDevis = new ArrayList<Devis>();
                                this.filteredDevis.addAll(list3);
                                int removed = 0;

                                for (String element : promo.getCombinaisonMultiequipement()) {
                                    int count;
                                    // Each code consumes one quote of the matching typeDevis; an
                                    // unknown code reaches continue, which moves the for loop to
                                    // the next code and adds nothing.
                                    switch (element) {
                                        case "HAB":
                                            count = removeDevisByType("devisHab");
                                            break;
                                        case "PRO":
                                            count = removeDevisByType("devisPro");
                                            break;
                                        case "ASSO":
                                            count = removeDevisByType("devisAsso");
                                            break;
                                        case "AUTO":
                                            count = removeDevisByType("devisAuto");
                                            break;
                                        case "SANTE":
                                            count = removeDevisByType("devisSante");
                                            break;
                                        case "PREVOYANCE":
                                            count = removeDevisByType("devisTRF");
                                            break;
                                        default:
                                            continue;
                                    }
                                    removed += count;
                                }
                                // Every code must have consumed a quote. Example: ["HAB", "AUTO"]
                                // against a Hab, an Auto and a Sante quote removes 2 of 2 and
                                // succeeds; ["HAB", "HAB"] with one Hab quote removes 1 of 2 and
                                // fails, as does any combination holding an unknown code.
                                if (removed > 0 && removed >= promo.getCombinaisonMultiequipement().size()) {
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Looks for a quote with an active multi-equipement campaign and eligible combinations,
     * and keeps it in {@code promoDevis}.
     */
    private final boolean findMultiEquipementDevis() {
        // Picks the first quote in list order whose encart has the campaign flag and at least one
        // eligible combination. When none qualifies, promoDevis is left as it was;
        // updatePromoBanner is what clears it.
        List<Devis> list = this.devisList;
        if (list != null && list.isEmpty() == false) {
            for (Devis devis : this.devisList) {
                if (devis.getEncartPromo() != null && devis.getEncartPromo().getIndicateurCampagneMultiEquipement() == true) {
                    List<MultiEquipement> listeCombinaisons = devis.getEncartPromo().getListeCombinaisonsMultiequipementEligibles();
                    if (listeCombinaisons != null && listeCombinaisons.isEmpty() == false) {
                        this.promoDevis = devis;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Computes the promo discount applied to the provided quote, capped by the maximum discount.
     *
     * @param part the yearly amount the discount is computed on
     */
    private final double computeDiscount(Devis devis, double part) {
        // No encart means no discount.
        if (devis.getEncartPromo() == null) {
            return 0.0;
        }
        // A quote carrying the multi-equipement campaign with combinations gets no discount here;
        // when updatePromoBanner keeps it as promoDevis, its quantity is instead taken off the
        // total once at the end of updateTotalPrice.
        if (devis.getEncartPromo().getIndicateurCampagneMultiEquipement() == true) {
            List<MultiEquipement> list = devis.getEncartPromo().getListeCombinaisonsMultiequipementEligibles();
            if (list != null && list.isEmpty() == false) {
                return 0.0;
            }
        }
        if (devis.getEncartPromo().getQuantiteImpactTarifaire() == null ||
                devis.getEncartPromo().getTypeImpactTarifaire() == null) {
            return 0.0;
        }
        double discount = 0.0;
        // With part 600: MOIS_GRATUIT and quantity "2" give 600 × 2 / 12 = 100; POURCENT and
        // quantity "10" give 600 × 10 / 100 = 60; MONTANT_FIXE returns the quantity itself,
        // whatever part is. Any other type leaves 0.0.
        if (Objects.equals(devis.getEncartPromo().getTypeImpactTarifaire(), "MOIS_GRATUIT") == true) {
            discount = (part * Double.parseDouble(devis.getEncartPromo().getQuantiteImpactTarifaire())) / 12;
        } else if (Objects.equals(devis.getEncartPromo().getTypeImpactTarifaire(), "MONTANT_FIXE") == true) {
            discount = Double.parseDouble(devis.getEncartPromo().getQuantiteImpactTarifaire());
        } else if (Objects.equals(devis.getEncartPromo().getTypeImpactTarifaire(), "POURCENT") == true) {
            discount = (part * Double.parseDouble(devis.getEncartPromo().getQuantiteImpactTarifaire())) / 100;
        }
        String montantMaxRemise = devis.getEncartPromo().getMontantMaxRemise();
        // The cap applies only when montantMaxRemise is non-empty and below the discount: POURCENT
        // 20 of 600 is 120, capped to 100 by a maximum of "100". A non-numeric quantity or maximum
        // makes parseDouble throw; updateTotalPrice catches that in all but its cheapest-VSUP
        // branch.
        if (montantMaxRemise != null && montantMaxRemise.length() != 0
                && discount > Double.parseDouble(devis.getEncartPromo().getMontantMaxRemise())) {
            discount = Double.parseDouble(devis.getEncartPromo().getMontantMaxRemise());
        }

        return discount;
    }

    // ==================== Display updates ====================

    /** Shows the empty message if {@code devisList} is empty, hides the list; otherwise the contrary. */
    private final void updateEmptyState() {
        // A null devisList counts as empty here.
        List<Devis> list = this.devisList;
        // The empty message and the list are always shown the opposite way from each other.
        this.tvPanierVide.setVisibility((list == null || list.isEmpty() == true) ? View.VISIBLE : View.GONE);

        List<Devis> list2 = this.devisList;
        this.listDevisContainer.setVisibility((list2 == null || list2.isEmpty()) ? View.GONE : View.VISIBLE);
    }

    /** Updates the validate button label based on the quotes count (one or several). */
    private final void updateValidateLabel() {
        // With more than one quote the plural label carries the count, for example 3; one or zero
        // quotes get the singular label, and a null list leaves the label unchanged.
        List<Devis> list = this.devisList;
        if (list != null) {
            if (list.size() > 1) {
                this.btValidate.setText(getString(R.string.synthese_devis_panier_souscrire_contrats, Integer.valueOf(list.size())));
                return;
            }

            this.btValidate.setText(getString(R.string.synthese_devis_panier_souscrire_contrat));
        }
    }

    /** Sets up the RecyclerView of selected quotes unless the list is empty. */
    private final void setupRecyclerView() {
        List<Devis> list = this.devisList;
        // With nothing to show, no layout manager or adapter is installed.
        if (list == null || list.isEmpty() == true) {
            return;
        }

        this.rvListeDevis.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The adapter receives the application context (null when the fragment has no activity),
        // the shared list, the current cheapest VSUP quote and this sheet as its DevisCallback.
        BasketAdapter basketAdapter = new BasketAdapter(getActivity() != null ? getActivity().getApplicationContext() : null, this.devisList, findCheapestVsupDevis(), this);

        this.rvListeDevis.setAdapter(basketAdapter);

        // The spacing decoration is added only here; onDevisReceived replaces just the adapter, so
        // decorations do not pile up.
        this.rvListeDevis.addItemDecoration(new SpacingItemDecoration(getActivity() != null ? getActivity().getApplicationContext() : null));
    }

    /**
     * Recalculates and displays the total panier price and the crossed-out base price.
     * Applies the discount generated by the promo on the designated quotes.
     */
    private final void updateTotalPrice() {
        // basePrice sums undiscounted amounts for the struck line and finalPrice the discounted
        // ones. Branches are tried in order, so a bonus duo quote that also has a VSUP clause is
        // priced by the bonus duo branch.
        double basePrice = 0.0;
        double finalPrice = 0.0;

        List<Devis> list = this.devisList;
        if (list != null) {
            // Found once before the loop so that only the cheapest VSUP quote keeps its clause
            // price.
            Devis cheapestVSUP = findCheapestVsupDevis();
            for (Devis item : this.devisList) {
                // A quote without an encart adds its tarifDevis to both totals; a missing, empty
                // or non-numeric tariff adds nothing.
                if (item.getEncartPromo() == null) {
                    String tarifDevis = item.getTarifDevis();
                    if (tarifDevis != null && tarifDevis.length() != 0) {
                        try {
                            finalPrice += Double.parseDouble(item.getTarifDevis());
                            basePrice += Double.parseDouble(item.getTarifDevis());
                        } catch (Exception e) {
                            /* skip */
                        }
                    }

                } else if (item.getEncartPromo().getIndicateurBonusDuo() == true) {
                    // With a partner, the final total takes the bonus duo amount minus its
                    // discount, while the base total keeps the full tarifDevis. A quote whose
                    // amounts are missing or not numeric adds nothing.
                    if (hasBonusDuoPartner(item) == true) {
                        try {
                            String tarifDevis = item.getTarifDevis();
                            double tarif = Double.parseDouble(tarifDevis);
                            String montantAvecBonusDuo = item.getEncartPromo() != null ? item.getEncartPromo().getMontantAvecBonusDuo() : null;
                            finalPrice += Double.parseDouble(montantAvecBonusDuo) - computeDiscount(item, Double.parseDouble(item.getEncartPromo().getMontantAvecBonusDuo()));
                            basePrice += tarif;
                        } catch (Exception e) {
                            /* skip */
                        }
                    } else {
                        // Without a partner the bonus duo quote is priced on its own tarifDevis,
                        // minus its discount in finalPrice only.
                        String tarifDevis2 = item.getTarifDevis();
                        if (tarifDevis2 != null && tarifDevis2.length() != 0) {
                            try {
                                finalPrice += Double.parseDouble(item.getTarifDevis()) - computeDiscount(item, Double.parseDouble(item.getTarifDevis()));
                                basePrice += Double.parseDouble(item.getTarifDevis());
                            } catch (Exception e) {
                                /* skip */
                            }
                        }
                    }
                } else if (item.getPresenceClauseVSUP() == true && Objects.equals(item, cheapestVSUP) == false) {
                    // A VSUP quote other than the cheapest one is counted without its clause, in
                    // both the final and the base totals. Without a numeric montantSansClauseVSUP
                    // it adds nothing.
                    try {
                        String montantSansClauseVSUP = item.getEncartPromo().getMontantSansClauseVSUP();
                        finalPrice += Double.parseDouble(montantSansClauseVSUP) - computeDiscount(item, Double.parseDouble(item.getEncartPromo().getMontantSansClauseVSUP()));
                        basePrice += Double.parseDouble(item.getEncartPromo().getMontantSansClauseVSUP());
                    } catch (Exception e) {
                        /* skip */
                    }
                } else if (item.getPresenceClauseVSUP() == true && Objects.equals(item, cheapestVSUP) == true) {
                    // The cheapest VSUP quote keeps its clause and is discounted on tarifDevis; a
                    // null or non-numeric tariff here throws out of updateTotalPrice.
                    String tarifDevis3 = item.getTarifDevis();
                    finalPrice += Double.parseDouble(tarifDevis3) - computeDiscount(item, Double.parseDouble(item.getTarifDevis()));
                    basePrice += Double.parseDouble(item.getTarifDevis());
                } else if (item.getEncartPromo().getIndicateurCampagneMultiEquipement() == true
                        && item.getEncartPromo().getListeCombinaisonsMultiequipementEligibles() != null
                        && item.getEncartPromo().getListeCombinaisonsMultiequipementEligibles().isEmpty() == false) {
                    // The quote holding the multi-equipement campaign adds its full tariff to both
                    // totals; its reduction is subtracted from finalPrice after the loop.
                    String tarifDevis4 = item.getTarifDevis();
                    if (tarifDevis4 != null && tarifDevis4.length() != 0) {
                        try {
                            finalPrice += Double.parseDouble(item.getTarifDevis());
                            basePrice += Double.parseDouble(item.getTarifDevis());
                        } catch (Exception e) {
                            /* skip */
                        }
                    }
                } else {
                    // Any other promo quote adds the encart's own tarif to finalPrice and
                    // tarifDevis to basePrice; without an encart tarif it falls back to tarifDevis
                    // for both.
                    String tarif = item.getEncartPromo().getTarif();
                    if (tarif != null && tarif.length() != 0) {
                        try {
                            finalPrice += Double.parseDouble(item.getEncartPromo().getTarif());
                            String tarifDevis5 = item.getTarifDevis();
                            if (tarifDevis5 != null && tarifDevis5.length() != 0) {
                                basePrice += Double.parseDouble(item.getTarifDevis());
                            }
                        } catch (Exception e) {
                            /* skip */
                        }
                    } else {
                        String tarifDevis6 = item.getTarifDevis();
                        if (tarifDevis6 != null && tarifDevis6.length() != 0) {
                            try {
                                finalPrice += Double.parseDouble(item.getTarifDevis());
                                basePrice += Double.parseDouble(item.getTarifDevis());
                            } catch (Exception e) {
                                /* skip */
                            }
                        }
                    }
                }
            }

            // The promo quantity comes off finalPrice once, not per quote, and never off
            // basePrice. Example: quotes of 300 and 200 with a promoDevis quantity of "50" show
            // 450 with 500 struck out. A non-numeric quantity throws here.
            Devis devis = this.promoDevis;
            if (devis != null) {
                if ((devis != null ? devis.getEncartPromo() : null) != null) {
                    Devis devis2 = this.promoDevis;
                    String quantite = devis2 != null && devis2.getEncartPromo() != null ? devis2.getEncartPromo().getQuantiteImpactTarifaire() : null;
                    if (quantite != null) {
                        finalPrice -= Double.parseDouble(quantite);
                    }
                }
            }
        }

        this.tvPrixTotal.setText(UiUtils.formatAmount(String.valueOf(finalPrice)));

        // Exact double comparison: with no discount anywhere both sums match and the struck base
        // price is hidden.
        if (finalPrice == basePrice) {
            this.tvPrixTotalDeBase.setVisibility(View.GONE);
            return;
        }

        String baseAmount = UiUtils.formatAmount(String.valueOf(basePrice));
        Context context = getContext();
        Resources resources = context != null ? context.getResources() : null;
        String eurosParAn = resources != null ? resources.getString(R.string.euros_par_an) : null;
        // The struck text appends the euros_par_an resource to the formatted base amount.
        this.tvPrixTotalDeBase.setText(baseAmount + " " + eurosParAn);

        this.tvPrixTotalDeBase.setPaintFlags(16);

        this.tvPrixTotalDeBase.setVisibility(View.VISIBLE);
    }

    /** Shows/hides the promo banner depending on whether an eligible multi-equipement combination exists. */
    private final void updatePromoBanner() {
        // The banner shows only when the selected quotes cover a combination; promoDevis and its
        // encart are then non-null, so each return below keeps promoDevis.
        if (hasMultiEquipementCombination() == true) {
            Devis devis = this.promoDevis;
            if (devis != null) {
                if ((devis != null ? devis.getEncartPromo() : null) != null) {
                    this.clEncartPromo.setVisibility(View.VISIBLE);
                    Devis devis2 = this.promoDevis;
                    if (devis2 != null) {
                        Devis devis3 = this.promoDevis;
                        EncartPromo encartPromo = devis3 != null ? devis3.getEncartPromo() : null;
                        String title = encartPromo != null ? encartPromo.getTitre() : null;
                        if (title != null) {
                            // The title is rendered as HTML.
                            this.tvEncartPromo.setText(Html.fromHtml(title));
                        }
                    }
                    Devis devis4 = this.promoDevis;
                    EncartPromo encartPromo4 = devis4 != null ? devis4.getEncartPromo() : null;
                    CharSequence texte = encartPromo4 != null ? encartPromo4.getTexte() : null;
                    boolean showDetails = true;
                    // The details icon and the click opening the promo dialog are kept when the
                    // encart has a non-empty texte or a popin; with neither, the icon is hidden
                    // and no listener is attached here.
                    if (texte == null || texte.length() == 0) {
                        Devis devis5 = this.promoDevis;
                        EncartPromo encartPromo5 = devis5 != null ? devis5.getEncartPromo() : null;
                        PopinPromo popinPromo = encartPromo5 != null ? encartPromo5.getPopinPromo() : null;
                        if (popinPromo == null) {
                            this.ivEncartPromo.setVisibility(View.GONE);
                            showDetails = false;
                        }
                    }

                    if (showDetails) {
                        this.ivEncartPromo.setVisibility(View.VISIBLE);
                        final PanierDevisSheet panierDevisSheet = this;
                        this.clEncartPromo.setOnClickListener(view -> onEncartPromoClick(panierDevisSheet, view));
                    }

                    Devis devis6 = this.promoDevis;
                    EncartPromo encartPromo6 = devis6 != null ? devis6.getEncartPromo() : null;
                    String quantite = encartPromo6 != null ? encartPromo6.getQuantiteImpactTarifaire() : null;
                    // The reduction block shows the formatted quantity only when it parses to a
                    // positive number: "30" shows it, while "0", a blank value or a non-numeric
                    // one such as "abc" hides it, the last through the catch.
                    if (quantite != null && StringsKt.isBlank(quantite) == false) {
                        try {
                            Devis devis7 = this.promoDevis;
                            EncartPromo encartPromo7 = devis7 != null ? devis7.getEncartPromo() : null;
                            String quantite2 = encartPromo7 != null ? encartPromo7.getQuantiteImpactTarifaire() : null;
                            Double value = quantite2 != null ? Double.valueOf(Double.parseDouble(quantite2)) : null;
                            if (value != null && value.doubleValue() > 0.0d) {
                                this.clReduction.setVisibility(View.VISIBLE);
                                Devis devis8 = this.promoDevis;
                                EncartPromo encartPromo8 = devis8 != null ? devis8.getEncartPromo() : null;
                                String quantite3 = encartPromo8 != null ? encartPromo8.getQuantiteImpactTarifaire() : null;
                                this.tvReduction.setText(getString(R.string.synthese_devis_panier_reduction, UiUtils.formatAmount(quantite3)));
                                return;
                            }
                            this.clReduction.setVisibility(View.GONE);
                            return;
                        } catch (Exception e) {
                            this.clReduction.setVisibility(View.GONE);
                            return;
                        }
                    }

                    this.clReduction.setVisibility(View.GONE);
                    return;
                }
            }
        }

        // No covered combination: the banner is hidden and promoDevis is cleared so
        // updateTotalPrice subtracts no reduction.
        this.clEncartPromo.setVisibility(View.GONE);
        this.promoDevis = null;
    }

    // ==================== Callbacks DevisCallback ====================

    @Override
    public void onBundleReceived(Bundle item) {
        // Hands the promo bundle to the listener's dialog and closes the sheet; onEncartPromoClick
        // goes through here too.
        this.syntheseDevisListener.showPromoDialog(item);
        dismiss();
    }

    @Override
    public void onDevisReceived(Devis item) {
        // The listener shows the quote, then the quote leaves the shared list and the sheet stays
        // open with every display recomputed.
        this.syntheseDevisListener.showDevis(item);

        List<Devis> list = this.devisList;
        if (list != null) {
            // Removes from the caller's list too, since devisList is the list given to the
            // constructor.
            list.remove(item);
        }

        // Same order as setupListeners, so updatePromoBanner re-evaluates promoDevis before
        // updateTotalPrice; removing a quote can break the covered combination and drop the
        // reduction.
        updateSubtitle();
        updatePromoBanner();
        findCheapestVsupDevis();
        updateEmptyState();
        updateValidateLabel();
        updateTotalPrice();

        List<Devis> list2 = this.devisList;
        // A new adapter gets a fresh cheapest VSUP quote, since the removed quote may have been
        // that one; a null list installs a null adapter.
        BasketAdapter adapter = list2 != null ? new BasketAdapter(getActivity() != null ? getActivity().getApplicationContext() : null, list2, findCheapestVsupDevis(), this) : null;
        this.rvListeDevis.setAdapter(adapter);
    }

    // ==================== Inflation du layout ====================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Inflated without attaching to container; the fragment attaches the returned view itself.
        View inflated = inflater.inflate(R.layout.bottom_sheet_panier_devis, container, false);
        this.modalView = inflated;
        View root = this.modalView;

        View headerView = root.findViewById(R.id.cl_bottom_sheet_panier_devis_header);
        this.header = (ConstraintLayout) headerView;

        View subTitleView = root.findViewById(R.id.tv_bottom_sheet_panier_devis_subtitle);
        this.subTitle = (TextView) subTitleView;

        View listContainerView = root.findViewById(R.id.cl_bottom_sheet_panier_devis_list_container);
        this.listDevisContainer = (ConstraintLayout) listContainerView;

        View emptyView = root.findViewById(R.id.tv_bottom_sheet_panier_devis_empty);
        this.tvPanierVide = (TextView) emptyView;

        View listView = root.findViewById(R.id.rv_bottom_sheet_panier_list_devis);
        this.rvListeDevis = (RecyclerView) listView;

        View subscribeView = root.findViewById(R.id.bt_bottom_sheet_panier_devis_subscribe);
        this.btValidate = (ButtonMediumMaaf) subscribeView;

        View totalPriceView = root.findViewById(R.id.tv_bottom_sheet_panier_devis_total_price_number);
        this.tvPrixTotal = (TextView) totalPriceView;

        View totalPriceStrikeView = root.findViewById(R.id.tv_bottom_sheet_panier_devis_total_price_strike);
        this.tvPrixTotalDeBase = (TextView) totalPriceStrikeView;

        View encartPromoContainerView = root.findViewById(R.id.cl_bottom_sheet_panier_devis_encart_promo_container);
        this.clEncartPromo = (ConstraintLayout) encartPromoContainerView;

        View encartPromoTextView = root.findViewById(R.id.tv_bottom_sheet_panier_devis_encart_promo);
        this.tvEncartPromo = (TextView) encartPromoTextView;

        View encartPromoImageView = root.findViewById(R.id.iv_bottom_sheet_panier_devis_encart_promo);
        this.ivEncartPromo = (ImageView) encartPromoImageView;

        View reductionContainerView = root.findViewById(R.id.cl_bottom_sheet_panier_devis_reduction_container);
        this.clReduction = (ConstraintLayout) reductionContainerView;

        View reductionAmountView = root.findViewById(R.id.tv_bottom_sheet_panier_devis_reduction_montant);
        this.tvReduction = (TextView) reductionAmountView;

        // Runs last, because setupListeners and the display updates it calls use every view field
        // assigned above.
        setupListeners();

        return this.modalView;
    }

    /**
     * Holds no members; its constructor is private and its only instance is the static companion
     * field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
