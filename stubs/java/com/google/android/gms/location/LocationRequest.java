/*
 * Stand-in for LocationRequest of the Google Play services location library, which Robolectric (the host
 * here) does not have. The values only time a real fused provider; the stand-in client hands on every fix,
 * so they are taken and not kept. Holds only the members the app calls.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
