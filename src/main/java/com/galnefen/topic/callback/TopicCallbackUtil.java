/*
 * Forwards the topic module's queries and events to host callbacks that TopicApp stores under
 * string keys: "common_callback", "upload_callback", "livehall_callback", "redpacket_callback",
 * "httpconfig_callback" and "custom_head_callback". Each method looks up its key on every call and
 * casts the result to the expected interface, so a callback registered or replaced later takes
 * effect at once. When no callback is registered, each method returns a fixed fallback or does
 * nothing instead of failing. Fallbacks differ by method (false, true, null, "", 0, 8000 or
 * Integer.MAX_VALUE), so callers must check the value each method uses.
 */
package com.galnefen.topic.callback;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.http.bean.TopicInitParamBean;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class TopicCallbackUtil {

    /**
     * Captured when the object is built; BizGalnefenTopic creates a new instance for each event it
     * forwards.
     */
    private TopicApp app = TopicApp.getInstance();

    public boolean isUserLogin(boolean isLogin) {
        // If a callback of another type is registered under this key, the cast throws
        // ClassCastException.
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        // With no callback, the user is treated as logged out.
        return callback != null && callback.isUserLogin(isLogin);
    }

    public boolean isAuthed(Activity activity) {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        // The default here is the opposite of isUserLogin: with no callback the user counts as
        // authed, so the auth check does not block.
        return callback == null || callback.isAuthed(activity);
    }

    public void userLoginActivity() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        if (callback != null) {
            callback.userLoginActivity();
        }
    }

    public String getUserId() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        // Returns null when the callback is missing, while the red-packet getCurrendUserId returns
        // "".
        return callback != null ? callback.getUserId() : null;
    }

    public String getUserNickname() {
        // TopicActionMenu.TempNickName takes precedence, and the host is asked only when it is
        // null or empty; the result can still be null if neither has a value.
        String nickname = TopicActionMenu.TempNickName;
        if (TextUtils.isEmpty(nickname)) {
            TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
            if (callback != null) {
                nickname = callback.getUserNickname();
            }
        }

        return nickname;
    }

    public String getUserAvatar() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        return callback != null ? callback.getUserAvatar() : null;
    }

    public boolean isAllowedNoWifiUpload(Context context) {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        return callback != null && callback.isAllowedNoWifiUpload(context);
    }

    public void onSendComment() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        if (callback != null) {
            callback.onSendComment();
        }
    }

    public void onNewTIMMessages(List<TIMMessage> msgList) {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        if (callback != null) {
            callback.onNewTIMMessages(msgList);
        }
    }

    /**
     * 评论点赞回调
     */
    public void onPraiseComment() {
        TopicCommonCallback callback = (TopicCommonCallback) app.getCallback("common_callback");
        if (callback != null) {
            callback.onPraiseComment();
        }
    }

    public String uploadFile(String filePath) {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        // Always passes "" as the callback's second argument, svrResp; with no callback the result
        // is "".
        return callback != null ? callback.uploadFile(filePath, "") : "";
    }

    public int resumeUploadFileByRecordKey(String recordKey) {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        // With no callback this returns Integer.MAX_VALUE rather than an event code from the host.
        return callback != null ? callback.resumeUploadFileByRecordKey(recordKey) : Integer.MAX_VALUE;
    }

    public void cancelUploadByRecordKey(String recordKey) {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        if (callback != null) {
            callback.cancelUploadByRecordKey(recordKey);
        }
    }

    public String compressImage(String filePath) {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        return callback != null ? callback.compressImage(filePath) : "";
    }

    public String getPAASToken() {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        return callback != null ? callback.getPAASToken() : "";
    }

    public String getFileUploadUrl() {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        return callback != null ? callback.getFileUploadUrl() : "";
    }

    public String getFileProcessUrl() {
        TopicUploadCallback callback = (TopicUploadCallback) app.getCallback("upload_callback");
        return callback != null ? callback.getFileProcessUrl() : "";
    }

    public void onZBTImgClick(Context context, ArrayList<String> imgUrlList, int index) {
        LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
        if (callback != null) {
            callback.onZBTImgClick(context, imgUrlList, index);
        }
    }

    public void onZBTVideoClick(Context context, String url, String videoUrl) {
        LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
        if (callback != null) {
            callback.onZBTVideoClick(context, url, videoUrl);
        }
    }

    public void onZBTAudioPlayBtnClick(Context context, String url, boolean isPlay) {
        LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
        if (callback != null) {
            callback.onZBTAudioPlayBtnClick(context, url, isPlay);
        }
    }

    public void onZBTContributeClick(Context context) {
        LiveHallCallback callback = (LiveHallCallback) app.getCallback("livehall_callback");
        if (callback != null) {
            callback.onZBTContributeClick(context);
        }
    }

    public int getRedPacketState(String packetId) {
        RedPacketCallback callback = (RedPacketCallback) app.getCallback("redpacket_callback");
        // Returns the fixed state 8000 when no red-packet callback is registered.
        return callback != null ? callback.getRedPacketState(packetId) : 8000;
    }

    public String getCurrendUserId() {
        RedPacketCallback callback = (RedPacketCallback) app.getCallback("redpacket_callback");
        // Falls back to "" rather than null.
        return callback != null ? callback.getCurrentUserId() : "";
    }

    public void onRedPacketShow(String message) {
        RedPacketCallback callback = (RedPacketCallback) app.getCallback("redpacket_callback");
        if (callback != null) {
            callback.onShowRedPacket(message);
        }
    }

    public String getHttpUrl() {
        TopicConfigCallback callback = (TopicConfigCallback) app.getCallback("httpconfig_callback");
        // Both config getters fall back to null, unlike the upload getters, which fall back to "".
        return callback != null ? callback.getHttpUrl() : null;
    }

    public String getIMIdentifier() {
        TopicConfigCallback callback = (TopicConfigCallback) app.getCallback("httpconfig_callback");
        return callback != null ? callback.getIMIdentifier() : null;
    }

    /**
     * Fetches and parses the host's JSON string on every call with no caching, so getAppKey,
     * getAppSecret and getIMAppId each parse it again. Any exception is logged and gives null, so
     * those getters fall back to "" or 0.
     */
    private TopicInitParamBean getTopicInitParam() {
        TopicConfigCallback callback = (TopicConfigCallback) app.getCallback("httpconfig_callback");
        if (callback != null) {
            String paramObject = callback.getTopicInitParam();
            try {
                return JSON.parseObject(paramObject, TopicInitParamBean.class);
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return null;
    }

    public String getAppKey() {
        TopicInitParamBean bean = getTopicInitParam();
        return bean != null ? bean.getKey() : "";
    }

    public String getAppSecret() {
        TopicInitParamBean bean = getTopicInitParam();
        return bean != null ? bean.getSecret() : "";
    }

    public int getIMAppId() {
        TopicInitParamBean bean = getTopicInitParam();
        // An IM app id of 0 is returned when the parameters are missing or fail to parse.
        return bean != null ? bean.getImAppId() : 0;
    }

    public int showBtnHeight() {
        CustomHeadCallback callback = (CustomHeadCallback) app.getCallback("custom_head_callback");
        // Returns a height of 0 when no custom-head callback is registered.
        return callback != null ? callback.getShowBtnHeight() : 0;
    }
}
