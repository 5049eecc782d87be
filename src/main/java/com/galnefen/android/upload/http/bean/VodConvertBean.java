package com.galnefen.android.upload.http.bean;

/**
 * Answer of /multimedia/vodconvert.
 */
public class VodConvertBean {
}
