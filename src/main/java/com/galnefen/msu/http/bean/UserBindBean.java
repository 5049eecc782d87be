/*
 * Records which third-party accounts a user has bound, as parsed from JSON by fastjson. Each of
 * the four accounts, weixin, qrweixin, qq and sina, gets the same three String fields: the account
 * value itself, a display name and a head image. @JSONField maps snake_case keys such as
 * weixin_head_img onto camelCase fields, so a field can be renamed without changing the key it
 * reads.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 第三方登录等级详情
 */
public class UserBindBean {
    /**
     * The bare weixin key holds the account value; when the JSON has no such key the field is left
     * unset and stays null, like every String field here.
     */
    @JSONField(name = "weixin")
    private String weixin;
    @JSONField(name = "weixin_name")
    private String weixinName;
    @JSONField(name = "weixin_head_img")
    private String weixinHeadImg;
    /**
     * qrweixin has its own value, name and head image, separate from weixin, so either can be set
     * while the other is null.
     */
    @JSONField(name = "qrweixin")
    private String qrweixin;
    @JSONField(name = "qrweixin_name")
    private String qrweixinName;
    @JSONField(name = "qrweixin_head_img")
    private String qrweixinHeadImg;
    @JSONField(name = "qq")
    private String qq;
    @JSONField(name = "qq_name")
    private String qqName;
    @JSONField(name = "qq_head_img")
    private String qqHeadImg;
    @JSONField(name = "sina")
    private String sina;
    @JSONField(name = "sina_name")
    private String sinaName;
    @JSONField(name = "sina_head_img")
    private String sinaHeadImg;

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public String getWeixinHeadImg() {
        return weixinHeadImg;
    }

    public void setWeixinHeadImg(String weixinHeadImg) {
        this.weixinHeadImg = weixinHeadImg;
    }

    public String getQrweixin() {
        return qrweixin;
    }

    public void setQrweixin(String qrweixin) {
        this.qrweixin = qrweixin;
    }

    public String getQrweixinName() {
        return qrweixinName;
    }

    public void setQrweixinName(String qrweixinName) {
        this.qrweixinName = qrweixinName;
    }

    public String getQrweixinHeadImg() {
        return qrweixinHeadImg;
    }

    public void setQrweixinHeadImg(String qrweixinHeadImg) {
        this.qrweixinHeadImg = qrweixinHeadImg;
    }

    public String getSina() {
        return sina;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

    public String getSinaName() {
        return sinaName;
    }

    public void setSinaName(String sinaName) {
        this.sinaName = sinaName;
    }

    public String getSinaHeadImg() {
        return sinaHeadImg;
    }

    public void setSinaHeadImg(String sinaHeadImg) {
        this.sinaHeadImg = sinaHeadImg;
    }

    /**
     * The qq accessors come after the sina ones although the qq fields are declared first; this
     * order has no effect on parsing.
     */
    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public String getQqHeadImg() {
        return qqHeadImg;
    }

    public void setQqHeadImg(String qqHeadImg) {
        this.qqHeadImg = qqHeadImg;
    }
}
