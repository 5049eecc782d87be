/*
 * Wraps a single attachId string with a getter and a setter.
 */
package com.galnefen.msu.http.bean;

public class AttachIdBean {
    private String attachId;

    public String getAttachId() { return attachId; }
    public void setAttachId(String attachId) { this.attachId = attachId; }
}
