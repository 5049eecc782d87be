/*
 * Base listener for requests whose body is a BaseRespBean: onSucceed sorts each reply into
 * onSuccess, onRespError or onFailed, and subclasses override those hooks. The defaults do nothing
 * on success and only log the two error cases through KLog.
 */
package com.galnefen.msu.http;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Splits an answer by its state: onSuccess for state 1000, onRespError for any other state, and
 * onFailed when no envelope arrived at all.
 */
public class BaseOnResponseListener implements OnResponseListener<BaseRespBean> {
    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<BaseRespBean> response) {
        BaseRespBean respBean = response.get();
        if (respBean == null) {
            // A reply with no parsed body is routed to onFailed, so an override there also sees
            // these cases, not only transport errors.
            onFailed(what, response);
        } else if (respBean.isSuccess()) {
            onSuccess(what, respBean);
        } else {
            onRespError(what, respBean.getState(), respBean.getMessage());
        }
    }

    protected void onSuccess(int what, BaseRespBean respBean) {
    }

    protected void onRespError(int what, int state, String msg) {
        KLog.d("what: " + what + " state: " + state + " message: " + msg);
    }

    @Override
    public void onFailed(int what, Response<BaseRespBean> response) {
        KLog.e(HttpResponseHandler.getResponseLog(response));
    }

    @Override
    public void onFinish(int what) {
    }
}
