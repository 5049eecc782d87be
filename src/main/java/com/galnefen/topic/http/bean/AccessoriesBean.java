/*
 * Two-string fastjson bean for one attachment of a message or reply, with no checks on either
 * value.
 */
package com.galnefen.topic.http.bean;

import java.io.Serializable;

/**
 * 消息附件：地址和类型（如picture2）
 */
public class AccessoriesBean implements Serializable {

    private String url;
    private String type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
