/*
 * init installs this object as the default uncaught-exception handler; on a crash it writes the
 * thread's name and stack to a timestamped file, then passes the exception to the handler it
 * replaced. setDir and init must run before the crash for the file to land in the chosen directory
 * with the tag in its name.
 */
package cn.obvolor.crash;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the stack of an uncaught exception to <external storage>/<dir>/crash-<tag>-<time>.log,
 * then hands the exception on to the handler that was installed before.
 */
public class Crash implements Thread.UncaughtExceptionHandler {
    private String mDir = "";
    private String mTag;
    private Thread.UncaughtExceptionHandler mPrevious;

    public void setDir(String dir) {
        mDir = dir;
    }

    public void init(Context context, String tag) {
        mTag = tag;
        // Saved before replacing it so uncaughtException can still hand the exception on
        // afterwards.
        mPrevious = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), mDir);
            dir.mkdirs();
            // Names have one-second resolution; a second crash with the same tag in the same
            // second truncates the earlier file.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            try (PrintWriter w = new PrintWriter(new FileWriter(new File(dir, "crash-" + mTag + "-" + time + ".log")))) {
                w.println(thread.getName());
                ex.printStackTrace(w);
            }
        } catch (Exception e) {
            Log.e("Crash", "crash log not written: " + e);
        }
        // Runs even when writing failed, since the try above catches every Exception.
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        }
    }
}
