/*
 * One page of ExpertBean rows plus a totalCount, each set separately; the count reads 0 until set.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class PageExpertListBean {
    private int totalCount;
    private List<ExpertBean> rows;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<ExpertBean> getRows() { return rows; }
    public void setRows(List<ExpertBean> rows) { this.rows = rows; }
}
