/*
 * Wraps a SliceUploader for one file and serves as its completion handler, so run starts the slice
 * upload and complete receives its end. The record is stored as JSON bytes under recordKey in
 * config.recorder and is re-read at each stage instead of being kept in memory, so each step sees
 * what is currently stored. Every outcome, including the missing-file case in run, ends in finish,
 * which notifies the user's handler and then broadcasts. The user's handler and upload options are
 * read when events arrive, so setting them late affects only later events.
 */
package com.galnefen.msu.zjupload.uploader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.VodConvertRequest;
import com.galnefen.android.upload.http.bean.VodConvertBean;
import com.galnefen.android.upload.storage.Configuration;
import com.galnefen.android.upload.storage.SliceUploader;
import com.galnefen.android.upload.storage.UpCompletionHandler;
import com.galnefen.android.upload.storage.UpProgressHandler;
import com.galnefen.android.upload.storage.UploadOptions;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.helper.BroadcastHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;

/**
 * Resumable upload of one file under its record (UploadManager keeps the record). When the
 * record asks for it (needtranscode 1), the uploaded file is then sent to be transcoded, with the
 * record's attachment as context. The end goes to the user's handler (0 done, -1 request failed,
 * -2 record or file missing, -3 transcoding failed) and, when the record names one, to its action
 * as a broadcast (eventcode, recordkey, remoteurl, extend, desc).
 */
public class NormalResumeUploader implements Runnable, UpCompletionHandler {
    /**
     * Visible to subclasses, which build their own SliceUploaders from the same client and
     * configuration and keep their record under recordKey.
     */
    protected final Client client;
    protected final Configuration config;
    protected final String recordKey;
    private final SliceUploader sliceUploader;
    private UpCompletionHandler userCompletionHandler;
    private UploadOptions userUploadOpt;

    public NormalResumeUploader(Client client, Configuration config, File file, String recordKey) {
        this.client = client;
        this.config = config;
        this.recordKey = recordKey;
        // A null file leaves no slice uploader, which run reports as code -2; MultiImageUploader
        // passes null and uploads its files itself. Index -1 makes progress report as a single
        // file.
        sliceUploader = file == null ? null : new SliceUploader(client, config, file, recordKey, this, progressOptions(-1));
    }

    public void setUsercompletionHandler(UpCompletionHandler handler) {
        userCompletionHandler = handler;
    }

    public void setUserUploadOpt(UploadOptions options) {
        userUploadOpt = options;
    }

    @Override
    public void run() {
        // Without a slice uploader nothing is sent and finish reports -2 at once.
        if (sliceUploader == null) {
            finish(-2, "file missing");
            return;
        }
        sliceUploader.run();
    }

    /** Stops the upload and drops its record. */
    public void delete() {
        sliceUploader.cancel();
        config.recorder.del(recordKey);
    }

    /** Progress for the user's options, as of when it comes; index >= 0 for a file of a batch. */
    protected UploadOptions progressOptions(final int index) {
        return new UploadOptions(new UpProgressHandler() {
            @Override
            public void progress(String key, String speed, double percent) {
                if (userUploadOpt == null) {
                    return;
                }
                // A negative index forwards plain progress under recordKey; a batch index uses
                // multiProgress with the file's position, for example index 2 for the third
                // picture.
                if (index < 0) {
                    userUploadOpt.progressHandler.progress(recordKey, speed, percent);
                } else {
                    userUploadOpt.progressHandler.multiProgress(recordKey, speed, percent, index);
                }
            }

            // Multi and submit events coming from the slice uploader are ignored; only progress is
            // forwarded.
            @Override
            public void multiProgress(String key, String speed, double percent, int i) {
            }

            @Override
            public void submitProgress(String key, String speed) {
            }
        });
    }

    protected JSONObject readRecord() {
        byte[] data = config.recorder.get(recordKey);
        // Returns null when nothing is stored under recordKey; the bytes are decoded with the
        // platform's default charset.
        return data == null ? null : JSON.parseObject(new String(data));
    }

    @Override
    public void complete(String key, final int code, final String desc) {
        JSONObject record = readRecord();
        // A failed upload, a missing record, or a record whose needtranscode is not 1 finishes at
        // once with the slice uploader's own code and description.
        if (code != 0 || record == null || record.getIntValue("needtranscode") != 1) {
            finish(code, desc);
            return;
        }
        // The transcode context is copied from the record's attachId, orgId, uid and type fields.
        JSONObject context = new JSONObject();
        context.put("attachId", record.getString("attachId"));
        context.put("orgId", record.getString("orgId"));
        context.put("uid", record.getString("uid"));
        context.put("type", record.getIntValue("type"));
        // The request sends the remote URL stored in the record, not desc, together with the
        // client's process host and token.
        new VodConvertRequest(client.getProcessHost(), record.getString("remoteurl"), client.getToken(), context.toJSONString())
                .doRequest(new OnResponseListener<VodConvertBean>() {
                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<VodConvertBean> response) {
                        // On success the original upload code and description are reported, not
                        // anything from the transcode response.
                        finish(code, desc);
                    }

                    @Override
                    public void onFailed(int what, Response<VodConvertBean> response) {
                        // A failed transcode replaces the result with -3 and the response's log
                        // text as description.
                        finish(-3, BaseHttpResponseHandler.getResponseLog(response));
                    }

                    @Override
                    public void onFinish(int what) {
                    }
                });
    }

    protected void finish(int code, String desc) {
        if (userCompletionHandler != null) {
            userCompletionHandler.complete(recordKey, code, desc);
        }
        // The record is read after the user's handler has run, so if that handler deletes it no
        // broadcast is sent.
        JSONObject record = readRecord();
        // A broadcast needs a non-empty actionname; remoteurl and boardcastextend are passed as
        // stored, even when null.
        if (record != null && record.getString("actionname") != null && !record.getString("actionname").isEmpty()) {
            BroadcastHelper.sendFileUploadBroadcast(AppApplication.getApp(), record.getString("actionname"), code, recordKey,
                    record.getString("remoteurl"), record.getString("boardcastextend"), desc);
        }
    }
}
