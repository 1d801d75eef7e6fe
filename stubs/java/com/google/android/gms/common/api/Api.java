/*
 * Stand-in for Api of the Google Play services client library (the type of LocationServices.API). The
 * Google Play services app it names is not on Robolectric (the host here). Holds only what the app uses.
 */
package com.google.android.gms.common.api;

public final class Api {
}
