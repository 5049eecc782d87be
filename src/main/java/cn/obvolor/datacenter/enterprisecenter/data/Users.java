/*
 * Holds an account's fields as public values, all filled at once by fromJson from a user-centre
 * JSON answer, with nothing checked or normalized.
 */
package cn.obvolor.datacenter.enterprisecenter.data;

import org.json.JSONObject;

/** An account as the user centre returns it after authentication. */
public class Users {
    public String accessToken;
    public String appType;
    public String headUrl;
    public String imei;
    public String mobile;
    public String name;
    public String nickName;
    public String nubeNumber;
    public String serviceType;
    public String uid;
    public String allowedRecommend;
    public String blockStrangeCall;
    public String message;
    public String prod002;
    public String productId;
    public String deviceType;
    public String mail;
    public int status;
    public int isEnableCard;
    public int isEnableCharMessage;
    public int isEnableMeeting;
    public int isEnablePicture;
    public int isEnableQueue;
    public int isEnableShortVideo;

    /** Reads the fields of the same names from a user-centre answer. */
    public static Users fromJson(JSONObject json) {
        // optString gives an empty string and optInt 0 for a missing key, so a sparse answer still
        // yields a full object; a null json throws NullPointerException at the first lookup.
        Users u = new Users();
        u.accessToken = json.optString("accessToken");
        u.appType = json.optString("appType");
        u.headUrl = json.optString("headUrl");
        u.imei = json.optString("imei");
        u.mobile = json.optString("mobile");
        u.name = json.optString("name");
        u.nickName = json.optString("nickName");
        u.nubeNumber = json.optString("nubeNumber");
        u.serviceType = json.optString("serviceType");
        // optString turns a non-string value into its text, so a numeric uid of 12 arrives as
        // "12".
        u.uid = json.optString("uid");
        u.allowedRecommend = json.optString("allowedRecommend");
        u.blockStrangeCall = json.optString("blockStrangeCall");
        u.message = json.optString("message");
        u.prod002 = json.optString("prod002");
        u.productId = json.optString("productId");
        u.deviceType = json.optString("deviceType");
        u.mail = json.optString("mail");
        // optInt also reads a number sent as a string, so "status":"1" gives 1; non-numeric text
        // gives 0, the same as a missing key.
        u.status = json.optInt("status");
        // The isEnable flags are read the same way, so a missing or unreadable flag reads as 0.
        u.isEnableCard = json.optInt("isEnableCard");
        u.isEnableCharMessage = json.optInt("isEnableCharMessage");
        u.isEnableMeeting = json.optInt("isEnableMeeting");
        u.isEnablePicture = json.optInt("isEnablePicture");
        u.isEnableQueue = json.optInt("isEnableQueue");
        u.isEnableShortVideo = json.optInt("isEnableShortVideo");
        return u;
    }
}
