/*
 * Sums and deletes everything under the app's internal cache folder and, when one exists, its
 * external cache folder. One shared instance keeps the listener list. getCacheSize walks the
 * folders on the caller's thread and reports the total. wipeCache deletes their contents in a
 * background task and calls the listeners before and after, so listeners are called on whichever
 * thread does the work.
 */
package com.galnefen.library.util;

import android.content.Context;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.task.BackgroudTaskManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Measures and wipes the app's cache folders (internal and external cache dirs). */
public class WipeCacheManger {
    private static final WipeCacheManger INSTANCE = new WipeCacheManger();
    /**
     * Copy-on-write, so each loop walks a snapshot and a listener added or removed from another
     * thread during a wipe doesn't disturb it.
     */
    private final List<CacheListener> listeners = new CopyOnWriteArrayList<>();

    public interface CacheListener {
        void onCalculateArrived(long size);

        void onWipeBegin();

        void onWipeEnd();
    }

    public static WipeCacheManger getInstance() {
        return INSTANCE;
    }

    public void addCacheListener(CacheListener listener) {
        // Duplicates are skipped, so a listener registered twice is still called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCacheListener(CacheListener listener) {
        listeners.remove(listener);
    }

    /** The cache size in bytes, also handed to every listener. */
    public long getCacheSize() {
        long size = 0;
        for (File dir : cacheDirs(GalnefenApplication.getApp())) {
            size += sizeOf(dir);
        }
        for (CacheListener l : listeners) {
            l.onCalculateArrived(size);
        }
        return size;
    }

    /** Empties the cache folders on a background thread, telling listeners when it begins and ends. */
    public void wipeCache(final Context context) {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (CacheListener l : listeners) {
                    l.onWipeBegin();
                }
                for (File dir : cacheDirs(context)) {
                    // Only the folders' contents are deleted; the cache folders themselves stay.
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            delete(f);
                        }
                    }
                }
                for (CacheListener l : listeners) {
                    l.onWipeEnd();
                }
            }
        });
    }

    /** A size in bytes as "x.xx K", "M" or "G"; zeroText when there is nothing. */
    public static String FormatFileSize(long size, String zeroText) {
        if (size <= 0) {
            return zeroText;
        }
        // Two fixed decimals and no byte unit: 512 gives "0.50 K" and 1536 gives "1.50 K".
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + " K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + " M";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + " G";
    }

    private static File[] cacheDirs(Context context) {
        File external = context.getExternalCacheDir();
        return external == null ? new File[]{context.getCacheDir()} : new File[]{context.getCacheDir(), external};
    }

    private static long sizeOf(File file) {
        File[] files = file.listFiles();
        // listFiles is null for a plain file, so its length is the leaf value; a folder that can't
        // be listed is also counted by its own length.
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += sizeOf(f);
        }
        return size;
    }

    private static void delete(File file) {
        // Children go first because File.delete can't remove a folder that still holds entries.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }
}
