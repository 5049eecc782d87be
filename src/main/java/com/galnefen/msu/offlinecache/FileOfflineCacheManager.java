/*
 * Runs offline file downloads through a NoHttp download queue. A database record holds each
 * download's status and local path, and shared preferences hold its last progress. One shared
 * DownloadListener turns queue events into database updates and calls to the single registered
 * DownLoadCallback. The database id is used throughout as the queue's "what" value and as the
 * cancel sign. The usual flow is addFileUrl2Cache to create a record, then downLoad; pause, resume
 * and cancel act on the same id, and init restarts unfinished records after storage permission is
 * granted.
 */
package com.galnefen.msu.offlinecache;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.db.dao.DownLoadDao;
import com.galnefen.msu.db.entity.MediaDownLoadEntity;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * NoHttp离线文件下载管理
 *
 */

public class FileOfflineCacheManager {

    /**
     * Set only after the permission check passes, so the singleton restores pending downloads at
     * most once; if permissions are missing, init can be called again later.
     */
    private boolean initialinzed = false;
    private String downloadDir;
    /**
     * Only one callback is held, and setting a new one replaces the old. Every use checks it for
     * null.
     */
    private DownLoadCallback downLoadCallback;

    /** 单例 */
    private static class SingletonHandler {
        /**
         * The holder class is loaded on the first getInstance call, and JVM class initialization
         * creates exactly one instance.
         */
        private static FileOfflineCacheManager singleton = new FileOfflineCacheManager();
    }

    public static FileOfflineCacheManager getInstance() {
        return SingletonHandler.singleton;
    }

    /**
     * 下载队列
     */
    private DownloadQueue sDownloadQueueInstance;

    private FileOfflineCacheManager() {
        // The argument 1 limits the queue to a single worker, so queued downloads run one after
        // another.
        sDownloadQueueInstance = NoHttp.newDownloadQueue(1);
        downloadDir = AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_DOWNLOADS, "offlineCache");
        // The listener is built here because downLoad reads the field directly, including on the
        // already-downloaded shortcut.
        downloadListener = getDownloadListener();
    }

    public void setDownLoadCallback(DownLoadCallback downLoadCallback){
        this.downLoadCallback = downLoadCallback;
    }

    public void init(Context context) {
        // 检查下载文件权限
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionManager.checkPermission(context, permissionList) && !initialinzed){
            initialinzed = true;
            BackgroudTaskManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits five seconds on the background thread before querying the
                        // database. An interrupt is only logged, and the restore then goes ahead
                        // at once.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        KLog.e(e);
                    }
                    // 初始化恢复所有未完成的下载
                    List<MediaDownLoadEntity> mediaDownLoadEntityList = DownLoadDao.getDao().queryAllDownloadData();
                    if (mediaDownLoadEntityList != null && mediaDownLoadEntityList.size() > 0){
                        for (MediaDownLoadEntity entity : mediaDownLoadEntityList){
                            // Only status 0 (set by resume) and 1 (set by addFileUrl2Cache) are
                            // restarted. Paused (2) and failed (-1) records stay as they are until
                            // resume is called.
                            if (entity.getStatus() == 0 || entity.getStatus() == 1){
                                String url = entity.getDownLoadUrl();
                                String name = entity.getName();
                                int id = entity.getId();
                                downLoad(id, url, name);
                            }
                        }
                    }
                }
            });
        }
    }

    /** 添加到下载持久化 */
    public MediaDownLoadEntity addFileUrl2Cache(String contenId, String downLoadUrl, String name, long duration) {
        // When offline it returns null and creates no record, so callers must handle null.
        // Downloading does not start here; the caller must call downLoad.
        if(!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())){
            return null;
        }
        DownLoadDao.getDao().add2DownLoad(contenId, downLoadUrl, name, duration);
        //TODO 同一条信息的包含的多个媒体 相同id contentId,id改为自增
        int id = DownLoadDao.getDao().queryIdByContentId(contenId);
        DownLoadDao.getDao().updateDownLoadStatusById(id, 1);
        return DownLoadDao.getDao().queryEntityById(id);
    }

    /** 暂停下载 */
    public void pause(int id) {
        // This works because downLoad set the cancel sign to the same id. Status 2 keeps the
        // record and the partial file.
        sDownloadQueueInstance.cancelBySign(id);
        DownLoadDao.getDao().updateDownLoadStatusById(id,2);
    }

    /** 取消下载 */
    public void cancel(int id) {
        // delete must run before deleteById, because it reads the local path from the database
        // record to find the files.
        delete(id);
        sDownloadQueueInstance.cancelBySign(id);
        DownLoadDao.getDao().deleteById(id);
    }

    /** 恢复下载 */
    public void resume(int id) {
        // When offline it returns silently and leaves the status unchanged.
        if(!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())){
            return;
        }
        MediaDownLoadEntity entity = DownLoadDao.getDao().queryEntityById(id);
        if(entity == null){
            KLog.d("无此id对应的记录：" + id);
            return;
        }
        // Status 0 before re-queuing means init will restart this download if the process ends
        // before it finishes.
        DownLoadDao.getDao().updateDownLoadStatusById(id, 0);
        downLoad(entity.getId(), entity.getDownLoadUrl(), entity.getName());
    }

    /**
     * 根据id 完全删除下载进度及文件
     *
     * @param id id
     */
    private void delete(int id) {
        KLog.d(id);
        SPUtil.remove(AppApplication.getApp(), getProgressKey(id));
        MediaDownLoadEntity entity = DownLoadDao.getDao().queryEntityById(id);
        if (entity != null && !TextUtils.isEmpty(entity.getLocalPath())) {
            File file = new File(entity.getLocalPath());
            if (file.exists()) {
                KLog.d("删除文件：" + file.delete());
            }
            // The download's companion file, the local path with ".nohttp" appended, is removed as
            // well.
            File fileNoHttp = new File(entity.getLocalPath() + ".nohttp");
            if (fileNoHttp.exists()) {
                KLog.d("删除文件：" + fileNoHttp.delete());
            }
        }
    }

    /**
     * 外部调用下载
     *
     * @param id  id
     * @param url 下载地址
     */
    public void downLoad(int id, String url, String name) {
        KLog.i("下载文件url：" + url);
        // An empty URL leaves the database untouched and fires no callback.
        if (TextUtils.isEmpty(url)) {
            KLog.e("下载地址为空，退出下载");
            return;
        }

        // For example, the name "a.mp4" gives "<downloadDir>/a.mp4". This path is stored before
        // the request runs, even if the download later fails.
        String localPath = downloadDir +File.separator+name;

        DownLoadDao.getDao().updateDownLoadPathById(id, localPath);

        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, downloadDir, name, true, false);

        // 2: 文件此前已下载完成
        if (downloadRequest.checkBeforeStatus() == 2) {
            // When the file already exists, the listener's onFinish is called directly on the
            // calling thread. The record is marked successful without queueing and without the
            // onStart callback.
            File file = new File(downloadDir, name);
            if (file.exists()) {
                KLog.d("已下载");
                downloadListener.onFinish(id, file.getAbsolutePath());
                return;
            }
        }

        if (null != sDownloadQueueInstance) {
            // The id serves both as the cancel sign used by pause and cancel and as the "what"
            // value passed back to the listener.
            downloadRequest.setCancelSign(id);
            if(downLoadCallback != null){
                downLoadCallback.onStart(id);
            }
            sDownloadQueueInstance.add(id, downloadRequest, downloadListener);
        }
    }

    /**
     * 下载失败
     * @param id 下载id
     */
    private void updateDownLoadFail(int id){
        // A status of -1 keeps the record but excludes it from the restore in init.
        DownLoadDao.getDao().updateDownLoadStatusById(id,-1);
        if(downLoadCallback != null){
            downLoadCallback.onFail(id);
        }
    }

    /** 下载监听 */
    private DownloadListener downloadListener;

    private DownloadListener getDownloadListener() {
        if (null == downloadListener) {
            downloadListener = new DownloadListener() {

                @Override
                public void onDownloadError(int what, Exception exception) {
                    KLog.d("onDownloadError：" + what + " | exception:" + (exception == null ? "null" : exception.toString()));
                    // Files and saved progress are removed before the failure is recorded, so a
                    // later resume starts from zero.
                    delete(what);
                    updateDownLoadFail(what);
                }

                @Override
                public void onStart(int what, boolean isResume, long beforeLength, Headers responseHeaders, long allCount) {
                    KLog.d("onStart:" + what + " | isResume:" + isResume + " | rangeSize:" + beforeLength + " | allCount:" + allCount);
                }

                @Override
                public void onProgress(int what, int progress, long fileCount, long speed) {
                    KLog.d("onProgress:" + what + " | progress:" + progress + " | fileCount:" + fileCount + " | speed:" + speed);
                    // Progress is capped at 100; for example, a reported 105 is saved and sent as
                    // 100.
                    int temp = Math.min(progress, 100);
                    SPUtil.put(AppApplication.getApp(), getProgressKey(what), temp);
                    if(downLoadCallback != null){
                        downLoadCallback.onProgress(what, temp, speed);
                    }
                }

                @Override
                public void onFinish(int what, String filePath) {
                    KLog.d("onFinish:" + what + " | filePath:" + filePath);
                    // The progress key is cleared and the record is marked successful with the
                    // final path the queue reports.
                    SPUtil.remove(AppApplication.getApp(), getProgressKey(what));
                    DownLoadDao.getDao().updateDownLoadSuccessById(what, filePath);
                    if(downLoadCallback != null){
                        downLoadCallback.onFinish(what, filePath);
                    }
                }

                @Override
                public void onCancel(int what) {
                    // Only logged here, because pause and cancel already update the database
                    // themselves.
                    KLog.d("onCancel:" + what);
                }
            };
        }
        return downloadListener;
    }

    /** 获取持久化的Key */
    public static String getProgressKey(int id) {
        // For example, id 7 gives "my_file_download_progress_7". onProgress, onFinish and delete
        // all use this same key.
        return "my_file_download_progress_" + id;
    }

    /** 下载回调 */
    public interface DownLoadCallback {
        /**
         * Called from downLoad just before queueing, but not when the file was already complete.
         * onFail follows a download error.
         */
        void onStart(int downLoadId);
        void onProgress(int downLoadId,int progress, long networkSpeed);
        void onFinish(int downLoadId,String locaPath);
        void onFail(int downLoadId);
    }
}
