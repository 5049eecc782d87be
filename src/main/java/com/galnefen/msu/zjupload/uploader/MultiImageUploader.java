package com.galnefen.msu.zjupload.uploader;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.storage.Configuration;
import com.galnefen.android.upload.storage.SliceUploader;
import com.galnefen.android.upload.storage.UpCompletionHandler;
import com.galnefen.android.upload.utils.AsyncRun;

import java.io.File;

/**
 * Uploads the pictures of a contribution (the record's pathlist) one after the other, each
 * resumable under a record of its own; the record then holds their remote URLs, comma separated,
 * and its action hears the end.
 */
public class MultiImageUploader extends NormalResumeUploader {
    private final StringBuilder remoteUrls = new StringBuilder();

    /** The key and token are the record's origin; the client carries the token used. */
    public MultiImageUploader(Client client, Configuration config, String key, String token, String recordKey) {
        super(client, config, null, recordKey);
    }

    @Override
    public void run() {
        upload(0);
    }

    private void upload(final int index) {
        final JSONObject record = readRecord();
        JSONArray paths = record == null ? null : record.getJSONArray("pathlist");
        if (paths == null) {
            finish(-2, "no record");
            return;
        }
        if (index >= paths.size()) {
            record.put("remoteurl", remoteUrls.toString());
            config.recorder.set(recordKey, record.toJSONString().getBytes());
            finish(0, remoteUrls.toString());
            return;
        }
        final String fileKey = recordKey + "_" + index;
        if (config.recorder.get(fileKey) == null) {
            config.recorder.set(fileKey, new JSONObject().toJSONString().getBytes());
        }
        AsyncRun.run(new SliceUploader(client, config, new File(paths.getString(index)), fileKey, new UpCompletionHandler() {
            @Override
            public void complete(String key, int code, String desc) {
                if (code != 0) {
                    finish(code, desc);
                    return;
                }
                config.recorder.del(fileKey);
                remoteUrls.append(remoteUrls.length() == 0 ? "" : ",").append(desc);
                upload(index + 1);
            }
        }, progressOptions(index)));
    }
}
