/*
 * Wraps one page of ColumnContentBean rows; the list stays null until set.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class PageCollectListBean {
    private List<ColumnContentBean> rows;

    public List<ColumnContentBean> getRows() { return rows; }
    public void setRows(List<ColumnContentBean> rows) { this.rows = rows; }
}
