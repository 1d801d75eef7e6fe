/*
 * Stand-in for LocationResult of the Google Play services location library, which Robolectric (the host
 * here) does not have. Holds only the members the app calls.
 */
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {

    private final Location lastLocation;

    LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
