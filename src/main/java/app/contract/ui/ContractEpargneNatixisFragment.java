/*
 * Shows the detail screen for a collective savings contract. onCreate reads the selected contract
 * summary from the fragment arguments. onCreateView builds the layout once, fills a linked HTML
 * text and starts the base class request through requestCallBack with the client number and postal
 * code. onDataReady chooses the legal notice visibility from the callback result and reveals the
 * savings block. onResume sends a page-view event only when a summary was read, and resets the
 * toolbar with the contract title and a back icon on every resume.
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
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.maafetmoi.R;

import app.util.UiUtils;

import java.util.ArrayList;

public class ContractEpargneNatixisFragment extends ContractDetailBase {

    private LinearLayout llEpargne;
    private TextView textEpargne;

    public static String getFragmentTag() {
        return "ContractEpargneNatixisFragment";
    }

    public static ContractEpargneNatixisFragment newInstance() {
        ContractEpargneNatixisFragment fragment = new ContractEpargneNatixisFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (synthese != null) {

            ArrayList<String> listString = new ArrayList<>();
            listString.add("espace_client");
            listString.add("contrats");

            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_epargne_collective_natixis", "2", listString);
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(contractTitle,
                R.drawable.ic_navbar_back_selector,
                1);
    }

    @Override
    public void onDataReady() {
        // A null callback result and any return code other than "0" both keep the legal notices
        // visible; only code "0" hides them.
        if (initCallback != null) {
            if (!initCallback.getCodeRetour()
                    .equals("0")) {
                mentionsLegalesView.setVisibility(View.VISIBLE);
            } else {
                mentionsLegalesView.setVisibility(View.GONE);
            }
        } else {
            mentionsLegalesView.setVisibility(View.VISIBLE);
        }
        // The savings block is shown whatever the callback outcome, and the loading overlay is
        // dismissed afterwards.
        llEpargne.setVisibility(View.VISIBLE);
        getMainActivity().dismissLoading();

    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the contract key, synthese stays null and only a warning is logged; onResume
        // then skips its page-view event.
        if (getArguments().containsKey(ContractListFragment.getContractKey()))
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        else
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Builds the view when this instance has none yet, then returns the retained
        // rootView afterwards.
        if (rootView == null) {
            updateTitle();
            rootView = inflater.inflate(
                    R.layout.contract_fragment_epargne_natixis_detail,
                    container, false);
            bindCertificateButton();


            llEpargne = rootView.findViewById(R.id.llEpargneNatixis);
            textEpargne = rootView.findViewById(R.id.textViewContratEpargneNatixis);

            String infoEpargneHtml = getString(R.string.contract_sante_pro_souscripteur);
            // Html.fromHtml turns the markup into spans, and copying them into a Spannable lets
            // replaceUrlSpans edit them in place; LinkMovementMethod is what makes the resulting
            // links respond to taps.
            Spannable spText = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(infoEpargneHtml));
            UiUtils.replaceUrlSpans(spText);
            textEpargne.setMovementMethod(LinkMovementMethod.getInstance());
            textEpargne.setText(spText);


            // This screen issues no request of its own besides requestCallBack, and
            // remboursementsFlagI is set before that call is made.
            remboursementsFlagI = true;

            String numClient = MaafApp.getClientNumber();
            String cp = MaafApp.getSocietaire().getAdresse().getCodePostal();
            requestCallBack(numClient, cp);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
