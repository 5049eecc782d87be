package com.galnefen.android.upload.http.bean;

/**
 * Answer of /fileupload: the URL of the stored file.
 */
public class UploadDirectBean {
    private String filepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
