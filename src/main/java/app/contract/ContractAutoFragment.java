/*
 * Builds the auto contract detail screen once, from the SyntheseContrat passed under
 * ContractListFragment's contract key. It starts two requests: the contract essentials here and
 * the callback request in the base class. Once isDataReady agrees, onDataReady binds the vehicle,
 * the formula, the dates and the contribution, and reveals the scrolling container. The three tap
 * targets hand the loaded essentials to the dashboard activity's executeAction under a screen tag;
 * the modification screen also gets the synthesis. State shared with the base class (synthese, the
 * locks, the two flags, the views) ties these callbacks to the base class's own.
 */
package app.contract;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.in.IdentifiantContratAuto;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.EssentielContratAuto;
import com.brarivex.app.appmobile.data.model.contrat.consulterEssentielContratAuto.out.Vehicule;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

import api.ApiCallback;
import api.CallbackWrapper;
import app.contract.ui.ContractDetailBase;
import app.contract.ui.ContractListFragment;
import app.util.UiUtils;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Detail screen of an auto contract. It loads the contract essentials through
 * consulterEssentielContratAuto and leads to the drivers, the guarantees and the modification
 * screens, each given the essentials under the KEY_BUNDLE_* / keyBundle* keys they read.
 */
public class ContractAutoFragment extends ContractDetailBase {

    /**
     * Null until the first non-null answer; the tap handlers and onDataReady all read it.
     */
    private EssentielContratAuto essentielContrat;

    private TextView vehicleText;
    private TextView registrationText;
    private TextView formulaText;

    public static String getFragmentTag() {
        return "ContractAutoFragment";
    }

    public static ContractAutoFragment newInstance() {
        return new ContractAutoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // synthese is a base-class field. Without the key it is not set here, and only a warning
        // is logged.
        if (getArguments() != null && getArguments().containsKey(ContractListFragment.getContractKey())) {
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation. The layout, the listeners and both requests are
        // therefore set up once per fragment instance, and a later return reuses the same view.
        if (rootView == null) {
            updateTitle();

            rootView = inflater.inflate(R.layout.contract_fragment_auto_detail, container, false);

            vehicleText = (TextView) rootView.findViewById(R.id.tv_autoVehicle);
            registrationText = (TextView) rootView.findViewById(R.id.tv_autoImmatriculation);
            formulaText = (TextView) rootView.findViewById(R.id.tv_autoFormule);

            rootView.findViewById(R.id.rl_autoConducteurs).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The drivers go in as an ArrayList, which is Serializable whatever list type
                    // the getter returns; a null list becomes an empty one.
                    bundle.putSerializable("KEY_BUNDLE_CONDUCTEURS", essentielContrat.getConducteurs() != null
                            ? new ArrayList<>(essentielContrat.getConducteurs()) : new ArrayList<>());
                    bundle.putSerializable("KEY_BUNDLE_ESSENTIEL_AUTO", essentielContrat);
                    getDashboardActivity().executeAction(ContractAutoConducteursFragment.getFragmentTag(), bundle);
                }
            });
            rootView.findViewById(R.id.rl_autoGaranties).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("KEY_BUNDLE_ESSENTIEL_AUTO", essentielContrat);
                    // Two-wheelers get the moto wording.
                    bundle.putBoolean("KEY_BUNDLE_AUTO", essentielContrat.getVehicule() == null
                            || !"2R".equals(essentielContrat.getVehicule().getTypeVehicule()));
                    bundle.putString("KEY_BUNDLE_FORMULE_AUTO", essentielContrat.getFormuleSouscrite());
                    getDashboardActivity().executeAction(ContractAutoGarantiesFragment.getFragmentTag(), bundle);
                }
            });
            rootView.findViewById(R.id.rl_autoModification).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("keyBundleSyntheseContrat", synthese);
                    bundle.putSerializable("keyBundleEssentielContratAuto", essentielContrat);
                    // Unlike the other two, this screen is named by a literal tag and reads the
                    // camel-case keys.
                    getDashboardActivity().executeAction("ContractAutoModifFrag", bundle);
                }
            });

            bindContainerScroll();
            bindMoreInformations();
            bindCotisationViews();
            bindAttestationView();
            bindCertificateButton();

            loadEssentielContrat();
            // Reads the postal code from the member's address held by MaafApp, so the member and
            // the address must be loaded before this view is built.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        return rootView;
    }

    private void loadEssentielContrat() {
        // With no network, only the unavailable notice is shown: no loading indicator and no
        // request, so this path never reaches onDataReady.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().showLoading(getString(R.string.loading_request));

            IdentifiantContratAuto identifiant = new IdentifiantContratAuto();
            identifiant.setNumeroClient(MaafApp.getClientNumber());
            // The essentials are keyed by the client number and the contract's order number from
            // the synthesis.
            identifiant.setNumeroOrdre(synthese.getIdentifiantContrat().getNumeroOrdre());
            getMainActivity().getContratWs().consulterEssentielContratAuto(identifiant, new CallbackWrapper<>(new ApiCallback<EssentielContratAuto>() {
                @Override
                public void onFailure(RetrofitError error) {
                    Log.e(getFragmentTag(), "Appel consulterEssentielContratAuto error " + error.getMessage());
                    // The lock and the flag make the technical error show at most once among the
                    // callbacks that test remboursementsFlagC, even when several fail together.
                    synchronized (callbackErrorLock) {
                        if (!remboursementsFlagC) {
                            remboursementsFlagC = true;
                            // The code part is the HTTP status when there was a response, and
                            // empty otherwise, as for a network failure.
                            showTechnicalError("Contrat_consulterEssentielContratAuto - ErrorCode: "
                                    + (error.getResponse() != null ? error.getResponse().getStatus() : "")
                                    + " - ErrorDescription: " + error.getMessage());
                        }
                    }
                }

                @Override
                public void onSuccess(EssentielContratAuto contrat, Response response) {
                    synchronized (callbackLock) {
                        // A null body keeps any essentials already held. The flag is still set, so
                        // the readiness check counts this answer as in.
                        if (contrat != null) {
                            essentielContrat = contrat;
                        }
                        remboursementsFlagO = true;
                        // Binding is left to the base class's isDataReady. The lock, shared with
                        // any other callback on callbackLock, keeps them from testing and binding
                        // at the same time.
                        if (isDataReady()) {
                            onDataReady();
                        }
                    }
                }
            }));
        }
    }

    @Override
    public void onDataReady() {
        // Loading is dismissed even when the essentials are missing, so an early call does not
        // leave the indicator up.
        getMainActivity().dismissLoading();
        // The callback may answer first; the contract is bound once its essentials are in.
        if (essentielContrat == null) return;

        Vehicule vehicule = essentielContrat.getVehicule();
        if (vehicule != null) {
            // The brand is upper-cased, then a space, then the model, with nulls shown as empty
            // text: brand abc and model Xy give "ABC Xy".
            vehicleText.setText(UiUtils.nullToEmpty(vehicule.getMarqueVehicule()).toUpperCase()
                    + " " + UiUtils.nullToEmpty(vehicule.getModeleVehicule()));
            registrationText.setText(UiUtils.nullToEmpty(vehicule.getNumeroImmatriculationVehicule()));
        }
        if (UiUtils.isNotBlank(essentielContrat.getFormuleSouscrite())) {
            formulaText.setText(getString(R.string.mes_garanties_formule, essentielContrat.getFormuleSouscrite()));
        }

        addDateItems(moreInformationsBody);

        // The contribution block appears only with a payment mode, a split and a positive amount.
        // The amount goes through Double.toString, so 40 is passed as "40.0" and 42.5 as "42.5".
        if (getModePaiement2() != null && getFractionnement2() != null && synthese.getMontantCotisation() > 0) {
            cotisationsBloc.setVisibility(View.VISIBLE);
            showCotisations(Double.toString(synthese.getMontantCotisation()), getModePaiement2(), getFractionnement2());
        }

        // The container is made visible last, after every view above is bound.
        containerScroll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<String> tags = new ArrayList<>();
        tags.add("espace_client");
        tags.add("contrats");
        // Records an analytics page view, with the page name and the two section tags, each time
        // the screen resumes.
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_auto", "2", tags);

        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }
}
