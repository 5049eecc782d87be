/*
 * Holds seven strings, name, userId, userName, userIcon, userGender, token and unionid, each with
 * a plain getter and setter, and validates none of them.
 */
package com.galnefen.msu.http.bean;

public class PlatformAuthInfoBean {
    private String name;
    private String userId;
    private String userName;
    private String userIcon;
    /**
     * Gender is a String, not an enum, so any value passes through unchanged.
     */
    private String userGender;
    /**
     * The token is kept as a plain String field, and getToken returns it as is.
     */
    private String token;
    private String unionid;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public String getUserGender() { return userGender; }
    public void setUserGender(String userGender) { this.userGender = userGender; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getUnionid() { return unionid; }
    public void setUnionid(String unionid) { this.unionid = unionid; }
}
