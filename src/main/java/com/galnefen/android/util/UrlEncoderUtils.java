package com.galnefen.android.util;

/**
 * Tells URL-encoded text (with %XX escapes) apart from plain text.
 */
public class UrlEncoderUtils {

    public static boolean hasUrlEncoded(String str) {
        return str != null && str.matches("(?s).*%[0-9a-fA-F]{2}.*");
    }
}
