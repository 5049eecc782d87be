/*
 * Static helpers for program requests that report through a PortCallBack instead of a handler.
 * Each public method rejects an empty program id with onFail(-1, ...) before any request, builds
 * its parameters and passes them to doPort. doPort attaches the parameters, queues the request
 * with code 0 and translates the network callbacks: a null body or unsuccessful state becomes
 * onFail, a failed request becomes onFail with -1 and a message from HttpResponseHandler, and
 * start and finish are passed straight through.
 */
package com.galnefen.msu.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BizPort {

    /**
     * onSuccess receives the whole response bean; onFail receives either the server's state and
     * message or -1 for local and network problems.
     */
    public interface PortCallBack {
        void onStart(int what);
        void onFinish(int what);
        void onSuccess(BaseRespBean respBean);
        void onFail(int code, String msg);
    }

    public static void doRequestProgramInfo(String programId, PortCallBack callBack) {
        if (TextUtils.isEmpty(programId)){
            callBack.onFail(-1, "节目ID为空");
            return;
        }
        Request<BaseRespBean> httpRequest = HttpRequestManager.getInstance().createGetProgramDetailRequest();
        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new NameValuePair("programId", programId));
        // The program detail request sends the user's token; the view-count request sends only the
        // program id.
        listParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        doPort(httpRequest, listParams, callBack);
    }

    public static void doRequestProgramViewCount(String programId, PortCallBack callBack) {
        if (TextUtils.isEmpty(programId)) {
            // An empty id reports failure immediately and no request is queued.
            if (callBack != null) callBack.onFail(-1, "节目ID为空");
            return;
        }
        Request<BaseRespBean> httpRequest = HttpRequestManager.getInstance().createGetProgramViewCount();
        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new NameValuePair("programId", programId));
        doPort(httpRequest, listParams, callBack);
    }


    /**
     * Parameters must be attached before queuing, so this overload adds them and then delegates.
     */
    private static void doPort(Request<BaseRespBean> httpRequest, List<NameValuePair> params, PortCallBack callBack) {
        HttpRequestManager.addRequestParams(httpRequest, params);
        doPort(httpRequest, callBack);
    }


    private static void doPort(Request<BaseRespBean> httpRequest, final PortCallBack callBack) {
        // Every request from this class is queued with code 0, so callers tell results apart only
        // by their own callback instance.
        HttpRequestManager.getInstance().addToRequestQueue(0, httpRequest, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                callBack.onStart(what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean respBean = response.get();
                if (respBean == null) {// 响应为空
                    callBack.onFail(-1, "接口访问异常");
                } else {// 响应不为空
                    // Success is decided by isSuccess on the bean, not by the HTTP result alone.
                    if (respBean.isSuccess()) {
                        callBack.onSuccess(respBean);
                    } else {
                        callBack.onFail(respBean.getState(), respBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Unlike other callers of HttpResponseHandler, this path shows no toast and hands
                // the message to the callback.
                callBack.onFail(-1, HttpResponseHandler.dealOnFailWithoutToast(response));

            }

            @Override
            public void onFinish(int what) {
                callBack.onFinish(what);
            }
        });
    }
}
