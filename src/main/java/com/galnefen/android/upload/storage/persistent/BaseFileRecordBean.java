package com.galnefen.android.upload.storage.persistent;

/**
 * Record of one upload, kept as JSON by the Recorder: the file, how many bytes the server already
 * holds (offset), its state (0 idle, 1 uploading), and once done the file's remote URL.
 */
public class BaseFileRecordBean {
    private String actionname;
    private int recordtype;
    private String filepath;
    private long size;
    private long offset;
    private String uid;
    private int state;
    private String remoteurl;

    public String getActionname() { return actionname; }
    public void setActionname(String actionname) { this.actionname = actionname; }
    public int getRecordtype() { return recordtype; }
    public void setRecordtype(int recordtype) { this.recordtype = recordtype; }
    public String getFilepath() { return filepath; }
    public void setFilepath(String filepath) { this.filepath = filepath; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public long getOffset() { return offset; }
    public void setOffset(long offset) { this.offset = offset; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public String getRemoteurl() { return remoteurl; }
    public void setRemoteurl(String remoteurl) { this.remoteurl = remoteurl; }
}
