/*
 * Wraps a list of SpecialBean rows; the list is null until set.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class SpecialListBean {
    private List<SpecialBean> rows;

    public List<SpecialBean> getRows() { return rows; }
    public void setRows(List<SpecialBean> rows) { this.rows = rows; }
}
