/*
 * Holds the fixed codes that other code compares values against: status flags, content, module and
 * attachment types, menu ids, server response codes and configuration parameter names. Most
 * members are static final values that callers read directly. The only behaviour is paramKeyMap,
 * which a static initializer fills when the class is first initialized. It turns a server
 * parameter name into the local ConfigType key for that setting. Many groups reuse the same small
 * integers, so a code has meaning only together with the group or field it was read from.
 */
package com.galnefen.msu.http;

import com.galnefen.msu.db.dao.ConfigType;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so callers use it as a namespace. The implicit public constructor still
 * lets new ValueConstant() compile, but the object it yields carries no state.
 */
public class ValueConstant {

    /**
     * Negative, unlike every HTTP_RESP_CODE value in this class, so holding it in a code field
     * cannot be confused with a real response code.
     */
    public static final int ERRORCODE_INVALID = -9527;

    /**
     * String forms of a true/false flag for fields that travel as text. Compare them with equals
     * rather than ==, since a string built at run time is a different object even when its text is
     * "1".
     */
    public static final String DEFAULT_STATUS_VALUE_TRUE = "1";
    public static final String DEFAULT_STATUS_VALUE_FALSE = "0";

    /**
     * Video is 1 and audio is 2, the same pair that FEEALBUM_MEDIA_VIDEO and FEEALBUM_MEDIA_AUDIO
     * use.
     */
    public static final int RESOURCE_TYPE_VIDEO = 1;
    public static final int RESOURCE_TYPE_AUDIO = 2;

    // 内容状态，1已点赞，2未点赞
    public static final int PRAISE_STATE_TRUE = 1;
    /**
     * True is 1 and false is 2, not 0. An int field left at Java's default 0 therefore matches
     * neither state, and a check for PRAISE_STATE_FALSE will not catch it.
     */
    public static final int PRAISE_STATE_FALSE = 2;

    // 内容状态，1已关注，2未关注
    public static final int CONTENT_USER_OPR_CONCERN = 1;
    /**
     * Every CONTENT_USER_OPR pair uses 1 for done and 2 for not done. A bare 1 cannot tell concern
     * from collect, praise, heart or post-praise; the operation must be known from context.
     */
    public static final int CONTENT_USER_OPR_UN_CONCERN = 2;

    // 内容状态，1已收藏，2未收藏
    public static final int CONTENT_USER_OPR_COLLECT = 1;
    public static final int CONTENT_USER_OPR_UN_COLLECT = 2;

    // 内容状态，1已点赞，2未点赞
    public static final int CONTENT_USER_OPR_PRAISE = 1;
    public static final int CONTENT_USER_OPR_UN_PRAISE = 2;

    // 内容状态，1已送心，2未送心
    public static final int CONTENT_USER_OPR_HEART = 1;
    public static final int CONTENT_USER_OPR_UN_HEART = 2;

    // 内容状态，1已发点赞，2未发点赞
    public static final int CONTENT_USER_OPR_POST_PRAISE = 1;
    public static final int CONTENT_USER_OPR_UN_POST_PRAISE = 2;

    /**
     * Two date filters for consultations: 1 asks for all dates and 2 for today only.
     */
    public static final int CONSULTATION_DATE_TYPE_ALL = 1;
    public static final int CONSULTATION_DATE_TYPE_TODAY = 2;

    /**
     * No scoop state here has the value 2. A check that assumes states form an unbroken range from
     * 1 to 5 would accept a value this class never defines.
     */
    public static final int SCOOP_STATE_PUBLISHED = 1;
    public static final int SCOOP_STATE_OFFLINE = 3;
    public static final int SCOOP_STATE_UNPUBLISH = 4;
    public static final int SCOOP_STATE_NOTREADY = 5;

    /**
     * Unlike the praise and operation pairs above, this flag uses 0 for no, so a
     * default-initialized int reads as not removed.
     */
    public static final int SCOOP_REMOVED_YES = 1;
    public static final int SCOOP_REMOVED_NO = 0;
    public static final int FEEALBUM_MEDIA_VIDEO = 1;
    public static final int FEEALBUM_MEDIA_AUDIO = 2;
    /**
     * Declared without final, so it is not a compile-time constant. Readers get whatever value the
     * field holds at run time instead of a copy inlined into their own class.
     */
    public static int USER_TYPE_NORMAL = 1;
    // 自媒体发布者标识
    public static final int WEMEDIA_PUBLISHER = 1;
    /**
     * Module codes are discrete ids, not bit flags. They run 1, 2, 4, 8, 7, 9, 10, then 15 to 17,
     * and 7 equals 1 | 2 | 4, so OR-ing codes together would be ambiguous.
     */
    public static final int COLUMN_MODULE_FOCUS = 1; // 焦点图
    public static final int COLUMN_MODULE_LANDSCAPE = 2; // 横排滚动新闻
    public static final int COLUMN_MODULE_LIST = 4; // 垂直滚动新闻
    public static final int COLUMN_MODULE_MULTI_LIST = 8; // 多列新闻
    public static final int COLUMN_MODULE_ANNOUNCEMENT = 7; // 公告
    public static final int COLUMN_MODULE_COLUMN = 9; // 栏目
    public static final int COLUMN_MODULE_COLUMN_H5 = 10; // H5栏目
    /**
     * A share content type placed among the module codes. It pairs with the SHARE_CONTENT_TYPE
     * values further down (2 to 6, 12, 18, 25, 31), not with COLUMN_MODULE.
     */
    public static final int SHARE_CONTENT_TYPE_CHANNEL = 13;// 频道
    public static final int COLUMN_MODULE_FIXED_LINE_LIST = 15;// 三行固定列表
    public static final int COLUMN_MODULE_HOT_APP = 16;// 热门应用列表
    public static final int COLUMN_MODULE_GOV_ENT = 17;// 政务列表
    /**
     * Government category visibility uses 0 for hidden and 1 for shown.
     */
    public static final int GOVENTMENT_CATEGORY_HIDE = 0;// 政务分类隐藏
    public static final int GOVENTMENT_CATEGORY_SHOW = 1;// 政务分类显示

    /**
     * 用户消息类型
     */
    // 用户消息页面：主题点赞
    public static final int USERMSG_TYPE_TOPIC_PRAISE = 1;

    // 用户消息页面：跟帖评论
    public static final int USERMSG_TYPE_TOPIC_REPLY = 2;

    // 用户消息页面：等级升级
    public static final int USERMSG_TYPE_LEVEL_UPGRADE = 3;

    // 我的线索页面：线索通过
    public static final int USERMSG_TYPE_SCOOP_PASS = 4;

    // 我的线索页面：线索驳回
    public static final int USERMSG_TYPE_SCOOP_REJECT = 5;

    // 我的预约页面
    public static final int USERMSG_TYPE_APPOINTMENT = 6;

    // 意见反馈页面
    public static final int USERMSG_TYPE_FEEDBACK = 7;

    // 红包
    public static final int USERMSG_TYPE_REDPACK = 8;
    // 私信
    public static final int USERMSG_TYPE_PRIVATE_LETTER = 91;

    /**
     * 分享内容类型
     */
    // 直播
    public static final int SHARE_CONTENT_TYPE_LIVE = 2;

    // 资讯
    public static final int SHARE_CONTENT_TYPE_INFORMATION = 3;

    // 专辑
    public static final int SHARE_CONTENT_TYPE_ALBUM = 4;

    // 点播
    public static final int SHARE_CONTENT_TYPE_VIDEO = 5;

    // 音频
    public static final int SHARE_CONTENT_TYPE_AUDIO = 6;
    // 小视频
    public static final int SHARE_CONTENT_TYPE_SHORT_VIDEO = 31;
    // 专题
    public static final int SHARE_CONTENT_TYPE_SUBJECT = 12;

    /**
     * Share type for a scoop, which has its own state codes in SCOOP_STATE.
     */
    public static final int SHARE_CONTENT_TYPE_SCOOP = 18;

    // 活动
    public static final int SHARE_CONTENT_TYPE_ACTIVITY = 25;
    // 社区附件类型
    public static final int COMMUNITY_ATTACH_TYPE_VID = 91;
    /**
     * The same numbers as ATTACH_TYPE_VIDEO "91" and ATTACH_TYPE_PIC "93", but as int. Comparing
     * one with the other needs a conversion, for example String.valueOf(91).equals("91").
     * USERMSG_TYPE_PRIVATE_LETTER is also 91, in an unrelated group.
     */
    public static final int COMMUNITY_ATTACH_TYPE_PIC = 93;

    /**
     * 查询节目
     */
    public static final int SEARCH_PROGRAM_TYPE_ALL = 0;
    /**
     * 0 searches all programs and 1 limits the search to the history filter.
     */
    public static final int SEARCH_PROGRAM_TYPE_HIS = 1;
    /**
     * 精彩活动
     */
    public static final int ACTIVITY_STATUS_STOPPED = 0; // 已结束
    /**
     * Activity status counts from 0, so 0 means stopped rather than unset.
     */
    public static final int ACTIVITY_STATUS_STARTED = 1; // 进行中

    /**
     * 互动活动类型
     */
    public static final int ACTIVITY_TYPE_CASH_LOTTERY = 1; // 现金抢抢抢
    /**
     * Activity types form an unbroken run from 1 to 6, one value per game.
     */
    public static final int ACTIVITY_TYPE_SHAKE = 2; // 欢乐摇一摇
    public static final int ACTIVITY_TYPE_SHOUT_LOTTERY = 3; // 现场喊抽奖
    public static final int ACTIVITY_TYPE_PRIZE_WHEELS = 4; // 大转盘
    public static final int ACTIVITY_TYPE_SCRATCH_CARD = 5; // 刮刮卡
    public static final int ACTIVITY_TYPE_SMASH_EGG = 6; // 砸金蛋

    /**
     * Trigger modes skip 4. Auto is 5, so a range check from 1 to 4 would reject automatic
     * triggering.
     */
    public static final int ACTIVITY_TRIGGER_MODE_MANUAL = 1; // 手动触发
    public static final int ACTIVITY_TRIGGER_MODE_PLAY_ENDING = 2; // 播放结束时触发
    public static final int ACTIVITY_TRIGGER_MODE_PLAY_INTERVAL = 3; // 播放指定时间点触发
    public static final int ACTIVITY_TRIGGER_MODE_AUTO = 5; // 自动触发

    /**
     * Where the floating activity icon sits: 1 left, 2 right, 3 random.
     */
    public static final int ACTIVITY_POSITION_LEFT = 1; // 活动图标悬浮在左侧
    public static final int ACTIVITY_POSITION_RIGHT = 2; // 活动图标悬浮在右侧
    public static final int ACTIVITY_POSITION_RANDOM = 3; // 活动图标随机悬浮

    /**
     * Yes is 1 and no is 2, the same pattern as FLAG_STATUS, so 0 matches neither.
     */
    public static final int RELATED_ACTIVITY_FLAG_TRUE = 1; // 有关联活动
    public static final int RELATED_ACTIVITY_FLAG_FALSE = 2; // 无关联活动

    /**
     * 摇一摇抽奖
     */
    public static final int SHAKE_LOTTERY_CODE_WIN = 0; // 中奖
    /**
     * Winning is 0 and there is no code 1. The two non-winning codes differ only in whether the
     * result may be shown.
     */
    public static final int SHAKE_LOTTERY_CODE_NOT_WIN_SHOW = 2; // 未中奖、可展示
    public static final int SHAKE_LOTTERY_CODE_NOT_WIN_NSHOW = 3; // 未中奖、不可展示

    /**
     * 话题参数
     */
    // 话题功能开关
    public static final int TOPIC_FUNC_ENABLE = 1; // 启用
    /**
     * The topic switch uses 1 to enable and 0 to disable, so a default int disables the feature.
     */
    public static final int TOPIC_FUNC_DISABLE = 0; // 禁用

    /**
     * 参数
     */
    public static final String PARAM_PAY_WEBAPI_URL = "payWebapiUrl";
    /**
     * Server parameter names. Lookups in paramKeyMap are exact and case-sensitive, so
     * "PaasImServerUrl" with a capital P will not match "paasImServerUrl".
     */
    public static final String PARAM_PCLOGIN_URL = "pcLoginUrl";
    public static final String PARAM_NO_LIVE_AUTH_TIPS = "noLiveAuthTips";
    public static final String PARAM_SERVICE_PHONE = "servicePhone";
    public static final String PARAM_PAAS_FILE_PROCESS = "fileprocessurl";
    public static final String PARAM_PAAS_FILE_UPLOAD = "fileuploadurl";
    public static final String PARAM_PAAS_TOKEN = "apptoken";
    public static final String PARAM_Invited_Register = "invitedregister";
    public static final String PARAM_CREDIT_URLS = "creditLevelUrl";
    public static final String PARAM_USER_CENTER_URL = "usercenter";// 个人中心
    public static final String PARAM_USER_ACTION_URL = "userActionUrl";// 用户行为页面
    public static final String PARAM_APP_STYLE = "appStyle"; // app风格
    public static final String PARAM_APP_STYLE_CONFIG = "appStyleConf"; // app风格配置
    /**
     * Private, so code outside this class meets these names only as keys inside paramKeyMap, for
     * example while iterating its entries.
     */
    private static final String PARAM_PAAS_NEWTOPIC_INIT = "newTopicInitParam";
    private static final String PARAM_NOTICE_LATEST_UPDATE_TIME = "noticeLatestUpdateTime";
    private static final String PARAM_NOTICE_ICON = "noticeDefaultIcon";
    private static final String PARAM_PLAYURL_PROTECT_SETTING = "playUrlProtectSetting";
    private static final String PARAM_TX_DESCPTION = "txDescption";
    private static final String PARAM_TOPUP_DESCREPTION = "topupdescreption";
    private static final String PARAM_H5_BASE_URL = "h5BaseUrl";
    private static final String PARAM_TIMESHIFT_HOST = "timeShiftHost";
    private static final String PARAM_TIMESHIFT_DOMAIN = "timeShiftDomain";
    private static final String PARAM_TOPIC_REDPACKET_SWITCH = "moneyHongbaoSwitch";
    private static final String PARAM_TOPIC_PULLTOREFRESHCFG = "pullToRefreshCfg";
    private static final String PARAM_WATERMARK_INFO = "watermarkInfo";
    private static final String PARAM_FOCUSPIC_SWIPER_TYPE = "focusPicSwiperType";
    private static final String PARAM_H5_BCTVCFG_URL = "h5BcTvCfg";
    private static final String PARAM_PAAS_IMSERVER_URL = "PaasImServerUrl";
    private static final String PARAM_H5_TEMPLATE_AND = "h5TemplateAnd";
    private static final String PARAM_VIP_MEMBER_PRICE = "vipMemberPrice";
    private static final String PARAM_SEARCH_BAR_CFG = "searchBarCfg";
    /**
     * Public like the names above, and also registered in paramKeyMap, mapped to
     * KEY_FILE_ICON_MAP.
     */
    public static final String PARAM_FILE_ICON_MAP = "fileIconMap";
    public static final String PARAM_SHARE_URL = "openAppUrl";

    // 服务端参数名与本地配置项的对应关系
    public static Map<String, ConfigType> paramKeyMap = new HashMap<String, ConfigType>();

    static {
        // Runs once, when the class is initialized, so every entry is present before any caller
        // can read the map. For example, paramKeyMap.get("apptoken") returns
        // ConfigType.KEY_PASS_TOKEN. A repeated key would silently replace the earlier value.
        paramKeyMap.put(PARAM_PAAS_FILE_UPLOAD, ConfigType.KEY_FILE_UPLOAD_URL);
        paramKeyMap.put(PARAM_PAAS_FILE_PROCESS, ConfigType.KEY_FILE_PROCESS_URL);
        paramKeyMap.put(PARAM_PAAS_TOKEN, ConfigType.KEY_PASS_TOKEN);
        paramKeyMap.put(PARAM_PAY_WEBAPI_URL, ConfigType.KEY_PAY_WEBAPI_URL);
        paramKeyMap.put(PARAM_USER_ACTION_URL, ConfigType.KEY_USER_ACTION_URL);
        paramKeyMap.put(PARAM_PCLOGIN_URL, ConfigType.KEY_PCLOGIN_KEY_URL);
        paramKeyMap.put(PARAM_NO_LIVE_AUTH_TIPS, ConfigType.KEY_NO_LIVE_AUTH_TIPS);
        paramKeyMap.put(PARAM_SERVICE_PHONE, ConfigType.KEY_SERVICE_PHONE);
        // Registered with a null value rather than left out, so get returns null here just as it
        // does for an unknown name. Use containsKey to tell a listed name with no ConfigType from
        // one that is not listed.
        paramKeyMap.put(PARAM_APP_STYLE, null);
        paramKeyMap.put(PARAM_APP_STYLE_CONFIG, null);
        paramKeyMap.put(PARAM_CREDIT_URLS, ConfigType.KEY_CREDIT_URLS);
        paramKeyMap.put(PARAM_H5_BASE_URL, ConfigType.KEY_H5_BASE_URL);
        paramKeyMap.put(PARAM_H5_BCTVCFG_URL, ConfigType.KEY_H5_BCTVCFG_URL);
        paramKeyMap.put(PARAM_PAAS_NEWTOPIC_INIT, ConfigType.KEY_PAAS_NEWTOPIC_INIT_PARAAM);
        paramKeyMap.put(PARAM_PAAS_IMSERVER_URL, ConfigType.KEY_PAAS_IMSERVER_URL);
        paramKeyMap.put(PARAM_NOTICE_LATEST_UPDATE_TIME, ConfigType.KEY_NOTICE_LATEST_UPDATE_TIME);
        paramKeyMap.put(PARAM_NOTICE_ICON, ConfigType.KEY_NOTICE_DEFAULT_ICON);
        paramKeyMap.put(PARAM_PLAYURL_PROTECT_SETTING, ConfigType.KEY_PLAYURL_PROTECT_SETTING);
        paramKeyMap.put(PARAM_TX_DESCPTION, ConfigType.KEY_TX_DESCPTION);
        paramKeyMap.put(PARAM_TOPUP_DESCREPTION, ConfigType.KEY_TOPUP_DESCERPTION);
        paramKeyMap.put(PARAM_TIMESHIFT_HOST, ConfigType.KEY_TIMESHIFT_HOST);
        paramKeyMap.put(PARAM_TIMESHIFT_DOMAIN, ConfigType.KEY_TIMESHIFT_DOMAIN);
        paramKeyMap.put(PARAM_TOPIC_REDPACKET_SWITCH, ConfigType.KEY_TOPIC_REDPACKET_SWITCH);
        paramKeyMap.put(PARAM_TOPIC_PULLTOREFRESHCFG, ConfigType.KEY_TOPIC_PULLTOREFRESHCFG);
        paramKeyMap.put(PARAM_WATERMARK_INFO, ConfigType.KEY_WATERMARK_INFO);
        paramKeyMap.put(PARAM_FOCUSPIC_SWIPER_TYPE, ConfigType.KEY_FOCUSPIC_SWIPER_TYPE);
        paramKeyMap.put(PARAM_H5_TEMPLATE_AND, ConfigType.KEY_SV_H5_TEMPLATE_AND);
        paramKeyMap.put(PARAM_VIP_MEMBER_PRICE, ConfigType.KEY_VIP_MEMBER_PRICE);
        paramKeyMap.put(PARAM_SEARCH_BAR_CFG, ConfigType.KEY_SEARCH_BAR_CFG);
        paramKeyMap.put(PARAM_Invited_Register, ConfigType.KEY_INVITED_REGISTER);
        paramKeyMap.put(PARAM_USER_CENTER_URL, ConfigType.KEY_USER_CENTER_URL);
        paramKeyMap.put(PARAM_FILE_ICON_MAP, ConfigType.KEY_FILE_ICON_MAP);
        paramKeyMap.put(PARAM_SHARE_URL, ConfigType.KEY_SHARE_URL);
    }

    /**
     * 链接展示样式
     */
    public static final int LINK_UI_TYPE_NOPIC = 1;
    /**
     * Link display styles from 1 to 4: no picture, big picture, three pictures, single picture.
     */
    public static final int LINK_UI_TYPE_BIGPIC = 2;
    public static final int LINK_UI_TYPE_THREEPIC = 3;
    public static final int LINK_UI_TYPE_SINGLEPIC = 4;

    // 栏目归属
    public static final int COLUMN_BELONG_CHANNEL = 1; // 频道
    /**
     * Column ownership uses 0 for shared, so a column with an unset int field counts as shared.
     */
    public static final int COLUMN_BELONG_DEPARTMENT = 2; // 部门
    public static final int COLUMN_BELONG_UNION = 0; // 公共
    /**
     * Column types are 1, 2 and 4, with no 3.
     */
    public static final int COLUMN_TYPE_COMM = 1;
    public static final int COLUMN_TYPE_CASE = 2;
    public static final int COLUMN_TYPE_H5 = 4;

    /**
     * Negative, so these can never equal any of the positive COLUMN_TYPE values above.
     */
    public static final int COLUMN_TYPE_IM_MSG = -102;
    public static final int COLUMN_TYPE_IM_CONTACTS = -103;

    // 标识状态
    public static final int FLAG_STATUS_TRUE = 1; // 是
    /**
     * A three-state flag: 1 is yes, 2 is no, and 0 is not set. An int field left at Java's default
     * therefore reads as not set, not as no.
     */
    public static final int FLAG_STATUS_FALSE = 2; // 否
    public static final int FLAG_STATUS_NO = 0; // 未设置

    // 栏目内容类型
    public static final int COLUMN_CONTENT_TYPE_CHANNEL = 1; // 频道
    /**
     * Content types jump from 5 to 22 for articles. The same 22 is NOTICE_INNERLINK_TYPE_ARTICLE.
     */
    public static final int COLUMN_CONTENT_TYPE_LIVE = 2; // 直播
    public static final int COLUMN_CONTENT_TYPE_CASE = 3; // 案件
    public static final int COLUMN_CONTENT_TYPE_FILE = 4; // 文件
    public static final int COLUMN_CONTENT_TYPE_VIDEO = 5; // 点播
    public static final int COLUMN_CONTENT_TYPE_ARTICLE = 22; // 文章

    // 栏目
    // 显示类型
    public static final int COLUMN_DISPLAY_TYPE_FIXED = 1;// 固定
    /**
     * Display type uses 1 for fixed and 0 for moveable, so the default int means moveable.
     */
    public static final int COLUMN_DISPLAY_TYPE_MOVEABLE = 0; // 随动
    // 数据 显示 布局类型
    public static final int COLUMN_DATA_TYPE_LEFT_IMG = 1;// 左图右文
    /**
     * Layouts 1 to 5 name where the image goes; 4 means no image at all.
     */
    public static final int COLUMN_DATA_TYPE_BIG_IMG = 2; // 标题下大图
    public static final int COLUMN_DATA_TYPE_THREE_IMG = 3; // 三图模式
    public static final int COLUMN_DATA_TYPE_NO_IMG = 4; // 无图模式
    public static final int COLUMN_DATA_TYPE_RIGHT_IMG = 5; // 右图左文模式
    /**
     * The pin-to-top flag uses 2, not 1, for pinned.
     */
    public static final int COLUMN_CONTENT_TOPSET_TRUE = 2; // 置顶

    /**
     * 栏目示范类型
     */
    public static final int COLUMN_DEMO_MODULE_BRACE = 1001;
    /**
     * Demo module ids 32 to 38, plus BRACE at 1001, far outside that run.
     */
    public static final int COLUMN_DEMO_MODULE_NEWS = 32; // 新闻
    public static final int COLUMN_DEMO_MODULE_SUB = 33; // 订阅模式
    public static final int COLUMN_DEMO_MODULE_HOT = 34; // 热点模式
    public static final int COLUMN_DEMO_MODULE_CIRCLE = 35; // 圈子模式
    public static final int COLUMN_DEMO_MODULE_GUESS = 36; // 竞猜模式
    public static final int COLUMN_DEMO_MODULE_RECOMMEND = 37; // 推荐模式
    public static final int COLUMN_DEMO_MODULE_SHOW = 38; // 展示模式

    public static final int CATEGORY_BASE_SORT = 10000;

    /**
     * 会诊
     */
    public static final int CONSULTATION_TYPE_WAIT = 1; // 待响应
    /**
     * The states run 1 to 5. The next three reuse numbers with other meanings: RESPONSE is 1 like
     * WAIT, REQUEST is 2 like GOING, and CONFIRM is 0. Read a code only against the field it came
     * from.
     */
    public static final int CONSULTATION_TYPE_GOING = 2; // 进行中
    public static final int CONSULTATION_TYPE_COMPLETE = 3;// 已完成
    public static final int CONSULTATION_TYPE_CANCEL = 4; // 已取消
    public static final int CONSULTATION_TYPE_UNCONFIRM = 5; // 未确认
    public static final int CONSULTATION_TYPE_CONFIRM = 0; // 已确认
    public static final int CONSULTATION_TYPE_RESPONSE = 1; // 响应
    public static final int CONSULTATION_TYPE_REQUEST = 2; // 请求
    // 开放会诊参数
    public static final int CONSULTATION_MODE_EMERGENCY = 1; // 急需会诊
    /**
     * 1 is an urgent consultation and 2 is a booked one.
     */
    public static final int CONSULTATION_MODE_APPOINTMENT = 2;// 预约会诊

    /**
     * 频道
     */
    /* 订阅状态 1:已订阅 2:未订阅 */
    public static final int CHANNEL_SUBSCRIBE_STATUS_ON = 1;
    /**
     * Subscribed is 1 and not subscribed is 2, so 0 matches neither.
     */
    public static final int CHANNEL_SUBSCRIBE_STATUS_OFF = 2;
    /* 频道类型 1 电视频道 2 普通横屏频道 3 竖屏秀场频道 4 摄像头 5 广播 */
    public static final int CHANNEL_TYPE_TV = 1;
    public static final int CHANNEL_TYPE_NORMAL_H = 2;
    public static final int CHANNEL_TYPE_SHOW_V = 3;
    public static final int CHANNEL_TYPE_CAMERA = 4;
    public static final int CHANNEL_TYPE_BROADCAST = 5;
    // 频道名称
    public static final String CHANNEL_NAME = "channel_name";
    /**
     * Plain text keys in snake_case. They are not parameter names and are not in paramKeyMap.
     */
    public static final String CHANNEL_ID = "channel_id";

    /*
     * 节目状态
     */
    public static final int PROGRAM_STATUS_NLIVE = 1; // 待直播
    /**
     * Program status runs 1 to 3. Manual stop is the separate value 99
     * (PROGRAM_STATUS_MANUAL_STOP), so a 1 to 3 range check will not cover it.
     */
    public static final int PROGRAM_STATUS_LIVING = 2; // 直播中
    public static final int PROGRAM_STATUS_LIVED = 3; // 回看

    /**
     * 直播列表的view的类型
     */
    public static final int LIST_COVER_TYPE_SINGLE = 1;
    /**
     * Cover layouts for list items; 4 means no cover.
     */
    public static final int LIST_COVER_TYPE_BIG = 2;
    public static final int LIST_COVER_TYPE_THREE = 3;
    public static final int LIST_COVER_TYPE_EMPTY = 4;

    public static final int CHARGE_TYPE_FREE = 0;
    /**
     * Free is 0 and paid is 1, so the default int means free.
     */
    public static final int CHARGE_TYPE_PAY = 1;

    // 视频状态
    public static final int VIDEO_STATUS_NRECORD = 1; // 待录制
    /**
     * Video states 1 to 3 are the normal progression, and 4 and 5 are the failure outcomes of
     * record and embody.
     */
    public static final int VIDEO_STATUS_RECORD = 2; // 录制中
    public static final int VIDEO_STATUS_EMBODY = 3; // 已收录
    public static final int VIDEO_RECORD_FAILD = 4;// 录制失败
    public static final int VIDEO_EMBODY_FAILD = 5;// 收录失败

    // 上传状态

    public static final int UPLOAD_STATE_IS_UPLOADING = 1;
    /**
     * Success is 0 while none is 2. An int field left at its default reads as success rather than
     * as no upload.
     */
    public static final int UPLOAD_STATE_NONE = 2;
    public static final int UPLOAD_STATE_FAILED = 3;
    public static final int UPLOAD_STATE_SUCCESS = 0;

    /* 收藏状态 1：已收藏 2：未收藏 */
    public static final int COLLECTION_STATUS_COLLECTED = 1;
    /**
     * Collected is 1 and uncollected is 2, matching CONTENT_USER_OPR_COLLECT.
     */
    public static final int COLLECTION_STATUS_UNCOLLECTED = 2;
    /* 直播模式 1：视频 2：图文 */
    public static final int PROGRAM_LIVE_MODE_VIDEO = 1;
    /**
     * Live mode: 1 for video, 2 for pictures with text.
     */
    public static final int PROGRAM_LIVE_MODE_PIC_TXT = 2;
    /* 直播类型 */
    public static final int PROGRAM_LIVE_TYPE_UNI_STREAM = 1;

    /**
     * Live types defined here are 1, 3 and 5 only.
     */
    public static final int PROGRAM_LIVE_TYPE_TOPIC = 3;
    public static final int PROGRAM_LIVE_TYPE_INSTANT = 5;
    /* 99 手工停止直播 */
    public static final int PROGRAM_STATUS_MANUAL_STOP = 99;
    /**
     * Booked is 1 and not booked is 2.
     */
    public static final int PROGRAM_BOOK_TRUE = 1;
    public static final int PROGRAM_BOOK_FALSE = 2;

    /* 1，横屏；2，竖屏 */
    public static final int PROGRAM_HSVS_FLAG_HS = 1;
    /**
     * Screen orientation flag: 1 for landscape, 2 for portrait.
     */
    public static final int PROGRAM_HSVS_FLAG_VS = 2;

    public static final int VIDEO_MENU_NEW_COMMENT = 1; // 评论
    /**
     * The video menu reuses the numbers of the PROGRAM_MENU_NEW group, but 1 is comments here and
     * chat there.
     */
    public static final int VIDEO_MENU_NEW_RICHTXT = 2; // 精编资讯
    public static final int VIDEO_MENU_NEW_LINK = 3; // 相关节目
    public static final int VIDEO_MENU_NEW_RELATIVED = 4; // 相关专题

    public static final int PROGRAM_MENU_NEW_CHAT = 1; // 互动
    public static final int PROGRAM_MENU_NEW_RICHTXT = 2; // 精编资讯
    public static final int PROGRAM_MENU_NEW_LINK = 3; // 相关节目
    public static final int PROGRAM_MENU_NEW_RELATIVED = 4; // 关联专题
    /**
     * A second numbering of program menus that skips 4. Its 1 (online) clashes with
     * PROGRAM_MENU_NEW_CHAT, so the group in use must be known.
     */
    public static final int PROGRAM_MENU_ONLINE = 1;
    public static final int PROGRAM_MENU_CHAT = 2;
    public static final int PROGRAM_MENU_SUMMARY = 3;
    public static final int PROGRAM_MENU_LIST = 5;
    public static final int PROGRAM_MENU_RELATIVED = 6;
    public static final int PROGRAM_MENU_LIVEHALL = 7;// 直播大厅
    public static final int PROGRAM_MENU_BROADCAST_RELATIVED = 8;

    /**
     * Channel menu types 4 and 8. The 4 for H5 matches COLUMN_TYPE_H5.
     */
    public static final int CHANNEL_MENU_TYPE_H5 = 4;
    public static final int CHANNEL_MENU_TYPE_NEW_INFOMATION = 8;

    // 评论列表,点赞数量显示状态
    public static final int HEART_STATUS_HEARTED = 1; // 已赞
    /**
     * Hearted is 1 and not hearted is 2, the same pattern as PRAISE_STATE.
     */
    public static final int HEART_STATUS_UNHEARTED = 2; // 未赞

    // 直播权限判断
    public static final int HTTP_RESP_CODE_NO_ANCHOR_RIGHT = 2010;// 无主播权限
    /**
     * Response codes about live permission and state.
     */
    public static final int HTTP_RESP_CODE_LIVE_ALLREADY_FINISHED = 2026;// 该直播已经结束

    /**
     * Content access codes. 2087 and 2088 mean paid and password protection, 2072 means a wrong
     * password, and the 81000 range covers missing content and blacklisting.
     */
    public static final int HTTP_RESP_CODE_CONTENT_NEED_PWD = 2088;// 密码保护
    public static final int HTTP_RESP_CODE_CONTENT_NO_RIGHT = 2087;// 内容付费保护
    public static final int HTTP_RESP_CODE_CONTENT_PWD_ERROR = 2072;// 密码错误
    public static final int HTTP_RESP_CODE_CONTENT_NOT_EXIST = 81002;// 内容不存在
    public static final int HTTP_RESP_CODE_IN_BLACKLIST = 81001;// 在黑名单中

    // 频道内容浏览属性
    public static final int CONTENT_BROWSE_RIGHT_OPEN = 0;
    /**
     * Browse access: 0 is open, 1 needs a password, and 2 goes by identity.
     */
    public static final int CONTENT_BROWSE_RIGHT_PWD = 1;
    public static final int CONTENT_BROWSE_RIGHT_ID = 2;

    /** 内容模块列表模块显示标题 */
    public static final int MODULE_SHOW_TITLE_FALSE = 0;
    /**
     * Title visibility uses 1 to show and 0 to hide.
     */
    public static final int MODULE_SHOW_TITLE_TRUE = 1;
    /**
     * Media module kinds: 1 for ask-and-reply, 2 for seeking help.
     */
    public static final int MODULE_MEDIA_ASK_REPLY = 1;
    public static final int MODULE_MEDIA_SEEK_HELP = 2;

    public static final int ASK_REPLY_EVALUATE_SATISFACTION = 1;
    /**
     * Satisfied is 1 and dissatisfied is 2.
     */
    public static final int ASK_REPLY_EVALUATE_DISSATISFACTION = 2;

    /**
     * Reply statuses skip 4; the values defined here are 1, 2, 3, 5 and 6.
     */
    public static final int ASK_REPLY_REPLAY_STATUS_1 = 1;// 待接单
    public static final int ASK_REPLY_REPLAY_STATUS_2 = 2;// 待回复
    public static final int ASK_REPLY_REPLAY_STATUS_3 = 3;// 已回复
    public static final int ASK_REPLY_REPLAY_STATUS_5 = 5;// 已取消
    public static final int ASK_REPLY_REPLAY_STATUS_6 = 6;// 驳回

    // 视频
    public static final int SEEK_HELP_ATTACH_TYPE_VIDEO = 121;
    // 图片
    public static final int SEEK_HELP_ATTACH_TYPE_PIC = 123;

    // 视频
    public static final int ASK_REPLY_ATTACH_TYPE_VIDEO = 111;
    // 图片
    public static final int ASK_REPLY_ATTACH_TYPE_PIC = 113;

    /**
     * Attachment types as strings, "91" to "95". Compare them with equals; the int counterparts
     * appear in COMMUNITY_ATTACH_TYPE.
     */
    public static final String ATTACH_TYPE_VOTE = "95";// 类型-投票

    /**
     * Video, audio, picture and text run "91" to "94" in order, and vote is "95".
     */
    public static final String ATTACH_TYPE_VIDEO = "91";// 类型-视频
    public static final String ATTACH_TYPE_AUDIO = "92";// 类型-音频
    public static final String ATTACH_TYPE_PIC = "93";// 类型-图片
    public static final String ATTACH_TYPE_TEXT = "94";// 类型-文本

    // 搜索标题显示
    public static final int SEARCH_TITLE_SHOW = 0;

    /**
     * Reversed from most flags here: 0 shows the search title and 1 hides it.
     */
    public static final int SEARCH_TITLE_HIDE = 1;

    /** 频道栏目位置标识 */
    public static final int SECTION_CATEGORY_MAIN = 1;// 主框架栏目区域

    /**
     * Section areas: 1 is the main frame and 2 is the function menu.
     */
    public static final int SECTION_CATEGORY_FUCTION = 2;// 功能菜单栏目区域

    /**
     * Section types 1 to 7 name fixed pages, and -1 marks a plain column.
     */
    public static final int SECTION_TYPE_HOMEPAGE = 1;// 首页栏目

    public static final int SECTION_TYPE_COMM = 2;

    public static final int SECTION_TYPE_MEETING = 3;

    public static final int SECTION_TYPE_CONTACT = 4;// 通讯录

    public static final int SECTION_TYPE_MINE = 5;

    public static final int SECTION_TYPE_CASE = 6;

    public static final int SECTION_TYPE_CONSULTATION = 7;

    public static final int SECTION_TYPE_COLUMN = -1;

    /**
     * On is 2 and off is 1, so a test such as value > 0 cannot tell them apart.
     */
    public static final int CALL_LINE_ON = 2;

    public static final int CALL_LINE_OFF = 1;

    /**
     * Top bar styles: normal, with search, or with column management.
     */
    public static final int SECTION_TOP_STYLE_NORMAL = 1;

    public static final int SECTION_TOP_STYLE_SEARCH = 2;

    public static final int SECTION_TOP_STYLE_COL_MGR = 3;

    /**
     * Special types start at 0. Each of the two ID strings below holds text equal to its own
     * constant name.
     */
    public static final int SECTION_SPECIAL_TYPE_SPECIAL = 0;
    public static final int SECTION_SPECIAL_TYPE_DEFAULT = 1;
    public static final int SECTION_SPECIAL_TYPE_RECOMMENT = 2;
    public static final String SECTION_SPECIAL_ID_DEFAULT = "SECTION_SPECIAL_ID_DEFAULT";
    public static final String SECTION_SPECIAL_ID_RECOMMENT = "SECTION_SPECIAL_ID_RECOMMENT";

    /**
     * 启动广告
     */
    public static final int BOOT_ADS_ISSKIP_FALSE = 0;

    /**
     * Skip flag for the startup ad, 0 false and 1 true.
     */
    public static final int BOOT_ADS_ISSKIP_TRUE = 1;

    public static final int BOOT_ADS_ISDEFAULT_FALSE = 0;

    /**
     * The is-default flag uses the same 0/1 pattern as the skip flag.
     */
    public static final int BOOT_ADS_ISDEFAULT_TRUE = 1;

    public static final int BOOT_ADS_TYPE_PIC = 1;

    /**
     * Startup ad media: 1 for a picture, 2 for a video.
     */
    public static final int BOOT_ADS_TYPE_VOD = 2;

    /**
     * 广告类型
     */
    public static final int AD_TYPE_BANNER = 1;

    /**
     * Ad placements 1 to 4: banner, pop-up, floating and detail.
     */
    public static final int AD_TYPE_POP = 2;

    public static final int AD_TYPE_FLOAT = 3;

    public static final int AD_TYPE_DETAIL = 4;

    /**
     * 横幅
     */
    public static final int BANNER_AD_TYPE_PIC = 1;
    /**
     * Banner content: 1 for a picture, 2 for text.
     */
    public static final int BANNER_AD_TYPE_TXT = 2;

    public static final int BANNER_AUTO_HIDE_NO = 0;
    /**
     * Auto-hide is 0 for no and 1 for yes.
     */
    public static final int BANNER_AUTO_HIDE_YES = 1;

    public static final int BANNER_AUTO_TXT_SINGLE = 1;
    /**
     * Text banners show a single line (1) or several (2).
     */
    public static final int BANNER_AUTO_TXT_MULTI = 2;

    public static final int BANNER_RES_VIDEO = 1;
    /**
     * Banner resources skip 2: video is 1 and picture is 3.
     */
    public static final int BANNER_RES_PIC = 3;

    // 横幅切换动画类型
    public static final String BANNER_SWIPE_TYPE_LINEAR = "1";
    /**
     * Swipe animations are strings "1" to "7", not ints, so compare them with equals.
     */
    public static final String BANNER_SWIPE_TYPE_FADE = "2";
    public static final String BANNER_SWIPE_TYPE_ZOOMFADE = "3";
    public static final String BANNER_SWIPE_TYPE_DEPTH = "4";
    public static final String BANNER_SWIPE_TYPE_ROTATE = "5";
    public static final String BANNER_SWIPE_TYPE_CUBE = "6";
    public static final String BANNER_SWIPE_TYPE_FLIP = "7";

    /**
     * 焦点图标题位置
     */
    public static final int FOCUS_PIC_TITLE_NONE = 0;
    /**
     * Title position: 0 hides the title, 1 puts it on the left, 2 centres it.
     */
    public static final int FOCUS_PIC_TITLE_LEFT = 1;
    public static final int FOCUS_PIC_TITLE_CENTER = 2;

    public static final int SECTION_ICON_TYPE_SMALL = 1;

    /**
     * Section icon size: 1 small, 2 big.
     */
    public static final int SECTION_ICON_TYPE_BIG = 2;

    /** 公告列表位置 */
    public static final int ANNOUNCEMENT_LIST_TOP = 1;

    /**
     * Announcement list shown at the top (1) or as a page (2).
     */
    public static final int ANNOUNCEMENT_LIST_PAGE = 2;

    /** 公告类型 */
    public static final int ANNOUNCEMENT_TYPE_REPORT = 1; // 报道

    /**
     * An announcement is either a report (1) or a link (2).
     */
    public static final int ANNOUNCEMENT_TYPE_LINK = 2; // 链接

    /**
     * 公告内链类型
     */
    public static final int NOTICE_INNERLINK_TYPE_CHANNEL = 1;
    /**
     * Inner link targets, numbered 1 to 4, 6, 7, 17 to 19, 22, 23, 31 and 32. 5 is not defined,
     * and 22 is shared with COLUMN_CONTENT_TYPE_ARTICLE.
     */
    public static final int NOTICE_INNERLINK_TYPE_PROGRAM = 2;
    public static final int NOTICE_INNERLINK_TYPE_CASE = 3;
    public static final int NOTICE_INNERLINK_TYPE_OUTLINK = 4;
    public static final int NOTICE_INNERLINK_TYPE_VIDEO = 6;
    public static final int NOTICE_INNERLINK_TYPE_HYPERTXT = 7;
    public static final int NOTICE_INNERLINK_TYPE_SECTION = 17;
    public static final int NOTICE_INNERLINK_TYPE_COLUMN = 18;
    public static final int NOTICE_INNERLINK_TYPE_DIVISION = 19;
    public static final int NOTICE_INNERLINK_TYPE_ARTICLE = 22;
    public static final int NOTICE_INNERLINK_TYPE_FILE = 23;
    public static final int NOTICE_INNERLINK_TYPE_CHANNEL_SECTION = 31;
    public static final int NOTICE_INNERLINK_TYPE_CHANNEL_COLUMN = 32;

    // 生活服务类型
    public static final int LIFE_SERVICE_TYPE_INTERNAL = 0;
    /**
     * 0 is a built-in service and 1 is an H5 page.
     */
    public static final int LIFE_SERVICE_TYPE_H5 = 1;

    /**
     * User identities: expert 1, student 2, related person 3.
     */
    public static final int IDENTITY_EXPERT = 1;// 专家
    public static final int IDENTITY_STUDENT = 2; // 学员
    public static final int IDENTITY_RELEVANT = 3;// 相关人员

    /**
     * Action names are non-final strings, so their current values are read at run time.
     */
    public static String ACTION_REGISTER = "register";// 注册

    public static String ACTION_EDIT = "edit";// 修改密码

    public static String ACTION_RESET = "reset";// 忘记密码

    public static String ACTION_TEMPORARY_LOGIN = "temporary_login";// 临时登录

    /*
     * 部门状态
     */
    public static final int DEPARTMENT_STATE_UNAPPLY = 0;

    /**
     * Department states 0 to 4. 0 means never applied, and 3 (applying) comes after 1 (applied).
     */
    public static final int DEPARTMENT_STATE_APPLYED = 1;

    public static final int DEPARTMENT_STATE_DISABLE = 2;

    public static final int DEPARTMENT_STATE_APPLYING = 3;

    public static final int DEPARTMENT_STATE_REFUSE = 4;

    public static final int DEPARTMENT_ADD_TYPE_CLOSE = 0;
    /**
     * Joining modes: 0 closed, 1 by application, 2 open.
     */
    public static final int DEPARTMENT_ADD_TYPE_APPLY = 1;
    public static final int DEPARTMENT_ADD_TYPE_OPEN = 2;

}
