/*
 * One landscape menu entry: title, icon, a LinkActionBean and a contentInfo of type Object.
 */
package com.galnefen.msu.http.bean;

public class LandscapeMenuBean {
    private String title;
    private String icon;
    private LinkActionBean actionInfo;
    /**
     * Typed as Object, so any value fits; readers must check its runtime type before casting.
     */
    private Object contentInfo;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public LinkActionBean getActionInfo() { return actionInfo; }
    public void setActionInfo(LinkActionBean actionInfo) { this.actionInfo = actionInfo; }
    public Object getContentInfo() { return contentInfo; }
    public void setContentInfo(Object contentInfo) { this.contentInfo = contentInfo; }
}
