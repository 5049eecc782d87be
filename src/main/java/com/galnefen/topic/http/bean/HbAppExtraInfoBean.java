/*
 * fastjson bean filled by TopicTools.getHbAppExtraInfoBean from the context text of a red packet
 * message.
 */
package com.galnefen.topic.http.bean;

/**
 * 红包消息context中的信息，a_stype为get（领取）或send（发送）
 */
public class HbAppExtraInfoBean {

    private String a_stype;

    public String getA_stype() {
        return a_stype;
    }

    public void setA_stype(String a_stype) {
        this.a_stype = a_stype;
    }
}
