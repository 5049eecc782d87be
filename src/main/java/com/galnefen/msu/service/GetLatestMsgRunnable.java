/*
 * Checks for new push messages by requesting one row (idx 0, size 1) of the push message list and
 * passing the first row's pushTime to NewMsgNotifyHelper.checkNewNotify. requestUserMsg builds the
 * matching user message request, whose first row's createDate would go to checkNewMsg. Both
 * requests share one listener, which tells the replies apart by the request code given to
 * addToRequestQueue. run issues only the push request.
 */
package com.galnefen.msu.service;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.NewMsgNotifyHelper;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.PushMsgListBean;
import com.galnefen.msu.http.bean.UserMsgListBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *    @Description 获取最新消息 
 */
public class GetLatestMsgRunnable implements Runnable{
    private static final String TAG = "GetLatestMsg";
    /**
     * These codes are passed to the queue and come back as what in the shared listener, so they
     * must stay distinct for the dispatch in onSucceed.
     */
    private static final int REQUEST_CODE_USERMSG = 273;
    private static final int REQUEST_CODE_PUSHMSG = 274;
    
    /**
     * Only the first row of each list is read, so a page of one row is requested.
     */
    private static final int LATEST_DATA_SIZE = 1;
    @Override
    public void run() {
        KLog.d(TAG);
        requestPushMsg();
    }
    
    private void requestUserMsg() {
        Request request = HttpRequestManager.getInstance().createGetUserMessageListRequest();
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        // The request asks for the page starting at index 0 holding LATEST_DATA_SIZE rows.
        requestParams.add(new NameValuePair("idx", 0));
        requestParams.add(new NameValuePair("size", LATEST_DATA_SIZE));
        HttpRequestManager.addRequestParams(request, requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_USERMSG, request, responseListener);
    }
    
    private void requestPushMsg() {
        Request request = HttpRequestManager.getInstance().createGetPushMessageListRequest();
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        requestParams.add(new NameValuePair("idx", 0));
        requestParams.add(new NameValuePair("size", LATEST_DATA_SIZE));
        HttpRequestManager.addRequestParams(request, requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_PUSHMSG, request, responseListener);
    }
    
    //回调函数，有更多的请求，在这里添加
    private  OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.i(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i(TAG, "接口调用成功 <<<<<<< http request succeed:what=" + what);
            final BaseRespBean respBean = response.get();
            // Null or unsuccessful replies are logged and dropped, and no notification check runs.
            if (respBean == null) {
                KLog.d(TAG, "respBean == null");
                return;
            }
            if (!respBean.isSuccess()) {
                KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                return;
            }
            // Routes by request code; any other what value is ignored. Only a non-empty rows list
            // leads to a check.
            if(what == REQUEST_CODE_USERMSG) {
                KLog.d(TAG, "get user msg success");
                UserMsgListBean userMsgListBean = respBean.parseData(UserMsgListBean.class);
                if(userMsgListBean.getRows() != null && userMsgListBean.getRows().size() > 0) {
                    NewMsgNotifyHelper.getInstance().checkNewMsg(userMsgListBean.getRows().get(0).getCreateDate());
                }
            } else if(what == REQUEST_CODE_PUSHMSG) {
                KLog.d(TAG, "get push msg success");
                PushMsgListBean pushMsgListBean = respBean.parseData(PushMsgListBean.class);
                if(pushMsgListBean.getRows() != null && pushMsgListBean.getRows().size() > 0) {
                    // Only the first row's pushTime is handed to the helper.
                    NewMsgNotifyHelper.getInstance().checkNewNotify(pushMsgListBean.getRows().get(0).getPushTime());
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Failures are only logged; nothing is retried or posted.
            KLog.i(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.i(TAG, "finish http request:" + what);
        }
    };
}
