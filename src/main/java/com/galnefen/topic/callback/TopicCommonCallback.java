package com.galnefen.topic.callback;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * Host callback for login state, user profile and comment events, looked up under
 * "common_callback". Without it, TopicCallbackUtil falls back to fixed defaults.
 */
public interface TopicCommonCallback extends Callback {

    /**
     * 用户是否登录接口
     * @param isFromLocal
     * @return
     */
    boolean isUserLogin(boolean isFromLocal);

    /**
     * 是否已授权
     * @param activity
     * @return
     */
    boolean isAuthed(Activity activity);

    /**
     * 跳转到登录页面
     */
    void userLoginActivity();

    /**
     * 获取用户ID
     * @return
     */
    String getUserId();

    /**
     * 获取用户昵称
     * @return
     */
    String getUserNickname();

    /**
     * 获取用户头像地址
     * @return
     */
    String getUserAvatar();

    /**
     * 是否允许非Wifi下上传文件
     * @param context
     * @return
     */
    boolean isAllowedNoWifiUpload(Context context);

    /**
     * 发表评论成功回调
     */
    void onSendComment();

    /**
     * 处理IM新消息
     * @param msgList
     */
    void onNewTIMMessages(List<TIMMessage> msgList);

    /**
     * 评论点赞
     */
    void onPraiseComment();
}
