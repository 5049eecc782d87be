/*
 * Holds one boot ad item: an id, a display URL and the action to take.
 */
package com.galnefen.msu.http.bean;

import java.io.Serializable;

/**
 * Serialisation succeeds only if actionInfo is null or LinkActionBean is itself Serializable.
 */
public class BootAdsContentBean implements Serializable {
    private String id;
    private String displayUrl;
    private LinkActionBean actionInfo;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDisplayUrl() { return displayUrl; }
    public void setDisplayUrl(String displayUrl) { this.displayUrl = displayUrl; }
    public LinkActionBean getActionInfo() { return actionInfo; }
    public void setActionInfo(LinkActionBean actionInfo) { this.actionInfo = actionInfo; }
}
