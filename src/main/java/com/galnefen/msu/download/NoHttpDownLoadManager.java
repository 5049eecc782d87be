/*
 * Queues file downloads on NoHttp's shared download queue and works out where those files land on
 * disk. When no file name is given, the name is the MD5 of the URL, and getDownloadFilePath and
 * getSharePicDownloadFilePath build the same name, so callers can find a file from its URL and
 * folder alone. The what code goes into the queue with each request, and the listener callbacks
 * receive it back.
 */
package com.galnefen.msu.download;

import android.text.TextUtils;

import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;

public class NoHttpDownLoadManager {

    /**
     * Created lazily by getInstance on first call and reused afterwards; the class holds no
     * instance fields, so every instance behaves the same.
     */
    private static NoHttpDownLoadManager instance = null;
    public static NoHttpDownLoadManager getInstance() {
        if(instance == null){
            instance = new NoHttpDownLoadManager();
        }
        return instance;
    }

    /* 下载文件 */
    public static final int DOWNLOAD_WHAT_BOOT_ADS_FILES = 5;
    /**
     * These codes and the image codes below share one what space in the queue, so a new code
     * should not reuse an existing value.
     */
    public static final int DOWNLOAD_WHAT_PULLTOREFRESH_PIC_FILES = 6;
    public static final int DOWNLOAD_WATERMARK_PIC_FILES = 7;
    public static final int DOWNLOAD_WHAT_CUSTOM_STYLE_PIC_FILES = 8;

    /* 下载图片 */
    public static final int DOWNLOAD_WHAT_MAINPAGE_TAB_ICON = 2;
    public static final int DOWNLOAD_WHAT_SHARE_PICS = 4;

    /**
     * Sends the request to the default download folder, with a URL-derived file name and a
     * listener that only logs.
     */
    public void downLoad(int what, String url) {
        downLoad(what, url, getDownloadDir());
    }

    public void downLoad(int what, String url, String dir) {
        downLoad(what, url, dir, null, null);
    }

    public void downLoad(int what, String url, String dir, String fileName, DownloadListener downloadListener) {
        KLog.i("下载文件：" + what + " | url：" + url);
        // An empty or null url returns before any request is built, so nothing is queued and no
        // listener is called.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String fileDir = dir;
        String fileN = fileName;
        // The fallback name matches the one getDownloadFilePath builds; a caller that passes its
        // own fileName has to track that path itself.
        if (TextUtils.isEmpty(fileN)) {
            fileN = getFileNameFromUrl(url);
        }

        DownloadRequest request = NoHttp.createDownloadRequest(url, fileDir, fileN, true, false);
        // 检查下载文件是否已经存在，如果已经存在则不下载，如果没有下载过则进行下载
        if (request.checkBeforeStatus() == 2) {
            KLog.d("已下载");
            return;
        }
        // Without a caller listener, one that only writes each callback to the log is attached, so
        // results are visible only there.
        DownloadListener listener = downloadListener;
        if (listener == null) {
            listener = new DownloadListener() {
                @Override
                public void onDownloadError(int what, Exception exception) {
                    KLog.d("onDownloadError：" + what + " | exception:" + (exception == null ? "null" : exception.toString()));
                }

                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
                    KLog.d("onStart:" + what + " | isResume:" + isResume + " | rangeSize:" + rangeSize + " | allCount:" + allCount);
                }

                @Override
                public void onProgress(int what, int progress, long fileCount, long speed) {
                    KLog.d("onProgress:" + what + " | progress:" + progress + " | fileCount:" + fileCount + " | speed:" + speed);
                }

                @Override
                public void onFinish(int what, String filePath) {
                    KLog.d("onFinish:" + what + " | filePath:" + filePath);
                }

                @Override
                public void onCancel(int what) {
                    KLog.d("onCancel:" + what);
                }
            };
        }
        NoHttp.getDownloadQueueInstance().add(what, request, listener);
    }

    public static String getFileNameFromUrl(String url) {
        // 默认采用md5摘要作为文件名称
        return MD5.getMD5Code(url);
    }

    public static String getDownloadDir() {
        return AppDirectoryHelper.getDir("downloadFolder");
    }

    public static String getDownloadFilePath(String url) {
        return getDownloadFilePath(url, getDownloadDir());
    }

    public static String getDownloadFilePath(String url, String dir) {
        String fileDir = dir;
        // A null or empty dir falls back to the default folder: url "a" with dir "" gives
        // getDownloadDir() + separator + the MD5 of "a".
        if (TextUtils.isEmpty(fileDir)) {
            fileDir = getDownloadDir();
        }
        String fileName = getFileNameFromUrl(url);
        return fileDir + File.separator + fileName;
    }

    public static String getSharePicDownloadDir() {
        return AppDirectoryHelper.getDir("sharePicFolder");
    }

    public static String getSharePicDownloadFilePath(String url) {
        // Same naming as getDownloadFilePath but fixed to the share-picture folder.
        String fileName = getFileNameFromUrl(url);
        return getSharePicDownloadDir() + File.separator + fileName;
    }
}
