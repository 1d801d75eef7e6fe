/*
 * Stand-in for InstanceIdResult of Firebase Instance ID, which is served through the Google Play services
 * app on a phone; Robolectric (the host here) does not have it. Holds only the members the app calls.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
