package com.galnefen.msu.userbehavior;

/**
 * The content the user has open, for behaviour records that name none (comment, play time).
 */
public class ContentConfig {
    private static String sContentId = "";
    private static String sContentType = "";

    public static void setContentId(String contentId) {
        sContentId = contentId;
    }

    public static void setContentType(String contentType) {
        sContentType = contentType;
    }

    public static String getContentId() {
        return sContentId;
    }

    public static String getContentType() {
        return sContentType;
    }

    public static void reset() {
        sContentId = "";
        sContentType = "";
    }
}
