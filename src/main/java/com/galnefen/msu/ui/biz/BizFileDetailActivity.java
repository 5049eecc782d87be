/*
 * Loads one file's details from the server and reports the outcome to the screen through its
 * BaseHandler. parseIntent supplies the file id, and requestFileDetailInfo queues a request
 * carrying the current token, the id and, when given, the hashed view password. The reply listener
 * turns the result into handler messages: a parsed FileBean that is also written to local history,
 * a failure text, or one of two bare codes chosen by the server state. The token and the plain
 * password from the last request are kept so that onActivityResume can repeat the request after
 * the stored login token changes.
 */
package com.galnefen.msu.ui.biz;

import android.content.Intent;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.HistoryDao;
import com.galnefen.msu.db.entity.HistoryEntity;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.FileBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BizFileDetailActivity extends BaseActivityBiz{

    public static final String FILE_ID = "file_id";
    public static final int MSG_REQUEST_FILE_INFO_SUCCESS = 0;
    public static final int MSG_REQUEST_FILE_INFO_FAILED = 1;

    /**
     * Token used by the last request, which onActivityResume compares against UserData. It starts
     * empty, so until a request or setUserToken sets it, any stored token other than the empty
     * string counts as changed.
     */
    private String userToken = "";

    /**
     * Kept in plain form so that a replay from onActivityResume hashes it afresh instead of
     * hashing an already hashed value.
     */
    private String mViewPwd = "";
    private String mFileId = "";


    public BizFileDetailActivity(BaseHandler handler) {
        super(handler);

    }

    /**
     * A null intent leaves mFileId as the empty string, while a missing extra sets it to null.
     */
    public void parseIntent(Intent intent) {
        if (intent != null) {
            mFileId = intent.getStringExtra(FILE_ID);
        }
    }

    /**
     * Overrides the baseline that onActivityResume compares against; the next
     * requestFileDetailInfo replaces it with the stored token.
     */
    public void setUserToken(String token) {
        this.userToken = token;
    }

    public void requestFileDetailInfo(String password) {

        // Read fresh on each call so that a replay after a new login sends the new token.
        userToken = UserData.getInstance().getOauthToken();
        mViewPwd = password;

        Request request = HttpRequestManager.getInstance().createGetFileDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", userToken));
        params.add(new NameValuePair("fileId", mFileId));
        // An empty or null password adds no viewPwd field at all.
        if (!TextUtils.isEmpty(password)) {//MD5 编码后的密码
            params.add(new NameValuePair("viewPwd", MD5.computeOnce(mViewPwd)));
        }

        HttpRequestManager.addRequestParams(request, params);
        // Queued with what 0; the listener ignores what and routes every outcome through
        // sendMessage on the handler.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            // 成功
            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {

                // A missing response or body is reported with the generic unknown-error string.
                if (response == null || response.get() == null) {
                    sendFailedMsg(AppApplication.getApp().getString(R.string.http_unknown_error));
                    return;
                }
                BaseRespBean respBean = response.get();
                KLog.i("接口返回state：" + respBean.getState() + "| message：" + respBean.getMessage());
                if (respBean.isSuccess()) {
                    FileBean fileBean = respBean.parseData(FileBean.class);
                    //插入历史记录
                    HistoryDao.getDao().insertOrUpdate(new HistoryEntity(fileBean));

                    sendSuccessMsg(fileBean);

                } else {
                    // isTokenInvalid also broadcasts the token-invalid event for its three codes,
                    // so those replies trigger both that broadcast and the failure message below.
                    if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState())) {
                        // State 2087 sends only the bare code 65289, with no error text.
                        if (respBean.getState() == 2087) {//私有文档弹出提示框
                            sendMessage(65289);

                        } else if (respBean.getState() == 2088

                                || respBean.getState() == 2072
                                ) {//访问权限问题 Toast提示
                            // For 2088 and 2072, the server message is toasted here and code 65290
                            // is sent without text.
                            showToast(respBean.getMessage());
                            sendMessage(65290);

                        } else {
                            sendFailedMsg(respBean.getMessage());
                        }
                    } else {
                        sendFailedMsg(respBean.getMessage());
                    }
                }
            }

            // 错误
            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {

                // Builds the error text without showing a toast, leaving its display to the
                // handler.
                String errorMsg = HttpResponseHandler.dealOnFailWithoutToast(response);
                sendFailedMsg(errorMsg);
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void sendFailedMsg(String errorMsg) {
        sendMessage(MSG_REQUEST_FILE_INFO_FAILED, errorMsg);
    }
    private void sendSuccessMsg(FileBean fileBean) {
        sendMessage(MSG_REQUEST_FILE_INFO_SUCCESS, fileBean);
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {
        // Replays only when the token differs. For example, the last request used token A and the
        // user then logs in as B; on return, A differs from B, so a new request goes out with the
        // saved password and the baseline becomes B.
        String token = UserData.getInstance().getOauthToken();
        if (!userToken.equals(token)) {
            requestFileDetailInfo(mViewPwd);
            userToken = token;
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }
}
