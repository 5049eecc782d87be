/*
 * Asks the server to convert an uploaded file for video on demand. The constructor builds a URL
 * that carries the file URL, token and context in its query, and doRequest queues a network-only
 * JSON request whose listener receives a VodConvertBean.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.bean.VodConvertBean;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import java.net.URLEncoder;

public class VodConvertRequest {

    private static final String URL_FROMAT =
            "%s/multimedia/vodconvert?fileurl=%s&token=%s&context=%s";
    private String url;

    public VodConvertRequest(String baseUrl, String fileUrl, String token, String context){

        // fileUrl and context are URL-encoded, using the platform default charset. token is
        // inserted exactly as passed.
        url = String.format(URL_FROMAT, baseUrl, URLEncoder.encode(fileUrl), token,
                URLEncoder.encode(context));
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener<VodConvertBean> callback){
        // No parameters or body are added here, so everything the server gets travels in the query
        // string built by the constructor.
        PostBeanJsonRequest<VodConvertBean> request =
                new PostBeanJsonRequest<>(url, VodConvertBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        UploadHttpRequestManager.getInstance().addToRequestQueue(
                0, request, callback);
    }
}
