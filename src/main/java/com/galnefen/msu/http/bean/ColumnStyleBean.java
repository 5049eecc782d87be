/*
 * Groups a column's row count and list style with its per-category ColumnDataStyleBean, as parsed
 * by fastjson.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 栏目 风格
 */
public class ColumnStyleBean {

    @JSONField(name = "rowNumber")
    private int rowNumber;
    @JSONField(name = "listStyle")
    private int listStyle;
    @JSONField(name = "dataStyle")
    private ColumnDataStyleBean dataStyle;

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getListStyle() {
        return listStyle;
    }

    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
    }

    /**
     * Creates an all-zero ColumnDataStyleBean when the JSON had no dataStyle or null was set, and
     * keeps it, so this getter never returns null and callers can chain on it.
     */
    public ColumnDataStyleBean getDataStyle() {
        if (dataStyle == null) {
            dataStyle = new ColumnDataStyleBean();
        }
        return dataStyle;
    }

    public void setDataStyle(ColumnDataStyleBean dataStyle) {
        this.dataStyle = dataStyle;
    }
}
