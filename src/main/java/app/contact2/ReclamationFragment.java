/*
 * Shows the complaint screen with three actions. A button dials the complaint number. One row
 * starts the inherited mail flow with mode COMPLAIT. Another row pushes MediatorFragment. The view
 * is inflated and bound once, then reused, and each resume records a page hit and sets the
 * toolbar.
 */
package app.contact2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;

/**
 * <h2>ReclamationFragment</h2>
 * <p>Classe définissant le fragment pour afficher les écrans d'information.</p>
 *
 */
public class ReclamationFragment extends ContactBaseFragment   {

    /**
     * Vue principale
     */
    private View rootView;
    /**
     * ScrollView contenant le fragment
     */
    private ScrollView scrollView;

    /**
     * Cible la vue appelant la ligne réclamation
     */
    private void bindPhoneCall()    {
        // Each tap records the click event, then hands the reclamation_num string resource to the
        // activity's dialPhone.
        Button btnTelephoneCall = (Button) rootView.findViewById(R.id.btnReclamationTelephoneCall);

        btnTelephoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> eventParameter = new ArrayList<String>();
                eventParameter.add("contenu");
                eventParameter.add("contact");
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::reclamation::appel_reclamation", "4", eventParameter);
                getMainActivity().dialPhone(getString(R.string.reclamation_num));
            }
        });
    }

    /**
     * Cible la vue réclamation via email
     */
    private void bindEmailClick() {

        RelativeLayout emailLayout = (RelativeLayout) rootView.findViewById(R.id.rlReclamationEmail);

        emailLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This event sends null as its parameter list, where the other events here pass
                // "contenu" and "contact".
                MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::contactez_nous::reclamation::email_reclamation", "4", null);
                // Connected users need a Societaire before the form is fetched: if MaafApp has
                // none yet, loadPersonalInfoThenRoute loads it and then routes. When one is
                // already held, and for users who are not connected, routeContactForm starts the
                // form request directly.
                if (MaafApp.isTracking()) {
                    //Si déjà connecté, on utilise les informations de l'utilisateur connecté
                    if (MaafApp.getSocietaire() == null) {
                        loadPersonalInfoThenRoute("COMPLAIT");
                    } else {
                        routeContactForm("COMPLAIT");
                    }
                } else {
                    routeContactForm("COMPLAIT");
                }
            }
        });
    }

    /**
     * Cible la vue médiateur
     */
    private void bindMediatorClick() {

        RelativeLayout mediatorLayout = (RelativeLayout) rootView.findViewById(R.id.rlReclamationMediateur);

        mediatorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back stack entry is named with this fragment's own tag, so going back
                // returns to the complaint screen.
                getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, MediatorFragment.newInstance()).addToBackStack(getFragmentTag()).commitAllowingStateLoss();
            }
        });
    }

    /**
     * Constructeur de reclamation.
     */
    public static ReclamationFragment newInstance() {
        return new ReclamationFragment();
    }


    public ReclamationFragment() {
        super();
    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<String> eventParameter = new ArrayList<String>();
        eventParameter.add("contenu");
        eventParameter.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::reclamation::reclamation", "4", eventParameter);

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupToolbarNavigation(getString(R.string.reclamation_title), R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Tag string used as the back stack name when this fragment pushes the mediator screen.
     */
    public static String getFragmentTag(){
        return "ReclamationFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and bind only on the first call; later calls return the kept view, so the three
        // listeners are not bound again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.contact_fragment_reclamation, container, false);
            scrollView = (ScrollView) rootView.findViewById(R.id.svReclamation);
            bindPhoneCall();
            bindEmailClick();
            bindMediatorClick();
        }

        return rootView;
    }
}
