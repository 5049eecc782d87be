/*
 * Hashes the UTF-8 bytes of text with SHA-1 into a raw 20-byte digest, which UrlSafeBase64 can
 * turn into printable text.
 */
package com.galnefen.android.upload.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Tools {
    public static byte[] sha1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
    }
}
