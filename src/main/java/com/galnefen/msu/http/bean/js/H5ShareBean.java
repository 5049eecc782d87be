/*
 * Extends ShareableBean with a content id, an integer shareBy and a charset name for decoding,
 * which starts as "utf-8".
 */
package com.galnefen.msu.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.msu.http.bean.ShareableBean;

public class H5ShareBean extends ShareableBean {

    /**
     * Stays "utf-8" unless setDecode replaces it.
     */
    private String decode  = "utf-8";

    @JSONField(name = "contentId")
    private String contentId;

    @JSONField(name = "shareBy")
    private int    shareBy;

    public String getDecode() {
        return decode;
    }

    public void setDecode(String decode) {
        this.decode = decode;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getShareBy() {
        return shareBy;
    }

    public void setShareBy(int shareBy) {
        this.shareBy = shareBy;
    }
}
