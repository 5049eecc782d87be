package com.galnefen.msu.zjupload.uploader;

import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.storage.Configuration;

import java.io.File;

/**
 * Resumable upload of a contributed file under its record; the record's action (the contribute
 * result) hears the end.
 */
public class ResumeUploader extends NormalResumeUploader {

    /** The key and token are the record's origin; the client carries the token used. */
    public ResumeUploader(Client client, Configuration config, File file, String key, String token, String recordKey) {
        super(client, config, file, recordKey);
    }
}
