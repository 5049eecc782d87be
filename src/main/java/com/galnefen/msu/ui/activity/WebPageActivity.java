/*
 * Hosts a web page in a Tencent X5 WebView, taking its URL, title, share data and page type from
 * the launching Intent. initView attaches page-finished, URL-override and progress callbacks to
 * webLayout, then initData reads the Intent and loads the page. onNewIntent runs initData again
 * for each new Intent. The page talks back through H5 callbacks that set the title, share config
 * and share requests. getShareData merges h5ShareBean, shareDataBean, titleStr and receivedTitle
 * each time the share panel or a direct platform share opens. A progress bar animates forward
 * while loading and fades out once loading reaches 100.
 */
package com.galnefen.msu.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import cn.obvolor.ulsd.contacts.VoteBean;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.AppWebLayout;
import com.galnefen.msu.component.ChangeWebSizeDialog;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.dsbridge.H5Api;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.js.H5ShareBean;
import com.galnefen.msu.http.bean.js.H5UserBean;
import com.galnefen.msu.payment.PayConfig;
import com.galnefen.msu.share.BaseShareDialogBuilder;
import com.galnefen.msu.share.ShareActionListener;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;
import com.galnefen.msu.userbehavior.ContentConfig;
import com.galnefen.msu.y1y.bean.GalnefenActionBean;
import com.tencent.smtt.sdk.WebView;

import java.io.Serializable;
import java.util.HashMap;

public class WebPageActivity extends BaseHtmlActivity  {
    /**
     * Intent extra keys read by initData; callers must put extras under exactly these names.
     */
    public static final String PARAM_KEY_BELONGS_CONTENT_ID = "belongs_content_id";
    public static final String PARAM_KEY_CONTENT_ID = "content_id";
    public static final String PARAM_KEY_HAS_SHARE = "has_share";
    public static final String PARAM_KEY_HAS_TITLE_LINE = "has_title_line";
    public static final String PARAM_KEY_REFRESH_PAGE = "refresh_page";
    public static final String PARAM_KEY_SHARE_INFO = "share_info";
    public static final String PARAM_KEY_TITLE = "web_title";
    public static final String PARAM_KEY_URL = "web_page_url";
    public static final String PARAM_KEY_WEB_TYPE = "web_type";
    /**
     * webType decides title and share behaviour. WEB_TYPE_INFO_DETAIL fixes the title bar text,
     * ignores titles from the page and uses share type 3. Any other value, including the default
     * WEB_TYPE_COM_HTML, gets page-driven titles and share type 1.
     */
    public static final int WEB_TYPE_COM_HTML = 50;
    public static final int WEB_TYPE_INFO_DETAIL = 1; // 话题列表的资讯详情。

    private ProgressBar mProgressBar;

    private String mWebUrl;

    /**
     * Share data passed in the Intent; getShareData only uses it when the page has supplied no
     * h5ShareBean.
     */
    private ShareDataBean shareDataBean = null;
    /**
     * Title from the Intent or set by the page; while empty, the WebView's own title
     * (receivedTitle) is shown and used for sharing.
     */
    private String titleStr;
    private String contentId;
    private String belongsContentId;
    private H5ShareBean h5ShareBean = null;
    private String receivedTitle;
    private boolean hasTitleLine = false;
    private boolean hasShare = false;
    /**
     * Font size chosen by the user ("small", "middle", "big") or empty; it is re-sent to the page
     * after every page finish.
     */
    private String fontSize;
    /**
     * 页面resume时是否刷新页面。
     */
    private boolean isRefreshPageOnResume = false;
    private int webType = WEB_TYPE_COM_HTML;
    /**
     * True while the fade-out animation runs, so further 100% progress reports cannot start a
     * second fade.
     */
    private boolean isAnimStart = false;
    /**
     * Stays false until the first onResume, so the resume that follows creation neither reloads
     * nor resends user info.
     */
    private boolean resumed = false;
    /**
     * OAuth token seen at the previous resume; a different token on a later resume means the login
     * state has changed.
     */
    private String userToken = "";


    @Override
    protected int getContentViewRes() {
        return R.layout.webview_layout;
    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    @Override
    protected boolean isTitleAchieveBar() {
        Intent intent = getIntent();
        return intent.getBooleanExtra("has_title_line", false);
    }

    @Override
    protected void initView() {
        // A freshly loaded page starts at its own text size, so the stored size is applied again
        // after each load; nothing is sent when no size was stored.
        webLayout.setOnPageFinishedCallback(new AppWebLayout.OnPageFinishedCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                KLog.i("" + fontSize);
                if (!TextUtils.isEmpty(fontSize)) {
                    KLog.d("设置了fontsize");
                    H5Api.setFontSize(WebPageActivity.this.webView, fontSize);
                }
            }
        });
        webLayout.setOverrideUrlCallback(new AppWebLayout.OverrideUrlCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A rapid repeat returns false, so the WebView loads the URL normally and the URL
                // is not parsed.
                if (CommonUtil.isFastDoubleClick()) {
                    return false;
                }
                KLog.i("shouldOverrideUrlLoading::url=" + url);
                // URLs of the form "buteljs:?{json}" carry an action; action 2 stores its share
                // data and content id and returns true so the WebView does not navigate. Other
                // actions and other URLs fall through to normal loading.
                if (!TextUtils.isEmpty(url) && url.startsWith("buteljs:?")) {
                    String shareStr = url.substring("buteljs:?".length());
                    GalnefenActionBean actionBean = JSON.parseObject(shareStr, GalnefenActionBean.class);
                    if (actionBean != null && actionBean.getAction() == 2) {
                        h5ShareBean = actionBean.getShareDataBean();
                        contentId = h5ShareBean.getContentId();
                        return true;
                    }
                }
                return  false;
            }
        });
        mProgressBar = findViewById(R.id.pb_loading);
        webLayout.setOnProgressChangedCallback(new AppWebLayout.OnProgressChangedCallback() {
            @Override
            public void onProgressChanged(int newProgress) {
                // The first 100 report fills the bar and starts the fade; any other report shows
                // the bar and only ever animates it forward. Example: bar at 40, report 70
                // animates 40→70 over 300 ms, while a later report of 60 is ignored.
                if (newProgress >= 100 && !isAnimStart) {
                    isAnimStart = true;
                    mProgressBar.setProgress(newProgress);
                    startDismissAnimation(mProgressBar.getProgress());
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    int currentProgress = mProgressBar.getProgress();
                    if (newProgress > currentProgress) {
                        startProgressAnimation(currentProgress, newProgress);
                    }
                }
            }
        });
        // initData loads the page, so it runs only after all callbacks are attached and can see
        // that load's events.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        KLog.i("BEGIN:");
        // Restores the font size saved under "share_web_size"; empty when none was saved.
        fontSize = (String) SPUtil.get(this, "share_web_size", "");
        KLog.i("END:");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.i();
        // The new Intent is stored before initData so its extras replace those of the earlier
        // Intent.
        setIntent(intent);
        initData();
    }

    @Override
    protected void onResume() {
        KLog.i("BEGIN:");
        super.onResume();
        String token = UserData.getInstance().getOauthToken();
        // On later resumes the page is reloaded when refresh was requested; otherwise current user
        // info is pushed when the token differs from the previous resume. The token is recorded on
        // every resume, including the first.
        if (resumed) {
            if (isRefreshPageOnResume) {
                loadPage();
            } else if (!userToken.equals(token)){
                H5Api.sendUserInfo(webView, H5UserBean.getAppH5UserBean());
            }
        } else {
            resumed = true;
        }
        userToken = token;
        KLog.i("END:");
    }

    @Override
    protected void payOnCompleteed(String payResult) {
        super.payOnCompleteed(payResult);
        // Only results whose pay type is "pay" are forwarded to the page, together with that type.
        if (PayConfig.getPayType().equals("pay")) {
            H5Api.sendOnPayResult(webView, payResult, PayConfig.getPayType());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.d();
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears per-page state before reading the Intent, so a page opened through onNewIntent keeps
     * none of the previous page's share data, title or type. The title and share-button extras are
     * read only when the title line is on; otherwise hasShare stays false.
     */
    private void initData() {
        KLog.d();
        hasShare = false;
        shareDataBean = null;
        h5ShareBean = null;
        hasTitleLine = false;
        titleStr = "";
        receivedTitle = "";
        contentId = "";
        webType = WEB_TYPE_COM_HTML;
        Intent intent = getIntent();
        hasTitleLine = intent.getBooleanExtra(PARAM_KEY_HAS_TITLE_LINE, false);
        if (hasTitleLine) {
            titleStr = intent.getStringExtra(PARAM_KEY_TITLE);
            hasShare = intent.getBooleanExtra(PARAM_KEY_HAS_SHARE, false);
        }
        contentId = intent.getStringExtra(PARAM_KEY_CONTENT_ID);
        belongsContentId = intent.getStringExtra(PARAM_KEY_BELONGS_CONTENT_ID);
        webType = intent.getIntExtra(PARAM_KEY_WEB_TYPE, WEB_TYPE_COM_HTML);
        Serializable serializableObj = intent.getSerializableExtra(PARAM_KEY_SHARE_INFO);
        if (serializableObj != null) {
            shareDataBean = (ShareDataBean) serializableObj;
        }
        mWebUrl = intent.getStringExtra(PARAM_KEY_URL);
        isRefreshPageOnResume = intent.getBooleanExtra(PARAM_KEY_REFRESH_PAGE, false);

        loadPage();
        initTitle();
    }

    private void loadPage() {
        KLog.i(mWebUrl);
        // Clears the previous load's WebView title so the share title cannot come from the old
        // page; no reload happens while webLayout is null.
        receivedTitle = "";
        if (webLayout != null) {
            webLayout.reloadUrl(mWebUrl);
        }
    }

    /**
     * 初始化titlebar
     */
    public void initTitle() {
        KLog.i("title:" + titleStr);
        // Info-detail pages always show "正文". Other pages show the Intent title when it is
        // non-empty; otherwise the title is left for onChromeReceivedTitle. The immersion title
        // copies whatever the bar then holds.
        if(hasTitleLine) {
            getSkinTitleBar().setTitleVisibility(View.VISIBLE);
            getSkinTitleBar().enableBack(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            if(hasShare) {
                getSkinTitleBar().enableRightIconBtn(R.drawable.title_more, rightBtnListerner);
            }
            if (webType == WEB_TYPE_INFO_DETAIL) {
                getSkinTitleBar().setTitle("正文");
            } else {
                if(!TextUtils.isEmpty(titleStr)) {
                    getSkinTitleBar().setTitle(titleStr);
                }
            }
            setImmersionTitle(getSkinTitleBar().getTitle());
        } else {
            getSkinTitleBar().setTitleVisibility(View.GONE);
        }
    }

    @Override
    protected void onChromeReceivedTitle(final WebView webView, final String title) {
        super.onChromeReceivedTitle(webView, title);
        // Posted through mHandler with zero delay, so it runs after this callback returns.
        // receivedTitle is always kept for sharing. The bar shows it only on non-info-detail pages
        // that have no explicit title.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                receivedTitle = title;
                if (webType != WEB_TYPE_INFO_DETAIL && TextUtils.isEmpty(titleStr) && !TextUtils.isEmpty(title)) {
                    KLog.d("onChromeReceivedTitle: " + title);
                    getSkinTitleBar().setTitle(receivedTitle);
                }
            }
        }, 0);
    }

    /**
     * Share button handler; taps are ignored while no URL is set.
     */
    private View.OnClickListener rightBtnListerner = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (TextUtils.isEmpty(mWebUrl)) {
                return;
            }
            showShareDialog();
        }
    };

    /**
     * 执行进度变换动画
     */
    private void startProgressAnimation(int start, int end) {
        // Animates the bar's "progress" property from start to end over 300 ms, slowing toward the
        // end.
        ObjectAnimator animator = ObjectAnimator.ofInt(mProgressBar, "progress", start, end);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * 执行进度退场
     */
    private void startDismissAnimation(final int currProgress) {
        // Fades alpha from 1 to 0 over 1500 ms while progress is pushed toward 100 in step.
        // Example: currProgress 80 at fraction 0.5 gives 80 + 20 × 0.5 = 90; with 100 the offset
        // is 0 and the bar stays full.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mProgressBar, "alpha", 1.0f, 0.0f);
        anim.setDuration(1500);  // 动画时长
        anim.setInterpolator(new DecelerateInterpolator());     // 减速
        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();// 0.0f ~ 1.0f
                int offset = 100 - currProgress;
                mProgressBar.setProgress((int) (currProgress + offset * fraction));
            }
        });

        // Resets the bar to 0 and hides it. Alpha is restored to 1 so the next load's bar is
        // visible again, and isAnimStart is cleared so a later load can fade.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mProgressBar.setProgress(0);
                mProgressBar.setVisibility(View.INVISIBLE);
                mProgressBar.setAlpha(1.0f);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    private void handleH5Share(H5ShareBean shareInfo) {
        if (shareInfo == null) {
            return;
        }
        // shareBy 0 opens the panel; 1, 2, 4 and 5 share straight to WeChat, WeChat Moments, QQ
        // and QZone. Any other value, including 3, does nothing.
        int shareBy = shareInfo.getShareBy();
        KLog.d("shareBy:" + shareBy);
        switch (shareBy) {
            case 0: // 调起分享面板
                showShareDialog();
                break;
            case 1: // 调起表示类型的分享
                directShare(Wechat.NAME);
                break;
            case 2:
                directShare(WechatMoments.NAME);
                break;
            case 4:
                directShare(QQ.NAME);
                break;
            case 5:
                directShare(QZone.NAME);
                break;
        }
    }

    /**
     * Sends the merged share data straight to one platform without showing the panel.
     */
    private void directShare(String platformName) {
        ShareDialogBuilder shareDialogBuilder = ShareDialogBuilder.with(this)
                .setShareData(getShareData());
        shareDialogBuilder.directShare2Platform(platformName);
    }

    /**
     * Picks the base share data in this order: the converted page bean, then the Intent bean, then
     * a new bean holding only the page URL. A non-empty contentId then overrides the bean's id,
     * and an empty title falls back to titleStr, else receivedTitle. Example: no page bean, an
     * Intent bean with no title, empty titleStr and page title "News" → the Intent bean titled
     * "News".
     */
    private ShareDataBean getShareData() {
        ShareDataBean shareData = null;
        if (h5ShareBean != null) {
            shareData = ShareDialogBuilder.getShareBeanFromDataBean(h5ShareBean);
        }
        if (shareData == null && shareDataBean != null) {
            shareData = shareDataBean;
        }
        if (shareData == null) {
            shareData = new ShareDataBean();
            shareData.setTitleurl(mWebUrl);
        }
        if (!TextUtils.isEmpty(contentId)) {
            shareData.setContentId(contentId);
        }
        if (TextUtils.isEmpty(shareData.getTitle())) {
            if (TextUtils.isEmpty(titleStr)) {
                shareData.setTitle(receivedTitle);
            } else {
                shareData.setTitle(titleStr);
            }
        }
        return shareData;
    }

    private void showShareDialog() {
        ShareDataBean shareData = getShareData();
        // The share image is pre-downloaded for WeChat before the dialog is built; share type is 3
        // on info-detail pages and 1 otherwise.
        ShareDialogBuilder.with(this)
                .preDownLoadWXShareImages(shareData.getImageUrl())
                .setShareData(shareData)
                .setFullScreen(false)
                .setShareType(webType == WEB_TYPE_INFO_DETAIL ? 3 : 1)
                .setShareInterface(new BaseShareDialogBuilder.ShareInterface() {
                    @Override
                    public void onShareToPlatformEnd(String platformName) {

                    }

                    @Override
                    public void onChangeWebFontSize() {
                        String sizeText = (String) SPUtil.get(WebPageActivity.this,"share_web_size","");
                        final ChangeWebSizeDialog changeWebSizeDialog;
                        changeWebSizeDialog = new ChangeWebSizeDialog(WebPageActivity.this, new ChangeWebSizeDialog.ChangesizeInterFace() {
                            @Override
                            public void smallEvent() {
                                fontSize = "small";
                                H5Api.setFontSize(webView, fontSize);
                            }

                            @Override
                            public void middleEvent() {
                                fontSize = "middle";
                                H5Api.setFontSize(webView, fontSize);
                            }

                            @Override
                            public void bigEvent() {
                                fontSize = "big";
                                H5Api.setFontSize(webView, fontSize);
                            }
                        });
                        if ("small".equals(sizeText)) {
                            changeWebSizeDialog.setLightMenu(1);
                        }else if ("middle".equals(sizeText)) {
                            changeWebSizeDialog.setLightMenu(2);
                        }else if ("big".equals(sizeText)) {
                            changeWebSizeDialog.setLightMenu(3);
                        }else{
                            changeWebSizeDialog.setLightMenu(2);
                        }
                        changeWebSizeDialog.show();
                    }
                })
                .setShareActionListener(new ShareActionListener() {
                    @Override
                    public boolean onShareCancel(Platform platform, int action) {
                        return false;
                    }

                    @Override
                    public boolean onShareComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        return false;
                    }

                    @Override
                    public boolean onShareError(Platform platform, int action, Throwable throwable) {
                        return false;
                    }
                })
                .build()
                .show();
    }

    @Override
    public void onH5SetShareConfig(H5ShareBean shareInfo) {
        // Stores the page's share config for later shares and records its content id through
        // configContentInfo.
        this.h5ShareBean = shareInfo;
        configContentInfo();
    }

    @Override
    public void onH5Share(H5ShareBean shareInfo) {
        this.h5ShareBean = shareInfo;
        configContentInfo();
        // handleH5Share opens dialogs, so it is posted to the UI thread. It reads the h5ShareBean
        // field when it runs, so a newer config that arrives before then is the one shared.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleH5Share(h5ShareBean);
            }
        });
    }

    @Override
    public void onH5OpenPage(String type, String url, String title) {
        // Opens the requested URL through GotoActivityHelper.gotoComWebPage; the type argument is
        // not used.
        GotoActivityHelper.gotoComWebPage(this, title, url, true);
    }

    @Override
    public void onH5ClosePage() {
        exitActivity();
    }


    @Override
    public void onH5SetPageTitle(String title) {
        // Page titles are ignored on info-detail pages. A stored title also beats later WebView
        // titles and becomes the share-title fallback.
        if (webType != WEB_TYPE_INFO_DETAIL) {
            if (!TextUtils.isEmpty(title)) {
                titleStr = title;
                getSkinTitleBar().setTitle(titleStr);
            }
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    public void onCreateVote(VoteBean key) {
    }

    @Override
    protected void configContentInfo() {
        if (null != h5ShareBean) {
            ContentConfig.setContentId(h5ShareBean.getContentId());
        }
    }
}
