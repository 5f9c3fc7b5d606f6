/*
 * Shows the options of a car or moto contract that are not subscribed, each as a row with a label
 * and an info icon that opens a bottom sheet of explanatory text. onCreate reads the contract, the
 * vehicle kind, the formula and two replacement-vehicle flags from the fragment arguments.
 * onCreateView inflates the page once, keeps only the unsubscribed options and hands them to
 * addGaranties. That method picks, per option identifier, which string resource to format, drawing
 * values from the option's keyed amounts, and addGarantieRow inflates and appends each row.
 * onResume sets the toolbar title and a vehicle subtitle and sends a page-tracking hit.
 */
package app.contract;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.EssentielContratAuto;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.Garantie;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.Montant;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

import app.attestation.AttestationFragment;
import app.util.UiUtils;

/**
 * All state comes from the arguments read in onCreate, so the bundle must be attached before the
 * fragment is created; getMainActivity is inherited from the parent class chain and is used both
 * for the toolbar and for inflating rows.
 */
public class ContractAutoOptionsFragment extends AttestationFragment {

    public static String getFragmentTag() {
        return "ContractAutoOptionsNonSouscritesFragment";
    }

    /**
     * Formula label for the header; null selects the indeterminate-formula wording in
     * onCreateView.
     */
    private String formula;
    /**
     * True for a car contract; stays false when the argument is absent, so every branch that tests
     * it then takes the moto wording.
     */
    private boolean isAuto;
    /**
     * Contract whose options are listed; onCreateView iterates its options, so it must arrive in
     * the arguments before the view is built.
     */
    private EssentielContratAuto contract;
    /**
     * Cached inflated page, kept across onCreateView calls so the option rows are built only once
     * per fragment instance.
     */
    private View rootView;
    private TextView optionsText;
    private LinearLayout optionsLayout;
    /**
     * Whether the plain replacement-vehicle option is held; initialised from the arguments, then
     * overwritten while a VEHICULE_REMPLACEMENT entry of subtype NG is processed.
     */
    private boolean hasVrs = false;
    private boolean hasVrps = false;

    /**
     * Argument key read into hasVrs in onCreate; getVrpsKey is the matching key for hasVrps.
     */
    public static String getVrsKey() {
        return "keyBundleVrs";
    }
    public static String getVrpsKey() {
        return "keyBundleVrps";
    }
    /**
     * Creates the fragment with no arguments; callers attach the bundle whose keys onCreate reads,
     * including the contract that onCreateView needs.
     */
    public static ContractAutoOptionsFragment newInstance() {
        ContractAutoOptionsFragment fragment = new ContractAutoOptionsFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Custom dimensions sent with the page hit, in this order.
        ArrayList<String> customDimensions = new ArrayList<>();
        customDimensions.add("espace_client");
        customDimensions.add("contrats");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_option_non_souscrite","2",customDimensions);
        // Title and back icon are applied on each resume, so the toolbar shows this screen's title
        // again whenever the fragment comes back to the foreground.
        getMainActivity().setupToolbarNavigation(getString(R.string.mes_garanties_options_non_souscrites), R.drawable.ic_navbar_back_selector, 1);
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // Without a contract the subtitle view is left as it was.
        if(contract != null) {

            TextView toolbarSubTitle = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
            StringBuilder toolbarSubtitleText = new StringBuilder();
            // Subtitle is the upper-cased brand, followed by " - " and the model only for vehicle
            // types 4R and 2R; e.g. brand peugeot, type 4R, model 208 gives PEUGEOT - 208, while
            // any other or null type gives PEUGEOT alone.
            toolbarSubtitleText.append(contract.getVehicule().getMarqueVehicule().toUpperCase());
            String typeVehicule = contract.getVehicule().getTypeVehicule();
            if (typeVehicule != null && (typeVehicule.equals("4R") || typeVehicule.equals("2R"))) {
                toolbarSubtitleText.append(" - ");
                toolbarSubtitleText.append(contract.getVehicule().getModeleVehicule());

            }
            toolbarSubTitle.setText(toolbarSubtitleText.toString());
            toolbarSubTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only when present, so missing keys keep the field defaults: contract
        // and formula null, isAuto, hasVrs and hasVrps false.
        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_BUNDLE_ESSENTIEL_AUTO")) {
                contract = (EssentielContratAuto) getArguments().getSerializable("KEY_BUNDLE_ESSENTIEL_AUTO");
            }
            if (getArguments().containsKey("KEY_BUNDLE_AUTO")) {
                isAuto = getArguments().getBoolean("KEY_BUNDLE_AUTO");
            }
            if (getArguments().containsKey("KEY_BUNDLE_FORMULE_AUTO")) {
                formula = getArguments().getString("KEY_BUNDLE_FORMULE_AUTO");
            }
            if (getArguments().containsKey(ContractAutoOptionsFragment.getVrsKey())) {
                hasVrs = getArguments().getBoolean(ContractAutoOptionsFragment.getVrsKey());
            }
            if (getArguments().containsKey(ContractAutoOptionsFragment.getVrpsKey())) {
                hasVrps = getArguments().getBoolean(ContractAutoOptionsFragment.getVrpsKey());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating only while rootView is null keeps rows from being appended a second time when
        // the view is requested again for the same instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.contract_fragment_garanties_options, container, false);
            optionsText = (TextView) rootView.findViewById(R.id.tvContractOptions);
            optionsLayout = (LinearLayout) rootView.findViewById(R.id.llContractOptions);
            // Header wording: a generic text when no formula was passed, otherwise the formula
            // inserted into the format string.
            if (formula == null) {
                optionsText.setText(getString(R.string.mes_garanties_options_non_souscrites_formule_indetermine));
            } else {
                optionsText.setText(getString(R.string.mes_garanties_options_non_souscrites_formule, formula));
            }
            // Only options whose subscribed flag is false are passed on, in their original order;
            // an empty options list yields a page with no rows.
            ArrayList<Garantie> garanties = new ArrayList<>();
            for (Garantie garantie : contract.getOptions()) {
                if (!garantie.isEstOptionSouscrite()) {
                    garanties.add(garantie);
                }
            }
            addGaranties(garanties);
        }

        return rootView;
    }

    /**
     * Appends one row per option, in list order, to optionsLayout; identifiers absent from the
     * switch produce no row. Each text is built from string resources, the subscription flag,
     * isAuto, the option's subtype and values looked up by key in its amounts. A key that is
     * absent leaves its value at the default, empty or null, and when a key occurs more than once
     * the last occurrence wins.
     */
    private void addGaranties(ArrayList<Garantie> garanties) {
        for (Garantie garantie : garanties) {
            // Declared inside the loop, so both start fresh for each option; a null infoBulle
            // reaching addGarantieRow hides the info icon.
            String infoBulle = null;
            String infoBulleComplementaire = "";
            switch (garantie.getIdentifiant()) {
                case "TRANQUILLITE_ECO_TRANSPORT":
                    // Capital and bike amount come only from the DOMMAGES_VELO sub-guarantee;
                    // other sub-guarantees are skipped, the capital stays 0 when none is found,
                    // and with several DOMMAGES_VELO entries the last one sets it.
                    double montantSouscrit = 0;
                    if (garantie.getGaranties() != null) {
                        for (Garantie sousGarantie : garantie.getGaranties()) {
                            switch (sousGarantie.getIdentifiant()) {
                                case "DOMMAGES_VELO":
                                    if (sousGarantie.getMontants() != null) {
                                        for (Montant montantVelo : sousGarantie.getMontants()) {
                                            if ("MONTANT_GARANTIE_VELO".equals(montantVelo.getCle())) {
                                                infoBulleComplementaire = montantVelo.getValeur();
                                            }
                                        }
                                    }
                                    montantSouscrit = sousGarantie.getMontantCapital();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Subscribed: the numeric capital goes through UiUtils.formatDecimal; not
                    // subscribed: the bike-amount string goes through UiUtils.formatDecimalString,
                    // and is empty when no MONTANT_GARANTIE_VELO key was found.
                    if (garantie.isEstOptionSouscrite()) {
                        infoBulle = getString(R.string.mes_garanties_eco_transport_info_bulle, UiUtils.formatDecimal(montantSouscrit));
                    } else {
                        infoBulle = getString(R.string.mes_garanties_eco_transport_2_info_bulle, UiUtils.formatDecimalString(infoBulleComplementaire));
                    }
                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;
                case "ASSISTANCE_PANNE_ZERO_KM":
                    // Limit and phone default to empty strings, so a missing key fills its
                    // placeholder with nothing rather than null.
                    String plafond = "";
                    String panne0Km = "";
                    if (garantie.getMontants() != null) {
                        for (Montant montantaPP : garantie.getMontants()) {
                            if ("MONTANT_LIMITE_ASSISTANCE".equals(montantaPP.getCle())) {
                                plafond = montantaPP.getValeur();
                            }
                            if ("TEL_MAAF_ASSISTANCE_FRANCE".equals(montantaPP.getCle())) {
                                panne0Km = montantaPP.getValeur();
                            }
                        }
                    }
                    StringBuilder assistanceP0BasePlus = new StringBuilder();
                    // The limit text is always present; the phone paragraph is added after a
                    // newline only for a subscribed option.
                    assistanceP0BasePlus.append(getString(R.string.mes_garanties_panne_0km_info_bulle, plafond));
                    if (garantie.isEstOptionSouscrite()) {
                        assistanceP0BasePlus.append("\n");
                        assistanceP0BasePlus.append(getString(R.string.mes_garanties_panne_0km_2_info_bulle, panne0Km));
                    }
                    addGarantieRow(garantie.getLibelle(), null, assistanceP0BasePlus.toString(), optionsLayout);
                    break;
                case "BRIS_GLACE":
                    // The eco subtype has its own text whatever the vehicle kind; any other
                    // subtype, including null, gets the car or moto text chosen by isAuto.
                    if ("BRIS_GLACE_ECO".equals(garantie.getSoustype())) {
                        infoBulle = getString(R.string.mes_garanties_bris_de_glace_eco_2_info_bulle);
                    } else {
                        infoBulle = isAuto ? getString(R.string.mes_garanties_bris_de_glace_info_bulle) : getString(R.string.mes_garanties_bris_de_glace_moto_info_bulle);
                    }
                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;

                case "BRIS_INTERNES_PRO":
                    infoBulle = getString(R.string.mes_garanties_amen_interne_pro_non_souscrites_info_bulle);
                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;
                case "VOL_INCENDIE":
                    // Subtype VOL_INCENDIE_ECO selects the eco text; any other subtype, null
                    // included, the standard one, with no vehicle-kind distinction.
                    if ("VOL_INCENDIE_ECO".equals(garantie.getSoustype())) {
                        infoBulle = getString(R.string.mes_garanties_incendie_vol_eco);
                    } else {
                        infoBulle = getString(R.string.mes_garanties_incendie_vol);
                    }
                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;
                case "PERTE_FINANCIERE":
                    StringBuilder perteFinanciere = new StringBuilder();
                    // The immobilisation days feed only the second paragraph, appended after a
                    // newline when the option is subscribed.
                    String nbJours = "";
                    if (garantie.getMontants() != null) {
                        for (Montant montantPP : garantie.getMontants()) {
                            if ("NB_JOURS_IMMOBILISATION".equals(montantPP.getCle())) {
                                nbJours = montantPP.getValeur();
                            }
                        }
                    }
                    perteFinanciere.append(getString(R.string.mes_garanties_perte_financiere_info_bulle));
                    if (garantie.isEstOptionSouscrite()) {
                        perteFinanciere.append("\n");
                        perteFinanciere.append(getString(R.string.mes_garanties_perte_financiere_2_info_bulle, nbJours));
                    }
                    addGarantieRow(garantie.getLibelle(), null, perteFinanciere.toString(), optionsLayout);
                    break;
                case "IMMOBILISATION_VEHICULE":
                    // Single format argument; left empty when no NB_JOURS_IMMOBILISATION key is
                    // present.
                    String nbJoursImmobilisation = "";
                    if (garantie.getMontants() != null) {
                        for (Montant montantIV : garantie.getMontants()) {
                            if ("NB_JOURS_IMMOBILISATION".equals(montantIV.getCle())) {
                                nbJoursImmobilisation = montantIV.getValeur();
                            }
                        }
                    }
                    addGarantieRow(garantie.getLibelle(), null, getString(R.string.mes_garanties_vehicule_info_bulle, nbJoursImmobilisation), optionsLayout);
                    break;
                case "VEHICULE_REMPLACEMENT":
                    // One pass over the amounts collects every keyed value the replacement-vehicle
                    // texts may need; which of them are used depends on isAuto and the subtype
                    // below.
                    StringBuilder vehRemplacementBuilder = new StringBuilder();
                    String nbJoursPanne = "";
                    String heuresImmobilisation = "";
                    String heuresMainOeuvre = "";
                    String telMaaf = "";
                    String nbJoursVol = "";
                    String nbJoursAccident = "";
                    String indemniteLogisticMoto = "";
                    String dureeVehiculeRemplacementMoto;
                    if (garantie.getMontants() != null) {
                        for (Montant montantVR : garantie.getMontants()) {
                            if ("TEL_MAAF_ASSISTANCE_FRANCE".equals(montantVR.getCle())) {
                                telMaaf = montantVR.getValeur();
                            }
                            if ("NB_JOURS_PANNE".equals(montantVR.getCle())) {
                                nbJoursPanne = montantVR.getValeur();
                            }
                            if ("HEURES_IMMOBILISATION".equals(montantVR.getCle())) {
                                heuresImmobilisation = montantVR.getValeur();
                            }
                            if ("HEURES_MAIN_OEUVRE".equals(montantVR.getCle())) {
                                heuresMainOeuvre = montantVR.getValeur();
                            }
                            if ("NB_JOURS_ACCIDENT".equals(montantVR.getCle())) {
                                nbJoursAccident = montantVR.getValeur();
                            }
                            if ("NB_JOURS_VOL".equals(montantVR.getCle())) {
                                nbJoursVol = montantVR.getValeur();
                            }
                            if ("DUREE_PRET".equals(montantVR.getCle())) {
                                dureeVehiculeRemplacementMoto = montantVR.getValeur();
                            }
                            if ("INDEMNITE".equals(montantVR.getCle())) {
                                indemniteLogisticMoto = montantVR.getValeur();
                            }
                        }
                    }


                    // Car contracts branch on subtype; any subtype other than the three tested
                    // leaves the builder empty, giving a row whose icon stays visible and opens an
                    // empty sheet.
                    if (isAuto) {
                        if ("VEHICULE_REMPLACEMENT_AG".equals(garantie.getSoustype())) {
                            // Five format arguments in this order: immobilisation hours, labour
                            // hours, then breakdown, accident and theft days.
                            String heuresMainOeuvreString = getString(R.string.mes_garanties_veh_remplacement_1_info_bulle, heuresImmobilisation, heuresMainOeuvre, nbJoursPanne, nbJoursAccident, nbJoursVol);
                            vehRemplacementBuilder.append(heuresMainOeuvreString);
                            if (garantie.isEstOptionSouscrite()) {
                                vehRemplacementBuilder.append("\n\n");
                                vehRemplacementBuilder.append(getString(R.string.mes_garanties_veh_remplacement_2_info_bulle, telMaaf));
                            }
                        } else if ("VEHICULE_REMPLACEMENT_NG".equals(garantie.getSoustype())) {
                            vehRemplacementBuilder.append(getString(R.string.mes_garanties_veh_remplacement_3_info_bulle_new));
                            if (garantie.isEstOptionSouscrite()) {
                                // Records whether this option is held, so a
                                // VEHICULE_REMPLACEMENT_PLUS_NG entry later in the same list picks
                                // its text from it; if no NG entry precedes it, the value from the
                                // arguments applies.
                                hasVrs = true;
                            } else {
                                hasVrs = false;
                            }
                        } else if ("VEHICULE_REMPLACEMENT_PLUS_NG".equals(garantie.getSoustype())) {
                            // Nothing is shown when this option is subscribed
                            if (!garantie.isEstOptionSouscrite() && !hasVrs) {
                                // Without the plain option the full five-value text is shown; with
                                // it, only the shorter text built from immobilisation and labour
                                // hours.
                                vehRemplacementBuilder.append(getString(R.string.mes_garanties_veh_remplacement_1_info_bulle, heuresImmobilisation, heuresMainOeuvre, nbJoursPanne, nbJoursAccident, nbJoursVol));
                            } else if (!garantie.isEstOptionSouscrite() && hasVrs) {
                                vehRemplacementBuilder.append(getString(R.string.mes_garanties_veh_remplacement_5_info_bulle, heuresImmobilisation, heuresMainOeuvre));
                            }
                        }
                    } else {
                        // The moto text takes six values, the allowance placed between labour
                        // hours and breakdown days; the blank line is appended even when no phone
                        // paragraph follows.
                        String heuresMainOeuvreMoto = getString(R.string.mes_garanties_veh_remplacement_moto_info_bulle, heuresImmobilisation, heuresMainOeuvre, indemniteLogisticMoto, nbJoursPanne, nbJoursAccident, nbJoursVol);
                        vehRemplacementBuilder.append(heuresMainOeuvreMoto);
                        vehRemplacementBuilder.append("\n\n");
                        if (garantie.isEstOptionSouscrite()) {
                            vehRemplacementBuilder.append(getString(R.string.mes_garanties_veh_remplacement_moto_info_2_bulle, telMaaf));
                        }
                    }
                    addGarantieRow(garantie.getLibelle(), null, vehRemplacementBuilder.toString(), optionsLayout);
                    break;

                case "DEFENSE_JURIDIQUE_AUTOMOBILISTE":
                    StringBuilder djaInfoBulle = new StringBuilder();
                    String tel = "";
                    if (garantie.getMontants() != null) {
                        for (Montant montantPP : garantie.getMontants()) {
                            if ("ASSISTANCE_DJA".equals(montantPP.getCle())) {
                                tel = montantPP.getValeur();
                            }
                        }
                    }
                    // The wording is chosen from the vehicle's risk object rather than isAuto; any
                    // value other than MOTO, including null, gives the car text.
                    if ("MOTO".equals(contract.getVehicule().getObjetRisque())) {
                        djaInfoBulle.append(getString(R.string.mes_garanties_dja_moto_info_bulle_non_souscrite));
                    } else {
                        djaInfoBulle.append(getString(R.string.mes_garanties_dja_info_bulle_non_souscrite));
                    }
                    addGarantieRow(garantie.getLibelle(), null, djaInfoBulle.toString(), optionsLayout);
                    break;

                case "RC_TAXI":
                    infoBulle = getString(R.string.mes_garanties_rc_taxi_info_bulle);
                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;
                case "ACCESSOIRES_HORS_SERIE":
                    // For cars the text depends on subtype AG or NG, and any other subtype leaves
                    // infoBulle null so the row has no info icon; moto contracts get the moto text
                    // with the formatted capital.
                    if(isAuto) {
                        if ("ACCESSOIRES_HORS_SERIE_AG".equals(garantie.getSoustype())) {
                            infoBulle = getString(R.string.mes_garanties_acce_hors_serie_info_bulle, UiUtils.formatDecimal(garantie.getMontantCapital()));
                        } else if ("ACCESSOIRES_HORS_SERIE_NG".equals(garantie.getSoustype())) {
                            infoBulle = getString(R.string.mes_garanties_acce_hors_serie_2_info_bulle, UiUtils.formatDecimal(garantie.getMontantCapital()));
                        } else {
                            infoBulle = null;
                        }
                    }else {
                        infoBulle = getString(R.string.mes_garanties_moto_hors_serie, UiUtils.formatDecimal(garantie.getMontantCapital()));
                    }
                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;
                case "AMENAGEMENTS_PROFESSIONNELS":
                    // Only the subscribed text carries the formatted capital; the unsubscribed
                    // text takes no parameter.
                    if (garantie.isEstOptionSouscrite()) {
                        infoBulle = getString(R.string.mes_garanties_amen_pro_1_info_bulle, UiUtils.formatDecimal(garantie.getMontantCapital()));
                    } else {
                        infoBulle = getString(R.string.mes_garanties_amen_pro_2_info_bulle);
                    }
                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;

                case "CAPITAL_PANNE":
                    // Not subscribed: the raw MONTANT_CAPITAL_PANNE string is inserted as is;
                    // subscribed: the numeric capital goes through UiUtils.formatDecimal.
                    String montantCapitalPanne = "";
                    if (garantie.getMontants() != null) {
                        for (Montant montantCP : garantie.getMontants()) {
                            if ("MONTANT_CAPITAL_PANNE".equals(montantCP.getCle())) {
                                montantCapitalPanne = montantCP.getValeur();
                            }
                        }
                    }
                    if (garantie.isEstOptionSouscrite()) {
                        infoBulle = getString(R.string.mes_garanties_capital_panne_info_bulle, UiUtils.formatDecimal(garantie.getMontantCapital()));
                    } else {
                        infoBulle = getString(R.string.mes_garanties_capital_panne_2_info_bulle, montantCapitalPanne);
                    }
                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;
                case "CONTENU_PRIVE":
                    // The text depends on both the subscription flag and subtype NG or AG; any
                    // other subtype gives null, which hides the icon.
                    if (garantie.isEstOptionSouscrite()) {
                        if ("CONTENU_PRIVE_NG".equals(garantie.getSoustype())) {
                            infoBulle = getString(R.string.mes_garanties_contenu_prive_2_info_bulle, UiUtils.formatDecimal(garantie.getMontantCapital()));
                        } else if ("CONTENU_PRIVE_AG".equals(garantie.getSoustype())) {
                            infoBulle = getString(R.string.mes_garanties_contenu_prive_1_info_bulle, UiUtils.formatDecimal(garantie.getMontantCapital()));
                        } else {
                            infoBulle = null;
                        }

                    } else {
                        if ("CONTENU_PRIVE_NG".equals(garantie.getSoustype())) {
                            infoBulle = getString(R.string.mes_garanties_contenu_prive_4_info_bulle);
                        } else if ("CONTENU_PRIVE_AG".equals(garantie.getSoustype())) {
                            infoBulle = getString(R.string.mes_garanties_contenu_prive_3_info_bulle);
                        } else {
                            infoBulle = null;
                        }
                    }
                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;
                case "CONTENU_PROFESSIONNEL":
                    // Same scheme as CONTENU_PRIVE, with the professional-content strings.
                    if (garantie.isEstOptionSouscrite()) {
                        if ("CONTENU_PROFESSIONNEL_NG".equals(garantie.getSoustype())) {
                            infoBulle = getString(R.string.mes_garanties_contenu_pro_2_info_bulle, UiUtils.formatDecimal(garantie.getMontantCapital()));
                        } else if ("CONTENU_PROFESSIONNEL_AG".equals(garantie.getSoustype())) {
                            infoBulle = getString(R.string.mes_garanties_contenu_pro_1_info_bulle, UiUtils.formatDecimal(garantie.getMontantCapital()));
                        } else {
                            infoBulle = null;
                        }

                    } else {
                        if ("CONTENU_PROFESSIONNEL_NG".equals(garantie.getSoustype())) {
                            infoBulle = getString(R.string.mes_garanties_contenu_pro_4_info_bulle);
                        } else if ("CONTENU_PROFESSIONNEL_AG".equals(garantie.getSoustype())) {
                            infoBulle = getString(R.string.mes_garanties_contenu_pro_3_info_bulle);
                        } else {
                            infoBulle = null;
                        }
                    }

                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;
                case "CONTENU_MOTO":
                    infoBulle = getString(R.string.mes_garanties_evmoto_info_bulle_more);
                    addGarantieRow(garantie.getLibelle(), null, "" + infoBulle, optionsLayout);
                    break;
                case "REPARATION_PLUS":
                    // Reuses infoBulleComplementaire, fresh for this option, to hold the repair
                    // indemnity, which the unsubscribed text reformats through
                    // UiUtils.formatDecimalString.
                    if (garantie.getMontants() != null) {
                        for (Montant montantRP : garantie.getMontants()) {
                            if ("MONTANT_INDEMNITE_REPARATION_PLUS".equals(montantRP.getCle())) {
                                infoBulleComplementaire = montantRP.getValeur();
                            }
                        }
                    }
                    if (garantie.isEstOptionSouscrite()) {
                        infoBulle = getString(R.string.mes_garanties_reparation_plus_info_bulle, UiUtils.formatDecimal(garantie.getMontantCapital()));
                    } else {
                        infoBulle = getString(R.string.mes_garanties_reparation_plus_2_info_bulle, UiUtils.formatDecimalString(infoBulleComplementaire));
                    }
                    addGarantieRow(garantie.getLibelle(), null, infoBulle, optionsLayout);
                    break;
                case "INDEMNISATION_PLUS":
                    StringBuilder indemPlusInfoBulle = new StringBuilder();
                    // These start as null rather than empty; each percentage is passed with " %"
                    // appended, so a value of 20 appears as 20 %.
                    String dureeRetenue = null;
                    String dureePossible = null;
                    String pourcentage = null;
                    if (garantie.getMontants() != null) {
                        for (Montant montantIP : garantie.getMontants()) {
                            if ("DUREE_RETENUE_INDEMNISATION_PLUS".equals(montantIP.getCle())) {
                                dureeRetenue = montantIP.getValeur();
                            }
                            if ("DUREE_POSSIBLE_INDEMNISATION_PLUS".equals(montantIP.getCle())) {
                                dureePossible = montantIP.getValeur();
                            }
                            if ("POURCENTAGE_REMBOURSEMENT_INDEMNISATION_PLUS".equals(montantIP.getCle())) {
                                pourcentage = montantIP.getValeur();
                            }
                        }
                    }
                    // Subscribed car texts exist only for subtypes INDEMNISATION_PLUS_MAJO and
                    // DUREE_RETENUE_INDEMNISATION_PLUS, and any other subtype leaves the builder
                    // empty; for moto, every subtype other than MAJO uses the duration-based text.
                    if (garantie.isEstOptionSouscrite()) {
                        if (isAuto) {
                            if ("INDEMNISATION_PLUS_MAJO".equals(garantie.getSoustype())) {
                                indemPlusInfoBulle.append(getString(R.string.mes_garanties_indem_plus_2_info_bulle, pourcentage + " %"));
                            } else if ("DUREE_RETENUE_INDEMNISATION_PLUS".equals(garantie.getSoustype())) {
                                indemPlusInfoBulle.append(getString(R.string.mes_garanties_indem_plus_1_info_bulle, dureeRetenue, pourcentage + " %"));
                            }
                        } else {
                            if ("INDEMNISATION_PLUS_MAJO".equals(garantie.getSoustype())) {
                                indemPlusInfoBulle.append(getString(R.string.mes_garanties_indem_plus_moto_majo_info_bulle, pourcentage + " %"));
                            } else {
                                indemPlusInfoBulle.append(getString(R.string.mes_garanties_indem_plus_moto_info_bulle, dureeRetenue, pourcentage + " %"));
                            }
                        }
                    } else {
                        // The unsubscribed car text is added only when the amounts list exists;
                        // otherwise the row gets an empty, non-null text, so its icon stays
                        // visible.
                        if (isAuto) {
                            if (garantie.getMontants() != null) {
                                indemPlusInfoBulle.append(getString(R.string.mes_garanties_indem_plus_3_info_bulle, dureePossible, pourcentage + " %"));
                            }
                        } else {
                            indemPlusInfoBulle.append(getString(R.string.mes_garanties_indem_plus_moto_2_info_bulle, dureePossible, pourcentage + " %"));
                        }

                    }
                    addGarantieRow(garantie.getLibelle(), null, indemPlusInfoBulle.toString(), optionsLayout);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds and appends one row. The label is always set. The secondary info line is hidden when
     * garantieInfo is null, which every caller in this class passes. The info icon is hidden only
     * when garantieInfoBulle is null; an empty string keeps the icon, and tapping it shows the
     * text in a bottom sheet.
     */
    private void addGarantieRow(final String garantieLibelle, final String garantieInfo, final String garantieInfoBulle, final LinearLayout garantiesLayout) {
        LayoutInflater layoutInflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the row's root layout parameters from XML are not applied;
        // the LinearLayout supplies its default parameters when addView is called.
        View view = layoutInflater.inflate(R.layout.contract_info_item, null);

        TextView contractName = (TextView) view.findViewById(R.id.tvContractName);
        TextView contractInfo = (TextView) view.findViewById(R.id.tvContractInfo);
        ImageView contractInfoImg = (ImageView) view.findViewById(R.id.imgContractInfo);

        contractName.setText(garantieLibelle);
        if (garantieInfo != null) {
            contractInfo.setText(garantieInfo);
        } else {
            contractInfo.setVisibility(View.GONE);
        }

        if (garantieInfoBulle != null) {
            // The listener captures the final parameter, so each row's icon shows that row's own
            // text.
            contractInfoImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UiUtils.showInfoBottomSheet(null, garantieInfoBulle, getMainActivity(), null);
                }
            });
        } else {
            contractInfoImg.setVisibility(View.GONE);
        }
        garantiesLayout.addView(view);
    }
}
