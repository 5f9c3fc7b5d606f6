/*
 * Shows the detail screen for one contract of the type in the class name. onCreate takes the
 * SyntheseContrat from the arguments. onCreateView inflates the view once, binds the shared base
 * views and starts two requests: the contract essentials and the callback request. The contract
 * callback stores its result and sets a flag under callbackLock, and calls onDataReady when
 * isDataReady reports completion. onDataReady fills in the household header, the insured list, the
 * protection rows and the contributions, and sets the legal mentions visibility. A remote config
 * flag controls whether a resiliation button is shown. Tapping it loads the contact form data and
 * opens a SendMailSubjectMoreFragment preset to the theme with code "038".
 */
package app.contract.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.ApiCallback;
import api.CallbackWrapper;

import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratTRF.out.Assure;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratTRF.out.EssentielContratTRF;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.maafetmoi.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fields synthese, rootView, the callback locks and flags, initCallback and the bound base
 * views are used here but not declared here, so they come from ContractDetailBase.
 */
public class ContractTrfDetailFragment extends ContractDetailBase {

    private TextView                  headerLibelleText;
    private TextView                  assureBenefText;

    private LinearLayout              assureListLayout;
    private LinearLayout              protectionBodyLayout;

    private TextView                  resiliationButton;
    private View                      resiliationDivider;
    /**
     * Set in onCreateView only when the view is first inflated, and read in onViewCreated, which
     * always runs after onCreateView.
     */
    private FirebaseRemoteConfig      remoteConfig;

    /**
     * Stays null until a successful response carries a non-null body; onDataReady skips binding
     * while it is null.
     */
    private EssentielContratTRF       contratTrf;

    /**
     * A fixed string, used here as the log tag for every message in this fragment.
     */
    public static String getFragmentTag() {
        return "ContractTRFFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The contract summary must come from the arguments under the key defined by
        // ContractListFragment; if it is absent, only a warning is logged and synthese keeps its
        // previous value.
        if (this.getArguments() != null && this.getArguments().containsKey(ContractListFragment.getContractKey())) {
            this.synthese = (SyntheseContrat) this.getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because rootView is cached, the view is built and both requests are sent only once per
        // instance. Coming back from the back stack returns the same view without fetching again.
        if (rootView == null) {
            // Fetched before onViewCreated runs, which reads the resiliation flag from this
            // instance.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            updateTitle();
            rootView = inflater.inflate(R.layout.contract_fragment_trf_detail, container, false);

            //Resil Button
            resiliationButton = (TextView) rootView.findViewById(R.id.bt_resiliation_contrat);
            resiliationDivider = rootView.findViewById(R.id.bt_resil_top_divider);
            // A click records a tracking event with the two site sections, then starts loading the
            // contact form. The form opens only if that request succeeds.
            resiliationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {

                    // appel du formulaire
                    ArrayList<String> si = new ArrayList<>();
                    si.add("espace_client");
                    si.add("contrats");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationTRF", "2", si);
                    loadContactForm();
                }
            });

            // The base views are bound before either request starts, so they exist by the time a
            // callback reaches onDataReady and binds into them.
            this.bindContainerScroll();
            this.bindCotisationViews();
            this.bindAttestationView();
            this.bindCertificateButton();
            // The contract is requested by the order number from the summary's contract
            // identifier, together with the client number inside the call.
            this.loadContratTrf(synthese.getIdentifiantContrat().getNumeroOrdre());
            // The second request starts right away, without waiting for the first. The callbacks
            // can arrive in either order, which is why readiness is checked under a lock.
            this.requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());

        }
        return rootView;

    }

    /**
     * Looks up its views on each call and only adds rows. Calling it twice on the same view would
     * duplicate the insured and protection rows.
     */
    private void bindContratTrf(EssentielContratTRF data) {
        assureListLayout = (LinearLayout) rootView.findViewById(R.id.llContractTRFListeAssure);
        protectionBodyLayout = (LinearLayout) rootView.findViewById(R.id.llContractTRFProtectionBody);
        headerLibelleText = (TextView) rootView.findViewById(R.id.tvTRFHeaderLibelle);
        assureBenefText = (TextView) rootView.findViewById(R.id.tvContractTRFAssureBenef);

        // The date pattern comes from resources and uses the French locale, so month names, if the
        // pattern has any, are French.
        DateFormat dateFormat = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);

        // Only these four household structures set a header label. Any other value leaves the
        // header text as the layout defines it.
        if (data.getStructureFoyer().equals("UN_ADULTE")) {
            headerLibelleText.setText(getString(R.string.contract_trf_un_adulte));
        } else if (data.getStructureFoyer().equals("UN_ADULTE_AVEC_ENFANTS")) {
            headerLibelleText.setText(getString(R.string.contract_trf_un_adulte_avec_enfants));
        } else if (data.getStructureFoyer().equals("DEUX_ADULTES")) {
            headerLibelleText.setText(getString(R.string.contract_trf_deux_adulte));
        } else if (data.getStructureFoyer().equals("DEUX_ADULTES_AVEC_ENFANTS")) {
            headerLibelleText.setText(getString(R.string.contract_trf_deux_adulte_avec_enfants));
        }

        // Each insured person becomes one row. The first line is the first name, title-cased by
        // UiUtils, then a space and the last name in upper case. The second line is the birth
        // prefix string followed by the formatted birth date.
        for (Assure assure : data.getAssures()) {
            String values = UiUtils.titleCaseNoHyphen(assure.getPrenom()) + " " + assure.getNom().toUpperCase();
            String values2 = getString(R.string.contract_trf_ne_le) + dateFormat.format(assure.getDateNaissance());

            this.addBonusItem(assureListLayout, values, values2, "");
        }

        // Only households with children get this text. Insured children take priority over
        // beneficiary children. If neither flag is set, the view keeps its layout visibility.
        if (data.isPresenceEnfantFoyer()) {
            if (data.isEnfantsAssures()) {
                assureBenefText.setVisibility(View.VISIBLE);
                assureBenefText.setText(UiUtils.capitalizeFirst(getString(R.string.contract_trf_enfants_assure)));
            } else if (data.isEnfantsBeneficiaires()) {
                assureBenefText.setVisibility(View.VISIBLE);
                assureBenefText.setText(UiUtils.capitalizeFirst(getString(R.string.contract_trf_enfants_non_assure)));
            }
        }

        // The date rows are added first, so they appear above the guarantee rows in the protection
        // block.
        this.addDateItems(protectionBodyLayout);

        //garantie accident
        if (data.isAVSouscrit()) {
            this.addBonusItem(protectionBodyLayout, getString(R.string.contract_trf_accident), getString(R.string.contract_souscrite), getString(R.string.contract_trf_accident_tooltip));
        } else {
            this.addBonusItem(protectionBodyLayout, getString(R.string.contract_trf_accident), getString(R.string.contract_non_souscrite), getString(R.string.contract_trf_accident_tooltip));
        }
        //garantie complementaire
        if (data.isICSouscrit()) {
            this.addBonusItem(protectionBodyLayout, getString(R.string.contract_trf_complementaire), getString(R.string.contract_souscrite), getString(R.string.contract_trf_complementaire_tooltip));
        } else {
            this.addBonusItem(protectionBodyLayout, getString(R.string.contract_trf_complementaire), getString(R.string.contract_non_souscrite), getString(R.string.contract_trf_complementaire_tooltip));
        }

        //prise en charge frais medicaux
        if (data.isAMSouscrit()) {
            this.addBonusItem(protectionBodyLayout, getString(R.string.contract_trf_medicaux), getString(R.string.contract_souscrite), getString(R.string.contract_trf_medicaux_tooltip));
        } else {
            this.addBonusItem(protectionBodyLayout, getString(R.string.contract_trf_medicaux), getString(R.string.contract_non_souscrite), getString(R.string.contract_trf_medicaux_tooltip));
        }

        // The guarantee level code is formatted into its label. The row has no status text, so the
        // value is carried by the label alone.
        this.addBonusItem(protectionBodyLayout, getString(R.string.contract_trf_garanties, data.getCodeNiveauGarantie()), "", getString(R.string.contract_trf_garanties_tooltip));
        // A percent sign is appended to the franchise level before formatting. For example, a
        // level of 10 gives "10%" inside the label. This row has no tooltip.
        this.addBonusItem(protectionBodyLayout, getString(R.string.contract_trf_franchise, data.getNiveauFranchise() + "%"), "", "");

        // Contributions are shown only when both the payment mode and the payment split from the
        // base are non-null. The amount goes through Double.toString, so 30 shows as "30.0" and
        // 12.5 as "12.5".
        if ((this.getModePaiement2() != null) && (this.getFractionnement2() != null)) {
            this.cotisationsBloc.setVisibility(View.VISIBLE);
            this.showCotisations(Double.toString(data.getMontant()), this.getModePaiement2(), this.getFractionnement2());
        }
        // The scroll container becomes visible only after every row has been added.
        this.containerScroll.setVisibility(View.VISIBLE);

    }

    /**
     * When the network is unavailable, the network screen is shown and no request is sent, so this
     * callback never runs.
     */
    private void loadContratTrf(final String contratNumber) {
        if (!this.getMainActivity().isNetworkAvailable()) {
            this.getMainActivity().showNetworkUnavailable();
        } else {
            this.getMainActivity().showLoading(getString(R.string.loading_request));
            this.getMainActivity().showLoading(this.getString(R.string.loading_request));

            this.getMainActivity().getContratWs().consulterEssentielContratTRF(MaafApp.getClientNumber(), contratNumber, new CallbackWrapper<EssentielContratTRF>(new ApiCallback<EssentielContratTRF>() {

                @Override
                public void onFailure(RetrofitError error) {
                    // Failures are checked under callbackErrorLock and remboursementsFlagC. Only
                    // the first failure that finds the flag clear shows the technical error, and
                    // later ones are silent. The error text carries the HTTP status, or -1 when
                    // there is no response.
                    Log.e(getFragmentTag(), "Appel launchConsulterEssentielContratTRF error " + error.getMessage());
                    synchronized (callbackErrorLock) {
                        if (!remboursementsFlagC) {
                            remboursementsFlagC = true;
                            showTechnicalError("Contrat_consulterEssentielContratTRF - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : -1) + " - ErrorDescription: " + error.getMessage());
                        }
                    }
                }

                @Override
                public void onSuccess(EssentielContratTRF data, Response response) {
                    Log.d(getFragmentTag(), "Appel launchConsulterEssentielContratTRF");

                    // The flag is set even when the body is null, so readiness still advances and
                    // onDataReady runs with contratTrf left null. Holding the lock while checking
                    // isDataReady stops both callbacks from firing onDataReady together.
                    synchronized (callbackLock) {
                        if (data != null) {
                            contratTrf = data;
                        }
                        remboursementsFlagL = true;
                        if (isDataReady()) {
                            onDataReady();
                        }
                    }
                }

            }));

        }

    }

    /**
     * Requests the "NOUS_CONTACTER" form data for the client. If the network is unavailable, the
     * network screen is shown instead.
     */
    private void loadContactForm() {
        if (!this.getMainActivity().isNetworkAvailable()) {
            this.getMainActivity().showNetworkUnavailable();
        } else {
            this.getMainActivity().showLoading(getString(R.string.loading_request));
            this.getMainActivity().showLoading(this.getString(R.string.loading_request));

            this.getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth("NOUS_CONTACTER", MaafApp.getClientNumber(), false,
                    new CallbackWrapper<InfosFormulaireContact>(new ApiCallback<InfosFormulaireContact>() {

                        @Override
                        public void onFailure(final RetrofitError error) {
                            // On failure, the loading indicator is dismissed before the
                            // unavailable popup appears. The popup text has the HTTP status, or -1
                            // when there is no response.
                            ContractTrfDetailFragment.this.getMainActivity().dismissLoading();

                            ContractTrfDetailFragment.this.getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
                                    "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : -1) + " - ErrorDescription: " + error.getMessage());
                        }

                        @Override
                        public void onSuccess(final InfosFormulaireContact data, final Response response) {
                            // A null body only dismisses the loading indicator, so the tap ends
                            // with no form and no message.
                            if (data != null) {
                                // ouverture du formulaire demande de resiliation
                                ContractTrfDetailFragment.this.openContactFragment("RESILIATION", data);
                            } else {
                                ContractTrfDetailFragment.this.getMainActivity().dismissLoading();
                            }
                        }
                    }));
        }
    }

    /**
     * Builds the arguments for the mail screen. senderView is always "SANTE", and mode comes from
     * the caller, which here always passes "RESILIATION".
     */
    private void openContactFragment(final String mode, InfosFormulaireContact infos) {

        Bundle bundle = new Bundle();
        bundle.putString("senderView", "SANTE");
        bundle.putString("mode", mode);

        // informations du formulaire
        bundle.putSerializable("infosForm", infos);

        if (this.synthese != null) {
            if (this.synthese.getIdentifiantContrat() != null) {
                // The contract reference joins the branch and the order number with a space. For
                // example, branch "X" and number "42" give "X 42". A null branch gives " 42", a
                // null number gives "X", and both null give "".
                String val = "";
                if (this.synthese.getIdentifiantContrat().getBrancheContrat() != null) {
                    val = this.synthese.getIdentifiantContrat().getBrancheContrat();
                }
                if (this.synthese.getIdentifiantContrat().getNumeroOrdre() != null) {
                    val += " " + this.synthese.getIdentifiantContrat().getNumeroOrdre();
                }
                bundle.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", val);
            }

        }

        // selection du theme de code 038
        int index = 0;
        // The loop stops at the first theme with code "038"; with no match the form is not opened.
        while (index < infos.getListeThemes().size() && !"038".equals(infos.getListeThemes().get(index).getCode())) {
            index += 1;
        }
        // When no theme matches, the loading indicator started by loadContactForm is dismissed
        // here, because this method is the last step of that flow.
        if (index == infos.getListeThemes().size()) {
            this.getMainActivity().dismissLoading();
            return;
        }
        bundle.putSerializable("theme", infos.getListeThemes().get(index));
        bundle.putSerializable("infosForm", infos);

        // The mail screen is started with a progress value of 0.
        bundle.putInt("progressBar", 0);

        // The new fragment replaces this one in R.id.container. Since rootView is cached, going
        // back restores this screen without fetching the contract again.
        Fragment newFragment = SendMailSubjectMoreFragment.newInstance();
        newFragment.setArguments(bundle);

        // Replace whatever is in the container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        this.getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, newFragment).addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                .commit();

    }

    /**
     * The page view is tracked only when a contract summary was received. The toolbar is shown
     * again on every resume, with contractTitle and a back icon.
     */
    @Override
    public void onResume() {

        super.onResume();

        // Tracking
        if (synthese != null) {
            ArrayList<String> si = new ArrayList<>();
            si.add("espace_client");
            si.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_trf", "2", si);
        }

        this.getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        this.getMainActivity().setupToolbarNavigation(this.contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onDataReady() {
        // bindContratTrf reads contratTrf without a null check, so it is skipped when no contract
        // was received.
        if (this.contratTrf != null) {
            this.bindContratTrf(this.contratTrf);
        }
        // The legal mentions are hidden only when the callback return code is "0"; any other code,
        // such as "12", shows them. They are also shown when there is no callback result.
        InitCallback initCallback = this.initCallback;
        if (initCallback != null) {
            if (!initCallback.getCodeRetour().equals("0")) {
                mentionsLegalesView.setVisibility(View.VISIBLE);
            } else {
                mentionsLegalesView.setVisibility(View.GONE);
            }
        } else {
            mentionsLegalesView.setVisibility(View.VISIBLE);
        }
        // Dismisses the loading indicator that loadContratTrf started.
        this.getMainActivity().dismissLoading();

    }

    /**
     * Does nothing for this screen.
     */
    @Override
    public void onEmpty() {
    }

    /**
     * bindAttestationView has already run in onCreateView, so the attestation button's visibility
     * is known here. The divider above the resiliation button shows only when both buttons are
     * visible. The whole button block is hidden when neither button is visible.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View attestationButton = rootView.findViewById(R.id.bt_contractAttestation);
        LinearLayout button = (LinearLayout) rootView.findViewById(R.id.ll_bloc_buttons_contract_trf_detail);
        // The remote config boolean "is_resiliation_support_enabled" is read each time the view is
        // created, including when the cached rootView is reused.
        if (remoteConfig.getBoolean("is_resiliation_support_enabled")) {
            resiliationButton.setVisibility(View.VISIBLE);
            if (attestationButton.getVisibility() == View.VISIBLE) {
                resiliationDivider.setVisibility(View.VISIBLE);
            } else {
                resiliationDivider.setVisibility(View.GONE);
            }
        } else {
            resiliationButton.setVisibility(View.GONE);
            resiliationDivider.setVisibility(View.GONE);
        }

        if (resiliationButton.getVisibility() != View.VISIBLE && attestationButton.getVisibility() != View.VISIBLE) {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Returns an instance with no arguments. The caller must set arguments with the contract key
     * from ContractListFragment before onCreate, or only the warning is logged.
     */
    public static ContractTrfDetailFragment newInstance61() {
        ContractTrfDetailFragment fragment = new ContractTrfDetailFragment();

        return fragment;
    }

}
