/*
 * Holds an int type with two strings, id and contentId. The type reads 0 until set and the strings
 * stay null.
 */
package com.galnefen.msu.http.bean.js;

public class H5InlineLinkBean {
    private int type;
    private String id;
    private String contentId;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
}
