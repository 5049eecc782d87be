/*
 * One page of VideoBean rows plus a totalCount, each set on its own; nothing checks one against
 * the other.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class PageVideoListBean {
    private int totalCount;
    private List<VideoBean> rows;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<VideoBean> getRows() { return rows; }
    public void setRows(List<VideoBean> rows) { this.rows = rows; }
}
