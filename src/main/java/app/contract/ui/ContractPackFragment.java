/*
 * Shows a pack contract: a header with the insured person and the customer's company, and up to
 * three buttons for the accident, IJ and death sub-contracts, each opening its own detail screen.
 * onCreate copies the SyntheseContrat from the arguments into the inherited synthese field.
 * onCreateView inflates and binds the views once and calls requestCallBack. onDataReady then fills
 * the header and buttons, sets the legal mentions and dismisses the loading indicator. Each button
 * click builds a Bundle holding the sub-contract, the pack name and, for the PACK_HOMME_CLE type,
 * an extra flag, then passes it with the target fragment tag to the dashboard activity's
 * executeAction.
 */
package app.contract.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.contrat.consulterListeContratsMaafMobile.out.SyntheseContrat;
import com.brarivex.maafetmoi.R;

import app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <h2>ContractPackFragment</h2><br>
 * <p>Fragment that show details of a pack contract</p>
 * */

public class ContractPackFragment extends ContractDetailBase {

    /******************************* Private var *******************************/

    private TextView headerText;
    /**
     * Button and divider views found in onCreateView. fillDetails either labels each button or
     * hides it with its divider.
     */
    private TextView accidentButton;
    private View accidentDivider;
    private TextView incomeButton;
    private View incomeDivider;

    /**
     * The death button has no divider field, so hiding it leaves the views around it unchanged.
     */
    private TextView deathButton;

    /******************************* Private methods *******************************/

    /**
     * <h3>fillDetails</h3><br>
     * <p>Show pack details of the guarantees</p>
     */
    private void fillDetails() {

        // The header has the first name through capitalizeFirst, the upper-cased last name, then
        // the customer's company name on its own line. For example, all three present give
        // "<First> <LAST>\n<Company>".
        StringBuilder builder = new StringBuilder();
        if (UiUtils.isNotBlank(synthese.getPrenomAssure()))
            builder.append(UiUtils.capitalizeFirst(synthese.getPrenomAssure()));
        if (UiUtils.isNotBlank(synthese.getNomAssure())) {
            // A space is added only when a first name was already written. With a blank first
            // name, the header starts directly with the upper-cased last name, with no leading
            // space.
            if (!builder.toString().isEmpty())
                builder.append(" ");
            builder.append(synthese.getNomAssure().toUpperCase());
        }

        // The company name comes from MaafApp, not from the contract.
        if (UiUtils.isNotBlank(MaafApp.getCustomerIdentity())) {
            // The company goes on a new line only after a name. With no name at all, the header is
            // just the company, for example "<Company>" with no leading newline.
            if (!builder.toString().isEmpty())
                builder.append("\n");
            builder.append(MaafApp.getCustomerIdentity());
        }

        headerText.setText(builder.toString());

        // Accident
        if (synthese.getContratAccident() != null) {
            // The button label is the sub-contract's own name in upper case, not the pack's name.
            accidentButton.setText(synthese.getContratAccident().getNomContrat().toUpperCase());
            accidentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // The sub-contract, not the pack, is stored under the contract list key, so
                    // the accident screen reads it like any single contract.
                    args.putSerializable(ContractListFragment.getContractKey(), synthese.getContratAccident());
                    // si le contrat provient d'un pack homme clé
                    if (synthese.getTypeContrat().equals("PACK_HOMME_CLE"))
                        args.putBoolean(ContractDetailBase.getContractPackHommeKey(), true);
                    // nullToEmpty makes the pack name an empty string rather than null when the
                    // pack has no name.
                    args.putString(ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty(synthese.getNomContrat()));
                    // The next screen is opened by tag through the dashboard activity; this
                    // fragment does not create it.
                    getDashboardActivity().executeAction(ContractAccidentFragment.getFragmentTag(), args);
                }
            });
        } else {
            // With no accident sub-contract, both the button and its divider are hidden, so no
            // empty row or stray line is left.
            accidentButton.setVisibility(View.GONE);
            accidentDivider.setVisibility(View.GONE);
        }

        // IJ
        if (synthese.getContratIJ() != null) {
            incomeButton.setText(synthese.getContratIJ().getNomContrat().toUpperCase());
            incomeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable(ContractListFragment.getContractKey(), synthese.getContratIJ());
                    // This bundle also sets the pack flag so the IJ screen knows the contract came
                    // from a pack.
                    args.putBoolean(ContractDetailBase.getContractPackKey(), true);
                    // si le contrat provient d'un pack homme clé
                    if (synthese.getTypeContrat().equals("PACK_HOMME_CLE"))
                        args.putBoolean(ContractDetailBase.getContractPackHommeKey(), true);
                    args.putString(ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty(synthese.getNomContrat()));
                    // The bundle then goes to the screen registered under
                    // ContractPerteRevenusFragment's tag.
                    getDashboardActivity().executeAction(ContractPerteRevenusFragment.getFragmentTag(), args);
                }
            });
        } else {
            incomeButton.setVisibility(View.GONE);
            incomeDivider.setVisibility(View.GONE);
        }

        // Deces
        if (synthese.getContratDeces() != null) {
            deathButton.setText(synthese.getContratDeces().getNomContrat().toUpperCase());
            deathButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putSerializable(ContractListFragment.getContractKey(), synthese.getContratDeces());
                    // As with IJ, the death screen gets the pack flag and, for PACK_HOMME_CLE, the
                    // extra flag.
                    args.putBoolean(ContractDetailBase.getContractPackKey(), true);
                    // si le contrat provient d'un pack homme clé
                    if (synthese.getTypeContrat().equals("PACK_HOMME_CLE"))
                        args.putBoolean(ContractDetailBase.getContractPackHommeKey(), true);
                    args.putString(ContractPackFragment.getPackNameKey(), UiUtils.nullToEmpty(synthese.getNomContrat()));
                    getDashboardActivity().executeAction(ContractDecesFragment.getFragmentTag(), args);
                }
            });
        } else {
            deathButton.setVisibility(View.GONE);
        }

        // The scroll container is shown only after every field has been filled, so no half-filled
        // layout appears.
        containerScroll.setVisibility(View.VISIBLE);
    }

    /******************************* Public static const *******************************/

    public static String getFragmentTag() {
        return "ContractPackFragment";
    }

    public static String getPackNameKey() {
        // The bundle key under which all three sub-contract screens receive the pack name.
        return "contractPackName";
    }

    /**
     * @return the PackFragment instance
     */
    public static ContractPackFragment newInstance() {
        // No arguments are set here. The caller must add the contract under the list key before
        // onCreate runs, because onCreate reads getArguments().
        return new ContractPackFragment();
    }

    /******************************* Override Fragment methods *******************************/

    @Override
    public void onResume() {
        super.onResume();

        // The page hit is named after the pack type: PACK_HOMME_CLE gives the homme_cle page, and
        // any other type gives the prevoyance_horizon page.
        if (synthese != null) {
            ArrayList<String> listXiti = new ArrayList<>(); // {espace_client>contrats}
            listXiti.add("espace_client");
            listXiti.add("contrats");

            // Tracker

            if (synthese.getTypeContrat().equals("PACK_HOMME_CLE"))
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_homme_cle", "2", listXiti);
            else
                MaafApp.trackEventList(MaafApp.HitType.PAGE, "contrats::detail_contrat_prevoyance_horizon", "2", listXiti);
        }

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        String contractTitle = UiUtils.nullToEmpty(synthese.getNomContrat());
        // The toolbar title is the pack name, or empty when it has none, with a back icon.
        getMainActivity().setupToolbarNavigation(contractTitle, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The contract comes only from the arguments. When the key is missing, synthese is not set
        // here and only a warning is logged.
        if (getArguments().containsKey(ContractListFragment.getContractKey()))
            synthese = (SyntheseContrat) getArguments().getSerializable(ContractListFragment.getContractKey());
        else
            Log.w(getFragmentTag(), "DO NOT HAPPEN ! \nBundle is null or not contains the key");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once. Returning reuses rootView without a new request.
        if (rootView == null) {

            // updateTitle is called before the layout is inflated.
            updateTitle();

            rootView = inflater.inflate(R.layout.contract_fragment_pack_detail, container, false);

            headerText = (TextView) rootView.findViewById(R.id.tvPackHeader1);

            accidentButton = (TextView) rootView.findViewById(R.id.btAssuranceAccident);
            accidentDivider = rootView.findViewById(R.id.btn_accident_bottom_divider);

            incomeButton = (TextView) rootView.findViewById(R.id.btAssurancePerteRevenus);
            incomeDivider = rootView.findViewById(R.id.btn_pert_revenue_bottom_divider);

            deathButton = (TextView) rootView.findViewById(R.id.btAssuranceDeces);

            // The base-class binders run after inflation, so rootView already exists when they are
            // called.
            bindContainerScroll();
            bindAttestationView();
            bindCertificateButton();

            remboursementsFlagT = true;

            // The request is keyed by the client number and the postal code of the member's
            // address.
            requestCallBack(MaafApp.getClientNumber(), MaafApp.getSocietaire().getAdresse().getCodePostal());

        }
        return rootView;
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onDataReady() {
        fillDetails();

        // Hide legal mentions only when the callback return code is 0
        if (initCallback != null) {
            // For example, a return code of "1" or a null initCallback keeps the legal mentions
            // visible; only "0" hides them.
            if (!initCallback.getCodeRetour().equals("0"))
                mentionsLegalesView.setVisibility(View.VISIBLE);
            else
                mentionsLegalesView.setVisibility(View.GONE);
        } else
            mentionsLegalesView.setVisibility(View.VISIBLE);

        // Loading is dismissed only once the details and legal mentions are in place.
        getMainActivity().dismissLoading();
    }
}
