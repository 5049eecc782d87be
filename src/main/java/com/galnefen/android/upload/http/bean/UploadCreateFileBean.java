package com.galnefen.android.upload.http.bean;

/**
 * Answer of /filesliceupload?method=create: the id under which the slices of the file are sent.
 */
public class UploadCreateFileBean {
    private String fileid;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }
}
