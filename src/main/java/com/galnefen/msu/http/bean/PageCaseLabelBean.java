/*
 * Wraps one page of CaseLabelBean rows; the list is null until set.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class PageCaseLabelBean {
    private List<CaseLabelBean> rows;

    public List<CaseLabelBean> getRows() { return rows; }
    public void setRows(List<CaseLabelBean> rows) { this.rows = rows; }
}
