/*
 * Reads screen sizes from the default display and toggles the status and navigation bars by
 * setting or clearing one shared flag mask on the decor view. hideSystemBar first finds the
 * Activity behind any wrapped context and does nothing when there is none.
 */
package com.galnefen.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen sizes and the system bars of a window.
 */
public class WindowUtil {
    /**
     * Hide and show use the same mask, so showStatusNavigationBar clears exactly the flags that
     * hideStatusNavigationBar sets and leaves the other flags on the decor view as they were.
     */
    private static final int HIDE_BARS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static int getScreenWidth(Context context) {
        return CommonUtil.getDeviceSize(context).x;
    }

    /** Screen height in pixels, with the navigation bar when includeNavigationBar. */
    public static int getScreenHeight(Context context, boolean includeNavigationBar) {
        Point size = new Point();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (includeNavigationBar) {
            // getRealSize counts the whole display, while getSize leaves out system decorations
            // such as the navigation bar.
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return size.y;
    }

    public static int dp2px(Context context, int dp) {
        return CommonUtil.dp2px(context, dp);
    }

    public static void setWindowStatusBarColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /** The Activity a (wrapped) context belongs to, or null. */
    public static Activity scanForActivity(Context context) {
        // Walks down the wrapped contexts until it reaches an Activity; an application or service
        // context ends the loop and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void hideStatusNavigationBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // OR keeps every flag that is already set.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | HIDE_BARS);
    }

    public static void showStatusNavigationBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~HIDE_BARS);
    }

    public static void hideSystemBar(Context context) {
        Activity activity = scanForActivity(context);
        if (activity != null) {
            hideStatusNavigationBar(activity);
        }
    }
}
