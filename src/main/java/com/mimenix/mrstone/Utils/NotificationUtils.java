/*
 * A single static helper that clears the app's notifications.
 */
package com.mimenix.mrstone.Utils;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    /**
     * Cancels every notification the app shows.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, and then nothing is cancelled and no exception is
        // thrown.
        if (notificationManager != null)
            notificationManager.cancelAll();
    }
}
