/*
 * Stand-in for PendingResult of the Google Play services client library, whose results come from the
 * Google Play services app that Robolectric (the host here) does not have. This one holds a result that
 * is already known and hands it to the callback on the main thread, posted. Holds only the members the
 * app calls.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
