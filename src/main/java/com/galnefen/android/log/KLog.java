package com.galnefen.android.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static logger over android.util.Log. The default tag is the calling class; usable before init.
 * After init with enable false nothing is logged; errors are also appended to a daily file in the
 * log folder given to init.
 */
public class KLog {
    private static boolean sEnable = true;
    private static String sLogDir;

    public static void init(boolean enable, Context context, String logDir) {
        sEnable = enable;
        sLogDir = logDir;
    }

    public static void d() {
        log(Log.DEBUG, null, null);
    }

    public static void d(Object msg) {
        log(Log.DEBUG, null, msg);
    }

    public static void d(String tag, Object msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i() {
        log(Log.INFO, null, null);
    }

    public static void i(Object msg) {
        log(Log.INFO, null, msg);
    }

    public static void i(String tag, Object msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e() {
        log(Log.ERROR, null, null);
    }

    public static void e(Object msg) {
        log(Log.ERROR, null, msg);
    }

    public static void e(String tag, Object msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        log(Log.ERROR, null, msg + "\n" + Log.getStackTraceString(tr));
    }

    private static void log(int level, String tag, Object msg) {
        if (!sEnable) {
            return;
        }
        // [0] is this method, [1] the public one, [2] the caller.
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        if (tag == null) {
            String cls = caller.getClassName();
            tag = cls.substring(cls.lastIndexOf('.') + 1);
        }
        String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
        text = "[" + caller.getMethodName() + ":" + caller.getLineNumber() + "] " + (msg == null ? "" : text);
        Log.println(level, tag, text);
        if (level == Log.ERROR && sLogDir != null) {
            Date now = new Date();
            File file = new File(sLogDir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + " " + text);
            } catch (Exception ignored) {
                // a log that can't be written is dropped
            }
        }
    }
}
