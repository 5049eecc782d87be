/*
 * Wraps a list of DeviceBean rows; the list is null until setRows is called.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class PageDeviceListBean {
    private List<DeviceBean> rows;

    public List<DeviceBean> getRows() { return rows; }
    public void setRows(List<DeviceBean> rows) { this.rows = rows; }
}
