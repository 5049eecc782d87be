/*
 * Holds one link entry parsed from JSON by fastjson: ids, title, channel, cover, description, tag,
 * display time and a nested actionInfo object. fastjson builds a LinkActionBean from the nested
 * actionInfo JSON object. The entry's action is therefore read through getActionInfo, where
 * getInnerContentId resolves the value for the listed action types.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkDetailBean {
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * An int code kept as sent, which a missing key leaves at 0. Nothing here ties it to
     * linkCover.
     */
    @JSONField(name = "coverType")
    private int coverType;
    @JSONField(name = "linkCover")
    private String linkCover;

    @JSONField(name = "linkDesc")
    private String linkDesc;

    @JSONField(name = "tagId")
    private String tagId;

    @JSONField(name = "displayTime")
    private String displayTime;

    /**
     * Null when the JSON has no actionInfo object, so callers need to check before calling its
     * methods.
     */
    @JSONField(name = "actionInfo")
    private LinkActionBean actionInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getLinkCover() {
        return linkCover;
    }

    public void setLinkCover(String linkCover) {
        this.linkCover = linkCover;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * Returns the held LinkActionBean itself, so changes made through it show up in this entry.
     */
    public LinkActionBean getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(LinkActionBean actionInfo) {
        this.actionInfo = actionInfo;
    }

}
