/*
 * Shows the details of one accident insurance contract and lets the user start a cancellation
 * request by mail. onCreate reads the contract summary, an extra-info flag and a subtitle from the
 * arguments. onCreateView builds the view once, wires the cancellation button and starts two
 * loads: the contract essentials and requestCallBack. When the contract load succeeds, the result
 * is stored and onDataReady runs if isDataReady allows it, which fills the screen and dismisses
 * the loading indicator. A click on the cancellation button fetches the contact form, then opens a
 * mail fragment on the theme whose code is "038".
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

import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;
import api.ApiCallback;
import api.CallbackWrapper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAccident.out.EssentielContratAccident;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractAccidentFragment extends ContractDetailBase {

    /**
     * Obtained in onCreateView and read in onViewCreated, which Android calls after onCreateView,
     * so it is set by then.
     */
    private FirebaseRemoteConfig remoteConfig;
    private TextView resiliationButton;
    private TextView headerText;
    /**
     * Stays null until a successful load returns a non-null body; onDataReady binds only when it
     * is set.
     */
    private EssentielContratAccident accident;
    private View resiliationDivider;

    /**
     * Taken from the pack-name argument; stays null when that key is absent, which leaves the
     * toolbar subtitle empty but still visible.
     */
    private String accidentSubtitle;
    /**
     * False unless the arguments carry the pack key with true; gates the customer identity line in
     * the header.
     */
    private boolean showExtraInfo;

    /**
     * Also used as the log tag for the contract load.
     */
    public static String getFragmentTag() {
        return "ContractAccidentFragment";
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page hit is sent only when a contract summary was passed in the arguments.
        if (synthese != null) {
            ArrayList<String> categories = new ArrayList<>();
            categories.add("espace_client");
            categories.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_accident", "2", categories);
        }

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // Shows the back icon beside the contract title.
        getMainActivity().setupToolbarNavigation(
            contractTitle,
            R.drawable.ic_navbar_back_selector, 1
        );

        TextView subTitle = getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        subTitle.setText(accidentSubtitle);
        subTitle.setVisibility(View.VISIBLE);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs each time a view is attached, including when onCreateView hands back the kept
        // rootView, so the button visibilities are recomputed on every return.
        super.onViewCreated(view, savedInstanceState);
        TextView button = rootView.findViewById(R.id.bt_contractAttestation);
        LinearLayout bloc = rootView.findViewById(R.id.ll_bloc_buttons_contract_accident_detail);

        boolean isResilActive = remoteConfig.getBoolean("is_resiliation_support_enabled");

        // The divider is shown only when both the cancellation button and the attestation button
        // are visible, so it separates two visible buttons and never stands alone.
        if (isResilActive) {
            resiliationButton.setVisibility(View.VISIBLE);
            if (button.getVisibility() == View.VISIBLE) {
                resiliationDivider.setVisibility(View.VISIBLE);
            } else {
                resiliationDivider.setVisibility(View.GONE);
            }
        } else {
            resiliationButton.setVisibility(View.GONE);
            resiliationDivider.setVisibility(View.GONE);
        }


        // When neither button is visible the whole button block is hidden; for example, with the
        // remote flag off and the attestation button gone, the block becomes GONE.
        if (resiliationButton.getVisibility() != View.VISIBLE && button.getVisibility() != View.VISIBLE) {
            bloc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReady() {
        // A successful load with a null body leaves accident null, so the screen is not bound but
        // loading is still dismissed below.
        if (accident != null) {
            bindAccident(accident);
        }

        // Mentions légales affichées selon le code retour de l'initialisation du rappel
        if (initCallback != null){
            // The legal mentions are hidden only when the callback initialisation exists and its
            // return code is exactly "0"; any other code, or no initialisation at all, shows them.
            if (!initCallback.getCodeRetour().equals("0")) {
                mentionsLegalesView.setVisibility(View.VISIBLE);
            } else {
                mentionsLegalesView.setVisibility(View.GONE);
            }
        }
        else{
            mentionsLegalesView.setVisibility(View.VISIBLE);
        }

        getMainActivity().dismissLoading();
    }

    /**
     * Nothing is done for the empty case.
     */
    @Override
    public void onEmpty() {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced without a check, so the fragment must be given arguments
        // before it is created; each key is optional here and a missing key leaves the field at
        // its default.
        if (getArguments().containsKey(ContractListFragment.getContractKey())) {
            // loadAccident dereferences synthese without a check, so in practice the contract key
            // must be present.
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        }
        if (getArguments().containsKey(getContractPackHommeKey())) {
            showExtraInfo = getArguments().getBoolean(getContractPackHommeKey());
        }
        if (getArguments().containsKey(ContractPackFragment.getPackNameKey())) {
            accidentSubtitle = getArguments().getString(ContractPackFragment.getPackNameKey());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The view is built and the loads started only when no view exists yet; when the fragment
        // comes back with rootView still set, the same view is returned and neither the requests
        // nor the click listener are repeated.
        if (rootView == null) {
            // Set before the view is inflated because onViewCreated reads it right after this
            // method returns.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            updateTitle();
            rootView = inflater.inflate(R.layout.contract_fragment_accident_detail, container, false);
            headerText = rootView.findViewById(R.id.tvAccidentHeader1);
            resiliationButton = rootView.findViewById(R.id.bt_resiliation_contrat);

            resiliationDivider = rootView.findViewById(R.id.bt_resil_top_divider);

            resiliationButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ArrayList<String> categories = new ArrayList<>();
                    categories.add("espace_client");
                    categories.add("contrats");

                    // The click is tracked before the request so it is counted even when the
                    // network is unavailable.
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationAssurance_accident", "2", categories);

                    //Appel WS formulaire de contact et ouverture SendMail si OK
                    loadContactForm();
                }
            });

            bindContainerScroll();
            bindMoreInformations();
            bindAvantages();
            bindCotisationViews();
            bindAttestationView();
            bindCertificateButton();

            loadAccident();

            // The member's address must be non-null here, since its postal code is read directly.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());

        }

        return rootView;
    }

    /**
     * Offline, only the network popup is shown and no loading indicator is started. Online, the
     * loading indicator stays up until either the error popup, a null body, a missing theme, or
     * the new fragment replaces this one.
     */
    private void loadContactForm() {

        if (getMainActivity().isNetworkAvailable()) {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));

            getMainActivity()
                    .getMailWs()
                    .obtenirInfosFormulaireContactAuth("NOUS_CONTACTER", MaafApp.getClientNumber(), false, new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>() {
                        @Override
                        public void onFailure(RetrofitError retrofitError) {
                            getMainActivity().dismissLoading();
                            getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                                    getString(R.string.error_technical_other),
                                    "Mail_obtenirInfosFormulaireContactAuth - ErrorCode: " + (retrofitError.getResponse() != null ? retrofitError.getResponse().getStatus() : -1) + " - ErrorDescription: " + retrofitError.getMessage()
                            );

                        }

                        @Override
                        public void onSuccess(InfosFormulaireContact infosFormulaireContact, Response response) {

                            // A null form just ends loading without opening anything.
                            if (infosFormulaireContact != null) {
                                showContactFragment("RESILIATION", infosFormulaireContact);
                            } else {
                                getMainActivity().dismissLoading();
                            }
                        }
                    }));
        } else {

            getMainActivity().showNetworkUnavailable();
        }
    }

    private void showContactFragment(String acces, InfosFormulaireContact infosFormulaireContact) {

        Bundle args = new Bundle();
        // Built from branch then order number separated by a space; branch "AB" and number "12"
        // give "AB 12", and a missing branch with number "12" gives " 12" with a leading space.
        String contratBranche = "";
        args.putString("senderView", "SANTE");
        args.putString("mode", acces);
        args.putSerializable("infosForm", infosFormulaireContact);
        // The branch and number entry is added only when the summary and its contract identifier
        // exist.
        if (synthese != null && synthese.getIdentifiantContrat() != null) {
            if (synthese.getIdentifiantContrat().getBrancheContrat() != null) {
                contratBranche = synthese.getIdentifiantContrat().getBrancheContrat();
            }

            if (synthese.getIdentifiantContrat().getNumeroOrdre() != null) {
                contratBranche = contratBranche + " " + synthese.getIdentifiantContrat().getNumeroOrdre();
            }
            args.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", contratBranche);
        }

        int selectedPosition = 0;

        // Linear search for the first theme coded "038"; with themes coded "001", "038" the index
        // stops at 1.
        while (selectedPosition < infosFormulaireContact.getListeThemes().size() && !"038".equals(infosFormulaireContact.getListeThemes().get(selectedPosition).getCode())) {
            selectedPosition++;
        }

        // When no theme matches, loading is dismissed and no navigation happens.
        if (selectedPosition >= infosFormulaireContact.getListeThemes().size()) {
            getMainActivity().dismissLoading();
            return;
        }
        args.putSerializable("theme", infosFormulaireContact.getListeThemes().get(selectedPosition));
        args.putSerializable("infosForm", infosFormulaireContact);
        args.putInt("progressBar", 0);

        final Fragment fragment = SendMailSubjectMoreFragment.newInstance();
        fragment.setArguments(args);

        // The mail fragment replaces this one and is added to the back stack, so Back returns here
        // and onCreateView hands back the kept rootView without reloading.
        getMainActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                .commit();
    }

    /**
     * No arguments are set here; the caller must call setArguments before the fragment is added,
     * because onCreate reads them.
     */
    public static ContractAccidentFragment newInstance() {
        return new ContractAccidentFragment();
    }

    private void loadAccident() {
        // Offline, the network popup is shown and no request is sent, so onDataReady is not
        // reached from this path.
        if (getMainActivity().isNetworkAvailable()) {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getContratWs().consulterEssentielContratAccident(
                    MaafApp.getClientNumber(),
                    synthese.getIdentifiantContrat().getNumeroOrdre(),
                    new CallbackWrapper<>(new ApiCallback<EssentielContratAccident>() {

                        @Override
                        public void onFailure(final RetrofitError error) {
                            Log.e(ContractAccidentFragment.getFragmentTag(), "Appel consulterEssentielContratAccident error " + error.getMessage());
                            synchronized (callbackErrorLock) {
                                // The flag is checked and set under callbackErrorLock, so while it
                                // stays set a second failure does not show the technical error
                                // again.
                                if (!remboursementsFlagC) {
                                    remboursementsFlagC = true;
                                    showTechnicalError("Contrat_consulterEssentielContratAccident - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : -1) + " - ErrorDescription: " + error.getMessage());
                                }
                            }
                        }

                        @Override
                        public void onSuccess(final EssentielContratAccident essentielContratAccident, final Response response) {
                            Log.d(ContractAccidentFragment.getFragmentTag(), "Appel consulterEssentielContratAccident");
                            synchronized (callbackLock) {
                                if (essentielContratAccident != null) {
                                    accident = essentielContratAccident;
                                }
                                // The flag is set even when the body is null, so isDataReady can
                                // still pass and onDataReady can still run and dismiss loading.
                                remboursementsFlagP = true;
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

    private void bindAccident(final EssentielContratAccident accident) {
        // Builds the header text; for example a last name "abc" is written "ABC".
        StringBuilder headerStr = new StringBuilder();

        // The first name is title-cased and the last name upper-cased, joined by one space only
        // when both are present. The customer's company name goes on its own line, and only when
        // showExtraInfo is set and the name is not blank.
        if (accident.getAssure() != null) {
            if (UiUtils.isNotBlank(accident.getAssure().getPrenom())) {
                headerStr.append(UiUtils.titleCaseNoHyphen(accident.getAssure().getPrenom()));
            }

            if (UiUtils.isNotBlank(accident.getAssure().getNom())) {
                if (!headerStr.toString().isEmpty()) {
                    headerStr.append(" ");
                }
                headerStr.append(accident.getAssure().getNom().toUpperCase());
            }
        }

        if (UiUtils.isNotBlank(MaafApp.getCustomerIdentity()) && showExtraInfo) {
            if (!headerStr.toString().isEmpty()) {
                headerStr.append("\n");
            }
            headerStr.append(MaafApp.getCustomerIdentity());
        }
        headerText.setText(headerStr.toString());

        // Date rows are added first, then one price row for each guarantee whose flag is true, in
        // the order death, permanent disability, daily allowance.
        addDateItems(moreInformationsBody);

        if (accident.isGarantieDeces()){
            addPriceItem(
                    moreInformationsBody,
                    getString(R.string.contract_accident_capital_deces),
                    UiUtils.formatDecimal(accident.getMontantCapitalDeces()) + " €",
                    getString(R.string.contract_accident_capital_deces_tooltip)
            );
        }

        if (accident.isGarantieIncapacitePermanente()) {
            String amount = UiUtils.formatDecimal(accident.getMontantPensionIncapacitePermanente());
            String ieTitle = getString(R.string.contract_accident_capital_incapacite_bis);
            // The value is an HTML fragment: the amount in one color, then a line break and the
            // label in a second color, ending with a line break.
            String formattedAmount = "<font color=\"#E41569\">" + amount + " € </font>" + "<br/><font color=\"#68748C\">" + ieTitle + "</font><br/>";

            addPriceItem(
                    moreInformationsBody,
                    getString(R.string.contract_accident_capital_incapacite),
                    formattedAmount,
                    getString(R.string.contract_accident_capital_incapacite_tooltip)
            );
        }

        if (accident.isGarantieIncapaciteTemporaire()) {
            String amount = UiUtils.formatDecimal(accident.getMontantIndemniteJournaliere());
            String ieTitle = getString(R.string.contract_accident_indem_jour_bis);
            String formattedAmount = "<font color=\"#E41569\">" + amount + " € </font>" + "<br/><font color=\"#68748C\">" + ieTitle + "</font><br/>";

            addPriceItem(
                    moreInformationsBody,
                    getString(R.string.contract_accident_indem_jour),
                    formattedAmount,
                    getString(R.string.contract_accident_indem_jour_tooltip)
            );
        }

        // Avantages
        if (accident.isIndicateurLoiMadelin()) {
            // The Madelin item has an empty value string; when the indicator is false the whole
            // advantages block is hidden instead, and the true branch does not change the block's
            // visibility.
            addBonusItem(
                    avantagesList,
                    getString(R.string.contract_loi_madelin),
                    "",
                    getString(R.string.contract_loi_madelin_tooltip)
            );
        } else {
            avantagesBloc.setVisibility(View.GONE);
        }

        // Cotisations
        final String modePaiement = getModePaiement2();
        final String fractionnement = getFractionnement2();
        // Contributions are shown only when both the payment mode and the split are known;
        // otherwise the block keeps its current visibility.
        if (modePaiement != null && fractionnement != null) {
            cotisationsBloc.setVisibility(View.VISIBLE);
            // The annual amount is passed through Double.toString, not the decimal formatter used
            // above, so 245.5 is passed as "245.5".
            showCotisations(Double.toString(accident.getMontantCotisationAnnuelle()), modePaiement, fractionnement);
        }

        //rendre le scrollView visible
        containerScroll.setVisibility(View.VISIBLE);
    }
}
