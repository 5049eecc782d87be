package com.galnefen.android.upload.http.bean;

/**
 * Answer of /filesliceupload?method=create.
 */
public class UploadCreateFileBean {
}
