/*
 * Column and row counts for a landscape menu grid, both ints that read 0 until set.
 */
package com.galnefen.msu.http.bean;

public class LandscapeMenuStyleBean {
    private int columnNumber;
    private int rowNumber;

    public int getColumnNumber() { return columnNumber; }
    public void setColumnNumber(int columnNumber) { this.columnNumber = columnNumber; }
    public int getRowNumber() { return rowNumber; }
    public void setRowNumber(int rowNumber) { this.rowNumber = rowNumber; }
}
