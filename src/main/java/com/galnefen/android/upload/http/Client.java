package com.galnefen.android.upload.http;

import com.galnefen.android.upload.common.UploadConstans;

/**
 * Where and as whom uploads go: the app id, the pass token, the upload host and the host that
 * processes uploaded files (transcoding).
 */
public class Client {
    private final String appId;
    private final String token;
    private final String uploadHost;
    private final String processHost;

    public Client(String appId, String token, String uploadHost, String processHost) {
        this.appId = appId;
        this.token = token;
        this.uploadHost = uploadHost;
        this.processHost = processHost;
        UploadConstans.setToken(token);
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public String getUploadHost() {
        return uploadHost;
    }

    public String getProcessHost() {
        return processHost;
    }
}
