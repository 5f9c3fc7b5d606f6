/*
 * Shows one repairer's detail screen: its address on a map, a call button, weekly opening hours, a
 * directions button and an appointment button. onCreate reads the repairer and a filter text from
 * the arguments, and onCreateView inflates and binds the layout once, then calls populateDetails
 * to fill everything. populateDetails builds an address string that both the map marker and the
 * directions button capture, asks the map fragment for its map asynchronously, and stores it in
 * googleMap when the callback runs. onStart sets up the toolbar and records a page event, onResume
 * acts on the map only once it is ready, and onDestroyView removes the map fragment from the
 * activity's fragment manager.
 */
package app.bravafen.ui;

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
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out.CoordonneesPostales;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out.DemiJourneeOuverte;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out.ReparateurTrouve;
import com.brarivex.app.appmobile.ui.activity.agency.WorkaroundMapFragment;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.util.UiUtils;

/**
 * Extends BravaFenFragmentBase, which supplies getMainActivity and the static selectedRepairFilter
 * used here; the fields below stay bound to a single view tree, because the view is inflated only
 * once per instance.
 */
public class RepairerDetailFragment extends BravaFenFragmentBase {

    /**
     * Inflated on the first onCreateView and kept, so later onCreateView calls return this same
     * view without inflating or populating again.
     */
    private View rootView;

    private Button callButton;

    private Button appointmentButton;

    private TextView timetableTitle;

    private View timetableLayout;

    private TextView mondayValue;

    private TextView tuesdayValue;

    private TextView wednesdayValue;

    private TextView thursdayValue;

    private TextView fridayValue;

    private TextView saturdayValue;

    private TextView sundayValue;

    private LinearLayout sundayLayout;

    /**
     * Labels are bound only for Monday to Saturday, so only those rows can get today's highlight
     * colour.
     */
    private TextView mondayLabel;
    private TextView tuesdayLabel;
    private TextView wednesdayLabel;
    private TextView thursdayLabel;
    private TextView fridayLabel;
    private TextView saturdayLabel;

    private Button goButton;

    private ScrollView scrollView;

    private LinearLayout callLayout;

    /**
     * Read from the "REPAIRER" argument in onCreate. populateDetails, onStart and the map callback
     * dereference it without a null check, so it must be set before the view is built.
     */
    private ReparateurTrouve repairer;

    /**
     * Read from the "INFO_FILTER" argument and shown as the toolbar subtitle in onStart; it stays
     * null when that argument is absent.
     */
    private String infoFilter;

    /**
     * Stays null until populateDetails finds the map fragment; onStart forwards its start call to
     * it once it is set.
     */
    WorkaroundMapFragment mapFragment;
    /**
     * Null until the map-ready callback stores the map; it gates the one-time map set-up in
     * populateDetails and the location branch in onResume.
     */
    private GoogleMap googleMap;


    /**
     * Sets no arguments, so the caller must supply a bundle with "REPAIRER" (and optionally
     * "INFO_FILTER") before onCreate; otherwise the unguarded uses of repairer fail.
     */
    public static RepairerDetailFragment newInstance() {
        RepairerDetailFragment fragment = new RepairerDetailFragment();
        return fragment;
    }

    /**
     * A day counts as closed when either half is missing, or when the first half's opening time
     * and the second half's closing time are both empty; no other fields are checked. For example,
     * an empty morning opening time paired with an afternoon closing time of "18:00" counts as
     * open. The result feeds the whole-week closed test in populateDetails.
     */
    private boolean areBothHalvesClosed(DemiJourneeOuverte halfDay1, DemiJourneeOuverte halfDay2) {
        return halfDay1 == null || halfDay2 == null || (halfDay1.getHeureOuverture().isEmpty() && halfDay2.getHeureFermeture().isEmpty());
    }

    /**
     * Joins the two halves into text such as "08:00-12:00 / 14:00-18:00", removing all whitespace
     * inside each time, so "08 : 00" becomes "08:00". A separator is added only when text already
     * exists: an afternoon opening of "14:00" alone gives "14:00" with no leading slash, and a
     * lone morning closing time gives just "12:00". Blank or missing times add nothing, and when
     * nothing is added the closed string resource is shown instead.
     */
    private void showTimeRange(TextView textView, DemiJourneeOuverte halfDay1, DemiJourneeOuverte halfDay2) {
        StringBuilder time = new StringBuilder();
        if (halfDay1 != null) {
            if (UiUtils.isNotBlank(halfDay1.getHeureOuverture())) {
                time.append(halfDay1.getHeureOuverture().replaceAll("\\s+",""));
            }
            if (UiUtils.isNotBlank(halfDay1.getHeureFermeture())) {
                if (!time.toString().isEmpty()) {
                    time.append("-");
                }
                time.append(halfDay1.getHeureFermeture().replaceAll("\\s+",""));
            }
        }
        if (halfDay2 != null) {
            if (UiUtils.isNotBlank(halfDay2.getHeureOuverture())) {
                if (!time.toString().isEmpty()) {
                    time.append(" / ");
                }
                time.append(halfDay2.getHeureOuverture().replaceAll("\\s+",""));
            }
            if (UiUtils.isNotBlank(halfDay2.getHeureFermeture())) {
                if (!time.toString().isEmpty()) {
                    time.append("-");
                }
                time.append(halfDay2.getHeureFermeture().replaceAll("\\s+",""));
            }
        }

        if (!time.toString().isEmpty()) {
            textView.setText(time.toString());
        }
        else {
            textView.setText(getString(R.string.pro_health_time_close));
        }
    }

    /**
     * Fills every bound view from repairer, so onCreateView must have bound the views first; it
     * runs once per instance. The address built here is captured by the marker title and by the
     * directions click handler.
     */
    private void populateDetails() {
        StringBuilder address = new StringBuilder();
        // repairer and its geographic position must be non-null here; only the postal coordinates
        // may be absent, in which case the address stays empty.
        CoordonneesPostales coords = repairer.getPositionGeographique().getCoordonneesPostales();

        if (coords != null) {
            if (UiUtils.isNotBlank(coords.getAdresseRue())) {
                address.append(coords.getAdresseRue().toLowerCase());
            }

            // Collects the postcode and the uppercased commune: "75001" and "Paris" give "75001
            // PARIS", while a commune with no postcode gives " PARIS" with a leading space.
            StringBuilder separator = new StringBuilder();
            if (UiUtils.isNotBlank(coords.getCodePostal())) {
                separator.append(coords.getCodePostal());
            }
            if (UiUtils.isNotBlank(coords.getLibelleCommune())) {
                separator.append(" ");
                separator.append(coords.getLibelleCommune().toUpperCase());
            }
            // The lowercased street goes on the first line and the postcode line on the second,
            // for example "12 rue x\n75001 PARIS". The newline follows any non-empty street even
            // when no second line comes after it, and a blank street leaves only the second line
            // with no newline.
            if (!address.toString().isEmpty()) {
                address.append("\n");
            }
            if (!separator.toString().isEmpty()) {
                address.append(separator.toString());
            }
        }


        // The map is set up only while googleMap is still null, so it is wired once per fragment
        // instance. The map fragment is looked up in the activity's fragment manager, which is
        // also where onDestroyView removes it, then in this fragment's child manager, where the
        // layout's fragment tag puts it.
        if (googleMap == null) {

            mapFragment = (WorkaroundMapFragment) getMainActivity().getSupportFragmentManager().findFragmentById(R.id.map_search_repairer_detail);
            if (mapFragment == null) {
                mapFragment = (WorkaroundMapFragment) getChildFragmentManager().findFragmentById(R.id.map_search_repairer_detail);
            }
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    public void onMapReady(GoogleMap gMap) {
                        // Storing the map makes googleMap non-null, which onResume checks before
                        // it touches the map.
                        googleMap = gMap;

                        googleMap.getUiSettings().setMapToolbarEnabled(false);
                        googleMap.getUiSettings().setZoomControlsEnabled(true);

                        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getMainActivity(), R.raw.map_style));
                        // Top padding of 220 pixels moves the map controls and the camera's centre
                        // point down by that amount.
                        googleMap.setPadding(0, 220, 0, 0);

                        // Latitude is taken from the y WGS84 value and longitude from the x value;
                        // the geocoded coordinates are dereferenced, so they must be present.
                        final LatLng latLng = new LatLng(repairer.getPositionGeographique().getCoordonneesGeocodees().getyWGS84(), repairer.getPositionGeographique().getCoordonneesGeocodees().getxWGS84());

                        // Centres the camera on the repairer at zoom level 12 without animation.
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));

                        // The marker title is the address built above, so it may contain a newline
                        // or be empty.
                        final Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(address.toString())
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_end_2)));

                        // getInfoWindow returns null, so the default frame is kept and only the
                        // view from getInfoContents, holding the uppercased title, is drawn inside
                        // it.
                        GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {

                            // Use default InfoWindow frame
                            @Override
                            public View getInfoWindow(Marker shownMarker) {
                                return null;
                            }

                            // Defines the contents of the InfoWindow
                            @Override
                            public View getInfoContents(Marker shownMarker) {

                                // Getting view from the layout file custom_marker_repairer
                                View v = getMainActivity().getLayoutInflater().inflate(R.layout.custom_marker_repairer, null);
                                TextView title = (TextView) v.findViewById(R.id.tv_name_city);
                                title.setText(shownMarker.getTitle().toUpperCase());
                                // Returning the view containing InfoWindow contents
                                return v;

                            }
                        };
                        googleMap.setInfoWindowAdapter(infoWindowAdapter);


                        // Tapping the info window only closes it; the marker stays on the map.
                        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                marker.hideInfoWindow();
                            }
                        });

                        // Opens the info window at once, so the address shows without the user
                        // tapping the marker.
                        marker.showInfoWindow();
                    }
                });

                // When the map is touched, the ScrollView is told not to intercept touch events,
                // so drags pan the map instead of scrolling the page.
                mapFragment.setListener(new WorkaroundMapFragment.MapTouchListener() {
                    @Override
                    public void onMapTouched() {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                });
            }
        }

        // With a non-blank phone number, the button shows the number and dials it on click;
        // otherwise the whole call row is hidden.
        if (UiUtils.isNotBlank(repairer.getTelephone())) {
            callButton.setText(repairer.getTelephone());
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ArrayList<String> dimensions = new ArrayList<>();
                    dimensions.add("contenu");
                    dimensions.add("contact");
                    // Before dialling, passes a click hit type, an event label, "4" and the two
                    // dimensions to trackEventList.
                    MaafApp.trackEventList(MaafApp.HitType.CLICK,"trouver_reparateur::appeler_reparateur","4",dimensions);

                    getMainActivity().dialPhone(repairer.getTelephone());
                }
            });
        }
        else {
            callLayout.setVisibility(View.GONE);
        }

        // The timetable title and table stay visible only when the repairer has half-day entries
        // and at least one day is not closed by areBothHalvesClosed; in every other case both are
        // hidden.
        if (repairer.getListeDemiJourneeOuverte() != null && !repairer.getListeDemiJourneeOuverte().isEmpty()) {
            timetableTitle.setVisibility(View.VISIBLE);
            timetableLayout.setVisibility(View.VISIBLE);

            DemiJourneeOuverte mondayMorning = null;
            DemiJourneeOuverte mondayAfternoon = null;
            DemiJourneeOuverte tuesdayMorning = null;
            DemiJourneeOuverte tuesdayAfternoon = null;
            DemiJourneeOuverte wednesdayMorning = null;
            DemiJourneeOuverte wednesdayAfternoon = null;
            DemiJourneeOuverte thursdayMorning = null;
            DemiJourneeOuverte thursdayAfternoon = null;
            DemiJourneeOuverte fridayMorning = null;
            DemiJourneeOuverte fridayAfternoon = null;
            DemiJourneeOuverte saturdayMorning = null;
            DemiJourneeOuverte saturdayAfternoon = null;
            DemiJourneeOuverte sundayMorning = null;
            DemiJourneeOuverte sundayAfternoon = null;

            // Each entry is matched by its exact day-and-half code. An unknown code is ignored, a
            // repeated code keeps the last entry, and a null code throws on equals.
            for (DemiJourneeOuverte halfDay : repairer.getListeDemiJourneeOuverte()) {

                if (halfDay.getDemieJourneeSemaine().equals("LUNDI_MATIN")) {
                    mondayMorning = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("LUNDI_APRES_MIDI")) {
                    mondayAfternoon = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("MARDI_MATIN")) {
                    tuesdayMorning = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("MARDI_APRES_MIDI")) {
                    tuesdayAfternoon = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("MERCREDI_MATIN")) {
                    wednesdayMorning = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("MERCREDI_APRES_MIDI")) {
                    wednesdayAfternoon = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("JEUDI_MATIN")) {
                    thursdayMorning = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("JEUDI_APRES_MIDI")) {
                    thursdayAfternoon = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("VENDREDI_MATIN")) {
                    fridayMorning = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("VENDREDI_APRES_MIDI")) {
                    fridayAfternoon = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("SAMEDI_MATIN")) {
                    saturdayMorning = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("SAMEDI_APRES_MIDI")) {
                    saturdayAfternoon = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("DIMANCHE_MATIN")) {
                    sundayMorning = halfDay;
                }
                else if (halfDay.getDemieJourneeSemaine().equals("DIMANCHE_APRES_MIDI")) {
                    sundayAfternoon = halfDay;
                }
            }

            // True only when all seven days count as closed. One open day is enough to show the
            // whole table, where each closed day reads the closed string.
            boolean shopClosed = areBothHalvesClosed(mondayMorning, mondayAfternoon) && areBothHalvesClosed(tuesdayMorning, tuesdayAfternoon) &&
                    areBothHalvesClosed(wednesdayMorning, wednesdayAfternoon) && areBothHalvesClosed(thursdayMorning, thursdayAfternoon) &&
                    areBothHalvesClosed(fridayMorning, fridayAfternoon) && areBothHalvesClosed(saturdayMorning, saturdayAfternoon) &&
                    areBothHalvesClosed(sundayMorning, sundayAfternoon);

            if (shopClosed) {
                timetableTitle.setVisibility(View.GONE);
                timetableLayout.setVisibility(View.GONE);
            }
            else {
                showTimeRange(mondayValue, mondayMorning, mondayAfternoon);
                showTimeRange(tuesdayValue, tuesdayMorning, tuesdayAfternoon);
                showTimeRange(wednesdayValue, wednesdayMorning, wednesdayAfternoon);
                showTimeRange(thursdayValue, thursdayMorning, thursdayAfternoon);
                showTimeRange(fridayValue, fridayMorning, fridayAfternoon);
                showTimeRange(saturdayValue, saturdayMorning, saturdayAfternoon);
                showTimeRange(sundayValue, sundayMorning, sundayAfternoon);

                // Highlights today's value and label using the device's default calendar and time
                // zone; on a Sunday every row keeps its normal colour.
                Calendar c = Calendar.getInstance();
                switch (c.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        mondayValue.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        mondayLabel.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        break;
                    case Calendar.TUESDAY:
                        tuesdayValue.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        tuesdayLabel.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        break;
                    case Calendar.WEDNESDAY:
                        wednesdayValue.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        wednesdayLabel.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        break;
                    case Calendar.THURSDAY:
                        thursdayValue.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        thursdayLabel.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        break;
                    case Calendar.FRIDAY:
                        fridayValue.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        fridayLabel.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        break;
                    case Calendar.SATURDAY:
                        saturdayValue.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        saturdayLabel.setTextColor(ContextCompat.getColor(getMainActivity(),R.color.time_table_selected_text_color));
                        break;
                    case Calendar.SUNDAY:
                        // Current day is Sunday
                        break;
                }
            }
        }
        else {
            timetableTitle.setVisibility(View.GONE);
            timetableLayout.setVisibility(View.GONE);
        }


        // The directions handler is set even when the address is empty, in which case the
        // destination is blank.
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> dimensions = new ArrayList<>();
                dimensions.add("contenu");
                dimensions.add("contact");
                MaafApp.trackEventList(MaafApp.HitType.CLICK,"trouver_reparateur::y_aller","4",dimensions);

                // Builds a maps directions URI with the address as destination. Only spaces become
                // plus signs, so "75001 PARIS" becomes "75001+PARIS", while the newline between
                // street and postcode stays inside the URI.
                String strUri = "http://maps.google.com/maps?daddr=" + address.toString();
                strUri = strUri.replace(" ", "+");
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(strUri));
                startActivity(intent);
            }
        });

        // The appointment URL is checked again at click time; with no URL the click does nothing,
        // not even tracking.
        appointmentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(repairer!=null && repairer.getUrlRendezVous()!=null && !repairer.getUrlRendezVous().isEmpty()) {

                    ArrayList<String> dimensions = new ArrayList<>();
                    dimensions.add("contenu");
                    dimensions.add("contact");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "trouver_reparateur::prendre_rdv", "4", dimensions);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(repairer.getUrlRendezVous()));

                    // The chooser wraps the view intent so the user picks an app, but
                    // resolveActivity is asked about the bare intent. When no activity can handle
                    // the URL, the install_browser string is shown as a long toast instead.
                    Intent chooser = Intent.createChooser(intent, requireContext().getResources().getString(R.string.select_browser));

                    if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
                        startActivity(chooser);
                    } else {
                        Toast.makeText(requireContext().getApplicationContext(), requireContext().getResources().getString(R.string.install_browser), Toast.LENGTH_LONG).show();
                    }

                }
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();

        // populateDetails has already run in onCreateView before the first onStart, so this
        // forwards the start to the map fragment whenever one was found.
        if (mapFragment != null) {
            mapFragment.onStart();
        }
        ArrayList<String> dimensions = new ArrayList<>();
        dimensions.add("espace_client");
        dimensions.add("sinistre");
        // Records a page event for the detail screen each time the fragment starts, not only the
        // first time.
        MaafApp.trackEventList(MaafApp.HitType.PAGE,"trouver_reparateur::detail_reparateur","4",dimensions);
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        // The toolbar title is the getDenominationSociale value uppercased, so that value must be
        // non-null; the subtitle shows infoFilter, which may be null.
        getMainActivity().setupToolbarNavigation(repairer.getDenominationSociale().toUpperCase(), R.drawable.ic_navbar_back_selector, 1);
        TextView subTitleToolBar = getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        subTitleToolBar.setText(infoFilter);
        subTitleToolBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arguments are optional at this point; INFO_FILTER is read with getSerializable and
        // cast to String.
        if (getArguments() != null) {
            if (getArguments().containsKey("REPAIRER")) {
                repairer = (ReparateurTrouve)getArguments().getSerializable("REPAIRER");

            }
            if (getArguments().containsKey("INFO_FILTER")) {
                infoFilter = (String)getArguments().getSerializable("INFO_FILTER");

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated, bound and populated only once per instance, and a kept rootView is
        // returned unchanged later.
        if (rootView == null) {
            // Inflated against the container for layout parameters but not attached to it; the
            // fragment machinery attaches the returned view.
            rootView = inflater.inflate(R.layout.repairer_search_result_detail_fragment, container, false);

            scrollView = (ScrollView) rootView.findViewById(R.id.svDetailRepairer);

            callButton = (Button) rootView.findViewById(R.id.btCallRepairer);
            callLayout = (LinearLayout) rootView.findViewById(R.id.llCallRepairer);
            goButton = (Button) rootView.findViewById(R.id.bt_pro_health_go);
            appointmentButton = (Button) rootView.findViewById(R.id.bt_rdv);
            timetableTitle = (TextView) rootView.findViewById(R.id.tv_pro_health_time);
            timetableLayout = rootView.findViewById(R.id.repaireDetailTimetableLayout);
            mondayValue = (TextView) rootView.findViewById(R.id.timetable_monday_value);
            tuesdayValue = (TextView) rootView.findViewById(R.id.timetable_tuesday_value);
            wednesdayValue = (TextView) rootView.findViewById(R.id.timetable_wednesday_value);
            thursdayValue = (TextView) rootView.findViewById(R.id.timetable_thursday_value);
            fridayValue = (TextView) rootView.findViewById(R.id.timetable_friday_value);
            saturdayValue = (TextView) rootView.findViewById(R.id.timetable_saturday_value);

            sundayLayout = (LinearLayout) rootView.findViewById(R.id.ll_timeTableSunday);
            // The Sunday row is forced visible here; its label is not bound, so only its value can
            // change.
            sundayLayout.setVisibility(View.VISIBLE);
            sundayValue = (TextView) rootView.findViewById(R.id.timetable_sunday_value);

            mondayLabel = (TextView) rootView.findViewById(R.id.timetable_monday);
            tuesdayLabel = (TextView) rootView.findViewById(R.id.timetable_tuesday);
            wednesdayLabel = (TextView) rootView.findViewById(R.id.timetable_wednesday);
            thursdayLabel = (TextView) rootView.findViewById(R.id.timetable_thursday);
            fridayLabel = (TextView) rootView.findViewById(R.id.timetable_friday);
            saturdayLabel = (TextView) rootView.findViewById(R.id.timetable_saturday);

            // The appointment button is made visible for the "BRIS_DE_GLACE" domain filter and is
            // then hidden when the URL is missing. Because the hide runs second, a missing URL
            // always wins, and other filters with a URL keep the layout's default visibility.
            if (BravaFenFragmentBase.selectedRepairFilter != null && BravaFenFragmentBase.selectedRepairFilter.getCodeDomaine().equals("BRIS_DE_GLACE"))
                appointmentButton.setVisibility(View.VISIBLE);

            if (repairer == null || repairer.getUrlRendezVous() == null || repairer.getUrlRendezVous().isEmpty())
                appointmentButton.setVisibility(View.GONE);


            // Runs only on the first inflation, so the map, handlers and timetable are wired once
            // per instance.
            populateDetails();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // After the view is destroyed, removes the map fragment from the activity's fragment
        // manager, the same place populateDetails looks first. Finding none does nothing, and any
        // exception from the lookup or the commit is caught and not rethrown.
        super.onDestroyView();

        try {
            if (getMainActivity() != null) {
                SupportMapFragment fragment = (SupportMapFragment) getMainActivity().getSupportFragmentManager().findFragmentById(R.id.map_search_repairer_detail);
                if (fragment != null)
                    getMainActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
        catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once the map callback has stored the map. When either location permission is
        // granted, the my-location layer is set off; with neither permission the map is left
        // untouched.
        if (googleMap != null) {
            if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(false);
            }
        }
    }
}
