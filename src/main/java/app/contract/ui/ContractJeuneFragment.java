/*
 * Shows the essential details of a youth contract and lets the user ask to cancel it by mail.
 * onCreate reads the contract summary from the arguments, and onCreateView uses it to start the
 * contract web call. When that call succeeds and isDataReady reports true, onDataReady runs
 * fillContract, which builds the information rows according to the formula type. The cancellation
 * button fetches the contact-form data first and then opens SendMailSubjectMoreFragment with the
 * theme coded "038". Remote Config decides whether that button shows at all.
 */
package app.contract.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratJeune.out.Adresse;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratJeune.out.EssentielContratJeune;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratJeune.out.Logement;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractJeuneFragment extends ContractDetailBase {

    /**
     * Holds the last non-null contract returned by loadContract. It stays null until then, and
     * onDataReady skips filling while it is null.
     */
    private EssentielContratJeune contratJeune;
    /**
     * The three display views are looked up again on each fillContract call. resiliationButton is
     * bound once in onCreateView and read later in onViewCreated.
     */
    private TextView
        nameView,
        addressView1,
        addressView2,
        resiliationButton;
    private View resiliationDivider;
    /**
     * Taken in onCreateView and read in onViewCreated for the "is_resiliation_support_enabled"
     * flag.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Returns an instance with no arguments. The caller must attach a Bundle holding the contract
     * summary, because onCreate calls getArguments() directly and onCreateView reads the summary's
     * contract identifier.
     */
    public static ContractJeuneFragment newInstance() {
        return new ContractJeuneFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The contract summary is read from the arguments under ContractListFragment.getContractKey().
        // When the key is missing, only a warning is logged.
        if (getArguments().containsKey(ContractListFragment.getContractKey())) {
            // This summary supplies the contract number for loadContract and the mail subject for
            // openContactForm.
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    public static String getFragmentTag() {
        return "ContractJeuneFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired only once. onViewCreated
        // reads remoteConfig, resiliationButton and resiliationDivider, which are assigned only in
        // this branch.
        if (rootView == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();

            updateTitle();

            rootView = inflater.inflate(R.layout.contract_fragment_jeune_detail, container, false);

            resiliationButton = (TextView) rootView.findViewById(R.id.bt_resiliation_contrat);
            resiliationDivider = rootView.findViewById(R.id.bt_resil_top_divider);

            // Each click records a CLICK event under the "espace_client"/"contrats" sections, then
            // fetches the contact-form data. The mail screen only opens after that fetch succeeds.
            resiliationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("espace_client");
                    list.add("contrats");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationJeunes", "2", list);
                    requestContactForm();
                }
            });

            bindContainerScroll();
            bindMoreInformations();

            bindCotisationViews();

            bindAttestationView();

            bindCertificateButton();

            // The contract is looked up by the ordinal number of the summary's contract
            // identifier. The result arrives asynchronously in loadContract's callback.
            loadContract(synthese.getIdentifiantContrat().getNumeroOrdre());
            // Passes the current client number and the member's postal code. Both come from the
            // application-wide state in MaafApp.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page view is tracked only when a summary was read from the arguments. Because this
        // runs on each resume, returning from the mail screen records it again.
        if (synthese != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add("espace_client");
            list.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_jeune", "2", list);
        }

        // The toolbar is made visible again with the contract title and a back icon, on every
        // resume.
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Whatever visibility the attestation button has at this point decides both the divider
        // and whether the button block shows.
        TextView attestationView = (TextView) rootView.findViewById(R.id.bt_contractAttestation);
        LinearLayout buttons_container = (LinearLayout) rootView.findViewById(R.id.ll_bloc_buttons_contract_jeune_detail);

        // Put the button visibility depending on Remote Config parameters values
        if (remoteConfig.getBoolean("is_resiliation_support_enabled")) {
            resiliationButton.setVisibility(View.VISIBLE);
            if (attestationView.getVisibility() == View.VISIBLE){
                // The divider appears only when cancellation and attestation are both visible, so
                // it always sits between two shown buttons.
                resiliationDivider.setVisibility(View.VISIBLE);
            } else {
                resiliationDivider.setVisibility(View.GONE);
            }
        } else {
            resiliationButton.setVisibility(View.GONE);
            resiliationDivider.setVisibility(View.GONE);
        }

        // The whole button block is hidden only when neither button is visible. Otherwise it keeps
        // its layout visibility.
        if (resiliationButton.getVisibility() == View.VISIBLE || attestationView.getVisibility() == View.VISIBLE){

        }else {
            buttons_container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReady() {
        if (contratJeune != null) {
            fillContract(contratJeune);
        }

        if (initCallback != null) {
            // A return code other than "0", or no initCallback at all, shows the legal mentions. A
            // code of exactly "0" hides them.
            if (!initCallback.getCodeRetour().equals("0")) {
                mentionsLegalesView.setVisibility(View.VISIBLE);
            } else {
                mentionsLegalesView.setVisibility(View.GONE);
            }
        }
        else {
            mentionsLegalesView.setVisibility(View.VISIBLE);
        }

        // Closes the loader opened by loadContract, whether or not a contract was filled.
        getMainActivity().dismissLoading();
    }

    @Override
    public void onEmpty() {
    }

    //region Private methods
    @SuppressLint("SimpleDateFormat")
    private void fillContract(EssentielContratJeune contractJeune) {
        Adresse adresse;
        StringBuilder
                AddressV1 = new StringBuilder(),
                AddressV2 = new StringBuilder();
        nameView = (TextView) rootView.findViewById(R.id.tv_jeuneName);
        addressView1 = (TextView) rootView.findViewById(R.id.tv_jeuneAddress1);
        addressView2 = (TextView) rootView.findViewById(R.id.tv_jeuneAddress2);

        // The date pattern comes from resources, with a French locale for month and day names.
        // Both effect dates must be non-null for format to succeed.
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
        String debut = sdf.format(contractJeune.getDateDebutEffet()), fin = sdf.format(contractJeune.getDateFinEffet());

        String periode = getString(R.string.contract_jeune_assure_du) + debut + getString(R.string.contract_jeune_assure_au) + fin;
        //                                           Title                                         Value                                          Info
        addBonusItem(moreInformationsBody, getString(R.string.contract_jeune_formule) + contractJeune.getLibelleFormule(), periode, "");

        // Only the "TOUS_RISQUES" and "LOGEMENT" formulas describe a dwelling, showing its
        // address, roommates and furniture capital. Every other formula shows only the insured's
        // name and a deductible.
        if (contractJeune.getTypeFormule().equals("TOUS_RISQUES") || contractJeune.getTypeFormule().equals("LOGEMENT")) {

            //Fill name View
            nameView.setVisibility(View.GONE);

            //Fill address Views
            Logement logement = contractJeune.getLogement();
            // Collects the full multi-line address for its own information row. The two views
            // below get a shortened two-line form instead.
            StringBuilder address = new StringBuilder();
            if (logement != null) {
                adresse = logement.getAdresse();
                if (adresse != null) {
                    // The first address line takes the first non-blank field in the order L4, L5,
                    // L3, L2. For example, with L4 blank and L5 filled, only L5 is used.
                    if (UiUtils.isNotBlank(adresse.getL4InformationsVoieDecomposee())) {
                        AddressV1.append(UiUtils.titleCaseNoHyphen(adresse.getL4InformationsVoieDecomposee().trim()));
                    } else if (UiUtils.isNotBlank(adresse.getL5LibelleHameauLieuDit())) {
                        AddressV1.append(UiUtils.titleCaseNoHyphen(adresse.getL5LibelleHameauLieuDit().trim()));
                    } else if (UiUtils.isNotBlank(adresse.getL3ComplementDistBatEsc())) {
                        AddressV1.append(UiUtils.titleCaseNoHyphen(adresse.getL3ComplementDistBatEsc().trim()));
                    } else if (UiUtils.isNotBlank(adresse.getL2AuxIdentEtageApptPorte())) {
                        AddressV1.append(UiUtils.titleCaseNoHyphen(adresse.getL2AuxIdentEtageApptPorte().trim()));
                    }
                    // The second line is the trimmed postal code, a space, then the upper-cased
                    // commune. For example, "75001" and "Paris" give "75001 PARIS".
                    if (UiUtils.isNotBlank(adresse.getCodePostal())) {
                        AddressV2.append(adresse.getCodePostal().trim());
                        AddressV2.append(" ");
                    }
                    if (UiUtils.isNotBlank(adresse.getLibelleCommune())) {
                        AddressV2.append(adresse.getLibelleCommune().toUpperCase());
                    }

                    // Each view is set and shown only when its line has text. An empty line leaves
                    // the view at its layout visibility.
                    if (!AddressV1.toString().isEmpty()) {
                        addressView1.setText(AddressV1.toString());
                        addressView1.setVisibility(View.VISIBLE);
                    }
                    if (!AddressV2.toString().isEmpty()) {
                        addressView2.setText(AddressV2.toString());
                        addressView2.setVisibility(View.VISIBLE);
                    }
                    // More address
                    if (UiUtils.isNotBlank(adresse.getL2AuxIdentEtageApptPorte())) {
                        address.append(UiUtils.titleCaseNoHyphen(adresse.getL2AuxIdentEtageApptPorte().trim()));
                        address.append("\n");
                    }
                    if (UiUtils.isNotBlank(adresse.getL3ComplementDistBatEsc())) {
                        address.append(UiUtils.titleCaseNoHyphen(adresse.getL3ComplementDistBatEsc().trim()));
                        address.append("\n");
                    }
                    if (UiUtils.isNotBlank(adresse.getL4InformationsVoieDecomposee())) {
                        address.append(UiUtils.titleCaseNoHyphen(adresse.getL4InformationsVoieDecomposee().trim()));
                        address.append("\n");
                    }
                    if (UiUtils.isNotBlank(adresse.getL5LibelleHameauLieuDit())) {
                        address.append(UiUtils.titleCaseNoHyphen(adresse.getL5LibelleHameauLieuDit().trim()));
                        address.append("\n");
                    }
                    if (UiUtils.isNotBlank(adresse.getCodePostal())) {
                        address.append(adresse.getCodePostal().trim());
                        address.append(" ");
                    }
                    if (UiUtils.isNotBlank(adresse.getLibelleCommune())) {
                        address.append(adresse.getLibelleCommune().toUpperCase());
                    }
                }
            }

            // Fill info
            if (logement != null) {
                // The surface is cast to int, so it is truncated and not rounded. For example,
                // 24.8 is shown as 24.
                addBonusItem(moreInformationsBody, logement.getLibelleTypeLogement() + getString(R.string.contract_jeune_appart) + ((int) logement.getSurface()) + getString(R.string.contract_jeune_appart_superficie), "", "");
            }

            // The complete-address row is added only if at least one address field was present.
            if (!address.toString().isEmpty()) {
                addBonusItem(moreInformationsBody, getString(R.string.contract_adresse_complete), address.toString(), "");
            }

            // Fill assure
             address = new StringBuilder();

            if (contractJeune.getAssurePrincipal() != null) {
                address.append(UiUtils.titleCaseNoHyphen(contractJeune.getAssurePrincipal().getPrenom()) + " " + contractJeune.getAssurePrincipal().getNom().toUpperCase());
            }
            if (contractJeune.getListeColocataires() != null && !contractJeune.getListeColocataires().isEmpty()) {
                for ( int i = 0 ; i < contractJeune.getListeColocataires().size() ; i++) {
                    address.append("\n" + UiUtils.titleCaseNoHyphen(contractJeune.getListeColocataires().get(i).getPrenom())
                            + " " + contractJeune.getListeColocataires().get(i).getNom().toUpperCase());
                }
            }
            addBonusItem(moreInformationsBody, getString(R.string.contract_jeune_assure), address.toString(), "");

            // Fill capital mobilier
            if (logement != null) {
                // The furniture capital is turned into a string by concatenation, formatted by
                // UiUtils.formatDecimalString, and given a euro suffix. This row is added only
                // when a dwelling exists.
                addPriceItem(moreInformationsBody, getString(R.string.contract_jeune_mobilier), UiUtils.formatDecimalString(contractJeune.getLogement().getMontantCapitalMobilier() + "") + " €", "");
            }

            // Fill franchise
            if (contractJeune.getTypeFormule().equals("TOUS_RISQUES")) {
                addPriceItem(moreInformationsBody, getString(R.string.contract_jeune_franchise), contractJeune.getMontantFranchise(), getString(R.string.contract_jeune_tous_risques_tooltip));
            } else {
                addPriceItem(moreInformationsBody, getString(R.string.contract_jeune_franchise), contractJeune.getMontantFranchise(), getString(R.string.contract_jeune_logement_tooltip));
            }
        } else {

            //Fill name View
            nameView.setText(UiUtils.titleCaseNoHyphen(contractJeune.getAssurePrincipal().getPrenom()) + " " + contractJeune.getAssurePrincipal().getNom().toUpperCase());

            // Fill franchise
            addPriceItem(moreInformationsBody, getString(R.string.contract_jeune_franchise), contractJeune.getMontantFranchise(), getString(R.string.contract_jeune_perso_tooltip));
        }


        // The contribution block is shown only when both the payment mode and the payment split
        // are known. The annual premium is passed as its Double.toString text.
        if (getModePaiement2() != null && getFractionnement2() != null) {
            cotisationsBloc.setVisibility(View.VISIBLE);
            showCotisationsSante(Double.toString(contractJeune.getCotisationAnnuelleTTC()), getModePaiement2(), getFractionnement2());
        }

        mentionsLegalesView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a loader and requests the contract. Without a network it shows the network-unavailable
     * screen and never reaches onDataReady.
     */
    private void loadContract(String numeroContrat) {
        if (getMainActivity().isNetworkAvailable()) {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));

            getMainActivity().getContratWs().consulterEssentielContratJeune(
                    MaafApp.getClientNumber(),
                    numeroContrat,
                    new CallbackWrapper<>(new ApiCallback<EssentielContratJeune>() {
                        @Override
                        public void onFailure(RetrofitError _error) {
                            Log.e(getFragmentTag(), "Appel launchConsulterEssentielContratJeune error " + _error.getMessage());
                            // callbackErrorLock and remboursementsFlagC let only the first failure
                            // show a technical error. The error code is the HTTP status when a
                            // response exists, or "n/a" otherwise.
                            synchronized (callbackErrorLock) {
                                if (!remboursementsFlagC) {
                                    remboursementsFlagC = true;
                                    showTechnicalError("Contrat_consulterEssentielContratJeune" +
                                        " - ErrorCode: " + (_error.getResponse() != null ? _error.getResponse().getStatus() : "n/a") +
                                        " - ErrorDescription: " + _error.getMessage()
                                    );
                                }
                            }//synchronized
                        }//error

                        @Override
                        public void onSuccess(EssentielContratJeune _result, Response response) {
                            Log.d(getFragmentTag(), "Appel launchConsulterEssentielContratJeune");
                            // Under callbackLock, a successful call always sets
                            // remboursementsFlagJ, even when the result is null. onDataReady can
                            // therefore run with no contract, and then only updates the legal
                            // mentions and closes the loader.
                            synchronized (callbackLock) {
                                if (_result != null) {
                                    contratJeune = _result;
                                }
                                remboursementsFlagJ = true;
                                if (isDataReady()) {
                                    onDataReady();
                                }
                            }//synchronized
                        }//success
                    })
            );

        } else {getMainActivity().showNetworkUnavailable();}
    }
    //endregion

    //region Listeners
    private void requestContactForm() {
        if (getMainActivity().isNetworkAvailable()) {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth("NOUS_CONTACTER", MaafApp.getClientNumber(), false, new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>() {
                @Override
                public void onFailure(RetrofitError error) {
                    getMainActivity().dismissLoading();
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "Mail_obtenirInfosFormulaireContactAuth" + " - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : "n/a") + " - ErrorDescription: " + error.getMessage());
                }

                @Override
                public void onSuccess(InfosFormulaireContact _infos, Response response) {
                    if (_infos != null) {
                        // Opens the form in "RESILIATION" mode. The loader is still showing at
                        // this point and is closed here only on the no-theme path.
                        openContactForm("RESILIATION", _infos);
                    } else {
                        getMainActivity().dismissLoading();
                    }
                }
            }));
        } else {getMainActivity().showNetworkUnavailable();}
    }

    /**
     * Builds the mail-screen arguments: sender "HABITATION", the mode, the form data, the subject,
     * the chosen theme and a progress step of 0.
     */
    private void openContactForm(String _mode, InfosFormulaireContact _infos) {
        Bundle bundle = new Bundle();
        Fragment newFragment;

        bundle.putString("senderView", "HABITATION");
        bundle.putString("mode", _mode);
        bundle.putSerializable("infosForm", _infos);

        // The subject joins the contract branch and ordinal number with a space. For example,
        // branch "X" and number "12" give "X 12". When the branch is null the subject starts with
        // a space.
        if ((synthese != null) && (synthese.getIdentifiantContrat() != null)) {
            String mailSubject="";
            if ( synthese.getIdentifiantContrat().getBrancheContrat() != null) {
                mailSubject+=synthese.getIdentifiantContrat().getBrancheContrat();
            }
            if (synthese.getIdentifiantContrat().getNumeroOrdre() != null) {
                mailSubject+=" " +  synthese.getIdentifiantContrat().getNumeroOrdre();
            }
            bundle.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", mailSubject);
        }


        // Select the theme with code "038"
        int i = 0;
        // Searches linearly for the theme coded "038". When the loop ends, i equals the list size
        // if no theme matched.
        while (i < _infos.getListeThemes().size()) {
            if ("038".equals(_infos.getListeThemes().get(i).getCode())) {
                break;
            }
            i++;
        }
        // When no theme is coded "038", the loader is closed and no screen opens.
        if (i >= _infos.getListeThemes().size()) {
            getMainActivity().dismissLoading();
            return;
        }
        bundle.putSerializable("theme", _infos.getListeThemes().get(i));

        bundle.putSerializable("infosForm", _infos);

        bundle.putInt("progressBar", 0);

        // The mail screen replaces the container and is added to the back stack. Going back
        // returns here, and onCreateView then reuses the existing rootView.
        newFragment = SendMailSubjectMoreFragment.newInstance();
        newFragment.setArguments(bundle);
        getMainActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, newFragment)
                .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                .commit();
    }
    //endregion
}
