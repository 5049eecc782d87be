package com.galnefen.android.upload.http.bean;

/**
 * Answer of /filesliceupload?method=upload: how many bytes of the file the server now holds, and
 * the file's URL.
 */
public class UploadSliceBean {
    private long offset;
    private String filepath;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
