package com.galnefen.topic.tencentIM.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/**
 * Logs the host's IM identity into the IM service and joins or leaves topic groups. A successful
 * login is announced with the IM_DATA_REFRESH_ACTION broadcast so message lists reload.
 */
public class TopicImManager {

    public static final String IM_DATA_REFRESH_ACTION = "com.galnefen.topic.im.datarefresh";

    private static TopicImManager sInstance;

    public static TopicImManager getInstance() {
        if (sInstance == null) {
            sInstance = new TopicImManager();
        }
        return sInstance;
    }

    /**
     * Logs in with the identifier from the host; the user signature is made from it and the app
     * secret. Nothing happens without an identifier.
     */
    public void initailIM() {
        TopicCallbackUtil util = new TopicCallbackUtil();
        String identifier = util.getIMIdentifier();
        if (TextUtils.isEmpty(identifier)) {
            KLog.d("no IM identifier");
            return;
        }
        TUIKit.login(identifier, MD5.getMD5Code(identifier + util.getAppSecret()), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                KLog.d("IM login succeed");
                TopicApp.getInstance().getApp().sendBroadcast(new Intent(IM_DATA_REFRESH_ACTION));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                KLog.e("IM login failed:" + errCode + "," + errMsg);
            }
        });
    }

    public boolean IMSDKUserLogin() {
        return !TextUtils.isEmpty(TIMManager.getInstance().getLoginUser());
    }

    /**
     * Logs out and in again, for when the host's identity changed.
     */
    public void resetInitailIM() {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                initailIM();
            }

            @Override
            public void onSuccess() {
                initailIM();
            }
        });
    }

    public void topicJoinGroup(String groupId, TIMCallBack callBack) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", callBack);
    }

    public void topicQuiteGroup(final String groupId) {
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                KLog.d("quit group " + groupId + " failed:" + code);
            }

            @Override
            public void onSuccess() {
                KLog.d("quit group " + groupId);
            }
        });
    }
}
