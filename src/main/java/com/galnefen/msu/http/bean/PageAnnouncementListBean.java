/*
 * Holds one page of announcements from JSON: a totalCount, the rows of AnnouncementAppBean for
 * this page, and two text fields.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageAnnouncementListBean {

    @JSONField(name = "totalCount")
    private int totalCount;


    @JSONField(name = "rows")
    private List<AnnouncementAppBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AnnouncementAppBean> getRows() {
        return rows;
    }

    public void setRows(List<AnnouncementAppBean> rows) {
        this.rows = rows;
    }

    private String msgTxt;
    private String toastTxt;

    public String getMsgTxt() {
        return msgTxt;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }

    public String getToastTxt() {
        return toastTxt;
    }

    public void setToastTxt(String toastTxt) {
        this.toastTxt = toastTxt;
    }
}
