/*
 * Shows a health contract screen with no detail data of its own, offering health service links,
 * refund consultation and refund requests. onCreateView builds the view once, binds the
 * attestation and certificate buttons, and wires each link to a tracking hit and a navigation
 * call. It then starts two loads: the base class request and the full contract list. When the list
 * arrives it is stored, refunds are loaded, and onDataReady runs if the base class reports all
 * data ready; onDataReady then chooses which blocks to reveal from the list and from this
 * contract. A refund request fetches contact form data before the mail screen opens.
 */
package app.contract.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.contact.sendmail.SendMailSubjectFragment;
import app.refund.RefundMainFragment;
import app.sante.ServicesSanteFragment;
import app.util.UiUtils;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ListSyntheseContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * <b>Sante Non detail Souscripteur ou Beneficiaire</b>
 *
 */
public class ContractSanteNoDetailFragment extends ContractDetailBase {

    /**
     * Root content container, revealed at the end of onDataReady.
     */
    private LinearLayout mainLayout;
    private TextView santeServicesButton;
    private TextView partnerButton;
    private TextView automedicationButton;

    /**
     * Full contract list set by the loadContrats callback. onDataReady reads it to detect
     * professional health access; it stays null until the list arrives.
     */
    private ListSyntheseContrat contratList;

    private View topDivider;

    /**
     * Container of the attestation entry; onResume hides it when the attestation button is not
     * visible.
     */
    private LinearLayoutCompat autresBlock;

    public static String getFragmentTag() {
        return "ContractSanteNoDetailFragment";
    }

    public static ContractSanteNoDetailFragment newInstance() {
        return new ContractSanteNoDetailFragment();
    }

    @Override
    public void onDataReady() {

        // Follows the same legal notice rule as the other contract screens: the notice is hidden
        // only for an init callback whose return code is "0".
        if (this.initCallback != null) {
            if (!this.initCallback.getCodeRetour().equals("0")) {
                mentionsLegalesView.setVisibility(View.VISIBLE);
            } else {
                mentionsLegalesView.setVisibility(View.GONE);
            }
        }
        else {
            mentionsLegalesView.setVisibility(View.VISIBLE);
        }

        // remboursement flag bound to "professionnelle de sante" flag
        boolean pro = false;

        // Scans the whole list, not just this contract: the first summary granting professional
        // health access sets pro and stops the scan. A null list or null inner list leaves pro
        // false.
        if (this.contratList != null && this.contratList.getListeSynthesesContrat() != null) {
            loop:
            for (SyntheseContrat synthese1 : this.contratList.getListeSynthesesContrat()) {
                if (synthese1.isAccesProfessionnelSante()) {
                    pro = true;
                    break loop;
                }
            }
        }

        // "professionnelle de sante" detected
        if (pro) {
            // Professional access reveals the services button, its divider and the refund block
            // together.
            santeServicesButton.setVisibility(View.VISIBLE);
            topDivider.setVisibility(View.VISIBLE);
            remboursementsBloc.setVisibility(View.VISIBLE);
        }

        // Accès Attestations du Contrat : remboursement block
        if (this.synthese.isAccesAttestation()) {
            remboursementsBloc.setVisibility(View.VISIBLE);
        }

        mainLayout.setVisibility(View.VISIBLE);
        getDashboardActivity().dismissLoading();
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Takes the summary from the arguments; without the key synthese stays unset and a warning
        // is logged, while onDataReady and onResume read it later.
        if (this.getArguments().containsKey(ContractListFragment.getContractKey())) {
            this.synthese = (SyntheseContrat) this.getArguments().getSerializable(ContractListFragment.getContractKey());
        }
        else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If create fresh view
        if (this.rootView == null) {
            // Runs only while no view is held; a retained view is returned without repeating the
            // bindings or the two loads.
            updateTitle();

            this.rootView = inflater.inflate(R.layout.contract_fragment_sante_no_detail, container, false);

            this.mainLayout = (LinearLayout) this.rootView.findViewById(R.id.llContractSanteNoDetail);
            // remboursementsBloc is a base class field. It must be assigned here before
            // onDataReady toggles it.
            this.remboursementsBloc = (LinearLayout) this.rootView.findViewById(R.id.llContractBloc);

            // Attestations d'assurance
            this.autresBlock = (LinearLayoutCompat) this.rootView.findViewById(R.id.llBlocAutres);
            // onResume later reads the attestation button's visibility to decide whether
            // autresBlock stays shown.
            bindAttestationButton();

            // Certificat de resiliation
            bindCertificateButton();

            this.partnerButton = (TextView) this.rootView.findViewById(R.id.bt_mes_services_sante_no_detail_partenaire);
            this.partnerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each service button sends a click hit, then opens the health services screen
                    // with a URL from the dashboard activity: partner search, self-medication, or
                    // the services home.
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::santetrouver_partenaire_sante", "2", null);
                    getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), getDashboardActivity().getPartnerUrl() );

                }
            });

            this.automedicationButton = (TextView) this.rootView.findViewById(R.id.bt_mes_services_sante_no_detail_automedication);
            this.automedicationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::santeautomedication", "2", null);
                    getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), getDashboardActivity().getAutomedicationUrl() );

                }
            });

            this.santeServicesButton = (TextView) this.rootView.findViewById(R.id.bt_mes_services_sante_no_detail);
            // The services button and its divider keep their layout state; only onDataReady makes
            // them visible, and only for professional access.
            this.topDivider = this.rootView.findViewById(R.id.service_sante_no_detail_top_divider);
            this.santeServicesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::santeservicesante", "2", null);
                    getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), getDashboardActivity().getHomeUrl() );
                }
            });

            // consulter mes remboursements
            this.remboursementsTitle = (TextView) this.rootView.findViewById(R.id.bt_contractRemboursement);
            // remboursementsTitle, its separator and remboursementsLabel are base class fields
            // filled from this layout.
            this.remboursementsSeparator = this.rootView.findViewById(R.id.divider_no_detail_consulter_remb);

            // Opening the refunds screen passes an empty string as the navigation argument.
            this.remboursementsTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Obtenir remboursements et prestations
                    getDashboardActivity().navigateTo(RefundMainFragment.getFragmentTag(), "");
                }
            });

            // demander un remboursements
            this.remboursementsLabel = (TextView) this.rootView.findViewById(R.id.bt_contractDemandeRemboursement);
            this.remboursementsLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A refund request sends a click hit with three section properties, then loads
                    // contact form data for the refund theme before any screen opens.
                    ArrayList<String> propertyList = new ArrayList<String>();
                    propertyList.add("espace_client");
                    propertyList.add("sante");
                    propertyList.add("contrats");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::santedemander_un_remboursement", "2", propertyList);
                    openContactForm("DEMANDE_REMBOURSEMENT", "REMBOURSEMENTS_SANTE_CHAT");
                }
            });

            // Both loads start here; onDataReady is reached from the list callback only once
            // isDataReady reports that all pending data is in.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());

            loadContrats();
        }

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking
        if (this.synthese != null ) {
            ArrayList<String> propertyList = new ArrayList<String>();
            propertyList.add("espace_client");
            propertyList.add("contrats");
            // The page name embeds the contract name: a name "X" gives
            // "contrats::detail_contrat_X". nullToEmpty is applied to the name first.
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_" + UiUtils.nullToEmpty(this.synthese.getNomContrat()), "2", propertyList);
        }

        // Update Header
        getDashboardActivity().getToolbar().setVisibility(View.VISIBLE);
        getDashboardActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);

        // Hide the other block when the attestation button is hidden
        if( this.attestationButton != null && this.attestationButton.getVisibility() != View.VISIBLE ) {
            // onResume runs after onCreateView, so the attestation button's visibility is already
            // decided; when the button is not visible, the whole block is hidden.
            this.autresBlock.setVisibility(View.GONE);
        }
    }

    ////////////////////////
    //// Load 'Contracts'
    ////////////////////////
    private void loadContrats() {

        // Without network only the unavailable message is shown; no request is made, so
        // onDataReady is not reached through this path.
        if (! getDashboardActivity().isNetworkAvailable() ) {
            getDashboardActivity().showNetworkUnavailable();
        }
        else {
            getDashboardActivity().resetTimeout();

            // The first argument carries HTTP cache directives, which let a cached contract list,
            // even a stale one, answer the request.
            getDashboardActivity().getContratWs().consulterListeContratsMaafMobile("public, max-age=640000, s-maxage=640000 , max-stale=2419200",
                    MaafApp.getClientNumber(), new CallbackWrapper<>(new ApiCallback<ListSyntheseContrat>() {
                        @Override
                        // Error
                        public void onFailure(RetrofitError getListResponseRetrofitError) {
                            // Exit
                            getDashboardActivity().dismissLoading();
                            // A failure dismisses the spinner and shows the unavailable popup with
                            // the HTTP status, or "n/a" when there is no response, plus the error
                            // message.
                            getDashboardActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Contrat_consulterListeContratsMaafMobile - ErrorCode: " + (getListResponseRetrofitError.getResponse() != null ? String.valueOf(getListResponseRetrofitError.getResponse().getStatus()) : "n/a") + " - ErrorDescription: " + getListResponseRetrofitError.getMessage());
                        }

                        @Override
                        // Success
                        public void onSuccess(ListSyntheseContrat getListResponse, Response response) {
                            // Holds callbackLock so that storing the list, starting the refund
                            // load and checking isDataReady do not interleave with other callbacks
                            // that take the same lock.
                            synchronized (callbackLock) {

                                // Response Ok
                                if (getListResponse != null) {

                                    // Retrieve contract list
                                    ContractSanteNoDetailFragment.setContratList(ContractSanteNoDetailFragment.this, getListResponse);

                                    // Retrieve remboursements
                                    loadRemboursements();

                                    // Exit
                                    if( isDataReady() ) {
                                        getDashboardActivity().dismissLoading();
                                        // onDataReady
                                        onDataReady();
                                    }
                                }

                                // Response Error
                                else {
                                    // Exit
                                    getDashboardActivity().dismissLoading();
                                    // A null body is handled like a failure, but without status
                                    // details.
                                    getDashboardActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Contrat_consulterListeContratsMaafMobile");
                                }
                            }
                        }
                    }));
        }
    }


    protected void openContactForm(final String mode, final String themeContact) {

        // Uses the same network guard as loadContrats. The spinner started below is dismissed here
        // only on failure or on a null body.
        if (! getDashboardActivity().isNetworkAvailable() ) {
            getDashboardActivity().showNetworkUnavailable();
        }
        else {
            getDashboardActivity().resetTimeout();

            // Start spinner
            getDashboardActivity().showLoading(getString(R.string.loading_request));

            getDashboardActivity().getMailWs().obtenirInfosFormulaireContactAuth(themeContact,
                    MaafApp.getClientNumber(),
                    false,
                    new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>() {
                        @Override
                        //Error Getd'info form
                        public void onFailure(RetrofitError getListResponseRetrofitError) {

                            // Exit Spinner
                            getDashboardActivity().dismissLoading();
                            getDashboardActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (getListResponseRetrofitError.getResponse() != null ? String.valueOf(getListResponseRetrofitError.getResponse().getStatus()) : "n/a") + " - ErrorDescription: " + getListResponseRetrofitError.getMessage());
                        }

                        @Override
                        //Success Getd'info form
                        public void onSuccess(InfosFormulaireContact getListResponse, Response response) {

                            if (getListResponse != null) {

                                // Only the refund request mode opens a screen; for any other mode
                                // nothing more happens after a successful response.
                                if (mode.equals("DEMANDE_REMBOURSEMENT")) {

                                    //Set bundle param
                                    Bundle bundleOut = new Bundle();
                                    bundleOut.putString("mode", mode);
                                    bundleOut.putSerializable("infosForm", getListResponse);

                                    // Keeps the theme whose code equals "001". If several match,
                                    // the last one wins; if none match, a null theme goes into the
                                    // bundle.
                                    ThemeContact theme = null;
                                    for(ThemeContact oneThem : getListResponse.getListeThemes()){
                                        if(oneThem.getCode().equals("001")) {
                                            theme = oneThem;
                                        }
                                    }
                                    bundleOut.putSerializable("theme", theme);
                                    bundleOut.putInt("progressBar", 0);
                                    // Opens the mail subject screen with the mode, the full form
                                    // info, the chosen theme and a progress value of 0.
                                    getDashboardActivity().executeAction(SendMailSubjectFragment.getFragmentTag(), bundleOut);
                                }
                            } else {
                                // Error Postd'info form
                                getDashboardActivity().dismissLoading();
                            }
                        }
                    }));
        }
    }


    /**
     * Static setter through which the anonymous list callback stores the list on this fragment
     * instance.
     */
    static void setContratList(ContractSanteNoDetailFragment fragment, ListSyntheseContrat contratList) {
        fragment.contratList = contratList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
