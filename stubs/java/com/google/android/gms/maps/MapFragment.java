/*
 * Stand-in for MapFragment of the Google Maps Android API (Google Play services), which draws through the
 * Google Play services app on a phone; Robolectric (the host here) does not have it. This one is a plain
 * android.app.Fragment that can sit in a layout as <fragment android:name="com.google.android.gms.maps.MapFragment"/>,
 * shows an empty View and hands out one GoogleMap that keeps what it is given. Holds only the members the
 * app calls.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /** Hands this fragment's map to the callback on the main thread, posted. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
