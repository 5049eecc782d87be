package com.galnefen.player.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Play positions kept per URL for this process, so a URL prepared again starts where it was left.
 */
public class ProgressUtil {
    private static final Map<String, Long> sProgress = new HashMap<>();

    public static void saveProgress(String url, long progress) {
        if (url != null) sProgress.put(url, progress);
    }

    /**
     * Returns the saved position (0 if none) and forgets it, so it is used by one preparation only.
     */
    public static long getSavedProgress(String url) {
        Long progress = sProgress.remove(url);
        return progress == null ? 0 : progress;
    }
}
