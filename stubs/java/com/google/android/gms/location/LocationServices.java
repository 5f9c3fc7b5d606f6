package com.google.android.gms.location;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Stand-in for Play Services location (the device's location; Google Play services is not on this
 * device). API is added to the real GoogleApiClient, which connects it at once (DeviceLocation.Client
 * needs no Play services); FusedLocationApi and SettingsApi answer from Android's LocationManager
 * (under Robolectric, ShadowLocationManager).
 */
public class LocationServices {

    private static final Api.ClientKey<DeviceLocation.Client> CLIENT_KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API",
            new Api.AbstractClientBuilder<DeviceLocation.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public DeviceLocation.Client buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener failedListener) {
                    return new DeviceLocation.Client(context, looper);
                }
            }, CLIENT_KEY);

    private static final DeviceLocation DEVICE = new DeviceLocation();

    public static final FusedLocationProviderApi FusedLocationApi = DEVICE;

    public static final SettingsApi SettingsApi = DEVICE;

    private LocationServices() {
    }
}
