/*
 * Formats numbers and text for display. Byte counts become M or K sizes, and progress becomes a
 * done/total pair. Large counts get a w suffix per ten thousand, and cover URLs without a scheme
 * get http: added. User text is filtered to an allowed character set. getUploadSize builds on
 * getFileSize; the other helpers stand alone.
 */
package com.galnefen.android.helper;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringHelper {
    public static double CONSTANS_1M = 1024 * 1024;
    public static double CONSTANS_K = 1024;

    public static final String SIZE_FORMAT1 = "#.#";
    public static final String SIZE_FORMAT2 = "#";

    public static String getFileSize(long size, String sizeFormat) {
        DecimalFormat df = new DecimalFormat(sizeFormat);
        // Tries megabytes first and falls back to K only when that rounds to "0". With "#.#",
        // 51200 bytes gives 0.05 MB, which rounds to "0" and becomes "50K", while 3000000 bytes
        // gives "2.9M".
        String resizeSize = df.format(size / CONSTANS_1M);
        if ("0".equals(resizeSize)) {
            resizeSize = df.format(size / CONSTANS_K) + "K";
        } else {
            resizeSize = resizeSize + "M";
        }
        return resizeSize;
    }

    public static String getUploadSize(int progress, long total) {
        // progress is a percentage of total. For example, 50 with total 2097152 yields 1048576
        // bytes, so the result is "1M/2M".
        String finishSize = getFileSize(progress * total / 100, SIZE_FORMAT1);
        String totalSize = getFileSize(total, SIZE_FORMAT1);
        return String.format("%s/%s", finishSize, totalSize);
    }

    /**
     * 通用方法  返回格式化播放量数字
     */
    public static String getUIFormatCount(long count) {
        return getUIFormatCount((int) count);
    }

    /**
     * 通用方法  返回格式化播放量数字
     */
    public static String getUIFormatCount(int count) {
        KLog.d("count: " + count);
        // 123456 becomes 12.3456 and is shown as "12.3w", and exactly 10000 shows as "1w"; zero
        // and negative counts all return "0".
        if (count >= 10000) {
            DecimalFormat decimalFormat = new DecimalFormat("#.#w");
            return decimalFormat.format(count * 1.0f / 10000);
        } else if (count > 0) {
            return count + "";
        } else {
            return "0";
        }
    }

    /**
     * 格式化视频封面显示url
     */
    public static String formatPlayerCoverUrl(String url) {
        KLog.d("url: " + url);

        // Adds http: to scheme-relative URLs such as //host/a.jpg; null, empty and
        // already-absolute URLs pass through unchanged.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http:") && !url.startsWith("https:")) {
            url = "http:" + url;
        }

        KLog.d("url: " + url);

        return url;
    }

    /**
     * 违规用户行为描述格式化
     */
    public static String formatIllegalUserBehaviorStr(String orginal) {

        KLog.d("orginal: " + orginal);

        Pattern pattern = Pattern.compile("^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”]+$");
        StringBuilder strName = new StringBuilder(orginal);
        // Walks backward so that deleting index i never shifts characters not yet checked. Each
        // char is tested alone, so both halves of a surrogate pair such as an emoji fail and are
        // removed, as are spaces: "ab c!" becomes "abc!".
        for (int i = orginal.length() - 1; i >= 0; i--) {
            if (!Pattern.matches("^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”]+$", String.valueOf(orginal.charAt(i)))) {
                //去除非限定文字
                strName.deleteCharAt(i);
            }
        }

        KLog.d("format: " + strName.toString());

        return strName.toString();
    }
}
