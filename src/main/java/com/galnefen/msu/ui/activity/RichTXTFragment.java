/*
 * Shows a rich-text article, passed in the fragment arguments, inside the web layout provided by
 * BaseHtmlFragment, and answers calls from the page's script. onCreate reads the text and initView
 * registers four script objects on the web view. onResume, setUserVisibleHint and
 * refreshCurrentPage all go through reloadUrl, which renders only on the first load or after the
 * OAuth token changes. Share requests from the page reach onH5Share, which picks a share dialog or
 * a direct share from the shareBy code. Page-open requests go to the common web page helper, and
 * the other bridge callbacks do nothing.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
 * <p>Description: 图文详情</p>
 * <p/>
 */
public class RichTXTFragment extends BaseHtmlFragment implements ShareJsApi.JsApiCallback,
        PageOprJsApi.JsApiCallback, ContentJsApi.JsApiCallback {

    /**
     * Argument key under which the caller stores the rich-text string; onCreate reads it back.
     */
    public static final String KEY_DATA_CONTENT = "data_content_txt";
    /**
     * Stays empty when no arguments bundle is given, but becomes null if the bundle lacks the key,
     * since getString returns null then.
     */
    protected String richTXTStr = "";
    /**
     * Token seen at the last render; reloadUrl compares it with the current token so that a login
     * change renders the page again.
     */
    private String token = null;
    /**
     * Makes the first reloadUrl render even when the token has not changed.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN::");
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            richTXTStr = bundle.getString(KEY_DATA_CONTENT);
            KLog.d("rich txt str =" + richTXTStr);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        KLog.d("BEGIN::");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        KLog.d("BEGIN::");
        // Page script reaches each object by the name given here; the content, share and page
        // objects call back into this fragment through the interfaces it implements.
        webView.addJavascriptObject(new UserActionJsApi(getActivity()), "user");
        webView.addJavascriptObject(new ContentJsApi(getActivity(), this), "content");
        webView.addJavascriptObject(new ShareJsApi(getActivity(), this), "share");
        webView.addJavascriptObject(new PageOprJsApi(webView.getContext(), this), "page");
        // Re-armed for each new view, so a re-created view is rendered even though the token is
        // unchanged.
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
        // isHidden and isVisibleToUser come from the base class; a page that is hidden or off
        // screen waits until setUserVisibleHint(true) renders it.
        if (!isHidden && isVisibleToUser) {
            reloadUrl();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Repeated visibility changes are harmless because reloadUrl renders only on first load or
        // a token change.
        if (isVisibleToUser) {
            reloadUrl();
        }
    }

    @Override
    public void refreshCurrentPage(boolean forceRefresh) {
        // forceRefresh is not used; the render is still gated by reloadUrl's first-load and token
        // check.
        if (isVisibleToUser) {
            reloadUrl();
        }
    }

    /**
     * Example: the first call has isFirstLoad true, so it renders and stores the token; the next
     * call with the same token does nothing; after the token changes it renders again. If
     * webLayout is null the token is still stored but isFirstLoad stays true, so the next call
     * still renders.
     */
    private void reloadUrl() {
        KLog.d();
        String newToken = UserData.getInstance().getOauthToken();
        if (isFirstLoad || !newToken.equals(token)) {
            if (webLayout != null) {
                webLayout.loadRichText("", webLayout.processRichTxtStr(richTXTStr));
                isFirstLoad = false;
            }
            token = newToken;
        }
    }

    @Override
    public void onH5Share(H5ShareBean h5ShareBean) {
        // A null bean, or one that ShareDialogBuilder cannot convert, ends the request before
        // anything is recorded.
        ShareDataBean shareData = null;
        if (h5ShareBean != null) {
            shareData = ShareDialogBuilder.getShareBeanFromDataBean(h5ShareBean);
        }
        if (shareData == null) {
            return;
        }
        ContentConfig.setContentId(h5ShareBean.getContentId());
        final int shareBy = h5ShareBean.getShareBy();
        KLog.d("shareBy:" + shareBy);
        // 0 opens the share dialog (not full screen) after pre-downloading the share image; 1, 2,
        // 4 and 5 share straight to Wechat, WechatMoments, QQ and QZone; 3 and any other value
        // does nothing, though the content id is already set.
        switch (shareBy) {
            case 0:
                ShareDialogBuilder.with(getActivity())
                        .preDownLoadWXShareImages(shareData.getImageUrl())
                        .setShareData(shareData).setFullScreen(false).build().show();
                break;
            case 1:  //分享到微信
                ShareDialogBuilder.with(getActivity()).setShareData(shareData)
                        .directShare2Platform(Wechat.NAME);
                break;
            case 2:  //分享到朋友圈
                ShareDialogBuilder.with(getActivity()).setShareData(shareData)
                        .directShare2Platform(WechatMoments.NAME);
                break;

            case 4: //分享到QQ中
                ShareDialogBuilder.with(getActivity()).setShareData(shareData)
                        .directShare2Platform(QQ.NAME);
                break;

            case 5: //分享到QQ空间
                ShareDialogBuilder.with(getActivity()).setShareData(shareData)
                        .directShare2Platform(QZone.NAME);
                break;
            default:
                break;
        }
    }

    @Override
    public void onH5OpenPage(String pageType, String pageName, String url) {
        // pageType is ignored; every request opens the url through the same helper.
        GotoActivityHelper.gotoComWebPage(mContext, url, pageName, true);
    }

    @Override
    public void onCreateVote(VoteBean voteBean) {
    }

    @Override
    public void onH5SetPageTitle(String str) {
    }


    @Override
    public void onH5SetShareConfig(H5ShareBean h5ShareBean) {

    }

    @Override
    public void onH5ClosePage() {
    }


    /**
     * The base class inflates this layout and finds the web layout in it by getWebLayoutRes.
     */
    @Override
    protected int getContentViewRes() {
        return R.layout.column_h5_layout;
    }


    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }
}
