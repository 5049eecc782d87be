/*
 * Holds one page of search results from JSON: a totalCount, rows of ColumnContentBean, and
 * analyzeWord.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * search result list
 */

public class PageSearchResultListBean {

    @JSONField(name = "totalCount")
    private int totalCount;

    @JSONField(name = "rows")
    private List<ColumnContentBean> rows;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ColumnContentBean> getRows() {
        return rows;
    }

    public void setRows(List<ColumnContentBean> rows) {
        this.rows = rows;
    }

    /**
     * Declared after the accessors but annotated like the other fields, so fastjson binds it from
     * the analyzeWord key. It stays null when that key is absent.
     */
    @JSONField(name = "analyzeWord")
    private String analyzeWord;

    public String getAnalyzeWord() {
        return analyzeWord;
    }

    public void setAnalyzeWord(String analyzeWord) {
        this.analyzeWord = analyzeWord;
    }
}
