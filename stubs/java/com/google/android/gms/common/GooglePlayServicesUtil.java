/*
 * Stand-in for GooglePlayServicesUtil of the Google Play services client library. The app's calls go to
 * the Google Play services app on a phone, which Robolectric (the host here) does not have. Holds only
 * the members the app calls.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** The stand-ins in this source root answer every call the app makes, so the services count as there. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
