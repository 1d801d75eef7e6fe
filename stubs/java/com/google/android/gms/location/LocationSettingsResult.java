/*
 * Stand-in for LocationSettingsResult of the Google Play services location library, which Robolectric (the
 * host here) does not have. Status and Result are the real ones from play-services-basement. Holds only the
 * members the app calls.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class LocationSettingsResult implements Result {

    private final Status status;

    LocationSettingsResult(Status status) {
        this.status = status;
    }

    @Override
    public Status getStatus() {
        return status;
    }
}
