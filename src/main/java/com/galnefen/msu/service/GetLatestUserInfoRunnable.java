/*
 * Refreshes the signed-in user's profile. run queues a user info request with the token (sent as
 * oauth_token) and the normal user type, and a BaseOnResponseListener subclass handles the reply.
 * On success the parsed UserBean and the reply's server time are stored in UserData. On a reply
 * error or a failed request, a UserInfoEvent is posted instead.
 */
package com.galnefen.msu.service;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.UserInfoEvent;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.ValueConstant;
import com.galnefen.msu.http.bean.UserBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *    @Description 获取最新的用户信息 
 */
public class GetLatestUserInfoRunnable implements Runnable{
    private static final String TAG = "GetLatestUserInfo";
    @Override
    public void run() {
        KLog.d(TAG);
        getLatestUserInfo();
    }
    
    //获取个人信息接口
    private void getLatestUserInfo() {
        KLog.d("GetLatestUserInfoRunnable start");
        Request request = HttpRequestManager.getInstance().createGetUserInfoRequest();
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        // This request names the token parameter oauth_token, while the other requests in these
        // services send it as token.
        requestParams.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        requestParams.add(new NameValuePair("userType", ValueConstant.USER_TYPE_NORMAL));
        
        HttpRequestManager.addUserRequestParams(request, requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {

            @Override
            protected void onSuccess(int code, BaseRespBean respBean) {
                // The base handler runs first. A reply that parses to null leaves UserData
                // unchanged.
                super.onSuccess(code, respBean);
                UserBean userBean = respBean.parseData(UserBean.class);
                if(userBean != null) {
                    KLog.d(TAG, "get user info success");
                    UserData.getInstance().saveUserBean(userBean);
                    // The server time is stored only together with a parsed user, so both values
                    // come from the same reply.
                    UserData.getInstance().setServerCurTime(respBean.getCurrTime());
                }
            }
            

            @Override
            protected void onRespError(int code, int state, String msg) {
                super.onRespError(code, state, msg);
                // Error and failure paths post an empty UserInfoEvent after the base handling, so
                // listeners hear back even though no data changed.
                EventBusHelper.postEvent(new UserInfoEvent());
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                EventBusHelper.postEvent(new UserInfoEvent());
            }

        });
    }
}
