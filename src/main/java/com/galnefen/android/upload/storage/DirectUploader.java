/*
 * Builds the UploadDirectRequest once, at construction, from the client's upload host and token,
 * then on run sends it and passes the response on unchanged to the completion handler. Success and
 * failure take the same path, and cancel acts on that same request, before or during run.
 */
package com.galnefen.android.upload.storage;

import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.UploadDirectRequest;
import com.galnefen.android.upload.http.bean.UploadDirectBean;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Sends a whole file to the client's upload host in one request when run. The completion handler
 * gets the server's answer, failed or not; the listener follows the bytes sent.
 */
public class DirectUploader implements Runnable {
    private final UploadDirectRequest request;
    private final CompletionHandler completionHandler;

    public DirectUploader(Client client, String filePath, CompletionHandler completionHandler,
                          OnUploadListener listener) {
        request = new UploadDirectRequest(filePath, client.getUploadHost(), client.getToken(), listener);
        this.completionHandler = completionHandler;
    }

    @Override
    public void run() {
        // onStart and onFinish stay empty: only the outcome is reported here, while byte progress
        // goes to the listener handed to the request.
        request.doRequest(new OnResponseListener<UploadDirectBean>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<UploadDirectBean> response) {
                completionHandler.complete(what, response);
            }

            @Override
            public void onFailed(int what, Response<UploadDirectBean> response) {
                // Failures reach the same handler as successes, so the handler must tell them
                // apart by inspecting the Response itself.
                completionHandler.complete(what, response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    public void cancel() {
        request.cancel();
    }
}
