/*
 * Shows the mediator information screen. The layout is inflated once, and one row is wired to open
 * the mediator website through a view intent. On each resume the screen records a page hit and
 * sets the toolbar title with a back icon.
 */
package app.contact2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

/**
 * <h2>MediatorFragment</h2>
 * <p>Classe définissant le fragment pour afficher les écrans d'information sur le mediateur.</p>
 *
 */
public class MediatorFragment extends ContactBaseFragment {

    /**
     * Vue principale
     */
    private View rootView;


    /**
     * Configure le lien vers le site internet du médiateur
     */
    private void bindMediatorInternetLink() {

        // The URL comes from the mediateur_par_internet_url_full string resource; each click first
        // records a CLICK event with the "contenu" and "contact" parameters, then starts an
        // ACTION_VIEW intent flagged as a new task.
        RelativeLayout mediatorLayout = (RelativeLayout) rootView.findViewById(R.id.rlMediateurInternet);

        mediatorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> eventParameter = new ArrayList<String>();
                eventParameter.add("contenu");
                eventParameter.add("contact");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::reclamation::site_mediateur", "4", eventParameter);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.mediateur_par_internet_url_full))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    /**
     * Constructeur de mediateur.
     */
    public static MediatorFragment newInstance() {
        return new MediatorFragment();
    }

    public MediatorFragment() {
        super();
    }

    @Override
    public void onResume() {
        // Runs on every return to the screen, so the page hit is recorded again each time the
        // fragment resumes, including after coming back from the browser.
        super.onResume();
        ArrayList<String> eventParameter = new ArrayList<String>();
        eventParameter.add("contenu");
        eventParameter.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::reclamation::mediateur", "4", eventParameter);

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.mediateur_title), R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in rootView, so when the fragment comes back from the back stack the
        // same view is returned and the click listener is not bound twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.contact_fragment_mediateur, container, false);
            bindMediatorInternetLink();
        }

        return rootView;
    }
}
