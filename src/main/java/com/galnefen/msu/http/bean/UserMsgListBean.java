package com.galnefen.msu.http.bean;

import java.util.List;

/**
 * Wraps a list of UserMsgBean rows; the list is null until set.
 */
public class UserMsgListBean {
    private List<UserMsgBean> rows;

    public List<UserMsgBean> getRows() { return rows; }
    public void setRows(List<UserMsgBean> rows) { this.rows = rows; }
}
