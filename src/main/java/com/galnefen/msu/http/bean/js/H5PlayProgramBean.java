/*
 * Holds the details of a program to play as fastjson maps them from JSON: channel and program ids,
 * program type, name, coordinate and address text, play URL, cover, a stream record status number
 * and a video id. There are only accessors, with no checks or conversions, so null or empty values
 * pass through as received.
 */
package com.galnefen.msu.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5PlayProgramBean {

    /**
     * Each JSONField name sets the JSON key, so renaming a Java field keeps the key unchanged as
     * long as the annotation stays.
     */
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "programid")
    private String programid;
    @JSONField(name = "programtype")
    private String programtype;
    @JSONField(name = "name")
    private String name;

    /**
     * Coordinate and address are kept as raw strings; nothing here splits or checks them.
     */
    @JSONField(name = "coordinate")
    private String coordinate;
    @JSONField(name = "address")
    private String address;

    @JSONField(name = "playurl")
    private String playurl;
    @JSONField(name = "cover")
    private String cover;
    /**
     * A primitive int, so it reads 0 when the JSON omits the key.
     */
    @JSONField(name = "streamrecordstatus")
    private int streamrecordstatus;

    /**
     * The only key here written in camel case; the annotation must match the sender's spelling.
     */
    @JSONField(name = "programVideoId")
    private String programVideoId;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getProgramid() {
        return programid;
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

    public String getProgramtype() {
        return programtype;
    }

    public void setProgramtype(String programtype) {
        this.programtype = programtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getStreamrecordstatus() {
        return streamrecordstatus;
    }

    public void setStreamrecordstatus(int streamrecordstatus) {
        this.streamrecordstatus = streamrecordstatus;
    }

    public String getProgramVideoId() {
        return programVideoId;
    }

    public void setProgramVideoId(String programVideoId) {
        this.programVideoId = programVideoId;
    }
}
