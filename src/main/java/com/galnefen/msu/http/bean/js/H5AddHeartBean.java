/*
 * Holds one long count, which reads 0 until set.
 */
package com.galnefen.msu.http.bean.js;

public class H5AddHeartBean {
    private long count;

    public long getCount() { return count; }
    public void setCount(long count) { this.count = count; }
}
