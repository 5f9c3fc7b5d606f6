/*
 * Shows the detail screen for a collective health contract whose text points the user to a partner
 * site. onCreate takes the contract summary from the fragment arguments. onCreateView inflates the
 * layout once, picks the explanatory text from the summary's partner name, contract type and
 * product codes, and starts the base class data request. onDataReady then reveals the content and
 * decides whether the legal notice is shown. onResume sends a page-tracking hit chosen from the
 * same product codes and restores the toolbar with a back arrow.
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
 * <b>APGIS Detail</b>
 *
 */
public class ContractSanteApgisFragment extends ContractDetailBase {

    /**
     * Made visible in onDataReady; until then its visibility comes from the layout.
     */
    private LinearLayout santeLayout;
    private TextView contractText;

    public static String getFragmentTag() {
        return "ContractSanteAPGISFragment";
    }

    public static ContractSanteApgisFragment newInstance() {
        return new ContractSanteApgisFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking
        if (synthese != null ) {
            ArrayList<String> propertyList = new ArrayList<String>();
            propertyList.add("espace_client");
            propertyList.add("contrats");
            // Picks the tracked page: when the identifier, product code and technique code are all
            // present, a hit is sent only if the product is not "MAL" and the technique is not
            // "COL"; when any of them is missing, the other page name is sent. For example MAL/COL
            // sends no hit at all.
            if (synthese.getIdentifiantContrat() != null && synthese.getIdentifiantContrat().getProduitContrat() != null && synthese.getIdentifiantContrat().getProduitTechnique() != null) {
                if (!synthese.getIdentifiantContrat().getProduitContrat().equals("MAL")  && !synthese.getIdentifiantContrat().getProduitTechnique().equals("COL")) {			// Contrat Sante collective
                    MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_sante_collective", "2", propertyList);
                }
            }else{
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_sante_collective_apgis", "2", propertyList);
            }
        }
        // Update Header
        getDashboardActivity().getToolbar().setVisibility(View.VISIBLE);
        getDashboardActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onDataReady() {
        // The legal notice is hidden only when an init callback exists and its return code is "0";
        // any other code, such as "1", or no callback leaves it visible. getCodeRetour is
        // dereferenced here, so it must not be null.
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

        // Reads the summary passed by the list screen under the shared key; when the key is absent
        // synthese is left unset and only a warning is logged.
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
            // Runs only while no view is held, so a retained rootView is returned as is and the
            // title, bindings, text choice and data request are not repeated.
            updateTitle();

            rootView = inflater.inflate(R.layout.contract_fragment_sante_apgis_detail, container, false);

            bindCertificateButton();

            santeLayout = (LinearLayout) rootView.findViewById(R.id.llSanteAPGIS);
            contractText = (TextView) rootView.findViewById(R.id.textViewContratSanteAPGIS);
            // Chooses the text in priority order: the partner-specific URL when the partner name
            // equals the literal and that URL is non-blank; else the generic partner URL for a
            // SANTE_COLLECTIVE contract; else a fixed text for the MAL/COL product pair. If none
            // match, the layout's own text stays.
            if (UiUtils.isNotBlank(synthese.getNomPartenaire()) && synthese.getNomPartenaire().equals("APGIS") && UiUtils.isNotBlank(synthese.getUrlPartenaireSanteColl())) {
                // The same URL fills both placeholders of the format string, which is then parsed
                // as HTML; LinkMovementMethod is what makes the resulting link spans respond to
                // taps.
                String formattedString = getString(R.string.contract_sante_apgis_belair_libelle, (synthese.getUrlPartenaireSanteColl()), (synthese.getUrlPartenaireSanteColl()));
                Spannable ss = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(formattedString));
                contractText.setMovementMethod(LinkMovementMethod.getInstance());
                contractText.setText(ss);
            }
            else if (synthese.getTypeContrat().equals("SANTE_COLLECTIVE") && UiUtils.isNotBlank(synthese.getUrlPartenaire())) {
                // Contrat Sante collective
                String formattedString = getString(R.string.contract_sante_apgis_belair_libelle, (synthese.getUrlPartenaire()), (synthese.getUrlPartenaire()));
                Spannable ss = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(formattedString));
                contractText.setMovementMethod(LinkMovementMethod.getInstance());
                contractText.setText(ss);
            }else if (synthese.getIdentifiantContrat() != null && "MAL".equals(synthese.getIdentifiantContrat().getProduitContrat()) && "COL".equals(synthese.getIdentifiantContrat().getProduitTechnique())) {
                // Contrat Sante collective dedie aux pro
                contractText.setText(getString(R.string.contract_sante_pro_souscripteur));
            }

            // Base class flag, set on each fresh view before the data request starts.
            remboursementsFlagN = true;

            // Starts the base class request with the client number and the member's postal code;
            // the member and its address must be non-null at this point.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
