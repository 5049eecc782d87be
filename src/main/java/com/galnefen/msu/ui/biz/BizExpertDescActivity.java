/*
 * Fetches an expert's profile by uid and passes the outcome to the activity's handler. It
 * implements the raw NoHttp response listener itself. A null body or a response that fails
 * isSuccess counts as failure, and a good body is parsed into expertBean before a success Message
 * is built. Messages are delivered by calling handleMessage directly, so the handler code runs
 * inside the response callback rather than through the message queue.
 */
package com.galnefen.msu.ui.biz;

import android.os.Message;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.ExpertBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BizExpertDescActivity extends BaseActivityBiz {

    /**
     * Message codes; failure messages carry a display text in obj, success messages carry nothing,
     * and the result is read through getExpertBean.
     */
    public static final int MSG_EXPERT_DESC_SUCCESS = 0x00FF0001;
    public static final int MSG_EXPERT_DESC_FAIL = 0x00ff0002;

    /**
     * Holds the last parsed profile; setExpertBean can also replace it from outside.
     */
    private ExpertBean expertBean = null;

    public BizExpertDescActivity(BaseHandler baseHandler) {
        super(baseHandler);
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    public ExpertBean getExpertBean() {
        return expertBean;
    }

    public void setExpertBean(ExpertBean expertBean) {
        this.expertBean = expertBean;
    }

    /**
     * 专家简介
     */
    public void getExpertDesc(String expertUid) {
        // Sends the OAuth token and the expert uid, attached with addUserRequestParams, and queues
        // the request under id 0.
        Request mRequest = HttpRequestManager.getInstance().createGetExpertInfoRequest();
        List<NameValuePair> requestParams = new ArrayList<>();
        NameValuePair tokenParam = new NameValuePair("token",
                UserData.getInstance().getOauthToken());
        requestParams.add(tokenParam);
        tokenParam = new NameValuePair("expertUid", expertUid);
        requestParams.add(tokenParam);
        HttpRequestManager.addUserRequestParams(mRequest, requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, mRequest,
                new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {
                        KLog.i("start http request:" + what);
                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
                        BaseRespBean respBean = response.get();
                        // A null body is reported to the handler as a failure.
                        if (respBean == null) {
                            KLog.d("respBean == null");
                            Message msg = new Message();
                            msg.what = MSG_EXPERT_DESC_FAIL;
                            msg.obj = "接口调用异常，请重试";
                            mHandler.handleMessage(msg);
                            return;
                        }
                        KLog.d("接口返回state：" + respBean.getState() + "|message："
                                + respBean.getMessage());
                        if (respBean.isSuccess()) {
                            // Parsed before the success message is built, so the handler can read
                            // it through getExpertBean.
                            expertBean = respBean.parseData(ExpertBean.class);

                            Message msg = new Message();
                            msg.what = MSG_EXPERT_DESC_SUCCESS;
                            mHandler.handleMessage(msg);
                        } else {
                            // A body that reports failure passes the server's own message to the
                            // handler.
                            Message msg = new Message();
                            msg.what = MSG_EXPERT_DESC_FAIL;
                            msg.obj = respBean.getMessage();
                            mHandler.handleMessage(msg);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        KLog.i("http request failed, " + HttpResponseHandler
                                .getResponseLog(response));
                        // Transport failures carry the same fixed retry prompt as the null-body
                        // case, not a text specific to the cause.
                        Message msg = new Message();
                        msg.what = MSG_EXPERT_DESC_FAIL;
                        msg.obj = "接口调用异常，请重试";
                        mHandler.handleMessage(msg);
                    }

                    @Override
                    public void onFinish(int what) {
                        KLog.i("finish http request:" + what);
                    }
                });
    }

}
