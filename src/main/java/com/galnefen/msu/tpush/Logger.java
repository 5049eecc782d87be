/*
 * Static wrappers that pass a tag and message to the matching android.util.Log level: info,
 * verbose, debug, warn or error. Each wrapper's guard is the constant true, so every call is
 * written to Logcat.
 */
package com.galnefen.msu.tpush;

import android.util.Log;

/**
 * 功能描述：使用Logcat输出日志
 * <p>
 */
public class Logger {

    private static final boolean LOG_ENABLE = true;

    public static void i(String tag, String msg) {
        if (true) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (true) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (true) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (true) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (true) {
            Log.e(tag, msg);
        }
    }

}
