package com.galnefen.msu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galnefen.msu.zklm";
  public static final String BUILD_TYPE = "release_zklm";
  public static final String FLAVOR = "flavor_zklm";
  public static final int VERSION_CODE = 10090;
  public static final String VERSION_NAME = "1.0.0.83";
  // Field from product flavor: flavor_zklm
  public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
  public static final String APP_PROJECT_NAME = "butelzklm";
  public static final String FLYTEK_VOICE_APP_ID = "YOUR_IFLYTEK_APP_ID";
  public static final String H5_HOST = "https://h5.app.example/";
  public static final String HTTP_API_VERSION = "1.0";
  public static final boolean JMEETING_SDK_DEV = Boolean.parseBoolean("false");
  public static final boolean OPEN_EVENT_LOG = Boolean.parseBoolean("false");
  public static final boolean SHOW_WELCOME_ANIM = Boolean.parseBoolean("false");
  public static final boolean SINGLE_UNION_FLAG = Boolean.parseBoolean("false");
  public static final String SCAN_REGEX_ROOTURL_SHORT = "h5.app.example/h";
  public static final String SERVER_IP_PORT = "https://api.app.example";
  public static final String SINGLE_UNION_ID = "1011";
  public static final String USERCENTER_IP_PORT = "https://uc.app.example";
  public static final boolean UPLOAD_USERACTION = Boolean.parseBoolean("false");
  public static final String WX_SHARE_APP_ID = "YOUR_WX_APP_ID";
  public static final String APP_SCAN_PROTOCAL_SCHEMA = "butelzklm";
}
