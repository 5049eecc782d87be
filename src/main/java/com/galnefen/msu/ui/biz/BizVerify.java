/*
 * Subclasses for the register and reset pages get a picture code fetched as soon as the page is
 * created, and can ask for a new one at any time. sendSms then sends the login with the picture's
 * uuid and the code the user typed. Both requests use VerifyListener, which shows server errors as
 * toasts through BizRegister's message table and passes transport failures to HttpResponseHandler.
 * Only the success handling differs per request.
 */
package com.galnefen.msu.ui.biz;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.ImgVerifyBean;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture code (usercenter getVerifyCode) and the SMS code (usercenter sendSms) that register
 * and password reset ask for. A new picture goes to the page as MSG_IMG_VERIFY with its
 * ImgVerifyBean; its uuid is sent back with the typed code.
 */
public abstract class BizVerify extends BaseActivityBiz {
    /**
     * Message code the page's handler watches for a new picture code.
     */
    public static final int MSG_IMG_VERIFY = 34952;

    /**
     * Used for the toasts; held for the life of this biz.
     */
    private Context mVerifyContext;

    public BizVerify(BaseHandler handler, Context context) {
        super(handler);
        mVerifyContext = context;
    }

    @Override
    public void onActivityCreate() {
        // So a picture code is already shown when the page opens.
        getImgVerify();
    }

    public void getImgVerify() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetVerifyCodeRequest();
        HttpRequestManager.addUserRequestParams(request, new ArrayList<NameValuePair>());
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new VerifyListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                ImgVerifyBean bean = respBean.parseData(ImgVerifyBean.class);
                // An answer that doesn't parse sends nothing, so the page keeps its old picture.
                if (bean != null) {
                    sendMessage(MSG_IMG_VERIFY, bean);
                }
            }
        });
    }

    /**
     * token and uid are sent only when given (actions on a signed-in account).
     */
    public void sendSms(String action, String login, String uuid, String imgCode, String token, String uid) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendSmsRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("action", action));
        params.add(new NameValuePair("login", login));
        params.add(new NameValuePair("uuid", uuid));
        params.add(new NameValuePair("imgCode", imgCode));
        if (!TextUtils.isEmpty(token)) {
            // Sent as oauth_token here, whereas the other requests in this package name it token.
            params.add(new NameValuePair("oauth_token", token));
        }
        if (!TextUtils.isEmpty(uid)) {
            params.add(new NameValuePair("uid", uid));
        }
        HttpRequestManager.addUserRequestParams(request, params);
        // What 1 tells this answer apart from the picture request's 0.
        HttpRequestManager.getInstance().addToRequestQueue(1, request, new VerifyListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                // Success only shows a toast; no message goes to the page.
                Toast.makeText(mVerifyContext, "验证码已发送，请查收", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Errors are shown as toasts. */
    private abstract class VerifyListener extends BaseOnResponseListener {
        /**
         * onSuccess stays abstract, so each request supplies its own.
         */
        @Override
        protected void onRespError(int what, int state, String msg) {
            super.onRespError(what, state, msg);
            Toast.makeText(mVerifyContext, BizRegister.getErrorMsg(state, msg), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            super.onFailed(what, response);
            // No toast of its own here; HttpResponseHandler deals with the failure.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }
    }
}
