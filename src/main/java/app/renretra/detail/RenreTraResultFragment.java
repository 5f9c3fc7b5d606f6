/*
 * Shows a list of health partners passed in as fragment arguments and opens a detail screen for
 * the tapped one. onCreate reads the serialized partner result and the specialty name from the
 * arguments. onCreateView builds the list once, fills the adapter from that result and dismisses
 * the activity's loading indicator. onResume sends a page-tracking hit and puts the specialty in
 * the toolbar. A tap hands the partner and the specialty to the dashboard activity under a named
 * action.
 */
package app.renretra.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out.LocaliserPartenairesSanteclair_Out;
import com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out.Partenaire;
import com.brarivex.maafetmoi.R;

import app.adapters.PartnerListAdapter;
import app.attestation.AttestationFragment;

import java.util.ArrayList;

public class RenreTraResultFragment extends AttestationFragment{



    // Récupération de la liste des partenaires
    LocaliserPartenairesSanteclair_Out partnersOut;

    // View
    private View rootView;
    private ListView resultListView;

    // Adapter for the list of partners
    private PartnerListAdapter partnerAdapter;

    // Name of the health specialty searched by the user.
    private String specialty = "";

    public static RenreTraResultFragment newInstance() {
        RenreTraResultFragment fragment = new RenreTraResultFragment();
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Page tracking
        ArrayList<String> contextData = new ArrayList<>();
        // The three context entries and the "4" argument are passed positionally to
        // trackEventList. The empty second entry keeps "sante" in third position.
        contextData.add("espace_client");
        contextData.add("");
        contextData.add("sante");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "trouver_pro_sante::resultat_liste", "4" , contextData);

        // Runs on every resume, so the title and back icon come back when the user returns from
        // the detail screen.
        getMainActivity().setupToolbarNavigation(specialty, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("LISTPARTNER")){
                partnersOut = (LocaliserPartenairesSanteclair_Out) getArguments().getSerializable("LISTPARTNER");
            }
            if (getArguments().containsKey("SPECIALITE")){
                //Récupération du nom de la spécialité médical
                specialty = (String) getArguments().getSerializable("SPECIALITE");

            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //--- Set up view
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.professional_health_result_list_fragment , container, false);
            resultListView = (ListView) rootView.findViewById(R.id.lv_search_pro_result);

            resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    PartnerListAdapter adapter = (PartnerListAdapter)parent.getAdapter();

                                    // The adapter is the PartnerListAdapter set further down. The
                                    // specialty is passed on under "NAME_SPECIALITE", a different
                                    // key from the "SPECIALITE" read in onCreate.
                                    if (adapter != null) {
                                        Partenaire clickPartner = adapter.getItem(position);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("PARTNER", clickPartner);

                                        bundle.putSerializable("NAME_SPECIALITE", specialty);
                                        // The destination is chosen by the action name string. The
                                        // dashboard activity resolves it and receives the bundle.
                                        getDashboardActivity().executeAction("ProfessionalHealthResultDetailFragment", bundle);
                                    }
                        }

            });

            resultListView.setFooterDividersEnabled(true);

            if(partnerAdapter == null){
                // Created only when absent, so the adapter survives a rootView rebuild.
                partnerAdapter = new PartnerListAdapter(getActivity());
            }

            // Uses the "LISTPARTNER" argument when present. Without it the list stays empty.
            if (partnersOut != null) {
                partnerAdapter.replaceItems(partnersOut.getListePartenaires());
            }

            resultListView.setAdapter(partnerAdapter);
        }
        // Sits outside the rootView check, so the loading indicator is dismissed on every view
        // creation, including when the cached view is returned.
        getMainActivity().dismissLoading();
        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

}
