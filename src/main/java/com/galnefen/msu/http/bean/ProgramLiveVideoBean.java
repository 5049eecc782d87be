/*
 * Carries one live-stream or program video entry parsed from JSON by fastjson, with each field
 * bound to its key through @JSONField and read back through plain getters and setters. It
 * implements Serializable, and every field is a String or an int, so an instance can be
 * Java-serialized whole.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ProgramLiveVideoBean implements Serializable {
    @JSONField(name = "liveName")
    private String liveName;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "isRecord")
    private int isRecord = 1;
    @JSONField(name = "duration")
    private int duration;
    @JSONField(name = "programVideoId")
    private String programVideoId;

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getProgramVideoId() {
        return programVideoId;
    }

    public void setProgramVideoId(String programVideoId) {
        this.programVideoId = programVideoId;
    }
}
