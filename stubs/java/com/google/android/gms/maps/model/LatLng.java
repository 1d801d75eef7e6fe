/*
 * Stand-in for LatLng of the Google Maps Android API (Google Play services), which Robolectric (the host
 * here) does not have. Holds only the members the app uses.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
