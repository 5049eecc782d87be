/*
 * Handles user-related calls from an H5 page: login prompts, token expiry, user info, credit-task
 * reports, payment results and user-info refresh. Arguments are turned into strings and parsed
 * with fastjson. The results leave as broadcasts, credit tasks, background jobs or toasts.
 */
package com.galnefen.msu.dsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.creditstask.CreditsTaskHelper;
import com.galnefen.msu.creditstask.TaskType;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.helper.BroadcastHelper;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.CreateOrderBean;
import com.galnefen.msu.http.bean.js.H5CollectProgramBean;
import com.galnefen.msu.http.bean.js.H5MsgBean;
import com.galnefen.msu.http.bean.js.H5PraiseBean;
import com.galnefen.msu.http.bean.js.H5UserBean;
import com.galnefen.msu.payment.PayConfig;
import com.galnefen.msu.service.GetLatestUserInfoRunnable;
import com.galnefen.msu.ui.biz.BizLogin;

public class UserActionJsApi {

    public static final String NAME_SPACE = "user";

    private Activity mActivity;

    public UserActionJsApi(Activity activity) {
        mActivity = activity;
    }

    /**
     * 用户登录
     */
    @JavascriptInterface
    public void h5AppUserLogin(Object param) {
        KLog.i();
        GotoActivityHelper.checkLogin(mActivity);
    }

    /**
     * App退出，重新登录
     * @param token 需要通知App重新登录
     */
    @JavascriptInterface
    public void h5AppNofityTokenInvalid(Object token) {
        KLog.i("token:" + token);
        // The token is only logged; the same broadcast goes out whatever the page passes.
        BroadcastHelper.sendTokenInvalidBroadcast(mActivity, 0);
    }

    /**
     * 获取APP端用户相关数据
     * 用户登录后点击评价、收藏、投票、发评论时，需要用户相关信息，反馈给H5
     */
    @JavascriptInterface
    public String h5AppGetUserInfo(Object param) {
        KLog.i();
        // A logged-in user is returned as a JSON string of the user bean; otherwise the empty
        // string tells the page there is no user.
        if (UserData.getInstance().isLogin()) {
            return JSON.toJSONString(H5UserBean.getAppH5UserBean());
        }
        return "";
    }

    /**
     * 某节目被点赞时通知给App，进行统计
     * @param param 格式：{msgId, operate}
     */
    @JavascriptInterface
    public void h5AppOnPraised(Object param) {
        KLog.i(param);
        H5PraiseBean praiseBean = JSON.parseObject(String.valueOf(param), H5PraiseBean.class);
        // Only operate 1 counts toward the praise task; any other value or a null bean does
        // nothing.
        if (praiseBean != null && (praiseBean.getOperate() == 1)) {
            CreditsTaskHelper.doTask(TaskType.praise);
        }
    }

    /**
     * 某节目被收藏时通知给App，进行统计
     * @param param 格式：{msgId, operate}
     */
    @JavascriptInterface
    public void h5AppOnCollected(Object param) {
        KLog.i(param);
        H5CollectProgramBean collectProgramBean = JSON.parseObject(String.valueOf(param), H5CollectProgramBean.class);
        // Same rule as praise: only operate 1 triggers the collect task.
        if (collectProgramBean != null && (collectProgramBean.getOperate() == 1)) {
            CreditsTaskHelper.doTask(TaskType.collect_program);
        }
    }

    /**
     * 某节目发表评论时通知给App，进行统计
     */
    @JavascriptInterface
    public void h5AppOnSendMsg(Object param) {
        KLog.i(param);
        H5MsgBean msgBean = JSON.parseObject(String.valueOf(param), H5MsgBean.class);
        // Any message that parses counts toward the comment task; its fields are not checked.
        if (msgBean != null) {
            CreditsTaskHelper.doTask(TaskType.comments);
        }
    }

    /**
     * 点击H5球赛充值按钮，调起App进行充值
     * @param param 格式：{"msg":"XXXXXX充值成功","rc":0}
     */
    @JavascriptInterface
    public void h5AppPay(Object param) {
        String jstring = String.valueOf(param);
        KLog.i(jstring);
        CreateOrderBean orderBean = JSON.parseObject(jstring, CreateOrderBean.class);
        // A non-empty msg means the page is reporting a result; otherwise, a null bean included,
        // the pay type is only set to "pay".
        if (orderBean != null && !TextUtils.isEmpty(orderBean.getMsg())) {
            try {
                // If rc cannot be turned into an integer, the catch below still shows msg as a
                // toast.
                int rc = Integer.valueOf(orderBean.getRc());
                // An rc that BizLogin treats as an invalid token sends the token-invalid broadcast
                // instead of a toast.
                if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), rc)) {
                    BroadcastHelper.sendTokenInvalidBroadcast(mActivity, 0);
                } else {
                    showToast(orderBean.getMsg());
                }
            } catch (Exception e) {
                KLog.i(e.getMessage());
                showToast(orderBean.getMsg());
            }
        } else {
            PayConfig.setPayType("pay");
        }
    }

    /**
     * 通知App更新用户信息
     * @param param 格式：""
     */
    @JavascriptInterface
    public void h5AppNofityUserAuthInfoUpdate(Object param) {
        KLog.i(param);
        // The argument is ignored; the refresh runs on the background task manager, off the
        // calling thread.
        BackgroudTaskManager.getInstance().execute(new GetLatestUserInfoRunnable());
    }

    public void showToast(final String toast)
    {
        // Nothing is shown without an activity; runOnUiThread is needed because WebView calls
        // JavascriptInterface methods off the UI thread.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
