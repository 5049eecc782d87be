/*
 * Wraps the LandscapeMenuBean rows of a landscape menu; the list is null until set.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class PageLandscapeMenuBean {
    private List<LandscapeMenuBean> rows;

    public List<LandscapeMenuBean> getRows() { return rows; }
    public void setRows(List<LandscapeMenuBean> rows) { this.rows = rows; }
}
