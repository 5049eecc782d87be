/*
 * One page of CaseBean rows plus a totalCount, stored separately from the list and never checked
 * against its size.
 */
package com.galnefen.msu.http.bean;

import cn.obvolor.ulsd.contacts.CaseBean;
import java.util.List;

public class PageCaseListBean {
    private int totalCount;
    private List<CaseBean> rows;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<CaseBean> getRows() { return rows; }
    public void setRows(List<CaseBean> rows) { this.rows = rows; }
}
