/*
 * Reports whether the device has an active network that is fully connected, using the system
 * ConnectivityManager.
 */
package com.mimenix.mrstone.Utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class Conection {
    static Context c;

    public static boolean isConnectingToInternet(Context c){
        ConnectivityManager connectivity = (ConnectivityManager) c
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no default network, so the result is false.
        if(connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isConnected()){
            return true;
        }else{
            return false;
        }
    }
}
