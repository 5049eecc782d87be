package com.galnefen.library.util;

import java.text.DecimalFormat;

public class FileUtil {

    /** A size in bytes as B, KB, MB or GB with up to two decimals, e.g. 1536 as "1.5KB". */
    public static String FormetFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
