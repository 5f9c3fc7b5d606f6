/*
 * Finds health partners near a place for a chosen specialty and shows them as numbered markers on
 * a Google Map. A specialty is picked in a dialog; the place is either a city chosen in
 * CitySearchFragment or the device position from Google Play services location. searchByLocation
 * resolves the place to coordinates on a worker thread, searchPartnersAt sends them with the
 * specialty code and filters to the web service, and computeDistancesAndSort and applyPartners
 * sort and plot the result. selectedSpecialite, filters, maxResults, currentLocation and the
 * searching flag are shared by the dialogs, the lifecycle methods and the search path. onResume
 * must run before the specialty dialog is used, because it assigns searchButton.
 */
package app.renretra.detail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.prestationSante.SearchProSpecialite;
import com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.in.Filtre;
import com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.in.LocaliserPartenairesSanteclair_In;
import com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out.LocaliserPartenairesSanteclair_Out;
import com.brarivex.app.appmobile.data.model.prestationSante.localiserPartenairesSanteclair.out.Partenaire;
import com.brarivex.maafetmoi.R;
import com.urbanairship.UAirship;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.adapters.SpecialtyListAdapter;
import app.attestation.AttestationFragment;
import app.ui.TitleColorDialog;
import app.util.GeocodeUtil;
import app.util.LocationUtil;

import api.ApiCallback;
import api.CallbackWrapper;

import com.google.android.gms.common.api.ResultCallback;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment is its own listener for the location client's connection events, for fused location
 * updates and for the location settings check result. Because of this, the same instance is
 * registered with and removed from the client.
 */
public class ProfessionalHealthSearchFragment extends AttestationFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {

    /**
     * Element d'affichage
     */
    private ViewGroup rootView;
    private TextView resultsText;
    private ImageView filterIcon;
    private TextView searchField;
    /**
     * Filters sent with each partner request. They are rebuilt by the filter dialog's OK button
     * and cleared when the specialty or the searched place changes, so a new search starts
     * unfiltered.
     */
    List<Filtre> filters = new ArrayList<>();
    private RelativeLayout errorLayout;
    private RelativeLayout promoLayout;
    private LinearLayout filterLayout;
    private TextView errorText;
    private ProgressDialog loadingDialog;
    /**
     * Built in onCreate with a French locale. It is used for forward geocoding of typed places
     * and, for one specialty code, for reverse geocoding to a postal code.
     */
    private Geocoder geocoder;
    private GoogleMap map;
    private ListView specialiteList;
    /**
     * Modal de choix de la spécialité et des filtres
     */
    private TitleColorDialog dialog;

    private Button searchButton;

    /**
     * Created on the first opening of the specialty dialog and reused afterwards, so each opening
     * only replaces its items.
     */
    private SpecialtyListAdapter specialiteAdapter = null;

    /**
     * Spécialité sélectionnée
     */
    private SearchProSpecialite selectedSpecialite;
    /**
     * Rebuilt and connected on each startLocationSearch call. It stays null until the first
     * device-location search, and onStart and onStop check for that.
     */
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Built from locationRequest by buildSettingsRequest and read by checkLocationSettings, so it
     * depends on createLocationRequest running first.
     */
    protected LocationSettingsRequest settingsRequest;
    /**
     * Holds the last position from the client or from updates. Once set, it is reused by the
     * specialty and filter dialogs for new searches, and it is cleared when a city is chosen.
     */
    private Location currentLocation;
    /**
     * Posted on handler by requestCurrentLocation; cancelSearch removes it once a usable fix
     * arrives or the user cancels.
     */
    private Runnable timeoutRunnable;
    private Handler handler;
    // Liste de spécialité
    private List<SearchProSpecialite> specialites = new ArrayList<>();
    // Liste de partenaire retourner par le WS
    private LocaliserPartenairesSanteclair_Out partnerResult;
    // Flag de recherche
    private Boolean searching = false;
    // List des marqueurs google map, utilsier pour retoruver le partenaire sélectionner
    private HashMap<Marker, Partenaire> partnerMarkers = new HashMap<Marker, Partenaire>();
    // Nombre de résultat maximum
    private int maxResults = 10;
    // precision de prise de position GPS
    private long maxAccuracy = 500;
    /**
     * Age limit in seconds used by isLocationRecent. The accuracy limit above it is compared with
     * Location.getAccuracy, and the timeout below it is in milliseconds for postDelayed.
     */
    private long maxLocationAge = 30;
    // Tiemout GPS
    private long locationTimeout = 30000;

    /**
     * Takes no arguments; the fragment's search state is built in onCreate, onCreateView and
     * onResume.
     */
    public static ProfessionalHealthSearchFragment newInstance() {

        ProfessionalHealthSearchFragment fragment = new ProfessionalHealthSearchFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale affects the language of the addresses returned by forward and reverse
        // geocoding.
        geocoder = new Geocoder(getActivity(), Locale.FRANCE);

        // Each entry holds a display name, a selected flag and a domain code. The code is sent to
        // the web service and decides which filter switches and whether the filter icon show. Only
        // the first entry starts selected, and the list order is the dialog order.
        specialites = new ArrayList<>();
        specialites.add(new SearchProSpecialite(getString(R.string.specilaite_optique), true, "O"));
        specialites.add(new SearchProSpecialite(getString(R.string.specilaite_ophtalmologie), false, "P"));
        specialites.add(new SearchProSpecialite(getString(R.string.specilaite_chiru_laser), false, "C"));
        specialites.add(new SearchProSpecialite(getString(R.string.specilaite_dentaire), false, "D"));
        specialites.add(new SearchProSpecialite(getString(R.string.specilaite_implantologie), false, "I"));
        specialites.add(new SearchProSpecialite(getString(R.string.specilaite_orthopédique), false, "H"));
        specialites.add(new SearchProSpecialite(getString(R.string.specilaite_audioprothese), false, "A"));
        specialites.add(new SearchProSpecialite(getString(R.string.specilaite_dieteticienne), false, "N"));
        specialites.add(new SearchProSpecialite(getString(R.string.specilaite_chiropraxie), false, "K"));



    }

    /**
     * Remplis la view et charge la Google Map
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built and wired only once and kept in rootView, so the map and listeners
        // survive a return from the city search. It is also built when savedInstanceState is
        // non-null.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.professional_health_fragment, container, false);
            searchField = (TextView) rootView.findViewById(R.id.tv_search_pro);
            promoLayout = (RelativeLayout) rootView.findViewById(R.id.rl_image_promo);
            filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_bloc_filter);
            resultsText = (TextView) rootView.findViewById(R.id.tv_display_result_list);
            filterIcon = (ImageView) rootView.findViewById(R.id.iv_filter_result);
            errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_agency_error);
            errorText = (TextView) rootView.findViewById(R.id.tv_agency_error);

            // This only runs when the view is first built, so there is no specialty until the user
            // picks one, and onResume then shows the prompt text on the toolbar button.
            selectedSpecialite = null;

            // Bouton top pour redirected vers la selectioin de ville (CitySearchFragment)
            searchField.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Clears any refusal or no-location message before the user goes to pick a
                    // place. Returning false leaves the touch event unconsumed.
                    hideErrorPanel();
                    // Clearing the flag lets onCreateView search with the place picked in
                    // CitySearchFragment.
                    searching = false;
                    getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, CitySearchFragment.newInstance()).addToBackStack("ProfessionalHealthFragment").commit();
                    return false;
                }
            });

            // The promo image is visible when the view is first built and hides itself 500 ms
            // after the specialty dialog opens.
            promoLayout.setVisibility(View.VISIBLE);
            //Image promo top au dessus du cart, afficher au démarrage ratatchers au bouton de choix de la spécialité
            promoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The three-entry data list (section, empty slot, domain) is built the same
                    // way before every trackEvent call in this fragment; only the page name
                    // changes.
                    ArrayList<String> data = new ArrayList<String>();
                    data.add("espace_client");
                    data.add("");
                    data.add("sante");
                    MaafApp.trackEvent(MaafApp.HitType.PAGE, "trouver_pro_sante::information_recherche", "4", data);

                    showSpecialiteDialog();
                    return false;
                }
            });

            // The link is made visible only after a non-empty result, so by then partnerResult and
            // selectedSpecialite are both set. The list screen gets the whole last response and
            // the specialty name.
            resultsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("LISTPARTNER", partnerResult);
                    bundle.putSerializable("SPECIALITE", selectedSpecialite.getName());
                    getDashboardActivity().executeAction("ProfessionalHealthResultListFragment", bundle);
                }
            });

            filterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFilterDialog();
                }
            });

            // Called only while the view is first built; the map reference is filled in later by
            // the ready callback.
            setupMap();


        }

        // A new search runs only if a specialty exists, a place was chosen, no search ran since
        // the last field touch and the place differs from the field text. For example, picking the
        // city already shown in the field does nothing. A new place resets the result limit to 10,
        // clears the filters and forgets the previous position.
        String place = CitySearchFragment.getSelectedCity();
        if (selectedSpecialite != null && place != null && !searching && !place.equals(searchField.getText().toString())) {
            maxResults = 10;
            filters.clear();
            currentLocation = null;

            // The special choose-location entry means the device position is used: the field is
            // emptied and the permission, settings and fix steps start.
            if (place.equals(getString(R.string.search_pro_choose_loc))) {
                // La current localisatoin devient null
                currentLocation = null;
                searchField.setText("");
                startLocationSearch();

            } else {
                // Separators are flattened before geocoding; for example "Paris - 75001" is looked
                // up as "Paris 75001", while the field keeps the original text.
                searchField.setText(place);
                searchByLocation(place.replace(" - ", " "), null);
            }
        }

        return rootView;
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 7009 matches the permission request in startLocationSearch. A grant of either fine or
        // coarse location is enough.
        if (requestCode == 7009) {
            // The length check covers an interrupted request with empty results. The permission is
            // then read again from the system rather than from grantResults.
            if (grantResults.length > 0
                    && checkLocationPermission()) {
                startLocationSearch();
                // début de géolocalisation
                if (map != null) {
                    // If the map is not ready yet, onMapReady enables the location layer itself
                    // after its own permission check.
                    map.setMyLocationEnabled(true);
                }
            } else {
                showNoResult(R.string.no_result_refuse_search);
            }
        }

    }

    /**
     * The order matters: the settings request is built from locationRequest, and the settings
     * check is sent through the newly built apiClient. Without permission, nothing is built and
     * the result comes back through onRequestPermissionsResult.
     */
    private void startLocationSearch() {
        if (checkLocationPermission()) {
            buildApiClient();
            createLocationRequest();
            buildSettingsRequest();
            checkLocationSettings();
        } else {
            requestPermissions(new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    7009);
        }
    }

    /**
     * Ouvre un dialog de sélection de la spécialité, OPTIQUE par défaut
     */
    private void showSpecialiteDialog() {
        // A new non-cancelable dialog is built on each call and stored in the shared dialog field,
        // which onStop dismisses. The user must tap a row to close it.
        ArrayList<String> data = new ArrayList<String>();
        data.add("espace_client");
        data.add("");
        data.add("sante");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "trouver_pro_sante::choix_specialite", "4", data);

        dialog = new TitleColorDialog(getMainActivity(), R.color.green_maaf);
        if (specialiteAdapter == null) {
            specialiteAdapter = new SpecialtyListAdapter(getActivity());
        }
        View selectioDiaLogView = View.inflate(getMainActivity(),
                R.layout.professional_health_specialite_list, null);
        specialiteList = ((ListView) selectioDiaLogView.findViewById(R.id.lv_dialog_list_check));
        specialiteList.setAdapter(specialiteAdapter);
        // The adapter shows the specialites list itself, so the setSelect calls below change the
        // items it draws, and notifyDataSetChanged redraws them.
        specialiteAdapter.replaceItems(specialites);

        specialiteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchProSpecialite item = ((SpecialtyListAdapter) parent.getAdapter()).getItem(position);
                // Picking a different specialty resets the limit and filters, moves the check mark
                // and labels the toolbar button. It then searches with the known position first,
                // then the typed place, and otherwise starts a device-location search.
                if (!item.equals(selectedSpecialite)) {
                    maxResults = 10;
                    // Décoche les filtre
                    filters.clear();

                    //On décoche tous les item, sauf celui qui est selecitonner dans la liste
                    for (SearchProSpecialite specialite : specialites) {
                        specialite.setSelect(false);
                    }
                    // On recherche juste si on avait pas déjà selectionner la spécialité

                    //On défini la nouvelle spécilaité en cours
                    selectedSpecialite = item;

                    //On coche l'item
                    selectedSpecialite.setSelect(true);

                    specialiteAdapter.notifyDataSetChanged();

                    // searchButton is assigned in onResume, so this depends on onResume having run.
                    searchButton.setText(selectedSpecialite.getName());

                    if (currentLocation != null) {
                        searchByLocation("", currentLocation);
                    } else if (!searchField.getText().toString().isEmpty()) {
                        searchByLocation(searchField.getText().toString(), null);
                    } else {
                        startLocationSearch();
                    }
                } else {
                    // Picking the current specialty again only starts a location search when there
                    // is neither a position nor a typed place to search with.
                    if (currentLocation == null && searchField.getText().toString().isEmpty())
                        startLocationSearch();
                }

                dialog.dismiss();

            }
        });
        dialog.setTitle(getString(R.string.choose_specialite));
        dialog.setCancelable(false);
        dialog.setView(selectioDiaLogView);

        dialog.show();


        // Until the user picks, a new entry built like the first list item, with code O, becomes
        // the selection and labels the toolbar button. This entry is a separate object from the
        // one held in specialites.
        if (selectedSpecialite == null) {
            selectedSpecialite = new SearchProSpecialite(getString(R.string.specilaite_optique), true, "O");
            searchButton.setText(selectedSpecialite.getName());

        }


        // cache l'image
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                promoLayout.setVisibility(View.GONE);
            }
        }, 500);

    }

    /**
     * Ouvre sur un dialog sur l'affichage des filtre
     */
    private void showFilterDialog() {
        // Switches are shown by domain code: O shows the first two, I, D and N show the first, and
        // K shows the first plus the two exclusive ones. The filter icon that opens this dialog is
        // only made visible for these five codes in searchPartnersAt.
        ArrayList<String> data = new ArrayList<String>();
        data.add("espace_client");
        data.add("");
        data.add("sante");
        MaafApp.trackEvent(MaafApp.HitType.PAGE, "trouver_pro_sante::parametre_filtres", "4", data);

        dialog = new TitleColorDialog(getMainActivity(), R.color.green_maaf);
        final View selectioDiaLogView = View.inflate(getMainActivity(), R.layout.professional_health_filter, null);

        final SwitchCompat filterFive = (SwitchCompat) selectioDiaLogView.findViewById(R.id.switch_pro_health_filter_5);
        final SwitchCompat reducedAccess = (SwitchCompat) selectioDiaLogView.findViewById(R.id.switch_pro_health_acces_reduit);
        final SwitchCompat osteopath = (SwitchCompat) selectioDiaLogView.findViewById(R.id.switch_pro_health_osteopathe);
        final SwitchCompat chiropractor = (SwitchCompat) selectioDiaLogView.findViewById(R.id.switch_pro_health_chiropracteurs);

        if (selectedSpecialite.getCodeDomaine().equals("O")) {
            filterFive.setVisibility(View.VISIBLE);
            reducedAccess.setVisibility(View.VISIBLE);
        }

        if (selectedSpecialite.getCodeDomaine().equals("I")
                || selectedSpecialite.getCodeDomaine().equals("D")
                || selectedSpecialite.getCodeDomaine().equals("N")) {
            filterFive.setVisibility(View.VISIBLE);
        }

        if (selectedSpecialite.getCodeDomaine().equals("K")) {
            filterFive.setVisibility(View.VISIBLE);
            osteopath.setVisibility(View.VISIBLE);
            chiropractor.setVisibility(View.VISIBLE);
        }

        // The osteopath and chiropractor switches exclude each other: checking one unchecks the
        // other, so the OK handler adds at most one of codes 14 and 15.
        osteopath.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    chiropractor.setChecked(false);
                }
            }
        });

        chiropractor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    osteopath.setChecked(false);
                }
            }
        });

        // Affiche les filtre déjà selectionner
        for (Filtre filtre : filters) {
            if (filtre.getCodeFiltre() == 0) {
                filterFive.setChecked(true);
            } else if (filtre.getCodeFiltre() == 1) {
                reducedAccess.setChecked(true);
            } else if (filtre.getCodeFiltre() == 14) {
                osteopath.setChecked(true);
            } else if (filtre.getCodeFiltre() == 15) {
                chiropractor.setChecked(true);
            }
        }

        dialog.setView(selectioDiaLogView);
        dialog.setTitle(getString(R.string.pro_health_filter));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The filter list is rebuilt from scratch. Code 0 also lowers the marker limit
                // from 10 to 5. For example, checking only that switch gives filters [0] and
                // maxResults 5.
                filters.clear();
                if (filterFive.isChecked()) {
                    filters.add(new Filtre(0));
                    maxResults = 5;
                } else {
                    maxResults = 10;
                }

                if (reducedAccess.isChecked()) {
                    filters.add(new Filtre(1));
                }

                if (osteopath.isChecked()) {
                    filters.add(new Filtre(14));
                }

                if (chiropractor.isChecked()) {
                    filters.add(new Filtre(15));
                }

                // The search reruns with the known position or the typed place. With neither, the
                // filters are only stored and are used by the next search.
                if (currentLocation != null) {
                    searchByLocation("", currentLocation);
                } else if (!searchField.getText().toString().isEmpty()) {
                    searchByLocation(searchField.getText().toString(), null);
                }
            }
        });
        dialog.show();
    }

    private void searchByLocation(final String place, final Location location) {

        // Old markers are removed right away, before the network check, so a failed or offline
        // search leaves an empty map.
        clearMap();
        // This is set before the network check so that onCreateView does not start another search for the
        // same place. Only touching the search field clears it.
        searching = true;
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().hideKeyboard(getMainActivity());
            getMainActivity().showLoading(getString(R.string.loading_request));

            // The worker thread keeps the blocking geocoder calls off the UI thread. That includes
            // the reverse lookup inside reverseGeocodePostalCode, which runs before
            // searchPartnersAt is called from this thread.
            new Thread() {
                public void run() {
                    if (location == null) {
                        List<Address> addresses = GeocodeUtil.getAddressesFromName(geocoder, place);
                        if (addresses == null || addresses.size() == 0) {
                            // The lookup may finish after getActivity() starts returning null, and this
                            // check keeps runOnUiThread from being called on null.
                            if (ProfessionalHealthSearchFragment.this.getActivity() != null) {
                                ProfessionalHealthSearchFragment.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resetResults();
                                    }
                                });
                            }
                            return;
                        }
                        // Every branch ends with break, so only the first address is used. For
                        // example, a first address with code FR searches there, one with code BE
                        // resets the view, and one with no country code also resets it. The check
                        // uses contains, so a code is accepted if it contains one of the six
                        // listed ISO codes.
                        for (Address address : addresses) {
                            if (address.getCountryCode() != null) {
                                if (address.getCountryCode().contains("FR")
                                        || address.getCountryCode().contains("MQ")
                                        || address.getCountryCode().contains("GF")
                                        || address.getCountryCode().contains("GP")
                                        || address.getCountryCode().contains("RE")
                                        || address.getCountryCode().contains("YT")) {
                                    searchPartnersAt(address.getLatitude(), address.getLongitude(), reverseGeocodePostalCode(address.getLatitude(), address.getLongitude()));
                                } else {
                                    Activity activity = ProfessionalHealthSearchFragment.this.getActivity();
                                    if (activity != null) activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            resetResults();
                                        }
                                    });
                                    break;
                                }
                                break;
                            } else {
                                Activity activity = ProfessionalHealthSearchFragment.this.getActivity();
                                if (activity != null) activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resetResults();
                                    }
                                });
                                break;
                            }
                        }
                    } else {
                        // A known position skips forward geocoding and goes straight to the
                        // partner request.
                        searchPartnersAt(location.getLatitude(), location.getLongitude(), reverseGeocodePostalCode(location.getLatitude(), location.getLongitude()));
                    }

                }
            }.start();
        }
    }

    private void searchPartnersAt(final double lat, final double lng, final String sk) {
        // The request carries the coordinates, the specialty's domain code, the postal code (empty
        // except for code H), the client number and the current filter list.
        final LocaliserPartenairesSanteclair_In localiserPartenairesSanteclair_In = new LocaliserPartenairesSanteclair_In();
        localiserPartenairesSanteclair_In.setLatitude(lat);
        localiserPartenairesSanteclair_In.setLongitude(lng);
        localiserPartenairesSanteclair_In.setCodeDomaine(selectedSpecialite.getCodeDomaine());
        localiserPartenairesSanteclair_In.setCodePostal(sk);
        localiserPartenairesSanteclair_In.setNumeroClient(MaafApp.getClientNumber());
        localiserPartenairesSanteclair_In.setListeFiltres(filters);

        getMainActivity().hideKeyboard(getMainActivity());

        ProfessionalHealthSearchFragment.this.getMainActivity().getPrestationSanteWs().localiserPartenairesSanteclair(localiserPartenairesSanteclair_In, new CallbackWrapper<LocaliserPartenairesSanteclair_Out>(new ApiCallback<LocaliserPartenairesSanteclair_Out>() {
            @Override
            public void onSuccess(LocaliserPartenairesSanteclair_Out localiserPartenairesSanteclair_Out, Response response) {
                // A null or empty partner list is treated the same way as a place that could not
                // be found.
                if (localiserPartenairesSanteclair_Out.getListePartenaires() == null || localiserPartenairesSanteclair_Out.getListePartenaires().isEmpty()) {
                    showEmptyResult();
                } else {
                    ArrayList<String> data = new ArrayList<String>();
                    data.add("espace_client");
                    data.add("");
                    data.add("sante");
                    MaafApp.trackEvent(MaafApp.HitType.PAGE, "trouver_pro_sante::resultat_carte", "4", data);

                    // Only non-empty responses replace partnerResult, so the list link always
                    // opens the last result that found partners.
                    partnerResult = localiserPartenairesSanteclair_Out;
                    filterLayout.setVisibility(View.VISIBLE);
                    // resetResults hides the list link when nothing is found; partners found show it again
                    resultsText.setVisibility(View.VISIBLE);

                    // The filter icon is shown only for the domain codes that have switches in
                    // showFilterDialog.
                    if (selectedSpecialite.getCodeDomaine().equals("O") ||
                            selectedSpecialite.getCodeDomaine().equals("D") ||
                            selectedSpecialite.getCodeDomaine().equals("N") ||
                            selectedSpecialite.getCodeDomaine().equals("I") ||
                            selectedSpecialite.getCodeDomaine().equals("K")) {

                        filterIcon.setVisibility(View.VISIBLE);
                    } else {
                        filterIcon.setVisibility(View.GONE);
                    }
                    // tri sur la distance
                    applyPartners(computeDistancesAndSort(lat, lng, localiserPartenairesSanteclair_Out.getListePartenaires()));
                }


            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                // The activity loading view is closed before the unavailability popup so that it
                // does not stay over the popup.
                getMainActivity().dismissLoading();
                getMainActivity().showIndispoPopup(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other), "RendezVous_initialiser");
            }

            // resetResults already clears the map, shows the popup and closes the loading view.
            // The filter bar stays visible while filters are active, so the user can loosen
            // filters that emptied the result.
            private void showEmptyResult() {
                resetResults();
                if (map != null) {
                    LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), map, 5);
                }
                if (filters.isEmpty()) {
                    filterLayout.setVisibility(View.GONE);
                }
                getMainActivity().dismissLoading();

            }

        }
        ));
    }

    private void applyPartners(List<Partenaire> listePartenaires) {
        // cpt always equals i + 1, so the partner at position i gets icon i + 1. The switch covers
        // icons 1 to 10, which is the default marker limit.
        int cpt = 1;
        int idImage = 0;

        // Only the first maxResults partners of the sorted list are plotted. For example, with 12
        // partners and maxResults 5, markers 1 to 5 go on the five nearest.
        for (int i = 0; i < maxResults && i < listePartenaires.size(); i++) {
            switch (cpt) {
                case 1:
                    idImage = (R.drawable.ic_pictomap_1);
                    break;
                case 2:
                    idImage = (R.drawable.ic_pictomap_2);
                    break;
                case 3:
                    idImage = (R.drawable.ic_pictomap_3);
                    break;
                case 4:
                    idImage = (R.drawable.ic_pictomap_4);
                    break;
                case 5:
                    idImage = (R.drawable.ic_pictomap_5);
                    break;
                case 6:
                    idImage = (R.drawable.ic_pictomap_6);
                    break;
                case 7:
                    idImage = (R.drawable.ic_pictomap_7);
                    break;
                case 8:
                    idImage = (R.drawable.ic_pictomap_8);
                    break;
                case 9:
                    idImage = (R.drawable.ic_pictomap_9);
                    break;
                case 10:
                    idImage = (R.drawable.ic_pictomap_10);
                    break;

            }

            MarkerOptions optionForMap = new MarkerOptions()
                    .position(new LatLng(
                            listePartenaires.get(i).getAdresse().getCoordonneesGeographiques().getLatitude(), listePartenaires.get(i).getAdresse().getCoordonneesGeographiques().getLongitude()))
                    .title(listePartenaires.get(i).getNom())
                    .icon(BitmapDescriptorFactory
                            .fromResource(idImage));

            Marker myMarker = map.addMarker(optionForMap);

            // The marker-to-partner map lets the info-window click find the partner that belongs
            // to the tapped marker.
            partnerMarkers.put(myMarker, listePartenaires.get(i));

            // The adapter and click listener are set again on each pass, and each new one replaces
            // the last. They behave the same every time, because they read the marker passed in
            // rather than the loop index.
            GoogleMap.InfoWindowAdapter infoWindowAdapter
                    = new GoogleMap.InfoWindowAdapter() {

                // Returning a full view from getInfoWindow replaces the whole default bubble, so
                // getInfoContents is not used. The view shows only the partner name in upper case.
                public android.view.View getInfoWindow(Marker marker) {
                    View giftCardPerso = getMainActivity().getLayoutInflater()
                            .inflate(R.layout.custom_marker, null);

                    TextView loadingMessage = (TextView) giftCardPerso.findViewById(R.id.tv_name_city);
                    loadingMessage.setText(
                            marker.getTitle().toUpperCase());

                    return giftCardPerso;

                }

                public View getInfoContents(Marker marker) {
                    return null;
                }
            };

            map.setInfoWindowAdapter(infoWindowAdapter);
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PARTNER", (Serializable) partnerMarkers.get(marker));
                    bundle.putSerializable("NAME_SPECIALITE", selectedSpecialite.getName());
                    getDashboardActivity().executeAction("ProfessionalHealthResultDetailFragment", bundle);
                }
            });

            cpt++;
        }

        // The bounds are built with the same limit as the markers, so the camera frames exactly
        // the plotted partners with a 50-pixel margin. The loading view closes whether the
        // animation ends or is interrupted.
        if (listePartenaires.size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < maxResults && i < listePartenaires.size(); i++) {
                Partenaire partenaire = listePartenaires.get(i);
                builder.include(new LatLng(partenaire.getAdresse().getCoordonneesGeographiques().getLatitude(), partenaire.getAdresse().getCoordonneesGeographiques().getLongitude()));
            }
            LatLngBounds bounds = builder.build();

            int padding = 50; // offset from edges of the map in pixels
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

            map.animateCamera(cu, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    getMainActivity().dismissLoading();
                }

                @Override
                public void onCancel() {
                    getMainActivity().dismissLoading();
                }
            });

        } else if (listePartenaires.size() == 1) {
            // A single partner cannot form useful bounds, so its position is passed to
            // LocationUtil.deliverResult with zoom 12. An empty list never reaches this method,
            // because onSuccess catches it first.
            LocationUtil.deliverResult(new LatLng(listePartenaires.get(0).getAdresse().getCoordonneesGeographiques().getLatitude(), listePartenaires.get(0).getAdresse().getCoordonneesGeographiques().getLongitude()), map, 12);
            getMainActivity().dismissLoading();
        }
    }

    private String reverseGeocodePostalCode(double lat, double lng) {
        // Only domain code H sends a postal code. It comes from a single-result reverse lookup of
        // the searched point. Every other code, a failed lookup, no address or no postal code
        // gives an empty string.
        if (selectedSpecialite.getCodeDomaine().equals("H")) {
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(lat, lng, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && !addresses.isEmpty()) {
                if (addresses.get(0).getPostalCode() != null)
                    return addresses.get(0).getPostalCode();
                else
                    return "";
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Hides the panel that showNoResult makes visible.
     */
    private void hideErrorPanel() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Remove la loading view
     */
    private void dismissLoadingDialog() {
        // Closes only the location progress dialog from showLoadingDialog. The activity loading
        // view used by network searches is closed with dismissLoading.
        if (isAdded()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Reset la view si aucun partenaire
     */
    private void resetResults() {
        // Used when no partner or no usable address is found and on location timeout. It hides the
        // list link, clears the markers and passes the fixed fallback point and zoom 5 to
        // LocationUtil.deliverResult. The popup appears only while the fragment is attached.
        resultsText.setVisibility(View.GONE);
        clearMap();

        LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), map, 5);
        if (isAdded()) {
            getMainActivity().showNoResultPopup();
        }
        getMainActivity().dismissLoading();
    }

    /**
     * Remove loading view et affiche l'erreur
     */
    private void showNoResult(int messageId) {
        // Guarded by isAdded(); when it is false, neither the dialog nor the error panel changes.
        if (isAdded()) {
            // Closes the location progress dialog and shows the given message in the error panel
            // instead of the no-result popup used by resetResults.
            dismissLoadingDialog();
            LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), map, 5);
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(getString(messageId));
        }
    }

    private void setupMap() {
        // The map fragment is looked up in getSupportFragmentManager() first, then in getChildFragmentManager(). map stays null until the
        // ready callback runs, and clearMap and showEmptyResult check for that.
        if (map == null) {
            SupportMapFragment fragment = (SupportMapFragment) getMainActivity().getSupportFragmentManager()
                    .findFragmentById(R.id.map_search_pro);
            if (fragment == null) {
                fragment = ((SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map_search_pro));
            }
            if (fragment != null)
                fragment.getMapAsync(new OnMapReadyCallback() {

                    @Override
                    @SuppressLint("MissingPermission")
                    public void onMapReady(GoogleMap googleMap) {
                        // This is the only place map is assigned. Until it runs, the methods that
                        // read map with a null check do nothing with it.
                        map = googleMap;
                        // The my-location button is turned on regardless of permission, while the
                        // location layer below needs it.
                        map.getUiSettings().setMyLocationButtonEnabled(true);

                        //Authorisation de la position
                        if (checkLocationPermission()) {
                            map.setMyLocationEnabled(true);
                        }

                        // Starts at the same fallback point and zoom that resetResults and
                        // showNoResult use.
                        LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), map, 5);

                    }

                }

                );
        }
    }

    private void clearMap() {

        if (map != null) {
            // Clears every marker and info window on the map.
            map.clear();
        }
    }

    private List<Partenaire> sortByDistance(List<Partenaire> sourceList) {
        // Sorts the given list in place, nearest first, and returns that same list.
        Collections.sort(sourceList, new Comparator<Partenaire>() {
            @Override
            public int compare(Partenaire object1, Partenaire object2) {
                return Double.compare(object1.getDistance(), object2.getDistance());
            }
        });
        return sourceList;
    }

    private List<Partenaire> computeDistancesAndSort(double centreLatitude, double centreLongitude, List<Partenaire> sourceList) {
        // Each partner's distance from the search centre is written into the partner object
        // itself. Only the new list is sorted, so partnerResult keeps the web service order, but
        // its partners carry the same distances.
        List<Partenaire> intermediateMedBDList = new ArrayList<Partenaire>();
        for (final Partenaire medicalBdObj : sourceList) {

            medicalBdObj.setDistance(LocationUtil.distanceBetween(centreLatitude, centreLongitude, medicalBdObj.getAdresse().getCoordonneesGeographiques().getLatitude(), medicalBdObj.getAdresse().getCoordonneesGeographiques().getLongitude()));
            intermediateMedBDList.add(medicalBdObj);
        }
        return sortByDistance(intermediateMedBDList);
    }

    /**
     * Cancel l'action de recherche
     */
    private void cancelSearch() {
        // Called on a usable fix, on timeout and on user cancel. It closes the progress dialog,
        // stops updates and drops the pending timeout so it cannot reset the view later.
        dismissLoadingDialog();
        stopLocationUpdates();
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Retourne si l'utilisateur à déjà autoriser l'useg du GPS
     */
    private boolean checkLocationPermission() {
        // Either fine or coarse location is enough to treat location as allowed.
        return (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Demade la position
     */
    @SuppressLint("MissingPermission")
    private void requestCurrentLocation() {
        // A recent, accurate last-known position is searched at once. Otherwise, updates are
        // requested with a cancelable progress dialog, and a 30-second timeout cancels them and
        // resets the view if no usable fix arrives.
        if (!isLocationRecent(currentLocation)) {
            showLoadingDialog();
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            handler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    cancelSearch();
                    resetResults();
                }
            };
            handler.postDelayed(timeoutRunnable, locationTimeout);
        } else {
            searchByLocation("", currentLocation);
        }

    }

    /**
     * Arrête la recherche
     */
    private void stopLocationUpdates() {
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    /**
     * Example: at 12:00:10 with a 30-second limit, the SECOND field is set to -20, which the
     * lenient Calendar rolls back to 11:59:40. The location must be at or after that time and
     * accurate to 500 meters or better. A null location is never recent.
     */
    private boolean isLocationRecent(Location location) {
        Calendar requiredLocationTime = Calendar.getInstance();
        Date now = new Date();
        requiredLocationTime.setTime(now);
        requiredLocationTime.set(Calendar.SECOND, requiredLocationTime.get(Calendar.SECOND) - (int) maxLocationAge);

        return (location != null && requiredLocationTime.getTimeInMillis() <= location.getTime() && location.getAccuracy() <= maxAccuracy);
    }

    private synchronized void buildApiClient() {
        //building api client
        apiClient = new GoogleApiClient.Builder(getMainActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        // The last known position may be null or stale. requestCurrentLocation tests it with
        // isLocationRecent before using it.
        currentLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
    }

    // ConnectionCallbacks
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Every non-null update is kept, but only a recent and accurate one stops the updates and
     * searches. Less precise fixes wait for the next update or for the timeout.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            currentLocation = location;

            if (isLocationRecent(currentLocation)) {
                cancelSearch();
                searchByLocation("", currentLocation);
            }
        }
    }

    /**
     * Connection failures are not handled here. A search that started then ends through the
     * timeout or the user's cancel button.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void showLoadingDialog() {

        // Back cannot close the dialog; the negative button is the only way to cancel, and it ends
        // the search with the no-location message.
        loadingDialog = new ProgressDialog(getMainActivity());
        loadingDialog.setMessage(getString(R.string.search_loc));
        loadingDialog.setCancelable(false);
        loadingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.geo_loc_cancel_search), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelSearch();
                showNoResult(R.string.no_result_loc);
            }
        });

        loadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume tracks the screen and sets up the shared toolbar again, because other
        // screens change it. The title, subtitle, emergency button and logo are hidden, and the
        // specialty button and a back arrow that pops the back stack are shown.
        UAirship.shared().getAnalytics().trackScreen("trouver_un_pro");
        // Mise e zelecion titre des élement de la page
        getMainActivity().setSupportActionBar(getMainActivity().getToolbar());
        TextView textViewTitle = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_titleToolBar);
        TextView textViewSubTitle = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
        Button buttonUrgences = (Button) getMainActivity().getToolbar().findViewById(R.id.button_urgences);
        ImageView imageViewLogo = (ImageView) getMainActivity().getToolbar().findViewById(R.id.imageView_logo);
        textViewTitle.setVisibility(View.GONE);
        textViewSubTitle.setVisibility(View.GONE);
        buttonUrgences.setVisibility(View.GONE);
        imageViewLogo.setVisibility(View.GONE);
        getMainActivity().getToolbar().setTitle("");
        // The toolbar button is looked up again on each resume. showSpecialiteDialog writes the
        // specialty name to this reference.
        searchButton = (Button) getMainActivity().getToolbar().findViewById(R.id.bt_search_pro);


        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSpecialiteDialog();
            }
        });

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().getToolbar().setNavigationIcon(R.drawable.ic_navbar_back_selector);
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMainActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });

        // Before any specialty is chosen, the button shows the prompt and the field is cleared.
        if (selectedSpecialite == null) {
            searchButton.setText(getString(R.string.choose_specialite));
            searchField.setText("");

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7008 comes from the location settings resolution in onResult. Cancelling there shows the
        // refusal message instead of searching.
        if (requestCode == 7008) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The user accepted the settings change, so the fix is requested directly
                    // without checking the settings again.
                    requestCurrentLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    showNoResult(R.string.no_result_refuse_search);
                    break;
            }
        }
    }

    protected void createLocationRequest() {
        // One-second updates with a half-second minimum at high accuracy. The same request is used
        // for the settings check and for the updates.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    protected void buildSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        // The settings check is run against this request, so it tests the settings that
        // high-accuracy updates need.
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
    }

    protected void checkLocationSettings() {

        // The result arrives in onResult, because the fragment is the callback.
        LocationServices.SettingsApi.checkLocationSettings(apiClient,
                settingsRequest).setResultCallback(this);
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        // Status codes other than the three handled ones do nothing.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                requestCurrentLocation();
                break;
            // The 7008 request code used for the resolution must match the one onActivityResult checks.
            // RESULT_OK there leads to requestCurrentLocation.
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied. But could be fixed by showing the user
                // a dialog.
                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(getActivity(), 7008);
                } catch (IntentSender.SendIntentException e) {
                    e.getStackTrace();
                }
                break;
            // When the settings cannot be changed, the providers are read directly, and the fix is
            // still tried if either the network or the GPS provider is on.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied. No way to fix the settings so we won't show the dialog.
                LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                if (LocationUtil.isNetworkEnabled(manager) || LocationUtil.isGpsEnabled(manager)) {
                    requestCurrentLocation();
                } else {
                    showNoResult(R.string.no_result_refuse_search);
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Updates stop while the fragment is paused. A later search starts them again through
        // requestCurrentLocation.
        if (apiClient != null && apiClient.isConnected()) {
            stopLocationUpdates();
        }
    }

    @Override
    public void onStart() {
        // Reconnects a client built by an earlier location search; there is none before the first
        // one.
        if (apiClient != null) {
            apiClient.connect();
        }
        super.onStart();


    }

    @Override
    public void onStop() {
        if (apiClient != null) {
            // Disconnecting here matches the reconnect in onStart.
            apiClient.disconnect();

        }

        // Dismisses whichever dialog was opened last, the specialty or the filter dialog, because
        // both are stored in the same field.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from the lookup or the removal commit is caught, and only its stack trace
        // is read.
        try {
            if (getMainActivity() != null) {
                SupportMapFragment fragment = (SupportMapFragment) getMainActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.map_search_pro);
                if (fragment != null) {
                    // Removes the map fragment under map_search_pro from getSupportFragmentManager(), where setupMap
                    // looks first.
                    getMainActivity().getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

}
