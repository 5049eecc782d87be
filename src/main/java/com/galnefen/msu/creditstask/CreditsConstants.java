package com.galnefen.msu.creditstask;

/**
 * 积分、财富常量
 */
public class CreditsConstants {
    //KEY_LEVEL
    public static final String KEY_LEVEL = "level";
    //KEY_SIGNFLAG
    public static final String KEY_SIGNFLAG = "sign_in";
    //KEY_LEVELTITLE
    public static final String KEY_LEVELTITLE = "levelTitle";
    //KEY_LEVELICON
    public static final String KEY_LEVELICON = "levelIcon";
    //KEY_CREDITTASK_URL 用户任务服务URL
    public static final String KEY_CREDITTASK_URL = "creditTaskUrl";
    //KEY_CREDITLEVEL_URL 等级，用户任务网页服务URL
    public static final String KEY_CREDITLEVEL_URL = "myLevelUrl";
}
