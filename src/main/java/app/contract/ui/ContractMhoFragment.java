/*
 * Shows the detail of one MHO housing contract. onCreate reads the SyntheseContrat from the
 * arguments. On first creation, onCreateView inflates the layout, binds the shared sections from
 * ContractDetailBase, and sends both loadContract and requestCallBack. The loadContract success
 * callback stores the EssentielContratMHO, sets remboursementsFlagR, and calls onDataReady once
 * isDataReady reports true. onDataReady then fills the address, housing, value, coverage, date and
 * contribution items, sets the legal mentions visibility and dismisses the loading indicator.
 * Three code-to-label maps turn server codes into string resources; unknown codes fall back to a
 * default label or are left out.
 */
package app.contract.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratMHO.out.EssentielContratMHO;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractMhoFragment extends ContractDetailBase {

    /**
     * Looked up in bindContractDetails rather than in onCreateView, and made visible only when
     * their built text is non-empty.
     */
    private TextView addressLine1;
    private TextView addressLine2;

    /**
     * Written only by the success callback, and only with a non-null body; if it stays null,
     * onDataReady skips bindContractDetails entirely.
     */
    private EssentielContratMHO contractMho;

    //Occupant quality labels
    private HashMap<String, Integer> occupantQualityLabels = new HashMap<String, Integer>() {{
        // Keys must match getQualiteOccupant exactly; any other code yields an empty occupant
        // quality, so the contract_habitation_mho_dont prefix is not appended to the subtitle.
        put("PROPRIETAIRE", R.string.contract_habitation_proprietaire);
        put("LOCATAIRE_VIDE", R.string.contract_habitation_locataire_en_vide);
        put("LOCATAIRE_MEUB", R.string.contract_habitation_locataire_en_meuble);
        put("NU_PROPRIETAIRE", R.string.contract_habitation_nu_proprietaire);
        put("USUFRUITIER", R.string.contract_habitation_usufruitier);
    }};

    private HashMap<String, Integer> housingTypeLabels = new HashMap<String, Integer>() {{
        // Only these two codes replace the title; a blank or unmapped getTypeHabitation keeps
        // R.string.contract_habitation_default.
        put("MOBIL_HOME", R.string.contract_habitation_mobilhome);
        put("CONSTRUCTION_LEGERE", R.string.contract_habitation_construction_legere);
    }};

    private HashMap<String, Integer> riskNatureLabels = new HashMap<String, Integer>() {{
        // An unmapped or blank getNatureRisque adds no item at all, rather than a default one.
        put("RESIDENCE_PRINCIPALE", R.string.contract_habitation_principale);
        put("RESIDENCE_SECONDAIRE", R.string.contract_habitation_secondaire);
        put("DONNE_LOCATION_SAISON", R.string.contract_habitation_location_saison);
        put("DONNE_LOCATION_ANNEE", R.string.contract_habitation_location_annee);
        put("NON_HABITE", R.string.contract_habitation_non_habite);
    }};

    /*
     * PRIVATE METHODS
     */

    private void bindContractDetails(EssentielContratMHO contrat) {
        // Bind address
        this.addressLine1 = (TextView) rootView.findViewById(R.id.tvMHOAddress1);
        // Both address fields and every view used below come from rootView, so this must run after
        // onCreateView has inflated it.
        this.addressLine2 = (TextView) rootView.findViewById(R.id.tvMHOAddress2);
        StringBuilder addressLine1StringBuilder = new StringBuilder();
        StringBuilder addressLine2StringBuilder = new StringBuilder();
        // The first address line takes a single component, the first non-blank of L4, L5, L3 and
        // L2 in that priority, trimmed and passed through UiUtils.titleCaseNoHyphen. For example,
        // a blank L4 and a non-blank L5 shows only L5, even if L3 and L2 are also filled.
        if (UiUtils.isNotBlank(contrat.getAdresse().getLibelleDistributionSpecialeL4())) {
            addressLine1StringBuilder.append(UiUtils.titleCaseNoHyphen(contrat.getAdresse().getLibelleDistributionSpecialeL4().trim()));
        } else if (UiUtils.isNotBlank(contrat.getAdresse().getLieuDitL5())) {
            addressLine1StringBuilder.append(UiUtils.titleCaseNoHyphen(contrat.getAdresse().getLieuDitL5().trim()));
        } else if (UiUtils.isNotBlank(contrat.getAdresse().getComplementDistributionL3())) {
            addressLine1StringBuilder.append(UiUtils.titleCaseNoHyphen(contrat.getAdresse().getComplementDistributionL3().trim()));
        } else if (UiUtils.isNotBlank(contrat.getAdresse().getAuxiliaireIdentificationL2())) {
            addressLine1StringBuilder.append(UiUtils.titleCaseNoHyphen(contrat.getAdresse().getAuxiliaireIdentificationL2().trim()));
        }
        // The second line is postcode then locality. The separating space is added only when a
        // postcode was already written, so a lone locality gets no leading space: "75001" and
        // "paris" give "75001 PARIS", while only "paris" gives "PARIS".
        if (UiUtils.isNotBlank(contrat.getAdresse().getCodePostalL6())) {
            addressLine2StringBuilder.append(contrat.getAdresse().getCodePostalL6().trim());
        }
        if (UiUtils.isNotBlank(contrat.getAdresse().getLocaliteDestinationL6())) {
            if (!addressLine2StringBuilder.toString().isEmpty())
                addressLine2StringBuilder.append(" ");
            addressLine2StringBuilder.append(contrat.getAdresse().getLocaliteDestinationL6().toUpperCase());
        }
        // Display in view
        if (!addressLine1StringBuilder.toString().isEmpty()) {
            addressLine1.setVisibility(View.VISIBLE);
            addressLine1.setText(addressLine1StringBuilder.toString());
        }
        if (!addressLine2StringBuilder.toString().isEmpty()) {
            addressLine2.setVisibility(View.VISIBLE);
            addressLine2.setText(addressLine2StringBuilder.toString());
        }

        String housingType, marque, occupantQuality;
        // Bind housing type
        housingType = getString(R.string.contract_habitation_default);
        if (UiUtils.isNotBlank(contrat.getTypeHabitation())) {
            // Map.get returns null for an unknown code, which keeps the default title set just
            // above.
            if (this.housingTypeLabels.get(contrat.getTypeHabitation()) != null) {
                housingType = getString(this.housingTypeLabels.get(contrat.getTypeHabitation()));
            }
        }
        // Bind marque
        if (UiUtils.isNotBlank(contrat.getMarque())) {
            marque = contrat.getMarque();
        } else {
            marque = "";
        }
        //Bind occupant quality
        if (UiUtils.isNotBlank(contrat.getQualiteOccupant())) {
            if (this.occupantQualityLabels.get(contrat.getQualiteOccupant()) != null) {
                occupantQuality = getString(this.occupantQualityLabels.get(contrat.getQualiteOccupant()));
            } else {
                occupantQuality = "";
            }
        } else {
            occupantQuality = "";
        }
        // The subtitle is marque plus a space, then the "dont" string plus the occupant label.
        // Marque "X" with PROPRIETAIRE gives "X " followed by both strings; with neither, the
        // subtitle is empty.
        StringBuilder subText = new StringBuilder();
        if (UiUtils.isNotBlank(marque)) {
            subText.append(marque);
            subText.append(" ");
        }
        if (!occupantQuality.isEmpty()) {
            subText.append(getString(R.string.contract_habitation_mho_dont));
            subText.append(occupantQuality);
        }

        //Display in view
        addBonusItem(moreInformationsBody, housingType, subText.toString(), "");

        //Bind address complete
        StringBuilder addressComplete = new StringBuilder();
        // Unlike the first address line, the complete address lists every non-blank component in
        // the order L2, L3, L4, L5, each followed by a newline, then postcode and locality on the
        // last line.
        if (UiUtils.isNotBlank(contrat.getAdresse().getAuxiliaireIdentificationL2())) {
            addressComplete.append(UiUtils.titleCaseNoHyphen(contrat.getAdresse().getAuxiliaireIdentificationL2().trim()));
            addressComplete.append("\n");
        }
        if (UiUtils.isNotBlank(contrat.getAdresse().getComplementDistributionL3())) {
            addressComplete.append(UiUtils.titleCaseNoHyphen(contrat.getAdresse().getComplementDistributionL3().trim()));
            addressComplete.append("\n");
        }
        if (UiUtils.isNotBlank(contrat.getAdresse().getLibelleDistributionSpecialeL4())) {
            addressComplete.append(UiUtils.titleCaseNoHyphen(contrat.getAdresse().getLibelleDistributionSpecialeL4().trim()));
            addressComplete.append("\n");
        }
        if (UiUtils.isNotBlank(contrat.getAdresse().getLieuDitL5())) {
            addressComplete.append(UiUtils.titleCaseNoHyphen(contrat.getAdresse().getLieuDitL5().trim()));
            addressComplete.append("\n");
        }
        if (UiUtils.isNotBlank(contrat.getAdresse().getCodePostalL6())) {
            // The space follows the postcode even when the locality is blank, so "75001" alone
            // ends as "75001 ".
            addressComplete.append(contrat.getAdresse().getCodePostalL6().trim());
            addressComplete.append(" ");
        }
        if (UiUtils.isNotBlank(contrat.getAdresse().getLocaliteDestinationL6())) {
            addressComplete.append(contrat.getAdresse().getLocaliteDestinationL6().toUpperCase());
        }
        //Display in view
        addBonusItem(moreInformationsBody, getString(R.string.contract_adresse_complete), addressComplete.toString(), "");

        //Bind valeur du bien
        //Display in view
        addPriceItem(moreInformationsBody, getString(R.string.contract_mho_valeur_du_bien), UiUtils.formatDecimal(contrat.getValeurHabitation()) + " €", "");

        //Bind surface
        //Display in view
        addBonusItem(moreInformationsBody, getString(R.string.contract_mho_surface), contrat.getSurface() + " m²", "");

        //Bind nature du risque
        //Display in view
        if (UiUtils.isNotBlank(contrat.getNatureRisque())) {
            // The risk nature label is shown as an item title with an empty subtitle and no
            // tooltip.
            if (this.riskNatureLabels.get(contrat.getNatureRisque()) != null) {
                addBonusItem(moreInformationsBody, getString(this.riskNatureLabels.get(contrat.getNatureRisque())), "", "");
            }
        }

        //Bind montant de la franchise
        //Display in view
        addPriceItem(moreInformationsBody, getString(R.string.contract_habitation_formule_choisie), UiUtils.formatDecimal(contrat.getMontantFranchise()) + " €", getString(R.string.contract_habitation_formule_choisie_tooltip));

        // Items are appended to moreInformationsBody in call order, so the coverage block lands
        // after the excess item and before the date items.
        addInsuranceDetailsView(contrat);
        addDateItems(moreInformationsBody);

        //Bind cotisation
        if (getModePaiement2() != null && getFractionnement2() != null) {
            // The contribution block appears only when the base supplies both a payment mode and a
            // split. The amount is passed as Double.toString, so 123.5 is sent as "123.5".
            cotisationsBloc.setVisibility(View.VISIBLE);
            showCotisations(Double.toString(contrat.getMontantCotisation()), getModePaiement2(), getFractionnement2());
        }

        // The scroll container is revealed only after every item has been added.
        containerScroll.setVisibility(View.VISIBLE);
    }

    private void loadContract() {

        // With no network, only the unavailable message is shown and no request is sent, so this
        // path never reaches onDataReady.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));

            // The request is keyed by the client number plus numeroOrdre and objetDeRisque of
            // synthese, so synthese must have been set in onCreate.
            getMainActivity().getContratWs().consulterEssentielContratMHO(MaafApp.getClientNumber(), synthese.getIdentifiantContrat().getNumeroOrdre(), synthese.getIdentifiantContrat().getObjetDeRisque(), new CallbackWrapper<>(
                    new ApiCallback<EssentielContratMHO>() {
                        @Override
                        public void onFailure(RetrofitError e) {
                            Log.e(getFragmentTag(), "Appel launchConsulterEssentielContratMHO error " + e.getMessage());
                            // remboursementsFlagC is tested and set under callbackErrorLock, so
                            // showTechnicalError runs at most once among callbacks sharing that
                            // flag. The message carries the HTTP status when a response exists and
                            // an empty code otherwise.
                            synchronized (callbackErrorLock) {
                                if (!remboursementsFlagC) {
                                    remboursementsFlagC = true;
                                    showTechnicalError("Contrat_consulterEssentielContratMHO - ErrorCode: " + (e.getResponse() != null ? String.valueOf(e.getResponse()
                                            .getStatus()) : "") + " - ErrorDescription: " + e.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onSuccess(EssentielContratMHO contrat, Response response) {
                            Log.d(getFragmentTag(), "Appel launchConsulterEssentielContratMHO");
                            // The flag is set and isDataReady is checked under callbackLock,
                            // keeping the pair atomic with respect to other callbacks using that
                            // lock. The flag is set even when the body is null, so readiness does
                            // not wait on a missing contract.
                            synchronized (callbackLock) {
                                if (contrat != null) {
                                    setContractMho(contrat);
                                }

                                remboursementsFlagR = true;
                                if (isDataReady()) {
                                    onDataReady();
                                }
                            }
                        }
                    }
            ));
        }
    }

    /*
     * PUBLIC / STATIC METHODS
     */

    private void setContractMho(EssentielContratMHO contractMho) {
        // Called only from the success callback; onDataReady reads the stored value.
        this.contractMho = contractMho;
    }

    public static ContractMhoFragment newInstance() {
        return new ContractMhoFragment();
    }

    /**
     * Used as the log tag throughout this fragment.
     */
    public static String getFragmentTag() {
        return "ContractMHOFragment";
    }

    /**
     * Inflates the coverage block with no parent, fills its title and up to three lines, and
     * appends it to moreInformationsBody. A capital of exactly 0 shows the matching "ras" string
     * instead of an amount.
     */
    private void addInsuranceDetailsView(EssentielContratMHO contract) {
        View view = ((LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contract_habitation_information, null);
        TextView title = (TextView) view.findViewById(R.id.tv_contractHabitationMoreLibelle);
        TextView line1 = (TextView) view.findViewById(R.id.tv_contractHabitationMore1);
        TextView line2 = (TextView) view.findViewById(R.id.tv_contractHabitationMore2);
        TextView line3 = (TextView) view.findViewById(R.id.tv_contractHabitationMore3);
        TextView line4 = (TextView) view.findViewById(R.id.tv_contractHabitationMore4);
        TextView line5 = (TextView) view.findViewById(R.id.tv_contractHabitationMore5);

        title.setText(getString(R.string.contract_habitation_formule_montant_title));
        if (contract.getCapitalMobilier() == 0) {
            line1.setText(getString(R.string.contract_habitation_formule_mobilier_ras));
        } else {
            // A non-zero amount is wrapped in a coloured font tag and rendered with Html.fromHtml;
            // 15000 becomes the mobilier label followed by the formatDecimal result and " € " in
            // that colour.
            line1.setText(Html.fromHtml(getString(R.string.contract_habitation_formule_mobilier) + " <font color=\"#E41569\">" + UiUtils.formatDecimal(contract.getCapitalMobilier()) + " € </font>"));
        }

        if (contract.getCapitalElectronique() != 0) {
            line2.setText(Html.fromHtml(getString(R.string.contract_habitation_formule_electronique) + " <font color=\"#E41569\">" + UiUtils.formatDecimal(contract.getCapitalElectronique()) + " € </font>"));
        } else {
            line2.setText(getString(R.string.contract_habitation_formule_electronique_ras));
        }

        // The jewellery line applies only to RESIDENCE_PRINCIPALE and is removed from the layout
        // for every other nature, including null.
        if ("RESIDENCE_PRINCIPALE".equals(contract.getNatureRisque())) {
            if (contract.getCapitalBijoux() == 0) {
                line3.setText(getString(R.string.contract_habitation_formule_bijoux_ras));
            } else {
                line3.setText(Html.fromHtml(getString(R.string.contract_habitation_formule_bijoux) + " <font color=\"#E41569\">" + UiUtils.formatDecimal(contract.getCapitalBijoux()) + " € </font>"));
            }
        } else {
            line3.setVisibility(View.GONE);
        }

        line4.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);

        moreInformationsBody.addView(view);
    }

    /*
     * INHERITED METHODS
     */

    @Override
    public void onResume() {
        super.onResume();

        // The page analytics hit is sent only when a synthese was received.
        if (synthese != null) {
            ArrayList<String> hierarchy = new ArrayList<>();
            hierarchy.add("espace_client");
            hierarchy.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_habitation_mho", "2", hierarchy);
        }

        // Configure toolbar
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onViewCreated(View currentView, Bundle savedInstanceState) {
        super.onViewCreated(currentView, savedInstanceState);
        // The bottom button bar is hidden when the attestation button is missing or not visible.
        // This relies on bindAttestationView having set that button's visibility in onCreateView.
        TextView bt_contractAttestation = (TextView) rootView.findViewById(R.id.bt_contractAttestation);
        LinearLayout bottomButtons = (LinearLayout) rootView.findViewById(R.id.ll_bloc_buttons_contract_mho_detail);

        if (bt_contractAttestation == null || bt_contractAttestation.getVisibility() != View.VISIBLE) {
            bottomButtons.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReady() {
        // Runs on every readiness signal. Details are bound only if the contract arrived, but the
        // loading indicator is dismissed either way.
        if (contractMho != null) {
            bindContractDetails(contractMho);
        }

        if (initCallback != null) {
            // Legal mentions are shown when there is no initCallback or its return code is not
            // "0", and hidden only for "0".
            if (!(initCallback.getCodeRetour().equals("0"))) {
                mentionsLegalesView.setVisibility(View.VISIBLE);
            } else {
                mentionsLegalesView.setVisibility(View.GONE);
            }
        } else {
            mentionsLegalesView.setVisibility(View.VISIBLE);
        }
        getMainActivity().dismissLoading();
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments must be non-null here, because containsKey is called on it directly. A
        // missing key only logs a warning and leaves synthese null.
        super.onCreate(savedInstanceState);

        //Get contract from list fragment
        if (getArguments().containsKey(ContractListFragment.getContractKey())) {
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Create view for the first time
        if (rootView == null) {
            //Bind header
            updateTitle();

            // Views are built and requests sent only when there is no root view yet. Otherwise the
            // existing rootView is returned as is.
            rootView = inflater.inflate(R.layout.contract_fragment_mho_detail, container, false);

            //bind Container Scroll
            bindContainerScroll();

            //Bind More Informations
            bindMoreInformations();

            // Bind cotisations
            bindCotisationViews();

            //Bind buttons
            bindAttestationView();
            // Everything in this block, including both requests, runs only while rootView is null.
            // A recreated view reuses the already inflated and bound rootView without refetching.
            bindCertificateButton();

            loadContract();
            // The callback request uses the postal code of the member's own address, not the
            // contract address.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());

        }
        // The same rootView instance is returned on every call after the first.
        return rootView;
    }

    @Override
    public void onDetach() {
        // Adds nothing beyond the superclass behaviour.
        super.onDetach();
    }
}
