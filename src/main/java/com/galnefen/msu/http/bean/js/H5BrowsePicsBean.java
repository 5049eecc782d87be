/*
 * A list of picture strings and an int start index into it, both stored as given.
 */
package com.galnefen.msu.http.bean.js;

import java.util.List;

public class H5BrowsePicsBean {
    private int startIdx;
    private List<String> pics;

    public int getStartIdx() { return startIdx; }
    public void setStartIdx(int startIdx) { this.startIdx = startIdx; }
    public List<String> getPics() { return pics; }
    public void setPics(List<String> pics) { this.pics = pics; }
}
