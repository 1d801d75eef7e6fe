/*
 * Stand-in for CameraUpdate of the Google Maps Android API (Google Play services), which Robolectric (the
 * host here) does not have. It keeps the target and zoom so a run can read where the map was moved.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
