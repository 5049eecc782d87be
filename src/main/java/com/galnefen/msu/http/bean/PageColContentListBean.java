/*
 * Holds one page of column content from JSON: a totalCount, a more flag, the rows of
 * ColumnContentBean and an int style code.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageColContentListBean {
    @JSONField(name = "totalCount")
    private int totalCount;

    /**
     * Defaults to false when the key is missing, so an absent key reads the same as an explicit
     * false.
     */
    @JSONField(name = "more")
    private boolean more;

    @JSONField(name = "rows")
    private List<ColumnContentBean> rows;

    @JSONField(name = "style")
    private int style;

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<ColumnContentBean> getRows() {
        return rows;
    }

    public void setRows(List<ColumnContentBean> rows) {
        this.rows = rows;
    }
}
