/*
 * Holds a list of PopularSearchRowsBean that fastjson reads from the rows key of a JSON object, or
 * null if the key is missing.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PopularSearchBean {

    @JSONField(name = "rows")
    private List<PopularSearchRowsBean> rows ;

    public List<PopularSearchRowsBean> getRows() {
        return rows;
    }

    public void setRows(List<PopularSearchRowsBean> rows) {
        this.rows = rows;
    }
}
