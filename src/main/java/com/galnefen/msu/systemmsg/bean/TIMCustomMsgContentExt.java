package com.galnefen.msu.systemmsg.bean;

/**
 * The ext JSON of a custom IM message sent by the server: its action ("Consultation" for a
 * consultation notice), the text to show, and the action's own JSON (a SystemMsgExt).
 */
public class TIMCustomMsgContentExt {
    private String action;
    private String content;
    private String ext;

    public String getAction() { return action; }

    public void setAction(String action) { this.action = action; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getExt() { return ext; }

    public void setExt(String ext) { this.ext = ext; }
}
