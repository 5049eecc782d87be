/*
 * Loads the detail of one league area from the server and reports the outcome to the fragment's
 * handler through sendMessage. A successful response is parsed into mSpecialBean before
 * MSG_REQUEST_INFO_SUCCESS is sent, so the handler can read it through getSpecialBean. Server-side
 * errors and transport failures both end in a message that carries a displayable text. Each
 * successful call overwrites mSpecialBean.
 */
package com.galnefen.msu.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.library.base.BaseFragmentBiz;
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

public class BizDepartmentFragment extends BaseFragmentBiz {

    /**
     * Message codes sent to the handler; the failure and delete messages carry the error text as
     * their object.
     */
    public static final int MSG_REQUEST_INFO_SUCCESS = 0;
    public static final int MSG_REQUEST_INFO_FAILED = 1;
    public static final int MSG_SPECIAL_DELETE = 3;
    private SpecialBean mSpecialBean;

    public BizDepartmentFragment(BaseHandler handler) {
        super(handler);

    }

    public SpecialBean getSpecialBean() {
        return mSpecialBean;
    }

    /**
     * Sends the common token, the area id and a fixed weight of 10 as parameters, and queues the
     * request under id 0.
     */
    public void requestSpecialDetailData(String leagueAreaId) {
        Request request = HttpRequestManager.getInstance()
                .createGetLeagueAreaDetailRequest();
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new NameValuePair("token",
                UserData.getInstance().getCommonToken()));
        requestParams.add(new NameValuePair("leagueAreaId", leagueAreaId));
        requestParams.add(new NameValuePair("weight", 10));
        HttpRequestManager.addRequestParams(request, requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request,
                new BaseOnResponseListener() {
                    @Override
                    protected void onSuccess(int what, BaseRespBean respBean) {
                        super.onSuccess(what, respBean);
                        // Stored before the message is sent, so the handler already sees the new
                        // bean when it handles MSG_REQUEST_INFO_SUCCESS.
                        mSpecialBean = respBean.parseData(SpecialBean.class);
                        sendMessage(MSG_REQUEST_INFO_SUCCESS);
                    }

                    @Override
                    protected void onRespError(int whatCode, int errCode,
                            String errMsg) {
                        super.onRespError(whatCode, errCode, errMsg);
                        // 2097: the special area has been deleted
                        if (errCode == 2097) {
                            sendMessage(MSG_SPECIAL_DELETE, errMsg);
                        } else {
                            // Any other code is reported as a plain failure with the server's own
                            // message.
                            sendMessage(MSG_REQUEST_INFO_FAILED, errMsg);
                        }
                    }

                    @Override
                    public void onFailed(int what,
                            Response<BaseRespBean> response) {
                        super.onFailed(what, response);
                        int errState = BaseHttpResponseHandler
                                .getErrorState(response);
                        // Transport failures get a local string: error state 1 maps to the network
                        // error text, 2 to the timeout text, and anything else keeps the
                        // unknown-error text.
                        String errMsg = CommonUtil
                                .getResourceString(R.string.show_http_unknown_error);
                        if (errState == 1) {
                            errMsg = CommonUtil
                                    .getResourceString(R.string.show_http_network_error);
                        } else if (errState == 2) {
                            errMsg = CommonUtil
                                    .getResourceString(R.string.show_http_timeout_error);
                        }
                        sendMessage(MSG_REQUEST_INFO_FAILED, errMsg);
                    }
                });
    }

}
