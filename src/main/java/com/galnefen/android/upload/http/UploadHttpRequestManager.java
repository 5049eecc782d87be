package com.galnefen.android.upload.http;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * Queue of the requests to the upload server; answers come on the main thread.
 */
public class UploadHttpRequestManager {
    private static UploadHttpRequestManager mInstance;

    public static synchronized UploadHttpRequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new UploadHttpRequestManager();
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(int what, Request<T> request, OnResponseListener<T> listener) {
        NoHttp.getRequestQueueInstance().add(what, request, listener);
    }
}
