/*
 * Maps the engine's numeric error and info codes to their names. Both tables are filled once, in
 * the static block, when the class loads. SparseArray.get returns null for a code not listed, so
 * an unlisted code is logged as null unless the caller passes a default.
 */
package com.galnefen.player.util;

import android.util.SparseArray;

/**
 * Names of the engine's error and info codes, for the log.
 */
public class PlayerConstants {
    public static final SparseArray<String> MEDIA_ERROR_ARRAY = new SparseArray<>();
    public static final SparseArray<String> MEDIA_INFO_ARRAY = new SparseArray<>();

    static {
        MEDIA_ERROR_ARRAY.put(1, "MEDIA_ERROR_UNKNOWN");
        MEDIA_ERROR_ARRAY.put(100, "MEDIA_ERROR_SERVER_DIED");
        MEDIA_ERROR_ARRAY.put(-1004, "MEDIA_ERROR_IO");
        MEDIA_ERROR_ARRAY.put(-110, "MEDIA_ERROR_TIMED_OUT");
        MEDIA_INFO_ARRAY.put(3, "MEDIA_INFO_VIDEO_RENDERING_START");
        MEDIA_INFO_ARRAY.put(701, "MEDIA_INFO_BUFFERING_START");
        MEDIA_INFO_ARRAY.put(702, "MEDIA_INFO_BUFFERING_END");
        MEDIA_INFO_ARRAY.put(10001, "MEDIA_INFO_VIDEO_ROTATION_CHANGED");
        MEDIA_INFO_ARRAY.put(40020, "MEDIA_INFO_RELOAD");
        MEDIA_INFO_ARRAY.put(50001, "MEDIA_INFO_RELOADED");
    }
}
