/*
 * Mirrors this process's logcat into a dated file under external storage by running a logcat child
 * process; start launches it at most once until stop ends it.
 */
package cn.obvolor.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Copies this process's logcat into <external storage>/<log dir>/<name>-<date>.log while started.
 */
public class LogcatFileManager {
    private static LogcatFileManager sInstance;
    /**
     * Directory under external storage; the default empty value puts the file in the storage root,
     * and a change only affects the next start.
     */
    private String mLogDir = "";
    private Process mProcess;

    public static synchronized LogcatFileManager getInstance() {
        if (sInstance == null) {
            sInstance = new LogcatFileManager();
        }
        return sInstance;
    }

    public void setLogDir(String dir) {
        mLogDir = dir;
    }

    public synchronized void start(String name) {
        if (mProcess != null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), mLogDir);
        dir.mkdirs();
        String file = new File(dir, name + "-" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log").getPath();
        try {
            // --pid keeps only this process's lines; on failure mProcess stays null, so a later
            // start tries again.
            mProcess = new ProcessBuilder("logcat", "-v", "time", "-f", file, "--pid=" + android.os.Process.myPid()).start();
        } catch (Exception e) {
            Log.w("LogcatFileManager", "logcat not started: " + e);
        }
    }

    public synchronized void stop() {
        if (mProcess != null) {
            mProcess.destroy();
            mProcess = null;
        }
    }
}
