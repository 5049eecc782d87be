/*
 * Builds a share dialog whose icons and labels come from a resource-array pair chosen by the share
 * type, and turns each tapped icon into a ShareSDK share or a local action such as SMS, clipboard,
 * feedback or font size. Callers chain the setters and then call build(), which also starts a
 * download of a network share image so the WeChat paths can later read it from disk. Each share
 * method checks that the client app is installed, resolves the platform's data through
 * getFinalShareData, fills ShareParams and hands them to simpleShare. The shared listener reads
 * the content id recorded during that resolution.
 */
package com.galnefen.msu.share;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * <p>Description: 通用的分享对话框的构造类</p>
 *
 */
public abstract class BaseShareDialogBuilder {
    /**
     * Values for setShareType. build() maps each one to its own icon and label arrays. Any other
     * value, including the default 0, leaves both arrays null.
     */
    public final static int DETAIL_SHARE_TYPE = 1;
    public final static int SPECIAL_SHARE_TYPE = 2;
    public final static int ARTICLE_SHARE_TYPE = 3;
    public final static int MINE_SHARE_TYPE = 4;
    /**
     * Asset name of the fallback share image. It is also the file name the image is copied to
     * under getAppDirectoryShareDir().
     */
    public final static String LOCAL_SHARE_PIC_FILE_NAME = "logoforshare.png";
    protected Context mContext;
    private BaseShareDialog shareDialog;

    //分享相关数据信息
    private ShareDataBean shareDataBean;
    /**
     * Defaults to 0, which matches none of the share-type constants.
     */
    private int mShareType;
    private boolean isFullScreen;
    private StatisticsListener statisticsListener;
    /**
     * Content id of the most recently resolved share data. getFinalShareData writes it and the
     * listener reads it when a result arrives, so statistics refer to the last share that was
     * started.
     */
    private String shareContentId;
    /**
     * Passed unchanged to doShareBehaviorCollectTask. It stays -1 unless setShareContentType is
     * called.
     */
    protected int shareContentType = -1;

    private ShareCodeInterface shareCodeInterface;//分享二维码回调接口
    private ShareDataInterface shareDataInterface;//获取分享不同平台数据回调接口
    private ShareInterface shareInterface;//其他分享事件回调接口
    private ShareActionListener shareActionListener;//分享结果回调接口

    public BaseShareDialogBuilder(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Default data for every platform. It is used when no ShareDataInterface is set or that
     * interface returns null, and it is the source of the image pre-downloaded in build().
     */
    public BaseShareDialogBuilder setShareData(ShareDataBean shareData) {
        this.shareDataBean = shareData;
        return this;
    }

    public BaseShareDialogBuilder setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        return this;
    }

    public BaseShareDialogBuilder setShareType(int shareType) {
        this.mShareType = shareType;
        return this;
    }

    public BaseShareDialogBuilder setShareCodeInterface(ShareCodeInterface shareCodeInterface) {
        this.shareCodeInterface = shareCodeInterface;
        return this;
    }

    public BaseShareDialogBuilder setShareDataInterface(ShareDataInterface shareDataInterface) {
        this.shareDataInterface = shareDataInterface;
        return this;
    }


    public BaseShareDialogBuilder setShareInterface(ShareInterface shareInterface) {
        this.shareInterface = shareInterface;
        return this;
    }


    public BaseShareDialogBuilder setShareActionListener(ShareActionListener shareActionListener) {
        this.shareActionListener = shareActionListener;
        return this;
    }

    public BaseShareDialogBuilder setShareContentType(int shareContentType) {
        this.shareContentType = shareContentType;
        return this;
    }

    public BaseShareDialogBuilder setStatisticsListener(StatisticsListener statisticsListener) {
        this.statisticsListener = statisticsListener;
        return this;
    }

    /*为了分享到微信平台能正确显示分享图标，提前下载分享图片*/
    public BaseShareDialogBuilder preDownLoadWXShareImages(String... imgUrl) {
        // The loop runs once per URL, and an empty varargs call does nothing. Unlike build(),
        // which passes only http(s) URLs, this hands every value to downLoadShareImage unchecked.
        if (imgUrl.length > 0) {
            for (String url : imgUrl) {
                KLog.d("预先下载微信平台分享图标：" + url);
                downLoadShareImage(url);
            }
        }
        return this;
    }

    /**
     * 分享图片
     *
     * @param platform 平台名称
     */
    public void shareImg(String platform, String sharePath, ShareDataBean shareData) {
        // An empty platform or path returns silently. A name other than the four handled ones
        // falls through every branch, and nothing is shared.
        if (TextUtils.isEmpty(platform) || TextUtils.isEmpty(sharePath)) {
            return;
        }

        if (Wechat.NAME.equals(platform)) {
            if (!AppInstallHelper.isWeixinAvilible(mContext)) {
                showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
                return;
            }
            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setImagePath(sharePath);
            shareParams.setShareType(Platform.SHARE_IMAGE);
            simpleShare(platform, shareParams);
        } else if (WechatMoments.NAME.equals(platform)) {
            if (!AppInstallHelper.isWeixinAvilible(mContext)) {
                showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
                return;
            }
            Platform.ShareParams shareParams = new Platform.ShareParams();

            shareParams.setImagePath(sharePath);
            shareParams.setShareType(Platform.SHARE_IMAGE);
            simpleShare(platform, shareParams);
        } else if (QQ.NAME.equals(platform)) {
            if (!AppInstallHelper.isQQInstall(mContext)) {
                showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
                return;
            }

            // This branch sets only the image path, while the other three also set SHARE_IMAGE as
            // the share type.
            Platform.ShareParams shareParams = new Platform.ShareParams();

            shareParams.setImagePath(sharePath);
            simpleShare(platform, shareParams);
        } else if (QZone.NAME.equals(platform)) {
            if (!AppInstallHelper.isQQInstall(mContext)) {
                showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
                return;
            }

            Platform.ShareParams shareParams = new Platform.ShareParams();

            shareParams.setImagePath(sharePath);
            shareParams.setShareType(Platform.SHARE_IMAGE);
            simpleShare(platform, shareParams);
        }
    }

    /**
     * 简单的分享
     *
     * @param platform 平台名称
     */
    private void simpleShare(String platform, Platform.ShareParams shareParams) {
        // A null params object or an empty name does nothing, so no listener is attached and
        // onShareToPlatformEnd is not called.
        if (!TextUtils.isEmpty(platform) && shareParams != null) {
            Platform platform1 = ShareSDK.getPlatform(platform);

            platform1.SSOSetting(false);
            // The listener is set again on every share, so results from every platform reach the
            // single listener field below.
            platform1.setPlatformActionListener(listener);
            platform1.share(shareParams);

            // This runs right after share() returns and does not wait for the result reported to
            // the listener, so it marks a share being sent, not one completed.
            if (shareInterface != null) {
                shareInterface.onShareToPlatformEnd(platform);
            }
        }
    }

    public BaseShareDialog build() {
        // Only an http(s) image is pre-downloaded; a local path or an empty value is used as is
        // when sharing. Starting the download here gives it time before the user taps WeChat or
        // Moments, which fall back to the URL when the file is missing.
        if (shareDataBean != null) {
            if (isHttpUrl(shareDataBean.getImageUrl())) {//图片以网络路径为准
                preDownLoadWXShareImages(shareDataBean.getImageUrl());
            }
        }
        shareDialog = new BaseShareDialog(mContext, isFullScreen);

        TypedArray resArray = null;//图标
        String[] strArray = null;//文字

        // There is no default branch, so an unmatched type passes null arrays to setData.
        switch (mShareType) {
            case DETAIL_SHARE_TYPE:
                resArray = mContext.getResources().obtainTypedArray(R.array.detail_share_res);
                strArray = mContext.getResources().getStringArray(R.array.detail_share_txt);
                break;
            case SPECIAL_SHARE_TYPE:
                resArray = mContext.getResources().obtainTypedArray(R.array.special_share_res);
                strArray = mContext.getResources().getStringArray(R.array.special_share_txt);
                break;
            case ARTICLE_SHARE_TYPE:
                resArray = mContext.getResources().obtainTypedArray(R.array.article_share_res);
                strArray = mContext.getResources().getStringArray(R.array.article_share_txt);
                break;
            case MINE_SHARE_TYPE:
                resArray = mContext.getResources().obtainTypedArray(R.array.mine_share_res);
                strArray = mContext.getResources().getStringArray(R.array.mine_share_txt);
                break;
        }

        shareDialog.setData(resArray, strArray, new BaseShareAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int resId) {
                // resId is the drawable of the tapped icon, so the drawables listed in the
                // resource arrays decide which actions are offered. An unlisted drawable only
                // dismisses the dialog.
                switch (resId) {
                    case R.drawable.weixin_img://微信
                        share2WeChat();
                        break;
                    case R.drawable.pyq_img://朋友圈
                        share2WechatMoments();
                        break;
                    case R.drawable.qq_img://QQ
                        share2QQ();
                        break;
                    case R.drawable.qqkj_img://QQ空间
                        share2QZone();
                        break;
                    case R.drawable.ewm_share_icon://二维码分享
                        if (shareCodeInterface != null) {
                            shareCodeInterface.onShareCode();
                        }
                        break;
                    case R.drawable.information_img://短信
                        sendSms();
                        break;
                    case R.drawable.fzlj_icon://复制链接
                        // With no default data this returns before dismiss(), so the dialog stays
                        // open.
                        if (shareDataBean == null) return;
                        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(shareDataBean.getTitleurl());
                        showToast("已复制");
                        break;
                    case R.drawable.report_img://举报
                        gotoFeedbackAct();
                        break;
                    case R.drawable.typeface_img://调节字号
                        if (shareInterface != null) {
                            shareInterface.onChangeWebFontSize();
                        }
                        break;
                }
                // Every other branch reaches this line, including those whose callback is null, so
                // those taps close the dialog.
                shareDialog.dismiss();
            }
        });
        return shareDialog;
    }

    /**
     * 发送短信
     */
    private void sendSms() {
        // smsto: with no number opens the messaging app without a recipient. The body is the text,
        // a space, then the link: text A and link B give "A B", and with no data the body is
        // empty.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", shareDataBean != null ? shareDataBean.getText() + " " + shareDataBean.getTitleurl() : "");
        mContext.startActivity(sendIntent);
    }

    /**
     * Asks the ShareDataInterface for data keyed by the platform name, falls back to the default
     * bean, and records the content id for the result callbacks. Each share method calls it before
     * simpleShare, which keeps shareContentId in step with the share being sent.
     */
    private ShareDataBean getFinalShareData(String shareKey) {
        ShareDataBean tempShareBean = null;
        if (shareDataInterface != null) {
            tempShareBean = shareDataInterface.getShareData(shareKey);
        }
        if (tempShareBean == null) {
            tempShareBean = shareDataBean;
        }

        // When no data is found, shareContentId keeps its previous value.
        if (tempShareBean != null) {
            shareContentId = tempShareBean.getContentId();
        }

        return tempShareBean;
    }

    /**
     * 分享到QQ
     */
    private void share2QQ() {
        if (!AppInstallHelper.isQQInstall(mContext)) {
            showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
            return;
        }

        ShareDataBean tempShareBean = getFinalShareData(QQ.NAME);

        if (tempShareBean == null) {
            KLog.d("无QQ分享数据");
            return;
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();

        // false is passed, so a non-empty title is used without brackets and an empty one becomes
        // the app name.
        shareParams.setTitle(getSuffixedShareTitle(tempShareBean.getTitle(), false));

        shareParams.setTitleUrl(tempShareBean.getTitleurl()); // 标题的超链接
        shareParams.setText(getShareText(tempShareBean.getText()));


        // An empty value means the bundled default is copied into the share directory and its path
        // is shared. An http(s) value is shared as a URL, and anything else is taken as a local
        // file path.
        String sharePicPath = tempShareBean.getImageUrl();
        if (TextUtils.isEmpty(sharePicPath)) {
            copyAssetsSharePicToSD(mContext);
            sharePicPath = getLocalDefaultSharePicPath();
            shareParams.setImagePath(sharePicPath); //分享本地默认图片
        } else {
            if (isHttpUrl(sharePicPath)) {
                shareParams.setImageUrl(sharePicPath); //分享网络图片
            } else {
                shareParams.setImagePath(sharePicPath); // 分享本地图片
            }
        }
        simpleShare(QQ.NAME, shareParams);
    }

    /**
     * 分享应用至QQ的空间
     */
    private void share2QZone() {
        if (!AppInstallHelper.isQQInstall(mContext)) {
            showToast(mContext.getResources().getString(R.string.sharedialog_not_install_qq));
            return;
        }

        ShareDataBean tempShareBean = getFinalShareData(QZone.NAME);

        if (tempShareBean == null) {
            KLog.d("无QQ空间分享数据");
            return;
        }

        Platform.ShareParams shareParams = new Platform.ShareParams();

        shareParams.setTitle(getSuffixedShareTitle(tempShareBean.getTitle(), false));

        shareParams.setTitleUrl(tempShareBean.getTitleurl()); // 标题的超链接

        shareParams.setText(getShareText(tempShareBean.getText()));

        String sharePicPath = tempShareBean.getImageUrl();
        if (TextUtils.isEmpty(sharePicPath)) {
            copyAssetsSharePicToSD(mContext);
            sharePicPath = getLocalDefaultSharePicPath();

            shareParams.setImagePath(sharePicPath); //分享本地默认图片
        } else {
            if (isHttpUrl(sharePicPath)) {
                shareParams.setImageUrl(sharePicPath); //分享网络图片
            } else {
                shareParams.setImagePath(sharePicPath); // 分享本地图片
            }
        }

        // QZone also receives the title and link as its site name and site URL.
        shareParams.setSite(tempShareBean.getTitle());
        shareParams.setSiteUrl(tempShareBean.getTitleurl());
        simpleShare(QZone.NAME, shareParams);
    }

    /**
     * 分享到微信好友
     */
    private void share2WeChat() {
        if (!AppInstallHelper.isWeixinAvilible(mContext)) {
            showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
            return;
        }

        ShareDataBean tempShareBean = getFinalShareData(Wechat.NAME);

        if (tempShareBean == null) {
            KLog.d("无微信分享数据");
            return;
        }

        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle(getSuffixedShareTitle(tempShareBean.getTitle(), false));//标题
        shareParams.setUrl(tempShareBean.getTitleurl());

        String shareText = getShareText(tempShareBean.getText());
        // WeChat text is cut to its first 100 characters: a 150-character text sends characters 0
        // to 99, and a 100-character text is sent whole. getShareText never returns null here,
        // since an empty text becomes the default sentence.
        shareParams.setText(shareText.length() > 100 ? shareText.substring(0, 100) : shareText);

        // Shared as a web page whose link is the title URL set above.
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        // 分享图片
        if (TextUtils.isEmpty(tempShareBean.getImageUrl())) {
            copyAssetsSharePicToSD(mContext);
            String sharePicPath = getLocalDefaultSharePicPath();
            shareParams.setImagePath(sharePicPath); //分享本地默认图片
        } else {
            if (isHttpUrl(tempShareBean.getImageUrl())) {
                // For a network image, the file pre-downloaded by build() is preferred and sent as
                // bitmap data. If that file is missing or fails to decode, the share falls back to
                // the image URL.
                String temp = getSharePicDownloadFilePath(tempShareBean.getImageUrl());
                File shareImgFile = new File(temp);
                if (shareImgFile.exists()) {
                    Bitmap bitmap = getBitmap(shareImgFile.getAbsolutePath());
                    if (bitmap != null) {
                        shareParams.setImageData(bitmap);
                    } else {
                        shareParams.setImageUrl(tempShareBean.getImageUrl());//分享网络图片
                    }
                } else {
                    shareParams.setImageUrl(tempShareBean.getImageUrl());//分享网络图片
                }
            } else {
                shareParams.setImagePath(tempShareBean.getImageUrl());// 分享本地图片
            }
        }

        simpleShare(Wechat.NAME, shareParams);
    }

    /**
     * 分享至微信朋友圈
     */
    private void share2WechatMoments() {
        if (!AppInstallHelper.isWeixinAvilible(mContext)) {
            showToast(mContext.getResources().getString(R.string.sharedialog_not_install_weixin));
            return;
        }

        ShareDataBean tempShareBean = getFinalShareData(WechatMoments.NAME);

        if (tempShareBean == null) {
            KLog.d("无微信朋友圈分享数据");
            return;
        }

        Platform.ShareParams shareParams = new Platform.ShareParams();
        // Moments gets a title, link and image, but no text.
        shareParams.setTitle(getSuffixedShareTitle(tempShareBean.getTitle(), false));//标题
        shareParams.setUrl(tempShareBean.getTitleurl());
        shareParams.setShareType(Platform.SHARE_WEBPAGE);

        // 分享图片
        if (TextUtils.isEmpty(tempShareBean.getImageUrl())) {
            copyAssetsSharePicToSD(mContext);
            String sharePicPath = getLocalDefaultSharePicPath();
            shareParams.setImagePath(sharePicPath); //分享本地默认图片
        } else {
            if (isHttpUrl(tempShareBean.getImageUrl())) {
                String temp = getSharePicDownloadFilePath(tempShareBean.getImageUrl());
                File shareImgFile = new File(temp);
                if (shareImgFile.exists()) {
                    Bitmap bitmap = getBitmap(shareImgFile.getAbsolutePath());
                    if (bitmap != null) {
                        shareParams.setImageData(bitmap);
                    } else {
                        shareParams.setImageUrl(tempShareBean.getImageUrl());//分享网络图片
                    }
                } else {
                    shareParams.setImageUrl(tempShareBean.getImageUrl());//分享网络图片
                }
            } else {
                shareParams.setImagePath(tempShareBean.getImageUrl());// 分享本地图片
            }
        }

        simpleShare(WechatMoments.NAME, shareParams);
    }

    /**
     * 直接分享至某个具体对应的第三方平台
     *
     * @param platformName Wechat.NAME，WechatMoments.NAME，QQ.NAME，QZone.NAME
     */
    public void directShare2Platform(String platformName) {
        // Lets callers skip the dialog. Each of the four names goes through the same install check
        // and data resolution as a dialog tap.
        KLog.d(platformName);

        if (QQ.NAME.equals(platformName)) {
            share2QQ();
        } else if (QZone.NAME.equals(platformName)) {
            share2QZone();
        } else if (Wechat.NAME.equals(platformName)) {
            share2WeChat();
        } else if (WechatMoments.NAME.equals(platformName)) {
            share2WechatMoments();
        } else {
            KLog.d("未识别的分享平台");
        }
    }

    /*"上【app应用名称】客户端参与互动交流"*/
    private String getShareText(String text) {
        // Empty or null text becomes a default sentence built around getAppName().
        return TextUtils.isEmpty(text) ? "上【" + getAppName() + "】客户端参与互动交流" : text;
    }

    /**
     * Wraps the result in 【】 only when isQQOrQzone is true: "News" becomes "【News】" with true and
     * stays "News" with false. An empty title is replaced by the app name and wrapped the same
     * way.
     */
    private String getSuffixedShareTitle(String shareTitle, boolean isQQOrQzone) {
        String title;
        if (TextUtils.isEmpty(shareTitle)) {
            title = (isQQOrQzone ? "【" : "") + getAppName() + (isQQOrQzone ? "】" : "");
        } else {
            title = (isQQOrQzone ? "【" : "") + shareTitle + (isQQOrQzone ? "】" : "");
        }
        return title;
    }

    private String getLocalDefaultSharePicPath() {
        return getAppDirectoryShareDir() + File.separator + LOCAL_SHARE_PIC_FILE_NAME;
    }

    /**
     * 复制项目中的assets目录下的资源到sd卡
     */
    private void copyAssetsSharePicToSD(Context context) {
        // Copying is skipped once the target file exists, so the asset is written only when the
        // file is absent.
        File destFileDir = new File(getLocalDefaultSharePicPath());
        if (destFileDir.exists())
            return;
        FileOutputStream out = null;
        InputStream shareFileIo = null;
        try {
            KLog.d("复制assets目录下的分享图标到sd卡");
            String tempDir = getAppDirectoryShareDir();
            File dir = new File(tempDir); //所要创建的文件夹目录
            if (!dir.exists()) {
                // If the directory cannot be created, the method returns without a file, and the
                // caller still sets that path as the image.
                if (!dir.mkdirs()) { //mkdirs 创建多级目录
                    KLog.d("sd卡不可用或者没有权限等原因导致无法创建目录");
                    return;
                }
            }
            // The asset is decoded and re-encoded as PNG at quality 100, not copied byte for byte.
            shareFileIo = context.getAssets().open(LOCAL_SHARE_PIC_FILE_NAME);
            Bitmap shareBmp = BitmapFactory.decodeStream(shareFileIo);

            out = new FileOutputStream(destFileDir);
            shareBmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            shareFileIo.close();
        } catch (Exception e) {
            KLog.d(e + "");
        } finally {
            // Closes the streams again in case an exception skipped the closes inside try. Errors
            // while closing are only logged.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                KLog.d(e + "");
            }
            try {
                if (shareFileIo != null) {
                    shareFileIo.close();
                }
            } catch (Exception e) {
                KLog.d(e + "");
            }
        }
    }

    /**
     * Returns null when the file cannot be decoded or decoding throws. The WeChat paths take null
     * as the cue to share the URL instead.
     */
    private Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            KLog.e(e.getMessage());
        }
        return bitmap;
    }

    /*true为有效http开头*/
    private boolean isHttpUrl(String url) {
        // Matches any string starting with "http", so both http and https URLs count as network
        // images.
        return !TextUtils.isEmpty(url) && url.startsWith("http");
    }

    /**
     * 供sharesdk平台分别对应的基本回调
     */
    private PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onCancel(Platform platform, int action) {
            KLog.d("onCancel:" + platform.getName() + " | " + action);
            if (shareActionListener != null) {
                // Cancel has no default handling, so the outcome is the same whether or not the
                // event is consumed.
                if (shareActionListener.onShareCancel(platform, action))
                    return;
            }
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
            KLog.d("onComplete:" + platform.getName() + " | " + action);
            if (shareActionListener != null) {
                if (shareActionListener.onShareComplete(platform, action, hashMap))
                    return;
            }

            // On success, credits, statistics and behavior reporting run in that order, with the
            // last resolved content id and success true.
            doCreditsTask();
            //分享统计
            doShareStatistics(platform, shareContentId, statisticsListener);
            //分享行为数据采集
            doShareBehaviorCollectTask(platform.getName(), shareContentId, shareContentType, true);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            KLog.d("onError:" + platform.getName() + " | " + action + " | " + throwable.getLocalizedMessage());
            if (shareActionListener != null) {
                if (shareActionListener.onShareError(platform, action, throwable))
                    return;
            }
            // Failure shows a toast and reports the behavior with success false. No credits or
            // statistics are recorded.
            showToast(mContext.getResources().getString(R.string.share_failed));
            doShareBehaviorCollectTask(platform.getName(), shareContentId, shareContentType, false);
        }
    };

    protected abstract void doCreditsTask();

    protected abstract void doShareStatistics(Platform platform, String contentId, StatisticsListener listener);

    /*分享行为数据采集接口上报*/
    protected abstract void doShareBehaviorCollectTask(String platform, String contentId, int contentType, boolean isSuccess);

    protected abstract String getAppName();

    /**
     * Directory that holds the copied default image; copyAssetsSharePicToSD creates it when
     * missing.
     */
    protected abstract String getAppDirectoryShareDir();

    /**
     * Called for each pre-downloaded image. The WeChat paths later look for the result through
     * getSharePicDownloadFilePath.
     */
    protected abstract void downLoadShareImage(String path);

    /**
     * Has to map a URL to the same file that downLoadShareImage writes, or the WeChat paths never
     * find the cached image and always share the URL.
     */
    protected abstract String getSharePicDownloadFilePath(String url);

    protected abstract void gotoFeedbackAct();

    protected abstract void showToast(String msg);

    /*分享内容数据*/
    public interface ShareDataInterface {
        /**
         * 根据不同的平台获取对应的分享的数据
         *
         * @param platformName 平台名称
         * @return 对应平台的分享内容数据
         */
        ShareDataBean getShareData(String platformName);
    }

    /*分享二维码*/
    public interface ShareCodeInterface {
        /**
         * 分享二维码
         */
        void onShareCode();
    }

    /*其他分享事件回调*/
    public interface ShareInterface {
        /**
         * 调节网页字号
         */
        void onChangeWebFontSize();

        /**
         * 分享结束时执行
         *
         * @param platformName Wechat.NAME，WechatMoments.NAME，QQ.NAME，QZone.NAME
         */
        void onShareToPlatformEnd(String platformName);
    }

    public interface CollectInterface {
        void onCollectEvent(boolean isCollectSuccess);
    }

    /**
     * Only passed through to doShareStatistics; this class calls neither method itself.
     */
    public interface StatisticsListener {
        void onSuccess();

        void onFail(int code, String error);
    }

}
