/*
 * Shows the detail screen for one contract summary. onCreate reads the summary from the fragment
 * arguments, and onCreateView builds the view once, fills a text with links from the partner URL
 * and sends the callback request with the client number and postal code. onDataReady then shows or
 * hides the legal-mentions view from the callback's return code, reveals the layout and dismisses
 * the loading indicator. onResume logs a page hit and restores the toolbar with its back icon.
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

public class ContractPrevoyanceApgisFragment extends ContractDetailBase {

    private LinearLayout prevoyanceLayout;
    private TextView contractText;

    /**
     * The same tag string is used as the log tag in onCreate.
     */
    public static String getFragmentTag() {
        return "ContractPREVOYANCEAPGISFragment";
    }

	public static ContractPrevoyanceApgisFragment newInstance() {
		return new ContractPrevoyanceApgisFragment();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The page hit is logged only when a contract summary was received, but the toolbar setup
		// below runs either way.
		if( synthese != null ) {
			ArrayList<String> pages = new ArrayList<String>();
			pages.add("espace_client");
			pages.add("contrats");

			MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_prevoyance_collective_apgis", "2", pages);
		}

		getMainActivity().getToolbar().setVisibility(View.VISIBLE);
		getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
	}

	@Override
	public void onDataReady() {
		// Legal mentions are hidden only when a callback exists and its return code is exactly
		// "0". A missing callback or any other code shows them.
		if( initCallback != null ) {
			if( !initCallback.getCodeRetour().equals( "0" )) {
				mentionsLegalesView.setVisibility(View.VISIBLE);
			} else {
				mentionsLegalesView.setVisibility(View.GONE);
			}
		} else {
			mentionsLegalesView.setVisibility(View.VISIBLE);
		}

		// The layout is shown in every case, and the loading indicator is dismissed last.
		prevoyanceLayout.setVisibility(View.VISIBLE);

		getMainActivity().dismissLoading();
	}

	@Override
	public void onEmpty() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if( getArguments() != null && getArguments().containsKey(ContractListFragment.getContractKey())){
			synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
		} else {
			Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The view is built and the callback requested only when no view is retained. Later calls return
		// the retained rootView unchanged.
		if( rootView == null ) {
            updateTitle();
			rootView = inflater.inflate(R.layout.contract_fragment_prevoyance_apgis_detail, container, false);

            bindCertificateButton();

            prevoyanceLayout = (LinearLayout) rootView.findViewById(R.id.llPrevoyanceAPGIS);
            contractText = (TextView) rootView.findViewById(R.id.textViewContratPrevoyanceAPGIS);

			// The same partner URL fills both format arguments of the string resource.
			// synthese must have been set in onCreate by this point.
			String formatLibelle = getString(R.string.contract_prevoyance_apgis_belair_libelle, synthese.getUrlPartenairePrevoyance(), synthese.getUrlPartenairePrevoyance() );
			// Html.fromHtml turns the formatted HTML into styled text. It is wrapped in a
			// Spannable so that replaceUrlSpans can change its URL spans in place.
			Spannable spanRTE = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(formatLibelle));
			UiUtils.replaceUrlSpans(spanRTE);

			// Without LinkMovementMethod the link spans would show but taps on them would do
			// nothing.
			contractText.setMovementMethod(LinkMovementMethod.getInstance());
			contractText.setText(spanRTE);

			remboursementsFlagN = true;
            // The request is sent only when the view is first built, with the client number and
            // the postal code from the current member's address.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }
        return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
