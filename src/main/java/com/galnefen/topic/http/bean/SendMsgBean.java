/*
 * Two-field fastjson bean read from the data of a send reply, with no logic of its own.
 */
package com.galnefen.topic.http.bean;

import java.io.Serializable;

/**
 * 发送成功后服务端分配的消息id和时间
 */
public class SendMsgBean implements Serializable {

    private String msgid;
    /**
     * Same long type as MsgBean's timestamp, so the value can be copied across without conversion.
     */
    private long timestamp;

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
