/*
 * Requests and removals go through a map from each Play listener to the Android listener that
 * forwards its fixes, so a later removal can unregister the same object from LocationManager. The
 * settings check passes when GPS or network is enabled, and GPS must be on for any high-accuracy
 * request. The Client reports its connection as a success posted to the given looper, without
 * checking for Play services.
 */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Play Services location: the fused location and settings calls answered from the
 * device's LocationManager, whose GPS and network providers stand for the fused provider. Fixes
 * come on the client's looper. Not part of the real library's API.
 */
final class DeviceLocation implements FusedLocationProviderApi, SettingsApi {

    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The providers that are on, of the two the fused provider combines. */
    private static List<String> providers(LocationManager manager) {
        List<String> on = new ArrayList<>();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                on.add(provider);
            }
        }
        return on;
    }

    @SuppressLint("MissingPermission")
    @Override
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location last = null;
        for (String provider : providers(manager)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    @SuppressLint("MissingPermission")
    @Override
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener forward = listener::onLocationChanged;
        listeners.put(listener, forward);
        LocationManager manager = manager(client);
        for (String provider : providers(manager)) {
            // Every enabled provider is asked, whatever the request's priority, with no minimum
            // distance. The real fused provider instead uses the priority to choose how much power
            // to spend, and a balanced-power request need not use GPS.
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, forward, client.getLooper());
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            manager(client).removeUpdates(forward);
        }
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    /**
     * Met when a provider the requests need is on: GPS for high accuracy, else GPS or network. Play
     * services' dialog that turns them on is not here, so an unmet check cannot be resolved.
     */
    @Override
    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        List<String> on = providers(manager(client));
        boolean met = !on.isEmpty();
        for (LocationRequest wanted : request.requests) {
            if (wanted.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY) {
                met &= on.contains(LocationManager.GPS_PROVIDER);
            }
        }
        int code = met ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
        return PendingResults.immediatePendingResult(new LocationSettingsResult(new Status(code)), client);
    }

    /** What the real GoogleApiClient connects for LocationServices.API: the device, always there. */
    static final class Client implements Api.Client {

        private final Context context;
        private final Handler handler;
        private volatile boolean connected;

        Client(Context context, Looper looper) {
            this.context = context;
            this.handler = new Handler(looper);
        }

        /** Reported on the client's looper, where GoogleApiClient takes it. */
        @Override
        public void connect(final BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            handler.post(() -> {
                connected = true;
                callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
            });
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public void disconnect(String reason) {
            disconnect();
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public String getEndpointPackageName() {
            return context.getPackageName();
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public android.content.Intent getSignInIntent() {
            return null;
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getLastDisconnectMessage() {
            return null;
        }

        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }
    }
}
