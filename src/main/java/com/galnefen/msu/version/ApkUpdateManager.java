/*
 * One application-wide instance holds the running download in mRequest, which also serves as the
 * busy flag. downloadApk returns at once while it is set, and it is cleared when the download
 * finishes, fails or is cancelled, including by the space check. The file goes to the apk
 * directory as update.apk. On finish it is hashed and compared with the stored SHA-1, and only
 * then is the installer opened with a granted file URI. Each outcome is broadcast under ACTION
 * plus a suffix.
 */
package com.galnefen.msu.version;

import android.content.Context;
import android.content.Intent;
import android.os.StatFs;
import android.text.TextUtils;

import com.galnefen.android.helper.AppDirectoryHelper;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Downloads the new version's APK (settings KEY_SERVER_APK_DOWNLOAD_URL), checks its SHA-1
 * (KEY_SERVER_APK_SHA1) and opens the installer. The outcome goes out as the broadcasts
 * com.galnefen.msu.zklm.action.download.* / action.ultraspace that the screens show.
 */
public class ApkUpdateManager {
    /**
     * Prefix of every broadcast. send appends download.succ, download.fail.ioexception,
     * download.fail.netexception or ultraspace.
     */
    private static final String ACTION = "com.galnefen.msu.zklm.action.";
    private static ApkUpdateManager sInstance;
    private final Context mContext;
    /**
     * Non-null only while a download is running.
     */
    private DownloadRequest mRequest;

    private ApkUpdateManager(Context context) {
        // The application context is kept, so a page passed in is not held.
        mContext = context.getApplicationContext();
    }

    /**
     * synchronized so that two first calls can't build two instances; the context of later calls
     * is ignored.
     */
    public static synchronized ApkUpdateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ApkUpdateManager(context);
        }
        return sInstance;
    }

    /** Starts the download unless one is running. */
    public void downloadApk() {
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
        if (TextUtils.isEmpty(url) || mRequest != null) {
            return;
        }
        final String dir = AppDirectoryHelper.getDir("apk");
        // The flags follow NoHttp's range and delete-old options: a partial file is not resumed,
        // and an old update.apk is replaced.
        mRequest = NoHttp.createDownloadRequest(url, dir, "update.apk", false, true);
        NoHttp.getDownloadQueueInstance().add(0, mRequest, new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
                // allCount is the size the server reported. If it exceeds the free space of the
                // apk directory, the download is cancelled and ultraspace is broadcast.
                if (allCount > new StatFs(dir).getAvailableBytes()) {
                    cancelDownloadApk();
                    send("ultraspace");
                }
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
            }

            @Override
            public void onFinish(int what, String filePath) {
                // Cleared first, so a new download can start even if the checks below fail.
                mRequest = null;
                File apk = new File(filePath);
                String sha1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                // An empty stored SHA-1 skips the check. A hash that could not be computed comes
                // back empty and so counts as a mismatch: the file is deleted and the io failure
                // is broadcast.
                if (!TextUtils.isEmpty(sha1) && !sha1.equalsIgnoreCase(sha1Of(apk))) {
                    apk.delete();
                    send("download.fail.ioexception");
                    return;
                }
                send("download.succ");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // DocumentsHelper supplies the URI and the read permission for the installer.
                // NEW_TASK is needed because the start comes from the application context, not
                // from an activity.
                intent.setDataAndType(DocumentsHelper.getFileUrl(mContext, apk), "application/vnd.android.package-archive");
                DocumentsHelper.addUriPermission(intent);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }

            @Override
            public void onDownloadError(int what, Exception exception) {
                KLog.e("apk download failed: " + exception);
                mRequest = null;
                // Connectivity at the time of the error picks the message: connected gives an io
                // failure, disconnected a network failure.
                send(NetWorkUtil.checkNetworkConnected(mContext) ? "download.fail.ioexception" : "download.fail.netexception");
            }

            @Override
            public void onCancel(int what) {
                // A cancel broadcasts nothing.
                mRequest = null;
            }
        });
    }

    public void cancelDownloadApk() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    private void send(String action) {
        mContext.sendBroadcast(new Intent(ACTION + action));
    }

    /**
     * Gives lower-case hex, two digits per byte; the comparison above ignores case anyway.
     */
    private static String sha1Of(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            KLog.e(e);
            return "";
        }
    }
}
