/*
 * Holds the string keys under which user account, profile, third-party binding and permission data
 * are stored and read back. The class has only public static final fields, so callers use the keys
 * directly, and a writer and a reader must use the same constant for a value to be found.
 */
package com.galnefen.msu.constant;

/**
 * The stored name of each key is its string value and not its field name; most values repeat the
 * field name, but KEY_AVATAR, for one, stores under "KEY_AVATAR_AUTO".
 */
public class UserConstants {

    /**
     * 用户账号
     */
    public static final String KEY_USER_ID = "KEY_USER_ID";

    /**
     * 用户昵称
     */
    public static final String KEY_USER_NICKNAME = "KEY_USER_NICKNAME";

    /**
     * 用户头像
     */
    public static final String KEY_AVATAR = "KEY_AVATAR_AUTO";

    /**
     * 用户认证状态
     */
    public static final String KEY_AUTH_STATUS = "KEY_AUTH_STATUS";
    /**
     * KEY_USER_STATUS is a different key from KEY_AUTH_STATUS, so the two states are stored apart.
     */
    public static final String KEY_USER_STATUS = "KEY_USER_STATUS";

    /**
     * oauth token
     */
    public static final String KEY_OAUTH_TOKEN = "KEY_OAUTH_TOKEN";
    public static final String KEY_UNION_ID = "KEY_UNION_ID";

    /**
     * ORG_ID
     */
    public static final String KEY_ORG_ID = "KEY_ORG_ID";


    /**
     * 用户名
     */
    public static final String KEY_USER_NAME = "KEY_USER_NAME";

    /**
     * 用户邮箱
     */
    public static final String KEY_USER_EMAIL = "KEY_USER_EMAIL";

    /**
     * 用户手机号
     */
    public static final String KEY_USER_MOBILE = "KEY_USER_MOBILE";
    /**
     * json字段
     * <p>
     * 用户标识所需的字段
     */
    public static final String KEY_CHANNELID = "KEY_CHANNELID";
    /**
     * From here on the values keep a mixed-case field name after the KEY_ prefix, e.g.
     * "KEY_identityFlag"; string matching is case-sensitive, so that case must not change.
     */
    public static final String KEY_IDENTITYFLAG = "KEY_identityFlag";
    public static final String KEY_SCHOOL = "KEY_school";
    public static final String KEY_SECTOR = "KEY_sector";
    public static final String KEY_DEPARTMENT = "KEY_department";
    public static final String KEY_MAJOR = "KEY_major";
    public static final String KEY_EDUCATION = "KEY_education";
    public static final String KEY_POSITION = "KEY_position";
    public static final String KEY_COMPANY = "KEY_company";
    public static final String KEY_HOSPITAL = "KEY_hospital";
    public static final String KEY_DEP_PHONE = "KEY_departmentPhone";
    public static final String KEY_POSITIONAL = "KEY_positional";
    /**
     * The field is named KEY_YEAR, but its stored key is "KEY_enrollmentYear".
     */
    public static final String KEY_YEAR = "KEY_enrollmentYear";

    /**
     * NUBE账号及密码
     */
    public static final String KEY_NUBE = "KEY_NUBE";
    /**
     * The temporary password has its own key, so writing it leaves the value under KEY_NUBE_PWD
     * untouched.
     */
    public static final String KEY_NUBE_PWD = "KEY_NUBE_PWD";
    public static final String KEY_NUBE_PWD_TEMP = "KEY_NUBE_PWD_TEMP";

    /**
     * 当前专属频道Id
     */
    public static final String KEY_CUR_SPECIAL_ID = "KEY_cur_special_id";

    /**
     * 第三方平台绑定信息
     */
    public static final String KEY_THIRD_PART_BIND_INFO = "KEY_THIRD_PART_BIND_INFO";

    /**
     * 第三方平台绑定后的数据
     */
    public static final String KEY_THIRD_PART_BIND_WEIXIN_DATA = "KEY_THIRD_PART_BIND_WEIXIN_DATA";
    /**
     * Each platform has its own key, so the bound data of one platform never overwrites another's.
     */
    public static final String KEY_THIRD_PART_BIND_QQ_DATA = "KEY_THIRD_PART_BIND_QQ_DATA";
    public static final String KEY_THIRD_PART_BIND_SINA_DATA = "KEY_THIRD_PART_BIND_SINA_DATA";

    public static final String KEY_LEAGUE_AREA_LIST = "KEY_league_area_list";
    /**
     * 权限控制 信息
     */
    public static final String KEY_PLATFORM_AUTH_INFO = "KEY_PLATFORM_AUTH_INFO";

    /**
     * 数据刷新时间
     */
    public static final String KEY_DATA_REFRESH_TIME = "KEY_DATA_REFRESH_TIME";
}
