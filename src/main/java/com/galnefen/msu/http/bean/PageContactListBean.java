/*
 * One page of Contact rows plus a totalCount. Nothing ties the count to the list size, so each is
 * set separately.
 */
package com.galnefen.msu.http.bean;

import cn.obvolor.ulsd.contacts.Contact;
import java.util.List;

public class PageContactListBean {
    private int totalCount;
    private List<Contact> rows;

    public int getTotalCount() { return totalCount; }
    public void setTotalCount(int totalCount) { this.totalCount = totalCount; }
    public List<Contact> getRows() { return rows; }
    public void setRows(List<Contact> rows) { this.rows = rows; }
}
