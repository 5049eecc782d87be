/*
 * Wraps the rows list of BootAdsBean; rows stays null until setRows is called.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class BootAdsList {
    private List<BootAdsBean> rows;

    public List<BootAdsBean> getRows() { return rows; }
    public void setRows(List<BootAdsBean> rows) { this.rows = rows; }
}
