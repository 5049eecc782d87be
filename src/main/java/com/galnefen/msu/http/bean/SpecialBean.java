/*
 * Extends ShareableBean with an id, name, icon, background image, description, five int codes and
 * counts, and a list of ColumnBean modules. It is Serializable through its parent, and ColumnBean
 * is Serializable too, so a SpecialBean and its module tree can be serialized as one when the
 * stored List is serializable.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class SpecialBean extends ShareableBean {
    private String id;
    private String name;
    private String icon;
    private String bgImage;
    private String description;
    /**
     * These ints read 0 until set, so an unset count and a real count of 0 look the same.
     */
    private int specialType;
    private int joinType;
    private int joinFlag;
    private int joinCnt;
    private int viewCount;
    /**
     * The getter returns this list itself, so edits through it change the bean. It is null until
     * set.
     */
    private List<ColumnBean> modules;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getBgImage() { return bgImage; }
    public void setBgImage(String bgImage) { this.bgImage = bgImage; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getSpecialType() { return specialType; }
    public void setSpecialType(int specialType) { this.specialType = specialType; }
    public int getJoinType() { return joinType; }
    public void setJoinType(int joinType) { this.joinType = joinType; }
    public int getJoinFlag() { return joinFlag; }
    public void setJoinFlag(int joinFlag) { this.joinFlag = joinFlag; }
    public int getJoinCnt() { return joinCnt; }
    public void setJoinCnt(int joinCnt) { this.joinCnt = joinCnt; }
    public int getViewCount() { return viewCount; }
    public void setViewCount(int viewCount) { this.viewCount = viewCount; }
    public List<ColumnBean> getModules() { return modules; }
    public void setModules(List<ColumnBean> modules) { this.modules = modules; }
}
