/*
 * Stand-in for SettingsClient of the Google Play services location library. The real one asks the Google
 * Play services app on a phone, which Robolectric (the host here) does not have; this one asks
 * android.location.LocationManager whether location is on. Holds only the members the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        Status status = statusFor(context);
        if (status.isSuccess()) {
            return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(status)));
        }
        return Tasks.forException(new ApiException(status));
    }

    /** SUCCESS when location is on; otherwise nothing here can turn it on, as no settings dialog exists. */
    static Status statusFor(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isLocationEnabled()) {
            return new Status(CommonStatusCodes.SUCCESS);
        }
        return new Status(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "location is off");
    }
}
