/*
 * Builds a read-only screen that lists the guarantees of a vehicle insurance contract, taken from
 * a serialized contract object in the fragment arguments. onCreate copies three values out of the
 * arguments: the contract, a boolean that switches several texts between the resources named for
 * cars and those named for motorbikes, and a formula name. onCreateView inflates the layout once
 * and fills its sections through addBaseGaranties and addOptionGaranties. Each of these maps a
 * guarantee's identifier and sub-type to a summary text and an info-bubble text, then hands both
 * to addGarantieRow. While they run, the replacement-vehicle cases set two flags that the click
 * handler of the non-subscribed options block later forwards, with the contract, to the options
 * screen.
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

import app.attestation.AttestationFragment;
import app.util.UiUtils;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.EssentielContratAuto;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.Franchise;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.Garantie;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.Montant;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

/**
 * getMainActivity and getDashboardActivity, used throughout for the toolbar, the layout inflater,
 * bottom sheets and navigation, are not declared here, so they come from AttestationFragment or
 * its ancestors.
 */
public class ContractAutoGarantiesFragment
        extends AttestationFragment {

    /**
     * Null until the first onCreateView and set once there. Every section layout below is looked
     * up from this view, and rows are added into it only during that first build.
     */
    private View rootView;
    /**
     * Contract read from the arguments in onCreate. It is read again in onCreateView, in both add
     * methods, in the click listener of the non-subscribed block, and in onResume, where a null
     * value just skips the toolbar subtitle.
     */
    private EssentielContratAuto contrat;
    /**
     * Stays false unless the arguments hold KEY_BUNDLE_AUTO. When true, several cases pick the
     * resource strings named for cars; when false, those named for motorbikes. The value is also
     * forwarded unchanged to the options screen.
     */
    private boolean auto;
    /**
     * Null when KEY_BUNDLE_FORMULE_AUTO is absent; onCreateView then shows the
     * undetermined-formula text instead of formatting this value into the header.
     */
    private String formule;
    private TextView formuleText;
    /**
     * Set to true in onCreateView as soon as one option has isEstOptionSouscrite false, and never
     * reset. It decides whether the non-subscribed block gets a click listener and is made
     * visible.
     */
    private boolean hasNonSouscrites;
    /**
     * Receives the quarto row first, then one row per recognised base guarantee, in list order,
     * because addGarantieRow always appends at the end.
     */
    private LinearLayout baseGarantiesLayout;
    /**
     * Wrapper of the options section; it is made visible either by addOptionGaranties or by the
     * "no options" branch in onCreateView. The rows themselves go into optionnellesLayout.
     */
    private LinearLayout optionsLayout;
    private LinearLayout optionnellesLayout;
    /**
     * Outer block of the "bon à savoir" section; it is shown only when at least one of its two
     * rows is added to bonASavoirLayout.
     */
    private LinearLayout blocBonASavoirLayout;
    private LinearLayout bonASavoirLayout;
    /**
     * The whole block acts as a button: when hasNonSouscrites is true it opens the options screen
     * on click.
     */
    private LinearLayout nonSouscritesLayout;
    /**
     * Becomes true only when the build meets a VEHICULE_REMPLACEMENT guarantee with sub-type
     * VEHICULE_REMPLACEMENT_PLUS_NG that is subscribed, and only on the auto branch. The click
     * listener reads it at click time, after the build has finished.
     */
    private boolean plusNgSubscribed = false;
    /**
     * Same as plusNgSubscribed, but set by the VEHICULE_REMPLACEMENT_NG sub-type. Both flags stay
     * false when no such guarantee is present.
     */
    private boolean ngSubscribed = false;

    /**
     * The framework recreates fragments through this no-argument constructor, so all input has to
     * come through the arguments Bundle rather than constructor parameters.
     */
    public ContractAutoGarantiesFragment() {
    }

    /**
     * Fixed string identifying this screen, for callers that register or look up the fragment by
     * tag.
     */
    public static String getFragmentTag() {
        return "ContractAutoGarantiesFragment";
    }

    /**
     * Sets no arguments. The contract, the flag and the formula are read in onCreate only if a
     * Bundle with the three keys has been attached before then.
     */
    public static ContractAutoGarantiesFragment newInstance() {
        ContractAutoGarantiesFragment fragment = new ContractAutoGarantiesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass runs first, so the fragment is in a valid created state before the
        // arguments are read.
        super.onCreate(savedInstanceState);

        // getArguments returns null when no Bundle was attached. Each key is then checked on its
        // own, so a missing key leaves its field at the Java default: null for contrat and
        // formule, false for auto.
        if (getArguments() != null) {
            if (getArguments().containsKey("KEY_BUNDLE_ESSENTIEL_AUTO")) {
                // The value stored under this key is cast to EssentielContratAuto; a value of
                // another Serializable type under the same key would make the cast throw
                // ClassCastException.
                contrat = (EssentielContratAuto) getArguments()
                        .getSerializable("KEY_BUNDLE_ESSENTIEL_AUTO");
            }
            if (getArguments().containsKey("KEY_BUNDLE_AUTO")) {
                auto = getArguments().getBoolean("KEY_BUNDLE_AUTO");
            }
            if (getArguments().containsKey("KEY_BUNDLE_FORMULE_AUTO")) {
                formule = getArguments().getString("KEY_BUNDLE_FORMULE_AUTO");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Rows are appended to the layouts, so this block may run only once per view. The cached
        // rootView is returned on later calls without being rebuilt, which keeps rows from being
        // duplicated. When no view is cached, including when state is being restored, the view is
        // inflated and built.
        if (rootView == null) {
            // The view is inflated against container so its layout parameters resolve, but with
            // attachToRoot false, because the fragment machinery adds the returned view itself.
            rootView = inflater.inflate(R.layout.contract_fragment_garanties, container, false);

            // All the section containers are looked up once and kept in fields, because
            // addGarantieRow receives them as targets and the add methods and visibility toggles
            // below use them after this point.
            formuleText = (TextView) rootView.findViewById(R.id.tvContractGaranties);
            baseGarantiesLayout = (LinearLayout) rootView
                    .findViewById(R.id.llContractGarantiesDeBase);
            optionsLayout = (LinearLayout) rootView
                    .findViewById(R.id.llContractGarantiesOptions);
            optionnellesLayout = (LinearLayout) rootView
                    .findViewById(R.id.llContractGarantiesOptionnelles);
            blocBonASavoirLayout = (LinearLayout) rootView
                    .findViewById(R.id.llContractGarantiesBlocBonASavoir);
            bonASavoirLayout = (LinearLayout) rootView
                    .findViewById(R.id.llContractGarantiesBonASavoir);
            nonSouscritesLayout = (LinearLayout) rootView
                    .findViewById(R.id.llContractOptionsNonSouscrites);

            // Formule
            if (formule == null) {
                // With no formula, a fixed text replaces the header; otherwise the formula is
                // inserted into the format resource as its argument.
                formuleText.setText(
                        getString(R.string.mes_garanties_formule_indetermine));
            } else {
                formuleText.setText(
                        getString(R.string.mes_garanties_formule, formule));
            }

            // The quarto row is added before the base guarantees, so it is always the first row of
            // that section. It carries a label and an info bubble but no value line.
            if (contrat.isMentionQuarto()) {
                addGarantieRow(getString(R.string.mes_garanties_plus_de_4_ans),
                        getString(R.string.mes_garanties_plus_de_4_ans_info), null,
                        baseGarantiesLayout);
            }

            // Base guaranties.
            if (contrat.getGaranties() != null) {
                // When the guarantee list is null, the base section keeps only what the layout
                // declares, plus the quarto row if one was added.
                addBaseGaranties();
            }

            // Options.
            if (contrat.getOptions() != null) {
                // Options are split in one pass: subscribed ones go into this list for display,
                // and any other one only raises hasNonSouscrites. Non-subscribed options are
                // therefore never shown as rows here.
                ArrayList<Garantie> arrayOptionSouscrites = new ArrayList<>();
                for (Garantie optionSouscrite : contrat.getOptions()) {
                    if (optionSouscrite.isEstOptionSouscrite()) {
                        arrayOptionSouscrites.add(optionSouscrite);
                    } else {
                        hasNonSouscrites = true;
                    }
                }
                // When at least one option is subscribed, addOptionGaranties builds the rows and
                // shows the section. Otherwise a single "no options" row with no value and no
                // bubble is added, and the section is still shown. A null options list skips both,
                // leaving the section's visibility as the layout defines it.
                if (!arrayOptionSouscrites.isEmpty()) {
                    addOptionGaranties(arrayOptionSouscrites);
                } else  {
                    addGarantieRow(getString(R.string.mes_garanties_optionnelles_no),null, null,
                            optionnellesLayout);
                    optionsLayout.setVisibility(View.VISIBLE);
                }
            }

            // Bon à savoir.
            if (contrat.isChangementVehicule()) {
                // The vehicle-change row has only a bubble. Each of the two rows in this block
                // independently makes the outer block visible, so either one alone is enough to
                // show it.
                addGarantieRow(getString(R.string.mes_garanties_changez_de_vehicule),
                        getString(R.string.mes_garanties_changez_de_vehicule_info), null,
                        bonASavoirLayout);
                blocBonASavoirLayout.setVisibility(View.VISIBLE);
            }

            if (contrat.isTractionRemorqueCaravane()) {
                // Unlike the vehicle-change row, the towing row also shows a value line, taken
                // from a fixed resource string.
                addGarantieRow(getString(R.string.mes_garanties_traction_remorque),
                        getString(R.string.mes_garanties_traction_remorque_info),
                        getString(R.string.mes_garanties_traction_remorque_ptac), bonASavoirLayout);
                blocBonASavoirLayout.setVisibility(View.VISIBLE);
            }

            // Options Non souscrites.
            if (hasNonSouscrites) {

                // The listener is attached only when hasNonSouscrites is true, so in every other
                // case the block stays in its layout-defined state and does nothing on tap.
                nonSouscritesLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The first three keys are the ones onCreate reads, so the target screen
                        // receives the same contract, flag and formula this screen was built from.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("KEY_BUNDLE_ESSENTIEL_AUTO", contrat);
                        bundle.putBoolean("KEY_BUNDLE_AUTO", auto);
                        bundle.putString("KEY_BUNDLE_FORMULE_AUTO", formule);
                        // The two replacement-vehicle flags are read at click time, after
                        // addBaseGaranties and addOptionGaranties have run, so they reflect what
                        // the build found.
                        bundle.putBoolean(ContractAutoOptionsFragment.getVrpsKey(), plusNgSubscribed);
                        bundle.putBoolean(ContractAutoOptionsFragment.getVrsKey(), ngSubscribed);
                        // Navigation goes through the dashboard activity, using the target
                        // fragment's tag and the Bundle built above.
                        getDashboardActivity().executeAction(ContractAutoOptionsFragment.getFragmentTag(), bundle);
                    }
                });

                // Made visible only after the listener is attached, so the block never appears
                // without its click action.
                nonSouscritesLayout.setVisibility(View.VISIBLE);
            }
        }

        // Returned on every call. The block above runs only while rootView is null, so repeated
        // calls return the already-filled view.
        return rootView;
    }

    @Override
    public void onResume() {
        // The superclass resume runs before tracking and toolbar changes, as the lifecycle
        // requires.
        super.onResume();

        // Tracking.
        ArrayList<String> tags = new ArrayList<>();
        // The page hit is sent on every resume, not only on the first display, so returning to
        // this screen counts again.
        tags.add("espace_client");
        tags.add("contrats");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_garantie", "2", tags);

        // Set up nav bar
        getMainActivity().setupToolbarNavigation(getString(R.string.mes_garanties_title_2), R.drawable.ic_navbar_back_selector,
                1);
        // The toolbar is shown explicitly on each resume, because other screens in the same
        // activity may have hidden it.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // Without a contract, the title set above stays on the toolbar and the subtitle view is
        // left as it was.
        if (contrat != null) {
            TextView subtitleToolbar = (TextView) getMainActivity().getToolbar()
                    .findViewById(R.id.textView_subTitleToolBar);
            StringBuilder subTitleText = new StringBuilder();
            // The brand is upper-cased with the default locale and always forms the start of the
            // subtitle.
            subTitleText.append(contrat.getVehicule().getMarqueVehicule().toUpperCase());
            String typeVehicule = contrat.getVehicule().getTypeVehicule();
            // The model is added only for the two vehicle type codes listed. For example, brand
            // "clio" with type "4R" and model "V" gives "CLIO - V", while any other or null type
            // shows the brand alone.
            if (typeVehicule != null && (typeVehicule.equals("4R") || typeVehicule.equals("2R"))) {
                subTitleText.append(" - ");
                subTitleText.append(contrat.getVehicule().getModeleVehicule());
            }
            // The subtitle view lives inside the activity toolbar, so this text persists on it
            // after this fragment leaves.
            subtitleToolbar.setText(subTitleText.toString());
            subtitleToolbar.setVisibility(View.VISIBLE);
        }
    }

    // Describes a franchise according to its type (fixed, mixed or proportional).
    private String formatFranchise(Franchise franchise) {
        // Each type is compared without regard to case, so "FIXE" and "fixe" both match. A type
        // matching none of the four leads to an empty string, and callers still wrap that empty
        // string in their franchise resource text.
        if (franchise.getType().equalsIgnoreCase("fixe")) {
            // A fixed franchise is just the formatted amount followed by " €".
            return UiUtils.formatDecimal(franchise.getMontant()) + " €";
        }
        if (franchise.getType().equalsIgnoreCase("mixte")) {
            // For a mixed franchise the rate is a fraction: for example a taux of 0.1 is
            // multiplied to 10.0, formatted, and suffixed with " %". It is passed with the
            // formatted amount and maximum into the resource template.
            return getString(R.string.mes_garanties_franchise_mixte,
                    UiUtils.formatDecimal(franchise.getMontant()),
                    UiUtils.formatDecimal(franchise.getTaux() * 100.0) + " %",
                    UiUtils.formatDecimal(franchise.getMontantMaximum()));
        }
        if (franchise.getType().equalsIgnoreCase("proportionnelle")) {
            // For a proportional franchise the rate is converted the same way, then bounded in the
            // text by the minimum and maximum amounts.
            return getString(R.string.mes_garanties_franchise_proportionnelle,
                    UiUtils.formatDecimal(franchise.getTaux() * 100.0) + " %",
                    UiUtils.formatDecimal(franchise.getMontantMinimum()),
                    UiUtils.formatDecimal(franchise.getMontantMaximum()));
        }
        if (franchise.getType().equalsIgnoreCase("pure_proportionnelle")) {
            // The pure proportional type shows only the rate, for example 0.25 becoming 25.0 plus
            // " %", with no amount bounds.
            return getString(R.string.mes_garanties_franchise_pure_proportionnelle,
                    UiUtils.formatDecimal(franchise.getTaux() * 100.0) + " %");
        }
        // Reached for any other type.
        return "";
    }

    /**
     * Walks contrat.getGaranties in order and adds at most one row per guarantee to
     * baseGarantiesLayout. The value line holds franchise or ceiling details, and the bubble holds
     * the descriptive text. Amounts are looked up in each guarantee's Montant list by key, and
     * when a key appears several times the last one wins, since the loops do not break.
     * Identifiers not listed here fall to the default branch and produce no row.
     */
    private void addBaseGaranties() {
        for (Garantie garantie : contrat.getGaranties()) {
            // Switching on a String throws NullPointerException when the identifier is null, so
            // every guarantee must carry one.
            switch (garantie.getIdentifiant()) {
                case "DEFENSE_JURIDIQUE_AUTOMOBILISTE":
                    // The amount under ASSISTANCE_DJA stays "" when the Montant list is null or
                    // lacks the key. This case chooses motorbike texts from the vehicle's
                    // getObjetRisque equal to "MOTO", not from the auto flag.
                    StringBuilder dja = new StringBuilder();
                    String montantJuridique = "";
                    if (garantie.getMontants() != null) {
                        for (Montant montant : garantie.getMontants()) {
                            if ("ASSISTANCE_DJA".equals(montant.getCle()))
                                montantJuridique = montant.getValeur();
                        }

                    }
                    // Only the subscribed texts take the amount as an argument; the non-subscribed
                    // texts are fixed. Either way the result goes to the bubble and the row has no
                    // value line.
                    if (garantie.isEstOptionSouscrite()) {
                        if ("MOTO".equals(contrat.getVehicule().getObjetRisque())) {
                            dja.append(getString(R.string.mes_garanties_dja_moto_info_bulle, montantJuridique));
                        } else {
                            dja.append(getString(R.string.mes_garanties_dja_info_bulle, montantJuridique));
                        }
                    } else {
                        if ("MOTO".equals(contrat.getVehicule().getObjetRisque())) {
                            dja.append((getString(R.string.mes_garanties_dja_moto_info_bulle_non_souscrite)));
                        } else {
                            dja.append((getString(R.string.mes_garanties_dja_info_bulle_non_souscrite)));
                        }
                    }
                    addGarantieRow(garantie.getLibelle(), null, dja.toString(), baseGarantiesLayout);
                    break;

                // Same amount lookup as the case above, but the texts depend only on the "MOTO"
                // risk object, not on subscription.
                case "RENSEIGNEMENTS_JURIDIQUES":
                    String montantJuridique2 = "";
                    if (garantie.getMontants() != null) {
                        for (Montant montant : garantie.getMontants()) {
                            if ("ASSISTANCE_DJA".equals(montant.getCle()))
                                montantJuridique2 = montant.getValeur();
                        }
                    }

                    if ("MOTO".equals(contrat.getVehicule().getObjetRisque())) {
                        addGarantieRow(garantie.getLibelle(), null, getString(R.string
                                        .mes_garanties_renseignements_juridiques_moto, montantJuridique2),
                                baseGarantiesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), null, getString(R.string
                                        .mes_garanties_renseignements_juridiques, montantJuridique2),
                                baseGarantiesLayout);
                    }
                    break;

                case "PERTE_FINANCIERE_LEASING":
                    // Fixed bubble text and no value line.
                    addGarantieRow(garantie.getLibelle(), null,
                            getString(R.string.mes_garanties_perte_financiere_leasing),
                            baseGarantiesLayout);
                    break;

                case "ASSISTANCE_DE_BASE":
                    // The four Montant keys fill phone numbers, a mileage and a limit amount. Any
                    // key that is missing leaves its variable as "", which is then formatted into
                    // the bubble as is.
                    String tafAssist = "";
                    String tmAssist = "";
                    String millAssist = "";
                    String montant = "";
                    for (Montant mnt : garantie.getMontants()) {
                        if ("TEL_MAAF_ASSISTANCE_FRANCE".equals(mnt.getCle()))
                            tafAssist = mnt.getValeur();
                        if ("TEL_MAAF_ASSISTANCE_ETRANGER".equals(mnt.getCle()))
                            tmAssist = mnt.getValeur();
                        if ("KILOMETRAGE_ASSISTANCE".equals(mnt.getCle()))
                            millAssist = mnt.getValeur();
                        if ("MONTANT_LIMITE_ASSISTANCE".equals(mnt.getCle()))
                            montant = mnt.getValeur();
                    }

                    // The ECO sub-type template takes no mileage argument; every other sub-type
                    // uses the full template, which also includes millAssist. In both, the limit
                    // goes through formatDecimalString because the amount arrives as a String.
                    if ("ASSISTANCE_DE_BASE_ECO".equals(garantie.getSoustype())) {
                        addGarantieRow(garantie.getLibelle(), null, getString(R.string
                                        .mes_garanties_assistance_de_base_eco_info_bulle, tafAssist,
                                tmAssist, UiUtils.formatDecimalString(montant)), baseGarantiesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), null, getString(R.string
                                        .mes_garanties_assistance_de_base_info_bulle, tafAssist,
                                tmAssist, millAssist, UiUtils.formatDecimalString(montant)),
                                baseGarantiesLayout);
                    }
                    break;

                case "DEFENSE":
                    // The defence and civil-liability cases show only a fixed bubble.
                    addGarantieRow(garantie.getLibelle(), null, getString(R.string
                            .mes_garanties_defense_info_bulle), baseGarantiesLayout);
                    break;

                case "RESPONSABILITE_CIVILE":
                    addGarantieRow(garantie.getLibelle(), null,
                            getString(R.string.mes_garanties_responsabilite_civile_info_bulle),
                            baseGarantiesLayout);
                    break;

                case "DOMMAGE_TOUS_ACCIDENTS":
                    // Each franchise-bearing case in this method follows the same pattern. A
                    // StringBuilder gets the franchise line only when a Franchise is present; an
                    // empty builder then leads to a null value, which hides the value line, while
                    // a non-empty one becomes the row value.
                    if ("DOMMAGE_TOUS_ACCIDENTS_ECO".equals(garantie.getSoustype())) {
                        StringBuilder dtaSb = new StringBuilder();
                        if (garantie.getFranchise() != null) {
                            dtaSb.append(getString(R.string.mes_garanties_franchise_dommages,
                                    formatFranchise(garantie.getFranchise())));
                        }

                        if (dtaSb.toString().isEmpty()) {
                            addGarantieRow(garantie.getLibelle(), null,
                                    getString(R.string.mes_garanties_tous_accident_eco_info_bulle),
                                    baseGarantiesLayout);
                        } else {
                            addGarantieRow(garantie.getLibelle(), dtaSb.toString(),
                                    getString(R.string.mes_garanties_tous_accident_eco_info_bulle),
                                    baseGarantiesLayout);
                        }
                    } else {
                        // Outside the ECO sub-type the franchise handling is the same, but the
                        // bubble depends on the auto flag instead of being fixed.
                        StringBuilder dtaAgoSb = new StringBuilder();
                        if (garantie.getFranchise() != null) {
                            dtaAgoSb.append(getString(R.string.mes_garanties_franchise_dommages,
                                    formatFranchise(garantie.getFranchise())));
                        }

                        String ttAutoInfo;
                        // True takes the car text and false the motorbike text; the franchise line
                        // is unaffected by this choice.
                        if (auto) {
                            ttAutoInfo = getString(
                                    R.string.mes_garanties_dommages_corporel_auto_info_bulle);
                        } else {
                            ttAutoInfo = getString(
                                    R.string.mes_garanties_dommages_corporel_moto_info_bulle);
                        }

                        if (dtaAgoSb.toString().isEmpty()) {
                            addGarantieRow(garantie.getLibelle(), null,
                                    ttAutoInfo, baseGarantiesLayout);
                        } else {
                            addGarantieRow(garantie.getLibelle(), dtaAgoSb.toString(),
                                    ttAutoInfo, baseGarantiesLayout);
                        }
                    }
                    break;

                case "INCENDIE_EXPLOSION":
                    // The bubble is chosen from the auto flag before the franchise line is built;
                    // the two are independent, so the row always has a bubble and has a value line
                    // only with a franchise.
                    StringBuilder iESb = new StringBuilder();
                    String infoBulle;
                    if (auto) {
                        infoBulle = getString(R.string.mes_garanties_incendie_explosion_info_bulle);
                    } else {
                        infoBulle = getString(R.string.mes_garanties_incendie_explosion_moto_info_bulle);
                    }

                    if (garantie.getFranchise() != null) {
                        iESb.append(getString(R.string.mes_garanties_franchise_dommages,
                                formatFranchise(garantie.getFranchise())));
                    }

                    if (iESb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                infoBulle, baseGarantiesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), iESb.toString(),
                                infoBulle, baseGarantiesLayout);
                    }
                    break;

                case "TIERCE_COLLISION":
                    // The bubble is fixed, so only the presence of a franchise changes the row, by
                    // adding or hiding the value line.
                    StringBuilder tCSb = new StringBuilder();
                    if (garantie.getFranchise() != null) {
                        tCSb.append(getString(R.string.mes_garanties_franchise_dommages,
                                formatFranchise(garantie.getFranchise())));
                    }

                    if (tCSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                getString(R.string.mes_garanties_tierce_collision_info_bulle),
                                baseGarantiesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), tCSb.toString(),
                                getString(R.string.mes_garanties_tierce_collision_info_bulle),
                                baseGarantiesLayout);
                    }
                    break;

                case "BRIS_GLACE":
                    // Here the summary always gets one line: the formatted franchise, or the
                    // no-franchise text when there is none. As a result the row always shows a
                    // value line in this case.
                    if ("BRIS_GLACE_ECO".equals(garantie.getSoustype())) {
                        StringBuilder ambSb = new StringBuilder();
                        if (garantie.getFranchise() != null) {
                            ambSb.append(getString(R.string.mes_garanties_franchise,
                                    formatFranchise(garantie.getFranchise())));
                        } else {
                            ambSb.append(getString(
                                    R.string.mes_garanties_bris_de_glace_no_franchise));
                        }

                        if (ambSb.toString().isEmpty()) {
                            addGarantieRow(garantie.getLibelle(), null,
                                    getString(R.string.mes_garanties_bris_de_glace_eco_info_bulle),
                                    baseGarantiesLayout);
                        } else {
                            addGarantieRow(garantie.getLibelle(), ambSb.toString(),
                                    getString(R.string.mes_garanties_bris_de_glace_eco_info_bulle),
                                    baseGarantiesLayout);
                        }
                    } else {
                        // For the other sub-types the bubble depends on the auto flag, and the
                        // franchise-or-none line is built the same way as for ECO.
                        StringBuilder bdgSb = new StringBuilder();
                        String infoBulleBDG;
                        if (auto) {
                            infoBulleBDG = getString(R.string.mes_garanties_bris_de_glace_info_bulle);
                        } else {
                            infoBulleBDG = getString(
                                    R.string.mes_garanties_bris_de_glace_moto_info_bulle);
                        }

                        if (garantie.getFranchise() != null) {
                            bdgSb.append(getString(R.string.mes_garanties_franchise,
                                    formatFranchise(garantie.getFranchise())));
                        } else {
                            bdgSb.append(getString(
                                    R.string.mes_garanties_bris_de_glace_no_franchise));
                        }

                        // Only the BRIS_GLACE_VC sub-type adds a ceiling. The loop stops at the
                        // first MONTANT_PLAFOND_BDG, so only that first value is shown. In this
                        // method the ceiling text is appended directly after the franchise text,
                        // while the option version of this case inserts a line break first.
                        if ("BRIS_GLACE_VC".equals(garantie.getSoustype())) {
                            for (Montant plafond : garantie.getMontants()) {
                                if ("MONTANT_PLAFOND_BDG".equals(plafond.getCle())) {
                                    bdgSb.append(getString(
                                            R.string.mes_garanties_bris_de_glace_plafond,
                                            UiUtils.formatDecimalString(plafond.getValeur())));
                                    break;
                                }
                            }
                        }

                        if (bdgSb.toString().isEmpty()) {
                            addGarantieRow(garantie.getLibelle(), null,
                                    infoBulleBDG, baseGarantiesLayout);
                        } else {
                            addGarantieRow(garantie.getLibelle(), bdgSb.toString(),
                                    infoBulleBDG, baseGarantiesLayout);
                        }
                    }
                    break;

                case "DOMMAGE_CORPO_CONDUCTEUR":
                    // The two keyed amounts default to "" and are used only by some of the
                    // sub-type templates below.
                    StringBuilder dCCSb = new StringBuilder();
                    String fraisExtra = "";
                    String heuresExtra = "";
                    for (Montant mnt : garantie.getMontants()) {
                        if ("FRAIS_AMENAGEMENT_VEHICULE".equals(mnt.getCle()))
                            fraisExtra = mnt.getValeur();
                        if ("NB_HEURE_AIDE_MENAGERE".equals(mnt.getCle()))
                            heuresExtra = mnt.getValeur();
                    }

                    // An exact 0.0 capital is treated as "no ceiling" and adds no value line. For
                    // example, a capital of 15000.0 adds one ceiling line, and the row then shows
                    // it.
                    if (garantie.getMontantCapital() != 0.0) {
                        dCCSb.append(getString(R.string.mes_garanties_plafond_invalidite,
                                UiUtils.formatDecimal(garantie.getMontantCapital())));
                    }
                    String dCInfoBulle = null;
                    // The bubble is chosen by sub-type. Any sub-type not listed leaves dCInfoBulle
                    // null, and addGarantieRow then hides the info icon for that row.
                    if ("DOMMAGE_ECO".equals(garantie.getSoustype())) {
                        dCInfoBulle = getString(R.string.mes_garanties_dommages_corporel_eco_info_bulle,
                                UiUtils.formatDecimal(garantie.getMontantCapital()), heuresExtra);
                    } else if ("DOMMAGE_NIV_UN_NG".equals(garantie.getSoustype())) {
                        dCInfoBulle = getString(R.string.mes_garanties_dommages_corporels_1_info_bulle,
                                UiUtils.formatDecimal(garantie.getMontantCapital()), fraisExtra, heuresExtra);
                    } else if ("DOMMAGE_NIV_UN_AG".equals(garantie.getSoustype())) {
                        dCInfoBulle = getString(R.string.mes_garanties_dommages_corporels_2_info_bulle,
                                UiUtils.formatDecimal(garantie.getMontantCapital()));
                    } else if ("DOMMAGE_NIV_DEUX".equals(garantie.getSoustype()) && garantie.getMontants() != null) {
                        // This branch is taken only when the Montant list is present. Its four
                        // keys default to "" when missing, and the age is passed unformatted.
                        String tauxCapital = "";
                        String montantCapital = "";
                        String indemnite = "";
                        String ageMax = "";
                        for (Montant mnt : garantie.getMontants()) {
                            if ("TAUX_INVALIDITE".equals(mnt.getCle()))
                                tauxCapital = mnt.getValeur();
                            if ("MONTANT_CAPITAL_DECES".equals(mnt.getCle()))
                                montantCapital = mnt.getValeur();
                            if ("MONTANT_INDEMN_MENSUELLE".equals(mnt.getCle()))
                                indemnite = mnt.getValeur();
                            if ("AGE_MAX_CAPITAL_DECES".equals(mnt.getCle()))
                                ageMax = mnt.getValeur();
                        }
                        // The rate is formatted as a decimal and suffixed with " %", while the two
                        // money amounts pass through formatDecimalString.
                        dCInfoBulle = getString(R.string.mes_garanties_dommages_corporels_3_info_bulle,
                                UiUtils.formatDecimal(garantie.getMontantCapital()),
                                UiUtils.formatDecimalString(tauxCapital) + " %",
                                UiUtils.formatDecimalString(montantCapital),
                                UiUtils.formatDecimalString(indemnite), ageMax);
                    }

                    if (dCCSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                dCInfoBulle, baseGarantiesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), dCCSb.toString(),
                                dCInfoBulle, baseGarantiesLayout);
                    }
                    break;

                case "RESTIT_ACCOMP":
                    addGarantieRow(garantie.getLibelle(), null,
                            getString(R.string.mes_garanties_restitution_accompagnee),
                            baseGarantiesLayout);
                    break;

                case "CONTENU_PRIVE":
                    // The bubble depends on subscription and on the NG or AG sub-type; any other
                    // sub-type leaves it null, which hides the info icon.
                    StringBuilder cPSb = new StringBuilder();
                    String cPInfoBulle = null;
                    if (garantie.isEstOptionSouscrite()) {
                        if ("CONTENU_PRIVE_NG".equals(garantie.getSoustype())) {
                            cPInfoBulle = getString(R.string.mes_garanties_contenu_prive_2_info_bulle,
                                    UiUtils.formatDecimal(
                                            garantie.getMontantCapital()));
                        } else if ("CONTENU_PRIVE_AG".equals(garantie.getSoustype())) {
                            cPInfoBulle = getString(R.string.mes_garanties_contenu_prive_1_info_bulle,
                                    UiUtils.formatDecimal(
                                            garantie.getMontantCapital()));
                        }
                    } else {
                        if ("CONTENU_PRIVE_NG".equals(garantie.getSoustype())) {
                            cPInfoBulle = getString(R.string.mes_garanties_contenu_prive_4_info_bulle);
                        } else if ("CONTENU_PRIVE_AG".equals(garantie.getSoustype())) {
                            cPInfoBulle = getString(R.string.mes_garanties_contenu_prive_3_info_bulle);
                        }
                    }
                    // A franchise counts only when it exists and its amount is not exactly 0.0.
                    // For example, an amount of 0.0 shows the no-franchise text instead of a
                    // zero-euro franchise. The summary therefore always has a first line.
                    if (garantie.getFranchise() != null && garantie.getFranchise()
                            .getMontant() != 0.0) {
                        if (!cPSb.toString().isEmpty()) {
                            cPSb.append("\n");
                        }
                        cPSb.append(getString(R.string.mes_garanties_franchise,
                                formatFranchise(garantie.getFranchise())));
                    } else {
                        if (!cPSb.toString().isEmpty()) {
                            cPSb.append("\n");
                        }
                        cPSb.append(getString(
                                R.string.mes_garanties_pas_de_franchise));
                    }
                    // A non-zero capital adds a ceiling line on a new line below the franchise
                    // line, with " €" appended after formatting.
                    if (garantie.getMontantCapital() != 0.0) {
                        if (!cPSb.toString().isEmpty()) {
                            cPSb.append("\n");
                        }
                        cPSb.append(getString(R.string.mes_garanties_plafond,
                                UiUtils.formatDecimal(
                                        garantie.getMontantCapital()) + " €"));
                    }
                    if (cPSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                cPInfoBulle, baseGarantiesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), cPSb.toString(),
                                cPInfoBulle, baseGarantiesLayout);
                    }
                    break;

                case "EVENEMENTS_CLIMATIQUES":
                    // This follows the same franchise pattern as the damage cases; only the bubble
                    // differs by sub-type.
                    StringBuilder ecSb = new StringBuilder();
                    String infoBulleClim;
                    // Only the EVENEMENTS_CLIMATIQUES_FFF sub-type takes the alternate bubble;
                    // every other sub-type, including a null one, takes the default bubble.
                    if ("EVENEMENTS_CLIMATIQUES_FFF".equals(garantie.getSoustype())) {
                        infoBulleClim = getString(
                                R.string.mes_garanties_even_climatiques_1993_info_bulle);
                    } else {
                        infoBulleClim = getString(R.string.mes_garanties_even_climatiques_info_bulle);
                    }

                    if (garantie.getFranchise() != null) {
                        ecSb.append(getString(R.string.mes_garanties_franchise_dommages,
                                formatFranchise(garantie.getFranchise())));
                    }

                    if (ecSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                infoBulleClim, baseGarantiesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), ecSb.toString(),
                                infoBulleClim, baseGarantiesLayout);
                    }
                    break;

                case "CATASTROPHES_NATURELLES":
                    // The natural-disaster case shows only a fixed bubble.
                    addGarantieRow(garantie.getLibelle(), null,
                            getString(R.string.mes_garanties_catastrophes_nat_info_bulle),
                            baseGarantiesLayout);
                    break;

                case "CAPITAL_PANNE":
                    StringBuilder cPaSb = new StringBuilder();
                    // The amount under MONTANT_CAPITAL_PANNE is kept as the raw string and used
                    // only in the non-subscribed bubble.
                    String montantCapital = "";
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("MONTANT_CAPITAL_PANNE".equals(mnt.getCle()))
                                montantCapital = mnt.getValeur();
                        }
                    }

                    if (garantie.getFranchise() != null) {
                        cPaSb.append(getString(R.string.mes_garanties_franchise,
                                formatFranchise(garantie.getFranchise())));
                    }
                    // The ceiling line is added only for a non-zero capital, and it is separated
                    // by a line break only if a franchise line came before it.
                    if (garantie.getMontantCapital() != 0.0) {
                        if (!cPaSb.toString().isEmpty()) {
                            cPaSb.append("\n");
                        }
                        cPaSb.append(getString(R.string.mes_garanties_plafond,
                                UiUtils.formatDecimal(
                                        garantie.getMontantCapital()) + " €"));
                    }
                    String cPaInfoBulle = null;
                    // The subscribed bubble formats the guarantee's numeric capital, while the
                    // other one inserts the keyed string unformatted.
                    if (garantie.isEstOptionSouscrite()) {
                        cPaInfoBulle = getString(R.string.mes_garanties_capital_panne_info_bulle,
                                UiUtils.formatDecimal(garantie.getMontantCapital()));
                    } else {
                        cPaInfoBulle = getString(R.string.mes_garanties_capital_panne_2_info_bulle,
                                montantCapital);
                    }
                    if (cPaSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                cPaInfoBulle, baseGarantiesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), cPaSb.toString(),
                                cPaInfoBulle, baseGarantiesLayout);
                    }
                    break;

                case "RETOUR_ANTICIPE":
                    // The return text is one of the two bubbles that addGarantieRow shows with an
                    // icon.
                    addGarantieRow(garantie.getLibelle(), null,
                            getString(R.string.mes_garanties_retour_anticipe), baseGarantiesLayout);
                    break;

                case "VEHICULE_REMPLACEMENT":
                    // Six keyed values default to "" and fill the templates below. The DUREE_PRET
                    // lookup reads the value without storing it anywhere.
                    StringBuilder vRSb = new StringBuilder();
                    String tafVeh = "";
                    String hIVeh = "";
                    String hMVeh = "";
                    String nJVeh = "";
                    String nJAccidentVeh = "";
                    String nJVolVeh = "";
                    String indemVeh = "";
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("TEL_MAAF_ASSISTANCE_FRANCE".equals(mnt.getCle()))
                                tafVeh = mnt.getValeur();
                            if ("NB_JOURS_PANNE".equals(mnt.getCle()))
                                nJVeh = mnt.getValeur();
                            if ("HEURES_IMMOBILISATION".equals(mnt.getCle()))
                                hIVeh = mnt.getValeur();
                            if ("HEURES_MAIN_OEUVRE".equals(mnt.getCle()))
                                hMVeh = mnt.getValeur();
                            if ("NB_JOURS_ACCIDENT".equals(mnt.getCle()))
                                nJAccidentVeh = mnt.getValeur();
                            if ("NB_JOURS_VOL".equals(mnt.getCle()))
                                nJVolVeh = mnt.getValeur();
                            if ("DUREE_PRET".equals(mnt.getCle()))
                                mnt.getValeur();
                            if ("INDEMNITE".equals(mnt.getCle()))
                                indemVeh = mnt.getValeur();
                        }
                    }

                    // On the auto branch only the three listed sub-types write anything, so any
                    // other sub-type produces an empty bubble. The moto branch writes its texts
                    // whatever the sub-type.
                    if (auto) {
                        if ("VEHICULE_REMPLACEMENT_AG".equals(garantie.getSoustype())) {
                            // The AG and PLUS_NG sub-types share the same main template. A
                            // subscribed guarantee adds a blank line and then a phone text.
                            vRSb.append(getString(R.string.mes_garanties_veh_remplacement_1_info_bulle,
                                    hIVeh, hMVeh, nJVeh, nJAccidentVeh, nJVolVeh));
                            if (garantie.isEstOptionSouscrite()) {
                                vRSb.append("\n\n");
                                vRSb.append(getString(R.string.mes_garanties_veh_remplacement_2_info_bulle,
                                        tafVeh));
                            }
                        } else if ("VEHICULE_REMPLACEMENT_PLUS_NG".equals(garantie.getSoustype())) {
                            vRSb.append(getString(R.string.mes_garanties_veh_remplacement_1_info_bulle,
                                    hIVeh, hMVeh, nJVeh, nJAccidentVeh, nJVolVeh));
                            if (garantie.isEstOptionSouscrite()) {
                                // This flag is set here while the rows are built, and the click
                                // listener of the non-subscribed block forwards it later.
                                plusNgSubscribed = true;
                                vRSb.append("\n\n");
                                vRSb.append(getString(R.string.mes_garanties_veh_remplacement_2_info_bulle,
                                        tafVeh));
                            }
                        } else if ("VEHICULE_REMPLACEMENT_NG".equals(garantie.getSoustype())) {
                            // The NG main text is fixed; its subscribed extra text is the same as
                            // for the other sub-types and also sets ngSubscribed.
                            vRSb.append(getString(R.string.mes_garanties_veh_remplacement_3_info_bulle_new));
                            if (garantie.isEstOptionSouscrite()) {
                                ngSubscribed = true;
                                vRSb.append("\n\n");
                                vRSb.append(getString(R.string.mes_garanties_veh_remplacement_2_info_bulle,
                                        tafVeh));
                            }
                        }
                    } else {
                        // The motorbike template also takes the INDEMNITE value. The blank line is
                        // appended whether or not the subscribed phone text follows it.
                        vRSb.append(getString(R.string.mes_garanties_veh_remplacement_moto_info_bulle,
                                hIVeh, hMVeh, indemVeh, nJVeh, nJAccidentVeh, nJVolVeh));
                        vRSb.append("\n\n");
                        if (garantie.isEstOptionSouscrite()) {
                            vRSb.append(getString(
                                    R.string.mes_garanties_veh_remplacement_moto_info_2_bulle,
                                    tafVeh));
                        }
                    }

                    // The replacement-vehicle row has no value line; all of its details are in the
                    // bubble.
                    addGarantieRow(garantie.getLibelle(), null, vRSb.toString(),
                            baseGarantiesLayout);
                    break;

                case "VOL":
                    // Both branches build the same optional franchise line. They differ only in
                    // the car bubble (the ECO text or the default text), while without the auto
                    // flag both use the motorbike text.
                    if ("VOL_ECO".equals(garantie.getSoustype())) {
                        StringBuilder vSb = new StringBuilder();
                        String infoBulleMoto;
                        if (auto) {
                            infoBulleMoto = getString(R.string.mes_garanties_vol_eco_info_bulle);
                        } else {
                            infoBulleMoto = getString(R.string.mes_garanties_vol_moto_info_bulle);
                        }

                        if (garantie.getFranchise() != null) {
                            vSb.append(getString(R.string.mes_garanties_franchise_dommages,
                                    formatFranchise(garantie.getFranchise())));
                        }

                        if (vSb.toString().isEmpty()) {
                            addGarantieRow(garantie.getLibelle(), null,
                                    infoBulleMoto, baseGarantiesLayout);
                        } else {
                            addGarantieRow(garantie.getLibelle(), vSb.toString(),
                                    infoBulleMoto, baseGarantiesLayout);
                        }
                    } else {
                        StringBuilder vSb = new StringBuilder();
                        String infoBulleMoto;
                        if (auto) {
                            infoBulleMoto = getString(R.string.mes_garanties_vol_info_bulle);
                        } else {
                            infoBulleMoto = getString(R.string.mes_garanties_vol_moto_info_bulle);
                        }

                        if (garantie.getFranchise() != null) {
                            vSb.append(getString(R.string.mes_garanties_franchise_dommages,
                                    formatFranchise(garantie.getFranchise())));
                        }

                        if (vSb.toString().isEmpty()) {
                            addGarantieRow(garantie.getLibelle(), null,
                                    infoBulleMoto, baseGarantiesLayout);
                        } else {
                            addGarantieRow(garantie.getLibelle(), vSb.toString(),
                                    infoBulleMoto, baseGarantiesLayout);
                        }
                    }
                    break;

                case "ASSISTANCE_PANNE_ZERO_KM":
                    StringBuilder aPzkSb = new StringBuilder();
                    // The limit and phone values default to "" when the Montant list is null or
                    // lacks the key.
                    String tAf = "";
                    String lM = "";
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("MONTANT_LIMITE_ASSISTANCE".equals(mnt.getCle()))
                                lM = mnt.getValeur();
                            if ("TEL_MAAF_ASSISTANCE_FRANCE".equals(mnt.getCle()))
                                tAf = mnt.getValeur();
                        }
                    }

                    // The limit text is always present, and the phone line is added on a new line
                    // only for a subscribed guarantee.
                    aPzkSb.append(getString(R.string.mes_garanties_panne_0km_info_bulle, lM));
                    if (garantie.isEstOptionSouscrite()) {
                        aPzkSb.append("\n");
                        aPzkSb.append(getString(R.string.mes_garanties_panne_0km_2_info_bulle, tAf));
                    }
                    addGarantieRow(garantie.getLibelle(), null, aPzkSb.toString(),
                            baseGarantiesLayout);
                    break;

                case "CONSEIL_REPARATION":
                    // The repair advice case shows only a fixed bubble.
                    addGarantieRow(garantie.getLibelle(), null,
                            getString(R.string.mes_garanties_conseil_reparation_info_bulle),
                            baseGarantiesLayout);
                    break;

                case "CONSEIL_DEVICLAIR":
                    String mntDevi = "";
                    String tSDev = "";
                    // Two keyed strings fill the bubble: the amount is passed through
                    // formatDecimalString, and the phone value is passed as stored.
                    for (Montant mnt : garantie.getMontants()) {
                        if ("MONTANT_DEVICLAIR".equals(mnt.getCle()))
                            mntDevi = mnt.getValeur();
                        if ("TEL_SERVICE_DEVICLAIR".equals(mnt.getCle()))
                            tSDev = mnt.getValeur();
                    }
                    addGarantieRow(garantie.getLibelle(), null, getString(R.string
                            .mes_garanties_conseil_deviclair_info_bulle,
                            UiUtils.formatDecimalString(mntDevi), tSDev), baseGarantiesLayout);
                    break;

                case "RECOURS":
                    // The recourse case shows a fixed bubble.
                    addGarantieRow(garantie.getLibelle(), null,
                            getString(R.string.mes_garanties_recours_info_bulle), baseGarantiesLayout);
                    break;

                // Identifiers not handled above add no row, so a contract can hold guarantees that
                // never appear on this screen.
                default:
                    break;
            }
        }
    }

    /**
     * Receives the options list that onCreateView filtered down to subscribed options, and appends
     * one row per recognised identifier to optionnellesLayout, using the same summary-and-bubble
     * pattern as addBaseGaranties. Several identifiers repeat the logic of the base method, but
     * with different target layouts or texts. The options wrapper is made visible at the end, even
     * when no identifier matched.
     */
    private void addOptionGaranties(ArrayList<Garantie> arrayOptionSouscrites) {
        for (Garantie garantie : arrayOptionSouscrites) {

            switch (garantie.getIdentifiant()) {
                case "DEFENSE_JURIDIQUE_AUTOMOBILISTE":
                    // This uses the same lookup and "MOTO" choice as the base case of the same
                    // name; only the target layout differs.
                    StringBuilder dja = new StringBuilder();
                    String montantJuridique = "";
                    if (garantie.getMontants() != null) {
                        for (Montant montant : garantie.getMontants()) {
                            if ("ASSISTANCE_DJA".equals(montant.getCle()))
                                montantJuridique = montant.getValeur();
                        }

                    }
                    if (garantie.isEstOptionSouscrite()) {
                        if ("MOTO".equals(contrat.getVehicule().getObjetRisque())) {
                            dja.append(getString(R.string.mes_garanties_dja_moto_info_bulle, montantJuridique));
                        } else {
                            dja.append(getString(R.string.mes_garanties_dja_info_bulle, montantJuridique));
                        }
                    } else {
                        if ("MOTO".equals(contrat.getVehicule().getObjetRisque())) {
                            dja.append((getString(R.string.mes_garanties_dja_moto_info_bulle_non_souscrite)));
                        } else {
                            dja.append((getString(R.string.mes_garanties_dja_info_bulle_non_souscrite)));
                        }
                    }
                    addGarantieRow(garantie.getLibelle(), null, dja.toString(), optionnellesLayout);
                    break;

                case "PERTE_FINANCIERE_LEASING":
                    // The leasing financial-loss option shows only a fixed bubble.
                    addGarantieRow(garantie.getLibelle(), null, getString(
                            R.string.mes_garanties_perte_financiere_leasing), optionnellesLayout);
                    break;

                case "ACCESSOIRES_HORS_SERIE":
                    StringBuilder acHSerieSb = new StringBuilder();
                    // The summary always begins with the no-franchise text, so this row always
                    // shows a value line. A non-zero capital adds a ceiling line below it.
                    acHSerieSb.append(getString(R.string.mes_garanties_pas_de_franchise));
                    if (garantie.getMontantCapital() != 0.0) {
                        acHSerieSb.append("\n");
                        acHSerieSb.append(getString(R.string.mes_garanties_plafond,
                                UiUtils.formatDecimal(garantie.getMontantCapital()) + " €"));
                    }
                    String acHSerieInfoBulle = null;
                    // With the auto flag, the bubble depends on the AG or NG sub-type, and any
                    // other sub-type leaves it null. Without the flag, the motorbike text is used
                    // with the capital.
                    if (auto) {
                        if ("ACCESSOIRES_HORS_SERIE_AG".equals(garantie.getSoustype())) {
                            acHSerieInfoBulle = getString(
                                    R.string.mes_garanties_acce_hors_serie_info_bulle,
                                    UiUtils.formatDecimal(garantie.getMontantCapital()));
                        } else if ("ACCESSOIRES_HORS_SERIE_NG".equals(garantie.getSoustype())) {
                            acHSerieInfoBulle = getString(
                                    R.string.mes_garanties_acce_hors_serie_2_info_bulle,
                                    UiUtils.formatDecimal(garantie.getMontantCapital()));
                        }
                    } else {
                        acHSerieInfoBulle = getString(R.string.mes_garanties_moto_hors_serie,
                                UiUtils.formatDecimal(garantie.getMontantCapital()));
                    }

                    if (acHSerieSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                acHSerieInfoBulle, optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), acHSerieSb.toString(),
                                acHSerieInfoBulle, optionnellesLayout);
                    }
                    break;

                case "RETOUR_ANTICIPE":
                    // The early-return option shows a fixed bubble, which addGarantieRow displays
                    // with an icon.
                    addGarantieRow(garantie.getLibelle(), null, getString(
                            R.string.mes_garanties_retour_anticipe), optionnellesLayout);
                    break;

                case "VEHICULE_REMPLACEMENT":
                    // This is the same computation as the base VEHICULE_REMPLACEMENT case,
                    // including the two flags, except that the row goes into optionnellesLayout.
                    StringBuilder vRSb = new StringBuilder();
                    String tafVeh = "";
                    String hIVeh = "";
                    String hMVeh = "";
                    String nJVeh = "";
                    String nJAccidentVeh = "";
                    String nJVolVeh = "";
                    String indemVeh = "";
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("TEL_MAAF_ASSISTANCE_FRANCE".equals(mnt.getCle()))
                                tafVeh = mnt.getValeur();
                            if ("NB_JOURS_PANNE".equals(mnt.getCle()))
                                nJVeh = mnt.getValeur();
                            if ("HEURES_IMMOBILISATION".equals(mnt.getCle()))
                                hIVeh = mnt.getValeur();
                            if ("HEURES_MAIN_OEUVRE".equals(mnt.getCle()))
                                hMVeh = mnt.getValeur();
                            if ("NB_JOURS_ACCIDENT".equals(mnt.getCle()))
                                nJAccidentVeh = mnt.getValeur();
                            if ("NB_JOURS_VOL".equals(mnt.getCle()))
                                nJVolVeh = mnt.getValeur();
                            if ("DUREE_PRET".equals(mnt.getCle()))
                                mnt.getValeur();
                            if ("INDEMNITE".equals(mnt.getCle()))
                                indemVeh = mnt.getValeur();
                        }
                    }

                    if (auto) {
                        if ("VEHICULE_REMPLACEMENT_AG".equals(garantie.getSoustype())) {
                            vRSb.append(getString(R.string.mes_garanties_veh_remplacement_1_info_bulle,
                                    hIVeh, hMVeh, nJVeh, nJAccidentVeh, nJVolVeh));
                            if (garantie.isEstOptionSouscrite()) {
                                vRSb.append("\n\n");
                                vRSb.append(getString(R.string.mes_garanties_veh_remplacement_2_info_bulle,
                                        tafVeh));
                            }
                        } else if ("VEHICULE_REMPLACEMENT_PLUS_NG".equals(garantie.getSoustype())) {
                            vRSb.append(getString(R.string.mes_garanties_veh_remplacement_1_info_bulle,
                                    hIVeh, hMVeh, nJVeh, nJAccidentVeh, nJVolVeh));
                            if (garantie.isEstOptionSouscrite()) {
                                plusNgSubscribed = true;
                                vRSb.append("\n\n");
                                vRSb.append(getString(R.string.mes_garanties_veh_remplacement_2_info_bulle,
                                        tafVeh));
                            }
                        } else if ("VEHICULE_REMPLACEMENT_NG".equals(garantie.getSoustype())) {
                            vRSb.append(getString(R.string.mes_garanties_veh_remplacement_3_info_bulle_new));
                            if (garantie.isEstOptionSouscrite()) {
                                ngSubscribed = true;
                                vRSb.append("\n\n");
                                vRSb.append(getString(R.string.mes_garanties_veh_remplacement_2_info_bulle,
                                        tafVeh));
                            }
                        }
                    } else {
                        vRSb.append(getString(R.string.mes_garanties_veh_remplacement_moto_info_bulle,
                                hIVeh, hMVeh, indemVeh, nJVeh, nJAccidentVeh, nJVolVeh));
                        vRSb.append("\n\n");
                        if (garantie.isEstOptionSouscrite()) {
                            vRSb.append(getString(
                                    R.string.mes_garanties_veh_remplacement_moto_info_2_bulle,
                                    tafVeh));
                        }
                    }

                    addGarantieRow(garantie.getLibelle(), null, vRSb.toString(), optionnellesLayout);
                    break;

                case "VOL_INCENDIE":
                    // Both branches add the optional franchise line and differ only in the fixed
                    // bubble: the ECO sub-type gets its own text, and all other sub-types share
                    // the other one.
                    if ("VOL_INCENDIE_ECO".equals(garantie.getSoustype())) {
                        StringBuilder viSb = new StringBuilder();

                        if (garantie.getFranchise() != null) {
                            viSb.append(getString(R.string.mes_garanties_franchise_dommages,
                                    formatFranchise(garantie.getFranchise())));
                        }

                        if (viSb.toString().isEmpty()) {
                            addGarantieRow(garantie.getLibelle(), null, getString(
                                    R.string.mes_garanties_incendie_vol_eco), optionnellesLayout);
                        } else {
                            addGarantieRow(garantie.getLibelle(), viSb.toString(), getString(
                                    R.string.mes_garanties_incendie_vol_eco), optionnellesLayout);
                        }
                    } else {
                        StringBuilder viSb = new StringBuilder();

                        if (garantie.getFranchise() != null) {
                            viSb.append(getString(R.string.mes_garanties_franchise_dommages,
                                    formatFranchise(garantie.getFranchise())));
                        }

                        if (viSb.toString().isEmpty()) {
                            addGarantieRow(garantie.getLibelle(), null, getString(
                                            R.string.mes_garanties_incendie_vol),
                                    optionnellesLayout);
                        } else {
                            addGarantieRow(garantie.getLibelle(), viSb.toString(), getString(
                                    R.string.mes_garanties_incendie_vol), optionnellesLayout);
                        }
                    }
                    break;

                case "TRANQUILLITE_ECO_TRANSPORT":
                    // Nested guarantees provide the detail lines, and the top-level Montant list
                    // provides only the bike amount used in the non-subscribed bubble. capEc stays
                    // 0.0 when no DOMMAGES_VELO entry is found.
                    StringBuilder eTSb = new StringBuilder();
                    String eTFr = null;
                    String eTVel = null;
                    String eTCap = null;
                    double capEc = 0.0;
                    String montEco = "";
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("MONTANT_GARANTIE_VELO".equals(mnt.getCle()))
                                montEco = mnt.getValeur();
                        }
                    }

                    // The summary is built only when nested guarantees exist. Without them it
                    // stays empty, and the row shows the bubble alone.
                    if (garantie.getGaranties() != null) {
                        for (Garantie gar : garantie.getGaranties()) {
                            // Only two nested identifiers are read. If an identifier appears
                            // twice, its later entry overwrites the earlier lines.
                            switch (gar.getIdentifiant()) {
                                case "BAGAGES_EFFETS_PLUS":
                                    if (gar.getFranchise() != null) {
                                        eTFr = getString(
                                                R.string.mes_garanties_garanties_eco_transports_info,
                                                UiUtils.formatDecimal(gar.getFranchise().getMontant()));
                                    }
                                    break;
                                case "DOMMAGES_VELO":
                                    if (gar.getFranchise() != null) {
                                        eTVel = getString(
                                                R.string.mes_garanties_garanties_eco_transports_info_2,
                                                UiUtils.formatDecimal(gar.getFranchise().getMontant()));
                                    }
                                    // The bike capital line is set whether or not that
                                    // sub-guarantee has a franchise, and capEc keeps the same
                                    // number for the subscribed bubble.
                                    eTCap = getString(
                                            R.string.mes_garanties_garanties_eco_transports_info_3,
                                            UiUtils.formatDecimal(gar.getMontantCapital()));
                                    capEc = gar.getMontantCapital();
                                    break;
                                default:
                                    break;
                            }
                        }

                        // The baggage line is always present: it is either the franchise text or a
                        // literal label followed by the lower-cased no-franchise text.
                        if (eTFr != null) {
                            eTSb.append(eTFr);
                        } else {
                            eTSb.append("Franchise bagages : "
                                    + getString(R.string.mes_garanties_pas_de_franchise).toLowerCase());
                        }

                        // The bike franchise and capital lines follow the baggage line, each on
                        // its own line, and only when they were set.
                        if (eTVel != null) {
                            if (!eTSb.toString().isEmpty()) {
                                eTSb.append("\n");
                            }
                            eTSb.append(eTVel);
                        }

                        if (eTCap != null) {
                            if (!eTSb.toString().isEmpty()) {
                                eTSb.append("\n");
                            }
                            eTSb.append(eTCap);
                        }
                    }

                    String eTInfoBulle = null;
                    // The subscribed bubble uses capEc from the nested bike guarantee; the other
                    // bubble formats the top-level MONTANT_GARANTIE_VELO string.
                    if (garantie.isEstOptionSouscrite()) {
                        eTInfoBulle = getString(R.string.mes_garanties_eco_transport_info_bulle,
                                UiUtils.formatDecimal(capEc));
                    } else {
                        eTInfoBulle = getString(R.string.mes_garanties_eco_transport_2_info_bulle,
                                UiUtils.formatDecimalString(montEco));
                    }

                    if (eTSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                eTInfoBulle, optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), eTSb.toString(),
                                eTInfoBulle, optionnellesLayout);
                    }
                    break;

                case "CONTENU_MOTO":
                    StringBuilder cMSb = new StringBuilder();
                    // The contents option always shows the no-franchise text as its value and a
                    // fixed bubble.
                    String cMInfoBulle = getString(R.string.mes_garanties_evmoto_info_bulle_more);
                    cMSb.append(getString(R.string.mes_garanties_pas_de_franchise));
                    addGarantieRow(garantie.getLibelle(), cMSb.toString(), cMInfoBulle,
                            optionnellesLayout);
                    break;

                case "BRIS_GLACE":
                    // The franchise-or-none line always fills the summary, so the row always has a
                    // value line. The ECO bubble here differs from the one used in the base
                    // method.
                    if ("BRIS_GLACE_ECO".equals(garantie.getSoustype())) {
                        StringBuilder bgSb = new StringBuilder();
                        if (garantie.getFranchise() != null) {
                            bgSb.append(getString(R.string.mes_garanties_franchise,
                                    formatFranchise(garantie.getFranchise())));
                        } else {
                            bgSb.append(getString(
                                    R.string.mes_garanties_bris_de_glace_no_franchise));
                        }

                        if (bgSb.toString().isEmpty()) {
                            addGarantieRow(garantie.getLibelle(), null,
                                    getString(R.string.mes_garanties_bris_de_glace_eco_2_info_bulle),
                                    optionnellesLayout);
                        } else {
                            addGarantieRow(garantie.getLibelle(), bgSb.toString(),
                                    getString(R.string.mes_garanties_bris_de_glace_eco_2_info_bulle),
                                    optionnellesLayout);
                        }
                    } else {
                        StringBuilder bgSb = new StringBuilder();
                        String infoBulle;
                        if (auto) {
                            infoBulle = getString(R.string.mes_garanties_bris_de_glace_info_bulle);
                        } else {
                            infoBulle = getString(
                                    R.string.mes_garanties_bris_de_glace_moto_info_bulle);
                        }
                        if (garantie.getFranchise() != null) {
                            bgSb.append(getString(R.string.mes_garanties_franchise,
                                    formatFranchise(garantie.getFranchise())));
                        } else {
                            bgSb.append(getString(
                                    R.string.mes_garanties_bris_de_glace_no_franchise));
                        }

                        // Unlike the base version, the ceiling is placed on its own line. The loop
                        // still stops at the first MONTANT_PLAFOND_BDG it finds.
                        if ("BRIS_GLACE_VC".equals(garantie.getSoustype())) {
                            for (Montant plafond : garantie.getMontants()) {
                                if ("MONTANT_PLAFOND_BDG".equals(plafond.getCle())) {
                                    if (!bgSb.toString().isEmpty()) {
                                        bgSb.append("\n");
                                    }
                                    bgSb.append(getString(
                                            R.string.mes_garanties_bris_de_glace_plafond,
                                            UiUtils.formatDecimalString(plafond.getValeur())));
                                    break;
                                }
                            }
                        }

                        if (bgSb.toString().isEmpty()) {
                            addGarantieRow(garantie.getLibelle(), null, infoBulle,
                                    optionnellesLayout);
                        } else {
                            addGarantieRow(garantie.getLibelle(), bgSb.toString(), infoBulle,
                                    optionnellesLayout);
                        }
                    }
                    break;

                case "RC_TAXI":
                    // The taxi civil-liability option has a fixed bubble, plus a value line only
                    // when a franchise exists.
                    StringBuilder rTSb = new StringBuilder();

                    if (garantie.getFranchise() != null) {
                        rTSb.append(getString(R.string.mes_garanties_franchise,
                                formatFranchise(garantie.getFranchise())));
                    }

                    if (rTSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                getString(R.string.mes_garanties_rc_taxi_info_bulle),
                                optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), rTSb.toString(),
                                getString(R.string.mes_garanties_rc_taxi_info_bulle), optionnellesLayout);
                    }
                    break;

                case "REPARATION_PLUS":
                    StringBuilder rPSb = new StringBuilder();
                    // The keyed indemnity is used only in the non-subscribed bubble; it stays ""
                    // when absent.
                    String mntRePlus = "";
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("MONTANT_INDEMNITE_REPARATION_PLUS".equals(mnt.getCle()))
                                mntRePlus = mnt.getValeur();
                        }
                    }

                    // The no-franchise text is always the first line, so the builder is never
                    // empty and the row always shows a value line.
                    rPSb.append(getString(R.string.mes_garanties_pas_de_franchise));
                    // The ceiling line depends on subscription, not on a non-zero capital as in
                    // other cases, so a subscribed option with a capital of 0.0 still gets a
                    // ceiling line.
                    if (garantie.isEstOptionSouscrite()) {
                        if (!rPSb.toString().isEmpty()) {
                            rPSb.append("\n");
                        }
                        rPSb.append(getString(R.string.mes_garanties_plafond,
                                UiUtils.formatDecimal(
                                        garantie.getMontantCapital()) + " €"));
                    }

                    String rPInfoBulle = null;
                    if (garantie.isEstOptionSouscrite()) {
                        rPInfoBulle = getString(R.string.mes_garanties_reparation_plus_info_bulle,
                                UiUtils.formatDecimal(
                                        garantie.getMontantCapital()));
                    } else {
                        rPInfoBulle = getString(R.string.mes_garanties_reparation_plus_2_info_bulle,
                                UiUtils.formatDecimalString(mntRePlus));
                    }

                    if (rPSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                rPInfoBulle, optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), rPSb.toString(),
                                rPInfoBulle, optionnellesLayout);
                    }
                    break;

                case "INDEMNISATION_PLUS":
                    // Two builders are used here: iPSb for the value line and iPSb2 for the
                    // bubble.
                    StringBuilder iPSb = new StringBuilder();
                    StringBuilder iPSb2 = new StringBuilder();

                    if (garantie.getFranchise() != null) {
                        if (!iPSb.toString().isEmpty()) {
                            iPSb.append("\n");
                        }
                        iPSb.append(getString(R.string.mes_garanties_franchise_dommages,
                                formatFranchise(garantie.getFranchise())));
                    }

                    // These three stay null when their keys are absent, unlike most lookups in
                    // this class, which default to "".
                    String dForgoRembourseMois = null;
                    String pourCentRembouse = null;
                    String duree = null;
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("DUREE_RETENUE_INDEMNISATION_PLUS".equals(mnt.getCle()))
                                dForgoRembourseMois = mnt.getValeur();
                            if ("DUREE_POSSIBLE_INDEMNISATION_PLUS".equals(mnt.getCle()))
                                duree = mnt.getValeur();
                            if ("POURCENTAGE_REMBOURSEMENT_INDEMNISATION_PLUS".equals(mnt.getCle()))
                                pourCentRembouse = mnt.getValeur();
                        }
                    }

                    // Only without the auto flag do the retained duration and the percentage
                    // become extra value lines; with the auto flag they appear only in the bubble.
                    if (!auto) {
                        if (dForgoRembourseMois != null) {
                            if (!iPSb.toString().isEmpty()) {
                                iPSb.append("\n");
                            }
                            iPSb.append(getString(R.string.mes_garanties_duree_indemnisation,
                                    dForgoRembourseMois));
                        }
                        if (pourCentRembouse != null) {
                            if (!iPSb.toString().isEmpty()) {
                                iPSb.append("\n");
                            }
                            iPSb.append(getString(R.string.mes_garanties_pour_rembourse,
                                    pourCentRembouse + " %"));
                        }
                    }

                    // Infobulle.
                    if (garantie.isEstOptionSouscrite()) {
                        // For subscribed options the bubble is chosen by the auto flag and by
                        // whether the sub-type is INDEMNISATION_PLUS_MAJO. The MAJO texts take
                        // only the percentage, while the others also take the retained duration.
                        if (auto) {
                            if ("INDEMNISATION_PLUS_MAJO".equals(garantie.getSoustype())) {
                                iPSb2.append(getString(R.string.mes_garanties_indem_plus_2_info_bulle,
                                        pourCentRembouse + " %"));
                            } else {
                                iPSb2.append(getString(R.string.mes_garanties_indem_plus_1_info_bulle,
                                        dForgoRembourseMois, pourCentRembouse + " %"));
                            }
                        } else {
                            if ("INDEMNISATION_PLUS_MAJO".equals(garantie.getSoustype())) {
                                iPSb2.append(getString(R.string.mes_garanties_indem_plus_moto_majo_info_bulle,
                                        pourCentRembouse + " %"));
                            } else {
                                iPSb2.append(getString(R.string.mes_garanties_indem_plus_moto_info_bulle,
                                        dForgoRembourseMois, pourCentRembouse + " %"));
                            }
                        }
                    } else {
                        // For non-subscribed options the bubble uses the possible duration rather
                        // than the retained one. On the auto branch the text is added only when
                        // the Montant list exists.
                        if (auto) {
                            if (garantie.getMontants() != null) {
                                iPSb2.append(getString(R.string.mes_garanties_indem_plus_3_info_bulle,
                                        duree, pourCentRembouse + " %"));
                            }
                        } else {
                            iPSb2.append(getString(R.string.mes_garanties_indem_plus_moto_2_info_bulle,
                                    duree, pourCentRembouse + " %"));
                        }
                    }

                    // The bubble is passed as iPSb2.toString(), which is never null, so the info
                    // icon is kept for this row in every path.
                    if (iPSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                iPSb2.toString(), optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), iPSb.toString(),
                                iPSb2.toString(), optionnellesLayout);
                    }
                    break;

                case "EQUIPEMENT_MOTARD":
                    StringBuilder eMSb = new StringBuilder();
                    // The franchise line requires both a franchise and a subscription. The ceiling
                    // line then uses the glass-breakage ceiling template with the formatted
                    // capital.
                    if (garantie.getFranchise() != null && garantie.isEstOptionSouscrite()) {
                        eMSb.append(getString(R.string.mes_garanties_franchise,
                                formatFranchise(garantie.getFranchise())));
                    }
                    if (garantie.isEstOptionSouscrite()) {
                        if (!eMSb.toString().isEmpty()) {
                            eMSb.append("\n");
                        }
                        eMSb.append(getString(R.string.mes_garanties_bris_de_glace_plafond,
                                UiUtils.formatDecimal(garantie.getMontantCapital())));
                    }

                    String eMInfoBulle;
                    // The subscribed bubble includes the capital, while the non-subscribed one is
                    // a fixed text.
                    if (garantie.isEstOptionSouscrite()) {
                        eMInfoBulle = getString(R.string.mes_garanties_moto_equipement,
                                UiUtils.formatDecimal(garantie.getMontantCapital()));
                    } else {
                        eMInfoBulle = getString(R.string.mes_garanties_moto_2_equipement);
                    }

                    if (eMSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                eMInfoBulle, optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), eMSb.toString(),
                                eMInfoBulle, optionnellesLayout);
                    }
                    break;

                case "CAPITAL_PANNE":
                    // This repeats the base CAPITAL_PANNE logic exactly, targeting the options
                    // layout instead.
                    StringBuilder cPaSb = new StringBuilder();
                    String montantCapital = "";
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("MONTANT_CAPITAL_PANNE".equals(mnt.getCle()))
                                montantCapital = mnt.getValeur();
                        }
                    }

                    if (garantie.getFranchise() != null) {
                        cPaSb.append(getString(R.string.mes_garanties_franchise,
                                formatFranchise(garantie.getFranchise())));
                    }
                    if (garantie.getMontantCapital() != 0.0) {
                        if (!cPaSb.toString().isEmpty()) {
                            cPaSb.append("\n");
                        }
                        cPaSb.append(getString(R.string.mes_garanties_plafond,
                                UiUtils.formatDecimal(
                                        garantie.getMontantCapital()) + " €"));
                    }
                    String cPaInfoBulle = null;
                    if (garantie.isEstOptionSouscrite()) {
                        cPaInfoBulle = getString(R.string.mes_garanties_capital_panne_info_bulle,
                                UiUtils.formatDecimal(garantie.getMontantCapital()));
                    } else {
                        cPaInfoBulle = getString(R.string.mes_garanties_capital_panne_2_info_bulle,
                                montantCapital);
                    }
                    if (cPaSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                cPaInfoBulle, optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), cPaSb.toString(),
                                cPaInfoBulle, optionnellesLayout);
                    }
                    break;

                case "BRIS_INTERNES_PRO":
                    // The internal-fittings option has a fixed bubble and an optional franchise
                    // value line.
                    StringBuilder bIsPSb = new StringBuilder();
                    if (garantie.getFranchise() != null) {
                        bIsPSb.append(getString(R.string.mes_garanties_franchise,
                                formatFranchise(garantie.getFranchise())));
                    }

                    if (bIsPSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                getString(R.string.mes_garanties_amen_interne_pro_info_bulle),
                                optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), bIsPSb.toString(),
                                getString(R.string.mes_garanties_amen_interne_pro_info_bulle),
                                optionnellesLayout);
                    }
                    break;

                case "IMMOBILISATION_VEHICULE":
                    StringBuilder iVSb = new StringBuilder();
                    // The immobilisation day count defaults to "" and is inserted only into the
                    // bubble.
                    String nbJoursImmo = "";
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("NB_JOURS_IMMOBILISATION".equals(mnt.getCle()))
                                nbJoursImmo = mnt.getValeur();
                        }
                    }

                    // The value line is always the no-franchise text, so this row always shows it.
                    iVSb.append(getString(R.string.mes_garanties_pas_de_franchise));
                    addGarantieRow(garantie.getLibelle(), iVSb.toString(),
                            getString(R.string.mes_garanties_vehicule_info_bulle, nbJoursImmo),
                            optionnellesLayout);
                    break;

                case "PERTE_FINANCIERE":
                    StringBuilder pFSb = new StringBuilder();
                    // It reads the same NB_JOURS_IMMOBILISATION key as the immobilisation case
                    // above, but only for subscribed options.
                    String nbJoursPerte = "";
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("NB_JOURS_IMMOBILISATION".equals(mnt.getCle()))
                                nbJoursPerte = mnt.getValeur();
                        }
                    }

                    // The general text always opens the bubble, and the day-count text is added on
                    // a new line when subscribed. The row itself has no value line.
                    pFSb.append(getString(R.string.mes_garanties_perte_financiere_info_bulle));
                    if (garantie.isEstOptionSouscrite()) {
                        pFSb.append("\n");
                        pFSb.append(getString(R.string.mes_garanties_perte_financiere_2_info_bulle,
                                nbJoursPerte));
                    }
                    addGarantieRow(garantie.getLibelle(), null, pFSb.toString(),
                            optionnellesLayout);
                    break;

                case "AMENAGEMENTS_PROFESSIONNELS":
                    StringBuilder aPSb = new StringBuilder();
                    String aPInfoBulle;
                    // The bubble depends only on subscription; the value line is built from
                    // franchise and capital as in the capital-based cases.
                    if (garantie.isEstOptionSouscrite()) {
                        aPInfoBulle = getString(R.string.mes_garanties_amen_pro_1_info_bulle,
                                UiUtils.formatDecimal(garantie.getMontantCapital()));
                    } else {
                        aPInfoBulle = getString(R.string.mes_garanties_amen_pro_2_info_bulle);
                    }
                    if (garantie.getFranchise() != null) {
                        aPSb.append(getString(R.string.mes_garanties_franchise,
                                formatFranchise(garantie.getFranchise())));
                    }
                    // An exact 0.0 capital adds no ceiling line. For example, a capital of 2000.0
                    // with no franchise gives a single ceiling line and no leading line break.
                    if (garantie.getMontantCapital() != 0.0) {
                        if (!aPSb.toString().isEmpty()) {
                            aPSb.append("\n");
                        }
                        aPSb.append(getString(R.string.mes_garanties_plafond,
                                UiUtils.formatDecimal(
                                        garantie.getMontantCapital()) + " €"));
                    }
                    if (aPSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                aPInfoBulle, optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), aPSb.toString(),
                                aPInfoBulle, optionnellesLayout);
                    }
                    break;

                case "CONTENU_PROFESSIONNEL":
                    // The bubble depends on subscription and on the NG or AG sub-type; any other
                    // sub-type leaves it null, which hides the info icon.
                    StringBuilder cPrSb = new StringBuilder();
                    String cPrInfoBulle = null;
                    if (garantie.isEstOptionSouscrite()) {
                        if ("CONTENU_PROFESSIONNEL_NG".equals(garantie.getSoustype())) {
                            cPrInfoBulle = getString(R.string.mes_garanties_contenu_pro_2_info_bulle,
                                    UiUtils.formatDecimal(
                                            garantie.getMontantCapital()));
                        } else if ("CONTENU_PROFESSIONNEL_AG".equals(garantie.getSoustype())) {
                            cPrInfoBulle = getString(R.string.mes_garanties_contenu_pro_1_info_bulle,
                                    UiUtils.formatDecimal(
                                            garantie.getMontantCapital()));
                        }
                    } else {
                        if ("CONTENU_PROFESSIONNEL_NG".equals(garantie.getSoustype())) {
                            cPrInfoBulle = getString(R.string.mes_garanties_contenu_pro_4_info_bulle);
                        } else if ("CONTENU_PROFESSIONNEL_AG".equals(garantie.getSoustype())) {
                            cPrInfoBulle = getString(R.string.mes_garanties_contenu_pro_3_info_bulle);
                        }
                    }
                    // Any non-null franchise counts here, even with a 0.0 amount. This differs
                    // from the CONTENU_PRIVE case, where a 0.0 amount shows the no-franchise text.
                    if (garantie.getFranchise() != null) {
                        if (!cPrSb.toString().isEmpty()) {
                            cPrSb.append("\n");
                        }
                        cPrSb.append(getString(R.string.mes_garanties_franchise,
                                formatFranchise(garantie.getFranchise())));
                    }
                    if (garantie.getMontantCapital() != 0.0) {
                        if (!cPrSb.toString().isEmpty()) {
                            cPrSb.append("\n");
                        }
                        cPrSb.append(getString(R.string.mes_garanties_plafond,
                                UiUtils.formatDecimal(
                                        garantie.getMontantCapital()) + " €"));
                    }
                    if (cPrSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                cPrInfoBulle, optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), cPrSb.toString(),
                                cPrInfoBulle, optionnellesLayout);
                    }
                    break;

                case "CONTENU_PRIVE":
                    // This repeats the base CONTENU_PRIVE case: a non-zero franchise amount or the
                    // no-franchise text, then a ceiling line for a non-zero capital.
                    StringBuilder cPSb = new StringBuilder();
                    String cPInfoBulle = null;
                    if (garantie.isEstOptionSouscrite()) {
                        if ("CONTENU_PRIVE_NG".equals(garantie.getSoustype())) {
                            cPInfoBulle = getString(R.string.mes_garanties_contenu_prive_2_info_bulle,
                                    UiUtils.formatDecimal(
                                            garantie.getMontantCapital()));
                        } else if ("CONTENU_PRIVE_AG".equals(garantie.getSoustype())) {
                            cPInfoBulle = getString(R.string.mes_garanties_contenu_prive_1_info_bulle,
                                    UiUtils.formatDecimal(
                                            garantie.getMontantCapital()));
                        }
                    } else {
                        if ("CONTENU_PRIVE_NG".equals(garantie.getSoustype())) {
                            cPInfoBulle = getString(R.string.mes_garanties_contenu_prive_4_info_bulle);
                        } else if ("CONTENU_PRIVE_AG".equals(garantie.getSoustype())) {
                            cPInfoBulle = getString(R.string.mes_garanties_contenu_prive_3_info_bulle);
                        }
                    }
                    if (garantie.getFranchise() != null && garantie.getFranchise()
                            .getMontant() != 0.0) {
                        if (!cPSb.toString().isEmpty()) {
                            cPSb.append("\n");
                        }
                        cPSb.append(getString(R.string.mes_garanties_franchise,
                                formatFranchise(garantie.getFranchise())));
                    } else {
                        if (!cPSb.toString().isEmpty()) {
                            cPSb.append("\n");
                        }
                        cPSb.append(getString(
                                R.string.mes_garanties_pas_de_franchise));
                    }
                    if (garantie.getMontantCapital() != 0.0) {
                        if (!cPSb.toString().isEmpty()) {
                            cPSb.append("\n");
                        }
                        cPSb.append(getString(R.string.mes_garanties_plafond,
                                UiUtils.formatDecimal(
                                        garantie.getMontantCapital()) + " €"));
                    }
                    if (cPSb.toString().isEmpty()) {
                        addGarantieRow(garantie.getLibelle(), null,
                                cPInfoBulle, optionnellesLayout);
                    } else {
                        addGarantieRow(garantie.getLibelle(), cPSb.toString(),
                                cPInfoBulle, optionnellesLayout);
                    }
                    break;

                case "ASSISTANCE_PANNE_ZERO_KM":
                    // This repeats the base zero-kilometre assistance case, with the phone line
                    // added only for subscribed options.
                    StringBuilder aPzkSb = new StringBuilder();
                    String tAf = "";
                    String lM = "";
                    if (garantie.getMontants() != null) {
                        for (Montant mnt : garantie.getMontants()) {
                            if ("MONTANT_LIMITE_ASSISTANCE".equals(mnt.getCle()))
                                lM = mnt.getValeur();
                            if ("TEL_MAAF_ASSISTANCE_FRANCE".equals(mnt.getCle()))
                                tAf = mnt.getValeur();
                        }
                    }

                    aPzkSb.append(getString(R.string.mes_garanties_panne_0km_info_bulle, lM));
                    if (garantie.isEstOptionSouscrite()) {
                        aPzkSb.append("\n");
                        aPzkSb.append(getString(R.string.mes_garanties_panne_0km_2_info_bulle, tAf));
                    }
                    addGarantieRow(garantie.getLibelle(), null, aPzkSb.toString(),
                            optionnellesLayout);
                    break;

                case "RESTIT_ACCOMP":
                    // This text is one of the two bubbles that addGarantieRow shows with an icon.
                    addGarantieRow(garantie.getLibelle(), null,
                            getString(R.string.mes_garanties_restitution_accompagnee),
                            optionnellesLayout);
                    break;

                // Unlisted identifiers add no row, yet the section is still made visible below.
                default:
                    break;
            }
        }

        // The wrapper is shown after the loop, once all rows are in place, whether or not any row
        // was added.
        optionsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one row, fills its label, shows the value line only when value is non-null, and
     * wires the info icon only when infoBulle is non-null, then appends the row to the given
     * layout. infoBulle is final so the anonymous click listener can capture it.
     */
    private void addGarantieRow(String label, String value, final String infoBulle, LinearLayout layout) {
        // The inflater comes from the main activity, so rows are inflated with that activity's
        // context and theme.
        LayoutInflater inflater = (LayoutInflater) getMainActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated with no parent and attached only at the end by addView, so each call
        // creates an independent view.
        View view = inflater.inflate(R.layout.contract_info_item, null);

        TextView tvContractName = (TextView) view
                .findViewById(R.id.tvContractName);
        TextView tvContractInfo = (TextView) view
                .findViewById(R.id.tvContractInfo);
        ImageView imgContractInfo = (ImageView) view
                .findViewById(R.id.imgContractInfo);

        tvContractName.setText(label);

        // A null value hides the text view with GONE, so the row takes no space for an empty value
        // line. An empty string, by contrast, keeps the view visible.
        if (value != null) {
            tvContractInfo.setText(value);
        } else {
            tvContractInfo.setVisibility(View.GONE);
        }

        // When the bubble is null the icon is hidden, and the row cannot be tapped for details.
        if (infoBulle != null) {
            imgContractInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The bubble text is compared with the two resource strings when the icon is
                    // tapped. An exact match shows the bottom sheet with an icon; any other text
                    // shows it without one.
                    if (infoBulle.equals(getString(R.string.mes_garanties_restitution_accompagnee))
                            || infoBulle.equals(getString(R.string.mes_garanties_retour_anticipe))) {
                        UiUtils.showInfoBottomSheet(null, infoBulle,
                                getMainActivity(), R.drawable.ic_3015);
                    } else {
                        UiUtils.showInfoBottomSheet(null, infoBulle,
                                getMainActivity(), null);
                    }
                }
            });
        } else {
            imgContractInfo.setVisibility(View.GONE);
        }

        // Rows are appended at the end, so on-screen order follows the order of the calls, which
        // is the order of the contract's lists.
        layout.addView(view);
    }
}
