/*
 * Shows the first, full-screen intro of the repairer search. onResume logs a page view and shows
 * the toolbar with the title and a back icon. The continue button swaps this screen for the filter
 * screen, which starts the filter-then-search flow.
 */
package app.bravafen.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

/**
 * First full screen intro of the repairer search
 * Button to continue
 */
public class BravaFenIntroFragment extends BravaFenFragmentBase {

    /**
     * Kept so that returning to this fragment reuses the inflated view and its listener.
     */
    private View rootView;

    public static BravaFenIntroFragment newInstance() {
        //Create fragment
        BravaFenIntroFragment f = new BravaFenIntroFragment();
        return f;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Page view tracking
        java.util.ArrayList<String> ctxtsList = new java.util.ArrayList<String>();
        ctxtsList.add("espace_client");
        ctxtsList.add("sinistre");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "trouver_reparateur::accueil_reparateur", "4", ctxtsList);

        //Show header with back icon
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.repairer_title), R.drawable.ic_navbar_back_selector,
                1);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when no view was kept; otherwise the kept view is returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.repairer_search_intro_fragment, container, false);

            final Button btnRepairerContinue = (Button) rootView.findViewById(R.id.btnRepairerContinue);
            // The listener is attached once, together with the kept view, so it is never
            // registered twice.
            btnRepairerContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //Go to filter selection
                    getMainActivity().getSupportFragmentManager().popBackStack();
                    // Queued after the pop, so the top back-stack entry goes first and the filter
                    // screen is then pushed under the back-stack name "BravaFenFilterFragment".
                    getMainActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, BravaFenFilterFragment.newInstance(), "BravaFenFilterFragment")
                            .addToBackStack("BravaFenFilterFragment")
                            .commit();

                }
            });
        }

        return rootView;
    }

}
