/*
 * Uploads one local file in a single request. The constructor fixes the upload URL, path and
 * optional listener; doRequest builds the request with the file as a form part and queues it;
 * cancel stops the most recently built request. The listener is attached to the file part, so it
 * reports progress for that file.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.bean.UploadDirectBean;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;

public class UploadDirectRequest {

    private String url;
    private String filepath;
    private static final String URL_FORMAT = "%s/fileupload?token=%s";
    /**
     * Null until doRequest runs, and each doRequest replaces it, so cancel reaches only the latest
     * request and does nothing before the first.
     */
    private Request<UploadDirectBean> request;
    private OnUploadListener onUploadListener;

    public UploadDirectRequest(String filepath, String baseUrl, String token,
                               OnUploadListener onUploadListener){
        url = String.format(URL_FORMAT, baseUrl, token);
        this.filepath = filepath;
        KLog.d("url: " + url);
        this.onUploadListener = onUploadListener;
    }

    public void doRequest(OnResponseListener<UploadDirectBean> callback){
        request = new PostBeanJsonRequest<>(url, UploadDirectBean.class);
        FileBinary binary = new FileBinary(new File(filepath));
        if(onUploadListener != null) binary.setUploadListener(0, onUploadListener);
        request.add("file", binary);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        UploadHttpRequestManager.getInstance().addToRequestQueue(0, request, callback);
    }

    public void cancel(){
        if (request != null) request.cancel();
    }
}
