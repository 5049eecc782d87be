/*
 * Every public method goes through show, which drops a null context or empty text and posts the
 * toast to the main looper, so callers on worker threads never touch the Toast API themselves.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.galnefen.android.base.GalnefenApplication;

/**
 * Toasts from any thread; empty texts are not shown.
 */
public class ToastUtil {

    public static void showToast(String msg) {
        showToast(GalnefenApplication.getApp(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String msg, final int duration) {
        show(context, msg, duration, false);
    }

    /** A credits toast, in the middle of the screen. */
    public static void showScoreToast(String msg) {
        show(GalnefenApplication.getApp(), msg, Toast.LENGTH_LONG, true);
    }

    private static void show(final Context context, final String msg, final int duration, final boolean center) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Even a call from the main thread is posted, so the toast waits until the current message
        // ends.
        new Handler(Looper.getMainLooper()).post(() -> {
            // The application context keeps the toast from holding on to an Activity.
            Toast toast = Toast.makeText(context.getApplicationContext(), msg, duration);
            if (center) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        });
    }
}
