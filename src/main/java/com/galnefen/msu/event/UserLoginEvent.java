package com.galnefen.msu.event;

/** Posted on login (loginType 1) and logout (2, which closes every page but the login page). */
public class UserLoginEvent {
    private int loginType;

    public int getLoginType() { return loginType; }
    public void setLoginType(int loginType) { this.loginType = loginType; }
}
