/*
 * Cancels the background-playback notification by its fixed id through the app's
 * NotificationManager.
 */
package com.galnefen.msu.component;

import android.app.NotificationManager;
import android.content.Context;

import com.galnefen.android.base.GalnefenApplication;

/** The notification shown while audio plays in the background. */
public class MusicNotify {
    /**
     * cancel removes only a notification posted with this same id.
     */
    private static final int NOTIFY_ID = 0x4d55;

    public static void removePlayingNotify() {
        NotificationManager manager = (NotificationManager) GalnefenApplication.getApp()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A null manager is skipped instead of throwing.
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }
}
