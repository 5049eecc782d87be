package com.galnefen.android.upload.utils;

import android.util.Base64;

/**
 * Base64 with '-' and '_' in place of '+' and '/', on one line.
 */
public class UrlSafeBase64 {
    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
