package com.galnefen.msu.component;

/**
 * Whether the mobile-data warning was already shown in this run of the app; reset when the app
 * exits.
 */
public class WifiDialog {
    private static boolean sIsShowed;

    public static void setIsShowed(boolean isShowed) {
        sIsShowed = isShowed;
    }
}
