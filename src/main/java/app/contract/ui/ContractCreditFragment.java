/*
 * A credit contract detail screen that reads a SyntheseContrat from its arguments, inflates its
 * layout once, marks the contract data as loaded, and requests the credit essentials for the
 * synthese sequence number. A successful response is stored in credit and sets remboursementsFlagE
 * under callbackLock. When isDataReady then holds, onDataReady builds the information rows, the
 * borrower rows with insurance labels, three tooltip-only rows, and two call buttons. Failures and
 * empty bodies raise one technical error through remboursementsFlagC, guarded by
 * callbackErrorLock. The locks and flags are shared with ContractDetailBase, so any other callback
 * feeding isDataReady must use the same locks.
 */
package app.contract.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratCredit.out.EssentielContratCredit;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.util.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractCreditFragment extends ContractDetailBase {

    /**
     * Assigned only from a non-null response body inside callbackLock, before onDataReady reads
     * it.
     */
    private EssentielContratCredit credit;

    private TextView headerText;
    private LinearLayout borrowersLayout;
    private TextView mentionsText;
    private ButtonMediumMaaf callFrFinanceButton;
    private ButtonMediumMaaf callRdvButton;

    /**
     * Maps insurance nature codes to label resources. A code missing from the map looks up to
     * null, so its label stays an empty string.
     */
    private HashMap<String, Integer> natureLabels = new HashMap<String, Integer>() {{
        put("NON_SOUSCRIT", R.string.contract_credit_non_souscrit);
        put("DECES_PTIA", R.string.contract_credit_deces_ptia);
        put("DECES_SENIOR", R.string.contract_credit_deces_senior);
        put("DECES_AERAS", R.string.contract_credit_deces_aeras);
        put("DIM_CHO", R.string.contract_credit_deces_dim_cho);
    }};

    public static String getFragmentTag() {
        return "ContractCreditFragment";
    }

    /**
     * Every data row is optional: a blank or null value skips its row, so the rows present vary by
     * synthese.
     */
    private void fillCreditDetails(EssentielContratCredit credit) {

        // Views are looked up on every fill and need rootView to be inflated.
        headerText = (TextView) rootView.findViewById(R.id.tv_creditHeader1);
        borrowersLayout = (LinearLayout) rootView.findViewById(R.id.ll_contractCreditEmprunteur);
        callFrFinanceButton = (ButtonMediumMaaf) rootView.findViewById(R.id.bt_callFrFinance);
        mentionsText = (TextView) rootView.findViewById(R.id.tv_contractFrFinanceMentions);
        callRdvButton = (ButtonMediumMaaf) rootView.findViewById(R.id.bt_callCreditRDV);

        // With a blank credit name, the header keeps whatever text the layout gives it.
        if (UiUtils.isNotBlank(synthese.getNomCredit())) {
            headerText.setText(synthese.getNomCredit());
        }

        if (UiUtils.isNotBlank(credit.getNumeroContrat()))
            addBonusItem(moreInformationsBody, getString(R.string.contract_credit_contrat), credit.getNumeroContrat(), "");

        // The amount row needs both values. The TAEG goes into the row title through the format
        // resource, and the borrowed amount is the price.
        if (UiUtils.isNotBlank(credit.getTaeg()) && UiUtils.isNotBlank(credit.getMontantEmprunte()))
            addPriceItem(moreInformationsBody, getString(R.string.contract_credit_montant, credit.getTaeg()), credit.getMontantEmprunte(), "");

        // The loan duration is shown in lower case.
        if (UiUtils.isNotBlank(credit.getDureePret()))
            addBonusItem(moreInformationsBody, getString(R.string.contract_credit_duree), credit.getDureePret().toLowerCase(), "");

        if (UiUtils.isNotBlank(credit.getMontantEcheance()))
            addPriceItem(moreInformationsBody, getString(R.string.contract_credit_montant_echeance), credit.getMontantEcheance(), "");

        if (credit.getDateFinPret() != null) {
            // The end date uses the format pattern from the string resource with the French
            // locale, and only when the date is non-null.
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
            addBonusItem(moreInformationsBody, getString(R.string.contract_credit_date_fin), sdf.format(credit.getDateFinPret()), "");
        }

        if (UiUtils.isNotBlank(credit.getCapitalRestant()))
            addPriceItem(moreInformationsBody, getString(R.string.contract_credit_capital), credit.getCapitalRestant(), "");

        if (UiUtils.isNotBlank(credit.getMentionsTelephone()))
            mentionsText.setText(credit.getMentionsTelephone());

        // The label needs a non-blank code that exists in natureLabels. "DECES_AERAS" gives its
        // resource text, while an unknown code gives "". The borrower row is then added with that
        // label only if the name is non-blank.
        String nature = "";
        if (UiUtils.isNotBlank(credit.getNatureAssurance()) && natureLabels.get(credit.getNatureAssurance()) != null)
            nature = getString(natureLabels.get(credit.getNatureAssurance()));
        if (UiUtils.isNotBlank(credit.getNomPrenomEmprunteur()))
            addBonusItem(borrowersLayout, credit.getNomPrenomEmprunteur(), nature, "");

        // The co-borrower label is computed in every case. The row itself needs isIndCoEmprunteur
        // to be true and a non-blank name.
        String natureCoEmp = "";
        if (UiUtils.isNotBlank(credit.getNatureAssuranceCoEmprunteur()) && natureLabels.get(credit.getNatureAssuranceCoEmprunteur()) != null)
            natureCoEmp = getString(natureLabels.get(credit.getNatureAssuranceCoEmprunteur()));
        if (credit.isIndCoEmprunteur() && UiUtils.isNotBlank(credit.getNomPrenomCoEmprunteur()))
            addBonusItem(borrowersLayout, credit.getNomPrenomCoEmprunteur(), natureCoEmp, "");

        // These three rows have empty bodies and carry only their tooltip texts.
        addBonusItem(avantagesList, getString(R.string.contract_credit_date_prev_title), "", getString(R.string.contract_credit_date_prev_tooltip));

        addBonusItem(avantagesList, getString(R.string.contract_credit_remb_title), "", getString(R.string.contract_credit_remb_tooltip));

        addBonusItem(avantagesList, getString(R.string.contract_credit_mensualite_title), "", getString(R.string.contract_credit_mensualite_tooltip));

        // The listener is attached only when a synthese number exists, since the dialog text
        // quotes it. Otherwise this code gives the button no click action.
        if (UiUtils.isNotBlank(credit.getNumeroContrat()))
            callFrFinanceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("espace_client");
                    list.add("contrats");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appel_franfinance", "2", list);

                    // The dialog message quotes the contract number. The same credit phone number
                    // is passed to the dialog and dialled on the positive click. The neutral and
                    // negative clicks do nothing.
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(getString(R.string.contract_credit_frfinance_info, credit.getNumeroContrat()),
                            getString(R.string.contract_credit_agence_call),
                            getString(R.string.popup_cancel_btn), null, credit.getTelOrganismeCredit());
                    dialog.show(getMainActivity().getSupportFragmentManager(), "");
                    dialog.setListener(new DialogListener() {
                        @Override
                        public void onNeutralClick() {

                        }

                        @Override
                        public void onPositiveClick() {
                            getMainActivity().dialPhone(credit.getTelOrganismeCredit());
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                }
            });

        // Each click tracks the event and then dials the fixed number "3015".
        callRdvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add("espace_client");
                list.add("contrats");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::appel_rdvagence_credit", "2", list);
                getMainActivity().dialPhone("3015");
            }
        });

        // The scroll container is shown only after all rows and listeners are set.
        containerScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the credit essentials. Errors go through remboursementsFlagC under callbackErrorLock, so
     * only the first failing callback shows a technical error.
     */
    private void requestCreditContract() {
        // Without network, only the network message is shown, no request is made, and no flag is
        // set. The request needs a non-null synthese for its sequence number.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getContratWs()
                    .consulterEssentielContratCredit(MaafApp.getClientNumber(), synthese.getNumeroSequence(),
                    new CallbackWrapper<EssentielContratCredit>(new ApiCallback<EssentielContratCredit>() {

                        @Override
                        public void onFailure(RetrofitError error) {
                            // The error is logged on every failure, but the technical popup is
                            // guarded by the flag check below.
                            Log.e(getFragmentTag(), "Appel consulterEssentielContratCredit error " + error.getMessage());
                            synchronized (callbackErrorLock) {
                                if (!remboursementsFlagC) {
                                    remboursementsFlagC = true;
                                    showTechnicalError("Contrat_consulterEssentielContratCredit - ErrorCode: "
                                            + (error.getResponse() != null ? String.valueOf(error.getResponse().getStatus()) : "none")
                                            + " - ErrorDescription: "
                                            + error.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onSuccess(final EssentielContratCredit essentielContratCredit, Response response) {
                            Log.d(getFragmentTag(), "Appel consulterEssentielContratCredit");
                            // The flag update and readiness check run under callbackLock, shared
                            // with the other callbacks that feed isDataReady. A null body is
                            // reported as a technical error and never marks the essentials as loaded.
                            if (essentielContratCredit == null) {
                                // This uses the same error lock and flag as onFailure, so an empty
                                // body and a failure together still produce a single popup. The
                                // return leaves remboursementsFlagE false.
                                synchronized (callbackErrorLock) {
                                    if (!remboursementsFlagC) {
                                        remboursementsFlagC = true;
                                        showTechnicalError("Contrat_consulterEssentielContratCredit - ErrorCode: "
                                                + (response != null ? String.valueOf(response.getStatus()) : "none")
                                                + " - ErrorDescription: empty body");
                                    }
                                }
                                return;
                            }
                            synchronized (callbackLock) {
                                if (essentielContratCredit != null) {
                                    credit = essentielContratCredit;
                                }
                                // The flag is set and the readiness check runs under callbackLock.
                                // A concurrent callback therefore cannot see the flag half set,
                                // and onDataReady cannot be triggered twice from inside the lock.
                                remboursementsFlagE = true;
                                if (isDataReady()) {
                                    onDataReady();
                                }
                            }
                        }
                    }));
        }
    }

    public static ContractCreditFragment newInstance() {
        ContractCreditFragment fragment = new ContractCreditFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page hit is sent only when a synthese was read from the arguments.
        if (synthese != null) {
            ArrayList<String> list = new ArrayList<>();
            list.add("espace_client");
            list.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_credit_franfinance", "2", list);
        }

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onDataReady() {
        // credit is non-null here when reached from the success callback, because it is assigned
        // before remboursementsFlagE is set.
        fillCreditDetails(credit);
        getMainActivity().dismissLoading();
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the synthese key, synthese stays null and only a warning is logged.
        if (getArguments().containsKey(ContractListFragment.getContractKey())) {
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built only once. The synthese comes from the arguments, so its loaded flag is set
        // directly while only the credit essentials are requested.
        if (rootView == null) {
            updateTitle();
            rootView = inflater.inflate(R.layout.contract_fragment_credit_detail, container, false);
            bindContainerScroll();
            bindMoreInformations();
            bindAvantages();
            // The request is started before contractDataLoaded is set, and both happen only on the
            // first build.
            requestCreditContract();
            contractDataLoaded = true;

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the base class. rootView is kept, so a later onCreateView returns it
        // without sending the request again.
        super.onDestroyView();
    }
}
