/*
 * Stand-in for SettingsApi (LocationServices.SettingsApi) of the Google Play services location library.
 * The real one asks the Google Play services app on a phone, which Robolectric (the host here) does not
 * have; this one asks android.location.LocationManager whether location is on. Holds only the members the
 * app calls.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public final class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        return new PendingResult<>(new LocationSettingsResult(SettingsClient.statusFor(client.getContext())));
    }
}
