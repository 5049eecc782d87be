// Stand-in for the Tencent IM SDK 4.x (in-memory IM service, see InMemoryIMService).
package com.tencent.imsdk;

public class TIMUserProfile {
    private String nickName = "";
    private String faceUrl = "";

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
