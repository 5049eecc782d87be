/*
 * fastjson bean that pairs a topic id with its message count.
 */
package com.galnefen.topic.http.bean;

import java.io.Serializable;

public class MsgCountBean implements Serializable {

    private String topicid;
    /**
     * Held as a long, so counts beyond the int range parse without overflow.
     */
    private long msgcount;

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public long getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(long msgcount) {
        this.msgcount = msgcount;
    }
}
