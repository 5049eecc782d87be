package com.galnefen.android.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.galnefen.android.base.GalnefenApplication;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Small helpers of the library.
 */
public class CommonUtil {
    private static final long DOUBLE_CLICK_MS = 500;
    private static long lastClickTime;

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Width (x) and height (y) of the screen in pixels. */
    public static Point getDeviceSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    /** True for a click that comes within 500 ms of the one before. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < DOUBLE_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    /** Night mode is the app style "-1". */
    public static boolean checkIsNightMode() {
        GalnefenApplication app = GalnefenApplication.getApp();
        return app != null && "-1".equals(app.getAppStyle());
    }

    public static String getUUID() {
        return UUID.randomUUID().toString();
    }

    public static boolean checkRegexMatch(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }
}
