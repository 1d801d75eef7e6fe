/*
 * Stand-in for LocationServices of the Google Play services location library. The real one reaches the
 * Google Play services app on a phone, which Robolectric (the host here) does not have; the clients it
 * hands out here go to android.location.LocationManager, which Robolectric serves (ShadowLocationManager
 * sets where the phone is). Holds only the members the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api();

    public static final SettingsApi SettingsApi = new SettingsApi();

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
