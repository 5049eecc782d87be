/*
 * Holds an attachment's video length, subtype, play URL and still image as strings, mapped to and
 * from JSON by fastjson.
 */
package com.galnefen.android.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;

public class ScoopActtachBean {
    /**
     * The annotation names fix the JSON keys, so getter and setter names such as getvLength do not
     * change which key is read or written.
     */
    @JSONField(name = "vLength")
    private String vLength;
    @JSONField(name = "vSubType")
    private String vSubType;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "stills")
    private String stills;

    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

    public String getvSubType() {
        return vSubType;
    }

    public void setvSubType(String vSubType) {
        this.vSubType = vSubType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

}
