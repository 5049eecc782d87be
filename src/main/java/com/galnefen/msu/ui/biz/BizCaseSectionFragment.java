/*
 * Fetches the list of case categories for a section screen and reports the outcome to the UI
 * handler as one of three message codes. requestCaseCategoryInfo queues a request authenticated
 * with the common token. On success the rows are kept in mList, which getLableList exposes, and
 * the handler gets success or empty depending on whether any rows came back. Failures carry a
 * display string: the server's message, or a network, timeout or unknown-error text chosen from
 * the error state.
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
import com.galnefen.msu.http.bean.CaseLabelBean;
import com.galnefen.msu.http.bean.PageCaseLabelBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BizCaseSectionFragment extends BaseFragmentBiz {
    public static final int MSG_REQUEST_INFO_SUCCESS = 1;
    public static final int MSG_REQUEST_INFO_FAILED = 2;
    public static final int MSG_REQUEST_INFO_EMPTY = 3;

    /**
     * Null until the first successful reply; each later reply replaces it, even with a null or
     * empty list.
     */
    private ArrayList<CaseLabelBean> mList;

    public BizCaseSectionFragment(BaseHandler uiHandler) {
        super(uiHandler);
    }

    public ArrayList<CaseLabelBean> getLableList() {
        return mList;
    }

    // 获取案例分类
    public void requestCaseCategoryInfo() {
        Request request = HttpRequestManager.getInstance().createGetCaseCategoryListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new
                BaseOnResponseListener() {
                    @Override
                    protected void onSuccess(int what, BaseRespBean baseRespBean) {
                        super.onSuccess(what, baseRespBean);
                        PageCaseLabelBean pageBean = baseRespBean.parseData(PageCaseLabelBean.class);
                        mList = (ArrayList<CaseLabelBean>) pageBean.getRows();
                        // A null list and an empty list both lead to MSG_REQUEST_INFO_EMPTY, so
                        // success is sent only when at least one category exists. mList keeps the
                        // null or empty value afterwards.
                        if (null != mList && mList.size() != 0) {
                            sendSuccessMsg();
                        } else {
                            sendEmptyMsg();
                        }
                    }

                    @Override
                    protected void onRespError(int what, int errorCode, String msg) {
                        super.onRespError(what, errorCode, msg);
                        // The server's own message is passed through unchanged as the failure
                        // text.
                        sendFailedMsg(msg);
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        super.onFailed(what, response);
                        // State 1 maps to the network text and 2 to the timeout text; any other
                        // state keeps the unknown-error text.
                        int errorState = BaseHttpResponseHandler.getErrorState(response);
                        String showError = CommonUtil.getResourceString(R.string.show_http_unknown_error);
                        if (errorState == 1) {
                            showError = CommonUtil.getResourceString(R.string.show_http_network_error);
                        } else if (errorState == 2) {
                            showError = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                        }
                        sendFailedMsg(showError);
                    }
                });
    }

    private void sendSuccessMsg() {
        sendMessage(MSG_REQUEST_INFO_SUCCESS);
    }

    private void sendEmptyMsg() {
        sendMessage(MSG_REQUEST_INFO_EMPTY);
    }

    private void sendFailedMsg(String errorMsg) {
        // The failure code carries the text as its payload, while the success and empty codes
        // carry none.
        sendMessage(MSG_REQUEST_INFO_FAILED, errorMsg);
    }


}
