package com.galnefen.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work (requests, database, files) on a small pool of threads.
 */
public class BackgroudTaskManager {
    private static final BackgroudTaskManager INSTANCE = new BackgroudTaskManager();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static BackgroudTaskManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
