/*
 * Extends the base record with the contribution's channel, author, place and time, all as text
 * except vSubType. fastjson reads and writes it through the getters and setters, so each field
 * name is also its key in stored records, and renaming a field leaves that value unread in records
 * written earlier.
 */
package com.galnefen.android.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Record of a contributed file: where and when it was taken, by whom, for which channel.
 */
public class FileRecordBean extends BaseFileRecordBean {
    private String channelid;
    private String channelname;
    private String username;
    private String name;
    private String address;
    private String time;
    private String coordinate;
    private String timestamp;
    /**
     * The annotation pins the JSON key to vSubType, whatever name fastjson would derive from the
     * lower-case-v accessor getvSubType.
     */
    @JSONField(name = "vSubType")
    private int vSubType;
    /**
     * The same holds for vLength, which is kept as a string.
     */
    @JSONField(name = "vLength")
    private String vLength;

    public String getChannelid() { return channelid; }
    public void setChannelid(String channelid) { this.channelid = channelid; }
    public String getChannelname() { return channelname; }
    public void setChannelname(String channelname) { this.channelname = channelname; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getCoordinate() { return coordinate; }
    public void setCoordinate(String coordinate) { this.coordinate = coordinate; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
    public int getvSubType() { return vSubType; }
    public void setvSubType(int vSubType) { this.vSubType = vSubType; }
    public String getvLength() { return vLength; }
    public void setvLength(String vLength) { this.vLength = vLength; }
}
