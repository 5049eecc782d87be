/*
 * Tells whether given apps are installed by asking the package manager for their package info by
 * name.
 */
package com.galnefen.android.helper;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps that sharing goes through are installed.
 */
public class AppInstallHelper {

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstall(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic info only. A NameNotFoundException is what makes the
            // answer false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
