package com.galnefen.player.bean;

/**
 * Seek thumbnails: sprite images of 10 x 10 cells, one cell every interval seconds.
 */
public class VideoThumBean {
    private String[] images;
    private int interval;

    public String[] getImages() {
        return images;
    }

    public int getInterval() {
        return interval;
    }
}
