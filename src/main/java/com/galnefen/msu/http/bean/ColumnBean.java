/*
 * Mutable, serializable record of one column: string ids, name, icon and URL fields, a set of int
 * codes and flags, and a list of child ColumnBean entries, so columns can nest to any depth. Every
 * field is set and read only through its plain getter and setter, and nothing is checked or
 * derived.
 */
package com.galnefen.msu.http.bean;

import java.io.Serializable;
import java.util.List;

public class ColumnBean implements Serializable {
    /**
     * Unset String fields stay null, so the getters return null rather than an empty value.
     */
    private String id;
    private String parentId;
    private String name;
    private String icon;
    private String iconPress;
    private String style;
    private String plateId;
    private String contentUrl;
    /**
     * The int fields from here down default to 0 when never set, so a 0 read back cannot tell an
     * unset code from an explicit 0.
     */
    private int type;
    private int columnType;
    private int dataType;
    private int sectionType;
    private int sectionCategory;
    private int topStyle;
    private int iconType;
    private int display;
    private int displayColumnNum;
    private int showCategoryFlag;
    private int showTitleFlg;
    private int level;
    private int realtimeFlag;
    private int belong;
    private int isnew;
    /**
     * Nested entries of the same type, with no depth limit or cycle check here. Every element is a
     * ColumnBean, so the whole tree can be serialized with its parent when the stored List is
     * itself serializable.
     */
    private List<ColumnBean> modulesOfColumn;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getIconPress() { return iconPress; }
    public void setIconPress(String iconPress) { this.iconPress = iconPress; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public String getPlateId() { return plateId; }
    public void setPlateId(String plateId) { this.plateId = plateId; }
    public String getContentUrl() { return contentUrl; }
    public void setContentUrl(String contentUrl) { this.contentUrl = contentUrl; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getColumnType() { return columnType; }
    public void setColumnType(int columnType) { this.columnType = columnType; }
    public int getDataType() { return dataType; }
    public void setDataType(int dataType) { this.dataType = dataType; }
    public int getSectionType() { return sectionType; }
    public void setSectionType(int sectionType) { this.sectionType = sectionType; }
    public int getSectionCategory() { return sectionCategory; }
    public void setSectionCategory(int sectionCategory) { this.sectionCategory = sectionCategory; }
    public int getTopStyle() { return topStyle; }
    public void setTopStyle(int topStyle) { this.topStyle = topStyle; }
    public int getIconType() { return iconType; }
    public void setIconType(int iconType) { this.iconType = iconType; }
    public int getDisplay() { return display; }
    public void setDisplay(int display) { this.display = display; }
    public int getDisplayColumnNum() { return displayColumnNum; }
    public void setDisplayColumnNum(int displayColumnNum) { this.displayColumnNum = displayColumnNum; }
    public int getShowCategoryFlag() { return showCategoryFlag; }
    public void setShowCategoryFlag(int showCategoryFlag) { this.showCategoryFlag = showCategoryFlag; }
    public int getShowTitleFlg() { return showTitleFlg; }
    public void setShowTitleFlg(int showTitleFlg) { this.showTitleFlg = showTitleFlg; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getRealtimeFlag() { return realtimeFlag; }
    public void setRealtimeFlag(int realtimeFlag) { this.realtimeFlag = realtimeFlag; }
    public int getBelong() { return belong; }
    public void setBelong(int belong) { this.belong = belong; }
    public int getIsnew() { return isnew; }
    public void setIsnew(int isnew) { this.isnew = isnew; }
    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this bean. It
     * is null until set.
     */
    public List<ColumnBean> getModulesOfColumn() { return modulesOfColumn; }
    /**
     * Keeps the caller's list reference as is, and a null leaves the bean with no child list.
     */
    public void setModulesOfColumn(List<ColumnBean> modulesOfColumn) { this.modulesOfColumn = modulesOfColumn; }
}
