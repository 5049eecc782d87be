/*
 * Holds seven integer style values that fastjson reads from JSON, each field bound to the key
 * named in its annotation. Any key missing from the JSON leaves its field at 0. The accessors
 * store and return the numbers without checks, range limits or conversion.
 */
package com.galnefen.msu.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FocusPicStyleBean {

    /**
     * autoScroll and loopScroll are ints, not booleans, so whatever numbers the JSON sends are
     * kept as they are, and nothing here limits them to 0 or 1.
     */
    @JSONField(name = "autoScroll")
    private int autoScroll;

    @JSONField(name = "loopScroll")
    private int loopScroll;

    @JSONField(name = "duration")
    private int duration;

    @JSONField(name = "width")
    private int width;
    @JSONField(name = "height")
    private int height;
    @JSONField(name = "titleLocation")
    private int titleLocation;
    @JSONField(name = "titleRows")
    private int titleRows;

    public int getAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(int autoScroll) {
        this.autoScroll = autoScroll;
    }

    public int getLoopScroll() {
        return loopScroll;
    }

    public void setLoopScroll(int loopScroll) {
        this.loopScroll = loopScroll;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getTitleLocation() {
        return titleLocation;
    }

    public void setTitleLocation(int titleLocation) {
        this.titleLocation = titleLocation;
    }

    public int getTitleRows() {
        return titleRows;
    }

    public void setTitleRows(int titleRows) {
        this.titleRows = titleRows;
    }
}
