/*
 * Holds one int operate, which reads 0 until set.
 */
package com.galnefen.msu.http.bean.js;

public class H5PraiseBean {
    private int operate;

    public int getOperate() { return operate; }
    public void setOperate(int operate) { this.operate = operate; }
}
