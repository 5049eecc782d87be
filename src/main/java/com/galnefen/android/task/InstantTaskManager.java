package com.galnefen.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs short tasks that must start at once (timers, UI feeds) on threads of their own, apart from
 * the background work of BackgroudTaskManager.
 */
public class InstantTaskManager {
    private static final InstantTaskManager INSTANCE = new InstantTaskManager();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static InstantTaskManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
