/*
 * Carries one authentication result from the service to its agents: a status with a message, six
 * feature flags, and the account's profile and credentials. It is a Parcelable so it can cross a
 * binder call. The object is a plain bag of fields with getters and setters. writeToParcel
 * flattens it, and the Parcel constructor, reached through CREATOR, rebuilds it by reading the
 * same fields in the same order: seven ints first, then twenty-one strings.
 */
package cn.obvolor.authentication.server;

import android.os.Parcel;
import android.os.Parcelable;

/** The result of an authentication and the account it names, passed from the service to its agents. */
public class AuthenticateInfo implements Parcelable {
    /**
     * The seven int fields travel as a block ahead of every string; their values pass through
     * unchecked, and a fresh object holds 0 in each.
     */
    private int status;
    private int isEnableMeeting;
    private int isEnableQueue;
    private int isEnableCharMessage;
    private int isEnableShortVideo;
    private int isEnablePicture;
    private int isEnableCard;
    /**
     * The twenty-one String fields follow the ints on the wire in declaration order; any of them
     * may be null, which Parcel writeString and readString carry through as null.
     */
    private String message;
    private String uid;
    private String appType;
    private String nubeNumber;
    private String mobile;
    private String mail;
    private String phone;
    private String headUrl;
    private String nickname;
    private String accessToken;
    private String productId;
    private String imei;
    private String imeiPreBind;
    private String securityNumber;
    private String allowedRecommend;
    private String blockStrangeCall;
    private String prod002;
    private String password;
    private String deviceType;
    private String name;
    private String serviceType;

    /**
     * Leaves every int at 0 and every String at null, for code that fills the result through the
     * setters.
     */
    public AuthenticateInfo() {
    }

    /**
     * Each getter returns the field as stored and each setter replaces it without checks, so null
     * and any int are accepted.
     */
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
    public int getIsEnableMeeting() { return isEnableMeeting; }
    public void setIsEnableMeeting(int v) { isEnableMeeting = v; }
    public int getIsEnableQueue() { return isEnableQueue; }
    public void setIsEnableQueue(int v) { isEnableQueue = v; }
    public int getIsEnableCharMessage() { return isEnableCharMessage; }
    public void setIsEnableCharMessage(int v) { isEnableCharMessage = v; }
    public int getIsEnableShortVideo() { return isEnableShortVideo; }
    public void setIsEnableShortVideo(int v) { isEnableShortVideo = v; }
    public int getIsEnablePicture() { return isEnablePicture; }
    public void setIsEnablePicture(int v) { isEnablePicture = v; }
    public int getIsEnableCard() { return isEnableCard; }
    public void setIsEnableCard(int v) { isEnableCard = v; }
    public String getMessage() { return message; }
    public void setMessage(String v) { message = v; }
    public String getUid() { return uid; }
    public void setUid(String v) { uid = v; }
    public String getAppType() { return appType; }
    public void setAppType(String v) { appType = v; }
    public String getNubeNumber() { return nubeNumber; }
    public void setNubeNumber(String v) { nubeNumber = v; }
    public String getMobile() { return mobile; }
    public void setMobile(String v) { mobile = v; }
    public String getMail() { return mail; }
    public void setMail(String v) { mail = v; }
    public String getPhone() { return phone; }
    public void setPhone(String v) { phone = v; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String v) { headUrl = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String v) { accessToken = v; }
    public String getProductId() { return productId; }
    public void setProductId(String v) { productId = v; }
    public String getImei() { return imei; }
    public void setImei(String v) { imei = v; }
    public String getImeiPreBind() { return imeiPreBind; }
    public void setImeiPreBind(String v) { imeiPreBind = v; }
    public String getSecurityNumber() { return securityNumber; }
    public void setSecurityNumber(String v) { securityNumber = v; }
    public String getAllowedRecommend() { return allowedRecommend; }
    public void setAllowedRecommend(String v) { allowedRecommend = v; }
    public String getBlockStrangeCall() { return blockStrangeCall; }
    public void setBlockStrangeCall(String v) { blockStrangeCall = v; }
    public String getProd002() { return prod002; }
    public void setProd002(String v) { prod002 = v; }
    public String getPassword() { return password; }
    public void setPassword(String v) { password = v; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String v) { deviceType = v; }
    public String getName() { return name; }
    public void setName(String v) { name = v; }
    public String getServiceType() { return serviceType; }
    public void setServiceType(String v) { serviceType = v; }

    /**
     * Must read exactly the sequence writeToParcel writes, because a Parcel carries no field
     * names: reading one value out of place shifts every later field. A field added to the class
     * must be added here and in writeToParcel at the same position.
     */
    protected AuthenticateInfo(Parcel in) {
        status = in.readInt();
        isEnableMeeting = in.readInt();
        isEnableQueue = in.readInt();
        isEnableCharMessage = in.readInt();
        isEnableShortVideo = in.readInt();
        isEnablePicture = in.readInt();
        isEnableCard = in.readInt();
        message = in.readString();
        uid = in.readString();
        appType = in.readString();
        nubeNumber = in.readString();
        mobile = in.readString();
        mail = in.readString();
        phone = in.readString();
        headUrl = in.readString();
        nickname = in.readString();
        accessToken = in.readString();
        productId = in.readString();
        imei = in.readString();
        imeiPreBind = in.readString();
        securityNumber = in.readString();
        allowedRecommend = in.readString();
        blockStrangeCall = in.readString();
        prod002 = in.readString();
        password = in.readString();
        deviceType = in.readString();
        name = in.readString();
        serviceType = in.readString();
    }

    /**
     * Writes the seven ints, then the strings in declaration order; flags is not consulted, so the
     * output is the same whatever it holds.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeInt(isEnableMeeting);
        dest.writeInt(isEnableQueue);
        dest.writeInt(isEnableCharMessage);
        dest.writeInt(isEnableShortVideo);
        dest.writeInt(isEnablePicture);
        dest.writeInt(isEnableCard);
        dest.writeString(message);
        dest.writeString(uid);
        dest.writeString(appType);
        dest.writeString(nubeNumber);
        dest.writeString(mobile);
        dest.writeString(mail);
        dest.writeString(phone);
        dest.writeString(headUrl);
        dest.writeString(nickname);
        dest.writeString(accessToken);
        dest.writeString(productId);
        dest.writeString(imei);
        dest.writeString(imeiPreBind);
        dest.writeString(securityNumber);
        dest.writeString(allowedRecommend);
        dest.writeString(blockStrangeCall);
        dest.writeString(prod002);
        dest.writeString(password);
        dest.writeString(deviceType);
        dest.writeString(name);
        dest.writeString(serviceType);
    }

    /**
     * 0 because no field is a file descriptor, the only special content Parcelable reports through
     * this value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so it must stay public,
     * static and so named; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<AuthenticateInfo> CREATOR = new Creator<AuthenticateInfo>() {
        public AuthenticateInfo createFromParcel(Parcel in) { return new AuthenticateInfo(in); }
        // Used when an array of results is unparceled; the slots start null.
        public AuthenticateInfo[] newArray(int size) { return new AuthenticateInfo[size]; }
    };
}
