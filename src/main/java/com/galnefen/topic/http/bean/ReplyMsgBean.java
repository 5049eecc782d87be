/*
 * Serializable wrapper whose single MsgBean is read from the JSON field "replyMsg".
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ReplyMsgBean implements Serializable {

    /**
     * The JSON key is set explicitly, so renaming the Java field does not change the wire format.
     */
    @JSONField(name = "replyMsg")
    private MsgBean replyMsg;

    public MsgBean getReplyMsg() {
        return replyMsg;
    }

    public void setReplyMsg( MsgBean replyMsg ) {
        this.replyMsg = replyMsg;
    }
}
