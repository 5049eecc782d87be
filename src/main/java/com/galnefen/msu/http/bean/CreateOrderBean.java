/*
 * Holds two strings, msg and rc, set and read through plain accessors; both stay null until set.
 */
package com.galnefen.msu.http.bean;

public class CreateOrderBean {
    private String msg;
    private String rc;

    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getRc() { return rc; }
    public void setRc(String rc) { this.rc = rc; }
}
