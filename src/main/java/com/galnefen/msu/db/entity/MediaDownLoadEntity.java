package com.galnefen.msu.db.entity;

/**
 * An offline download (a file or a video). Status: 0 waiting, 1 downloading, 2 paused, 3 done,
 * -1 failed.
 */
public class MediaDownLoadEntity {
    public int id;
    public String contentId;
    public String name;
    public String playUrl;
    public String downLoadUrl;
    public String localPath;
    public int status;
    public int childCount;

    public int getId() {
        return id;
    }

    /** No row behind it. */
    public boolean isEmpty() {
        return id <= 0;
    }

    public String getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getStatus() {
        return status;
    }

    public int getChildCount() {
        return childCount;
    }
}
