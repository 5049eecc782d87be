/*
 * Holds an id, a url and an int type. The type reads 0 until set, and nothing checks the url.
 */
package com.galnefen.msu.http.bean;

public class XQInforBean {
    private String id;
    private String url;
    private int type;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}
