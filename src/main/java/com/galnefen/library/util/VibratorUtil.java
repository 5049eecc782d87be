/*
 * Vibrates the device once for the given number of milliseconds, when a vibrator service is
 * available.
 */
package com.galnefen.library.util;

import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
