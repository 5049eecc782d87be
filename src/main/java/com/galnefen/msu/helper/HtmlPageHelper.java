/*
 * Builds the URLs of the app's H5 pages by appending fixed paths to a configurable host. The host
 * comes from the KEY_H5_BASE_URL setting and falls back to BASE_URL when that setting is empty.
 * Each builder appends its path, adds the union id as an orgId query parameter for user pages, and
 * logs the result.
 */
package com.galnefen.msu.helper;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;

public class HtmlPageHelper {
    /**
     * Used only when the stored host setting is empty.
     */
    private static final String BASE_URL = "https://h5.example/";

    public static String getH5Host() {
        String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_H5_BASE_URL, "");
        return TextUtils.isEmpty(url) ? BASE_URL : url;
    }

    public static String getCommStaticPageUrl(String pageName) {
        String url = getH5Host();
        if (!TextUtils.isEmpty(url)) {
            url = url + "app/common/page/";
            url = url + pageName;
        }
        KLog.d(url);
        return url;
    }

    public static String getAboutPageUrl() {
        return getCommStaticPageUrl("about.html");
    }

    public static String getAgreementPageUrl() {
        return getCommStaticPageUrl("agreement.html");
    }

    public static String getDeclarePageUrl() {
        return getCommStaticPageUrl("privacy.html");
    }

    public static String getFeedbackPageUrl() {
        String url = getH5Host();
        if (!TextUtils.isEmpty(url)) {
            // The union id is concatenated without encoding; string concatenation turns a null id
            // into the text "null".
            url += "app/common/page/feedback.html?orgId=" + UserData.getInstance().getUnionId();
        }
        KLog.d(url);
        return url;
    }

    public static String getCameraPageUrl() {
        return getCommStaticPageUrl("CameraAgreement.html");
    }

    public static String getAlbumPageUrl() {
        return getCommStaticPageUrl("AlbumAgreement.html");
    }

    public static String getRecordPageUrl() {
        return getCommStaticPageUrl("RecordAgreement.html");
    }

    /**
     * 完善信息页面
     */
    public static String getImproveInformationUrl() {
        String url = getH5Host();
        if (!TextUtils.isEmpty(url)) {
            url += "app/user/perfectInfo.html?orgId=" + UserData.getInstance().getUnionId();
        }
        KLog.d(url);
        return url;
    }

    /**
     * 获取审核状态
     */
    public static String getAuthStatusUrl() {
        String url = getH5Host();
        if (!TextUtils.isEmpty(url)) {
            url += "app/user/authStatus.html?orgId=" + UserData.getInstance().getUnionId();
        }
        KLog.d(url);
        return url;
    }

    public static String getNewVoteUrl() {
        String url = getH5Host();
        if (!TextUtils.isEmpty(url)) {
            url += "app/vote/voteEdit.html?orgId=" + UserData.getInstance().getUnionId();
        }
        KLog.d(url);
        return url;
    }

    public static String getVoteUrl(String voteId) {
        String url = getH5Host();
        if (!TextUtils.isEmpty(url)) {
            // voteId is appended as given after the union id, so id 42 ends the URL with "&id=42".
            url += "app/vote/vote.html?orgId=" + UserData.getInstance().getUnionId() +"&id=" + voteId;
        }
        KLog.d(url);
        return url;
    }

    public static String getWriteOffPageUrl() {
        String url =  getH5Host();
        if (!TextUtils.isEmpty(url)) {
            url += "app/common/page/logoffNotice.html?orgId=" + UserData.getInstance().getUnionId();
        }
        KLog.d(url);
        return url;
    }
}
