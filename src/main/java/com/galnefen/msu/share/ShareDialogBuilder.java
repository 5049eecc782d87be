/*
 * Fills the hooks of BaseShareDialogBuilder for this app and turns several content types into a
 * ShareDataBean. The static getShareBeanFromDataBean overloads pick the title, text, link, picture
 * and content id for each type. After a share, the hooks run the credits task, send the statistics
 * request when the content id is not empty, and record the share when it succeeded. Share pictures
 * are downloaded to the share picture folder of NoHttpDownLoadManager, and their paths are read
 * from that same folder.
 */
package com.galnefen.msu.share;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.creditstask.CreditsTaskHelper;
import com.galnefen.msu.creditstask.TaskType;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.download.NoHttpDownLoadManager;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.http.bean.ChannelDetailBean;
import com.galnefen.msu.http.bean.LinkActionBean;
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.http.bean.ShareableBean;
import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.http.bean.js.H5ShareBean;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

import cn.obvolor.ulsd.contacts.CaseBean;
import cn.sharesdk.framework.Platform;

/**
 * The app's share dialog: shares go through ShareSDK; a success counts for the share credits
 * task, is reported to operate/shareStatistics and recorded as behaviour. Content without its own
 * share link (channels, cases) shares the app's link (server parameter openAppUrl).
 */
public class ShareDialogBuilder extends BaseShareDialogBuilder {

    /**
     * Private, so instances come only from with(context).
     */
    private ShareDialogBuilder(Context context) {
        super(context);
        // H5 pages (ColumnH5Fragment, RichTXTFragment) build the dialog without a type.
        setShareType(DETAIL_SHARE_TYPE);
    }

    /**
     * Each call builds a new builder; nothing is reused between dialogs.
     */
    public static ShareDialogBuilder with(Context context) {
        return new ShareDialogBuilder(context);
    }

    @Override
    public ShareDialogBuilder setShareData(ShareDataBean shareData) {
        super.setShareData(shareData);
        return this;
    }

    /**
     * The content id is chosen by the bean's concrete class; any other ShareableBean gets a null
     * id, so its statistics request is skipped.
     */
    public static ShareDataBean getShareBeanFromDataBean(ShareableBean bean) {
        if (bean == null) {
            return null;
        }
        // When a class matches more than one check, the first match wins.
        String contentId = bean instanceof ProgramBean ? ((ProgramBean) bean).getId()
                : bean instanceof VideoBean ? ((VideoBean) bean).getId()
                : bean instanceof H5ShareBean ? ((H5ShareBean) bean).getContentId()
                : bean instanceof LinkActionBean ? ((LinkActionBean) bean).getContentId() : null;
        return create(bean.getShareTitle(), bean.getShareContent(), bean.getShareUrl(), bean.getShareImg(), contentId);
    }

    public static ShareDataBean getShareBeanFromDataBean(ChannelDetailBean bean) {
        return bean == null ? null : create(bean.getName(), null, getAppShareUrl(), bean.getChannelIcon(), bean.getId());
    }

    /**
     * The cover list is comma-separated and only the first entry is used, e.g. "a.jpg,b.jpg" gives
     * "a.jpg"; an empty list gives no picture.
     */
    public static ShareDataBean getShareBeanFromDataBean(CaseBean bean) {
        return bean == null ? null : create(bean.getTitle(), null, getAppShareUrl(),
                TextUtils.isEmpty(bean.getCoverUrls()) ? null : bean.getCoverUrls().split(",")[0], bean.getCaseId());
    }

    public static ShareDataBean getShareBeanFromDataBean(SpecialBean bean) {
        // Specials keep their own share URL, unlike channels and cases.
        return bean == null ? null : create(bean.getName(), bean.getDescription(), bean.getShareUrl(), bean.getIcon(), bean.getId());
    }

    private static String getAppShareUrl() {
        // Returns "" when the setting is missing, so channel and case shares then carry an empty
        // link.
        return SettingDao.getDao().getKeyValue(ConfigType.KEY_SHARE_URL, "");
    }

    /**
     * Leaves bigImageUrl unset; every overload builds its bean here.
     */
    private static ShareDataBean create(String title, String text, String url, String imageUrl, String contentId) {
        ShareDataBean data = new ShareDataBean();
        data.setTitle(title);
        data.setText(text);
        data.setTitleurl(url);
        data.setImageUrl(imageUrl);
        data.setContentId(contentId);
        return data;
    }

    @Override
    protected void doCreditsTask() {
        CreditsTaskHelper.doTask(TaskType.share_content);
    }

    @Override
    protected void doShareStatistics(Platform platform, String contentId, final StatisticsListener listener) {
        // With no id no request is sent, and the listener is never called.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        Request request = HttpRequestManager.getInstance().createShareStatisticsRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("contentId", contentId));
        // The platform is reported by its ShareSDK name.
        params.add(new NameValuePair("platform", platform.getName()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                // Success is passed to the listener without reading the reply.
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            protected void onRespError(int what, int state, String msg) {
                // Base error handling runs first, then the listener receives the state and
                // message.
                super.onRespError(what, state, msg);
                if (listener != null) {
                    listener.onFail(state, msg);
                }
            }
        });
    }

    @Override
    protected void doShareBehaviorCollectTask(String platform, String contentId, int contentType, boolean isSuccess) {
        // Failed shares are not recorded; contentType is passed on as a string.
        if (isSuccess) {
            CollectBehaviorManager.getInstance().share(contentId, String.valueOf(contentType));
        }
    }

    @Override
    protected String getAppName() {
        return mContext.getString(R.string.app_name);
    }

    @Override
    protected String getAppDirectoryShareDir() {
        // Same folder as the one downLoadShareImage downloads into.
        return NoHttpDownLoadManager.getSharePicDownloadDir();
    }

    @Override
    protected void downLoadShareImage(String url) {
        NoHttpDownLoadManager.getInstance().downLoad(NoHttpDownLoadManager.DOWNLOAD_WHAT_SHARE_PICS, url,
                NoHttpDownLoadManager.getSharePicDownloadDir());
    }

    @Override
    protected String getSharePicDownloadFilePath(String url) {
        return NoHttpDownLoadManager.getSharePicDownloadFilePath(url);
    }

    @Override
    protected void gotoFeedbackAct() {
        GotoActivityHelper.gotoFeedbackActivity(mContext);
    }

    @Override
    protected void showToast(String msg) {
        ToastUtil.showToast(msg);
    }
}
