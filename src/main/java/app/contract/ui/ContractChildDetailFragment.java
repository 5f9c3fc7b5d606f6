/*
 * Shows the details of a child contract and lets the user start a termination request. onCreate
 * takes the contract summary (synthese) from the arguments, and it must run before the first
 * onCreateView, which builds the request from that summary's beneficiaries. That first
 * onCreateView also sets up the views and starts two calls: the contract essentials and
 * requestCallBack. The essentials success callback stores the body under callbackLock and calls
 * onDataReady when isDataReady returns true. onDataReady then binds the beneficiary rows, the
 * contributions and the renewal text, sets the legal mentions and hides the loader. The
 * termination button fetches contact-form data and opens the mail form on the theme with code
 * "038".
 */
package app.contract.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import api.ApiCallback;
import api.CallbackWrapper;
import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.application.MaafApp.HitType;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.in.IdentifiantContratsEnfant;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.out.Beneficiaire;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.out.EssentielContratEnfant;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import app.ixvelia.IxveLiaFragment;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Child-contract detail screen: loads the contract essentials, lists the insured children, opens
 * IxveLiaFragment and can start a termination request.
 */
public class ContractChildDetailFragment extends ContractDetailBase {
    /**
     * These five views are looked up again on every bindContract call, not in onCreateView, so
     * they are null until a contract has been bound.
     */
    private LinearLayout ixveLiaLayout;
    private TextView childTitleText;
    private LinearLayout childDetailLayout;
    private TextView nbChildText;
    private TextView renewalText;

    /**
     * Holds the last non-null body from the essentials call. It is written inside callbackLock in
     * the success callback and read by onDataReady and openNextScreen.
     */
    private EssentielContratEnfant essentielContrat;
    /**
     * These three views are set once, in the first onCreateView; onViewCreated relies on
     * attestationBottomDivider being set by then.
     */
    private TextView resiliationButton;
    private View resiliationTopDivider;
    private View attestationBottomDivider;
    /**
     * Used only to read the flag that shows or hides the termination button.
     */
    private com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;

    /**
     * Inflates one child row with no parent, fills its name, formula and period texts, and appends
     * it at the end of the given layout.
     */
    private void addChildRow(LinearLayout view, String enfantName, String contractName, String contractDate) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE, so this returns the
        // activity's LayoutInflater.
        View childView = ((LayoutInflater) this.getMainActivity().getSystemService("layout_inflater")).inflate(R.layout.contract_enfant_item, null);

        ((TextView) childView.findViewById(R.id.tv_enfantName)).setText(enfantName);
        ((TextView) childView.findViewById(R.id.tv_enfantFormule)).setText(contractName);
        ((TextView) childView.findViewById(R.id.tv_enfantDate)).setText(contractDate);
        view.addView(childView);
    }

    /**
     * The caller must set arguments on the new fragment, because onCreate reads getArguments()
     * directly.
     */
    public static ContractChildDetailFragment newInstance() {
        return new ContractChildDetailFragment();
    }

    /**
     * This value is used as the log tag throughout this class.
     */
    public static String getFragmentTag() {
        return "ContractScolaireFragment";
    }

    /**
     * Passes the loaded contract under IxveLiaFragment's bundle key and the synthese under
     * the shared key; essentielContrat is still null if no body has arrived.
     */
    private void openNextScreen() {
        Bundle args = new Bundle();
        args.putSerializable(IxveLiaFragment.getBundleKey(), this.essentielContrat);
        args.putSerializable(ContractListFragment.getContractKey(), super.synthese);
        // Navigation goes through the dashboard activity's executeAction, unlike
        // showResiliationForm, which runs its own fragment transaction.
        getDashboardActivity().executeAction(IxveLiaFragment.getFragmentTag(), args);
    }

    /**
     * Fills the screen from one contract. The count text and title switch between the singular and
     * plural strings, and one row is added for each beneficiary.
     */
    private void bindContract(EssentielContratEnfant contract) {
        this.nbChildText = (TextView) this.rootView.findViewById(R.id.tv_nbChild);
        this.childTitleText = (TextView) this.rootView.findViewById(R.id.tv_childTitle);
        this.childDetailLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_contractEnfantDetail);
        this.ixveLiaLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_contractIxveLiaEnfant);
        this.renewalText = (TextView) this.rootView.findViewById(R.id.tv_renouvellement_contrats);
        SimpleDateFormat sdf;
        // With a null or empty beneficiary list, no count, title or rows are set, and the layout
        // keeps its own defaults.
        if (contract.getBeneficiaires() != null && !contract.getBeneficiaires().isEmpty()) {
            // For example, 3 beneficiaries give "3 " followed by the plural "insured" string, and
            // 1 beneficiary gives "1 " followed by the singular form.
            if (contract.getBeneficiaires().size() > 1) {
                this.nbChildText.setText(contract.getBeneficiaires().size() + " " + getString(R.string.contract_enfant_assures));
                this.childTitleText.setText(getString(R.string.contract_enfant_assures_title));
            } else {
                this.nbChildText.setText(contract.getBeneficiaires().size() + " " + getString(R.string.contract_enfant_assure));
                this.childTitleText.setText(getString(R.string.contract_enfant_assure_title));
            }
            for (Beneficiaire b : contract.getBeneficiaires()) {
                // The date pattern comes from resources and is formatted with the French locale; a
                // new formatter is built for each beneficiary.
                sdf = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
                String dateDeb = sdf.format(b.getDebutPeriode());
                String dateFin = sdf.format(b.getFinPeriode());
                String addChild = getString(R.string.contract_enfant_assure_du) + dateDeb + getString(R.string.contract_enfant_assure_au) + dateFin;
                // Only the exact value "FEMININ" switches to the feminine prefix. A null getSexe()
                // throws a NullPointerException here.
                if (b.getSexe().equals("FEMININ")) {
                    addChild = getString(R.string.contract_enfant_assuree_du) + dateDeb + getString(R.string.contract_enfant_assure_au) + dateFin;
                }

                // The name is the first name passed through titleCaseNoHyphen, then a space, then
                // the last name in upper case.
                addChildRow(this.childDetailLayout, UiUtils.titleCaseNoHyphen(b.getPrenom()) + " " + b.getNom().toUpperCase(), getString(R.string.contract_enfant_formule) + b.getFormule(), addChild);
            }
        }
        // The contribution block is shown only when both the payment mode and the split from the
        // base class are non-null. The amount is sent as Double.toString, so 12.5 becomes "12.5".
        if (!(getModePaiement2() == null || getFractionnement2() == null)) {
            this.cotisationsBloc.setVisibility(View.VISIBLE);
            showCotisationsSante(Double.toString(contract.getMontant()), getModePaiement2(), getFractionnement2());
        }
        // A new listener replaces the old one on each bind, so a click always opens the next
        // screen with the current essentielContrat.
        this.ixveLiaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNextScreen();
            }
        });
        // A null or empty renewal sentence hides the text view, and any other value is shown as it
        // is.
        if (contract.getPhraseRenouvellement() == null || contract.getPhraseRenouvellement().isEmpty()) {
            this.renewalText.setVisibility(View.GONE);
        } else {
            this.renewalText.setText(contract.getPhraseRenouvellement());
            this.renewalText.setVisibility(View.VISIBLE);
        }
        // The scroll container is made visible only after every part of the contract has been
        // filled.
        this.containerScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Without a network, only the network-unavailable message is shown and no request is sent.
     * Otherwise the loader stays up until onDataReady dismisses it or a failure shows the error.
     */
    private void loadEssentielContrat(IdentifiantContratsEnfant identifiant) {
        if (getMainActivity().isNetworkAvailable()) {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getContratWs().consulterEssentielContratEnfant(identifiant, new CallbackWrapper<>(new ApiCallback<EssentielContratEnfant>() {
                @Override
                public void onSuccess(EssentielContratEnfant essentielContratEnfant, Response response) {
                    Log.d(ContractChildDetailFragment.getFragmentTag(), "Appel launchConsulterEssentielContratEnfant");
                    // Holding callbackLock makes setting remboursementsFlagF and testing isDataReady
                    // one step.
                    synchronized (ContractChildDetailFragment.this.callbackLock) {
                        // A null body keeps the previous contract, but the flag is still set, so
                        // onDataReady can run and skip binding.
                        if (essentielContratEnfant != null) {
                            ContractChildDetailFragment.this.essentielContrat = essentielContratEnfant;
                        }
                        ContractChildDetailFragment.this.remboursementsFlagF = true;
                        if (ContractChildDetailFragment.this.isDataReady()) {
                            ContractChildDetailFragment.this.onDataReady();
                        }
                    }
                }

                @Override
                public void onFailure(RetrofitError retrofitError) {
                    // When the error has no HTTP response, the ErrorCode part is left empty; a 500
                    // response gives "ErrorCode: 500".
                    Log.e(ContractChildDetailFragment.getFragmentTag(), "Appel launchConsulterEssentielContratEnfant error " + retrofitError.getMessage());
                    synchronized (ContractChildDetailFragment.this.callbackErrorLock) {
                        // remboursementsFlagC limits the technical error to the first failure that sees the
                        // flag unset.
                        if (!ContractChildDetailFragment.this.remboursementsFlagC) {
                            ContractChildDetailFragment.this.remboursementsFlagC = true;
                            ContractChildDetailFragment.this.showTechnicalError("Contrat_consulterEssentielContratEnfant - ErrorCode: " + (retrofitError.getResponse() != null ? String.valueOf(retrofitError.getResponse().getStatus()) : "") + " - ErrorDescription: " + retrofitError.getMessage());
                        }
                    }
                }
            }));
            // Returning here keeps the network-unavailable message from showing after a request
            // has been sent.
            return;
        }
        getMainActivity().showNetworkUnavailable();
    }

    /**
     * Loads the contact-form data for the client under "NOUS_CONTACTER". A non-null result opens
     * the termination form; a null result or a failure only hides the loader, and a failure also
     * shows a popup.
     */
    private void requestResiliation() {
        if (getMainActivity().isNetworkAvailable()) {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth("NOUS_CONTACTER", MaafApp.getClientNumber(), false, new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>() {
                @Override
                public void onSuccess(InfosFormulaireContact infos, Response arg1) {
                    // On this path the loader is not dismissed here; showResiliationForm hides it
                    // only when no "038" theme is found.
                    if (infos != null) {
                        ContractChildDetailFragment.this.showResiliationForm("RESILIATION", infos);
                    } else {
                        ContractChildDetailFragment.this.getMainActivity().dismissLoading();
                    }
                }

                @Override
                public void onFailure(RetrofitError error) {
                    ContractChildDetailFragment.this.getMainActivity().dismissLoading();
                    ContractChildDetailFragment.this.getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, ContractChildDetailFragment.this.getString(R.string.error_technical_other), "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "") + " - ErrorDescription: " + error.getMessage());
                }
            }));
            return;
        }
        getMainActivity().showNetworkUnavailable();
    }

    /**
     * Builds the arguments for the mail form. The style parameter is put under "mode" first and is
     * then reused to hold the contract branch and order number.
     */
    private void showResiliationForm(String style, InfosFormulaireContact infos) {
        Bundle bundle = new Bundle();
        bundle.putString("senderView", "HABITATION");
        bundle.putString("mode", style);
        bundle.putSerializable("infosForm", infos);
        // The "AUTRES_CONTART_BRANCHE_NUMERO" entry is added only when both the synthese and its
        // contract identifier exist.
        if (!(synthese == null || synthese.getIdentifiantContrat() == null)) {
            if (synthese.getIdentifiantContrat().getBrancheContrat() != null) {
                style = synthese.getIdentifiantContrat().getBrancheContrat();
            } else {
                // With no branch, the value starts empty, so an order number of 7 gives " 7", and
                // branch "B" with order number 7 gives "B 7".
                style = "";
            }
            if (synthese.getIdentifiantContrat().getNumeroOrdre() != null) {
                style = style + " " + synthese.getIdentifiantContrat().getNumeroOrdre();
            }
            bundle.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", style);
        }
        // Position of the theme with code "038"
        int i;
        // Without a theme of code "038" the form does not open and the loader is hidden.
        for (i = 0; i < infos.getListeThemes().size() && !"038".equals(infos.getListeThemes().get(i).getCode()); i++) {
        }
        if (i >= infos.getListeThemes().size()) {
            getMainActivity().dismissLoading();
            return;
        }
        // The matching theme is stored as the "theme" argument; the cast requires the theme object
        // to be Serializable.
        bundle.putSerializable("theme", (Serializable) infos.getListeThemes().get(i));
        bundle.putSerializable("infosForm", infos);
        bundle.putInt("progressBar", 0);
        Fragment fragment = SendMailSubjectMoreFragment.newInstance();
        fragment.setArguments(bundle);
        // The form replaces the container and is pushed on the back stack under its tag, so
        // pressing Back returns to this screen.
        getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(SendMailSubjectMoreFragment.getFragmentTag()).commit();
    }

    /**
     * The page-view event is sent only when a synthese is present. The toolbar is shown again
     * every time, with a back icon and the contract title.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (synthese != null) {
            ArrayList<String> tabCategory = new ArrayList();
            tabCategory.add("espace_client");
            tabCategory.add("contrats");
            MaafApp.trackEventList(HitType.PAGE, "contrats::detail_contrat_enfant", "2", tabCategory);
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView certificateButton = (TextView) rootView.findViewById(R.id.bt_contractAttestation);
        // The divider under the attestation button is hidden when the button is missing or not
        // visible. attestationBottomDivider must already have been set in onCreateView.
        if (certificateButton == null || certificateButton.getVisibility() != View.VISIBLE) {
            attestationBottomDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the contract if one has arrived, sets the legal mentions and always hides the loader,
     * whether or not anything was bound.
     */
    @Override
    public void onDataReady() {
        if (this.essentielContrat != null) {
            bindContract(this.essentielContrat);
        }
        // Legal mentions show unless a callback result exists with return code "0".
        if (this.initCallback != null) {
            // For example, a return code of "1" shows the mentions and "0" hides them. A null
            // return code would throw a NullPointerException here.
            if (!this.initCallback.getCodeRetour().equals("0")) {
                this.mentionsLegalesView.setVisibility(View.VISIBLE);
            } else {
                this.mentionsLegalesView.setVisibility(View.GONE);
            }
        } else {
            this.mentionsLegalesView.setVisibility(View.VISIBLE);
        }
        getMainActivity().dismissLoading();
    }

    /**
     * Empty data needs no handling on this screen.
     */
    @Override
    public void onEmpty() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The synthese is read only when the key is present; otherwise the code just logs and
        // leaves synthese unchanged.
        if (getArguments().containsKey(ContractListFragment.getContractKey())) {
            // The cast needs the stored value to be a SyntheseContrat; anything else throws a
            // ClassCastException.
            super.synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
            return;
        }
        Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views, listeners and requests are set up only when there is no rootView; every other
        // call just returns the existing rootView.
        if (this.rootView == null) {
            // The title is updated before the layout is inflated, and the remote config instance
            // is fetched before the termination flag is read.
            this.remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
            updateTitle();
            this.rootView = inflater.inflate(R.layout.contract_fragment_enfant_detail, container, false);
            this.containerScroll = (ScrollView) this.rootView.findViewById(R.id.sv_containerContract);
            this.resiliationButton = (TextView) this.rootView.findViewById(R.id.bt_resiliation_contrat);
            this.resiliationTopDivider = this.rootView.findViewById(R.id.bt_resil_top_divider);
            this.attestationBottomDivider = this.rootView.findViewById(R.id.bt_contractAttestation_bottom_divider);
            // The button and its top divider follow the same remote flag. With no value for the
            // key, getBoolean returns false and both stay hidden.
            if (this.remoteConfig.getBoolean("is_resiliation_support_enabled")) {
                this.resiliationButton.setVisibility(View.VISIBLE);
                this.resiliationTopDivider.setVisibility(View.VISIBLE);
            } else {
                this.resiliationButton.setVisibility(View.GONE);
                this.resiliationTopDivider.setVisibility(View.GONE);
            }
            this.resiliationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> tabCategory = new ArrayList();
                    tabCategory.add("espace_client");
                    tabCategory.add("contrats");
                    MaafApp.trackEventList(HitType.CLICK, "contrats::envoyer_mail_demande_resiliationEnfants", "2", tabCategory);
                    ContractChildDetailFragment.this.requestResiliation();
                }
            });
            bindCotisationViews();
            bindAttestationView();
            bindCertificateButton();
            // The request carries the client number and one entry per summary beneficiary: the
            // order number of that beneficiary's own contract, its situation number and the year
            // of its effect date.
            IdentifiantContratsEnfant identifiant = new IdentifiantContratsEnfant();
            identifiant.setNumeroClient(MaafApp.getClientNumber());
            List<com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.in.Beneficiaire> beneficiairesIn = new ArrayList();
            // With no synthese, or with no beneficiaries, an empty list is sent.
            if (!(this.synthese == null || this.synthese.getBeneficiaires() == null || this.synthese.getBeneficiaires().isEmpty())) {
                for (com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.Beneficiaire b : this.synthese.getBeneficiaires()) {
                    com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.in.Beneficiaire bIn = new com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratEnfant.in.Beneficiaire();
                    bIn.setNumeroOrdre(b.getIdentifiantContrat().getNumeroOrdre());
                    bIn.setNumeroSituation(b.getNumeroSituation());
                    Calendar ex = Calendar.getInstance();
                    ex.setTime(b.getDateEffet());
                    // Field 1 is Calendar.YEAR, so an effect date in year N gives an exercice of
                    // N. A null effect date throws a NullPointerException in setTime.
                    bIn.setExercice(ex.get(1));
                    beneficiairesIn.add(bIn);
                }
            }
            identifiant.setBeneficiaires(beneficiairesIn);

            // The two calls run independently; onDataReady is reached through isDataReady, which
            // the essentials callback checks after setting its flag.
            loadEssentielContrat(identifiant);
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        return this.rootView;
    }

    /**
     * Adds nothing beyond the parent's behavior.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
