/*
 * Stand-in for MarkerOptions of the Google Maps Android API (Google Play services), which Robolectric (the
 * host here) does not have. Holds only the members the app calls, and the getters a run reads them by.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
