/*
 * Builds the URL that asks the upload server to create a file for slice upload once, at
 * construction, and sends it on each doRequest call through the shared upload request queue. The
 * caller's listener receives the JSON response parsed into an UploadCreateFileBean.
 */
package com.galnefen.android.upload.http;

import android.net.Uri;

import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.bean.UploadCreateFileBean;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

public class UploadCreateFileRequest {

    private String url;
    private static final String URL_FROMAT = "%s/filesliceupload?method=create&filename=%s&token=%s";

    public UploadCreateFileRequest(String baseUrl, String filename, String token){
        // filename is percent-encoded for the query; token goes in exactly as passed.
        url = String.format(URL_FROMAT, baseUrl, Uri.encode(filename), token);
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener<UploadCreateFileBean> callback){
        Request<UploadCreateFileBean> request = new BeanJsonRequest<>(url, UploadCreateFileBean.class);
        // Network-only mode skips any cached reply, so each call reaches the server.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        UploadHttpRequestManager.getInstance().addToRequestQueue(0, request, callback);
    }
}
