package com.galnefen.android.upload.storage;

/**
 * Keeps upload records by key; get gives null for a key with no record.
 */
public interface Recorder {
    byte[] get(String key);

    void set(String key, byte[] data);

    void del(String key);
}
