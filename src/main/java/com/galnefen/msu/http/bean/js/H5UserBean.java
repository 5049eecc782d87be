/*
 * Gathers the current user's id, OAuth token, mobile, email, name, nickname, nube, photo, identity
 * flag and authentication status into one bean. getAppH5UserBean builds it from the UserData
 * singleton; otherwise it is plain accessors with no checks.
 */
package com.galnefen.msu.http.bean.js;

import com.galnefen.msu.data.UserData;

public class H5UserBean {

    private String id;

    private String oauth_token;

    private String mobile;

    private String email;

    private String name;

    private String nickName;

    private String nube;

    private String userPhoto;

    private String identityFlag;

    private String authenticationStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOauth_token() {
        return oauth_token;
    }

    public void setOauth_token(String oauth_token) {
        this.oauth_token = oauth_token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNube() {
        return nube;
    }

    public void setNube(String nube) {
        this.nube = nube;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getIdentityFlag() {
        return identityFlag;
    }

    public void setIdentityFlag(String identityFlag) {
        this.identityFlag = identityFlag;
    }

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    /**
     * Builds a new bean on each call from the values UserData holds at that moment, so a bean
     * built earlier does not follow later login or profile changes. Id, token and identity come
     * from dedicated UserData getters; the other fields are read by key, and a missing key gives
     * an empty string.
     */
    public static H5UserBean getAppH5UserBean(){
        H5UserBean bean = new H5UserBean();
        bean.setId(UserData.getInstance().getUserId());
        bean.setOauth_token(UserData.getInstance().getOauthToken());
        bean.setName(UserData.getInstance().getValueByKey("KEY_USER_NAME",""));
        bean.setNube(UserData.getInstance().getValueByKey("KEY_NUBE",""));
        bean.setMobile(UserData.getInstance().getValueByKey("KEY_USER_MOBILE",""));
        bean.setEmail(UserData.getInstance().getValueByKey("KEY_USER_EMAIL",""));
        bean.setNickName(UserData.getInstance().getValueByKey("KEY_USER_NICKNAME",""));
        // The photo is read from the KEY_AVATAR_AUTO entry.
        bean.setUserPhoto(UserData.getInstance().getValueByKey("KEY_AVATAR_AUTO",""));
        bean.setIdentityFlag(UserData.getInstance().getIdentity());
        bean.setAuthenticationStatus(UserData.getInstance().getValueByKey("KEY_AUTH_STATUS",""));
        return bean;
    }

}
