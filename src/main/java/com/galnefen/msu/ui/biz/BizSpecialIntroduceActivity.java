/*
 * Loads an album's detail and submits a request to join it. Each outcome is reported to the screen
 * as a handler message, using the MSG_ constants as codes. requestSpecialDetailData stores the
 * parsed SpecialBean before it sends MSG_REQUEST_INFO_SUCCESS, so getSpecilaBean is only
 * meaningful after that message. Both requests use BaseOnResponseListener, which splits
 * server-side errors (onRespError) from transport failures (onFailed). Every failure carries a
 * user-facing message string as the message payload. The lifecycle hooks do nothing.
 */
package com.galnefen.msu.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.SpecialBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑介绍界面Biz
 * 
 */
public class BizSpecialIntroduceActivity extends BaseActivityBiz {
    
    public static final int MSG_REQUEST_INFO_SUCCESS = 0;
    public static final int MSG_REQUEST_INFO_FAILED = 1;
    
    public static final int MSG_SPECIAL_DELETE = 2;
    
    public static final int MSG_JOIN_SPECIAL_FAILED = 3;
    public static final int MSG_JOIN_SPECIAL_SUCCESS = 4;
    

    /**
     * Null until the first successful detail request, and replaced by each later success.
     */
    private SpecialBean       mSpecialBean;
               

    public BizSpecialIntroduceActivity(BaseHandler handle) {
        super(handle);
    }
    
    public SpecialBean getSpecilaBean() {
        return mSpecialBean;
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

       
    
    public void requestSpecialDetailData(String leagueAreaId) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetLeagueAreaDetailRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        // The common user token goes with the request. leagueAreaId is sent exactly as the caller
        // passes it.
        params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        params.add(new NameValuePair("leagueAreaId", leagueAreaId));
        params.add(new NameValuePair("weight", 10));
        HttpRequestManager.addRequestParams(request, params);
      
        
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener(){
            
            @Override
            protected void onSuccess(int what, BaseRespBean body) {
                super.onSuccess(what, body);
                
                // Parsed before the message is sent, so the handler can already read it through
                // getSpecilaBean when it receives MSG_REQUEST_INFO_SUCCESS.
                mSpecialBean = body.parseData(SpecialBean.class);
                
                
                sendMessage(MSG_REQUEST_INFO_SUCCESS);
            }
            
            @Override
            protected void onRespError(int what, int errorCode, String errorMsg) {
                super.onRespError(what, errorCode, errorMsg);
                // Only this one server code is routed to MSG_SPECIAL_DELETE. Every other code
                // becomes MSG_REQUEST_INFO_FAILED, carrying the server's message.
                if (errorCode == 2097) {//查询专辑无记录
                    sendMessage(MSG_SPECIAL_DELETE, errorMsg);
                } else {
                    sendMessage(MSG_REQUEST_INFO_FAILED, errorMsg);
                }
            }
            
            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                
                // Maps the transport error state to a message: 1 gives the network error, 2 gives
                // the timeout error, and any other state keeps the unknown-error text. For
                // example, state 2 sends MSG_REQUEST_INFO_FAILED with the timeout string.
                int state = BaseHttpResponseHandler.getErrorState(response);
                String errorMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error);
                if (state == 1) {
                    errorMsg = CommonUtil.getResourceString(R.string.show_http_network_error);
                } else if (state == 2) {
                    errorMsg = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                }
                
                sendMessage(MSG_REQUEST_INFO_FAILED, errorMsg);
            }
            
        });
        
    }
    
    public void joinSpecial(final String leagueAreaId) {
        // Joining goes through the submit-case request with only the token and the album id.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSubmitCaseRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        
        params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        params.add(new NameValuePair("leagueAreaId", leagueAreaId));
        HttpRequestManager.addRequestParams(request, params);
        
      
        
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener(){
            
            @Override
            protected void onSuccess(int what, BaseRespBean body) {
                super.onSuccess(what, body);
                
                // The success body is not parsed here; the screen only needs to know that the join
                // went through.
                sendJoinSuccessMsg();
            }
            
            @Override
            protected void onRespError(int what, int errorCode, String errorMsg) {
                super.onRespError(what, errorCode, errorMsg);

                // Server errors pass the server's message straight through, with no special codes.
                sendJoinFailedMsg(errorMsg);
            }
            
            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                
                int state = BaseHttpResponseHandler.getErrorState(response);
                // Uses the same state mapping as the detail request, but with the http_* strings
                // instead of the show_http_* ones.
                String errorMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
                if (state == 1) {
                    errorMsg = CommonUtil.getResourceString(R.string.http_network_error);
                } else if (state == 2) {
                    errorMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
                }
                
                sendJoinFailedMsg(errorMsg);
            }
        });
    }
    
    private void sendJoinSuccessMsg() {
        sendMessage(MSG_JOIN_SPECIAL_SUCCESS);
    }
    
    private void sendJoinFailedMsg(String errorMsg) {
        sendMessage(MSG_JOIN_SPECIAL_FAILED, errorMsg);
    }
}
