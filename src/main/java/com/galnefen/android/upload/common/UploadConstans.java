package com.galnefen.android.upload.common;

/**
 * Values shared by the upload classes.
 */
public class UploadConstans {
    private static String sToken = "";

    /**
     * The pass token of the latest Client.
     */
    public static String getToken() {
        return sToken;
    }

    public static void setToken(String token) {
        sToken = token;
    }
}
