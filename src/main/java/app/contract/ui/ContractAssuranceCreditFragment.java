/*
 * Shows the essentials of a borrower insurance contract for the SyntheseContrat passed in the
 * fragment arguments. On first view creation it inflates the layout, binds the shared blocks from
 * ContractDetailBase and sends one web service request. The success callback stores the response,
 * sets remboursementsFlagV and calls onDataReady when isDataReady() allows, which fills the screen
 * through populateContract and then dismisses loading. A failure shows a technical error at most
 * once, guarded by remboursementsFlagC under callbackErrorLock. onCreate must run first, because
 * synthese is read there and used by both the request and the display.
 */
package app.contract.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAssEmprunteur.out.EmpruntAssure;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAssEmprunteur.out.EssentielContratAssEmprunteur;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.util.UiUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractAssuranceCreditFragment extends ContractDetailBase {

    /**
     * Stays null until a success callback delivers a non-null body; a later null body keeps the
     * previous value.
     */
    private EssentielContratAssEmprunteur contract;
    private TextView titleView;
    private TextView nameView;
    /**
     * Receives one inflated item view per insured loan.
     */
    private LinearLayout pretBlock;
    private ButtonMediumMaaf callButton;


    public static String getFragmentTag() {

        return "ContractAssuranceCreditFragment";
    }

    @Override
    public void onEmpty() {

        // do nothing
    }

    /**
     * Needs a non-empty loan list, since it reads element 0 further down; onDataReady checks this
     * before calling. The views are looked up here, not in onCreateView, so they belong to the
     * current rootView.
     */
    private void populateContract(final EssentielContratAssEmprunteur response) {

        pretBlock = (LinearLayout) rootView.findViewById(R.id.llContractAssCreditPretBloc);
        titleView = (TextView) rootView.findViewById(R.id.tvAssCreditTitle);
        nameView = (TextView) rootView.findViewById(R.id.tvContractAssCreditName);
        callButton = (ButtonMediumMaaf) rootView.findViewById(R.id.btCallContractAssCredit);

        // titles
        avantagesBloc.setVisibility(View.GONE);

        // Two or more loans pick the plural title and suffix strings, a single loan the singular
        // ones.
        if (response.getListeEmpruntsAssures().size() > 1) {

            titleView.setText(getString(R.string.contract_ass_credit_garantie_prets, synthese.getNomBanque()));
            nameView.setText(getString(R.string.contract_ass_credit_souscrite_name, synthese.getNomPrenomAssure().trim(), getString(R.string.contract_ass_credit_prets)));

        } else {

            titleView.setText(getString(R.string.contract_ass_credit_garantie_pret, synthese.getNomBanque()));
            nameView.setText(getString(R.string.contract_ass_credit_souscrite_name, synthese.getNomPrenomAssure().trim(), getString(R.string.contract_ass_credit_pret)));
        }

        // dates
        if (UiUtils.isNotBlank(synthese.getDateEffet())) {

            // Only one date row is added. If today is before the effective date, the start date is
            // shown; otherwise the contract end date is shown when present. A parse failure adds
            // neither row.
            try {
                DateFormat df = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
                Calendar dateDebutEffet = Calendar.getInstance();
                dateDebutEffet.setTime(df.parse(synthese.getDateEffet()));

                Calendar now = Calendar.getInstance();
                now.setTime(new Date());
                // Calendar.compareTo gives -1 when now is earlier than dateDebutEffet, meaning the
                // contract has not started yet.
                if (now.compareTo(dateDebutEffet) == -1) {
                    addBonusItem(moreInformationsBody, getString(R.string.contract_ass_credit_date_debut), synthese.getDateEffet(), "");

                } else if (UiUtils.isNotBlank(response.getDateFinEffetContrat())) {
                    addBonusItem(moreInformationsBody, getString(R.string.contract_ass_credit_date_fin), response.getDateFinEffetContrat(), "");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if (UiUtils.isNotBlank(response.getDateFinEffetContrat())) {
            addBonusItem(moreInformationsBody, getString(R.string.contract_ass_credit_date_fin), response.getDateFinEffetContrat(), "");
        }

        // pret list
        for (EmpruntAssure pret : response.getListeEmpruntsAssures()) {

            LayoutInflater inflater = (LayoutInflater) getMainActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the view is attached to pretBlock once its rows are
            // filled.
            View view = inflater.inflate(R.layout.contract_ass_credit_pret_item, null);

            LinearLayout block = (LinearLayout) view.findViewById(R.id.llContractAssCreditPret);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvContractAssCreditPretTitle);
            tvTitle.setText(getString(R.string.contract_ass_credit_nb_pret, pret.getNumeroDePret()));

            // amount
            if (UiUtils.isNotBlank(pret.getMontantEmprunte())) {
                // The decimal comma becomes a dot, so "1500,50" is passed as "1500.50"; quota and
                // insured capital get the same treatment.
                String amount = pret.getMontantEmprunte().replace(",", ".");
                addPriceItem(block, getString(R.string.contract_ass_credit_capital), amount, "");
            }

            // quota
            if (UiUtils.isNotBlank(pret.getQuotite())) {
                String quota = pret.getQuotite().replace(",", ".");
                addBonusItem(block, getString(R.string.contract_ass_credit_quotite), quota, "");
            }

            // capital assuré
            if (UiUtils.isNotBlank(pret.getCapitalAssure())) {
                String capAssure = pret.getCapitalAssure().replace(",", ".");
                addPriceItem(block, getString(R.string.contract_ass_credit_capital_ass), capAssure, "");
            }

            // date fin
            if (UiUtils.isNotBlank(pret.getDateFinDePret())) {
                addBonusItem(block, getString(R.string.contract_ass_credit_date_fin_pret), pret.getDateFinDePret(), "");
            }

            pretBlock.addView(view);
        }

        // Guarantees come only from the first loan, so with several loans the flags of the others
        // are not shown.
        EmpruntAssure data = response.getListeEmpruntsAssures().get(0);

        // avantages
        if (data.isGarantieDecesSouscrite()) {

            addBonusItem(avantagesList, getString(R.string.contract_ass_credit_garantie_deces), "", getString(R.string.contract_ass_credit_garantie_deces_info));
            avantagesBloc.setVisibility(View.VISIBLE);
        }

        if (data.isGarantiePTIASouscrite()) {
            addBonusItem(avantagesList, getString(R.string.contract_ass_credit_garantie_perte), "", getString(R.string.contract_ass_credit_garantie_perte_info));
            avantagesBloc.setVisibility(View.VISIBLE);
        }

        // The value column of this row carries the franchise day count through a format string.
        if (data.isGarantieATSouscrite()) {
            addBonusItem(
                    avantagesList,
                    getString(R.string.contract_ass_credit_garantie_arret),
                    getString(R.string.contract_ass_credit_garantie_arret_nb_jours, data.getFranchiseAT()),
                    getString(R.string.contract_ass_credit_garantie_arret_info));

            avantagesBloc.setVisibility(View.VISIBLE);
        }

        if (data.isGarantiePESouscrite()) {
            addBonusItem(avantagesList, getString(R.string.contract_ass_credit_garantie_perte_emploi), "", getString(R.string.contract_ass_credit_garantie_perte_emploi_info));
            avantagesBloc.setVisibility(View.VISIBLE);
        }

        // call button
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ArrayList<String> chapters = new ArrayList();
                chapters.add("espace_client");
                chapters.add("contrats");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appel_modif_contrat_assurance_emprunteur", "2", chapters);

                getMainActivity().dialPhone("0100000000");
            }
        });

        // The scroll container becomes visible only once population has finished, so it stays
        // hidden when there is no data.
        containerScroll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataReady() {

        // A null contract, a null loan list or an empty one skips population, but loading is
        // dismissed in every case.
        if (contract != null && contract.getListeEmpruntsAssures() != null && !contract.getListeEmpruntsAssures().isEmpty()) {
            populateContract(contract);
        }
        getMainActivity().dismissLoading();
    }

    /**
     * Without network, only the unavailability notice is shown and no request is sent. Otherwise
     * the request uses the client number and the synthese sequence number.
     */
    private void loadContract() {

        if (getMainActivity().isNetworkAvailable()) {

            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));

            this.getMainActivity().getContratWs().consulterEssentielContratAssEmprunteur(MaafApp.getClientNumber(), synthese.getNumSeqSynth(), new CallbackWrapper<>(new ApiCallback<EssentielContratAssEmprunteur>() {

                @Override
                public void onFailure(RetrofitError error) {

                    Log.e(getFragmentTag(), "Appel consulterEssentielContratAssEmprunteur error " + error.getMessage());

                    // The lock and flag make sure only the first failure shows an error; the flag
                    // is never reset here.
                    synchronized (callbackErrorLock) {
                        if (!remboursementsFlagC) {

                            remboursementsFlagC = true;
                            // network errors carry no HTTP response
                            Object status = error.getResponse() != null ? error.getResponse().getStatus() : null;
                            showTechnicalError("Contrat_consulterEssentielContratAssEmprunteur - ErrorCode: " + status + " - ErrorDescription: " + error.getMessage());
                        }
                    }
                }

                @Override
                public void onSuccess(final EssentielContratAssEmprunteur contractResponse, Response arg1) {

                    Log.d(getFragmentTag(), "Appel consulterEssentielContratAssEmprunteur");
                    // Even a null body sets remboursementsFlagV, so onDataReady still runs and
                    // dismisses loading without populating.
                    synchronized (callbackLock) {

                        if (null != contractResponse) {
                            contract = contractResponse;
                        }

                        remboursementsFlagV = true;

                        if (isDataReady()) {
                            onDataReady();
                        }
                    }
                }
            }));
        } else {
            getMainActivity().showNetworkUnavailable();
        }
    }

    /**
     * Arguments are not set here; the caller must attach a Bundle holding the contract key before
     * onCreate, which dereferences getArguments().
     */
    public static ContractAssuranceCreditFragment newInstance() {

        return new ContractAssuranceCreditFragment();
    }

    /**
     * Runs on every resume, so the page event is recorded each time the screen comes back.
     */
    @Override
    public void onResume() {

        super.onResume();

        ArrayList<String> chapters = new ArrayList();
        chapters.add("espace_client");
        chapters.add("contrats");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_ass_emprunteur", "2", chapters);

        this.getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        this.getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onCreate(Bundle inState) {

        super.onCreate(inState);

        // When the key is absent, synthese is left unset and only a warning is logged.
        if (getArguments().containsKey(ContractListFragment.getContractKey())) {
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        } else
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
    }


    /**
     * Only delegates to the base class.
     */
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built and the request sent only when there is no view yet. Otherwise the
        // existing rootView is returned unchanged.
        if (rootView == null) {

            // Update title
            this.updateTitle();

            // attachToRoot is false because the fragment's container attaches the returned view.
            rootView = inflater.inflate(R.layout.contract_fragment_ass_credit_detail, container, false);

            /* Bind UI */
            bindContainerScroll();
            // The shared blocks used by populateContract are bound before the request is sent, so
            // they exist when the response arrives.
            bindMoreInformations();
            bindAvantages();

            // Get Contract
            this.loadContract();

            // Set right after the request is sent, not when the response arrives.
            this.contractDataLoaded = true;
        }
        return rootView;
    }
}
