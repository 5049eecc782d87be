/*
 * Holds a colId with two icon strings, icon and iconPress, through getters and setters only;
 * nothing falls back to icon when iconPress is unset.
 */
package com.galnefen.msu.http.bean;

public class BottomBtnStyleBean {
    private String colId;
    private String icon;
    private String iconPress;

    public String getColId() { return colId; }
    public void setColId(String colId) { this.colId = colId; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIconPress() { return iconPress; }
    public void setIconPress(String iconPress) { this.iconPress = iconPress; }
}
