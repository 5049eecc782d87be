/*
 * Plain holder that ShareDialogBuilder.create fills from the content being shared. It is
 * Serializable, so any field added must be serializable too; all current fields are strings.
 */
package com.galnefen.msu.share;

import java.io.Serializable;

/**
 * What is shared: title, text, link (titleurl), picture and the content it belongs to.
 */
public class ShareDataBean implements Serializable {
    private String title;
    private String text;
    /**
     * The link the share opens; for channels and cases it is the app's share URL from the
     * settings.
     */
    private String titleurl;
    private String imageUrl;
    private String bigImageUrl;
    /**
     * Read by the share statistics step; an empty id skips that report.
     */
    private String contentId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
