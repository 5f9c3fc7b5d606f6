/*
 * Shows the details of one health partner: its name, address, distance, phone, a map marker,
 * opening hours or half-day closures, directions, disabled access and parking. onCreate reads the
 * Partenaire and a title from the arguments. onCreateView then inflates the layout once, hooks up
 * the embedded map, binds every view and sends the info request. Its success callback fills the
 * screen through onPartnerInfoLoaded. The partner field is shared by the map callback, the request
 * and the rendering, so the "PARTNER" argument has to be present before the view is created.
 * onPause turns off the map's my-location layer and onDestroy removes the map fragment from the
 * activity.
 */
package app.renretra.detail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out.Partenaire;
import com.brarivex.app.appmobile.data.model.prestationSante.obtenirInfosPartenaireSanteclair.out.Horaires;
import com.brarivex.app.appmobile.data.model.prestationSante.obtenirInfosPartenaireSanteclair.out.JourneeFermeture;
import com.brarivex.app.appmobile.data.model.prestationSante.obtenirInfosPartenaireSanteclair.out.ObtenirInfosPartenaireSanteclair_Out;
import com.brarivex.app.appmobile.ui.activity.agency.WorkaroundMapFragment;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.Calendar;

import api.ApiCallback;
import api.CallbackWrapper;

import app.attestation.AttestationFragment;

import app.util.UiUtils;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Relies on getMainActivity() from the parent fragment for network checks, the loading indicator,
 * error popups, the toolbar, phone dialling and the web service client.
 */
public class RenreTraDetailFragment extends AttestationFragment {

    /**
     * Non-null once the layout has been inflated, the views bound and the details request sent; it
     * is never reset here, so all of that happens once per fragment instance.
     */
    private View rootView;
    /**
     * Assigned only inside onMapReady, so it stays null until the map is ready; onPause checks for
     * that.
     */
    private GoogleMap map;
    /**
     * Read by the map touch listener to stop the page from taking over map gestures.
     */
    private ScrollView scrollView;
    /**
     * Comes from the "PARTNER" argument; name, address, distance, phone and domain code are all
     * read from it rather than from the info response.
     */
    private Partenaire partner;
    /**
     * Used as the toolbar title; it stays empty when the "NAME_SPECIALITE" argument is absent.
     */
    private String specialty = "";

    private TextView nameView;
    private TextView addressView;
    private TextView cityView;
    private TextView distanceView;
    private Button callButton;
    private TextView callHintView;
    private LinearLayout mapLayout;
    private Button goButton;
    private TextView accessView;
    private LinearLayout disabledAccessLayout;
    private LinearLayout parkingLayout;
    private TextView timeView;
    private TextView parkingView;
    /**
     * The weekly hours block; it and dayStateLayout are both hidden before rendering, and at most
     * one is shown again.
     */
    private View timetableLayout;
    private TextView mondayHoursView;
    private TextView tuesdayHoursView;
    private TextView wednesdayHoursView;
    private TextView thursdayHoursView;
    private TextView fridayHoursView;
    private TextView saturdayHoursView;
    private TextView mondayLabel;
    private TextView tuesdayLabel;
    private TextView wednesdayLabel;
    private TextView thursdayLabel;
    private TextView fridayLabel;
    private TextView saturdayLabel;
    /**
     * Hidden when the view is built; the rendering loops only handle day codes 2 to 7, so Sunday
     * never gets a value.
     */
    private LinearLayout sundayLayout;
    /**
     * The half-day open/closed block, used only when the response has no hours list.
     */
    private View dayStateLayout;
    private TextView mondayMorningView;
    private TextView mondayAfternoonView;
    private TextView tuesdayMorningView;
    private TextView tuesdayAfternoonView;
    private TextView wednesdayMorningView;
    private TextView wednesdayAfternoonView;
    private TextView thursdayMorningView;
    private TextView thursdayAfternoonView;
    private TextView fridayMorningView;
    private TextView fridayAfternoonView;
    private TextView saturdayMorningView;
    private TextView saturdayAfternoonView;
    private TextView mondayStateView;
    private TextView tuesdayStateView;
    private TextView wednesdayStateView;
    private TextView thursdayStateView;
    private TextView fridayStateView;
    private TextView saturdayStateView;

    public RenreTraDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments, so the caller must add "PARTNER" before the fragment is created for the
     * details to load.
     */
    public static RenreTraDetailFragment newInstance() {
        return new RenreTraDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and the details request sent only while rootView is null. A later call
        // returns the cached view without re-inflating or requesting again.
        if(rootView == null){
            // attachToRoot is false because the container attaches the returned view itself.
            rootView = inflater.inflate(R.layout.professional_health_result_detail_fragment, container, false);
            if(map == null){
                // Recupere la map fragment
                WorkaroundMapFragment fragment = (WorkaroundMapFragment) getMainActivity().getSupportFragmentManager().findFragmentById(R.id.map_search_pro_detail);
                // If the activity's fragment manager does not know the map fragment, the child
                // manager is tried; when neither finds it, there is no map and no touch listener.
                if(fragment == null) {
                    fragment = (WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.map_search_pro_detail);
                }
                if (fragment!= null)  {
                    fragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            // This callback reads partner, so partner must already be set when the
                            // map becomes ready. It is only ever assigned from the "PARTNER"
                            // argument in onCreate.
                            map = googleMap;
                            // The my-location button is turned off and zoom controls are turned
                            // on.
                            map.getUiSettings().setMyLocationButtonEnabled(false);
                            map.getUiSettings().setZoomControlsEnabled(true);
                            // Centre la carte sur le partenaire et place un marqueur
                            LatLng startPosition = new LatLng(
                                    partner.getAdresse().getCoordonneesGeographiques().getLatitude(),
                                    partner.getAdresse().getCoordonneesGeographiques().getLongitude());
                            // Zoom level 12 is centred on the partner's coordinates; the marker
                            // below uses the same position.
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(startPosition, 12.0f));
                            map.addMarker(new MarkerOptions().position(startPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_end_2)));
                        }
                    });
                    fragment.setListener(new WorkaroundMapFragment.MapTouchListener() {
                        @Override
                        public void onMapTouched() {
                            // While the map is being touched the scroll view stops taking the
                            // touch events, so dragging the map pans it instead of scrolling the
                            // page.
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }
                    });
                }
            }

            // Bound after the touch listener is registered; touches only arrive after this method
            // returns, so the field is set by then.
            scrollView = (ScrollView) rootView.findViewById(R.id.sv_detail_pro_health);
            nameView = (TextView) rootView.findViewById(R.id.tv_pro_health_detail_name);
            addressView = (TextView) rootView.findViewById(R.id.tv_pro_health_adress);
            cityView = (TextView) rootView.findViewById(R.id.tv_pro_health_adress2);
            distanceView = (TextView) rootView.findViewById(R.id.tv_pro_health_distance);
            callButton = (Button) rootView.findViewById(R.id.bt_call_pro_health);
            callHintView = (TextView) rootView.findViewById(R.id.tv_mentions_call);
            mapLayout = (LinearLayout) rootView.findViewById(R.id.ll_pro_health_map);
            goButton = (Button) rootView.findViewById(R.id.bt_pro_health_go);
            accessView = (TextView) rootView.findViewById(R.id.tv_acces);
            disabledAccessLayout = (LinearLayout) rootView.findViewById(R.id.ll_acces_handicape);
            parkingLayout = (LinearLayout) rootView.findViewById(R.id.ll_parking);
            timeView = (TextView) rootView.findViewById(R.id.tv_pro_health_time);
            parkingView = (TextView) rootView.findViewById(R.id.tv_parking);
            timetableLayout = rootView.findViewById(R.id.pro_health_timetable_layout);
            mondayHoursView = (TextView) rootView.findViewById(R.id.timetable_monday_value);
            tuesdayHoursView = (TextView) rootView.findViewById(R.id.timetable_tuesday_value);
            wednesdayHoursView = (TextView) rootView.findViewById(R.id.timetable_wednesday_value);
            thursdayHoursView = (TextView) rootView.findViewById(R.id.timetable_thursday_value);
            fridayHoursView = (TextView) rootView.findViewById(R.id.timetable_friday_value);
            saturdayHoursView = (TextView) rootView.findViewById(R.id.timetable_saturday_value);
            sundayLayout = (LinearLayout) rootView.findViewById(R.id.ll_timeTableSunday);
            mondayLabel = (TextView) rootView.findViewById(R.id.timetable_monday);
            tuesdayLabel = (TextView) rootView.findViewById(R.id.timetable_tuesday);
            wednesdayLabel = (TextView) rootView.findViewById(R.id.timetable_wednesday);
            thursdayLabel = (TextView) rootView.findViewById(R.id.timetable_thursday);
            fridayLabel = (TextView) rootView.findViewById(R.id.timetable_friday);
            saturdayLabel = (TextView) rootView.findViewById(R.id.timetable_saturday);
            sundayLayout.setVisibility(View.GONE);
            dayStateLayout = rootView.findViewById(R.id.pro_health_timetable_day_etat_layout);
            mondayMorningView = (TextView) rootView.findViewById(R.id.timetable_monday_am_value);
            mondayAfternoonView = (TextView) rootView.findViewById(R.id.timetable_monday_pm_value);
            tuesdayMorningView = (TextView) rootView.findViewById(R.id.timetable_tuesday_am_value);
            tuesdayAfternoonView = (TextView) rootView.findViewById(R.id.timetable_tuesday_pm_value);
            wednesdayMorningView = (TextView) rootView.findViewById(R.id.timetable_wednesday_am_value);
            wednesdayAfternoonView = (TextView) rootView.findViewById(R.id.timetable_wednesday_pm_value);
            thursdayMorningView = (TextView) rootView.findViewById(R.id.timetable_thursday_am_value);
            thursdayAfternoonView = (TextView) rootView.findViewById(R.id.timetable_thursday_pm_value);
            fridayMorningView = (TextView) rootView.findViewById(R.id.timetable_friday_am_value);
            fridayAfternoonView = (TextView) rootView.findViewById(R.id.timetable_friday_pm_value);
            saturdayMorningView = (TextView) rootView.findViewById(R.id.timetable_saturday_am_value);
            saturdayAfternoonView = (TextView) rootView.findViewById(R.id.timetable_saturday_pm_value);
            mondayStateView = (TextView) rootView.findViewById(R.id.timetable_monday_etat);
            tuesdayStateView = (TextView) rootView.findViewById(R.id.timetable_tuesday_etat);
            wednesdayStateView = (TextView) rootView.findViewById(R.id.timetable_wednesday_etat);
            thursdayStateView = (TextView) rootView.findViewById(R.id.timetable_thursday_etat);
            fridayStateView = (TextView) rootView.findViewById(R.id.timetable_friday_etat);
            saturdayStateView = (TextView) rootView.findViewById(R.id.timetable_saturday_etat);

            // Sent only on the first view creation, with the partner's id and domain code, both
            // taken from the argument object.
            loadPartnerDetails(partner.getIdentifiant(), partner.getCodeDomaine());

        }


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Enleve le fragment de la map
            if(getMainActivity() != null){
                // Only the activity's fragment manager is searched here, not the child manager
                // used as the fallback in onCreateView.
                SupportMapFragment fragment = (SupportMapFragment)
                        getMainActivity().getSupportFragmentManager().findFragmentById(R.id.map_search_pro_detail);
                if(fragment != null){
                    getMainActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        } catch (Exception e) {
            // Any exception during lookup or removal is caught, so onDestroy carries on.
            e.getStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both argument keys are optional and are checked separately.
        if(getArguments() != null && getArguments().containsKey("PARTNER")){
            partner = (Partenaire) getArguments().getSerializable("PARTNER");
        }
        if(getArguments() != null && getArguments().containsKey("NAME_SPECIALITE")){
            // Read through getSerializable and cast to String.
            specialty = (String) getArguments().getSerializable("NAME_SPECIALITE");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //Tracking de la page detail du practicien sante
        ArrayList<String> extras = new ArrayList<>();
        // Three extras are sent in this order, the middle one empty, along with the page name and
        // the value "4".
        extras.add("espace_client");
        extras.add("");
        extras.add("sante");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "trouver_pro_sante::detail_partenaire", "4", extras);

        // Runs on every resume, so the title and back icon are set again each time the screen
        // comes back.
        getMainActivity().setupToolbarNavigation(specialty, R.drawable.ic_navbar_back_selector, 1);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // map is only non-null once onMapReady has run.
        if(map != null){
            // setMyLocationEnabled needs a location permission at run time, so it is only called
            // when fine or coarse location has been granted.
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.setMyLocationEnabled(false);
            }
        }
    }

    private void loadPartnerDetails(int idPartner, String codeDomain) {
        // When offline only the notice is shown: no request is sent and the loading indicator is
        // never raised.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().resetTimeout();
            // The loading indicator is shown before the call and hidden on failure or on a
            // non-null success that comes while the screen is shown.
            getMainActivity().showLoading(getString(R.string.loading_request));
            getMainActivity().getPrestationSanteWs().obtenirInfosPartenaireSanteclair(
                    MaafApp.getClientNumber(),
                    idPartner,
                    codeDomain,
                    new CallbackWrapper<ObtenirInfosPartenaireSanteclair_Out>(new ApiCallback<ObtenirInfosPartenaireSanteclair_Out>() {
                        @Override
                        public void onFailure(RetrofitError error) {
                            // The answer may come after the user has left the screen: nothing is shown then
                            if (!isAdded()) {
                                return;
                            }
                            // Error case HTTP
                            getMainActivity().dismissLoading();
                            getMainActivity().showIndispoPopup(
                                    TypeConnected.CONNECTED_DASHBOARD_OK,
                                    getString(R.string.error_technical_other),
                                    "PrestationsSante_obtenirInfosPartenaireSanteclair - ErrorCode: " + (error.getResponse() != null ? error.getResponse().getStatus() : "-") + " - ErrorDescription: " + error.getMessage());
                        }

                        @Override
                        public void onSuccess(ObtenirInfosPartenaireSanteclair_Out result, Response response) {
                            // The answer may come after the user has left the screen: nothing is shown then
                            if (!isAdded()) {
                                return;
                            }
                            if (result != null) {
                                // The screen is filled before the loading indicator is dismissed.
                                onPartnerInfoLoaded(result);
                                getMainActivity().dismissLoading();
                            }
                        }
                    })
            );
        }
    }

    /**
     * Fills every section: text fields come from the partner argument, while hours, closures,
     * reduced mobility and parking come from the response. The scroll view is made visible last.
     */
    private void onPartnerInfoLoaded(ObtenirInfosPartenaireSanteclair_Out partnerResponse) {
                /* Set Nom*/
        nameView.setText(partner.getNom().toUpperCase());
         /* Set Adresse*/
        if (UiUtils.isNotBlank(partner.getAdresse().getAdresse()))
            addressView.setText(partner.getAdresse().getAdresse().toLowerCase());
        else
            addressView.setVisibility(View.GONE);
                /* Set CodePostal & Ville*/
        StringBuilder locality = new StringBuilder();
        // Postal code and city are joined with a space. For example "75001" and "Paris" give
        // "75001 PARIS", a city alone gives " PARIS" with a leading space, and when both are blank
        // the line is hidden.
        if (UiUtils.isNotBlank(partner.getAdresse().getCodePostal())) {
            locality.append(partner.getAdresse().getCodePostal());
        }
        if (UiUtils.isNotBlank(partner.getAdresse().getVille())) {
            locality.append(" ");
            locality.append(partner.getAdresse().getVille().toUpperCase());
        }
        if (!locality.toString().isEmpty()) {
            cityView.setText(locality.toString());
        } else {
            cityView.setVisibility(View.GONE);
        }
        /* Set Distance*/
        if (partner.getDistance() > 999.00) {
            distanceView.setText(UiUtils.formatDecimalString(partner.getDistance() / 1000 + "") + " km");
        } else {
            distanceView.setText(Math.round((Double.parseDouble(UiUtils.formatDecimalString(partner.getDistance() + ""))))+ " m");
        }

         /* Set Telephone*/
        if (UiUtils.isNotBlank(partner.getTelephone())) {
            // The button shows the number in brackets after the call label; a click dials
            // partner.getTelephone(). Without a number, the button and its hint are both hidden.
            callButton.setText(getString(R.string.agency_detail_call) + " (" + partner.getTelephone() + ")");
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMainActivity().dialPhone(partner.getTelephone());
                }
            });
        } else {
            callButton.setVisibility(View.GONE);
            callHintView.setVisibility(View.GONE);
        }
        // Both blocks are hidden first so that only the one chosen below can show.
        timetableLayout.setVisibility(View.GONE);
        dayStateLayout.setVisibility(View.GONE);

        /* Set Horaires d'ouverture*/
        if (partnerResponse.getListeHoraires() != null && !partnerResponse.getListeHoraires().isEmpty()) {
            timeView.setVisibility(View.VISIBLE);
            timetableLayout.setVisibility(View.VISIBLE);
            for (Horaires timeTable : partnerResponse.getListeHoraires()) {
                // Day codes 2 to 7 stand for Monday to Saturday, matching Calendar.MONDAY through
                // Calendar.SATURDAY. Any other code is ignored, and a repeated day overwrites the
                // earlier text.
                if (timeTable.getJour() == 2) {
                    displayHours(mondayHoursView, timeTable);
                } else if (timeTable.getJour() == 3) {
                    displayHours(tuesdayHoursView, timeTable);
                } else if (timeTable.getJour() == 4) {
                    displayHours(wednesdayHoursView, timeTable);
                } else if (timeTable.getJour() == 5) {
                    displayHours(thursdayHoursView, timeTable);
                } else if (timeTable.getJour() == 6) {
                    displayHours(fridayHoursView, timeTable);
                } else if (timeTable.getJour() == 7) {
                    displayHours(saturdayHoursView, timeTable);
                }
            }
            //show day Horaires in pink
            Calendar calendar = Calendar.getInstance();
            // The current day comes from the device's default calendar; Sunday matches no case, so
            // nothing is highlighted on that day.
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            switch (day) {
                case Calendar.MONDAY:
                    // The current day's value and label are both drawn in the highlight colour.
                    mondayHoursView.setTextColor(getResources().getColor(R.color.pink_dark));
                    mondayLabel.setTextColor(getResources().getColor(R.color.pink_dark));
                    break;
                case Calendar.TUESDAY:
                    tuesdayHoursView.setTextColor(getResources().getColor(R.color.pink_dark));
                    tuesdayLabel.setTextColor(getResources().getColor(R.color.pink_dark));
                    break;
                case Calendar.WEDNESDAY:
                    wednesdayHoursView.setTextColor(getResources().getColor(R.color.pink_dark));
                    wednesdayLabel.setTextColor(getResources().getColor(R.color.pink_dark));
                    break;
                case Calendar.THURSDAY:
                    thursdayHoursView.setTextColor(getResources().getColor(R.color.pink_dark));
                    thursdayLabel.setTextColor(getResources().getColor(R.color.pink_dark));
                    break;
                case Calendar.FRIDAY:
                    fridayHoursView.setTextColor(getResources().getColor(R.color.pink_dark));
                    fridayLabel.setTextColor(getResources().getColor(R.color.pink_dark));
                    break;
                case Calendar.SATURDAY:
                    saturdayHoursView.setTextColor(getResources().getColor(R.color.pink_dark));
                    saturdayLabel.setTextColor(getResources().getColor(R.color.pink_dark));
                    break;
            }
        }else if(partnerResponse.getListeJourneesFermeture() != null && !partnerResponse.getListeJourneesFermeture().isEmpty() ){
            dayStateLayout.setVisibility(View.VISIBLE);
            for (JourneeFermeture closureDay : partnerResponse.getListeJourneesFermeture()) {
                // Same day-code mapping as the hours loop: each matching day gets its morning and
                // afternoon views filled, and days without an entry keep their layout text.
                if (closureDay.getJour() == 2) {
                    displayClosures(mondayMorningView,mondayAfternoonView, closureDay);
                } else if (closureDay.getJour() == 3) {
                    displayClosures(tuesdayMorningView,tuesdayAfternoonView, closureDay);
                } else if (closureDay.getJour() == 4) {
                    displayClosures(wednesdayMorningView,wednesdayAfternoonView,closureDay);
                } else if (closureDay.getJour() == 5) {
                    displayClosures(thursdayMorningView,thursdayAfternoonView,closureDay);
                } else if (closureDay.getJour() == 6) {
                    displayClosures(fridayMorningView,fridayAfternoonView,closureDay);
                } else if (closureDay.getJour() == 7) {
                    displayClosures(saturdayMorningView,saturdayAfternoonView,closureDay);
                }
            }
            //show day journee fermeture in pink
           Calendar calendar = Calendar.getInstance();
           // Highlights the current day's morning, afternoon and state views; Sunday again matches
           // nothing.
           int day = calendar.get(Calendar.DAY_OF_WEEK);
           switch (day) {
               case Calendar.MONDAY:
                   mondayMorningView.setTextColor(getResources().getColor(R.color.pink_dark));
                   mondayAfternoonView.setTextColor(getResources().getColor(R.color.pink_dark));
                   mondayStateView.setTextColor(getResources().getColor(R.color.pink_dark));
                   break;
               case Calendar.TUESDAY:
                   tuesdayMorningView.setTextColor(getResources().getColor(R.color.pink_dark));
                   tuesdayAfternoonView.setTextColor(getResources().getColor(R.color.pink_dark));
                   tuesdayStateView.setTextColor(getResources().getColor(R.color.pink_dark));
                   break;
               case Calendar.WEDNESDAY:
                   wednesdayMorningView.setTextColor(getResources().getColor(R.color.pink_dark));
                   wednesdayAfternoonView.setTextColor(getResources().getColor(R.color.pink_dark));
                   wednesdayStateView.setTextColor(getResources().getColor(R.color.pink_dark));
                   break;
               case Calendar.THURSDAY:
                   thursdayMorningView.setTextColor(getResources().getColor(R.color.pink_dark));
                   thursdayAfternoonView.setTextColor(getResources().getColor(R.color.pink_dark));
                   thursdayStateView.setTextColor(getResources().getColor(R.color.pink_dark));
                   break;
               case Calendar.FRIDAY:
                   fridayMorningView.setTextColor(getResources().getColor(R.color.pink_dark));
                   fridayAfternoonView.setTextColor(getResources().getColor(R.color.pink_dark));
                   fridayStateView.setTextColor(getResources().getColor(R.color.pink_dark));
                   break;
               case Calendar.SATURDAY:
                   saturdayMorningView.setTextColor(getResources().getColor(R.color.pink_dark));
                   saturdayAfternoonView.setTextColor(getResources().getColor(R.color.pink_dark));
                   saturdayStateView.setTextColor(getResources().getColor(R.color.pink_dark));
                   break;
            }
        }

        /* Go button GoogleMap*/
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The destination is built from the text shown in the address and city views, not
                // from the partner fields, so it carries their lower and upper case. For example
                // "12 rue x" and "75001 PARIS" give daddr=12+rue+x+75001+PARIS.
                String map = "http://maps.google.com/maps?daddr="+addressView.getText().toString()+" "+cityView.getText().toString();
                map = map.replace(" ", "+");// instead %20
                Intent intent = new Intent(Intent.ACTION_VIEW ,
                        Uri.parse(map));
                // Any app that handles ACTION_VIEW for this URI can open it.
                startActivity(intent);
            }
        });

        /*Disabled access (acces handicapé) & parking*/
        if((partner.getCodeDomaine().equals("O") || partner.getCodeDomaine().equals("P")) && partnerResponse.isMobiliteReduite()){
            accessView.setVisibility(View.VISIBLE);
            disabledAccessLayout.setVisibility(View.VISIBLE);
        }

        // For domain "P" the parking row is always shown, with the free or paid text picked by the
        // flag; for other domains it is left as the layout has it.
        if(partner.getCodeDomaine().equals("P") && partnerResponse.isGratuiteParking()){
            accessView.setVisibility(View.VISIBLE);
            parkingLayout.setVisibility(View.VISIBLE);
            parkingView.setText(getString(R.string.pro_health_parking_free));
        }else if(partner.getCodeDomaine().equals("P") && !partnerResponse.isGratuiteParking()){
            //acces&parking
            accessView.setVisibility(View.VISIBLE);
            parkingLayout.setVisibility(View.VISIBLE);
            parkingView.setText(getString(R.string.pro_health_parking_paid));
        }

        // The content only becomes visible once every section has been filled.
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Each slot has all of its whitespace removed, and two non-blank slots are joined with " / ":
     * "08:30 - 12:00" and "14:00 - 18:00" give "08:30-12:00 / 14:00-18:00". A lone second slot
     * gets no separator, and when both slots are blank the day is shown as closed.
     */
    private void displayHours(TextView textView, Horaires timeTables) {
        StringBuilder timeTable = new StringBuilder();
        if(UiUtils.isNotBlank(timeTables.getHoraire1())){
            timeTable.append(timeTables.getHoraire1().replaceAll("\\s+", ""));
        }
        if (UiUtils.isNotBlank(timeTables.getHoraire2())) {
            if (!timeTable.toString().isEmpty()) {
                timeTable.append(" / ");
            }
            timeTable.append(timeTables.getHoraire2().replaceAll("\\s+", ""));
        }
        if (!timeTable.toString().isEmpty()) {
            textView.setText(timeTable.toString());
        } else {
            textView.setText(getString(R.string.pro_health_time_close));
        }
    }


    //display closures
    private void displayClosures(TextView morningView, TextView afternoonView, JourneeFermeture closureDay) {
        // Morning and afternoon are set independently: a true flag shows the closed text, a false
        // one the open text.
        if (closureDay.isFermeMatin()) {
            morningView.setText(getString(R.string.pro_health_time_close));
        } else {
            morningView.setText(getString(R.string.pro_health_time_open));
        }

        if (closureDay.isFermeApresMidi()) {
            afternoonView.setText(getString(R.string.pro_health_time_close));
        } else {
            afternoonView.setText(getString(R.string.pro_health_time_open));
        }
    }
}
