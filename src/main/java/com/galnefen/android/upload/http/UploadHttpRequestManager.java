/*
 * Hands upload requests to the queue kept by BaseHttpRequestManager, through one shared instance
 * that getInstance creates on first use; SliceUploader queues each slice request here with what 0.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.http.BaseHttpRequestManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * Queue of the requests to the upload server; answers come on the main thread.
 */
public class UploadHttpRequestManager extends BaseHttpRequestManager {
    private static UploadHttpRequestManager mInstance;

    /**
     * Synchronized so two threads calling it first at the same moment still end up sharing one
     * instance.
     */
    public static synchronized UploadHttpRequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new UploadHttpRequestManager();
        }
        return mInstance;
    }

    @Override
    protected String getTag() {
        return "UploadHttpRequestManager";
    }

    public <T> void addToRequestQueue(int what, Request<T> request, OnResponseListener<T> listener) {
        addToHttpRequestQueue(what, request, listener);
    }
}
