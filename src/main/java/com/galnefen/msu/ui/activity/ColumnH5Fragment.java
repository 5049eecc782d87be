/*
 * Renders a column's H5 page inside a web layout. The page address, title and title-bar flag come
 * from the fragment arguments. JS bridge objects let the page call back for sharing and opening
 * pages. The page is reloaded on resume and when it becomes visible, but only on the first load
 * after the view is created or after the OAuth token has changed. The optional title bar closes
 * the fragment through RemoveSelfListener.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvolor.ulsd.contacts.VoteBean;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.data.UserData;
import com.galnefen.msu.dsbridge.ContentJsApi;
import com.galnefen.msu.dsbridge.PageOprJsApi;
import com.galnefen.msu.dsbridge.ShareJsApi;
import com.galnefen.msu.dsbridge.UserActionJsApi;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.js.H5ShareBean;
import com.galnefen.msu.share.ShareDataBean;
import com.galnefen.msu.share.ShareDialogBuilder;
import com.galnefen.msu.userbehavior.ContentConfig;

/**
 * desc :栏目H5渲染
 */
public class ColumnH5Fragment extends BaseHtmlFragment implements ShareJsApi.JsApiCallback, PageOprJsApi.JsApiCallback, ContentJsApi.JsApiCallback {
    /**
     * Argument keys read in onCreate.
     */
    public static final String KEY_COLUMN_CONTENT_URL = "contentUrl";
    public static final String KEY_TITLE = "title_content";
    public static final String KEY_SHOW_MENU_TITLE = "show_menu_title";

    protected String contentUrl = "";
    private String title = "";
    private boolean showMenuTitle = false;
    /**
     * OAuth token used at the last reload. It starts as null, so the first comparison never
     * matches.
     */
    private String token = null;
    /**
     * Forces the first reload whatever the token is; initView sets it to true again for every new
     * view.
     */
    private boolean isFirstLoad = true;

    private View menuTitle = null;
    private TextView titleTv = null;
    private ImageView backIv = null;
    private ImageView closeIv = null;
    /**
     * Called by the close button, and by the back button once the web history is exhausted.
     */
    private RemoveSelfListener removeSelfListener = null;

    public interface RemoveSelfListener {
        void onClose();
    }

    public void setRemoveSelfListener(RemoveSelfListener removeSelfListener) {
        this.removeSelfListener = removeSelfListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        final Bundle params = getArguments();
        if (params != null) {
            this.contentUrl = params.getString(KEY_COLUMN_CONTENT_URL);
            KLog.d("contentUrl=" + contentUrl);
            this.title = params.getString(KEY_TITLE);
            this.showMenuTitle = params.getBoolean(KEY_SHOW_MENU_TITLE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.column_h5_layout;
    }

    @Override
    protected void initView(View rootView) {
        KLog.d("BEGIN::");
        menuTitle = rootView.findViewById(R.id.menuTitleLL);
        titleTv = (TextView) rootView.findViewById(R.id.titleTv);
        backIv = (ImageView) rootView.findViewById(R.id.backIv);
        closeIv = (ImageView) rootView.findViewById(R.id.closeIv);
        // The title bar and its click handlers are set up only when the arguments ask for them.
        if (showMenuTitle) {
            menuTitle.setVisibility(View.VISIBLE);
            titleTv.setText(this.title);
            closeIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removeSelfListener != null) {
                        removeSelfListener.onClose();
                    }
                }
            });
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back steps through the web history first and closes the fragment only when
                    // there is nothing to go back to.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (removeSelfListener != null) {
                            removeSelfListener.onClose();
                        }
                    }
                }
            });
        }
        // Registers the bridge objects under the JS namespaces user, content, share and page. The
        // content, share and page objects report back to this fragment through its callbacks.
        webView.addJavascriptObject(new UserActionJsApi(getActivity()), "user");
        webView.addJavascriptObject(new ContentJsApi(getActivity(), this), "content");
        webView.addJavascriptObject(new ShareJsApi(getActivity(), this), "share");
        webView.addJavascriptObject(new PageOprJsApi(webView.getContext(), this), "page");
        // A recreated view must load its page once, even when the token is unchanged.
        isFirstLoad = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        KLog.d();
        super.onResume();
        // Reloads on resume only when the fragment is both visible to the user and not hidden.
        if (!isHidden && isVisibleToUser) {
            reloadUrl();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reloadUrl();
        }
    }

    @Override
    public void refreshCurrentPage(boolean isVisibleToUser) {
        super.refreshCurrentPage(isVisibleToUser);
        if (this.isVisibleToUser) {
            reloadUrl();
        }
    }

    private void reloadUrl() {
        KLog.d();
        final String newToken = UserData.getInstance().getOauthToken();
        // For example, if a user logs in after the page was shown, the token differs from the
        // stored one and the page reloads; with an unchanged token, repeated visibility changes do
        // nothing.
        if (isFirstLoad || !newToken.equals(token)) {
            if (webLayout != null) {
                webLayout.reloadUrl(getContentUrl());
                isFirstLoad = false;
            }
            // The token is stored even when webLayout is missing. isFirstLoad then stays true, so
            // the next call still loads.
            token = newToken;
        }
    }

    protected String getContentUrl() {
        String reqUrl = this.contentUrl;
        // Prefers the web layout's current URL, so a reload keeps the page the user navigated to
        // instead of going back to the entry URL.
        if (!TextUtils.isEmpty(webLayout.getCurrentUrl())) {
            reqUrl = webLayout.getCurrentUrl();
        }
        return reqUrl;
    }

    @Override
    public void onH5SetShareConfig(H5ShareBean shareBean) {
    }

    @Override
    public void onH5Share(H5ShareBean shareBean) {
        ShareDataBean bean = null;
        if (shareBean != null) {
            bean = ShareDialogBuilder.getShareBeanFromDataBean(shareBean);
        }
        // Share requests that cannot be converted are dropped before the content id is set.
        if (bean == null) {
            return;
        }
        //设置当前打开的页面contentID
        ContentConfig.setContentId(shareBean.getContentId());
        // shareBy values: 0 opens the share dialog, 1 goes to WeChat friends, 2 to Moments, 4 to
        // QQ and 5 to QZone. Any other value, including 3, does nothing.
        int platform = shareBean.getShareBy();
        KLog.d("shareBy:" + platform);
        switch (platform) {
            case 0:
                // For the dialog, the WeChat share images are downloaded ahead of time and the
                // dialog is not shown full screen.
                ShareDialogBuilder.with(getActivity()).preDownLoadWXShareImages(bean.getImageUrl()).setShareData(bean).setFullScreen(false).build().show();
                break;
            case 1:
                ShareDialogBuilder.with(getActivity()).setShareData(bean).directShare2Platform(Wechat.NAME);
                break;
            case 2:
                ShareDialogBuilder.with(getActivity()).setShareData(bean).directShare2Platform(WechatMoments.NAME);
                break;
            case 4:
                ShareDialogBuilder.with(getActivity()).setShareData(bean).directShare2Platform(QQ.NAME);
                break;
            case 5:
                ShareDialogBuilder.with(getActivity()).setShareData(bean).directShare2Platform(QZone.NAME);
                break;
            default:
                break;
        }
    }

    @Override
    public void onH5OpenPage(String content, String title, String source) {
        // Opens a separate web page from the source and title given by the H5 page.
        GotoActivityHelper.gotoComWebPage(mContext, source, title, true);
    }

    @Override
    public void onH5SetPageTitle(String text) {

    }

    @Override
    public void onCreateVote(VoteBean voteBean) {

    }

    @Override
    public void onH5ClosePage() {

    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }
}
