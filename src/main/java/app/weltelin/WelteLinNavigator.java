/*
 * First mileage screen. Each time its view is built it asks the mileage service, with the client
 * number, which contracts can take a reading, stores the answer in MaafApp and lists them. One row
 * is inflated per InfosContratCGO. Tapping a row puts that contract and display mode 0 into a
 * bundle and replaces the container with WelteLinInputFragment on the back stack. The request
 * starts from onCreateView, so coming back from the input screen rebuilds the view and asks again.
 * The two key getters link this list and the input screen, which reads its contract under the same
 * key.
 */
package app.weltelin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.welteLin.eligibiliteSaisirKm.out.EligSaisirKmCGO;
import com.brarivex.app.appmobile.data.model.welteLin.eligibiliteSaisirKm.out.InfosContratCGO;
import com.brarivex.maafetmoi.R;

import api.ApiCallback;
import api.CallbackWrapper;
import app.attestation.AttestationFragment;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Mileage entry, first step: asks which auto contracts may take a mileage reading
 * (eligibiliteSaisirKm), keeps the answer in MaafApp and lists one row per vehicle; a row opens
 * WelteLinInputFragment for that contract.
 */
public class WelteLinNavigator extends AttestationFragment {

    /**
     * showContracts adds rows here and clears them before each fill.
     */
    private LinearLayout contractList;
    private TextView emptyText;

    public static String getFragmentTag() {
        return "WelteLinNavigator";
    }

    /**
     * Bundle key of the contract (InfosContratCGO) the input screen is opened for.
     */
    public static String getInfosContratKey() {
        return "KEY_BUNDLE_INFOS_CONTRAT_KM";
    }

    /**
     * Bundle key of how the input screen was reached: 1 straight from a notification, 0 from this list.
     */
    public static String getDisplayModeKey() {
        return "KEY_BUNDLE_DISPLAY_MODE_KM";
    }

    public static WelteLinNavigator newInstance() {
        return new WelteLinNavigator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.welte_lin_navigator, container, false);
        contractList = rootView.findViewById(R.id.llWelteLinContracts);
        emptyText = rootView.findViewById(R.id.tvWelteLinEmpty);
        loadEligibility();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.welte_lin_title), R.drawable.ic_navbar_back_selector, 1);
    }

    private void loadEligibility() {
        // Without network nothing is requested, and the list and empty text stay as inflated.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
            return;
        }
        getMainActivity().resetTimeout();
        getMainActivity().showLoading(getString(R.string.loading_request));
        getMainActivity().getWelteLinWs().eligibiliteSaisirKm(MaafApp.getClientNumber(), new CallbackWrapper<>(new ApiCallback<EligSaisirKmCGO>() {
            @Override
            public void onSuccess(EligSaisirKmCGO eligibility, Response response) {
                getMainActivity().dismissLoading();
                // Stored before drawing, so code that reads MaafApp has the answer even if this
                // view is already gone.
                MaafApp.setKmEligibility(eligibility);
                showContracts(eligibility);
            }

            @Override
            public void onFailure(RetrofitError error) {
                // On failure the list stays unfilled, and the popup carries the service name with
                // the Retrofit message.
                getMainActivity().dismissLoading();
                getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
                        "WelteLin_eligibiliteSaisirKm - ErrorDescription: " + error.getMessage());
            }
        }));
    }

    private void showContracts(EligSaisirKmCGO eligibility) {
        // The answer can arrive after the view is destroyed; without this check, rows would be
        // added to a detached layout.
        if (getView() == null) {
            return;
        }
        // Cleared first, so a second answer replaces the rows instead of adding to them.
        contractList.removeAllViews();
        // A null answer, a null list and an empty list all count as none: the empty text shows and
        // no row is built.
        boolean none = eligibility == null || eligibility.getListeInfosContrats() == null || eligibility.getListeInfosContrats().isEmpty();
        emptyText.setVisibility(none ? View.VISIBLE : View.GONE);
        if (none) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getMainActivity());
        for (final InfosContratCGO contrat : eligibility.getListeInfosContrats()) {
            // Inflated against the list so it gets the right layout params, but not attached; the
            // row is added explicitly below.
            View row = inflater.inflate(R.layout.welte_lin_contract_item, contractList, false);
            ((TextView) row.findViewById(R.id.tvWelteLinVehicle)).setText(contrat.getLibelleMarqueVehicule() + " " + contrat.getLibelleModeleVehicule());
            ((TextView) row.findViewById(R.id.tvWelteLinPlate)).setText(contrat.getImmatriculationVehicule());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    // Each listener captures its own contrat, so a tap opens the input screen for
                    // that row's vehicle.
                    args.putSerializable(getInfosContratKey(), contrat);
                    args.putInt(getDisplayModeKey(), 0);
                    WelteLinInputFragment fragment = WelteLinInputFragment.newInstance();
                    fragment.setArguments(args);
                    // replace together with addToBackStack lets back return to this list.
                    // commitAllowingStateLoss commits even after the activity has saved its state,
                    // but then the transaction is not part of that saved state.
                    getMainActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment, WelteLinInputFragment.getFragmentTag())
                            .addToBackStack(WelteLinInputFragment.getFragmentTag())
                            .commitAllowingStateLoss();
                }
            });
            contractList.addView(row);
        }
    }
}
