/*
 * Finds repair shops near a place for the chosen vehicle and repair filters, and shows them as
 * numbered map markers and in a sliding list panel. onCreateView builds the views and the map,
 * then searches either by geocoding the city label picked in the city search screen or by using
 * the device position. The position path runs from the permission request through GoogleApiClient
 * and the settings check in onResult to fused location updates, guarded by a progress dialog and a
 * timeout, and on to onLocationChanged and searchRepairers. searchRepairers geocodes on a
 * background thread and hands coordinates to requestRepairersAt, whose web callback fills the
 * list, draws markers and moves the camera. The filters, search label, searchLocation,
 * searchResult and showBackNavigation are inherited fields, and onDetach clears most of them.
 */
package app.bravafen.ui;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.TypeConnected;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.in.AcquerirReparateursRequest;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out.AcquerirReparateursResponse;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out.AcquerirReparateursResponseKt;
import com.brarivex.app.appmobile.data.model.bravaFen.consulterReparateursPreconises.out.ReparateurTrouve;
import com.brarivex.app.appmobile.ui.widget.AnimationList.SlidingUpPanelLayout;
import com.brarivex.maafetmoi.R;

import adapter.RepairerListAdapter;
import app.renretra.detail.CitySearchFragment;
import api.ApiCallback;
import api.CallbackWrapper;
import app.util.GeocodeUtil;
import app.util.LocationUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The fragment registers itself as the GoogleApiClient connection and failure listener, the fused
 * LocationListener and the settings ResultCallback, so every location callback lands on this
 * instance.
 */
public class BravaFenFragment extends BravaFenFragmentBase implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, ResultCallback<LocationSettingsResult> {

    private static final String TAG = "BravaFenFragment";
    /**
     * Created the first time a search returns repairers after filtering, then reused for later
     * searches.
     */
    private RepairerListAdapter repairerAdapter;
    private RelativeLayout errorLayout;
    private TextView errorText;
    private TextView searchProText;
    private TextView displayListText;
    /**
     * Set by initMap from whichever fragment manager holds the map. onResume forwards its own
     * onResume to it.
     */
    SupportMapFragment mapFragment;
    /**
     * Assigned only inside onMapReady, so it stays null until the map has loaded. clearMap and
     * showNoResults check it; most other map code assumes it is set.
     */
    private GoogleMap googleMap;

    /**
     * Holds the result list. It is disabled by default, and code that changes its state enables it
     * first, often disabling it again after 500 ms.
     */
    private SlidingUpPanelLayout panelLayout;
    private ViewGroup rootView;

    private TextView filterResultText;

    //google play service
    private GoogleApiClient googleApiClient;
    /**
     * Built from locationRequest in createLocationSettingsRequest, so createLocationRequest has to
     * run before it.
     */
    protected LocationSettingsRequest locationSettingsRequest;
    private LocationRequest locationRequest;

    //stop getting location
    private long maxAccuracy = 500;// in meters
    /**
     * isLocationRecent accepts a fix at most this many seconds old, here 30.
     */
    private long maxLocationAgeSeconds = 30;
    /**
     * requestCurrentLocation posts timeoutRunnable with this delay. When it fires, the location
     * search is cancelled and the results are reset.
     */
    private long locationTimeoutMillis = 30000; //30 s
    /**
     * Both handler and timeoutRunnable are created again on each requestCurrentLocation call.
     * cancelLocationSearch and onDetach remove the pending runnable through them.
     */
    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * Upper bound on drawn markers and on the points used for camera bounds. onResume sets it to 6
     * or 15.
     */
    private int maxResultCount = 6;
    private ProgressDialog progressDialog;

    private TextView subtitleText;
    private TextView titleText;
    private Geocoder geocoder;
    /**
     * True from the start of searchRepairers until the search field is touched. While true,
     * onCreateView does not start a search from the label.
     */
    private Boolean searchInProgress = false;
    /**
     * Links each drawn marker to its repairer, so a tap on an info window opens the detail of the
     * matching repairer.
     */
    private HashMap<Marker, ReparateurTrouve> markerRepairerMap = new HashMap<>();
    private ListView resultListView;

    /**
     * The same string is used as the back stack name when the city search and filter screens
     * replace this fragment.
     */
    public static String getFragmentTag() {
        return "BravaFenFragment";
    }

    /**
     * The client is built only once. Later calls keep the existing one, and connecting is left to
     * onStart, onResume and onRequestPermissionsResult.
     */
    private synchronized void buildGoogleApiClient() {
        Log.i(TAG, "Building GoogleApiClient");
        if (googleApiClient == null) {
            // This class receives the connection callbacks it registers below.
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getMainActivity())
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API);
            googleApiClient = builder.build();
        }
    }

    /**
     * True when either the fine or the coarse location permission is granted. One of them is
     * enough for every caller here.
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public BravaFenFragment() {

    }

    public static BravaFenFragment newInstance() {
        BravaFenFragment bravaFenFragment = new BravaFenFragment();
        return bravaFenFragment;
    }

    /**
     * Does nothing when the panel is missing or already collapsed. Otherwise it dismisses the
     * loading indicator and collapses the panel so the map is visible.
     */
    private void collapsePanel() {
        if (panelLayout != null) {
            if (panelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)
                    || panelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.ANCHORED)) {
                getMainActivity().dismissLoading();
                //Avoid motion on the map
                panelLayout.setEnabled(true);
                panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    /* Launch Location Manager */
    @SuppressLint("NewApi")
    private void launchLocation() {
        Log.i(TAG, "launchLocationManger");
        // Without permission, the client and settings steps are skipped and requestPermissions is
        // called instead. onRequestPermissionsResult calls this method again once permission is
        // granted.
        if (hasLocationPermission()) {
            //Request GPS
            buildGoogleApiClient();
            // The order is required: the settings request reads locationRequest, and
            // checkLocationSettings reads both googleApiClient and locationSettingsRequest.
            createLocationRequest();
            createLocationSettingsRequest();
            checkLocationSettings();
        } else {
            Log.i(TAG, "Check permissions Location");
            // Both permissions are requested under code 7009, and onRequestPermissionsResult
            // handles the result under that same code.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 7009);
        }
    }

    /**
     * Does nothing until rootView has been inflated. Each call replaces the previous key listener
     * with the same behaviour.
     */
    private void setupBackKeyListener() {
        if (rootView != null) {
            // The root view must be focusable in touch mode and hold focus to receive key events.
            // onResume repeats this because focus can be lost while the fragment is paused.
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            // Keys other than back return false, so they reach other handlers.
            rootView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back first collapses an open panel. Only a collapsed panel hands off to
                        // popBackStack(), and the key is consumed in both cases.
                        if (!panelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                            panelLayout.setEnabled(true);
                            panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                        } else {
                            getMainActivity().getSupportFragmentManager().popBackStack();
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            });

        }
    }

    /**
     * Runs only while no map is held. A second call after onMapReady does nothing.
     */
    private void initMap() {
        if (googleMap == null) {
            // The map fragment is looked up in the activity's fragment manager first.
            mapFragment = ((SupportMapFragment) (getMainActivity().getSupportFragmentManager().findFragmentById(R.id.map_search_repairer)));

            // When the first lookup finds no map fragment, the getChildFragmentManager() lookup is tried. If both fail,
            // googleMap stays null and later map calls are skipped or receive null.
            if (mapFragment == null) {
                mapFragment = ((SupportMapFragment) (getChildFragmentManager().findFragmentById(R.id.map_search_repairer)));
            }

            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void onMapReady(GoogleMap googleMap) {
                        Log.d(TAG, "displayPartnerOnMap onMapReady ");
                        BravaFenFragment.this.googleMap = googleMap;
                        googleMap.getUiSettings().setMapToolbarEnabled(true);
                        // The style is loaded from the map_style raw resource and applied before
                        // any marker is drawn.
                        BravaFenFragment.this.googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getMainActivity(), R.raw.map_style));

                        // setMyLocationEnabled(true) is called only when a location permission is held, and the
                        // MissingPermission suppression relies on this check.
                        if (hasLocationPermission()) {
                            BravaFenFragment.this.googleMap.setMyLocationEnabled(true);
                        }

                        // The camera starts on this fixed point at zoom 5. showSearchError,
                        // resetResults and showNoResults move back to the same view.
                        LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), BravaFenFragment.this.googleMap, 5);
                    }
                });
            }
        }
    }

    /**
     * Does nothing before the map is ready. It removes the markers, but markerRepairerMap keeps
     * its entries.
     */
    private void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    /**
     * Skipping the dismiss when the fragment is not added avoids touching a dialog whose host has
     * gone.
     */
    private void dismissProgressDialog() {
        // The dialog is dismissed only while isAdded() holds, and may not exist yet.
        if (isAdded()) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * A new dialog is built on each call and stored in progressDialog. Nothing is shown when no
     * activity is attached.
     */
    private void showProgressDialog() {

        if (getMainActivity() != null) {
            progressDialog = new ProgressDialog(getMainActivity());
            progressDialog.setMessage(getString(R.string.search_loc));
            // Being non-cancelable, the dialog closes only through its cancel button, the timeout
            // or code such as cancelLocationSearch and onDetach.
            progressDialog.setCancelable(false);
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.geo_loc_cancel_search),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cancel button dismisses the dialog, stops location updates and
                            // the timeout, then shows the no-result message.
                            dialog.dismiss();
                            cancelLocationSearch();
                            showSearchError(R.string.no_result_loc);
                        }
                    });
            progressDialog.show();
        }


    }

    /**
     * Empties the list, collapses the panel, hides the list toggle text, clears the map, returns
     * the camera to the start view and shows the message with the given string id in errorLayout.
     */
    private void showSearchError(int stringId) {
        resultListView.setAdapter(null);
        //Avoid motion on the map
        panelLayout.setEnabled(true);
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        //Avoid motion on the map and the panel
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Now set your flag to false
                panelLayout.setEnabled(false);
            }
        }, 500);
        displayListText.setVisibility(View.GONE);
        clearMap();
        LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), googleMap, 5);
        errorLayout.setVisibility(View.VISIBLE);
        errorText.setText(getString(stringId));
        getMainActivity().dismissLoading();
    }

    /**
     * Shows the list toggle text, dismisses loading, anchors the panel after 500 ms, sends a page
     * tracking event with two actions, then ends any running location search.
     */
    private void showListResult() {
        Log.d(TAG, "displayPartnerOnMap displayListResult");
        displayListText.setVisibility(View.VISIBLE);
        getMainActivity().dismissLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                panelLayout.setEnabled(true);
                panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
            }
        }, 500);

        ArrayList<String> actionList = new ArrayList<String>();
        actionList.add("espace_client");
        actionList.add("sinistre");
        // The event is sent with the screen path, the value "4" and the action list built just
        // above.
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "trouver_reparateur::resultat_recherche", "4", actionList);

        cancelLocationSearch();
    }

    /**
     * affiche les réparateurs sur la carte
     */
    private void showRepairersOnMap(List<ReparateurTrouve> reparateurTrouveList) {

        Log.d(TAG, "displayPartnerOnMap reparateurTrouveList = " + reparateurTrouveList);

        // pictoIndex starts at 1 and rises with i, so the k-th repairer gets ic_pictomap_k. For
        // example the third repairer has i = 2 and pictoIndex = 3, and gets ic_pictomap_3.
        int pictoIndex = 1;
        int pictoId = 0;
        // At most maxResultCount markers are drawn. That count is 6, or 15 for MOTO and CYCLO (set
        // in onResume), which matches the 15 numbered pictograms.
        for (int i = 0; i < maxResultCount && i < reparateurTrouveList.size(); i++) {

            switch (pictoIndex) {
                case 1:
                    pictoId = R.drawable.ic_pictomap_1;
                    break;
                case 2:
                    pictoId = R.drawable.ic_pictomap_2;
                    break;
                case 3:
                    pictoId = R.drawable.ic_pictomap_3;
                    break;
                case 4:
                    pictoId = R.drawable.ic_pictomap_4;
                    break;
                case 5:
                    pictoId = R.drawable.ic_pictomap_5;
                    break;
                case 6:
                    pictoId = R.drawable.ic_pictomap_6;
                    break;
                case 7:
                    pictoId = R.drawable.ic_pictomap_7;
                    break;
                case 8:
                    pictoId = R.drawable.ic_pictomap_8;
                    break;
                case 9:
                    pictoId = R.drawable.ic_pictomap_9;
                    break;
                case 10:
                    pictoId = R.drawable.ic_pictomap_10;
                    break;
                case 11:
                    pictoId = R.drawable.ic_pictomap_11;
                    break;
                case 12:
                    pictoId = R.drawable.ic_pictomap_12;
                    break;
                case 13:
                    pictoId = R.drawable.ic_pictomap_13;
                    break;
                case 14:
                    pictoId = R.drawable.ic_pictomap_14;
                    break;
                case 15:
                    pictoId = R.drawable.ic_pictomap_15;
                    break;
            }

            // LatLng takes latitude first, so yWGS84 is passed as latitude and xWGS84 as
            // longitude. The marker title is the company name.
            Marker m = googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(reparateurTrouveList.get(i).getPositionGeographique().getCoordonneesGeocodees().getyWGS84(), reparateurTrouveList.get(i).getPositionGeographique().getCoordonneesGeocodees().getxWGS84()))
                    .title(reparateurTrouveList.get(i).getDenominationSociale())
                    .icon(BitmapDescriptorFactory.fromResource(pictoId)));

            // Stored so the info window click listener below can find the repairer behind the
            // tapped marker.
            markerRepairerMap.put(m, reparateurTrouveList.get(i));

            // The adapter and the click listener are set again on each loop turn with the same
            // behaviour, and the last ones stay on the map.
            GoogleMap.InfoWindowAdapter markerInfoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    // A new custom_marker view is inflated each time an info window opens.
                    View v = getMainActivity().getLayoutInflater().inflate(R.layout.custom_marker, null);

                    TextView name = ((TextView) v.findViewById(R.id.tv_name_city));

                    // The marker's title, set from the company name, is shown in
                    // upper case.
                    name.setText(marker.getTitle().toUpperCase());
                    return v;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    // Returning null from getInfoWindow makes the map draw its default window
                    // frame around the view from getInfoContents.
                    return null;
                }
            };

            googleMap.setInfoWindowAdapter(markerInfoWindowAdapter);

            googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the repairer from markerRepairerMap and the
                    // current filter text from the toolbar subtitle.
                    bundle.putSerializable("REPAIRER", markerRepairerMap.get(marker));
                    bundle.putSerializable("INFO_FILTER", subtitleText.getText().toString());
                    getDashboardActivity().executeAction("BravaFenResultDetailFragment", bundle);
                }
            });

            pictoIndex++;
        }

        // With two or more repairers the camera fits all drawn markers. With exactly one it
        // centres on it at zoom 12. With none, nothing past the loop runs, but callers pass only
        // non-empty lists.
        if (reparateurTrouveList.size() > 1) {

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // The bounds use the same first maxResultCount repairers as the markers, so every
            // drawn marker fits in the view.
            for (int i = 0; i < maxResultCount && i < reparateurTrouveList.size(); i++) {
                ReparateurTrouve reparateurTrouve = reparateurTrouveList.get(i);
                builder = builder.include(new LatLng(reparateurTrouve.getPositionGeographique().getCoordonneesGeocodees().getyWGS84(), reparateurTrouve.getPositionGeographique().getCoordonneesGeocodees().getxWGS84()));
            }

            // The 50 is the padding in pixels kept between the bounds and the map edges.
            final CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);

            collapsePanel();
            //Ask google map to zoom to fit all bounds
            Log.d(TAG, "displayPartnerOnMap animateCamera");
            showListResult();

            // showListResult runs whether the animation finishes or is interrupted, so the list
            // panel opens either way.
            googleMap.animateCamera(mCameraUpdate, new GoogleMap.CancelableCallback() {
                @Override
                public void onCancel() {
                    Log.d(TAG, "displayPartnerOnMap onCancel displayListResult");
                    showListResult();
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "displayPartnerOnMap onFinish displayListResult");
                    showListResult();
                }
            });


        } else if (reparateurTrouveList.size() == 1) {
            Log.d(TAG, "displayPartnerOnMap reparateurTrouveList size 1");
            collapsePanel();
            // Zoom 12 is closer than the start view at zoom 5.
            LocationUtil.deliverResult(new LatLng(reparateurTrouveList.get(0).getPositionGeographique().getCoordonneesGeocodees().getyWGS84(), reparateurTrouveList.get(0).getPositionGeographique().getCoordonneesGeocodees().getxWGS84()), googleMap, 12);
            showListResult();
        }
    }

    /**
     * Does nothing before the views exist. It is called when the search field is touched.
     */
    private void hideErrorView() {
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the adapter and searchResult, sets the count to zero, collapses and then disables
     * the panel, clears the map and returns the camera to the start view.
     */
    private void resetResults() {
        //Reset list
        resultListView.setAdapter(null); //reset adapter
        if (searchResult != null) {
            searchResult.setListeReparateursTrouves(new ArrayList<>());
        }
        updateResultCount(0);
        //Avoid motion on the map
        panelLayout.setEnabled(true);
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        //Avoid motion on the map and the panel
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Now set your flag to false
                panelLayout.setEnabled(false);
            }
        }, 500);
        displayListText.setVisibility(View.GONE);

        clearMap();
        LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), googleMap, 5);
        // The no-result message is shown only while isAdded() holds. The results, map and count are
        // reset regardless.
        if (isAdded()) {
            getMainActivity().showNoResultPopup();
        }
        getMainActivity().dismissLoading();
    }

    /**
     * True for a null or empty label as well, so both also lead to a position search.
     */
    private boolean isCityNameEmpty() {
        // The "choose my location" label names no city: the device position is searched.
        return (searchLocationLabel == null || searchLocationLabel.isEmpty() || searchLocationLabel.equals(getString(R.string.search_pro_choose_loc)));
    }

    /**
     * Build you location request
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private void createLocationRequest() {
        // Updates are asked for every 1000 ms, and accepted as often as every 500 ms.
        locationRequest = LocationRequest.create();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(500);
        // high accuracy priority
        locationRequest.setPriority(100);
    }

    /**
     * The settings request wraps a single location request. It reads locationRequest as it is at
     * this moment.
     */
    protected void createLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }

    /***
     * Used to check if the Location settings are High Accuracy
     */
    protected void checkLocationSettings() {

        // The answer arrives in onResult, because this fragment is passed as the ResultCallback.
        LocationServices.SettingsApi.checkLocationSettings(googleApiClient, locationSettingsRequest).setResultCallback(this);
    }

    /**
     * Geocodes the city name or the given location, then requests the repairers around it
     */
    private void searchRepairers(final String cityName, final Location location1) {
        // The map is cleared before the network check, and searchInProgress is set even when no
        // request will be sent.
        clearMap();

        Log.d(TAG, "displayPartnerOnMap requestConsulterReparateursPreconises " );
        searchInProgress = true;

        // Without a network only the network popup is shown. No thread starts and no loading
        // indicator appears.
        if (!getMainActivity().isNetworkAvailable()) {
            getMainActivity().showNetworkUnavailable();
        } else {
            getMainActivity().hideKeyboard(getMainActivity());

            getMainActivity().showLoading("Recherche des réparateurs...");
            // Geocoder calls block while they run, so the lookup is done on a plain background
            // thread rather than the main thread.
            new Thread() {
                public void run() {
                    // This runs off the main thread. Any UI change goes through getActivity().runOnUiThread,
                    // and it is silently skipped when getActivity() is null.
                    if (location1 == null) {
                        // City path: the name is geocoded to a list of candidate addresses.
                        List<Address> addresses = GeocodeUtil.getAddressesFromName(geocoder, cityName);
                        if (addresses != null && addresses.size() != 0) {
                            // Every path through the loop body ends in break, so only the first
                            // address is examined. It is searched when its country code contains
                            // one of the six listed codes, and the results are reset otherwise.
                            for (Address address : addresses) {
                                Log.d(TAG, "address found = " + address);
                                if (address.getCountryCode() != null) {
                                    // contains is used on the code string rather than equality.
                                    if (address.getCountryCode().contains("FR") || address.getCountryCode().contains("MQ") || address.getCountryCode().contains("GF") || address.getCountryCode().contains("GP") || address.getCountryCode().contains("RE") || address.getCountryCode().contains("YT")) {
                                        //Si adresse en france
                                        requestRepairersAt(address.getLatitude(), address.getLongitude(), address.getThoroughfare(), address.getPostalCode(), address.getLocality());
                                        break;
                                    } else {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    resetResults();
                                                }
                                            });
                                        }
                                    }

                                } else {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                resetResults();
                                            }
                                        });
                                    }
                                }

                                break;
                            }

                        } else {
                            Log.e(TAG, "addresses null no found");
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        resetResults();
                                    }
                                });
                            }
                        }
                    } else {
                        Log.d(TAG, "requestPartnerRepairer= mlocation = " + location1);
                        // Position path: the fix is reverse geocoded to fill street, postal code
                        // and locality. The coordinates sent are always those of the fix itself.
                        Address address = GeocodeUtil.getAddressFromLocation(geocoder, location1);
                        if (address != null) {
                            requestRepairersAt(location1.getLatitude(), location1.getLongitude(), address.getThoroughfare(), address.getPostalCode(), address.getLocality());
                        } else {
                            // When reverse geocoding yields nothing, street and postal code are
                            // sent empty and cityName is used as the city, which is "" for every
                            // caller that passes a location.
                            requestRepairersAt(location1.getLatitude(), location1.getLongitude(), "", "", cityName);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Sends one repairer search for the given point. Null text fields become "", and both
     * selectedVehicleFilter and selectedRepairFilter must be set, since their domain codes are
     * read here.
     */
    private void requestRepairersAt(final double latitude, final double longitude, String street, String postalCode, String city) {
        Log.d(TAG, "displayPartnerOnMap requestPartnerRepairerNew ");

        getMainActivity().hideKeyboard(getMainActivity());

        AcquerirReparateursRequest acquerirReparateursRequest = new AcquerirReparateursRequest(
                street != null ? street : "",
                postalCode != null ? postalCode : "",
                city != null ? city : "",
                latitude,
                longitude,
                selectedVehicleFilter.getCodeDomaine(),
                selectedRepairFilter.getCodeDomaine()
        );

        Log.d(TAG, "requestPartnerRepairer body =  " + acquerirReparateursRequest);

        // The access parameter is built from the app's push token. Results come back through the
        // ApiCallback wrapped in CallbackWrapper.
        getMainActivity().getRepairerWs().rechercheReparateursNew(acquerirReparateursRequest, "coveauth_access_key=" + MaafApp.getPushToken(), new CallbackWrapper<List<AcquerirReparateursResponse>>(
                new ApiCallback<List<AcquerirReparateursResponse>>() {

                    @Override
                    public void onFailure(RetrofitError retrofitError) {

                        // Loading is dismissed on every failure. The technical error popup appears
                        // only when the error carries an HTTP response, so a failure without one
                        // only hides the loading indicator.
                        getMainActivity().dismissLoading();
                        Log.e(TAG, "requestPartnerRepairer onFailure  ErrorDescription: " + retrofitError.getMessage() + retrofitError.getLocalizedMessage());
                        if (retrofitError.getResponse() != null) {
                            Log.e(TAG, "requestPartnerRepairer onFailure  - ErrorCode: " + retrofitError.getResponse().getStatus() + " - ErrorDescription: " + retrofitError.getMessage() + retrofitError.getLocalizedMessage());

                            getMainActivity().showIndispoPopupClosable(TypeConnected.CONNECTED_DASHBOARD_OK, getString(R.string.error_technical_other),
                                    "RendezVous_initialiser" + " - ErrorCode: " + retrofitError.getResponse().getStatus() + " - ErrorDescription: " + retrofitError.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(List<AcquerirReparateursResponse> response, Response retrofitResponse) {
                        Log.d(TAG, "requestPartnerRepairer on Success response = " + response);

                        // A null or empty response is handled like an empty list after filtering:
                        // results are reset and the start view is shown.
                        if (response != null && !response.isEmpty()) {

                            Log.d(TAG, "requestPartnerRepairer new sucess response = " + response);


                            // The mapped result is kept in searchResult, which onResume,
                            // updateTitle and resetResults read.
                            searchResult = AcquerirReparateursResponseKt.mapListAcquerirReparateursResponseToResultatRecherche(response);

                            Log.d(TAG, "requestPartnerRepairer new sucess resultatRecherche = " + searchResult);

                            // Repairers are filtered by distance from the searched point, not from
                            // the device, and each kept repairer has its distance set.
                            List<ReparateurTrouve> reparateurTrouveList = filterRepairersByDistance(latitude, longitude, searchResult.getListeReparateursTrouves());
                            Log.d(TAG, "requestPartnerRepairerNew sucess reparateurTrouveList = " + reparateurTrouveList);

                            if (!reparateurTrouveList.isEmpty()) {
                                //Populate list
                                if (repairerAdapter == null) {
                                    repairerAdapter = new RepairerListAdapter(getActivity());
                                }
                                resultListView.setAdapter(repairerAdapter);
                                // The adapter receives the whole list from searchResult, while the
                                // map receives the filtered list.
                                repairerAdapter.setRepairers(searchResult.getListeReparateursTrouves());
                                showRepairersOnMap(reparateurTrouveList);
                            } else {
                                Log.d(TAG, "requestPartnerRepairer reparateurTrouveList empty");
                                showNoResults();
                            }
                        } else {
                            Log.d(TAG, "requestPartnerRepairer response null or empty");
                            showNoResults();
                        }
                    }

                    // Resets the results and, once the map is ready, moves the camera back to the
                    // start view.
                    private void showNoResults() {
                        resetResults();
                        if (googleMap != null) {
                            LocationUtil.deliverResult(new LatLng(46.227638, 2.213749), googleMap, 5);
                        }
                    }

                }));
    }


    @SuppressLint("MissingPermission")
    private void requestCurrentLocation() {

        // A recent, accurate last-known fix is used at once when the label names no city.
        // Otherwise live updates start, with the progress dialog and a timeout. For example, a
        // 10-second-old fix with 50 m accuracy starts the search straight away.
        if (!isLocationRecent(searchLocation)) {
            showProgressDialog();
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);

            handler = new Handler();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    cancelLocationSearch();
                    resetResults();
                }
            };
            // After 30000 ms without a usable fix, timeoutRunnable stops the search and resets the
            // results.
            handler.postDelayed(timeoutRunnable, locationTimeoutMillis); // Give up after max timeout
        } else if (isCityNameEmpty()) {
            Log.d(TAG, "displayPartnerOnMap startLocationUpdates requestConsulterReparateursPreconises");
            searchRepairers("", searchLocation);
        }
    }

    /**
     * Removing updates needs a connected client. When it is not connected nothing is removed.
     */
    private void stopLocationUpdates() {
        if (googleApiClient != null && googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Each step checks first, so it can be called when no dialog, update or timeout is active, and
     * it is called from several paths.
     */
    private void cancelLocationSearch() {
        //DISMISS PROGRESS DIALOG
        dismissProgressDialog();
        //stop location update
        stopLocationUpdates();
        //cancel location timeout
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Filter results to keep only the repairers near the given position
     */
    private List<ReparateurTrouve> filterRepairersByDistance(double latitude, double longitude, List<ReparateurTrouve> reparateurTrouveList) {
        // Builds a new list and leaves the input list's order as it is. The repairer objects
        // themselves get their distance field set.
        List<ReparateurTrouve> filteredByDistanceList = new ArrayList<>();
        for (int i = 0; i < reparateurTrouveList.size(); i++) {

            // The searched point and each repairer's yWGS84 and xWGS84 are passed latitude first.
            double distance = LocationUtil.distanceBetween(latitude, longitude, reparateurTrouveList.get(i).getPositionGeographique().getCoordonneesGeocodees().getyWGS84(), reparateurTrouveList.get(i).getPositionGeographique().getCoordonneesGeocodees().getxWGS84());
            // Only repairers closer than 4000 * 1000 = 4,000,000, in the unit
            // LocationUtil.distanceBetween returns, are kept. A repairer at 12,500 is kept with
            // distance 12500, and one at 4,000,000 is dropped.
            if (distance < 4000 * 1000) {
                reparateurTrouveList.get(i).setDistance(distance);
                filteredByDistanceList.add(reparateurTrouveList.get(i));
            }

        }

        return filteredByDistanceList;
    }

    /***
     * Location Services Lifecycle
     ***/
    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(Bundle bundle) {
        Log.d(TAG, "lifecycle onConnected");
        // The last known fix can be null or stale. requestCurrentLocation checks it with
        // isLocationRecent before using it.
        searchLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is only logged. No location work is stopped or restarted here.
        Log.d(TAG, "lifecycle onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection is only logged, so the location path goes no further.
        Log.d(TAG, "lifecycle onConnectionFailed");
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode,
                   String[] permissions, int[] grantResults) {
        // On a grant, launchLocation builds the client and checks settings, the client is
        // connected and the map's my-location layer is turned on. On a denial or an empty result
        // the refusal message is shown.
        switch (requestCode) {
            // 7009 is the request code launchLocation passes to requestPermissions.
            case 7009:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && hasLocationPermission()) {
                    launchLocation();
                    if (googleApiClient != null) {
                        googleApiClient.connect();
                    }
                    if (googleMap != null) {
                        googleMap.setMyLocationEnabled(true);
                    }
                } else {
                    showSearchError(R.string.no_result_refuse_search);

                }
            }
    }

    @Override
    public void onStart() {
        // Connects only a client that already exists. Before a permission grant there may be none.
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            Log.d(TAG, "lifecycle onStart connect");
            googleApiClient.connect();
        }
        super.onStart();
    }

    /**
     * Does nothing before the toolbar title view has been found. The count is both the plural
     * quantity and its format argument, so 3 picks the plural form showing 3.
     */
    private void updateResultCount(int count) {
        if (titleText != null) {
            titleText.setText(getResources().getQuantityString(R.plurals.repairer_number_result, count, count));
        }
    }

    /**
     * Sets the list toggle text, then shows the result count in the title when a result list
     * exists, or the plain title otherwise.
     */
    private void updateTitle(String lable) {
        displayListText.setText(lable);
        if (searchResult != null && searchResult.getListeReparateursTrouves() != null) {
            int resultCount = searchResult.getListeReparateursTrouves().size();
            titleText.setText(getResources().
                    getQuantityString(
                            R.plurals.repairer_number_result,
                            resultCount,
                            resultCount
                    ));
        } else {
            titleText.setText(getString(R.string.repairer_title));
        }


        //move resultList to first item
        resultListView.setSelection(0);

        // The toolbar action is replaced on every title update. onPanelCollapsed sets it back to
        // popBackStack(null, 1) on the activity's fragment manager.
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "lifecycle onStop");
        // The client is released only if it is connected. onStart and onResume connect it again.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        // Setting the flag here allows onCreateView to run a position search after a filter change
        // when the fragment comes back.
        showBackNavigation = true;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "lifecycle onDestroy");

        super.onDestroy();

        // When the activity's fragment manager holds the map fragment, it is removed. Any
        // exception from this is caught and dropped.
        try {
            if (getMainActivity() != null) {
                SupportMapFragment mMapFragment = (SupportMapFragment) getMainActivity().getSupportFragmentManager().findFragmentById(R.id.map_search_repairer);
                if (mMapFragment != null) {
                    // remove it from android "frameworks" memory
                    getMainActivity().getSupportFragmentManager().beginTransaction().remove(mMapFragment).commit();
                }
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "lifecycle onResume");
        // Connects again after onStop disconnected, for an existing client that is not connected.
        if (googleApiClient != null && !googleApiClient.isConnected()) {
            Log.d(TAG, "lifecycle onResume connect");
            googleApiClient.connect();
        }
        super.onResume();

        // Focus is set again so the back key still reaches rootView after a pause.
        setupBackKeyListener();

        if (mapFragment != null) {
            mapFragment.onResume();
        }

        // MOTO and CYCLO vehicle codes allow 15 markers and any other vehicle allows 6. For
        // example, choosing MOTO in the filter screen draws up to 15 markers on the next search.
        if (
                selectedVehicleFilter != null
                        &&
                        (selectedVehicleFilter.getCodeDomaine().equals("MOTO") || selectedVehicleFilter.getCodeDomaine().equals("CYCLO"))
                ) {
            maxResultCount = 15;
        } else {
            maxResultCount = 6;
        }

        getMainActivity().getToolbar().setVisibility(View.VISIBLE);

        // The toolbar is reset to the title and back icon on each resume.
        getMainActivity().setupToolbarNavigation(getString(R.string.repairer_title), R.drawable.ic_navbar_back_selector, 1);

        // While the panel is open, the toolbar navigation collapses it instead of leaving the
        // screen.
        if (panelLayout != null && (panelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)||panelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.ANCHORED))){
            getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panelLayout.setEnabled(true);
                    panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                }
            });
        }

        // The title count is restored from the last search result.
        if (searchResult != null && searchResult.getListeReparateursTrouves() != null) {
            updateResultCount(searchResult.getListeReparateursTrouves().size());
        }

        if (subtitleText != null) {
            subtitleText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "lifecycle onCreateView");
        // Views, listeners and the map are set up only on the first call, because rootView is
        // kept. The search logic below runs on every call.
        if (rootView == null) {
            rootView = (ViewGroup) inflater.inflate(R.layout.repairer_search_fragment, container, false);
            setupBackKeyListener();

            searchProText = (TextView) rootView.findViewById(R.id.tv_search_pro);
            displayListText = (TextView) rootView.findViewById(R.id.tv_display_result_list);
            filterResultText = (TextView) rootView.findViewById(R.id.tv_filter_result);

            // The title and subtitle views belong to the activity toolbar, not to this fragment's
            // layout.
            subtitleText = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_subTitleToolBar);
            titleText = (TextView) getMainActivity().getToolbar().findViewById(R.id.textView_titleToolBar);

            errorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_agency_error);
            errorText = (TextView) rootView.findViewById(R.id.tv_agency_error);

            // The touch listener returns false, so the touch is still passed to the view. A touch
            // clears searchInProgress, so a new label can be searched on return.
            searchProText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideErrorView();
                    searchInProgress = false;
                    // The city search replaces this fragment, and the back stack entry is named
                    // with this fragment's tag.
                    getMainActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, CitySearchFragment.newInstance()).addToBackStack(BravaFenFragment.getFragmentTag()).commit();
                    return false;
                }
            });

            // Toggles the panel between collapsed and anchored.
            displayListText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (panelLayout != null && (panelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)
                            || panelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.ANCHORED))) {
                        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    } else {
                        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                    }
                }
            });

            filterResultText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // The filter screen replaces this fragment under the tag
                    // "BravaFenFilterFragment", with a back stack entry named with this fragment's
                    // tag.
                    getMainActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, BravaFenFilterFragment.newInstance(), "BravaFenFilterFragment")
                            .addToBackStack(BravaFenFragment.getFragmentTag())
                            .commit();


                }
            });

            initMap();

            // The panel is looked up after initMap, because the map callback does not touch it.
            panelLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);

            //Avoid motiion on the map by default
            panelLayout.setEnabled(false);

            //Init list view
            resultListView = (ListView) rootView.findViewById(R.id.listViewResultRepairer);

            // Item taps open the detail only while the panel is open, so a tap that reaches a
            // collapsed list does nothing.
            resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //Avoid trouble where map is under click
                    if (panelLayout != null && (panelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)
                            || panelLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.ANCHORED))) {
                        RepairerListAdapter adapter = (RepairerListAdapter) parent.getAdapter();
                        if (adapter != null) {
                            // The item comes from the adapter actually attached to the list, which
                            // holds the last results set.
                            ReparateurTrouve reparateurTrouve = adapter.getItem(position);
                            // Build and send nonNullable repairer to detail view
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("REPAIRER", reparateurTrouve);
                            bundle.putSerializable("INFO_FILTER", subtitleText.getText().toString());
                            getDashboardActivity().executeAction("BravaFenResultDetailFragment", bundle);
                        }
                    }
                }
            });


            // Hidden and collapsed states set the list toggle text to "display list", and anchored
            // and expanded states set it to "hide list". Each change also refreshes the title and
            // the toolbar action.
            panelLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    Log.i(TAG, "onPanelSlide, offset " + slideOffset);
                }

                @Override
                public void onPanelHidden(View panel) {
                    Log.i(TAG, "onPanelHidden");
                    updateTitle(getString(R.string.repairer_display_list));
                }

                @Override
                public void onPanelAnchored(View panel) {
                    Log.i(TAG, "onPanelAnchored");
                    updateTitle(getString(R.string.repairer_hide_list));
                }

                @Override
                public void onPanelCollapsed(View panel) {
                    Log.i(TAG, "onPanelCollapsed");
                    updateTitle(getString(R.string.repairer_display_list));
                    // While collapsed, the toolbar action stops collapsing the panel and calls
                    // popBackStack(null, 1) on the activity's fragment manager.
                    getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The argument 1 is POP_BACK_STACK_INCLUSIVE with a null name, so the
                            // whole back stack of the activity's fragment manager is popped.
                            getMainActivity().getSupportFragmentManager().popBackStack(null, 1);
                        }
                    });
                }

                @Override
                public void onPanelExpanded(View panel) {
                    Log.i(TAG, "onPanelExpanded");
                    updateTitle(getString(R.string.repairer_hide_list));
                }
            });
            // The anchored state stops the panel at half of its full height.
            panelLayout.setAnchorPoint(0.5f);

        }

        // The city picked in the city search (opened from searchProText) is the label to search.
        if (CitySearchFragment.getSelectedCity() != null) {
            searchLocationLabel = CitySearchFragment.getSelectedCity();
        }

        // A label search runs only when both filters and a label are set, no search is running,
        // and the label differs from the search field text. Coming back with the same city already
        // shown therefore does not search again.
        if (selectedVehicleFilter != null && selectedRepairFilter != null && searchLocationLabel != null && !searchInProgress && !searchLocationLabel.equals(searchProText.getText().toString())) {
            // The "choose my location" label searches the device position, which is asked for
            // first when none is known yet. The field is then cleared so the label is not shown as
            // a place name.
            if (searchLocationLabel.equals(getString(R.string.search_pro_choose_loc))) {
                searchProText.setText("");
                Log.d(TAG, "displayPartnerOnMap Choisir ma position requestConsulterReparateursPreconises");
                if (searchLocation != null) {
                    // A known position is searched at once. Otherwise launchLocation starts the
                    // permission and settings path, which later searches from onLocationChanged or
                    // requestCurrentLocation.
                    searchRepairers("", searchLocation);
                } else {
                    launchLocation();
                }
            } else {
                searchProText.setText(searchLocationLabel);
                Log.d(TAG, "displayPartnerOnMap nameCity requestConsulterReparateursPreconises works: " + searchLocationLabel);
                // " - " in the label becomes a single space before geocoding, so "A - B" is
                // geocoded as "A B".
                searchRepairers(searchLocationLabel.replace(" - ", " "), null);
            }
        }

        if (subtitleText != null && selectedVehicleFilter != null && selectedRepairFilter != null) {
            String text = selectedVehicleFilter.getLabel() + " - " + selectedRepairFilter.getLabel();
            // The subtitle is rebuilt as "vehicle - repair" from the filter labels. Only a changed
            // subtitle, meaning new filters, starts another search.
            if (!subtitleText.getText().toString().equals(text)) {
                subtitleText.setText(text);
                subtitleText.setVisibility(View.VISIBLE);
                if (searchLocationLabel == null || searchLocationLabel.isEmpty() || searchLocationLabel.equals(getString(R.string.search_pro_choose_loc))) {
                    // A position search after a filter change needs a known position and
                    // showBackNavigation set. onStop and onDetach set that flag back to true.
                    if (searchLocation != null && showBackNavigation) {
                        Log.d(TAG, "displayPartnerOnMap Change Fitler mCurrentLocation value requestConsulterReparateursPreconises");
                        searchRepairers("", searchLocation);
                    }
                } else {
                    Log.d(TAG, "displayPartnerOnMap Change Fitler nameCity value requestConsulterReparateursPreconises");
                    searchRepairers(searchLocationLabel.replace(" - ", " "), null);
                }
            }
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        Log.d(TAG, "lifecycle onDetach");

        // Filters, label and position are cleared, so the next attach starts from an empty search.
        super.onDetach();
        showBackNavigation = true;
        selectedVehicleFilter = null;
        selectedRepairFilter = null;
        searchLocationLabel = null;
        searchLocation = null;
        // The pending timeout, the progress dialog and any location updates are all stopped, so no
        // callback arrives after detach.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (googleApiClient != null && googleApiClient.isConnected()) {
            stopLocationUpdates();
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "displayPartnerOnMap onLocationChanged ");

        // Fixes are ignored while a named city is the search target.
        if (location != null && isCityNameEmpty()) {

            // Each fix is stored even when it is too old or too coarse. Only a fix that passes
            // isLocationRecent stops the updates and starts the search.
            searchLocation = location;
            if (isLocationRecent(location)) {
                cancelLocationSearch();
                Log.d(TAG, "displayPartnerOnMap onLocationChanged requestConsulterReparateursPreconises");
                searchRepairers("", searchLocation);
            }
        }
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        // The status code decides whether the location search starts, asks for a settings change
        // or fails.
        final Status status = locationSettingsResult.getStatus();
        // Case 6 starts a resolution with request code 7001, and onActivityResult handles the
        // answer under that code. Case 8502 cannot be resolved here, so the providers are checked
        // directly.
        switch (status.getStatusCode()) {
            // success
            case 0:
                Log.i(TAG, "All location settings are satisfied.");
                requestCurrentLocation();
                break;

            // resolution required
            case 6:
                Log.i(TAG, "Location settings are not satisfied. Show the user a dialog toupgrade location settings " );

                try {
                    // Show the dialog by calling startResolutionForResult(),
                    // and check the result in onActivityResult().
                    status.startResolutionForResult(getActivity(), 7001);
                } catch (IntentSender.SendIntentException e) {
                    Log.i(TAG, "PendingIntent unable to execute request.");
                }
                break;
            // settings change unavailable
            case 8502:
                Log.i(TAG, "Location settings are inadequate, and cannot be fixed here. Dialog " +
                        "not created.");

                // Location can still be requested when the network or GPS provider is on. When
                // neither is on, the refusal message is shown.
                final LocationManager locationManager = (LocationManager)getMainActivity().getSystemService(Context.LOCATION_SERVICE);
                boolean isNetworkEnabled = LocationUtil.isNetworkEnabled(locationManager);
                boolean isGPSEnabled = LocationUtil.isGpsEnabled(locationManager);

                if (isNetworkEnabled || isGPSEnabled) {
                    requestCurrentLocation();
                } else {
                    showSearchError(R.string.no_result_refuse_search);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 7001, sent by the resolution in onResult, is handled. Other result codes are
        // ignored.
        switch (requestCode) {
            // Check for the integer request code originally supplied to startResolutionForResult().
            case 7001:
                // An agreement starts the location request. A refusal shows the refusal message,
                // and other result codes do nothing.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.i(TAG, "User agreed to make required location settings changes.");
                        requestCurrentLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.i(TAG, "User chose not to make required location settings changes.");
                        showSearchError(R.string.no_result_refuse_search);
                        break;
                }
                break;
        }
    }

    /* Is the given location recent enough to use? And does it meet our accuracy requirements? */
    private boolean isLocationRecent(final Location location) {
        // Builds the cut-off time by subtracting maxLocationAgeSeconds from the current second
        // field. A lenient Calendar, the default, rolls a negative value back into the previous
        // minute: at 10:00:12, second 12 - 30 = -18 gives 09:59:42.
        final Calendar oldestTime = Calendar.getInstance();
        oldestTime.setTime(new Date());
        oldestTime.set(Calendar.SECOND, oldestTime.get(Calendar.SECOND) - (int) maxLocationAgeSeconds);

        // A null location is never recent. A fix qualifies when its time is at or after the
        // cut-off and its accuracy is at most maxAccuracy, 500.
        return (location != null
                && oldestTime.getTimeInMillis() <= location.getTime()
                && location.getAccuracy() <= maxAccuracy);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "on Create");

        // The permission and settings path starts before any view exists, so a position may
        // already be known when onCreateView runs.
        launchLocation();

        // The geocoder uses the French locale for all name and position lookups in
        // searchRepairers.
        geocoder = new Geocoder(getActivity(), Locale.FRANCE);
    }
}
