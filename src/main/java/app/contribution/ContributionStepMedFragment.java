/*
 * Shows the static steps screen opened by the warning screen's step button. onResume sends a
 * page-view event with two custom dimensions and switches the toolbar and status bar to the
 * warning colour. onStop puts the primary colours back, so each resume is undone by the next stop.
 * The view is inflated once and binds no data.
 */
package app.contribution;

import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

public class ContributionStepMedFragment extends ContributionCalendarFragment {

    private View rootView;


    public static String getFragmentTag() {
        return "ContributionStepMedFragment";
    }

    public  ContributionStepMedFragment() {

    }

    public static ContributionStepMedFragment newInstance5() {
        return new ContributionStepMedFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<String> customDimensions = new ArrayList<String>();
        customDimensions.add("espace_client");
        customDimensions.add("cotisations");
        // Sent on every resume, so each return to this screen counts as another page view.
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "cotisations::calendrier_paiement::consultation_etapes_med", "2", customDimensions);
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.contribution_maaf_med_step_title), R.drawable.ic_navbar_back_selector, 1);
        getMainActivity().getToolbar().setBackgroundColor(ContextCompat.getColor(getMainActivity(), R.color.color_ui_med));
        Window window = getMainActivity().getWindow();
        // setStatusBarColor only takes effect while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Unlike ContributionMedFragment, the status bar takes the toolbar's own colour rather
        // than a separate status-bar shade.
        window.setStatusBarColor(ContextCompat.getColor(getMainActivity(), R.color.color_ui_med));
    }

    @Override
    public void onStop()
    {
        super.onStop();
        getMainActivity().getToolbar().setBackgroundColor(ContextCompat.getColor(getMainActivity(), R.color.color_primary));
        Window window = getMainActivity().getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(getMainActivity(), R.color.color_primary_dark));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Built once; later calls reuse the cached view.
        if (rootView == null) {
            // Only a layout is inflated, so reusing the cached view loses nothing.
            rootView = inflater.inflate(R.layout.contribution_fragment_step_med, container, false);
            // Hides the activity's loading indicator once the view exists.
            getMainActivity().dismissLoading();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
