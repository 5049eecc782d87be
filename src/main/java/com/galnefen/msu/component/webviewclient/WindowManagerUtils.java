package com.galnefen.msu.component.webviewclient;

import android.app.Activity;
import android.view.WindowManager;

/** Shows or hides the status bar of a screen whose page video goes full screen. */
public class WindowManagerUtils {

    public static void fullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void smallScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
