/*
 * Holds one tab's title and icon strings for its unselected and selected states, plus an int
 * display type. The no-argument and single-title constructors set the type to
 * ValueContent.TITLE_TYPE_TXT and leave the selected title and both icons null.
 */
package com.flyco.tablayout.bean;

import android.text.TextUtils;

import com.flyco.tablayout.utils.ValueContent;

/**
 * Tab 标题数据
 * 1.标题
 * 2.选中标题
 * 3.图标
 * 4.选中图标
 * 5.标题展示类型
 */


public class TitleBean {

    private String title;    //未选中标题

    private String selectTitle;   //选中标题

    private String icon;  //未选中图标

    private String selectIcon;  //选中图标

    private int type; //展示类型

    public TitleBean() {
        type = ValueContent.TITLE_TYPE_TXT;
    }

    public TitleBean(CharSequence title) {
        // A null or empty CharSequence is stored as "", so this overload never leaves the title
        // null.
        this.title = TextUtils.isEmpty(title) ? "" : title.toString();
        type = ValueContent.TITLE_TYPE_TXT;
    }

    public TitleBean(String title) {
        // A String argument picks this overload over the CharSequence one, and null is stored as
        // given.
        this.title = title;
        type = ValueContent.TITLE_TYPE_TXT;
    }

    public TitleBean(String title, String selectTitle, String icon, String selectIcon, int type) {
        this.title = title;
        this.selectTitle = selectTitle;
        this.icon = icon;
        this.selectIcon = selectIcon;
        // The type is stored without checking it against ValueContent constants.
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectTitle() {
        return selectTitle;
    }

    public void setSelectTitle(String selectTitle) {
        this.selectTitle = selectTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
