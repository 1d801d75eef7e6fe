/*
 * Stand-in for LocationSettingsStatusCodes of the Google Play services location library, which Robolectric
 * (the host here) does not have. SUCCESS and RESOLUTION_REQUIRED come from the real CommonStatusCodes of
 * play-services-basement. Holds only the members the app uses.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {

    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
