/*
 * Runs account login and organization search for the login screen and reports the results to its
 * BaseHandler as the MSG_ codes declared here. login queues a request handled by the shared
 * responseListener. On state 1000 it saves the user, the server time and related data, then starts
 * InitSysParamsHelper. Only that helper's onInitSysParamsSuccess callback sends MSG_LOGIN_SUCCESS,
 * so the screen hears of a successful login only after system data has loaded. Static helpers
 * cover token-invalid detection, logout, post-login cleanup and two dialogs that lead to the
 * password reset screen.
 */
package com.galnefen.msu.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.event.EventBusHelper;
import com.galnefen.msu.event.UserLoginEvent;
import com.galnefen.msu.helper.BroadcastHelper;
import com.galnefen.msu.helper.InitSysParamsHelper;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.HttpResponseHandler;
import com.galnefen.msu.http.bean.PageUnionListBean;
import com.galnefen.msu.http.bean.UserBean;
import com.galnefen.msu.tpush.PushUtil;
import com.galnefen.msu.tpush.QMUIDeviceHelper;
import com.galnefen.msu.ui.activity.LoginActivity;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class BizLogin extends BaseActivityBiz implements InitSysParamsHelper.OnInitSysParamCallBack {

    private String Tag = BizLogin.class.getSimpleName();

    public static final int MSG_LOGIN_SUCCESS = 40960;
    public static final int MSG_LOGIN_FAILED = 40961;
    public static final int MSG_AUTH_CANCEL = 40962;
    public static final int MSG_AUTH_ERROR = 40963;
    public static final int MSG_AUTH_COMPLETE = 40964;
    public static final int MSG_AUTH_LOGIN_SUCCESS = 40965;
    public static final int MSG_AUTH_LOGIN_SUCCESS_FORCE_BIND_PHONE = 40966;
    public static final int MSG_LOGIN_CONTINUITY_FAILED = 40977;
    public static final int MSG_LOGIN_FAILED_NO_PWD = 40978;
    public static final int MSG_SEARCH_UNION_SUCCESS = 40979;
    public static final int MSG_SEARCH_UNION_FAILED = 40980;

    private Context mContext;
    private InitSysParamsHelper mSysParamsHelper;

    /**
     * The helper receives this instance as its callback, which is how onInitSysParamsSuccess is
     * reached after a login.
     */
    public BizLogin(BaseHandler handler, Context context) {
        super(handler);
        this.mContext = context;
        mSysParamsHelper = new InitSysParamsHelper(this);
    }

    public static final void startActivity(Context context) {
        KLog.d();
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The checks run in order and each match overwrites the label, so the last matching check wins
     * and no match leaves "other". A null list skips both additions, but the push id is still
     * read.
     */
    public static void appendDeviceInfo(List<NameValuePair> params) {
        String regId = PushUtil.getRegId(AppApplication.getApp());
        String deviceManufacturer = "other";
        if (QMUIDeviceHelper.isXiaomi()) {
            deviceManufacturer = "xiaomi";
        }
        if (QMUIDeviceHelper.isHuawei()) {
            deviceManufacturer = "huawei";
        }

        if (QMUIDeviceHelper.isMeizu()) {
            deviceManufacturer = "meizu";
        }
        if (params != null) {
            params.add(new NameValuePair("jpushRegistId", regId));
            params.add(new NameValuePair("manufacturer", deviceManufacturer));
        }
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * Holds the single in-flight search so that a new keyword can cancel it.
     */
    private Request<BaseRespBean> mSearchRequest;
    public void requestSearchUnion(String searchKeyword) {
        KLog.d();
        // An empty or null keyword returns early, so the handler receives neither a success nor a
        // failure code.
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }

        // Cancels the earlier search before queuing the new one, so only the request for the
        // latest keyword stays queued.
        if (mSearchRequest != null){
            mSearchRequest.cancel();
            mSearchRequest = null;
        }

        mSearchRequest = HttpRequestManager.getInstance().createSearchOrgByKeywordRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("keyword", searchKeyword));
        HttpRequestManager.addRequestParams(mSearchRequest, params);
        // Queued with what 3; BaseOnResponseListener splits replies into onSuccess and
        // onRespError, and each override calls super first.
        HttpRequestManager.getInstance().addToRequestQueue(3, mSearchRequest, new BaseOnResponseListener() {

            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);

                PageUnionListBean pageUnionListBean = respBean.parseData(PageUnionListBean.class);
                sendMessage(MSG_SEARCH_UNION_SUCCESS, pageUnionListBean);
            }

            @Override
            protected void onRespError(int what, int state, String message) {
                super.onRespError(what, state, message);
                sendMessage(MSG_SEARCH_UNION_FAILED, message);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {

                super.onFailed(what, response);
                String message;

                // Error state 1 selects the network-error text, 2 selects the timeout text, and
                // any other value keeps the unknown-error text.
                int error = BaseHttpResponseHandler.getErrorState(response);
                message = CommonUtil.getResourceString(R.string.show_http_unknown_error);


                if (error == 1) {
                    message = CommonUtil.getResourceString(R.string.show_http_network_error);
                } else if (error == 2) {
                    message = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                }

                sendMessage(MSG_SEARCH_UNION_FAILED, message);
            }
        });

    }

    /**
     * Handles login (what 0) and replies with what 2; the detailed state-error handling applies
     * only when what is 0.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            // A reply whose data does not parse to a UserBean is treated like a missing body, even
            // when its state is itself an error.
            if (respBean == null || respBean.parseData(UserBean.class) == null) {
                sendMessage(MSG_LOGIN_FAILED);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                return;
            }

            UserBean userBean = respBean.parseData(UserBean.class);

            if (respBean.getState() != 1000) {
                KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                if (what == 0) {
                    // With continueErrorPwdCount 1 the user sees a plain toast. Later failures
                    // with freeInputPwdCount 0 show a toast with the freezing time formatted by
                    // formatM2S. With tries left, for example 3, the dialog shows 3 and offers a
                    // reset. Every path ends with MSG_LOGIN_FAILED.
                    if (respBean.getState() == 21002) {
                        if (userBean.getContinueErrorPwdCount()== 1) { //第一次。只给出提示
                            CommonUtil.showToast(mContext.getString((R.string.password_error)));
                        }else  { //给出弹框
                           if (userBean.getFreeInputPwdCount()==0){
                               CommonUtil.showToast(String.format(mContext.getString((R.string.password_error_continuity_2)),  CommonUtil.formatM2S(userBean.getFreezingTime())));
                           }else {
                                pwdErrorDialog(mContext, userBean.getFreeInputPwdCount());

                           }


                        }

                        sendMessage(MSG_LOGIN_FAILED);
                    } else if (respBean.getState() == 21003) {
                        // This is the only branch that passes the UserBean as the message object,
                        // and it does not send MSG_LOGIN_FAILED.
                        sendMessage(mHandler.obtainMessage(MSG_LOGIN_CONTINUITY_FAILED, userBean));
                    }  else if (respBean.getState() == 11000) {//11000
                        ToastUtil.showToast(respBean.getMessage());
                        sendMessage(mHandler.obtainMessage(MSG_LOGIN_FAILED_NO_PWD));
                    } else {
                        // A duration of 0 equals Toast.LENGTH_SHORT.
                        Toast.makeText(mContext, BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()), 0).show();
                        sendMessage(MSG_LOGIN_FAILED);
                    }
                } else {
                    Toast.makeText(mContext, BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()), 0).show();
                    sendMessage(MSG_LOGIN_FAILED);
                }
                return;
            }

            // No handler message is sent here. For what 0 the success code comes later from
            // onInitSysParamsSuccess, and for what 2 no code is sent at all.
            switch (what) {
                case 0:
                    //存储userId, oauthToken
                    UserData.getInstance().recheckSaveUserNubePWD(userBean.getId(), false);
                    UserData.getInstance().saveUserBean(userBean);
                    UserData.getInstance().setServerCurTime(respBean.getCurrTime());
                    //初始化所有系统配置
                    mSysParamsHelper.initSystemData();
                    //采集数据
                    CollectBehaviorManager.getInstance().login();
                    break;
                case 2: // 存储绑定结果信息
                    // Stores the raw data field without parsing it.
                    UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO", respBean.getData());
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // The failure code goes out first, and then dealOnFail handles the transport error
            // using the application context.
            sendMessage(MSG_LOGIN_FAILED);
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };

    /**
     * 常规登录
     *
     * @param account
     * @param password
     * @param loginType
     */
    public void login(String account, String password, int loginType) {
        KLog.d("login");

        // The password is sent exactly as passed, with no hashing here, and the request is queued
        // with what 0 so that state errors get the detailed login handling.
        Request<BaseRespBean> loginRequest = HttpRequestManager.getInstance().createLoginRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("login", account));
        params.add(new NameValuePair("password", password));
        params.add(new NameValuePair("pushToken", PushUtil.getRegId(AppApplication.getApp())));
        params.add(new NameValuePair("userType", loginType));
        appendDeviceInfo(params);

        // The login tag lets pending login requests be cancelled as a group.
        loginRequest.setCancelSign("login");

        HttpRequestManager.addUserRequestParams(loginRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, loginRequest, responseListener);

    }

    /**
     * Returns true for 2009, 10002 and 2100 and, as a side effect, broadcasts the token-invalid
     * event with that code, so every caller that uses it as a check also triggers the broadcast.
     */
    public static boolean isTokenInvalid(Context context, int stateCode){

        if(stateCode == 2009
                || stateCode == 10002
                || stateCode == 2100){
            BroadcastHelper.sendTokenInvalidBroadcast(context, stateCode);
            return true;
        }

        return false;
    }

    /**
     * 是否已经绑定手机号
     * @return
     */
    public static boolean haveBindPhone(){
       // Reads the stored mobile number with an empty default, so a value that was never saved
       // counts as not bound.
       return !TextUtils.isEmpty(UserData.getInstance().getValueByKey("KEY_USER_MOBILE", ""));
    }

    /**
     * Clears stored user data before the broadcast and the event go out, and the event carries
     * login type 2.
     */
    public static void logout() {
        UserData.getInstance().clearUserInfo();
        Intent intent = new Intent("com.galnefen.msu.zklm.broadcast.loginout.succ.result");
        AppApplication.getApp().sendBroadcast(intent);
        UserLoginEvent loginEvent = new UserLoginEvent();
        loginEvent.setLoginType(2);
        EventBusHelper.postEvent(loginEvent);
        // 注销清除h5的cookie
        CommonUtil.clearWebCookies();
    }

    /**
     * 处理登录成功后操作
     */
    public static void dealLoginSucceed(Context context) {
        // Clears web cookies, broadcasts login success, then resets the IM manager, in that order.
        CommonUtil.clearWebCookies();
        BroadcastHelper.sendLoginSuccBroadcast(context);
        TopicImManager.getInstance().resetInitailIM();
    }

    /**
     * 密码连续错误提示框
     * @param context
     */
    public static void pwdErrorDialog(final Context context, int freeInputPwdCount) {
        // Precondition: context must be an Activity, because the reset button casts it in order to
        // finish the screen after opening the reset activity. The remaining tries, for example 2,
        // are formatted into password_error_continuity.
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(String.format(context.getString((R.string.password_error_continuity)),freeInputPwdCount));
        dialog.setCancleButton(null, "返回");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                KLog.d("找回密码");
                BizForgetPwd.startActivity(context);
                ((Activity)context).finish();
            }
        }, "找回密码");

        dialog.showDialog();

    }

    /**
     * 提示弹框
     * @param context
     * @param freezingTime
     */
    public static void showFindPwdDialog(final Context context, String freezingTime) {
        // Works the same way as pwdErrorDialog, formatting the freezing time string into
        // account_freezing; context must be an Activity for the same cast.
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(String.format(context.getString((R.string.account_freezing)),freezingTime));
        dialog.setCancleButton(null, "返回");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                KLog.d("找回密码");
                BizForgetPwd.startActivity(context);
                ((Activity)context).finish();
            }
        }, "找回密码");

        dialog.showDialog();

    }


    /**
     * 初始化所有系统资源成功
     */
    @Override
    public void onInitSysParamsSuccess() {
        // Reached from InitSysParamsHelper once initSystemData finishes, which completes a login
        // whose what 0 reply succeeded.
        sendMessage(MSG_LOGIN_SUCCESS);
    }
}
