/*
 * Holds a type and a message, both strings, so this class does not limit the type to fixed values.
 */
package com.galnefen.msu.http.bean.js;

public class H5ShowMsgBean {
    private String type;
    private String msg;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
