/*
 * Holds the current user's interaction state for one content item, as parsed by fastjson: integer
 * flags (praise, collect, subscribe, book, concern, heart, purchase) and the matching counts. The
 * counts and bookFlag start at -1 so a value missing from the response can be told apart from a
 * real 0; the other flags start at 0.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户相关操作详情
 */
public class ContentOperateInfoBean {


    /**
     * Defaults to "", so the getter returns null only when null is set explicitly.
     */
    @JSONField(name = "contentId")
    private String contentId="";
    @JSONField(name = "praiseFlag")
    private int praiseFlag;
    /**
     * -1 means the count was not received, so code reading a count must handle -1 separately from
     * 0. The same holds for praiseNum, subscribeNum and heartNum.
     */
    @JSONField(name = "concernNum")
    private int concernNum=-1;
    @JSONField(name = "praiseNum")
    private int praiseNum=-1;
    @JSONField(name = "collectFlag")
    private int collectFlag;
    @JSONField(name = "subscribeFlag")
    private int subscribeFlag;
    /**
     * bookFlag is the only flag that starts at -1, so it can tell "no value" from 0. praiseFlag,
     * collectFlag, subscribeFlag, concernFlag, heartFlag and purchaseFlag cannot.
     */
    @JSONField(name = "bookFlag")
    private int bookFlag=-1;
    @JSONField(name = "concernFlag")
    private int concernFlag;
    @JSONField(name = "subscribeNum")
    private int subscribeNum=-1;//订阅人数
    @JSONField(name = "heartFlag")
    private int heartFlag;
    @JSONField(name = "heartNum") private int heartNum=-1;
    @JSONField(name = "purchaseFlag")
    private int purchaseFlag;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getConcernFlag() {
        return concernFlag;
    }

    public void setConcernFlag(int concernFlag) {
        this.concernFlag = concernFlag;
    }

    public int getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(int concernNum) {
        this.concernNum = concernNum;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(int collectFlag) {
        this.collectFlag = collectFlag;
    }

    public int getBookFlag() {
        return bookFlag;
    }

    public void setBookFlag(int bookFlag) {
        this.bookFlag = bookFlag;
    }

    public int getSubscribeFlag() {
        return subscribeFlag;
    }

    public void setSubscribeFlag(int subscribeFlag) {
        this.subscribeFlag = subscribeFlag;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getPurchaseFlag() {
        return purchaseFlag;
    }

    public void setPurchaseFlag(int purchaseFlag) {
        this.purchaseFlag = purchaseFlag;
    }

    /**
     * True only for exactly 1: a purchaseFlag of 0, 2 or -1 all give false.
     */
    public boolean isPurchased() {
        return purchaseFlag==1;
    }

    public int getHeartFlag() {
        return heartFlag;
    }

    public void setHeartFlag(int heartFlag) {
        this.heartFlag = heartFlag;
    }

    public int getHeartNum() {
        return heartNum;
    }

    public void setHeartNum(int heartNum) {
        this.heartNum = heartNum;
    }
}
