/*
 * Wraps a list of PushMsgBean rows; the list is null until set.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class PushMsgListBean {
    private List<PushMsgBean> rows;

    public List<PushMsgBean> getRows() { return rows; }
    public void setRows(List<PushMsgBean> rows) { this.rows = rows; }
}
