/*
 * Shows a map and a list of the nearest agencies, found either from the device's position or from
 * a place name typed by the user. onCreateView inflates the view once and calls initMap; when the
 * map is ready it starts a location search, which asks for permission or connects a Google API
 * client, checks the location settings, and then either reuses a recent cached fix or requests
 * live updates guarded by a timeout. A typed search is geocoded on a worker thread and filtered by
 * country code. Both paths end in searchAgenciesNear, which refills the shared agencies list, the
 * list adapter and numbered markers, then moves the camera. The map field stays null until
 * onMapReady runs, so several steps check it first.
 */
package app.agency;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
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
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.agence.Agence;
import com.brarivex.app.appmobile.data.model.agence.agencesaproximite.out.AgenceAProximiteOut;
import com.brarivex.app.appmobile.data.model.agence.autocomplete.Commune;
import com.brarivex.app.appmobile.ui.activity.agency.AgencyDetailFragment;
import com.brarivex.app.appmobile.ui.activity.dashboard.DashboardActivity;
import com.brarivex.maafetmoi.R;

import app.adapters.AgencyAdapter;
import app.adapters.CommuneAutocompleteAdapter;
import app.attestation.AttestationFragment;
import app.base.BaseActivity;
import app.dialog.ErrorDialogFragment;
import app.util.AgenceListUtil;
import app.util.GeocodeUtil;
import app.util.LocationUtil;

import api.ApiCallback;
import api.CallbackWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own listener for commune picks in the autocomplete field, API client connection
 * events, fused location updates and the result of the location settings check.
 */
public class AgencyMainFragment extends AttestationFragment implements AdapterView.OnItemClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {
    /**
     * Used both as the log tag and as the back stack name when the detail screen is opened.
     */
    private final static String TAG = "AgencyMainFragmentV2";
    /**
     * Vue conservée après l'appel à onDestroyView() pour être réutilisée
     * par onCreateView()
     */
    private View rootView;
    /**
     * Null until the onMapReady callback in initMap assigns it; code that can run earlier tests it
     * before use.
     */
    private GoogleMap map;
    private AutoCompleteTextView searchInput;
    private Button searchButton;
    private ListView agencyListView;
    private ProgressDialog progressDialog;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private AgencyAdapter agencyAdapter;
    private Geocoder geocoder;
    /**
     * Only set to true in the code shown (by clearAgencies); while it is false,
     * searchAgenciesAtLocation recentres the camera on the device before searching.
     */
    private boolean userMovedMap;
    /**
     * Created once in the constructor and cleared and refilled in place, so the adapter,
     * placeMarkers and the resume check all read the same list object.
     */
    private List<Agence> agencies;
    private CommuneAutocompleteAdapter autoCompleteAdapter;
    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Filled by onConnected from the provider's cached fix and by each onLocationChanged;
     * fetchCurrentLocation reuses it when isRecentLocation accepts it.
     */
    private Location lastLocation;
    /**
     * A new handler and runnable are created by each fetchCurrentLocation; cancelLocationSearch
     * removes the runnable so a timeout does not fire after a fix has been accepted.
     */
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    SupportMapFragment mapFragment;
    protected LocationSettingsRequest locationSettingsRequest;
    /**
     * Search timeout of 30000 ms, that is 30 seconds before the search is abandoned with an error.
     */
    private long locationTimeoutMs = 30000;
    /**
     * Compared with Location.getAccuracy(), which is in metres, so a fix must be within 500 m to
     * be accepted.
     */
    private long accuracyThreshold = 500;
    /**
     * A fix older than 300 seconds (5 minutes) is rejected by isRecentLocation.
     */
    private long maxLocationAgeSeconds = 300;

    public static AgencyMainFragment newInstance() {
        return new AgencyMainFragment();
    }

    public AgencyMainFragment() {
        agencies = new ArrayList<Agence>();
    }

    /**
     * Builds a new client registered with this fragment's callbacks each time; connect() is
     * asynchronous, so lastLocation is only filled later, in onConnected.
     */
    private synchronized void connectApiClient() {
        apiClient = new GoogleApiClient.Builder(getMainActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        apiClient.connect();
    }

    /**
     * Asks for a fix every 1000 ms with high accuracy, while accepting fixes as often as every 500
     * ms.
     */
    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        // Get update inmediatelly if some other app has requested the current position without set a fast interval
        locationRequest.setFastestInterval(500);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    /**
     * The isAdded guard matters because this runs from dialog buttons, the timeout runnable and
     * async results, and getString needs an attached fragment; the camera goes back to the default
     * view at zoom 4 before the error panel is shown.
     */
    private void showSearchError(int textError) {
        if (isAdded()) {
            hideLoading();
            LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), map, 4);
            errorLayout.setVisibility(View.VISIBLE);
            errorText.setText(getString(textError));
        }
    }

    /**
     * Affiche un spinner d'attente pour la recherche de localisation
     */
    private void showSearchProgress() {
        // The dialog cannot be cancelled by back or an outside tap, so the negative button or
        // hideLoading are the only ways it closes.
        progressDialog = new ProgressDialog(getMainActivity());
        progressDialog.setMessage(getString(R.string.search_loc));
        progressDialog.setCancelable(false);
        progressDialog.setButton(Dialog.BUTTON_NEGATIVE, getString(R.string.geo_loc_cancel_search), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling by hand stops updates and the pending timeout, then shows the same
                // error as a timeout would.
                dialog.dismiss();
                cancelLocationSearch();
                showSearchError(R.string.no_result_loc);
            }

        });
        progressDialog.show();
    }


    /**
     * Picks the host by type to close its loading indicator and show the no-result popup;
     * BaseActivity is tested first, so a host that matches both types takes that branch.
     */
    private void handleSearchFailure() {
        if (getActivity() instanceof BaseActivity) {
            getMainActivity().dismissLoading();
            if (isAdded()) {
                getMainActivity().showNoResultPopup();
            }
        } else if (getActivity() instanceof DashboardActivity) {
            getDashboardActivity().dismissLoading();
            if (isAdded()) {
                getDashboardActivity().showNoResultPopup();
            }
        }
    }

    /**
     * Empties the list and markers, resets the camera only once the map exists, then shows a modal
     * error dialog with a single OK button.
     */
    private void showNetworkError() {

        clearAgencies();
        if (map != null) {
            LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), map, 4);
        }

        ErrorDialogFragment.newInstance(getResources().getString(R.string.error_network), null, getString(R.string.ok)).show(getMainActivity().getSupportFragmentManager(), ErrorDialogFragment.getTagName());
    }

    /**
     * Indique si l'app a le droit d'utiliser le GPS ou le réseau pour accéder à
     * la localisation de l'utilisateur
     *
     * @return Vrai si l'app a au moins une des permissions, faux autrement
     */
    private boolean hasLocationPermission() {
        // Either the fine or the coarse permission is enough for the location search to go ahead.
        return ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Cache l'écran d'erreur s'il est affiché
     */
    private void hideErrorView() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Cache les spinners d'attente
     */
    private void hideLoading() {
        // Closes both the host activity's loading indicator and this fragment's progress dialog,
        // since a search can have shown either one.
        if (isAdded()) {
            getMainActivity().dismissLoading();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Initialise la carte si elle est déclarée dans la vue
     * et est vide
     */
    private void initMap() {
        // Runs only while map is null; the map fragment is looked up in the activity's fragment
        // manager first, then in the child fragment manager.
        if (map == null) {
            mapFragment = ((SupportMapFragment) getMainActivity().getSupportFragmentManager()
                    .findFragmentById(R.id.map_agency));

            if (mapFragment == null) {
                mapFragment = ((SupportMapFragment) getChildFragmentManager()
                        .findFragmentById(R.id.map_agency));
            }


            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The map is stored before anything else, so that later calls that test
                        // map != null can use it.
                        map = googleMap;
                        map.getUiSettings().setMyLocationButtonEnabled(false);
                        // loaded from raw resource
                        map.setMapStyle(
                                MapStyleOptions.loadRawResourceStyle(
                                        getMainActivity(), R.raw.map_style));
                        // affiche le bouton de localisation si permission OK
                        if (hasLocationPermission()) {
                            map.setMyLocationEnabled(true);
                        }
                        // Sets a default wide view at zoom 4 before the search, so the map has a
                        // starting position while waiting for a fix.
                        LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), map, 4);
                        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {

                            @Override
                            public boolean onMyLocationButtonClick() {
                                startLocationSearch();
                                // Faux pour conserver le comportement par défaut (déplacer la map)
                                return false;
                            }
                        });
                        // The location search starts on its own as soon as the map is ready,
                        // without any user action.
                        startLocationSearch();
                    }
                });
            }
        }

    }


    /**
     * Démarre la recherche de localisation par GPS
     */
    @SuppressLint("NewApi")
    private void startLocationSearch() {
        // The order matters: the settings request is built from locationRequest, and
        // checkLocationSettings needs both the client and that settings request.
        if (hasLocationPermission()) {
            connectApiClient();
            createLocationRequest();
            createLocationSettings();
            checkLocationSettings();
        } else {
            // The answer comes back in onRequestPermissionsResult under the same request code
            // 7009, which restarts the search if access was granted.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            }, 7009);
        }
    }

    /**
     * Transforme une adresse en coordonnées et déplace la caméra sur elles
     *
     * @param address Adresse à géocoder
     */
    private void geocodeAddress(final String address) {
        // The loading indicator is shown and the results are cleared before the null checks, so an
        // early return happens with results already emptied.
        getMainActivity().showLoading(getString(R.string.loading_request));
        clearAgencies();
        if (address == null || map == null) {
            return;
        }
        // Geocoding is a blocking lookup, so it runs on a separate thread; any branch that touches
        // views posts back to the UI thread with runOnUiThread.
        Thread t = new Thread() {
            @Override
            public void run() {
                // Created lazily on the first search and reused afterwards, with a French locale
                // for the results.
                if (geocoder == null) {
                    geocoder = new Geocoder(getActivity(), Locale.FRANCE);
                }
                List<Address> resultAddresses = GeocodeUtil.getAddressesFromName(geocoder, address);
                // A null or empty result from the lookup counts as "no match" and shows the
                // no-result popup.
                if (resultAddresses == null || resultAddresses.size() == 0) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleSearchFailure();
                            }
                        });
                    }
                } else {
                    // The first address whose country code contains one of the listed codes wins,
                    // and the others are ignored; contains() is a substring test, not an equality
                    // test.
                    for (Address ad : resultAddresses) {
                        if (ad != null && ad.getCountryCode() != null && (ad.getCountryCode().contains("FR") || ad.getCountryCode().contains("MQ") || ad.getCountryCode().contains("GF") || ad.getCountryCode().contains("GP") || ad.getCountryCode().contains("RE") || ad.getCountryCode().contains("YT"))) {
                            // The agency request is started from this worker thread, and the
                            // return skips the failure popup below.
                            searchAgenciesNear((float) ad.getLatitude(), (float) ad.getLongitude());
                            return;
                        }
                    }
                    // Aucune adresse trouvée en France métropolitaine ou d'outre-mer
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleSearchFailure();
                            }
                        });
                    }

                }


            }

        };
        t.start();
    }

    /**
     * Transforme le texte de recherche en adresse, appelle ensuite le Géocodeur
     */
    private void searchAddressFromInput() {
        // Hides the keyboard first; with no network the lookup is skipped and a network error
        // dialog is shown instead.
        getMainActivity().hideSoftKeyboard(searchInput);
        if (getMainActivity().isNetworkAvailable()) {
            String address = searchInput.getText().toString();
            // Collapses " - " separators into one space, so "A - B" becomes "A B" before
            // geocoding.
            address = address.replace(" - ", " ");
            geocodeAddress(address);
        } else {
            showNetworkError();
        }
    }

    /**
     * Recherche les agences les plus proches
     */
    private void searchAgenciesNear(final float lat, final float lng) {
        // Note that longitude is passed before latitude. On success the list is cleared, then
        // refilled with the entries kept by AgenceListUtil.getNearestAgences; the adapter is
        // created on first use.
        getMainActivity().getAgenceWs().agenciesClose(lng, lat, 5, new CallbackWrapper<AgenceAProximiteOut>(new ApiCallback<AgenceAProximiteOut>() {

            @Override
            public void onSuccess(AgenceAProximiteOut agenceAProximiteOut, Response response) {
                agencies.clear();
                if (agenceAProximiteOut != null && agenceAProximiteOut.getAgences() != null) {
                    List<Agence> agences = AgenceListUtil.getNearestAgences(agenceAProximiteOut.getAgences());

                    // An empty or null response, an empty filtered list and a request failure all
                    // lead to the same no-result popup.
                    if (agences != null && agences.size() > 0) {
                        agencies.addAll(agences);
                        if (agencyAdapter == null) {
                            agencyAdapter = new AgencyAdapter(getActivity());
                            agencyListView.setAdapter(agencyAdapter);
                        }
                        agencyAdapter.setAgences(agencies);
                        // Markers are placed only with a non-empty list, so placeMarkers always
                        // gets at least one agency from here.
                        placeMarkers(lat, lng);


                    } else {
                        // Pas d'agence dans le périmètre de recherche
                        handleSearchFailure();
                    }
                } else {
                    handleSearchFailure();
                }


            }

            @Override
            public void onFailure(RetrofitError retrofitError) {
                handleSearchFailure();
            }
        }));
    }

    /**
     * Nettoie les agences de la map et supprime les éléments de la liste
     */
    private void clearAgencies() {
        // Flags the map as moved even when the map is not ready yet; markers and the list are only
        // cleared once the map exists, because map.clear() needs it.
        userMovedMap = true;
        if (map != null) {
            map.clear();
            if (agencyAdapter == null) {
                agencyAdapter = new AgencyAdapter(getMainActivity());
                agencyListView.setAdapter(agencyAdapter);
            }
            agencies.clear();
            agencyAdapter.setAgences(agencies);
        }
    }

    /**
     * Place les marqueurs sur la carte, si la liste d'agences n'est pas vide,
     * garantit qu'un d'entre eux est visible
     *
     * @param lat Latitude centre de la recherche
     * @param lng Longitude centre de la recherche
     */
    private void placeMarkers(float lat, float lng) {

        // Each agency gets a numbered marker icon by its position in the list, from 1 to 5, titled
        // with its label.
        if (agencies != null) {
            int i = 1;
            for (Agence a : agencies) {
                int resId = 0;
                switch (i) {
                    case 1:
                        resId = R.drawable.ic_marker_1;
                        break;
                    case 2:
                        resId = R.drawable.ic_marker_2;
                        break;
                    case 3:
                        resId = R.drawable.ic_marker_3;
                        break;
                    case 4:
                        resId = R.drawable.ic_marker_4;
                        break;
                    case 5:
                        resId = R.drawable.ic_marker_5;
                        break;
                    default:
                        resId = 0;
                }

                map.addMarker(new MarkerOptions()

                        .position(new LatLng(a.getLatitude(), a.getLongitude())).title(a.getLibelle())
                        .icon(BitmapDescriptorFactory.fromResource(resId))); //Marker number

                // The same info window adapter is set again on each pass, and the last one set
                // stays in place; it shows a custom view holding just the marker's title.
                map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker arg0) {


                        View v = getMainActivity().getLayoutInflater().inflate(R.layout.map_info_window, null);

                        TextView tvCustomInfoWindowName = (TextView) v.findViewById(R.id.item_title);

                        tvCustomInfoWindowName.setText(arg0.getTitle());

                        return v;
                    }

                    @Override
                    public View getInfoContents(Marker arg0) {
                        // Returning null here is fine because getInfoWindow already returns a
                        // complete view, and the map uses that view.
                        return null;
                    }
                });

                i++;
            }
            // With several agencies the camera fits the first five with 50 px padding; for
            // example, with 7 agencies nbAgencies goes 0..6, but only indices 0 to 4 are added to
            // the bounds.
            if (agencies.size() > 1) {
                LatLngBounds.Builder bounds = new LatLngBounds.Builder();
                int nbAgencies = 0;
                for (Agence agence : agencies) {
                    if (nbAgencies < 5) {
                        bounds = bounds.include(new LatLng(agence.getLatitude(), agence.getLongitude()));
                    }
                    nbAgencies++;
                }
                LatLngBounds b = bounds.build();
                CameraUpdate agencesNearby = CameraUpdateFactory.newLatLngBounds(b, 50);

                // Loading is hidden whether the animation finishes or is interrupted, so the
                // spinner cannot stay on screen after the camera move.
                map.animateCamera(agencesNearby, new GoogleMap.CancelableCallback() {

                    @Override
                    public void onFinish() {
                        hideLoading();

                    }

                    @Override
                    public void onCancel() {
                        hideLoading();
                    }
                });

            } else if (agencies.size() == 1) {
                Agence a = agencies.get(0);
                // A single agency cannot form a useful bounds box, so the camera centres on it at
                // zoom 12.
                CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(a.getLatitude(), a.getLongitude()), 12);
                map.animateCamera(camera, new GoogleMap.CancelableCallback() {

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onCancel() {
                        hideLoading();
                    }
                });
            }
        } else {
            CameraUpdate camera = CameraUpdateFactory.newLatLng(new LatLng(lat, lng));


            map.animateCamera(camera, new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    hideLoading();

                }

                @Override
                public void onCancel() {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Recherche la position actuelle et ouvre un spinner de progression car
     * l'attente est indéterminée
     */
    @SuppressLint("MissingPermission")
    private void fetchCurrentLocation() {

        // A recent cached fix skips both the wait and the spinner, and goes straight to the agency
        // search.
        if (!isRecentLocation(lastLocation)) {
            // Pas de position récente en cache,il faut demander au GPS l'information de localisation
            // Affiche un spinner de progression car c'est une action bloquante pour l'utilisateur
            showSearchProgress();
            // Updates arrive in onLocationChanged; the search ends there or in the timeout
            // runnable, whichever comes first.
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            // Prépare une tâche qui interrompt la recherche de Google si elle dure trop longtemps
            timeoutHandler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Annuler la recherche et afficher un message d'erreur à l'utilisateur
                    cancelLocationSearch();
                    showSearchError(R.string.no_result_loc);
                }
            };
            // Executer la tâche si le temps d'attente est supérieur au timeout
            timeoutHandler.postDelayed(timeoutRunnable, locationTimeoutMs);
        } else {
            searchAgenciesAtLocation(lastLocation);
        }
    }

    private void stopLocationUpdates() {
        // Updates can only be removed through a connected client, so a disconnected or missing
        // client is skipped.
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    private void cancelLocationSearch() {
        // Shared by the timeout, the cancel button and a successful fix, so that every exit path
        // removes the spinner, the updates and the pending timeout together.
        hideLoading();
        stopLocationUpdates();
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Search agencies near location
     */
    private void searchAgenciesAtLocation(Location location) {
        // The camera snaps to the device at zoom 12 only while userMovedMap is false; the search
        // runs either way.
        if (!userMovedMap) {
            LatLng myPosition = new LatLng(location.getLatitude(), location.getLongitude());
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(myPosition, 12));
        }
        searchAgenciesNear((float) location.getLatitude(), (float) location.getLongitude());
    }

    /**
     * Check if a location is recent and accurate enough
     */
    private boolean isRecentLocation(Location location) {
        // Calendar is lenient, so a negative seconds value borrows from the minutes: at 10:00:20,
        // 20 - 300 = -280 gives 09:55:20 as the cut-off time.
        Calendar gpsLocationMaxAgeCalendar;
        gpsLocationMaxAgeCalendar = Calendar.getInstance();
        gpsLocationMaxAgeCalendar.setTime(new Date());
        gpsLocationMaxAgeCalendar.set(Calendar.SECOND,
                gpsLocationMaxAgeCalendar.get(Calendar.SECOND) - (int) maxLocationAgeSeconds);

        // A null location, a fix taken before the cut-off, or an accuracy above 500 m all return
        // false, which makes the caller wait for a fresh fix.
        return (location != null && gpsLocationMaxAgeCalendar.getTimeInMillis() <= location.getTime() && location.getAccuracy() <= accuracyThreshold);
    }

    @Override
    public void onResume() {

        super.onResume();
        // Resume is forwarded to the map fragment, and a page-view event is tracked with two
        // listener tags.
        if (mapFragment != null) {
            mapFragment.onResume();
        }
        ArrayList<String> listenersList = new ArrayList<>();
        listenersList.add("contenu");
        listenersList.add("contact");
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::agence::trouver_une_agence", "4", listenersList);

        // With no results the camera goes back to the default wide view; the toolbar setup depends
        // on which host activity holds this fragment.
        if (agencies != null && agencies.size() <= 0) {
            LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), map, 4);
        }
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        if (getActivity() instanceof DashboardActivity) {
            getMainActivity().setupToolbarNavigation(getString(R.string.find_agency_title), R.drawable.ic_navbar_back_selector, 1);
        } else {
            getMainActivity().setupSimpleToolbar(getString(R.string.find_agency_title), R.drawable.ic_navbar_back_selector, 1);
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle bundle) {
        // Only caches the provider's last known fix, which can be null; the actual fetch starts
        // from onResult after the settings check.
        lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
    }

    @Override
    public void onStart() {
        // Reconnects a client that was created by an earlier search; it pairs with the disconnect
        // in onStop.
        if (apiClient != null) {
            apiClient.connect();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Must run after createLocationRequest, because it reads locationRequest.
     */
    protected void createLocationSettings() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    protected void checkLocationSettings() {
        // The outcome is delivered to this fragment's onResult.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(apiClient, locationSettingsRequest);
        result.setResultCallback(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fix is stored, but only a recent one within 500 m ends the search; less accurate
        // fixes keep the search waiting until the timeout.
        if (location != null) {
            lastLocation = location;
            if (isRecentLocation(location)) {
                cancelLocationSearch();
                searchAgenciesAtLocation(lastLocation);
            }
        }
    }

    @Override
    public void onResult(LocationSettingsResult result) {
        final Status status = result.getStatus();
        // Status codes other than the three handled here leave the search without any follow-up.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                fetchCurrentLocation();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(getActivity(), 7013);
                } catch (IntentSender.SendIntentException e) {
                    e.getStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.
                // Check if there is any GPS or other location service
                LocationManager locationManager = (LocationManager) getMainActivity().getSystemService(Context.LOCATION_SERVICE);
                if (LocationUtil.isNetworkEnabled(locationManager) || LocationUtil.isGpsEnabled(locationManager)) {
                    fetchCurrentLocation();
                } else {
                    showSearchError(R.string.no_result_refuse_search);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 7013 is handled: OK starts the fetch, cancel shows the refusal error,
        // and any other result code does nothing.
        switch (requestCode) {
            case 7013:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Enregistre nous pouvons démarrer la requet de localisation
                        fetchCurrentLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        showSearchError(R.string.no_result_refuse_search);
                        break;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once and then reused, so the listeners and initMap
        // are not set up again when the view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_agency_main, container, false);
            searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete_search_map);
            searchButton = (Button) rootView.findViewById(R.id.map_search_button);
            agencyListView = (ListView) rootView.findViewById(R.id.map_listview_agency);
            searchButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    searchAddressFromInput();
                }
            });
            errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_agency_error);
            errorText = (TextView) rootView.findViewById(R.id.tv_agency_error);
            // Initialize autocomplete view
            searchInput.setThreshold(1);
            autoCompleteAdapter = new CommuneAutocompleteAdapter(getMainActivity(), R.layout.autocomplete_list_item);
            searchInput.setAdapter(autoCompleteAdapter);
            searchInput.setOnItemClickListener(this);
            searchInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The search button is enabled only while there is text, and any edit hides
                    // the error panel.
                    if (s.length() > 0) {
                        searchButton.setEnabled(true);
                    } else {
                        searchButton.setEnabled(false);
                    }
                    hideErrorView();

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // The Done key searches only when there is text, but the action is consumed
                    // even when the field is empty.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (searchInput.getText().toString().length() > 0) {
                            searchAddressFromInput();
                        }
                        handled = true;
                    }
                    return handled;
                }
            });
            agencyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                    Log.d(TAG, "On click agence");

                    // Reads the adapter attached to the list that was clicked; this local variable
                    // hides the field of the same name.
                    AgencyAdapter agencyAdapter = (AgencyAdapter) adapter.getAdapter();

                    if (agencyAdapter != null) {
                        Agence agence = agencyAdapter.getItem(position);

                        // Create the fragment arguments
                        Bundle args = new Bundle();
                        // The agency is passed as a Serializable argument under the key "Agence",
                        // and the detail screen replaces the container on the back stack.
                        args.putSerializable("Agence", agence);

                        // Switch to new fragment

                        Fragment detailFragment = AgencyDetailFragment.newInstance(false);
                        detailFragment.setArguments(args);
                        FragmentManager fragmentManager = getMainActivity().getSupportFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.container, detailFragment)
                                .addToBackStack(TAG).commit();
                    } else {
                        Log.w(TAG, "Error in getting adpater");
                    }

                }
            });
            // The map is set up only on first inflation, since initMap does nothing once map is
            // set.
            initMap();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the map fragment only if it is registered with the activity's fragment manager;
        // any exception from the lookup or the transaction is caught here.
        try {
            if (getMainActivity() != null) {
                SupportMapFragment f = (SupportMapFragment) getMainActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.map_agency);
                if (f != null) {
                    getMainActivity().getSupportFragmentManager().beginTransaction().remove(f).commit();
                }
            }

        } catch (Exception e) {
            e.getStackTrace();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only fills the field with the chosen commune's text; the TextWatcher then enables the
        // button, and the user still has to start the search.
        Commune selectedCommune = (Commune) parent.getItemAtPosition(position);
        searchInput.setText(selectedCommune.toString());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop location updates, but don't disconnect the API client.
        if (apiClient != null) {
            // Stops updates but keeps the client connected; onStop disconnects it.
            if (apiClient.isConnected()) {
                stopLocationUpdates();
            }
        }
        // Hides the spinner and the keyboard so neither one stays on screen over the next screen.
        hideLoading();
        getMainActivity().hideSoftKeyboard(searchInput);
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant of either fine or coarse location is accepted. On a grant, the search restarts
        // and the my-location layer is turned on if the map is ready.
        if (requestCode == 7009) {
            // The permission state is checked again instead of reading grantResults values; an
            // empty grantResults array counts as a refusal.
            if (grantResults.length > 0
                    && hasLocationPermission()) {
                startLocationSearch();
                if (apiClient != null) {
                    apiClient.connect();
                }
                if (map != null) {
                    map.setMyLocationEnabled(true);
                }
            } else {
                showSearchError(R.string.no_result_refuse_search);
            }
        }
    }
}
