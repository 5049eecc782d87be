/*
 * Manages offline caching of media. A parent record is stored per title, a server call turns it
 * into one or more child download URLs, and each child is fetched through one shared NoHttp
 * download queue. Parents and children live in two DAO tables linked by the parent's content id,
 * and each child's row id doubles as the queue sign and as the "what" value in listener callbacks.
 * One listener writes child status, size and progress back to the database, rolls them up onto the
 * parent, and reports start, progress, failure and finish to an optional DownLoadCallback keyed by
 * parent id. When every child reads status 3, .ts segments are merged into one .mp4, while a
 * single file is kept as it is; 0 is written on resume, 1 once URLs are known, 2 on pause and -1
 * on failure.
 */
package com.galnefen.msu.offlinecache;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.http.GalnefenJsonRequest;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.MUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.UrlUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.db.dao.DownLoadChildDao;
import com.galnefen.msu.db.dao.DownLoadDao;
import com.galnefen.msu.db.entity.MediaDownLoadChildEntity;
import com.galnefen.msu.db.entity.MediaDownLoadEntity;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文件名: MediaOfflineCacheManager</p> <p>说明: 媒体文件的离线下载缓存管理</p>
 * <p>
 */
public class MediaOfflineCacheManager {
    private boolean initialinzed = false;
    /**
     * Shared by every method here; cancelling by sign works because downLoad uses the child id
     * both as the queue id and as the cancel sign.
     */
    private DownloadQueue sDownloadQueueInstance;
    /**
     * 下载过程监听
     */
    private DownLoadCallback downLoadCallback;
    /**
     * Created once in the constructor through getDownloadListener and passed to every queued
     * request, so all children report through the same handlers.
     */
    private DownloadListener downloadListener;
    /**
     * 文件下载目录
     */
    private String downloadDir;
    public static final boolean ENABLED = false;

    /**
     * 单例模式
     */
    private MediaOfflineCacheManager() {
        // The queue is built with 1 as its size, so queued children are downloaded one after
        // another rather than in parallel.
        sDownloadQueueInstance = NoHttp.newDownloadQueue(1);
        // This is the default folder. addPlayUrl2Cache overwrites it with the caller's folder, and
        // every later downLoad and merge uses whatever value is current.
        downloadDir = AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_DOWNLOADS, "offlineCache");
        // Must run in the constructor: downLoad hands this field straight to the queue and may
        // call its onFinish directly, so it cannot be null.
        downloadListener = getDownloadListener();
    }

    public static MediaOfflineCacheManager getInstance() {
        // The holder class is only initialised on first access, so the instance is created lazily
        // and exactly once by JVM class initialisation.
        return SingletonHandler.singleton;
    }

    public void setDownLoadCallback(DownLoadCallback downLoadCallback) {
        this.downLoadCallback = downLoadCallback;
    }

    private static String getFileNameFromUrl(String url) {
        // The MD5 of the URL names the file, so the same URL always maps to the same file in the
        // folder, which lets NoHttp detect an existing or partial download.
        return MD5.getMD5Code(url);
    }

    /**
     * 静态内部类 单例模式
     */
    private static class SingletonHandler {
        private static MediaOfflineCacheManager singleton = new MediaOfflineCacheManager();
    }

    /**
     * 检查存储读写权限
     */
    public void init(Context context) {
        List<String> permissions = new ArrayList<>();
        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        // Hands both external-storage permissions to PermissionManager for checking; nothing in
        // this class waits for the outcome.
        PermissionManager.checkPermission(context, permissions);
    }

    /**
     * 通过父ID暂停下载
     *
     * @param parent MediaDownLoadEntity
     */
    public void pauseByParent(MediaDownLoadEntity parent) {
        // Children are found by the parent's content id, not by its row id.
        List<MediaDownLoadChildEntity> children = DownLoadChildDao.getDao().queryEntityByParentId(parent.getContentId());
        for (MediaDownLoadChildEntity child : children) {
            // Each child is removed from the queue and marked 2, then the parent is marked 2 too;
            // resumeDownload later requeues them.
            cancel(child.getId());
        }
        DownLoadDao.getDao().updateDownLoadStatusById(parent.getId(), 2);
    }

    /**
     * 取消任务并删除其文件和下载记录
     *
     * @param parent MediaDownLoadEntity
     */
    public void cancelByParent(MediaDownLoadEntity parent) {
        KLog.d(parent.getId() + " | " + parent.getName());
        List<MediaDownLoadChildEntity> children = DownLoadChildDao.getDao().queryEntityByParentId(parent.getContentId());
        for (MediaDownLoadChildEntity child : children) {
            // Cancelled before the file is deleted, so the queue is no longer writing to it.
            sDownloadQueueInstance.cancelBySign(child.getId());
            if (!TextUtils.isEmpty(child.getLocalPath())) {
                File file = new File(child.getLocalPath());
                if (file.exists()) {
                    KLog.d("删除文件：" + file.delete());
                }
            }
            // Child rows are removed one by one; the parent's file and row are handled last.
            DownLoadChildDao.getDao().deleteById(child.getId());
        }
        if (!TextUtils.isEmpty(parent.getLocalPath())) {
            File file = new File(parent.getLocalPath());
            if (file.exists()) {
                KLog.d("删除文件：" + file.delete());
            }
            KLog.d(parent.getId() + " | " + parent.getName());
        }
        DownLoadDao.getDao().deleteById(parent.getId());
    }

    /**
     * 子ID暂停下载
     *
     * @param childId MediaDownLoadChildEntity id
     */
    private void cancel(int childId) {
        // The sign matches the one set in downLoad, so only this child's request is stopped.
        sDownloadQueueInstance.cancelBySign(childId);
        DownLoadChildDao.getDao().updateDownLoadStatusById(childId, 2);
    }

    /**
     * 通过ID重新开始下载
     *
     * @param id MediaDownLoadEntity id
     */
    public void resumeDownload(int id) {
        // Without a connection the call returns silently and nothing changes in the database.
        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            return;
        }
        MediaDownLoadEntity parent = DownLoadDao.getDao().queryEntityById(id);
        if (parent == null) {
            KLog.d("无此id对应的记录：" + id);
            return;
        }
        // Status 0 is set before any child is requeued or any URLs are fetched.
        DownLoadDao.getDao().updateDownLoadStatusById(id, 0);
        List<MediaDownLoadChildEntity> children = DownLoadChildDao.getDao().queryEntityByParentId(parent.getContentId());
        // No children means the URL list was never fetched or stored, so the server call is
        // repeated with the parent's play URL. Otherwise each stored URL is queued again as a
        // range request.
        if (children == null || children.size() == 0) {
            KLog.d("还没有下载地址，先调用接口获取下载地址后再下载");
            requestDownloadUrl(parent.getContentId(), parent.getPlayUrl());
        } else {
            for (MediaDownLoadChildEntity child : children) {
                downLoad(child.getId(), child.getDownLoadUrl());
            }
        }
    }

    /**
     * 下载文件
     *
     * @param sign
     * @param url
     */
    public void downLoad(int sign, String url) {
        KLog.i("下载文件url：" + url);
        if (TextUtils.isEmpty(url)) {
            KLog.e("下载地址为空，退出下载");
            return;
        }
        // Example: for a URL whose MD5 is h, the stored path is downloadDir/h.nohttp, the name
        // used for the unfinished file, while the finished file is downloadDir/h.
        String fileName = getFileNameFromUrl(url);
        String mLocalPath = downloadDir + File.separator + fileName + ".nohttp";
        // The path is written before queuing, so cancelByParent can find and delete even a partial
        // file.
        DownLoadChildDao.getDao().updateDownLoadPathById(sign, mLocalPath);
        // The two flags ask for a range (resumable) download and keep any existing file, so a
        // retry continues where it stopped.
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, downloadDir, fileName, true, false);
        if (downloadRequest.checkBeforeStatus() == 2) {//已经下载
            KLog.d("已下载");
            File file = new File(downloadDir, fileName);
            // An already complete file skips the queue. The shared listener's onFinish runs at
            // once on the calling thread, so the parent-completion check still happens.
            downloadListener.onFinish(sign, file.getAbsolutePath());
        } else {
            //未下载，进行下载
            if (sDownloadQueueInstance != null) {
                // The child id is both the cancel sign and the what value, which is how listener
                // callbacks find the child row.
                downloadRequest.setCancelSign(sign);
                sDownloadQueueInstance.add(sign, downloadRequest, downloadListener);
            }
        }
    }

    /**
     * 下载失败回调
     *
     * @param id MediaDownLoadEntity 的 id
     */
    private void updateDownLoadFail(int id) {
        // Marks the parent -1 and passes the parent row id to the callback.
        DownLoadDao.getDao().updateDownLoadStatusById(id, -1);
        if (downLoadCallback != null) {
            downLoadCallback.onFail(id);
        }
    }

    /**
     * 请求下载地址
     *
     * @param url
     * @param downloadDir
     * @return 离线数据请求成功，会调用DownLoadCallback的实现方法
     */
    public boolean addPlayUrl2Cache(String contentId, int vodType, String url, String name, String picUrl, long totalFize, String downloadDir) {
        // Returns false only when offline. True means the request was issued, not that URLs were
        // found; success is reported later through DownLoadCallback.onStart.
        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            return false;
        }
        // The caller's folder replaces the one set in the constructor. downLoad and the merge in
        // onFinish build their paths from it.
        this.downloadDir = downloadDir;
        // The parent row must exist before requestDownloadUrl runs, because it looks up the row id
        // by content id.
        DownLoadDao.getDao().add2DownLoad(contentId, vodType, url, name, picUrl, totalFize);
        requestDownloadUrl(contentId, url);
        return true;
    }

    /**
     * 发起请求获取下载源列表
     *
     * @param url
     */
    private void requestDownloadUrl(String contentId, final String url) {
        // The database lookup and request setup run on a background task; the HTTP reply arrives
        // later in the listener below.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Read once, so every callback for this request uses the same parent row id.
                final int recordId = DownLoadDao.getDao().queryIdByContentId(contentId);
                // Example: a play URL u becomes u with the query parameter cmd=GetMediaURL added,
                // which asks the server for the list of download sources.
                String urlGet = UrlUtil.addParam2Url(url, "cmd", "GetMediaURL");
                Request request = new GalnefenJsonRequest(urlGet, RequestMethod.GET);
                // Network only, so a cached list is never used.
                request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
                request.addHeader("Accept-Encoding", "gzip, deflate");
                NoHttp.getRequestQueueInstance().add(0, request, new OnResponseListener<JSONObject>() {

                    @Override
                    public void onStart(int what) {
                    }

                    @Override
                    public void onFinish(int what) {
                    }

                    @Override
                    public void onSucceed(int what, Response<JSONObject> response) {
                        // A missing body returns without marking failure, which leaves the parent
                        // status unchanged.
                        if (response == null || response.get() == null) {
                            return;
                        }
                        JSONObject result = response.get();
                        KLog.d(result.toJSONString());
                        // Expects Result to be an array of objects with orderid and downloadurl; a
                        // missing or empty array counts as failure.
                        JSONArray array = result.getJSONArray("Result");
                        if (array != null && array.size() > 0) {
                            DownLoadDao.getDao().updateDownLoadStatusById(recordId, 1);
                            if (downLoadCallback != null) {
                                downLoadCallback.onStart(recordId);
                            }
                            KLog.d("start download");
                            final int size = array.size();
                            // The parent's child count is set to the array size, and onProgress
                            // divides by it to average the child percentages.
                            DownLoadDao.getDao().updateChildCountById(recordId, size);
                            for (int i = 0; i < size; i++) {
                                JSONObject obj = array.getJSONObject(i);
                                if (obj != null) {
                                    int orderId = obj.getInteger("orderid");
                                    String downloadUrl = obj.getString("downloadurl");
                                    KLog.d("orderid : " + orderId + " ,downloadurl : " + downloadUrl);
                                    if (!TextUtils.isEmpty(downloadUrl)) {
                                        // The child row is inserted first and its id is read back
                                        // by URL, because that id becomes the download sign.
                                        DownLoadChildDao.getDao().add2DownLoad(downloadUrl, contentId, orderId);
                                        int sign = DownLoadChildDao.getDao().queryIdByDownLoadUrl(downloadUrl);
                                        downLoad(sign, downloadUrl);
                                    }
                                }
                            }
                            KLog.d("end download");
                        } else {
                            updateDownLoadFail(recordId);
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<JSONObject> response) {
                        // A failed request marks the parent -1 and notifies the callback, the same
                        // as an empty list.
                        updateDownLoadFail(recordId);
                    }
                });
            }
        });
    }

    /**
     * Lazily builds the single listener; in every callback below, what is a child row id.
     */
    public DownloadListener getDownloadListener() {
        if (downloadListener == null) {
            downloadListener = new DownloadListener() {

                @Override
                public void onDownloadError(int what, Exception exception) {
                    KLog.d("onDownloadError：" + what + " | exception:" + (exception == null ? "null" : exception.toString()));
                    // The failed child is marked -1 before its siblings are looked up.
                    DownLoadChildDao.getDao().updateDownLoadStatusById(what, -1);
                    String parentContentId = DownLoadChildDao.getDao().queryParentIdById(what);
                    if (TextUtils.isEmpty(parentContentId)) {
                        return;
                    }
                    List<MediaDownLoadChildEntity> children = DownLoadChildDao.getDao().queryEntityByParentId(parentContentId);
                    for (MediaDownLoadChildEntity child : children) {
                        // 已完成或已失败的子任务不再暂停
                        if (child.getStatus() == 3 || child.getStatus() == -1) {
                            continue;
                        }
                        // Every remaining sibling is dequeued and marked 2, so one failed segment
                        // stops the whole title and the parent goes to -1.
                        cancel(child.getId());
                    }
                    int parentId = DownLoadDao.getDao().queryIdByContentId(parentContentId);
                    DownLoadDao.getDao().updateDownLoadStatusById(parentId, -1);
                    if (downLoadCallback != null) {
                        downLoadCallback.onFail(parentId);
                    }
                }

                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    KLog.d("onStart:" + what + " | isResume:" + isResume + " | rangeSize:" + rangeSize + " | allCount:" + allCount);
                    // Records allCount, the size NoHttp reports for this file, as the child's
                    // total.
                    DownLoadChildDao.getDao().updateStatusDownloadingById(what, allCount);
                }

                @Override
                public void onProgress(int what, int progress, long downCount, long speed) {
                    KLog.d("onProgress:" + what + " | progress:" + progress + " | fileCount:" + downCount + " | speed:" + speed);
                    //下载进度
                    DownLoadChildDao.getDao().updateFileCountById(what, downCount, progress);
                    // Finds the parent through the child's stored content id; a child without one
                    // only gets its own row updated.
                    String parentContentId = DownLoadChildDao.getDao().queryParentIdById(what);
                    if (TextUtils.isEmpty(parentContentId)) {
                        return;
                    }
                    MediaDownLoadEntity parent = DownLoadDao.getDao().queryEntityByContentId(parentContentId);
                    if (parent == null || parent.isEmpty()) {
                        return;
                    }
                    List<MediaDownLoadChildEntity> children = DownLoadChildDao.getDao().queryEntityByParentId(parentContentId);
                    // fileCount sums the child percentages rather than bytes, while totalFileCount
                    // sums downloaded bytes.
                    int fileCount = 0;
                    long totalFileCount = 0;
                    for (MediaDownLoadChildEntity child : children) {
                        fileCount += child.getProgress();
                        totalFileCount += child.getFileCount();
                    }

                    // Uses the count stored when the URLs were fetched, not the number of rows
                    // found.
                    int count = parent.getChildCount();

                    //当前文件的总大小*子文件个数
                    long currentAll = children.get(0).getAllCount() * count;

                    // Average percentage: with 3 children at 100, 50 and 0, the result is 150 / 3
                    // = 50.
                    progress = fileCount / count;
                    // Clamped so the value reported never exceeds 100.
                    progress = progress > 100 ? 100 : progress;

                    // Saved under the parent-id key so the last progress can be read back later;
                    // the key is removed when the title finishes.
                    SPUtil.put(AppApplication.getApp(), getProgressKey(parent.getId()), progress);
                    if (downLoadCallback != null) {
                        downLoadCallback.onProgress(parent.getId(), progress, totalFileCount, currentAll, speed);
                    }
                }

                @Override
                public void onFinish(int what, String filePath) {
                    KLog.d("onFinish:" + what + " | filePath:" + filePath);
                    //下载完成
                    DownLoadChildDao.getDao().updateDownLoadSuccessById(what, filePath);
                    String parentContentId = DownLoadChildDao.getDao().queryParentIdById(what);
                    if (TextUtils.isEmpty(parentContentId)) {
                        return;
                    }
                    MediaDownLoadEntity parent = DownLoadDao.getDao().queryEntityByContentId(parentContentId);
                    if (parent == null || parent.isEmpty()) {
                        return;
                    }
                    List<MediaDownLoadChildEntity> children = DownLoadChildDao.getDao().queryEntityByParentId(parentContentId);
                    // The title counts as complete only if every child row reads 3, including the
                    // one just updated above.
                    boolean downLoadFinish = true;
                    for (MediaDownLoadChildEntity child : children) {
                        if (child.getStatus() != 3) {
                            downLoadFinish = false;
                            break;//还没有下载完成
                        }
                    }
                    if (downLoadFinish) {
                        // The first child's URL decides the branch: a .ts ending means segments to
                        // merge, and anything else means a single file.
                        String url = children.get(0).getDownLoadUrl();
                        //如果片子都下载完毕，就可以合成一部完整的片子了
                        //后台返回的视频地址为m3u8文件时，走的是.ts下载
                        if (url.endsWith(".ts")) {
                            //对文件列表进行排序以后进行合并
                            Collections.sort(children);
                            // Collections.sort has already ordered the children by the entity's
                            // own ordering, so the merge order follows that ordering.
                            List<String> paths = new ArrayList<String>();
                            //总大小
                            long total = 0;
                            //先排序后合并成一个文件
                            for (MediaDownLoadChildEntity child : children) {
                                paths.add(child.getLocalPath());
                                total += child.getAllCount();
                            }
                            // The merged file is named after the MD5 of the parent's play URL plus
                            // .mp4, in the current downloadDir.
                            String newFileName = downloadDir + File.separator + getFileNameFromUrl(parent.getPlayUrl()) + ".mp4";
                            MUtil.merge(paths, newFileName);

                            // Success is judged only by whether the merged file exists. The child
                            // files and rows are then removed, and the parent gets the new path
                            // and the sum of the children's sizes.
                            if (new File(newFileName).exists()) {//存在则删除子文件
                                int size = children.size();
                                for (int i = 0; i < size; i++) {
                                    String path = paths.get(i);
                                    new File(path).delete();
                                    DownLoadChildDao.getDao().deleteByLocalPath(path);
                                }
                                SPUtil.remove(AppApplication.getApp(), getProgressKey(parent.getId()));
                                DownLoadDao.getDao().updateDownLoadSuccessById(parent.getId(), newFileName, total);
                                if (downLoadCallback != null) {
                                    downLoadCallback.onFinish(parent.getId(), newFileName, total);
                                }
                            } else {//合并失败了，记录错误日志
                                // If the merge fails, the children and the parent stay as they are
                                // and no callback fires.
                                KLog.e("合并文件失败 ： " + parent.getPlayUrl());
                            }
                        } else {//服务器返回的下载链接为单个文件地址
                            //后台返回的视频地址为mp4等文件时，走的是.mp4下载
                            long fileTotalCount = children.get(0).getAllCount();
                            //删除 下载记录
                            DownLoadChildDao.getDao().deleteByLocalPath(filePath);
                            // Single file: the downloaded file itself becomes the parent's file,
                            // sized from the first child's total.
                            SPUtil.remove(AppApplication.getApp(), getProgressKey(parent.getId()));
                            DownLoadDao.getDao().updateDownLoadSuccessById(parent.getId(), filePath, fileTotalCount);
                            if (downLoadCallback != null) {
                                downLoadCallback.onFinish(parent.getId(), filePath, fileTotalCount);
                            }
                        }
                    }
                }

                @Override
                public void onCancel(int what) {
                    // Cancel only logs; the pause and cancel methods write their own status.
                    KLog.d("onCancel:" + what);
                }
            };
        }
        return downloadListener;
    }

    public static String getProgressKey(int id) {
        // Example: parent id 7 gives the key my_download_progress_7.
        return "my_download_progress_" + id;
    }

    /**
     * Each id passed to these methods is a parent MediaDownLoadEntity row id, never a child id.
     */
    public interface DownLoadCallback {
        /**
         * 请求成功回调,此回调后下载队列才真正开始下载
         *
         * @param id 下载记录的MediaDownLoadEntity id
         */
        void onStart(int id);

        /**
         * 下载失败时回调
         *
         * @param id 下载记录的MediaDownLoadEntity id
         */
        void onFail(int id);

        /**
         * 下载完成回调
         *
         * @param id          下载记录的MediaDownLoadEntity id
         * @param newFilePath 下载完成的文件路径
         * @param totalSize   文件总大小
         */
        void onFinish(int id, String newFilePath, long totalSize);

        /**
         * 更新下载进度
         *
         * @param id
         */
        void onProgress(int id, int progress, long fileCount, long totalCount, long speed);
    }
}
