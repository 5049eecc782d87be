/*
 * Holds the list of UnionBean parsed from a JSON object's rows key, which is null when that key is
 * absent.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageUnionListBean {

    @JSONField(name = "rows")
    private List<UnionBean> rows;

    public List<UnionBean> getRows() {
        return rows;
    }

    public void setRows(List<UnionBean> rows) {
        this.rows = rows;
    }
}
