/*
 * Mutable record of one focus picture: id, title, subtitle, picture URL, a resource stills string,
 * an int resource type and a LinkActionBean for its action.
 */
package com.galnefen.msu.http.bean;

public class FocusPicBean {
    private String id;
    private String title;
    private String subTitle;
    private String picUrl;
    private String resourceStills;
    /**
     * Defaults to 0 when unset, so an absent type reads as 0.
     */
    private int resourceType;
    /**
     * Null until set. The getter hands back the same LinkActionBean object, so changes through it
     * affect this bean.
     */
    private LinkActionBean actionInfo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSubTitle() { return subTitle; }
    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
    public String getResourceStills() { return resourceStills; }
    public void setResourceStills(String resourceStills) { this.resourceStills = resourceStills; }
    public int getResourceType() { return resourceType; }
    public void setResourceType(int resourceType) { this.resourceType = resourceType; }
    public LinkActionBean getActionInfo() { return actionInfo; }
    public void setActionInfo(LinkActionBean actionInfo) { this.actionInfo = actionInfo; }
}
