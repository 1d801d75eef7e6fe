/*
 * Stand-in for GoogleMap of the Google Maps Android API (Google Play services), which draws through the
 * Google Play services app on a phone; Robolectric (the host here) does not have it. This one draws
 * nothing: it keeps the markers and the last camera move it is given, which getMarkers() and
 * getCameraUpdate() hand out to a run that wants to read them. Holds only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraUpdate cameraUpdate;

    GoogleMap() {
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraUpdate = update;
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** The last camera move, or null before the first. */
    public CameraUpdate getCameraUpdate() {
        return cameraUpdate;
    }
}
