/*
 * Each step runs on a thread of its own, and the chain is carried by next, which writes the
 * updated record and starts a new thread on this same object. So request is reassigned on every
 * step, while config, file and the handlers stay fixed. A run sends a single request, and its
 * answer comes back through a Step subclass whose shared onFailed ends the upload. Each slice is
 * copied to a temporary file, sent as the form part "file" and deleted on either answer.
 */
package com.galnefen.android.upload.storage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.PostBeanJsonRequest;
import com.galnefen.android.upload.http.UploadCreateFileRequest;
import com.galnefen.android.upload.http.UploadHttpRequestManager;
import com.galnefen.android.upload.http.bean.UploadCreateFileBean;
import com.galnefen.android.upload.http.bean.UploadSliceBean;
import com.galnefen.android.upload.utils.AsyncRun;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Resumable upload of a file in slices of config.putThreshold bytes. Its record (recordKey in
 * config.recorder) carries the state between steps: each run reads it, creates the remote file
 * when the record has no "fileid" yet, else sends the slice at the record's offset, stores the
 * server's new offset (and the file's URL as remoteurl) and runs again. A record left by an
 * earlier uploader or process therefore resumes where the server stopped. The completion handler
 * gets 0 with the URL when the server holds the whole file, -1 when a request failed, -2 when the
 * record or the file is missing, on the main thread.
 */
public class SliceUploader implements Runnable {
    private static final String SLICE_URL_FORMAT = "%s/filesliceupload?method=upload&fileid=%s&offset=%d&token=%s";
    private final Client client;
    private final Configuration config;
    private final File file;
    private final String recordKey;
    private final UpCompletionHandler completionHandler;
    private final UploadOptions options;
    private volatile boolean cancelled;
    private Request<UploadSliceBean> request;

    public SliceUploader(Client client, Configuration config, File file, String recordKey,
                         UpCompletionHandler completionHandler, UploadOptions options) {
        this.client = client;
        this.config = config;
        this.file = file;
        this.recordKey = recordKey;
        this.completionHandler = completionHandler;
        this.options = options;
    }

    @Override
    public void run() {
        // Checked only here, at the start of each step, so a cancel takes effect when the next run
        // begins.
        if (cancelled) {
            return;
        }
        // The uploader never writes a first record, so one must be stored under recordKey before
        // the first run.
        byte[] data = config.recorder.get(recordKey);
        if (data == null || !file.isFile()) {
            complete(-2, "no record or file");
            return;
        }
        final JSONObject record = JSON.parseObject(new String(data));
        // isEmpty holds for a missing key as well as for an empty id, so either case starts by
        // creating the remote file; the run after that sends from offset 0.
        if (TextUtils.isEmpty(record.getString("fileid"))) {
            new UploadCreateFileRequest(client.getUploadHost(), file.getName(), client.getToken())
                    .doRequest(new Step<UploadCreateFileBean>() {
                        @Override
                        public void onSucceed(int what, Response<UploadCreateFileBean> response) {
                            record.put("fileid", response.get().getFileid());
                            record.put("offset", 0);
                            next(record);
                        }
                    });
            return;
        }
        // getLongValue gives 0 when the record has no offset.
        final long offset = record.getLongValue("offset");
        final long size = file.length();
        final File slice;
        try {
            // With the default 512 KB threshold (524288 bytes) and a 1200000-byte file, slices
            // start at 0, 524288 and 1048576, and the last one holds 1200000 - 1048576 = 151424
            // bytes.
            slice = readSlice(offset, (int) Math.min(config.putThreshold, size - offset));
        } catch (IOException e) {
            KLog.e(e);
            complete(-2, e.getMessage());
            return;
        }
        // Taken before queueing, so the speed counts queue wait and server time, not just the
        // transfer.
        final long start = System.currentTimeMillis();
        request = new PostBeanJsonRequest<>(String.format(SLICE_URL_FORMAT, client.getUploadHost(),
                record.getString("fileid"), offset, client.getToken()), UploadSliceBean.class);
        request.add("file", new FileBinary(slice));
        // Network only, so no cached answer can stand in for a slice that was never sent.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        UploadHttpRequestManager.getInstance().addToRequestQueue(0, request, new Step<UploadSliceBean>() {
            @Override
            public void onSucceed(int what, Response<UploadSliceBean> response) {
                slice.delete();
                UploadSliceBean bean = response.get();
                record.put("offset", bean.getOffset());
                record.put("remoteurl", bean.getFilepath());
                if (options != null) {
                    // Bytes gained times 1000, then divided by 1024 and by the elapsed
                    // milliseconds: 524288 bytes in 2000 ms gives 524288000 / 1024 / 2000 = 256
                    // KB/s. max(1, ...) avoids dividing by zero when the answer comes within the
                    // same millisecond.
                    long kbPerSecond = (bean.getOffset() - offset) * 1000 / 1024
                            / Math.max(1, System.currentTimeMillis() - start);
                    // The cast makes the fraction a double; long division would give 0 until the
                    // last slice.
                    options.progressHandler.progress(recordKey, kbPerSecond + "KB/s", (double) bean.getOffset() / size);
                }
                if (bean.getOffset() >= size) {
                    // The final record is written but not deleted, so it keeps offset and
                    // remoteurl.
                    config.recorder.set(recordKey, record.toJSONString().getBytes());
                    complete(0, bean.getFilepath());
                } else {
                    next(record);
                }
            }

            @Override
            public void onFailed(int what, Response<UploadSliceBean> response) {
                slice.delete();
                super.onFailed(what, response);
            }
        });
    }

    /**
     * Stops after the request under way; the record stays, so a new uploader can resume.
     */
    public void cancel() {
        // request stays null until the first slice is queued, so a cancel during file creation
        // only sets the flag.
        cancelled = true;
        if (request != null) {
            request.cancel();
        }
    }

    private void next(JSONObject record) {
        // Writing before the thread starts means the next run reads the new offset; if the process
        // stops in between, the record still matches what the server confirmed.
        config.recorder.set(recordKey, record.toJSONString().getBytes());
        AsyncRun.run(this);
    }

    private File readSlice(long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(offset);
            in.readFully(bytes);
        }
        File slice = File.createTempFile("slice", ".part");
        try (FileOutputStream out = new FileOutputStream(slice)) {
            out.write(bytes);
        }
        return slice;
    }

    private void complete(final int code, final String desc) {
        KLog.d(recordKey + " code: " + code + " " + desc);
        if (completionHandler != null) {
            // Posted to the main looper, so the handler always runs on the UI thread, whichever
            // thread called complete.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    completionHandler.complete(recordKey, code, desc);
                }
            });
        }
    }

    /** A step of the upload: a failed request ends it with -1. */
    private abstract class Step<T> implements OnResponseListener<T> {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onFailed(int what, Response<T> response) {
            // String.valueOf turns a missing exception into the text "null" instead of throwing.
            complete(-1, String.valueOf(response.getException()));
        }

        @Override
        public void onFinish(int what) {
        }
    }
}
