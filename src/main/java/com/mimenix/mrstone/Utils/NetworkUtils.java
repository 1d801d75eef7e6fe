/*
 * A non-instantiable static helper that reports whether the device's active network is connected
 * or still connecting.
 */
package com.mimenix.mrstone.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Unlike Conection, a network that is still connecting counts as true. A null manager
            // or a null active network yields false.
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                result = true;

            }
        }
        return result;
    }
}
