package com.galnefen.android.upload.storage;

import java.io.File;

/**
 * Names the record of an upload of file.
 */
public interface KeyGenerator {
    String gen(String key, File file);
}
