/*
 * Shows a placeholder screen for a contract with no detail view: an error block, legal mentions,
 * attestation and certificate entries and a termination button. The view is built once. It marks
 * its own data flag done and sends the callback request, and onDataReady then reveals the error
 * block and settles the legal mentions. The termination button fetches the contact form descriptor
 * and opens the mail subject screen with the termination theme, using a different sender view
 * value from the professional screen.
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

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.mail.obtenirInfosFormulaireContact.out.InfosFormulaireContact;
import com.brarivex.maafetmoi.R;

import app.contact.sendmail.SendMailSubjectMoreFragment;
import app.util.UiUtils;
import api.ApiCallback;
import api.CallbackWrapper;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractNoDetailFragment extends ContractDetailBase {

    private LinearLayout errorContractLayout;
    private TextView resiliationButton;
    private View resiliationDivider;
    private FirebaseRemoteConfig remoteConfig;

    public static String getFragmentTag() {
        return "ContractNoDetailFragment";
    }

    public static ContractNoDetailFragment newInstance() {
        return new ContractNoDetailFragment();
    }

    //==================================================================================================================
    //Navigation methods
    //==================================================================================================================

    private void requestContactForm() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getMailWs().obtenirInfosFormulaireContactAuth(
                    "NOUS_CONTACTER",
                    MaafApp.getClientNumber(),
                    false,
                    new CallbackWrapper<>(new ApiCallback<InfosFormulaireContact>() {
                        @Override
                        public void onSuccess(InfosFormulaireContact out, Response response) {
                            if (out != null) {
                                openContactFragment("RESILIATION", out);
                            } else {
                                getMainActivity().dismissLoading();
                            }
                        }

                        @Override
                        public void onFailure(RetrofitError error) {
                            getMainActivity().dismissLoading();
                            // The diagnostic text carries only the operation name, with no status
                            // or message.
                            getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
                                    "Mail_obtenirInfosFormulaireContactAuth");
                        }

                    }));
        }
    }

    /**
     * Builds the same arguments as the professional screen, but with sender view "AUTRES". The
     * contract reference joins branch and order number with a space, and a null branch leaves a
     * leading space.
     */
    private void openContactFragment(String mode, InfosFormulaireContact form) {
        String targetObjet = "";
        Bundle bundle = new Bundle();
        bundle.putString("senderView", "AUTRES");
        bundle.putString("mode", mode);
        bundle.putSerializable("infosForm", form);
        if(synthese != null && synthese.getIdentifiantContrat()!=null){
            if(synthese.getIdentifiantContrat().getBrancheContrat() != null){
                targetObjet += synthese.getIdentifiantContrat().getBrancheContrat();
            }
            if(synthese.getIdentifiantContrat().getNumeroOrdre() != null){
                targetObjet+= " "+synthese.getIdentifiantContrat().getNumeroOrdre();
            }
            bundle.putSerializable("AUTRES_CONTART_BRANCHE_NUMERO", targetObjet);
        }
        // When no theme carries the termination code, the loading indicator is dismissed and
        // nothing opens.
        int index = 0;
        while (index < form.getListeThemes().size()) {
            if (!"038".equals(form.getListeThemes().get(index).getCode())) {
                index++;
            } else {
                break;
            }
        }
        if (index >= form.getListeThemes().size()) {
            getMainActivity().dismissLoading();
            return;
        }
        //the theme with code 038 is the resiliation one
        bundle.putSerializable("theme", form.getListeThemes().get(index));
        bundle.putSerializable("infosForm", form);
        bundle.putInt("progressBar", 0);

        Fragment fragment = SendMailSubjectMoreFragment.newInstance();
        fragment.setArguments(bundle);

        // The mail screen replaces the shared container through the main activity's fragment
        // manager, and the back-stack entry returns here.
        getMainActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(SendMailSubjectMoreFragment.getFragmentTag())
                .commit();

    }

    //==================================================================================================================
    //Lifecycle methods
    //==================================================================================================================

    @Override
    public void onResume() {
        super.onResume();
        if (synthese != null) {
            ArrayList<String> labels = new ArrayList<>();
            labels.add("espace_client");
            labels.add("contrats");
            // The page name ends with the contract name, or with nothing when the name is null, so
            // each contract name is tracked under its own page.
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_"+UiUtils.nullToEmpty(synthese.getNomContrat()), "2", labels);
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onDataReady() {
        // The error block is the only content of this screen and is revealed once data is ready.
        // Legal mentions are hidden only when the init callback returns code "0", and shown when
        // it is missing.
        errorContractLayout.setVisibility(View.VISIBLE);
        if (initCallback != null) {
            if (!initCallback.getCodeRetour().equals("0")) {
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
        super.onCreate(savedInstanceState);
        // Arguments must be present. A missing key leaves synthese unset, and onCreateView
        // dereferences it.
        if (this.getArguments().containsKey(ContractListFragment.getContractKey())) {
            synthese = (SyntheseContrat) this.getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            updateTitle();
            rootView = inflater.inflate(R.layout.contract_fragment_no_detail, container, false);

            errorContractLayout = rootView.findViewById(R.id.ll_errorContract);

            resiliationButton = rootView.findViewById(R.id.bt_resiliation_contrat);
            resiliationDivider = rootView.findViewById(R.id.bt_resil_top_divider);
            // The divider follows the contract type only, while the remote config flag below
            // overrides the button alone. A non-NAVIGATION contract with the flag on shows the
            // button without a divider. A NAVIGATION contract with the flag off hides the button
            // but keeps the divider.
            if (synthese.getTypeContrat().equals("NAVIGATION")) {
                resiliationButton.setVisibility(View.VISIBLE);
                resiliationDivider.setVisibility(View.VISIBLE);
            } else {
                resiliationButton.setVisibility(View.GONE);
                resiliationDivider.setVisibility(View.GONE);

            }
            boolean isResiliationSupporrtEnabled = remoteConfig.getBoolean("is_resiliation_support_enabled");
            if (isResiliationSupporrtEnabled) {
                resiliationButton.setVisibility(View.VISIBLE);
            } else {
                resiliationButton.setVisibility(View.GONE);
            }

            resiliationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only NAVIGATION contracts are tracked on click. The contact request is sent
                    // for every type.
                    if (synthese.getTypeContrat().equals("NAVIGATION")) {
                        ArrayList<String> labels = new ArrayList<>();
                        labels.add("espace_client");
                        labels.add("contrats");
                        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::envoyer_mail_demande_resiliationNavigation", "2", labels);

                    }
                    requestContactForm();
                }
            });
            bindAttestationView();
            bindCertificateButton();
            // There is no detail request here, so this flag is set before the callback request is
            // sent.
            remboursementsFlagB = true;
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
