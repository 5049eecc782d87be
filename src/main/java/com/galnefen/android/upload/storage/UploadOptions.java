package com.galnefen.android.upload.storage;

/**
 * What the caller of an upload wants to hear on the way.
 */
public class UploadOptions {
    public final UpProgressHandler progressHandler;

    public UploadOptions(UpProgressHandler progressHandler) {
        this.progressHandler = progressHandler;
    }
}
