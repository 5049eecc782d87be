package com.galnefen.android.upload.storage;

/**
 * Hears the progress of an upload: percent from 0 to 1, and the speed as text.
 */
public interface UpProgressHandler {
    void progress(String key, String speed, double percent);

    /**
     * Progress of the index-th file of a batch.
     */
    void multiProgress(String key, String speed, double percent, int index);

    /**
     * The file is stored and its record is being handed on.
     */
    void submitProgress(String key, String speed);
}
