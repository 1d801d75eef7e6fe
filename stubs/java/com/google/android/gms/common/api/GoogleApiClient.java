/*
 * Stand-in for GoogleApiClient of the Google Play services client library. The real one connects to the
 * Google Play services app on a phone, which Robolectric (the host here) does not have; this one keeps
 * the context for the location stand-ins, which need no connection. Holds only the members the app calls.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private final Context context;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }
}
