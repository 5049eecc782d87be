/*
 * Static helpers that turn sender data and red packet context into display values, build the
 * current user as a sender, keep a praise list in step with the current user, and store a followed
 * topic id. The current user's id, nickname and avatar are read from the host through a new
 * TopicCallbackUtil on each call, so getSenderBean and updatePraiseUserList reflect whatever the
 * host reports at that moment.
 */
package com.galnefen.topic.commonUtil;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.constans.TopicConstants;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.SenderBean;

import java.util.ArrayList;
import java.util.List;

public class TopicTools {

    /**
     * Private so the class is used only through its static helpers.
     */
    private TopicTools() {
    }

    /**
     * The nickname, or the uid when there is none; "" for no sender.
     */
    public static String getSenderName(SenderBean sender) {
        if (sender == null) {
            return "";
        }
        // A null or empty nickname falls back to the uid, e.g. nickname "" with uid "u1" gives
        // "u1"; the uid itself may still be null.
        return TextUtils.isEmpty(sender.getNickname()) ? sender.getUid() : sender.getNickname();
    }

    public static String getSenderAvatar(SenderBean sender) {
        // Returns the avatar as stored, which may be null even when the sender exists.
        return sender == null ? "" : sender.getAvatar();
    }

    /**
     * The current user as a message sender, marked as a terminal user.
     */
    public static SenderBean getSenderBean() {
        TopicCallbackUtil util = new TopicCallbackUtil();
        SenderBean sender = new SenderBean();
        sender.setUid(util.getUserId());
        sender.setNickname(util.getUserNickname());
        sender.setAvatar(util.getUserAvatar());
        // The version and user type go into a fastjson object that is stored on the bean as JSON
        // text.
        JSONObject extraInfo = new JSONObject();
        extraInfo.put("version", TopicConstants.EXTRAINFO_VERSION);
        extraInfo.put("utype", TopicConstants.EXTRAINFO_UTYPE_TERMINAL);
        sender.setExtrainfo(extraInfo.toJSONString());
        return sender;
    }

    /**
     * Toggles the current user in the praise list after a praise or its cancellation succeeded.
     */
    public static List<SenderBean> updatePraiseUserList(List<SenderBean> praiseSenders) {
        // A null list is replaced by a new one; otherwise the caller's own list is changed in
        // place and returned.
        List<SenderBean> result = praiseSenders == null ? new ArrayList<SenderBean>() : praiseSenders;
        String uid = new TopicCallbackUtil().getUserId();
        for (int i = 0; i < result.size(); i++) {
            // Only the first entry with the current uid is removed, and the method returns at
            // once, so the index shift caused by remove never affects the loop.
            if (result.get(i) != null && TextUtils.equals(uid, result.get(i).getUid())) {
                result.remove(i);
                return result;
            }
        }
        // With no match the current user is put at the front, e.g. [A, B] becomes [me, A, B].
        result.add(0, getSenderBean());
        return result;
    }

    /**
     * Null when the red packet context is empty or not JSON.
     */
    public static HbAppExtraInfoBean getHbAppExtraInfoBean(String context) {
        if (TextUtils.isEmpty(context)) {
            return null;
        }
        try {
            // Any parse failure is logged and turned into null, so callers must check for null as
            // well as for empty context.
            return JSON.parseObject(context, HbAppExtraInfoBean.class);
        } catch (Exception e) {
            KLog.e(e);
            return null;
        }
    }

    /**
     * 保存关注的新主题id
     */
    public static void saveNewTopicId(Context context, String topicId) {
        // Kept in the private "topic" preferences file; apply writes in the background, so the
        // call returns before the value is on disk.
        context.getSharedPreferences("topic", Context.MODE_PRIVATE).edit()
                .putString(TopicConstants.KEY_FOLLOW_NEW_TOPICID, topicId).apply();
    }
}
