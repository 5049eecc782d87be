/*
 * One pushed message: id, title, push time, the name of the pushing user and a LinkActionBean for
 * its action.
 */
package com.galnefen.msu.http.bean;

public class PushMsgBean {
    private String id;
    private String title;
    /**
     * The push time is kept as a String, so no date parsing or checking happens here.
     */
    private String pushTime;
    private String pushUserName;
    /**
     * Null until set.
     */
    private LinkActionBean actionInfo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPushTime() { return pushTime; }
    public void setPushTime(String pushTime) { this.pushTime = pushTime; }
    public String getPushUserName() { return pushUserName; }
    public void setPushUserName(String pushUserName) { this.pushUserName = pushUserName; }
    public LinkActionBean getActionInfo() { return actionInfo; }
    public void setActionInfo(LinkActionBean actionInfo) { this.actionInfo = actionInfo; }
}
