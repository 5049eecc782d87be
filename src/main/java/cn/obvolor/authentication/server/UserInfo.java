/*
 * A plain holder for the details one sign-in needs: fields with getters and setters that store
 * what they are given without checks.
 */
package cn.obvolor.authentication.server;

/** The account and device the authentication service signs in with. */
public class UserInfo {
    /**
     * Eight of these fields match, by name, the arguments of RealAuthManager.setUserInfo; every
     * field stays null until its setter runs.
     */
    private String userCenterUrl;
    private String imei;
    private String appKey;
    private String account;
    private String password;
    private String productId;
    private String appType;
    /**
     * The one field with no counterpart among setUserInfo's arguments.
     */
    private String tmpToken;
    private String deviceType;

    public String getUserCenterUrl() { return userCenterUrl; }
    public void setUserCenterUrl(String v) { userCenterUrl = v; }
    public String getImei() { return imei; }
    public void setImei(String v) { imei = v; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String v) { appKey = v; }
    public String getAccount() { return account; }
    public void setAccount(String v) { account = v; }
    public String getPassword() { return password; }
    public void setPassword(String v) { password = v; }
    public String getProductId() { return productId; }
    public void setProductId(String v) { productId = v; }
    public String getAppType() { return appType; }
    public void setAppType(String v) { appType = v; }
    public String getTmpToken() { return tmpToken; }
    public void setTmpToken(String v) { tmpToken = v; }
    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String v) { deviceType = v; }
}
