/*
 * Carries one integer style code for each content category of a column, filled by fastjson from
 * the key of the same name and left at 0 when a key is absent. initRcmdStyle overwrites every code
 * with a fixed preset instead of server data.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 栏目 风格详情
 */
public class ColumnDataStyleBean {
    @JSONField(name = "album")
    private int album;
    @JSONField(name = "channel")
    private int channel;
    @JSONField(name = "program")
    private int program;
    @JSONField(name = "info")
    private int info;
    @JSONField(name = "video")
    private int video;
    @JSONField(name = "subject")
    private int subject;
    @JSONField(name = "links")
    private int links;
    @JSONField(name = "audio")
    private int audio;

    public int getAlbum() {
        return album;
    }

    public void setAlbum(int album) {
        this.album = album;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getProgram() {
        return program;
    }

    public void setProgram(int program) {
        this.program = program;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getLinks() {
        return links;
    }

    public void setLinks(int links) {
        this.links = links;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    @JSONField(name = "scoop")
    private int scoop;

    public int getScoop() {
        return scoop;
    }

    public void setScoop(int scoop) {
        this.scoop = scoop;
    }

    /**
     * Sets all twelve codes, channel to 3 and the other eleven to 1, replacing whatever was
     * parsed. A new category field must be added here too, or it keeps its parsed or zero value
     * under the preset.
     */
    public void initRcmdStyle() {
        channel = 3;
        program = 1;
        info = 1;
        video = 1;
        subject = 1;
        links = 1;
        audio = 1;
        scoop = 1;
        album = 1;
        shortvod = 1;
        tasty = 1;
        fun = 1;
    }

    /**
     * These fields are declared below the methods but are mapped by JSONField like the ones above,
     * and initRcmdStyle covers them as well.
     */
    @JSONField(name = "shortvod")
    private int shortvod;

    @JSONField(name = "tasty")
    private int tasty;

    @JSONField(name = "fun")
    private int fun;

    public int getShortvod() {
        return shortvod;
    }

    public void setShortvod(int shortvod) {
        this.shortvod = shortvod;
    }

    public int getTasty() {
        return tasty;
    }

    public void setTasty(int tasty) {
        this.tasty = tasty;
    }

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }
}
