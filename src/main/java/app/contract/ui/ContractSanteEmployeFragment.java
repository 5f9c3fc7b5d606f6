/*
 * Shows the no-detail screen for an employee health contract: an informational linked text, a call
 * button, and shortcuts to health professional search and self-medication. onCreateView builds the
 * view once and calls loadContrats, which fetches the client's full contract list. On success, the
 * list is stored, remboursementsLoaded and contractDataLoaded are raised, and onDataReady runs
 * once isDataReady returns true. onDataReady reveals the professional search button when any
 * listed contract grants health professional access, then shows errorLayout. A failed fetch closes
 * the overlay and opens the unavailability popup instead.
 */
package app.contract.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.ListSyntheseContrat;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.ui.widget.ButtonMediumMaaf;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.sante.ServicesSanteFragment;
import app.util.UiUtils;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class ContractSanteEmployeFragment extends ContractDetailBase {

    /**
     * Holds the whole contract list from loadContrats, not just the selected summary; it stays
     * null if the response body was empty.
     */
    private ListSyntheseContrat contrat;
    private TextView btCallProSante, bt_contractAutomedication;
    private LinearLayout errorLayout;

    public static String getFragmentTag() {
        return "ContractEmployeMAAFSanteFragment";
    }

    public static ContractSanteEmployeFragment newInstance() {
        ContractSanteEmployeFragment fragment = new ContractSanteEmployeFragment();
        return fragment;
    }

    private void loadContrats() {
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().showLoading(getString(R.string.loading_request));
            // This is an HTTP Cache-Control value in seconds: a max-age of 640000 is about 7.4
            // days, and a max-stale of 2419200 is 28 days.
            String headerMaxAge = "public, max-age=640000, s-maxage=640000 , max-stale=2419200";
            getMainActivity().getContratWs().consulterListeContratsMaafMobile(headerMaxAge, MaafApp.getClientNumber(), new CallbackWrapper<ListSyntheseContrat>(new ApiCallback<ListSyntheseContrat>() {
                @Override
                public void onFailure(RetrofitError apiError) {
                    getMainActivity().dismissLoading();
                    // The popup detail holds the HTTP status, or "none" when no response came
                    // back, followed by the error message.
                    getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),"Contrat_consulterListeContratsMaafMobile - ErrorCode: " + (apiError.getResponse() != null ? apiError.getResponse().getStatus() : "none") + " - ErrorDescription: " + apiError.getMessage());
                }

                @Override
                public void onSuccess(ListSyntheseContrat contrat, Response response) {
                    // Both flags are raised even when the list is null, so onDataReady can run
                    // with contrat null; the null check there covers that case.
                    synchronized (callbackLock) {
                        if (contrat != null) {
                            setContrat(ContractSanteEmployeFragment.this, contrat);
                        }
                        remboursementsLoaded = true;
                        contractDataLoaded = true;
                        if (isDataReady()) {
                            getMainActivity().dismissLoading();
                            onDataReady();
                        }
                    }
                }
            }));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (synthese != null) {
            ArrayList<String> listString = new ArrayList<>();
            listString.add("espace_client");
            listString.add("contrats");

            // The page name is built from the contract name, so each contract name gives a
            // distinct page-view event.
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_" + UiUtils.nullToEmpty(synthese.getNomContrat()), "2", listString);
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onDataReady() {
        // Scans the list and stops at the first contract with health professional access; if there
        // is none, or no list, the button keeps its layout visibility.
        if (contrat != null && contrat.getListeSynthesesContrat() != null) {
            for (SyntheseContrat synth : contrat.getListeSynthesesContrat()) {
                if (synth.isAccesProfessionnelSante()) {
                    btCallProSante.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // errorLayout is shown in every outcome, whether or not the search button was revealed.
        errorLayout.setVisibility(View.VISIBLE);
        getMainActivity().dismissLoading();
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An arguments bundle is required here; one without the contract key leaves synthese null,
        // so onResume skips its page-view event.
        if (getArguments().containsKey(ContractListFragment.getContractKey()))
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        else
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
    }

    private TextView tvInfoSalarie;
    private ButtonMediumMaaf btnCallBCAC;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflation, listeners and the request happen only when no rootView is retained.
        // Otherwise the retained rootView is returned untouched and nothing is reloaded.
        if (rootView == null) {
            updateTitle();
            rootView = inflater.inflate(R.layout.contract_fragment_no_detail, container, false);
            tvInfoSalarie = rootView.findViewById(R.id.tvInfoSalarieMAAF);
            errorLayout = rootView.findViewById(R.id.ll_errorContractSalarieMAAF);
            btnCallBCAC = rootView.findViewById(R.id.button_call_bcac);
            btnCallBCAC.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMainActivity().dialPhone("0100000000");
                }
            });
            btCallProSante = rootView.findViewById(R.id.bt_contractSearchPro);
            btCallProSante.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDashboardActivity().navigateTo("ProfessionalHealthFragment", "");
                }
            });
            bt_contractAutomedication = rootView.findViewById(R.id.bt_contractAutomedication);
            bt_contractAutomedication.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This click event adds a third category, sante, to the usual espace_client /
                    // contrats pair.
                    ArrayList<String> listString = new ArrayList<>();
                    listString.add("espace_client");
                    listString.add("contrats");
                    listString.add("sante");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contrats::sante::automedication", "2", listString);

                    getDashboardActivity().navigateTo(ServicesSanteFragment.getFragmentTag(), "");
                }
            });


            String infoSalarie = getString(R.string.info_salarie_maaf);
            Spannable sp = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(infoSalarie));
            // The Spannable returned by replaceUrlSpans is the one displayed, and
            // LinkMovementMethod makes its links respond to taps.
            sp = UiUtils.replaceUrlSpans(sp);
            tvInfoSalarie.setMovementMethod(LinkMovementMethod.getInstance());
            tvInfoSalarie.setText(sp);
            // The request starts only after every view that onDataReady touches has been looked
            // up.
            loadContrats();
        }

        return rootView;
    }

    /**
     * A static setter that takes the instance explicitly; the anonymous callback calls it with
     * ContractSanteEmployeFragment.this.
     */
    private static void setContrat(ContractSanteEmployeFragment fragment, ListSyntheseContrat contrat) {
        fragment.contrat = contrat;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
