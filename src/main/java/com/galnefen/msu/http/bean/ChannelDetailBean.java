/*
 * Holds a channel's id, name, cover and icon strings, view count and list of ColumnBean modules,
 * on top of whatever ShareableBean supplies.
 */
package com.galnefen.msu.http.bean;

import java.util.List;

public class ChannelDetailBean extends ShareableBean {
    private String id;
    private String name;
    private String channelCover;
    private String channelIcon;
    private int viewCount;
    private List<ColumnBean> channelModules;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getChannelCover() { return channelCover; }
    public void setChannelCover(String channelCover) { this.channelCover = channelCover; }
    public String getChannelIcon() { return channelIcon; }
    public void setChannelIcon(String channelIcon) { this.channelIcon = channelIcon; }
    public int getViewCount() { return viewCount; }
    public void setViewCount(int viewCount) { this.viewCount = viewCount; }
    /**
     * Returns the stored list itself, not a copy, so changes made through it alter the bean; it is
     * null until setChannelModules is called.
     */
    public List<ColumnBean> getChannelModules() { return channelModules; }
    public void setChannelModules(List<ColumnBean> channelModules) { this.channelModules = channelModules; }
}
