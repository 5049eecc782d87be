/*
 * Serializable page of ColumnBean rows, so a page and every nested column can be serialized
 * together.
 */
package com.galnefen.msu.http.bean;

import java.io.Serializable;
import java.util.List;

public class PageColumnListBean implements Serializable {
    private List<ColumnBean> rows;

    public List<ColumnBean> getRows() { return rows; }
    public void setRows(List<ColumnBean> rows) { this.rows = rows; }
}
