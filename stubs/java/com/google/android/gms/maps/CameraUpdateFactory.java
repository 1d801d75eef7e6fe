/*
 * Stand-in for CameraUpdateFactory of the Google Maps Android API (Google Play services), which Robolectric
 * (the host here) does not have. Holds only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
