/*
 * Stand-in for LocationSettingsRequest of the Google Play services location library, which Robolectric
 * (the host here) does not have. The stand-in settings check only asks whether location is on, so the
 * requests added are not kept. Holds only the members the app calls.
 */
package com.google.android.gms.location;

public final class LocationSettingsRequest {

    private LocationSettingsRequest() {
    }

    public static final class Builder {

        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
