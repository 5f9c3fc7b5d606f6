/*
 * Roadside vehicle assistance screen: it collects a registration number, a callback phone and the
 * device position, sends them to the assistance web service and then dials the assistance number.
 * onCreateView fills the vehicle and phone fields in one of two ways. When MaafApp.isTracking() is
 * true it uses spinners built from stored data, each with an other entry whose dialog answers
 * through messageHandler; otherwise it shows free text inputs. updateCallButtons enables the
 * send-and-call button once both values validate. Location runs as a chain: requestLocation, then
 * checkLocationSettings, then onResult, then startLocationUpdates, until onLocationChanged accepts
 * a fix or the timer ends the search. lastLocation, selectedVehicule and phoneNumber are read when
 * the request is built, and fideliaCalled keeps the dial to one and closes the flow in onResume.
 */
package app.assistance;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.textfield.TextInputLayout;
import com.brarivex.app.appmobile.application.MaafApp;
import com.brarivex.app.appmobile.data.model.dashboard.consulterContrats.out.InfosVehicule;
import com.brarivex.app.appmobile.data.model.form.TypeOtherForm;
import com.brarivex.app.appmobile.data.model.personne.consulterInformationsPersonnelles.out.MoyensCommunication;
import com.brarivex.app.appmobile.data.model.urgence.in.Appli;
import com.brarivex.app.appmobile.data.model.urgence.in.AssistanceFideliaIn;
import com.brarivex.app.appmobile.data.model.urgence.in.Assure;
import com.brarivex.app.appmobile.data.model.urgence.in.Sinistre;
import com.brarivex.app.appmobile.data.model.urgence.in.Vehicule;
import com.brarivex.app.appmobile.data.model.urgence.out.AssistanceFideliaOut;
import com.brarivex.app.appmobile.ui.widget.materialBetterSpinner.MaterialBetterSpinner;
import com.brarivex.maafetmoi.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.attestation.AttestationFragment;
import app.base.BaseActivity;
import app.dialog.AlertDialogFragment;
import app.dialog.DialogListener;
import app.util.AddressUtils;
import app.util.LocationUtil;
import app.util.UiUtils;

import api.ApiCallback;
import api.CallbackWrapper;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own Play services connection callback, location listener and settings-check
 * callback, so each asynchronous answer lands in one of the overridden methods below.
 */
public class AssistanceVehiculeFragment extends AttestationFragment implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, ResultCallback<LocationSettingsResult> {
    /* Default timeout */
    private static final long GEOLOCATION_TIMEOUT = 30000;
    /**
     * Delay in milliseconds after which the call is dialled even if the web service has not
     * answered yet.
     */
    private static final long SEND_ASSISTANCE_TIMEOUT = 5000;
    /* Geolocation min accuracy */
    private static final long ACCURACY_MINIMUM_THRESHOLD_METER = 150;
    /* geolocation oldest location update */
    private static final long AGE_MINIMUM_THRESHOLD_SECOND = 30;
    /**
     * * LOCATION REQUEST
     */
    private static final int REQUEST_CHECK_SETTINGS = 6002;
    /**
     * Request code matched in onRequestPermissionsResult; REQUEST_CHECK_SETTINGS plays the same
     * role for the settings dialog in onActivityResult.
     */
    private static final int MY_PERMISSIONS_LOCATION_ACCESS = 1001;

    /**
     * Built lazily by requestLocation only when a location permission is held and stays null
     * otherwise, which is why onStart, onStop and onPause test it before use.
     */
    private GoogleApiClient googleApiClient;
    /* View */
    private View rootView;
    /* TextView to display geolocation status */
    private TextView geoStatusText;
    /* ProgressBar when geolocation active */
    private ProgressBar progressBar;
    /* Relative layout Geoloc Status */
    private RelativeLayout geoStatusLayout;
    /* Immat dropdown list */
    private MaterialBetterSpinner immatSpinner;
    /* Immat input field */
    private TextInputLayout immatInputLayout;
    /**
     * Free text registration field used when no vehicle list is shown; each edit replaces
     * selectedVehicule.
     */
    private AppCompatEditText immatEditText;
    /**
     * Shown under the registration field when focus leaves it holding a non-empty invalid value.
     */
    private TextView immatErrorView;
    /* Phone dropdown list */
    private MaterialBetterSpinner phoneSpinner;
    /* Phone input layout */
    private TextInputLayout phoneInputLayout;
    /* Phone input field */
    private AppCompatEditText phoneEditText;
    /**
     * Shown under the phone field when focus leaves it holding an invalid number of at least 10
     * characters.
     */
    private TextView phoneErrorView;
    /* Call layout, enabled when vehicule and phone are valid */
    private LinearLayout callGeoLayout;
    /**
     * Enabled and disabled together with callGeoLayout by updateCallButtons.
     */
    private TextView callGeoText;
    /* ignore button */
    private Button ignoreButton;
    /* Immatriculation spinner selected */
    private InfosVehicule selectedVehicule;
    /* Mentions assistance */
    private TextView mentionsView;
    /* Phone spinner adapter */
    private ArrayAdapter<String> phoneAdapter;
    /* Immat spinner adapter */
    private ArrayAdapter<InfosVehicule> immatAdapter;
    /* Last location */
    private Location lastLocation;
    /* Location Request */
    private LocationRequest locationRequest;
    /* Handler for Timeout Geolocation */
    private Handler locationTimeoutHandler;
    /* Runnable for Timeout Geolocation */
    private Runnable locationTimeoutRunnable;
    /* Geolocation timeout */
    private long geoTimeoutMs = GEOLOCATION_TIMEOUT;
    /* Handler for the Fidelia send timeout */
    private Handler sendTimeoutHandler;
    /* Runnable for the Fidelia send timeout */
    private Runnable sendTimeoutRunnable;
    /* Send timeout */
    private long sendTimeoutMs = SEND_ASSISTANCE_TIMEOUT;
    /**
     * LOCATION REQUEST SETTINGS
     */
    protected LocationSettingsRequest locationSettingsRequest;
    /* Geoloc accurancy min threshold */
    private long accuracyThreshold = ACCURACY_MINIMUM_THRESHOLD_METER;
    /* Geoloc age min threshold */
    private long ageThresholdSeconds = AGE_MINIMUM_THRESHOLD_SECOND;
    /* Fidelia phone number selected */
    private String phoneNumber = "";
    /* For call fidelia only one time */
    private boolean fideliaCalled = false;
    /* Handler to update value when user select list other */
    private Handler messageHandler = new Handler() {
        /*
        Handle incoming message
        @param msg Message
        */
        public void handleMessage(Message msg) {
            // Receives the answer of the other-value dialog opened from either spinner: the bundle
            // carries the field type under typeForm and the typed text under value. A missing
            // value keeps the current selection and only restores its text.
            if (msg != null) {
                TypeOtherForm type = (TypeOtherForm) msg.getData().getSerializable("typeForm");
                if (type != null) {
                    switch (type) {
                        case IMMAT:
                            // A typed registration becomes a new vehicle with an empty model,
                            // inserted just before the other entry so that entry stays last.
                            if (msg.getData().getString("value") != null) {
                                String immat = msg.getData().getString("value");
                                selectedVehicule = new InfosVehicule(immat, "");
                                // Removes the last adapter item, which setupImmatSpinner makes the
                                // other sentinel, then re-adds it after the new vehicle; example:
                                // [car A, other] becomes [car A, typed, other].
                                immatAdapter.remove(immatAdapter.getItem(immatAdapter.getCount() - 1));
                                immatAdapter.add(selectedVehicule);
                                immatAdapter.add(new InfosVehicule("", getString(R.string.assistance_list_number_other)));
                                immatAdapter.notifyDataSetChanged();
                                immatSpinner.setText(immat);
                            } else {
                                // No value: put back the text of the vehicle selected before the
                                // dialog, as model - registration when a model exists.
                                if (UiUtils.isNotBlank(selectedVehicule.getModele())) {
                                    immatSpinner.setText(selectedVehicule.getModele() + " - " + selectedVehicule.getImmatriculation());
                                } else {
                                    immatSpinner.setText(selectedVehicule.getImmatriculation());
                                }
                            }
                            immatSpinner.clearFocus();
                            break;
                        case TEL_PORTABLE:
                            // Same insertion as for vehicles, but here the other entry is removed
                            // by its label rather than by position.
                            if (msg.getData().getString("value") != null) {
                                phoneNumber = msg.getData().getString("value");
                                phoneAdapter.remove(getString(R.string.assistance_list_number_other));
                                phoneAdapter.add(phoneNumber);
                                phoneAdapter.add(getString(R.string.assistance_list_number_other));
                                phoneAdapter.notifyDataSetChanged();
                            }
                            // Runs in both branches, so a dialog closed without a value shows the
                            // previously chosen number again.
                            phoneSpinner.setText(phoneNumber);
                            phoneSpinner.clearFocus();
                    }
                }
            }
        }
    };
    /* Ignore sending data and call fidelia */
    private void callFidelia() {
        ArrayList<String> contextes = new ArrayList<String>();
        contextes.add("contenu");
        contextes.add("contact");
        // Counter Fidélia
        MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::ignorer_appeler", "4", contextes);
        // The flag is set before dialling so onResume closes this screen when the user comes back
        // from the dialer; no assistance data is sent on this path.
        fideliaCalled = true;
        getMainActivity().dialPhone(getString(R.string.call_fidelia));

    }
    /* Build new APi client */
    private synchronized void buildApiClient() {
        // Registers this fragment for connection callbacks; the client is connected in onStart or
        // after a permission grant, not here.
        googleApiClient = new GoogleApiClient.Builder(getMainActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }
    /* Hide loading and call fidelia */
    private void showFideliaCall() {
        // call directly to assistance
        getMainActivity().dismissLoading();
        // Reached from every outcome of the online send path, each time behind the fideliaCalled
        // guard.
        getMainActivity().dialPhone(getString(R.string.call_fidelia));
    }
    /* Create Location Request */
    private void createLocationRequest() {
        // Asks for high-accuracy fixes about every second, accepting them as often as every 500
        // ms; the same request feeds the settings check built in buildLocationSettingsRequest.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(500L);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }
    /*
      Show no geolocation message
         @param text string resource of the message
     */
    private void showNoGeolocMessage(int text) {

        // Final state when location cannot be used: the progress bar is hidden, the banner takes
        // the no-geolocation colour and the mentions switch to the text for calls without
        // position.
        geoStatusLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        geoStatusText.setText(getResources().getString(text));
        geoStatusLayout.setBackgroundColor(ContextCompat.getColor(getMainActivity(), R.color.geoloc_no));
        mentionsView.setText(getString(R.string.assistance_vehicule_call_no_geo_mentions));
    }
    /* When request location click call init check location settings */
    private void requestLocation() {
        /**
         * check permissions, gps enabling and start geolocation
         */
        // check permission, gps enabling
        if (hasLocationPermission()) {
            // Each object is built only once, so a second call after a permission grant reuses
            // what exists and repeats only the settings check. Without permission the system
            // dialog is shown and onRequestPermissionsResult calls this method again.
            if (googleApiClient == null) {
                buildApiClient();
            }

            if (locationRequest == null) {
                // create location request
                createLocationRequest();
            }

            // build settings request
            if (locationSettingsRequest == null) {
                buildLocationSettingsRequest();
            }
            // The answer arrives asynchronously in onResult, which decides whether updates start.
            checkLocationSettings();
        } else {
            // ask permission
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_LOCATION_ACCESS);
        }

    }
    /* Start requesting location */
    private void startLocationUpdates() {
        // The banner switches to searching before the permission check, so it shows even when no
        // update ends up registered.
        applyGeolocStatus(false);
        if ((ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
                || (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            // Updates go to onLocationChanged; the timeout armed next stops them if no fix meets
            // the thresholds in time.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient,
                    locationRequest, this);
            locationTimeoutHandler = new Handler();
            // After geoTimeoutMs (30000 ms) the search ends and the banner reports success anyway,
            // leaving in lastLocation the last fix received or the cached one, possibly still
            // null.
            locationTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    stopLocationUpdates();
                    applyGeolocStatus(true);
                }
            };
            locationTimeoutHandler.postDelayed(locationTimeoutRunnable, geoTimeoutMs);

        }
    }
    /*
          check permission location
          @return permission
     */
    private boolean hasLocationPermission() {
        // Either the fine or the coarse permission alone is enough to return true.
        boolean permission = false;
        if (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return permission;
    }
    /* Setup Immatriculation spinner */
    private void setupImmatSpinner() {
        // The list holds the stored vehicles followed by a sentinel with an empty registration
        // whose model is the other label; the click listener recognises the sentinel by that model
        // text.
        ArrayList<InfosVehicule> infosVehicules = new ArrayList<InfosVehicule>();
        infosVehicules.addAll(MaafApp.getVehicleList());
        infosVehicules.add(new InfosVehicule("", getString(R.string.assistance_list_number_other)));
        immatAdapter = new ArrayAdapter<InfosVehicule>(getMainActivity(), R.layout.spinner_dropdown_item, infosVehicules);
        immatAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        immatSpinner.setAdapter(immatAdapter);
        immatSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                immatSpinner.setPopup(false);
                InfosVehicule vehicule = (InfosVehicule) parent.getItemAtPosition(position);
                // Picking the sentinel opens the free input dialog whose result comes back through
                // messageHandler; selectedVehicule is left unchanged until then.
                if (vehicule.getModele().equals(getString(R.string.assistance_list_number_other))) {
                    AddressUtils.showOtherInputDialog(getString(R.string.other_immat), TypeOtherForm.IMMAT, messageHandler, getMainActivity(), "AssistanceVehiculeFragment");
                } else {
                    selectedVehicule = vehicule;
                }
                updateCallButtons();

            }
        });

        // The first stored vehicle is preselected; onCreateView calls this only with a non-empty
        // vehicle list, so index 0 is a real vehicle rather than the sentinel.
        selectedVehicule = infosVehicules.get(0);
        immatSpinner.setText(selectedVehicule.toString());
    }
    /* Setup phone spinner */
    private void setupPhoneSpinner(ArrayList<String> numbers) {
        // The caller's list is changed in place: the other label is appended and the list becomes
        // the adapter's backing data.
        numbers.add(getString(R.string.assistance_list_number_other));
        phoneAdapter = new ArrayAdapter<String>(getMainActivity(), R.layout.spinner_dropdown_item, numbers);
        phoneAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        phoneSpinner.setAdapter(phoneAdapter);
        phoneSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                phoneSpinner.setPopup(false);
                // Choosing the other label opens the phone dialog; any other item becomes
                // phoneNumber directly.
                if (parent.getItemAtPosition(position).equals(getString(R.string.assistance_list_number_other))) {
                    AddressUtils.showOtherInputDialog(getString(R.string.other_phone), TypeOtherForm.TEL_PORTABLE, messageHandler, getMainActivity(), "AssistanceVehiculeFragment");
                } else {
                    phoneNumber = parent.getItemAtPosition(position).toString();
                }
                updateCallButtons();
            }
        });
        // The first filtered number is the default; onCreateView calls this only with a non-empty
        // list, so get(0) is a real number.
        phoneNumber = numbers.get(0);
        phoneSpinner.setText(phoneNumber);
    }
    /* Setup Immatriculation edit */
    private void setupImmatInput() {
        // Every edit rebuilds selectedVehicule from the text with an empty model and re-evaluates
        // the button, so the button follows validity as the user types.
        immatInputLayout.setVisibility(View.VISIBLE);
        immatEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                String immat = immatEditText.getText().toString();
                selectedVehicule = new InfosVehicule(immat, "");
                updateCallButtons();
            }
        });
        immatEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation feedback appears only when focus leaves the field, and an empty field
                // clears the error instead of flagging it.
                if (!hasFocus) {
                    if (immatEditText.getText().toString().length() > 0
                            && !AddressUtils.isValidImmatriculation(immatEditText.getText().toString())) {
                        immatErrorView.setVisibility(View.VISIBLE);
                        immatErrorView.setText(R.string.immat_error_validate);
                        UiUtils.setWidgetTint(immatEditText, R.color.edit_text_error_color_state_list);
                    } else {
                        immatErrorView.setVisibility(View.GONE);
                        UiUtils.setWidgetTint(immatEditText, R.color.edit_text_color_state_list);

                    }
                }
            }
        });
    }
    /* Setup phone input */
    private void setupPhoneInput() {
        phoneInputLayout.setVisibility(View.VISIBLE);
        phoneEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                phoneNumber = phoneEditText.getText().toString();
                updateCallButtons();
            }
        });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // An invalid number shows the error only from 10 characters on; shorter
                    // invalid input just hides the error and keeps the normal tint. Example: a
                    // 4-character entry shows nothing on blur, while 10 characters that fail
                    // isValidPhone show the message and the error tint.
                    if (phoneEditText.getText().toString().length() > 0
                            && !AddressUtils.isValidPhone(phoneEditText.getText().toString())) {
                        phoneErrorView.setVisibility(View.GONE);
                        if (phoneEditText.getText().toString().length() >= 10) {
                            phoneErrorView.setVisibility(View.VISIBLE);
                            phoneErrorView.setText(R.string.my_account_update_phone_mobile_error_not_validate);
                            UiUtils.setWidgetTint(phoneEditText, R.color.edit_text_error_color_state_list);
                        }
                    } else {
                        phoneErrorView.setVisibility(View.GONE);
                        UiUtils.setWidgetTint(phoneEditText, R.color.edit_text_color_state_list);
                    }
                }
            }
        });
    }
    /**
     * Instantiate the fragment.
     *
     * @return The fragment.
     */
    public static AssistanceVehiculeFragment newInstance() {
        return new AssistanceVehiculeFragment();
    }
    /*
    Update geoloc UI
    @param isOK boolean
    */
    private void applyGeolocStatus(boolean isOK) {
        // false is the searching state; true marks the search as finished and hides the progress
        // bar, which the false branch leaves as it is.
        geoStatusLayout.setVisibility(View.VISIBLE);
        if (isOK) {
            geoStatusText.setText(getString(R.string.geoloc_ok_message));
            geoStatusLayout.setBackgroundColor(ContextCompat.getColor(getMainActivity(), R.color.geoloc_ok));
            progressBar.setVisibility(View.GONE);
        } else {
            geoStatusText.setText(getString(R.string.geoloc_search_message));
            geoStatusLayout.setBackgroundColor(ContextCompat.getColor(getMainActivity(), R.color.geoloc_search));
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the page event is tracked on each resume.
        ArrayList<String> contextes = new ArrayList<String>();
        contextes.add("contenu");
        contextes.add("contact");

        // Fidelia counter
        MaafApp.trackEventList(MaafApp.HitType.PAGE, "contacts::assistance::appel_fidelia", "4", contextes);
        getMainActivity().getToolbar().setVisibility(View.VISIBLE);
        getMainActivity().setupBackToolbar(getString(R.string.assistance_vehicule_title),
                R.drawable.ic_action_close_24dp, 1);
        // The close icon drops the whole assistance flow: the inclusive pop removes the
        // AssistanceFragment entry and everything above it.
        getMainActivity().getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().getSupportFragmentManager().popBackStack(AssistanceFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        // Once any path has dialled, coming back from the dialer closes the assistance flow
        // instead of showing this form again.
        if (fideliaCalled) {
            getMainActivity().getSupportFragmentManager().popBackStack(AssistanceFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
    @Override
    public void onConnected(Bundle connectionHint) {
        // Get last location if there is

        if ((ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(getMainActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                ) return;
        // Seeds lastLocation with the cached fix so a request sent before any update can still
        // carry a position; getLastLocation returns null when no fix is cached.
        try {
            lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        } catch (IllegalStateException e) {
            e.getStackTrace();
        }
    }
    @Override
    public void onConnectionSuspended(int i) {
        // do nothing
    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // do nothing
    }
    @Override
    public void onStart() {
        // The client exists only after requestLocation ran with permission; on first display it
        // was just built in onCreateView, which runs before onStart.
        if (googleApiClient != null) googleApiClient.connect();
        super.onStart();
    }
    @Override
    public void onStop() {
        // Pairs with the connect in onStart.
        if (googleApiClient != null)
            googleApiClient.disconnect();
        super.onStop();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stop location updates without disconnecting the API client.
        if (googleApiClient != null) {
            // Updates are removed only on a connected client, since removeLocationUpdates needs a
            // connection.
            if (googleApiClient.isConnected())
                removeLocationListener();
        }
    }
    /**
     * BuildLocationSettingsRequest
     */
    protected void buildLocationSettingsRequest() {
        // Wraps the single location request so the settings check tests exactly the mode that
        // startLocationUpdates will ask for.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        locationSettingsRequest = builder.build();
    }
    private void removeLocationListener() {
        // Exceptions, such as the one raised for an unconnected client, are swallowed so callers
        // can stop updates whatever the client state.
        try {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
    @Override
    public void onLocationChanged(Location location) {
        // Calculate time threshold
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Builds the cutoff as now minus ageThresholdSeconds; the lenient default Calendar carries
        // a negative second into the previous minute. Example: at 10:00:10 the second becomes -20,
        // giving 09:59:50.
        calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) - (int) ageThresholdSeconds);

        if (location != null) {
            // Every non-null fix is kept even when it fails the checks, so the request and the
            // timeout path use the latest one.
            lastLocation = location;
            // check if the accuracy is bellow the threshold accuracy
            // check that the location time is after the threshold time
            if (location.getAccuracy() <= accuracyThreshold && calendar.getTimeInMillis() <= location.getTime()) {
                // A fix is accepted when its accuracy radius is at most 150 m and it is no older
                // than 30 s. Example: 80 m taken 10 s ago stops the search; 200 m keeps it running
                // until a better fix arrives or the timeout fires.
                stopLocationUpdates();
                applyGeolocStatus(true);
            }
        }

    }
    /*  Check Location settings  */
    protected void checkLocationSettings() {
        // Uses the settings request built in requestLocation; the outcome reaches this fragment in
        // onResult.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(
                googleApiClient,
                locationSettingsRequest
        );

        result.setResultCallback(this);

    }
    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        Status s = locationSettingsResult.getStatus();
        switch (s.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                //LocationSetting is ok, start requesting locations
                startLocationUpdates();
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // location is OFF
                try {
                    // Shows the system dialog for turning location on; the user's choice comes
                    // back as REQUEST_CHECK_SETTINGS in onActivityResult.
                    s.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                } catch (IntentSender.SendIntentException e) {
                    e.getStackTrace();
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // location setting cannot change
                LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

                // check cell network or gps available
                boolean isNetworkEnabled = LocationUtil.isNetworkEnabled(lm);
                boolean isGPSEnabled = LocationUtil.isGpsEnabled(lm);

                // Falls back to the providers themselves: if either the network or the GPS
                // provider is on, updates start anyway; if neither is, the no-geolocation message
                // is shown.
                if (!(isNetworkEnabled || isGPSEnabled)) {
                    showNoGeolocMessage(R.string.no_result_refuse);
                } else {
                    startLocationUpdates();
                }
                break;
        }

    }
    /*  Update BTN Asssistance UI  */
    private void updateCallButtons() {
        // The send-and-call button is enabled only with a vehicle whose registration passes
        // isValidImmatriculation and a phoneNumber that passes isValidPhone; it stays disabled
        // while no vehicle exists.
        boolean enableButton = false;
        if (selectedVehicule != null && AddressUtils.isValidImmatriculation(selectedVehicule.getImmatriculation())
                && AddressUtils.isValidPhone(phoneNumber)) {
            enableButton = true;
        }
        callGeoLayout.setEnabled(enableButton);
        callGeoText.setEnabled(enableButton);
    }
    /*  Send Assistance Request update UI  */
    public void sendAssistanceRequest(final AssistanceFideliaIn request) {


        // Called on every attempt, including retries from the no-network dialog.
        getMainActivity().resetTimeout();

        // Offline, nothing is sent: a dialog offers retry, which re-enters this method with the
        // same request, or ignore, which dials directly.
        if (!getMainActivity().isNetworkAvailable()) {

            // Pas de réseau
            final AlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(
                    getString(R.string.assistance_send_data),
                    getString(R.string.assistance_ignore),
                    getString(R.string.assistance_retry),
                    null,
                    getString(R.string.assistance_aucun_reseau)
            );

            alertDialogFragment.show(getMainActivity().getSupportFragmentManager(), "");
            // Not cancellable, so the dialog closes only through one of its buttons.
            alertDialogFragment.setCancelable(false);
            alertDialogFragment.setListener(new DialogListener() {
                @Override
                public void onPositiveClick() {
                    // Envoyer données assistance
                    sendAssistanceRequest(request);

                }

                @Override
                public void onNegativeClick() {
                    // Same flag as in callFidelia, so onResume closes the flow after the call.
                    fideliaCalled = true;
                    getMainActivity().dialPhone(getString(R.string.call_fidelia));
                }

                @Override
                public void onNeutralClick() {

                }
            });

        } else {
            // Online, three events race to dial: this timer after sendTimeoutMs (5000 ms), the
            // service failure and the service success; fideliaCalled lets only the first of them
            // dial.
            sendTimeoutHandler = new Handler();
            sendTimeoutRunnable = new Runnable() {
                @Override
                public void run() {

                    // The timer dials only while BaseActivity reports the app resumed; otherwise
                    // it does nothing and the service callbacks dial.
                    if (BaseActivity.isAppResumed() && !fideliaCalled) {
                        fideliaCalled = true;
                        showFideliaCall();
                    }
                }
            };
            sendTimeoutHandler.postDelayed(sendTimeoutRunnable, sendTimeoutMs);

            // The loading overlay is dismissed by showFideliaCall, whichever event dials first.
            getMainActivity().showLoading(getString(R.string.assistance_send_data_load));
            getMainActivity().getAssistanceFideliaWs().assistanceGeoLocFidelia(request, new CallbackWrapper<AssistanceFideliaOut>(new ApiCallback<AssistanceFideliaOut>() {
                @Override
                public void onFailure(RetrofitError error) {
                    // Failure and success are handled alike: the call is placed either way and the
                    // response content is not read.
                    if (!fideliaCalled) {
                        fideliaCalled = true;
                        showFideliaCall();
                    }

                }

                @Override
                public void onSuccess(AssistanceFideliaOut assistanceFideliaOut, Response response) {
                    if (!fideliaCalled) {
                        fideliaCalled = true;
                        showFideliaCall();
                    }
                }
            }));


        }
    }
    /* Stop requesting location  */
    private void stopLocationUpdates() {
        // Also cancels the pending geolocation timeout so it cannot later switch the banner to
        // success.
        removeLocationListener();
        if (locationTimeoutHandler != null) {
            locationTimeoutHandler.removeCallbacks(locationTimeoutRunnable);
        }
    }
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Result of the location settings dialog opened in onResult.
            case REQUEST_CHECK_SETTINGS:

                // Check for the integer request code originally supplied to startResolutionForResult().

                switch (resultCode) {
                    // Accepting turns location on, so updates start; cancelling shows the
                    // no-geolocation message; any other result code is ignored.
                    case Activity.RESULT_OK:
                        startLocationUpdates();
                        break;
                    case Activity.RESULT_CANCELED:
                        showNoGeolocMessage(R.string.no_result_refuse);

                        break;
                }
                break;
        }
    }
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the view only once
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_assistance_vehicule, container, false);
            // Handle the back key
            rootView.setFocusableInTouchMode(true);
            // Focus on the root view lets it receive the back key through the listener below.
            rootView.requestFocus();
            // Back pops through the AssistanceFragment entry, as the toolbar close does, so the
            // whole assistance flow is left at once.
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        getMainActivity().getSupportFragmentManager().popBackStack(AssistanceFragment.getFragmentTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        return true;
                    }
                    return false;
                }
            });
            // Because the root view is reused, these bindings, the listeners below and the
            // location start run only on the first call.
            geoStatusLayout = (RelativeLayout) rootView.findViewById(R.id.rl_geo_loc_status);
            geoStatusText = (TextView) rootView.findViewById(R.id.text_view_geo_loc_status);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_assistance);
            immatSpinner = (MaterialBetterSpinner) rootView.findViewById(R.id.spinnerAssistanceSelectImmat);
            immatInputLayout = (TextInputLayout) rootView.findViewById(R.id.tiAssistanceNoConnectedImmat);
            immatEditText = (AppCompatEditText) rootView.findViewById(R.id.etAssistanceNoConnectedImmat);
            immatErrorView = (TextView) rootView.findViewById(R.id.tvErrorAssistanceNoConnectedImmat);
            // The normal tint is applied up front; the focus listeners swap it to the error tint
            // and back.
            UiUtils.setWidgetTint(immatEditText, R.color.edit_text_color_state_list);
            phoneSpinner = (MaterialBetterSpinner) rootView.findViewById(R.id.spinnerAssistanceSelectTel);
            phoneInputLayout = (TextInputLayout) rootView.findViewById(R.id.tiAssistanceNoConnectedTel);
            phoneEditText = (AppCompatEditText) rootView.findViewById(R.id.etAssistanceNoConnectedTel);
            phoneErrorView = (TextView) rootView.findViewById(R.id.tvErrorAssistanceNoConnectedTel);
            UiUtils.setWidgetTint(phoneEditText, R.color.edit_text_color_state_list);
            callGeoLayout = (LinearLayout) rootView.findViewById(R.id.ll_assistance_vehicule_call_geo);
            callGeoText = (TextView) rootView.findViewById(R.id.tv_assistance_vehicule_call_geo);
            ignoreButton = (Button) rootView.findViewById(R.id.btnAssistanceCallIgnore);
            mentionsView = (TextView) rootView.findViewById(R.id.tvAssistanceVehiculeMentions);

            // Manage display of phones and vehicles
            if (MaafApp.isTracking()) {
                ArrayList<String> phoneList = new ArrayList<String>();

                // When this is null, phoneList stays empty and the phone falls back to free input.
                MoyensCommunication moyensCom = MaafApp.getSocietaire().getMoyensCommunication();
                // Manage phone number
                if (moyensCom != null) {
                    // Each number stays empty unless its channel and its nullable number both
                    // exist.
                    String phoneM = "";
                    String phoneD = "";
                    String phoneP = "";

                    if (moyensCom.getTelephoneMobile() != null && moyensCom.getTelephoneMobile().getNumeroNullable() != null) {
                        phoneM = moyensCom.getTelephoneMobile().getNumero();
                    }
                    if (moyensCom.getTelephoneDomicile() != null && moyensCom.getTelephoneDomicile().getNumeroNullable() != null) {
                        phoneD = moyensCom.getTelephoneDomicile().getNumero();
                    }
                    if (moyensCom.getTelephoneProfessionnel() != null && moyensCom.getTelephoneProfessionnel().getNumeroNullable() != null) {
                        phoneP = moyensCom.getTelephoneProfessionnel().getNumero();
                    }

                    // PHONE MOBILE
                    if (phoneM != null && !phoneM.equals("") && (phoneM.startsWith("06") || phoneM.startsWith("07"))) {
                        phoneList.add(phoneM);
                    }
                    // PHONE PRO
                    if (phoneP != null && !phoneP.equals("") && (phoneP.startsWith("06") || phoneP.startsWith("07"))) {
                        phoneList.add(phoneP);
                    }
                    // PHONE DOMICILE
                    if (phoneD != null && !phoneD.equals("") && (phoneD.startsWith("06") || phoneD.startsWith("07"))) {
                        phoneList.add(phoneD);
                    }

                }

                // With stored vehicles the spinner is used; otherwise the spinner is hidden and
                // the free registration field takes over.
                if (MaafApp.getVehicleList() != null && MaafApp.getVehicleList().size() > 0) {
                    // vehicule found, display dropdown
                    setupImmatSpinner();
                } else {
                    // no vehicule, display inputtext and disabled dropdown
                    immatSpinner.setVisibility(View.GONE);
                    setupImmatInput();
                    // Evaluated while selectedVehicule is still null, so in free input mode the
                    // button starts disabled.
                    updateCallButtons();

                }

                // With no number left after the prefix filter, the phone spinner is hidden and
                // free input is used instead.
                if (!phoneList.isEmpty()) {
                    setupPhoneSpinner(phoneList);
                } else {

                    // no phone, display inputtext and disabled dropdown
                    phoneSpinner.setVisibility(View.GONE);
                    setupPhoneInput();
                    updateCallButtons();
                }
            } else {
                // Non loggé display inputtext and disabled dropdown
                updateCallButtons();
                immatSpinner.setVisibility(View.GONE);
                phoneSpinner.setVisibility(View.GONE);
                setupImmatInput();
                setupPhoneInput();
            }


            /**
             * INIT CallGeoLayout OnClick
             */
            callGeoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> context = new ArrayList<String>();
                    context.add("contenu");
                    context.add("contact");
                    MaafApp.trackEventList(MaafApp.HitType.CLICK, "contacts::urgences::assistance::envoyer_appeler", "4", context);

                    // Without any fix, a blank Location is created so the request can still be
                    // built; its coordinates and accuracy are the Location defaults.
                    if (lastLocation == null) {
                        lastLocation = new Location("network");
                    }
                    // The request combines the constant values passed to Appli and Sinistre, an
                    // empty Assure, the callback number, the position with its accuracy and the
                    // registration, all read at click time.
                    AssistanceFideliaIn request = new AssistanceFideliaIn();
                    request.setAPPLI(new Appli("MAF", 1.0));
                    request.setASSURE(new Assure("", ""));
                    request.setNUMCALL(phoneNumber);
                    request.setSINISTRE(new Sinistre("DOMVEH", "", lastLocation.getLongitude(), lastLocation.getLatitude(), "", lastLocation.getAccuracy(), "", ""));
                    request.setVEHICULE(new Vehicule(selectedVehicule.getImmatriculation()));
                    sendAssistanceRequest(request);

                }
            });

            /**
             * INIT ignoreButton
             */
            ignoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials without sending data; this button is never disabled, so it works even
                    // while the send button is off.
                    callFidelia();
                }
            });

            /**
             * INIT LOCATION
             */
            requestLocation();
        }
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates and the timeout when the view goes away; the view itself stays in rootView
        // for the next onCreateView.
        stopLocationUpdates();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Reads the current permission state rather than grantResults.
            case MY_PERMISSIONS_LOCATION_ACCESS:
                // If request is cancelled, the result arrays are empty.
                if (hasLocationPermission()) {

                    // Either fine or coarse permission is enough. A denial of both, or a
                    // cancelled dialog, shows the no-geolocation message.
                    requestLocation();
                    // onStart has already run by now, so the client that requestLocation just
                    // built must be connected here.
                    if (googleApiClient != null)
                        googleApiClient.connect();
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(getMainActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION);
                    showNoGeolocMessage(R.string.no_result_refuse);
                }
                break;
        }

    }
}
