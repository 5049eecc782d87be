package com.galnefen.topic.callback;

/**
 * Host callback for file upload and compression, looked up under "upload_callback". The constants
 * name an intent action and extra keys for upload results.
 */
public interface TopicUploadCallback extends Callback {
    // 上传结果广播通知
    public static final String UPLOAD_ACTION = "com.galnefen.topic.uploadresult";
    // 文件上传结果码
    public static final String NAME_EVENTCODE = "eventcode";
    // 文件记录码
    public static final String NAME_RECORDKEY = "recordkey";
    // 文件远程地址
    public static final String NAME_UPLOADURL = "remoteurl";

    /**
     * 上传文件
     * @param imgSrcUrl
     * @param svrResp
     * @return
     */
    String uploadFile(String imgSrcUrl, String svrResp);

    /**
     * 根据recordkey 记录恢复上传
     * @param key
     * @return EventCode
     */
    int resumeUploadFileByRecordKey(String key);

    /**
     * 取消上传
     * @param recordKey
     */
    void cancelUploadByRecordKey(String recordKey);

    /**
     * 图片压缩
     * @param imgSrcUrl
     * @return
     */
    String compressImage(String imgSrcUrl);

    /**
     * 获取PAAS token
     * @return
     */
    String getPAASToken();

    /**
     * PAAS文件上传用的url
     * @return
     */
    String getFileUploadUrl();

    /**
     * PAAS文件处理用的url
     * @return
     */
    String getFileProcessUrl();
}
