package com.galnefen.android.upload.storage;

/**
 * Hears the end of an upload under its record key: code 0 on success, -1 to -4 on failure.
 */
public interface UpCompletionHandler {
    void complete(String key, int code, String desc);
}
