/*
 * Shows the detail of a provident contract handled through a partner. Its body is one HTML
 * sentence carrying the partner link from the contract summary, so no contract-specific request is
 * sent. onCreateView binds the view once, sets remboursementsFlagN and starts only the base class
 * requestCallBack. onDataReady then sets the legal mentions, reveals the block and clears the
 * loading indicator.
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

/**
 * The fragment class for contract type with contract type "Prevoyance APRIL"
 */
public class ContractPrevoyanceAprilFragment extends ContractDetailBase {

    private TextView prevoyanceTextView;
    private LinearLayout prevoyanceLayout;

    public static String getFragmentTag() {
        return "ContractPrevoyanceAPRILFragment";
    }

    public static ContractPrevoyanceAprilFragment newInstance() {
        return new ContractPrevoyanceAprilFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            updateTitle();
            rootView = inflater.inflate(R.layout.contract_fragment_prevoyance_april_detail, container, false);

            bindCertificateButton();

            prevoyanceLayout = ((LinearLayout) rootView.findViewById(R.id.llPrevoyanceAPRIL));

            prevoyanceTextView = ((TextView) rootView.findViewById(R.id.textViewContratPrevoyanceAPRIL));
            // The partner URL is put into the HTML string resource, parsed into a Spannable, and
            // its URL spans are rewritten by UiUtils.replaceUrlSpans; LinkMovementMethod makes the
            // links respond to taps.
            String refPrevoyance = getString(R.string.contract_prevoyance_april_belair_libelle, synthese.getUrlPartenairePrevoyance());
            Spannable s = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(refPrevoyance));
            UiUtils.replaceUrlSpans(s);
            prevoyanceTextView.setMovementMethod(LinkMovementMethod.getInstance());
            prevoyanceTextView.setText(s);

            // The flag is set before the callback request starts, so it is already in place when
            // that request's answer arrives.
            remboursementsFlagN = true;
            this.requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        return rootView;
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onDataReady() {
        // Legal mentions are hidden only for return code "0" and shown when there is no answer at
        // all.
        if (this.initCallback != null) {
            if (!this.initCallback.getCodeRetour().equals("0")) {
                mentionsLegalesView.setVisibility(View.VISIBLE);
            } else {
                mentionsLegalesView.setVisibility(View.GONE);
            }
        } else {
            mentionsLegalesView.setVisibility(View.VISIBLE);
        }

        prevoyanceLayout.setVisibility(View.VISIBLE);
        getMainActivity().dismissLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.synthese != null) {
            ArrayList<String> categoriesParams = new ArrayList<String>();
            categoriesParams.add("espace_client");
            categoriesParams.add("contrats");
            MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_prevoyance_collective_april", "2", categoriesParams);
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the key is missing, a warning is logged and synthese stays null; onResume then skips
        // the page event.
        if (getArguments().containsKey(ContractListFragment.getContractKey())) {
            this.synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        } else {
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
