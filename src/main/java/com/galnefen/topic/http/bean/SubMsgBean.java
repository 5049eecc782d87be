/*
 * Plain fastjson bean for one reply shown under a comment. It has MsgBean's core fields but no
 * praise, reply-count or type data. Field names match the JSON keys directly; parentid needs no
 * JSONField mapping because its getter and setter use the same spelling as the key.
 */
package com.galnefen.topic.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论下的回复摘要
 */
public class SubMsgBean implements Serializable {

    private String msgid;
    private String topicid;
    private String parentid;
    private String content;
    private long timestamp;
    private SenderBean sender;
    /**
     * Same attachment bean as MsgBean, so replies carry url and type entries in the same form.
     */
    private List<AccessoriesBean> accessories;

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

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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
}
