/*
 * Holds an article's id, title, captions, cover and model URLs, cover type and viewing rights,
 * through plain getters and setters.
 */
package com.galnefen.msu.http.bean;

public class ArticleBean {
    private String id;
    private String title;
    private String captions;
    /**
     * coverUrls is one String, not a list; any splitting is left to whoever reads it.
     */
    private String coverUrls;
    private String modelUrl;
    private int coverType;
    /**
     * An int that stays 0 when never set; it is not checked or interpreted here.
     */
    private int viewingRights;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCaptions() { return captions; }
    public void setCaptions(String captions) { this.captions = captions; }
    public String getCoverUrls() { return coverUrls; }
    public void setCoverUrls(String coverUrls) { this.coverUrls = coverUrls; }
    public String getModelUrl() { return modelUrl; }
    public void setModelUrl(String modelUrl) { this.modelUrl = modelUrl; }
    public int getCoverType() { return coverType; }
    public void setCoverType(int coverType) { this.coverType = coverType; }
    public int getViewingRights() { return viewingRights; }
    public void setViewingRights(int viewingRights) { this.viewingRights = viewingRights; }
}
