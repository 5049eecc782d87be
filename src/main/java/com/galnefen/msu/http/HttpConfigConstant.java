package com.galnefen.msu.http;

import com.galnefen.msu.BuildConfig;

/**
 * Default hosts of the API server and the user centre. HttpRequestManager.configHttpHost() points
 * them elsewhere from the http_host and usercenter_host settings of http_config.cfg.
 */
public class HttpConfigConstant {
    public static String HTTP_IP_PORT = BuildConfig.SERVER_IP_PORT;
    public static String HTTP_USERCENTER_IP_PORT = BuildConfig.USERCENTER_IP_PORT;
}
