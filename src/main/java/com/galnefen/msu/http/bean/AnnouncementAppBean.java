/*
 * Holds an announcement's id, title, creation date string and a LinkActionBean under actionInfo,
 * through plain getters and setters.
 */
package com.galnefen.msu.http.bean;

public class AnnouncementAppBean {
    private String id;
    private String title;
    private String createDate;
    /**
     * Null until setActionInfo is called; nothing here fills it by default.
     */
    private LinkActionBean actionInfo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public LinkActionBean getActionInfo() { return actionInfo; }
    public void setActionInfo(LinkActionBean actionInfo) { this.actionInfo = actionInfo; }
}
