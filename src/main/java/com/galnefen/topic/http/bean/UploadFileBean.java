/*
 * Mutable holder for one attachment: a caller fills localPath and type, and remoteUrl and status
 * can be set later; no method checks or derives a value.
 */
package com.galnefen.topic.http.bean;

import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.constans.UploadStatus;

/**
 * 待上传附件：本地路径、上传后地址、类型和状态
 */
public class UploadFileBean {

    private String localPath;
    private String remoteUrl;
    private UploadAttachType type;
    /**
     * Defaults to NOT_YET_UPLOAD, so beans built with only a path and a type, as in
     * NewCommentActivity.showAttach, start in that state.
     */
    private UploadStatus status = UploadStatus.NOT_YET_UPLOAD;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public UploadAttachType getType() {
        return type;
    }

    public void setType(UploadAttachType type) {
        this.type = type;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public void setStatus(UploadStatus status) {
        this.status = status;
    }
}
