/*
 * Sends an account deletion request with the current OAuth token and then tells the UI through the
 * handler. The activity lifecycle hooks do nothing in this class.
 */
package com.galnefen.msu.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.http.HttpRequestManager;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class BizWriteOffActivity extends BaseActivityBiz {
    public BizWriteOffActivity(BaseHandler mHandler) {
        super(mHandler);
    }
    public static final int WRITE_OFF_SUCCESS = 17;

    /**
     * No response listener is passed when the request is queued, and the handler gets
     * WRITE_OFF_SUCCESS in the same call.
     */
    public void writeOff() {
        KLog.d();
        Request request = HttpRequestManager.getInstance().createDeleteAccountRequest();
        String oauthToken = UserData.getInstance().getOauthToken();
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        pairList.add(new NameValuePair("oauth_token", oauthToken));
        HttpRequestManager.addUserRequestParams(request, pairList);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, null);
        sendMessage(WRITE_OFF_SUCCESS);
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }
}
