/*
 * Holds the app's shared fixed values: page sizes, numeric codes for ad, gasket and transcode
 * types, string codes for search types, gender and on/off settings, intent action names, cache and
 * request-cancel keys, and picture aspect ratios. The class has fields only and no methods, so
 * other code reads them directly, with no instance, shared state or call order to manage. Every
 * field except SOFT_NAME is final, and javac copies final primitive and string constants into each
 * class that reads them. A changed value therefore takes effect only in the classes that are
 * recompiled afterwards.
 */
package com.galnefen.msu.constant;

/**
 * <b>类功能描述</b> 常量配置<br/>
 * <ul>
 *     <li>TERMINAL_TYPE：终端类型</li>
 *     <li>DEFAULT_DATA_PAGE_SIZE：默认分页大小</li>
 * </ul>
 */
public class Constants {
    /**
     * Unlike every other field here this one is not final, so it is read at run time instead of
     * being inlined, and any code may reassign it; it holds the same text as APPLICATION_ID, but
     * the two fields are independent.
     */
    public static String SOFT_NAME = "com.galnefen.msu.zklm";

    public static final String TERMINAL_TYPE = "android";
    public static final String APPLICATION_ID = "com.galnefen.msu.zklm";
    /**
     * At 5000 it is 250 times DEFAULT_DATA_PAGE_SIZE (5000 / 20).
     */
    public static final int ALL_DATA_PAGE_SIZE = 5000;
    public static final int DEFAULT_DATA_PAGE_SIZE = 20;
    /**
     * This size and the next three are defined from DEFAULT_DATA_PAGE_SIZE, so changing that one
     * value resizes all four lists together.
     */
    public static final int CHANNEL_LIST_PAGE_SIZE = DEFAULT_DATA_PAGE_SIZE;
    public static final int LIVE_PROGRAM_LIST_PAGE_SIZE = DEFAULT_DATA_PAGE_SIZE;
    public static final int COLLECTION_PRO_LIST_PAGE_SIZE = DEFAULT_DATA_PAGE_SIZE;
    public static final int LOOK_HISTREY_LIST_PAGE_SIZE = DEFAULT_DATA_PAGE_SIZE;
    /**
     * Set with the literal 20 instead of DEFAULT_DATA_PAGE_SIZE, so it equals the default today
     * but will not follow a change to it.
     */
    public static final int SEARCH_CHANNEL_PROGRAM_PAGE_SIZE = 20;

    /**
     * Ad slot codes run 1 to 3, and the same small integers recur in the frame and gasket groups
     * below, so a value only has meaning within the group it was read for.
     */
    public static final int AD_TYPE_HEAD = 1;
    public static final int AD_TYPE_PAUSE = 2;
    public static final int AD_TYPE_FOOT = 3;

    /**
     * 广告素材类型
     */
    public static final int AD_FRAME_TYPE_IMAGE = 1;
    public static final int AD_FRAME_TYPE_VIDEO = 2;

    /**
     * 电视垫片类型
     */
    public static final int BROCAST_TV_GASKET_TYPE_IMAGE = 1;
    public static final int BROCAST_TV_GASKET_TYPE_VIDEO = 2;
    /**
     * This third gasket code has no counterpart among the ad frame types, which stop at 2.
     */
    public static final int BROCAST_TV_GASKET_TYPE_LIVE = 3;

    /**
     * 图片比例常量
     */
    public static final float PIC_PROPORTION_CONSTANT_2 = 2F;
    public static final float PIC_PROPORTION_CONSTANT_4 = 4F;
    /**
     * The float divisor makes 2 / 5F and 4 / 5F floating-point divisions giving 0.4 and 0.8, so a
     * 1000 px wide view gets heights of 400 px and 800 px from the two 5-based ratios below.
     */
    public static final float PIC_PROPORTION_CONSTANT_5 = 5F;
    /**
     * The screen-height ratio 9 / PIC_PROPORTION_CONSTANT_16 divides an int by this float, so the
     * result keeps its fraction; a 1080 px wide view gets 1080 * 0.5625 = 607.5 px, whereas int
     * division 9 / 16 would yield 0.
     */
    public static final float PIC_PROPORTION_CONSTANT_16 = 16F;
    public static final float PIC_PROPORTION_CONSTANT_9 = 9F;
    /**
     * APK下载状态Action
     */
    public static final String APK_ULTRA_STORAGE_SPACE = "com.galnefen.msu.zklm.action.ultraspace";
    /**
     * Each of these action strings shares one prefix and differs only in its tail, and a sender
     * and a receiver must use the same constant for the full-string match to succeed.
     */
    public static final String APK_DOWNLOAD_SUCC = "com.galnefen.msu.zklm.action.download.succ";
    public static final String APK_DOWNLOAD_FAIL_IO = "com.galnefen.msu.zklm.action.download.fail.ioexception";
    public static final String APK_DOWNLOAD_FAIL_NET = "com.galnefen.msu.zklm.action.download.fail.netexception";
    public static final String CANCEL_DOWNLOAD_BY_CALL = "com.galnefen.msu.zklm.action.cancel.downloading.bycall";

    /**
     * 搜索设置传递的类型
     */
    public static final String SEARCH_TYPE_PROGRAM = "2";
    /**
     * Search type codes are numeric strings and do not form a continuous range: after 2 come 4, 5,
     * 12, 22 to 24, 32, 33, 39 and 40, so they cannot be looped over or range-checked as numbers.
     */
    public static final String SEARCH_TYPE_ALBUM = "4";
    public static final String SEARCH_TYPE_VOD = "5";
    public static final String SEARCH_TYPE_SUBJECT = "12";
    public static final String SEARCH_TYPE_ARTICLE = "22";
    public static final String SEARCH_TYPE_ATLAS = "23";
    public static final String SEARCH_TYPE_AUDIO = "24";
    public static final String SEARCH_TYPE_ASK_REPLY = "32";
    public static final String SEARCH_TYPE_SEEK_HELP = "33";

    public static final String SEARCH_TYPE_GOOD_EAT = "39";
    public static final String SEARCH_TYPE_GOOD_FUN = "40";

    /**
     * 性别类型
     */
    public static final String GENDER_MALE = "1";
    public static final String GENDER_FEMALE = "2";
    /**
     * Gender codes are strings with "0" for unknown, so they are compared by string value, e.g.
     * GENDER_MALE.equals(value), and not as ints.
     */
    public static final String GENDER_UNKOWN = "0";
    /**
     * 预定直播节目
     */
    public static final int LIVE_PROGRAM_RESERVATION = 1;
    /**
     * 取消预定直播节目
     */
    public static final int LIVE_PROGRAM_CANCLE_RESERVATION = 2;
    /**
     * 直播节目，用于显示预订按钮状态的常量
     */
    public static final String IS_BIND = "1";
    /**
     * The binding state is the string "1" or "0", while the reservation actions above are the ints
     * 1 and 2, so values from the two groups are not interchangeable.
     */
    public static final String NOT_BIND = "0";
    /**
     * Broadcast
     */
    public static final String BROADCAST_CONTRIBUTE_RESULT = "com.galnefen.msu.zklm.broadcast.contribute.result";
    /**
     * Every broadcast action name below is distinct, because a receiver registered for one action
     * matches only that exact string.
     */
    public static final String BROADCAST_SCOOP_RESULT = "com.galnefen.msu.zklm.broadcast.scoop.result";
    public static final String BROADCAST_CHANNELSUBSCRIBE_RESULT = "com.galnefen.msu.zklm.broadcast.channelsubscribe.result";
    public static final String BROADCAST_CHANNELRECEIVENOTICE_SUCCESS = "com.galnefen.msu.zklm.broadcast.channelreceivenotice.result";
    public static final String BROADCAST_PROGRAMRESERVATION_RESULT = "com.galnefen.msu.zklm.broadcast.programreservation.result";

    public static final String BROADCAST_SUBSCRIPTION_SYNC = "com.galnefen.msu.zklm.broadcast.subscription.sync.result";
    public static final String BROADCASR_MY_SUBSCRIBE_SYNC_END = "com.galnefen.msu.zklm.broadcast.mysubscribe.sync.end";
    public static final String BROADCAST_MY_SUBSCRIBE_COMPLETE = "com.galnefen.msu.zklm.broadcast.mysubsbribe.complete.result";
    public static final String BROADCAST_SUBSCRIPTION_WITHOUT_LOGIN = "com.galnefen.msu.zklm.broadcast.subscription_without_login.result";
    public static final String BROADCAST_TOKEN_INVALID = "com.galnefen.msu.zklm.broadcast.token.invalid";
    public static final String BROADCAST_LOGIN_SUCC = "com.galnefen.msu.zklm.broadcast.login.succ.result";
    public static final String BROADCAST_LOGIN_OUT_BRODCAST = "com.galnefen.msu.zklm.broadcast.loginout.succ.result";
    public static final String BROADCAST_NETCHANGE_EVENT = "com.galnefen.msu.zklm.broadcast.netchange.event";
    public static final String BROADCAST_ADLINK_VIEW_EVENT = "com.galnefen.msu.zklm.broadcast.adlink.view.event";
    public static final String BROADCAST_ADLINK_VIEW_REPORT_EVENT = "com.galnefen.msu.zklm.broadcast.adlink.view.report.event";
    public static final String BROADCAST_JPUSH_MESSAGE_RECEIVED = "com.galnefen.msu.zklm.broadcast.jpush.custommsg.received";
    public static final String BROADCAST_JPUSH_REMOVE_ONETAG = "com.galnefen.msu.zklm.broadcast.jpush.remove.onetag";
    public static final String BROADCAST_JPUSH_GET_ALLTAG = "com.galnefen.msu.zklm.broadcast.jpush.get.alltag";

    public static final String BROADCAST_RADIO_STATUS_CHANGE = "com.galnefen.msu.zklm.broadcast.musicplaying.status.change";
    public static final String BROADCAST_REMOVE_RADIO_MINWIN = "com.galnefen.msu.zklm.broadcast.remove.radio.minwin";

    public static final String BROADCAST_FINISH_ACTIVITY_EXCLUDE_LOGIN = "com.galnefen.msu.zklm.broadcast.finish.activity.exclude.login";
    /**
     * This name uses an .action. segment instead of the .broadcast. segment used by the names just
     * above.
     */
    public static final String EXITE_ACTIVITY_PAGE = "com.galnefen.msu.zklm.action.exit.activity";

    /*************************
     * http resonse time format
     **********************/
    public static final String HTTP_RESPONSE_TIME_FORMAT = "yyyyMMddHHmmss";

    /**
     * 数据缓存key
     */
    public static final String KEY_GET_PAGE_NOTICE_LIST = "key_get_page_notice_list";
    /**
     * Cache keys are plain lower-case strings, and each must stay distinct, since two data sets
     * stored under one key would overwrite each other.
     */
    public static final String KEY_GET_COMN_CHANNEL_LIST = "key_get_common_channel_list";
    public static final String KEY_GET_FOCUSPIC_CHANNEL_LIST = "key_get_focus_channel_list";
    public static final String KEY_GET_FOCUSPIC_LIVE_LIST = "key_get_focus_live_list";

    public static final String KEY_GET_COLUMN_CHANNEL_LIST = "key_get_column_channel_list";

    /**
     * 横屏入口栏目
     */
    public static final String KEY_GET_LANDSCAPE_LIST = "key_get_landscape_list";

    /**
     * 更多应用
     */
    public static final String KEY_GET_HOT_APP_LIST = "key_get_hot_app_list";
    public static final String KEY_GET_HOT_APP_LIST_LOCAL = "key_get_hot_app_list_local";
    public static final String KEY_GET_SUBSCRIPTION_CHANNEL_LIST = "key_get_subscription_channel_list";
    public static final String KEY_GET_UNSUBSCRIPTION_CHANNEL_LIST = "key_get_unsubscription_channel_list";
    public static final String KEY_GET_UNSUBSCRIPTION_BY_HOME = "key_get_unsubscription_by_home";
    public static final String KEY_GET_ANNOUNCEMENT_LIST = "key_get_announcement_list";
    public static final String KEY_GET_CATEYES = "key_get_cateyes";
    public static final String KEY_GET_CHANGELESS_LIST = "key_get_changeless_list";
    public static final String KEY_COMMUNITY_LANDSCAPE_MENU_LIST = "key_community_landscape_menu_list";

    //第三方平台类型
    public static final String WEIXIN = "weixin";
    /**
     * Platform identifiers are lower-case strings and are matched exactly, so "QQ" would not equal
     * QQ.
     */
    public static final String QQ = "qq";
    public static final String SINA = "sina";
    //返回值参数
    public static final String OAUTH_TOKEN = "oauth_token";
    public static final String UID = "uid";
    public static final String NAME = "name";
    //绑定/解绑传递的type参数
    public static final String BIND_TYPE = "type";
    /**
     * BIND_TYPE and UN_BIND_TYPE both hold "type", so bind and unbind requests send their type
     * under the same parameter name.
     */
    public static final String UN_BIND_TYPE = "type";

    public static final String GENDER = "gender";
    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String YEAR = "year";

    public static final int DEFAULT_AGE = 25;

    /**
     * 默认高度0.5625
     */
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_16_TO_9 = 9 / PIC_PROPORTION_CONSTANT_16;
    /**
     * 默认高度0.4
     */
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_5_TO_2 = 2/ PIC_PROPORTION_CONSTANT_5;
    /**
     * 高度长度是宽度长度的0.8
     */
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_5_TO_4 = 4/ PIC_PROPORTION_CONSTANT_5;

    /**
     * 系统默认设置开关
     */
    public static final String DEFAULT_SYSDEFAULT_SETTING = "1";
    /**
     * Each switch group below stores its state as "1" for on and "0" for off, and its DEFAULT
     * constant picks one of those two; the system default setting starts on.
     */
    public static final String VALUE_SYSDEFAULT_SETTING_ON = "1";
    public static final String VALUE_SYSDEFAULT_SETTING_OFF = "0";

    public static final String DEFAULT_ALLOWED_NO_WIFI_PLAY = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_PLAY_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_PLAY_OFF = "0";

    public static final String DEFAULT_ALLOWED_NO_WIFI_UPLOAD = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_UPLOAD_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_UPLOAD_OFF = "0";

    public static final String VALUE_PUSH_SWITCH_ON = "1";
    public static final String VALUE_PUSH_SWITCH_OFF = "0";

    /**
     * The red packet switch defaults to "0", off, unlike the no-wifi play, no-wifi upload and push
     * switches, which default to "1".
     */
    public static final String DEFAULT_REDPACKET_SWITCH = "0";
    public static final String VALUE_REDPACKET_SWITCH_ON = "1";
    public static final String VALUE_REDPACKET_SWITCH_OFF = "0";

    public static final String DEFAULT_PUSH_SWITCH = "1";
    // 非wifi下直播开关：1（允许）0（不允许）
    public static final String DEFAULT_ALLOWED_NO_WIFI_LIVE = "0";
    public static final String VALUE_ALLOWED_NO_WIFI_LIVE_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_LIVE_OFF = "0";

    // 闪光灯/静音开关：0 关闭，1 开启
    public static final String VALUE_FLASHorMUTE_ON = "1";
    public static final String VALUE_FLASHorMUTE_OFF = "0";

    // MYNOTICE 时间戳使用
    public static final String MYNOTICE_TIME_DIRECTION = "timeDirectionFlag";
    /**
     * Unlike the switch values above, these three hold camel-case key names, not "1" or "0"
     * states.
     */
    public static final String MYNOTICE_UPDATE_TIME = "updateTime";
    public static final String MYNOTICE_MSG_STATE = "msgState";

    /**
     * 水印logo开关
     */
    public static final String ALLOWED_WATERMARKLOGO_ON = "1";
    public static final String ALLOWED_WATERMARKLOGO_OFF = "0";
    /**
     * The watermark setting defaults to "0", off, but it can also hold "2"
     * (ALLOWED_MY_WATERMARKLOGO_ON), a third state, so a check that only compares with "1" treats
     * "2" as not on.
     */
    public static final String ALLOWED_WATERMARKLOGO_DEFAULT = "0";

    /**
     * 允许水印的用户名称和头像
     */
    public static final String ALLOWED_MY_WATERMARKLOGO_ON = "2";

    /**
     * Local recording of live streams defaults to "0", the off value.
     */
    public static final String DEFAULT_ALLOWED_RECORD_LIVE_LOCAL = "0";
    public static final String VALUE_ALLOWED_RECORD_LIVE_LOCAL_ON = "1";
    public static final String VALUE_ALLOWED_RECORD_LIVE_LOCAL_OFF = "0";

    public static final String USER_URL = "userUrl";
    public static final String USER_SIGNATURE = "userSignature";

    // 用户手机转换码，320:流畅；480：标清；720：高清；1080：超清
    public static final int TRANS_TYPE_320 = 1;
    /**
     * These int codes rise with resolution, so a larger code means a higher tier; the code is not
     * the pixel count, e.g. 720 maps to 3.
     */
    public static final int TRANS_TYPE_480 = 2;
    public static final int TRANS_TYPE_720 = 3;
    public static final int TRANS_TYPE_1080 = 4;
    public static final String TRANS_TYPE_320_STR = "流畅";
    public static final String TRANS_TYPE_480_STR = "标清";
    public static final String TRANS_TYPE_720_STR = "高清";
    public static final String TRANS_TYPE_1080_STR = "超清";


    /**
     * SP key
     */
    public static final String SP_CITY_CUT_FLAG = "city_cut_flag";
    /**
     * These key names for locally stored flags are separate from the cache keys above.
     */
    public static final String SP_KEY_LOC_COLUMN_ID = "key_loc_column_id";

    //HTTP请求取消标识
    public static final String HTTP_CANCEL_SIGN_REGISTER = "register";
    /**
     * Cancel tags are matched by string value, so each request type needs its own value; most are
     * bare names while three carry a cancel_ prefix.
     */
    public static final String HTTP_CANCEL_SIGN_LOGIN = "login";
    public static final String HTTP_CANCEL_SIGN_QUICK_LOGIN = "quick_login";
    public static final String HTTP_CANCEL_SIGN_FORGET_PWD = "forget_pwd";
    public static final String HTTP_CANCEL_SIGN_GET_ACTIVITY = "cancel_get_activity";
    public static final String HTTP_CANCEL_SIGN_DOPRIZE = "cancel_doprize";
    public static final String HTTP_CANCEL_SIGN_BIND_ZFB = "bind_zfb";
    public static final String HTTP_CANCEL_SIGN_SUBMITWEMEDIA = "cancel_submit_wemedia";
    public static final String HTTP_CANCEL_SUMBIT = "sumbit";

    /**
     * 业务错误码
     */
    public final static int TOKEN_INVALID_CODE_ANOTHER_LOGIN = 2009;//用户在别处登录
    /**
     * These error codes are ints, unlike most codes in this class, so they are compared
     * numerically, not as strings.
     */
    public final static int TOKEN_INVALID_CODE_SERVER_ERROR = 10002;// token 错误
    public final static int TOKEN_INVALID_CODE_LEAGUE_FORBID = 2100;

}
