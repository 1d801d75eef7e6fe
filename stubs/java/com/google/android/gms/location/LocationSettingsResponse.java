/*
 * Stand-in for LocationSettingsResponse of the Google Play services location library, which Robolectric
 * (the host here) does not have. Response is the real one from play-services-basement. Holds only what the
 * app uses.
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Response;

public class LocationSettingsResponse extends Response<LocationSettingsResult> {

    LocationSettingsResponse(LocationSettingsResult result) {
        super(result);
    }
}
