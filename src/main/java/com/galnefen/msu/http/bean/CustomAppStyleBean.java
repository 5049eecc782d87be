/*
 * Holds app style settings read from JSON by fastjson: the title background URL and color, the
 * bottom tab font color, and a list of per-button styles for the bottom bar. Each field maps to
 * the JSON key named in its annotation, and the accessors only store and return values.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CustomAppStyleBean {
    @JSONField(name = "titleBgUrl")
    private String titleBgUrl;
    @JSONField(name = "titleColor")
    private String titleColor;
    @JSONField(name = "btmTabFontColor")
    private String btmTabFontColor;
    /**
     * Holds the list exactly as the setter or parser supplies it, and stays null when the JSON has
     * no btmIcon key.
     */
    @JSONField(name = "btmIcon")
    private List<BottomBtnStyleBean> btmIcon;//底部导航按钮样式

    public String getTitleBgUrl() {
        return titleBgUrl;
    }

    public void setTitleBgUrl(String titleBgUrl) {
        this.titleBgUrl = titleBgUrl;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBtmTabFontColor() {
        return btmTabFontColor;
    }

    public void setBtmTabFontColor(String btmTabFontColor) {
        this.btmTabFontColor = btmTabFontColor;
    }

    public List<BottomBtnStyleBean> getBtmIcon() {
        return btmIcon;
    }

    public void setBtmIcon(List<BottomBtnStyleBean> btmIcon) {
        this.btmIcon = btmIcon;
    }
}
