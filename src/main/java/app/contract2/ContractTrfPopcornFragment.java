/*
 * Shows the details of one contract in a scrolling screen. onCreate reads the contract summary
 * (synthese) from the fragment arguments, and onCreateView relies on it being set. On the first
 * onCreateView, the fragment inflates the layout, binds its views, wires the guarantees and
 * resiliation buttons, and starts the contract-essentials request and the callback request.
 * ContractResultHandler stores the fetched contract under callbackLock, and once isDataReady()
 * allows it, onDataReady fills the screen and sets the legal-mentions visibility. The resiliation
 * button appears only when a remote-config flag is on. Clicking it fetches the contact form, and
 * ContactFormHandler then opens the mail fragment preset to one theme.
 */
package app.contract2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratTRF.out.Assure;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratTRF.out.EssentielContratTRF;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.IdentifiantContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.ThemeContact;
import com.brarivex.app.appmobile.data.model.rdv.initialiserCallback.InitCallback;
import com.brarivex.maafetmoi.R;

import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.contract.ui.ContractDetailBase;
import app.contract.ui.ContractListFragment;
import app.util.ConsumableEvent;
import app.util.DataState;
import app.util.UiUtils;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.NotImplementedError;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Builds on ContractDetailBase, which supplies rootView, synthese, the lock objects, the load
 * flags and the shared binding and display helpers used below.
 */
public final class ContractTrfPopcornFragment extends ContractDetailBase {

    /**
     * The private Factory constructor means callers build this fragment only through
     * FACTORY.create().
     */
    public static final Factory FACTORY = new Factory();

    // Ligne de séparation au-dessus du bouton de résiliation
    private View resilTopDivider;
    private LinearLayout garantiesBtnLayout;
    private TextView formuleLabel;
    private TextView personneAssureLabel;
    private LinearLayout protectionBody;
    private TextView headerLabel;
    private TextView assureBenefLabel;
    private ScrollView contractScrollView;
    /**
     * Written by ContractResultHandler on success and read by onDataReady. It can still be null
     * when onDataReady runs, so populateContract checks for null throughout.
     */
    private EssentielContratTRF essentielContrat;
    private LinearLayout assuresList;
    /**
     * Set once in onCreateView and read in onViewCreated. If onViewCreated ever ran first, the
     * resiliation flag would be treated as off.
     */
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Created in onCreateView and scoped to this fragment. While it is null, both request methods
     * do nothing.
     */
    private ContractInfoViewModel viewModel;
    private TextView resiliationButton;
    /**
     * Remote-config key checked in onViewCreated to decide whether the resiliation button is
     * shown.
     */
    private final String resiliationFlagKey;

    public ContractTrfPopcornFragment() {
        resiliationFlagKey = "is_resiliation_support_enabled";
    }

    /**
     * Fills the contract body from the fetched contract. personneAssureLabel was bound in
     * onCreateView, but the other four views are looked up again on every call.
     */
    private void populateContract(EssentielContratTRF contract) {
        headerLabel = rootView.findViewById(R.id.tvTRFHeaderLibelle);
        assureBenefLabel = rootView.findViewById(R.id.tvContractTRFAssureBenef);
        protectionBody = rootView.findViewById(R.id.llContractTRFProtectionBody);
        assuresList = rootView.findViewById(R.id.llContractTRFListeAssure);

        // The household structure code picks both the header text and a singular or plural title.
        // For a null contract or any other code, both labels keep their current text.
        if (Objects.equals(contract != null ? contract.getStructureFoyer() : null, "SOLO")) {
            if (headerLabel != null) {
                headerLabel.setText(getString(R.string.contract_trf_un_adulte));
            }
            if (personneAssureLabel != null) {
                personneAssureLabel.setText(getString(R.string.contract_trf_title_personne_assure_sing));
            }
        } else if (Objects.equals(contract != null ? contract.getStructureFoyer() : null, "FAMILLE_MONO")) {
            if (headerLabel != null) {
                // Unlike the other branches, this one reads the string through the activity's
                // resources. When the fragment is detached, the header gets null text instead of
                // throwing.
                Context context = getActivity();
                Resources resources = context != null ? context.getResources() : null;
                headerLabel.setText(resources != null
                        ? resources.getString(R.string.contract_trf_un_adulte_avec_enfants_popcorn)
                        : null);
            }
            if (personneAssureLabel != null) {
                personneAssureLabel.setText(getString(R.string.contract_trf_title_personne_assure_plu));
            }
        } else if (Objects.equals(contract != null ? contract.getStructureFoyer() : null, "FAMILLE")) {
            if (headerLabel != null) {
                headerLabel.setText(getString(R.string.contract_trf_deux_adulte));
            }
            if (personneAssureLabel != null) {
                personneAssureLabel.setText(getString(R.string.contract_trf_title_personne_assure_plu));
            }
        }

        // Formats birth dates with the pattern from the format_date resource and French locale
        // rules.
        DateFormat date = new SimpleDateFormat(getString(R.string.format_date), Locale.FRANCE);
        if (assuresList != null) {
            // Clearing the list first keeps a repeated populate from adding each insured person
            // twice.
            assuresList.removeAllViews();
        }
        if (contract != null) {
            List<Assure> assures = contract.getAssures();
            if (assures != null) {
                for (Assure assure : assures) {
                    // Each row's title is the first name passed through UiUtils.titleCaseNoHyphen,
                    // then a space, then the surname in upper case. Its subtitle is the
                    // contract_trf_ne_le prefix followed directly by the formatted birth date.
                    addBonusItem(assuresList,
                            UiUtils.titleCaseNoHyphen(assure.getPrenom()) + " " + assure.getNom().toUpperCase(),
                            getString(R.string.contract_trf_ne_le) + date.format(assure.getDateNaissance()),
                            "");
                }
            }
        }

        // The beneficiaries label is only ever made visible, and only for the two family
        // structures. For SOLO it keeps whatever visibility the layout gave it.
        if (Objects.equals(contract != null ? contract.getStructureFoyer() : null, "FAMILLE_MONO")
                || Objects.equals(contract != null ? contract.getStructureFoyer() : null, "FAMILLE")) {
            if (assureBenefLabel != null) {
                assureBenefLabel.setVisibility(View.VISIBLE);
            }
        }

        // Contributions are shown only when the payment mode and the fractionnement are both
        // non-null. The amount goes through Double.valueOf(...).toString(), so an amount of 42 is
        // passed as "42.0".
        if (getModePaiement2() != null && getFractionnement2() != null) {
            cotisationsBloc.setVisibility(View.VISIBLE);
            showCotisations(contract != null ? Double.valueOf(contract.getMontant()).toString() : null,
                    getModePaiement2(), getFractionnement2());
        }

        if (protectionBody != null) {
            // The protection body is emptied before addDateItems refills it, so repeated calls do
            // not stack date rows.
            protectionBody.removeAllViews();
        }
        addDateItems(protectionBody);

        // The scroll container is revealed only at the end, after every block has been filled.
        if (containerScroll != null) {
            containerScroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the contract essentials for one contract number. When the network is unavailable,
     * it shows the offline message and sends no request.
     */
    private void loadEssentielContrat(String idContrat) {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else if (viewModel != null) {
            LiveData json = viewModel.loadContract(idContrat, MaafApp.getClientNumber());
            if (json != null) {
                // The observer is tied to the view lifecycle, so results stop arriving once this
                // view is destroyed.
                json.observe(getViewLifecycleOwner(), new FunctionObserver(new ContractResultHandler()));
            }
        }
    }

    /**
     * Fetches the contact-form data under the NOUS_CONTACTER context. It follows the same offline
     * and null-viewModel rules as loadEssentielContrat.
     */
    private void requestContactForm() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else if (viewModel != null) {
            LiveData json = viewModel.loadContactForm("NOUS_CONTACTER", MaafApp.getClientNumber());
            if (json != null) {
                json.observe(getViewLifecycleOwner(), new FunctionObserver(new ContactFormHandler()));
            }
        }
    }

    /**
     * Builds the arguments for the mail fragment and pushes it onto the back stack.
     */
    private void openContactFormFragment(String mode, InfosFormulaireContact infosForm) {
        Bundle b = new Bundle();
        b.putString("senderView", "SANTE");
        b.putString("mode", mode);
        b.putSerializable("infosForm", infosForm);
        if (synthese != null) {
            IdentifiantContrat identifiantContrat = synthese.getIdentifiantContrat();
            if (identifiantContrat != null) {
                // Joins branch and order number with a space. For example, branch "AB" and number
                // "123" give "AB 123", and a null branch gives " 123".
                String contrats = "";
                String brancheContrat = identifiantContrat.getBrancheContrat();
                if (brancheContrat != null) {
                    contrats += brancheContrat;
                }
                String numeroOrdre = identifiantContrat.getNumeroOrdre();
                if (numeroOrdre != null) {
                    contrats += " " + numeroOrdre;
                }
                b.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", contrats);
            }
        }

        // CAREFUL : C'est un CODE hardcode...
        Iterator<ThemeContact> iterator = infosForm.getListeThemes().iterator();
        int i = 0;
        // Each pass consumes one theme before comparing it, so i ends on the index of the first
        // match. With theme codes ["010","038"], i stops at 1.
        while (iterator.hasNext() && !"038".equals(iterator.next().getCode())) {
            i++;
        }
        // When no theme matches, i equals the list size, and the method returns without navigating
        // or showing any message.
        if (i == infosForm.getListeThemes().size()) {
            return;
        }
        b.putSerializable("theme", (Serializable) infosForm.getListeThemes().get(i));
        b.putSerializable("infosForm", infosForm);
        b.putInt("progressBar", 0);

        Fragment fragment = SendMailSubjectMoreFragment.newInstance();
        fragment.setArguments(b);

        // The transaction runs only while the fragment is attached. Because it is added to the
        // back stack, pressing back returns to this contract screen.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page view is tracked only when a contract summary is present.
        if (synthese != null) {
            ArrayList<String> coordonneesHierarchiques = new ArrayList<>();
            coordonneesHierarchiques.add("espace_client");
            coordonneesHierarchiques.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_trf", "2", coordonneesHierarchiques);
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // The toolbar is shown again on every resume, titled with contractTitle and a back icon.
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // synthese is dereferenced directly here, so this depends on onCreate having read it from
        // the arguments. Only the codes "ES" and "IN" change the label; any other code keeps the
        // layout text.
        String codeFormule = synthese.getCodeFormule();
        if (codeFormule != null && codeFormule.length() != 0) {
            if (Objects.equals(synthese.getCodeFormule(), "ES")) {
                if (formuleLabel != null) {
                    formuleLabel.setText("Formule Essentielle");
                }
            } else if (Objects.equals(synthese.getCodeFormule(), "IN")) {
                if (formuleLabel != null) {
                    formuleLabel.setText("Formule Int\u00e9grale");
                }
            }
        }
        if (formuleLabel != null) {
            // Bold is applied on every view creation, whatever the formula code.
            formuleLabel.setTypeface(formuleLabel.getTypeface(), Typeface.BOLD);
        }

        View buttonsBloc = rootView.findViewById(R.id.ll_bloc_buttons_contract_trf_detail_popcorn);
        View attestationButton = rootView.findViewById(R.id.bt_contractAttestation);

        // The resiliation button is shown only when enabled by remote config
        if (remoteConfig != null && remoteConfig.getBoolean(resiliationFlagKey)) {
            if (resiliationButton != null) {
                resiliationButton.setVisibility(View.VISIBLE);
            }
            // The divider is shown only when the attestation button is also visible, so it appears
            // only when there is a button above to separate.
            if (attestationButton != null && attestationButton.getVisibility() == View.VISIBLE) {
                if (resilTopDivider != null) {
                    resilTopDivider.setVisibility(View.VISIBLE);
                }
            } else {
                if (resilTopDivider != null) {
                    resilTopDivider.setVisibility(View.GONE);
                }
            }
        } else {
            if (resiliationButton != null) {
                resiliationButton.setVisibility(View.GONE);
            }
            if (resilTopDivider != null) {
                resilTopDivider.setVisibility(View.GONE);
            }
        }

        // Hide the whole buttons block when no button is visible
        if ((resiliationButton == null || resiliationButton.getVisibility() != View.VISIBLE)
                && (attestationButton == null || attestationButton.getVisibility() != View.VISIBLE)
                && buttonsBloc != null) {
            buttonsBloc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReady() {
        populateContract(essentielContrat);
        InitCallback callback = initCallback;
        if (callback != null) {
            // The legal mentions are hidden only when a callback exists and its return code is
            // "0". A null callback or any other code shows them.
            if (!Objects.equals(callback.getCodeRetour(), "0")) {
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
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the arguments exist but lack the contract key, synthese keeps its inherited value
        // and nothing is logged. Only null arguments produce the warning.
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey(ContractListFragment.getContractKey())) {
                synthese = (SyntheseContrat) arguments.getSerializable(ContractListFragment.getContractKey());
            }
        } else {
            Log.w("ContractTRFFragPopcorn", "DO NOT HAPPEN ! Bundle is null or not contains the key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and both network requests are set up only when no rootView is kept.
        // Otherwise the existing rootView is returned unchanged and nothing is fetched again.
        if (rootView == null) {
            // Everything from here to the two requests runs once per kept rootView, so returning
            // to this fragment neither refetches nor rebinds.
            remoteConfig = FirebaseRemoteConfig.getInstance();
            viewModel = new ViewModelProvider(this).get(ContractInfoViewModel.class);

            updateTitle();

            rootView = inflater.inflate(R.layout.contract_fragment_trf_detail_popcorn, container, false);

            formuleLabel = rootView.findViewById(R.id.libelle_formule);
            personneAssureLabel = rootView.findViewById(R.id.libelle_personne_assure);
            if (personneAssureLabel != null) {
                personneAssureLabel.setTypeface(personneAssureLabel.getTypeface(), Typeface.BOLD);
            }

            contractScrollView = rootView.findViewById(R.id.sv_containerContract);

            resiliationButton = rootView.findViewById(R.id.bt_resiliation_contrat);
            resilTopDivider = rootView.findViewById(R.id.bt_resil_top_divider);
            garantiesBtnLayout = rootView.findViewById(R.id.garanties_btn_llt);
            if (resiliationButton != null) {
                // A click tracks the request first and then fetches the contact form. The mail
                // screen opens only after that form arrives.
                resiliationButton.setOnClickListener(v -> {
                    ArrayList<String> coordonneesHierarchiques = new ArrayList<>();
                    coordonneesHierarchiques.add("espace_client");
                    coordonneesHierarchiques.add("contrats");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliation_TRF", "2", coordonneesHierarchiques);

                    requestContactForm();
                });
            }

            if (garantiesBtnLayout != null) {
                garantiesBtnLayout.setOnClickListener(v -> {
                    // Passes the same contract summary on to the guarantees screen under that
                    // fragment's own bundle key.
                    ContractTrfGuaranteesFragment garantiesTrfFragment = ContractTrfGuaranteesFragment.FACTORY.create();
                    Bundle garantiesTrfBundle = new Bundle();
                    garantiesTrfBundle.putSerializable(garantiesTrfFragment.getBundleKey(), synthese);
                    garantiesTrfFragment.setArguments(garantiesTrfBundle);

                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, garantiesTrfFragment)
                                .addToBackStack("ContractTRFPopcornGarantiesFragment")
                                .commit();
                    }
                });
            }

            // The base-class views are bound before the requests start, so they exist by the time
            // results come back.
            bindContainerScroll();
            bindCotisationViews();
            bindAttestationView();
            bindCertificateButton();

            // The contract is identified by the summary's order number. The callback request uses
            // the client number and the member's postal code.
            loadEssentielContrat(synthese.getIdentifiantContrat().getNumeroOrdre());
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        return rootView;
    }

    /**
     * Handles contract-essentials results. A null event content is skipped without any action.
     */
    private final class ContractResultHandler
            implements Function1<ConsumableEvent<? extends DataState<? extends EssentielContratTRF>>, Unit> {

        @Override
        public Unit invoke(ConsumableEvent<? extends DataState<? extends EssentielContratTRF>> event) {
            DataState<? extends EssentielContratTRF> dataState = event.getContentIfNotHandled();
            if (dataState != null) {
                switch (dataState.getStatus()) {
                    case SUCCESS:
                        getMainActivity().dismissLoading();
                        // The result is stored, the load flag is set and readiness is checked, all
                        // under callbackLock, so this step does not interleave with others guarded
                        // by the same lock. A null payload keeps the previous contract but still
                        // marks the load as done.
                        synchronized (callbackLock) {
                            if (dataState.getData() != null) {
                                essentielContrat = dataState.getData();
                            }
                            remboursementsLoaded = true;
                            if (isDataReady()) {
                                onDataReady();
                            }
                        }
                        break;
                    case ERROR:
                        getMainActivity().dismissLoading();
                        synchronized (callbackErrorLock) {
                            // The first error sets the flag and shows a technical error tagged
                            // with the service name. Later errors guarded by this flag show
                            // nothing more.
                            if (!remboursementsFlagC) {
                                remboursementsFlagC = true;
                                showTechnicalError("Contrat_consulterEssentielContratTRF" + dataState.getTechnicalError());
                            }
                        }
                        break;
                    case LOADING:
                        getMainActivity().showLoading(getString(R.string.loading_request));
                        break;
                    default:
                        break;
                }
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Handles the contact-form result. A success with data opens the mail screen in RESILIATION
     * mode, and an error shows an unavailability popup.
     */
    private final class ContactFormHandler
            implements Function1<ConsumableEvent<? extends DataState<? extends InfosFormulaireContact>>, Unit> {

        @Override
        public Unit invoke(ConsumableEvent<? extends DataState<? extends InfosFormulaireContact>> event) {
            DataState<? extends InfosFormulaireContact> dataState = event.getContentIfNotHandled();
            if (dataState != null) {
                switch (dataState.getStatus()) {
                    case SUCCESS:
                        getMainActivity().dismissLoading();
                        InfosFormulaireContact infosContact = dataState.getData();
                        // A success with no data only dismisses the loading indicator, and no
                        // screen opens.
                        if (infosContact != null) {
                            openContactFormFragment("RESILIATION", infosContact);
                        }
                        break;
                    case ERROR:
                        getMainActivity().dismissLoading();
                        getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK,
                                getString(R.string.error_technical_other),
                                "Mail_obtenirInfosFormulaireContactAuth");
                        break;
                    case LOADING:
                        getMainActivity().showLoading(getString(R.string.loading_request));
                        break;
                    default:
                        break;
                }
            }
            return Unit.INSTANCE;
        }
    }

    public static final class Factory {

        private Factory() {
        }

        public final ContractTrfPopcornFragment create() {
            return new ContractTrfPopcornFragment();
        }
    }
}
