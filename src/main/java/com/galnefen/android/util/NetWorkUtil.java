/*
 * Reads the active network from ConnectivityManager on every call. The boolean helpers all derive
 * from getNetWorkState, so that method is the one place that decides the state.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state: getNetWorkState is -1 without a network, 0 on mobile data and 1 on Wi-Fi.
 */
public class NetWorkUtil {
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;

    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet included, counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static boolean isNetworkConnected(Context context) {
        return getNetWorkState(context) != NETWORK_NONE;
    }

    public static boolean checkNetworkConnected(Context context) {
        return isNetworkConnected(context);
    }

    /** Connected, but not over Wi-Fi. */
    public static boolean isNotWifiConnected(Context context) {
        return getNetWorkState(context) == NETWORK_MOBILE;
    }
}
