/*
 * Carries one file entry's JSON data, which fastjson fills through the key named on each field: an
 * id, a title, an integer format code, a size, a display time string, an integer rights code and a
 * play URL. Because it is Serializable, an instance can be written with Java object serialization,
 * and the getters return the stored values unchanged.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class FileBean implements Serializable {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "fileFormat")
    private int fileFormat;

    /**
     * The size is kept as a long, so values past the int range parse without overflow. The
     * accessors are named getvSize and setvSize, with a lower-case v after get and set, while the
     * annotation binds the key vSize.
     */
    @JSONField(name = "vSize")
    private long vSize;

    @JSONField(name = "displayTime")
    private String displayTime;

    @JSONField(name = "viewingRights")
    private int viewingRights;

    @JSONField(name = "playUrl")
    private String playUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public void setFileFormat(int fileFormat) {
        this.fileFormat = fileFormat;
    }

    public long getvSize() {
        return vSize;
    }

    public void setvSize(long vSize) {
        this.vSize = vSize;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public int getViewingRights() {
        return viewingRights;
    }

    public void setViewingRights(int viewingRights) {
        this.viewingRights = viewingRights;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
