/*
 * Handles the successful answer of the version check and the two dialogs shown when the package
 * download fails or runs out of space. onResponseSucc parses the answer's data, writes version,
 * URL, notes, SHA-1 and the force flag into SettingDao, then calls the page's callback in a fixed
 * order: mark the page, offer the dialog, report completion. The force flag is stored as the
 * string "1" or "0", and both dialogs test it as a string: one receives it as a parameter, the
 * other reads back what onResponseSucc stored. Declining a required update sends the
 * ACTION_EXIT_PAGE broadcast so that pages registered for it can close.
 */
package com.galnefen.msu.version;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;

/**
 * The answer of system/upgrade and the download failure dialogs. The server answers success only
 * when it has a newer version, with data {version, downloadUrl, content, sha1, forceUpdate (1 =
 * required)}; it is kept in the settings for the dialog and the download.
 */
public class CheckNewVersionManager {
    /**
     * Intent action broadcast when a required update is declined; a page closes only if it
     * registered a receiver for exactly this string.
     */
    public static final String ACTION_EXIT_PAGE = "com.galnefen.msu.zklm.action.exit.activity";

    public static void onResponseSucc(BaseRespBean resp, UpdateIfNewVersionCallback callback, String tag) {
        JSONObject data = JSON.parseObject(resp.getData());
        // When data parses to null the check still counts as answered but reports no new version,
        // and the stored settings keep whatever values they had before.
        if (data == null) {
            callback.completeInterface(true, false, tag);
            return;
        }
        // getIntValue gives 0 when forceUpdate is absent, so a missing flag makes the update
        // optional.
        boolean force = data.getIntValue("forceUpdate") == 1;
        SettingDao dao = SettingDao.getDao();
        // The values are stored before any callback runs, because the dialog and the download read
        // them back from the settings.
        dao.setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, data.getString("version"));
        dao.setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, data.getString("downloadUrl"));
        dao.setKeyValue(ConfigType.KEY_VERSION_CONTENT, data.getString("content"));
        dao.setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, data.getString("sha1"));
        dao.setKeyValue(ConfigType.KEY_FORCE_UPDATE, force ? "1" : "0");
        // Order matters: the page is marked first, then the dialog may open with the force flag,
        // and only then is completion reported with isNewVersion true.
        callback.updateUIifNewVersion();
        callback.autoShowDialogIfNewVersion(force, tag);
        callback.completeInterface(true, true, tag);
    }

    /** Offers to download again; giving up a required update closes the pages that listen. */
    public static void downAPKFailDialog(String msg, final String forceUpdate, final Activity activity) {
        CommonDialog dialog = new CommonDialog(activity, "downAPKFail");
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                ApkUpdateManager.getInstance(activity).downloadApk();
            }
        }, R.string.retry);
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // Compared as a string constant first, so a null flag and "0" both just close the
                // dialog and only exactly "1" closes the listening pages.
                if ("1".equals(forceUpdate)) {
                    activity.sendBroadcast(new Intent(ACTION_EXIT_PAGE));
                }
            }
        }, R.string.cancel_message);
        dialog.showDialog();
    }

    /**
     * Reports too little storage for the package; only a confirm button is offered, and confirming
     * closes the listening pages when the stored force flag is "1".
     */
    public static void downAPKUltraSpaceDialog(String msg, final Activity activity) {
        CommonDialog dialog = new CommonDialog(activity, "downAPKUltraSpace");
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // The flag is the one stored by onResponseSucc, read as "0" when nothing was ever
                // stored.
                if ("1".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0"))) {
                    activity.sendBroadcast(new Intent(ACTION_EXIT_PAGE));
                }
            }
        }, R.string.confirm_message);
        dialog.showDialog();
    }
}
