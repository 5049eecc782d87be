/*
 * Holds a single keyword string, which stays null until set.
 */
package com.galnefen.msu.http.bean;

public class PopularSearchRowsBean {
    private String keyword;

    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
}
