/*
 * Mutable holder with no checks or defaults of its own: the key and secret stay null and imAppId
 * stays 0 until their setters run.
 */
package com.galnefen.topic.http.bean;

/**
 * 话题初始化参数：接口key、secret和IM的appid
 */
public class TopicInitParamBean {

    private String key;
    private String secret;
    private int imAppId;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getImAppId() {
        return imAppId;
    }

    public void setImAppId(int imAppId) {
        this.imAppId = imAppId;
    }
}
