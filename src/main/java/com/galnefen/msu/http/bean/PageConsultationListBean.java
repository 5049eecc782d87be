/*
 * One page of ConsultationBean rows plus a totalCount. The count is stored independently and is 0
 * until set, whatever the list holds.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class PageConsultationListBean {
    private int totalCount;
    private List<ConsultationBean> rows;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<ConsultationBean> getRows() { return rows; }
    public void setRows(List<ConsultationBean> rows) { this.rows = rows; }
}
