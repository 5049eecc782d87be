package com.galnefen.player.bean;

/**
 * A point of a video (in ms from its start) that links to other content or a web page.
 */
public class VideoFocusBean {
    private long relativeTime;
    private String actionContentId;
    private String actionTitle;
    private String actionNote;
    private String actionCover;
    private String actionUrl;

    public long getRelativeTime() {
        return relativeTime;
    }

    public String getActionContentId() {
        return actionContentId;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public String getActionNote() {
        return actionNote;
    }

    public String getActionCover() {
        return actionCover;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
