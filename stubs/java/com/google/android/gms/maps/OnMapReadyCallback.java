/*
 * Stand-in for OnMapReadyCallback of the Google Maps Android API (Google Play services), which Robolectric
 * (the host here) does not have. Holds only the members the app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
