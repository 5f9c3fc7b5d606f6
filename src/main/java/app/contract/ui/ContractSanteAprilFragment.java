/*
 * Shows the detail screen for a second collective health partner contract, with a fixed text that
 * links to the partner URL. The flow matches the other partner fragment. onCreate takes the
 * contract summary from the arguments. onCreateView builds the view once, fills the linked text
 * and starts the base class request. onDataReady reveals the content and sets the legal notice
 * visibility. onResume sends the same page-tracking hit whenever a summary is present and restores
 * the toolbar back arrow.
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

import app.util.UiUtils;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

/**
 * <b>APRIL Detail</b>
 *
 */
public class ContractSanteAprilFragment extends ContractDetailBase {

    private LinearLayout santeLayout;
    private TextView contractText;

    public static String getFragmentTag() {
        return "ContractSanteAPRILFragment";
    }

    public static ContractSanteAprilFragment newInstance() {
        return new ContractSanteAprilFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking
        if (synthese != null ) {
            ArrayList<String> propertyList = new ArrayList<String>();
            propertyList.add("espace_client");
            propertyList.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_sante_collective_april", "2", propertyList);
        }

        // Update Header
        getDashboardActivity().getToolbar().setVisibility(View.VISIBLE);
        getDashboardActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onDataReady() {

        // The legal notice is hidden only when an init callback exists and its return code is "0";
        // a missing callback or any other code, such as "1", leaves it visible.
        if (this.initCallback != null) {
            if (!this.initCallback.getCodeRetour().equals("0")) {
                mentionsLegalesView.setVisibility(View.VISIBLE);
            } else {
                mentionsLegalesView.setVisibility(View.GONE);
            }
        }
        else {
            mentionsLegalesView.setVisibility(View.VISIBLE);
        }

        santeLayout.setVisibility(View.VISIBLE);
        getDashboardActivity().dismissLoading();
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the key, synthese stays unset and only a warning is logged, yet onCreateView
        // reads it unconditionally.
        if (this.getArguments().containsKey(ContractListFragment.getContractKey())) {
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // If create fresh view
        if(rootView == null) {
            // Runs only on the first view creation; later calls return the retained rootView
            // without repeating the bindings or the data request.
            updateTitle();

            rootView = inflater.inflate(R.layout.contract_fragment_sante_april_detail, container, false);

            bindCertificateButton();

            santeLayout = (LinearLayout) rootView.findViewById(R.id.llSanteAPRIL);
            contractText = (TextView) rootView.findViewById(R.id.textViewContratSanteAPRIL);

            // Unlike the other partner screen, there is no blank or partner-name check: the
            // partner URL goes into the single placeholder whatever its value. The parsed HTML is
            // passed to UiUtils.replaceUrlSpans before LinkMovementMethod makes its links
            // tappable.
            String formattedString = getString(R.string.contract_sante_april_belair_libelle,(synthese.getUrlPartenaireSanteColl()));
            Spannable ss = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(formattedString));
            UiUtils.replaceUrlSpans(ss);
            contractText.setMovementMethod(LinkMovementMethod.getInstance());
            contractText.setText(ss);

            remboursementsFlagN = true;

            // Starts the base class data request keyed by client number and postal code; the
            // member and its address must exist.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
