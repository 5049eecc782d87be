/*
 * fastjson bean for one topic message as the server sends it: its sender, attachments, a preview
 * of its replies and the list of senders who praised it. Only isPraised adds logic; it asks the
 * host for the current user id and scans praiseSenders. TopicTools.updatePraiseUserList edits that
 * same list when the current user is toggled.
 */
package com.galnefen.topic.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.topic.callback.TopicCallbackUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 话题消息。parentid为空时是一级评论；msgtype如text2、picture2、imreward、imhb
 */
public class MsgBean implements Serializable {

    private String msgid;
    private String topicid;
    /**
     * Maps the JSON key parentid onto the field parentId, whose getter and setter are spelled
     * differently from the key.
     */
    @JSONField(name = "parentid")
    private String parentId;
    private String content;
    private String msgtype;
    private String businesstype;
    /**
     * Free-form text; red packet rows pass it to the host, and TopicTools parses it as JSON.
     */
    private String context;
    private long timestamp;
    public SenderBean sender;
    private List<AccessoriesBean> accessories;
    private List<SubMsgBean> submsgs;
    /**
     * Read from the server as a number of its own; it is not derived from the size of submsgs.
     */
    private int subcount;
    private boolean haschildren;
    /**
     * Read by isPraised and edited in place by TopicTools.updatePraiseUserList.
     */
    private List<SenderBean> praiseSenders;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public SenderBean getSender() {
        return sender;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }

    public List<AccessoriesBean> getAccessories() {
        return accessories;
    }

    public void setAccessories(List<AccessoriesBean> accessories) {
        this.accessories = accessories;
    }

    public List<SubMsgBean> getSubmsgs() {
        return submsgs;
    }

    public void setSubmsgs(List<SubMsgBean> submsgs) {
        this.submsgs = submsgs;
    }

    public int getSubcount() {
        return subcount;
    }

    public void setSubcount(int subcount) {
        this.subcount = subcount;
    }

    public boolean isHaschildren() {
        return haschildren;
    }

    public void setHaschildren(boolean haschildren) {
        this.haschildren = haschildren;
    }

    public List<SenderBean> getPraiseSenders() {
        return praiseSenders;
    }

    public void setPraiseSenders(List<SenderBean> praiseSenders) {
        this.praiseSenders = praiseSenders;
    }

    /**
     * 当前用户是否在点赞人列表中
     */
    @JSONField(serialize = false)
    public boolean isPraised() {
        // The host is asked on every call; a null or empty uid gives false before the list is
        // scanned.
        String uid = new TopicCallbackUtil().getUserId();
        if (praiseSenders != null && !TextUtils.isEmpty(uid)) {
            for (SenderBean praiser : praiseSenders) {
                // Null entries are skipped, e.g. uid "u1" with praisers [null, u2, u1] gives true.
                if (praiser != null && uid.equals(praiser.getUid())) {
                    return true;
                }
            }
        }
        return false;
    }
}
