/*
 * Keeps the application context in a static volatile field, set in onCreate before the superclass
 * call, so code without an Activity can reach it.
 */
package com.mimenix.mrstone;

import android.app.Application;
import android.content.Context;

public class AppController extends Application {

    public static volatile Context applicationcontext;



    @Override
    public void onCreate() {
        applicationcontext = getApplicationContext();
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

}
