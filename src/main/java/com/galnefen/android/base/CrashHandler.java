/*
 * A single shared instance installs itself as the default uncaught exception handler and saves the
 * one it replaces; on a crash it logs the stack trace, writes it to a timestamped file, then
 * passes the exception on.
 */
package com.galnefen.android.base;

import android.content.Context;
import android.util.Log;

import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions: logs each one, writes it to the "crash" folder and hands it on to the
 * handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Calling init twice must not save this instance as its own predecessor, or
        // uncaughtException would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String trace = Log.getStackTraceString(ex);
        KLog.e("crash in " + thread.getName() + ": " + trace);
        // Fourteen digits from year down to second, with a fixed locale so the name does not
        // depend on the device's language.
        String name = "crash_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + ".log";
        try (FileWriter out = new FileWriter(new File(AppDirectoryHelper.getDir("crash"), name))) {
            out.write(trace);
        } catch (Exception e) {
            // A failed write is only logged, so the exception still reaches the previous handler.
            KLog.e(e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
