/*
 * Holds one downloaded segment in public fields, ordered by orderId through compareTo, so sorting
 * a list puts the segments in sequence.
 */
package com.galnefen.msu.db.entity;

/**
 * One segment of an offline video, in the order the media server gives (orderId).
 */
public class MediaDownLoadChildEntity implements Comparable<MediaDownLoadChildEntity> {
    public int id;
    public int orderId;
    public String downLoadUrl;
    public String localPath;
    public int status;
    public long allCount;
    public int progress;
    public long fileCount;

    public int getId() {
        return id;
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

    public long getAllCount() {
        return allCount;
    }

    public int getProgress() {
        return progress;
    }

    public long getFileCount() {
        return fileCount;
    }

    @Override
    public int compareTo(MediaDownLoadChildEntity o) {
        // Integer.compare avoids the overflow that subtracting the two values could cause; equal
        // orderIds compare as 0, so a stable sort such as Collections.sort keeps their given
        // order.
        return Integer.compare(orderId, o.orderId);
    }
}
