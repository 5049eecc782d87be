/*
 * Holds a single title string, null until set.
 */
package com.galnefen.msu.http.bean;

public class H5PageTitleBean {
    private String title;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
