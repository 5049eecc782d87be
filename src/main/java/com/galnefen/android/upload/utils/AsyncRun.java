package com.galnefen.android.upload.utils;

/**
 * Runs an uploader on a thread of its own.
 */
public class AsyncRun {
    public static void run(Runnable r) {
        new Thread(r).start();
    }
}
