/*
 * Detects the device maker by a lowercase substring match on the build's manufacturer or its
 * brand, so the Huawei check also accepts Honor devices.
 */
package com.galnefen.msu.tpush;

import android.os.Build;

import java.util.Locale;

/**
 * The phone maker, for the push channel the login names.
 */
public class QMUIDeviceHelper {

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isHuawei() {
        return is("huawei") || is("honor");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    private static boolean is(String maker) {
        // A match in either field is enough; Locale.ROOT keeps lowercasing the same under every
        // device locale.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(maker)
                || Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT).contains(maker);
    }
}
