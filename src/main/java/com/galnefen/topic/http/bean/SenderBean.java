/*
 * Plain fastjson bean for a message author. It is used for senders and praisers read from the
 * server, and when TopicTools.getSenderBean builds the current user for sending.
 */
package com.galnefen.topic.http.bean;

import java.io.Serializable;

/**
 * 消息发送者；extrainfo为JSON，含版本和用户类型
 */
public class SenderBean implements Serializable {

    /**
     * MsgBean.isPraised and TopicTools.updatePraiseUserList compare this value with the current
     * user id.
     */
    private String uid;
    private String nickname;
    private String avatar;
    /**
     * Kept as JSON text and never parsed here; TopicTools.getSenderBean writes it from a fastjson
     * JSONObject.
     */
    private String extrainfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getExtrainfo() {
        return extrainfo;
    }

    public void setExtrainfo(String extrainfo) {
        this.extrainfo = extrainfo;
    }
}
