/*
 * Holds eight mutable style and action fields, each with a getter and a setter and no logic.
 */
package com.galnefen.msu.http.bean;

public class AnnouncementStyleBean {
    /**
     * An unset int stays 0 and an unset string stays null, so a type or actionType of 0 cannot be
     * told apart from a value that was never set.
     */
    private int type;
    private int actionType;
    private int rowNumber;
    private int size;
    private String actionUrl;
    private String actionTitle;
    /**
     * The action fields are independent; nothing here checks that actionUrl, actionTitle and
     * actionContentId agree with actionType.
     */
    private String actionContentId;
    private String picUrl;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getActionType() { return actionType; }
    public void setActionType(int actionType) { this.actionType = actionType; }
    public int getRowNumber() { return rowNumber; }
    public void setRowNumber(int rowNumber) { this.rowNumber = rowNumber; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public String getActionUrl() { return actionUrl; }
    public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }
    public String getActionTitle() { return actionTitle; }
    public void setActionTitle(String actionTitle) { this.actionTitle = actionTitle; }
    public String getActionContentId() { return actionContentId; }
    public void setActionContentId(String actionContentId) { this.actionContentId = actionContentId; }
    public String getPicUrl() { return picUrl; }
    public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
}
