/*
 * Declares the string names under which the app stores and reads preference entries, with short
 * notes on what some of them hold. The class only supplies names; all reads and writes happen in
 * other code that references these constants.
 */
package com.galnefen.android.constant;

/**
 * Entries are found by their exact, case-sensitive key, so changing any string value here makes
 * data already saved under the old value unreachable.
 */
public class SharePrefConstant {

    /**
     * sharepref
     */
    //通用标志位
    public final static String MODE_FLAG = "mode_flag";
    //首次启动隐私政策显示
    public static final String SHOW_PRIVACY_POLICY_FLAG = "show_privacy_policy_flag";
    //上次登录成功版本信息
    public static final String LAST_LOGIN_APP_VERSION = "last_login_app_version";
    /**
     * Unlike the other keys, this value ends in an underscore, so it reads as a prefix meant to be
     * joined with another value.
     */
    public static final String HAS_SHOWN_VERSION_DIALOG_ = "has_shown_version_dialog_";


    public static final String NEED_RESET_WEB = "need_reset_web";

    public static final String NOTIFY_FETCHDATA_DATE = "notify_fetchdata_date";

    public static final String CASE_CACHE_KEY = "CASE_CACHE_KEY";

    public static final String BOOT_ADS_DATA = "boot_ads_data";
    public static final String BANNER_AD_DATA = "banner_ad_data";
    public static final String HOT_SEARCH_DATA = "hot_search_data";//热搜
    public static final String HISTORY_SEARCH_DATA = "history_search_data";//历史搜索
    public static final String SUBSCRIPTION_GUID_LOCALE_DATA = "subscription_guid_locale_data";//本地推荐内容数据
    /**
     * The logged-in and logged-out variants keep two separate stored copies of subscription data.
     */
    public static final String MY_SUBSCRIBE_DATA_LOGIN = "my_subscribe_data_login";//订阅数据
    public static final String MY_SUBSCRIBE_DATA_UN_LOGIN = "my_subscribe_data_un_login";//订阅数据

    //主题
    public static final String SP_KEY_THEME = "app_theme";
    public static final String APP_THEME_NORMAL = "app_theme_normal";
    public static final String APP_THEME_FESTIVE = "app_theme_festive";
}
