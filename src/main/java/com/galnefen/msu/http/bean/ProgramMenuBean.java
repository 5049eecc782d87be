/*
 * Serializable menu entry with an int menuType and four strings, menuName, englishName, content
 * and defaultUrl, all read and written through plain accessors.
 */
package com.galnefen.msu.http.bean;

import java.io.Serializable;

public class ProgramMenuBean implements Serializable {
    /**
     * Defaults to 0 when unset, so an unset type cannot be told apart from an explicit 0.
     */
    private int menuType;
    private String menuName;
    private String englishName;
    private String content;
    private String defaultUrl;

    public int getMenuType() { return menuType; }
    public void setMenuType(int menuType) { this.menuType = menuType; }
    public String getMenuName() { return menuName; }
    public void setMenuName(String menuName) { this.menuName = menuName; }
    public String getEnglishName() { return englishName; }
    public void setEnglishName(String englishName) { this.englishName = englishName; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getDefaultUrl() { return defaultUrl; }
    public void setDefaultUrl(String defaultUrl) { this.defaultUrl = defaultUrl; }
}
