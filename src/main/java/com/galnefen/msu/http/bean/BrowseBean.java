/*
 * Holds a single int count, which is 0 until setCount is called.
 */
package com.galnefen.msu.http.bean;

public class BrowseBean {
    private int count;

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
}
