package com.galnefen.android.http;

import android.content.Context;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * Base of the app's request managers: all of them share NoHttp's request queue, which answers on
 * the main thread. A request's cancel sign lets cancelRequest stop it.
 */
public abstract class BaseHttpRequestManager {

    public void init(Context context) {
        NoHttp.initialize(context);
    }

    /** Log tag of the manager. */
    protected abstract String getTag();

    protected <T> void addToHttpRequestQueue(int what, Request<T> request, OnResponseListener<T> listener) {
        KLog.d(getTag(), request.getRequestMethod() + " " + request.url() + " " + request.getParamKeyValues());
        NoHttp.getRequestQueueInstance().add(what, request, listener);
    }

    public void cancelRequest(String sign) {
        NoHttp.getRequestQueueInstance().cancelBySign(sign);
    }

    /** The value as it takes part in the request signature: without surrounding blanks. */
    public String getValidateSignValue(String value) {
        return value == null ? "" : value.trim();
    }
}
