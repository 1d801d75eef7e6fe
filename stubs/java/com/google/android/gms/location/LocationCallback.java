/*
 * Stand-in for LocationCallback of the Google Play services location library, which Robolectric (the
 * host here) does not have. Holds only the members the app calls.
 */
package com.google.android.gms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
