/*
 * Holds the shared constants for the topic module: the page sizes for list requests, the byte
 * limits for attached media, the comment types and limits, and the string codes used in extra-info
 * payloads.
 */
package com.galnefen.topic.constans;

public class TopicConstants {

    public static final int DEFAULT_DATA_PAGE_SIZE = 20;
    public static final int ALL_DATA_PAGE_SIZE     = 500;

    /**
     * The limits are in bytes and are computed in int arithmetic before widening to long; the
     * largest, 150 * 1024 * 1024 = 157,286,400, still fits in an int.
     */
    public static final long   PHOTO_SIZE_LIMIT         = 20 * 1024 * 1024;
    public static final long   AUDIO_SIZE_LIMIT         = 5 * 1024 * 1024;
    public static final long   VIDEO_SIZE_LIMIT         = 150 * 1024 * 1024;
    public static final String KEY_FOLLOW_NEW_TOPICID   = "key_follow_new_topicid";
    /**
     * Numeric comment types: 1 is single-line, 2 is multi-line and 3 is image-text.
     */
    public static final int    IMAGE_TEXT_COMMENT_TYPE  = 3;
    public static final String HTTP_API_VERSION         = "1.2";
    public static final int    SINGLE_LINE_COMMENT_TYPE = 1;
    public static final int    MULTI_LINE_COMMENT_TYPE  = 2;
    public static final int    MAX_COMMENT_WORDS_COUNT  = 300;
    public static final int    MAX_COMMENT_ATTACH_IMG_COUNT  = 9;

    public static final String EXTRAINFO_VERSION = "2.0";
    /**
     * User-type codes are kept as strings, so they must be compared as strings rather than as
     * numbers.
     */
    public static final String EXTRAINFO_UTYPE_SYS = "0";
    public static final String EXTRAINFO_UTYPE_TERMINAL = "1";
    public static final String EXTRAINFO_UTYPE_ADMIN = "2";
}
