/*
 * Receives content calls from an H5 page. Each method turns its argument into a string, parses it
 * as JSON with fastjson into a bean, and then either opens an app screen through
 * GotoActivityHelper or passes a vote to the host through JsApiCallback. If parsing yields null,
 * the call does nothing.
 */
package com.galnefen.msu.dsbridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import cn.obvolor.ulsd.contacts.VoteBean;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.js.H5BrowsePicsBean;
import com.galnefen.msu.http.bean.js.H5InlineLinkBean;
import com.galnefen.topic.http.bean.ImageAttr;

import java.util.ArrayList;

public class ContentJsApi {

    public static final String NAME_SPACE = "content";

    private Activity mActivity;
    /**
     * May be null; h5AppNotifyCreatedVote then drops the vote without notice.
     */
    private JsApiCallback mCallback;

    public interface JsApiCallback {
        void onCreateVote(VoteBean voteBean);
    }

    public ContentJsApi(Activity activity, JsApiCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * 节目内跳转
     *
     * @param param 格式：String
     * 例：{"type": 1,"id": "EB_94135514","contentId": "EB_94135514"}
     */
    @JavascriptInterface
    public void h5AppInlinelink(Object param) {
        KLog.i(param);
        // String.valueOf leaves a string argument as it is and turns any other object into its
        // string form before parsing.
        H5InlineLinkBean linkBean = JSON.parseObject(String.valueOf(param), H5InlineLinkBean.class);
        if (linkBean != null) {
            GotoActivityHelper.doLinkMsgRedirect(mActivity, linkBean.getType(), linkBean.getId(), linkBean.getContentId(), null);
        }
    }

    /**
     * 进入查看模式图片浏览
     *
     * @param param 格式：String
     * 例：{"startIdx": 0,"pics": ["URL","URL","URL"]}
     */
    @JavascriptInterface
    public void h5AppBrowsePics(Object param) {
        KLog.i(param);
        H5BrowsePicsBean picsBean = JSON.parseObject(String.valueOf(param), H5BrowsePicsBean.class);
        // A missing or empty pics list opens nothing. Each entry becomes one ImageAttr whose URL
        // is the entry's String.valueOf form, and startIdx is passed on unchanged.
        if (picsBean != null && picsBean.getPics() != null && picsBean.getPics().size() > 0) {
            ArrayList<ImageAttr> list = new ArrayList<>();
            for (int i = 0; i < picsBean.getPics().size(); i++) {
                ImageAttr attr = new ImageAttr();
                attr.setUrl(String.valueOf(picsBean.getPics().get(i)));
                list.add(attr);
            }
            GotoActivityHelper.gotoPhotoView2Activity(mActivity, list, picsBean.getStartIdx());
        }
    }

    /**
     * 通知APP调创建投票接口（用于查看模式下点击投票后通知创建投票接口执行成功）
     *
     * @param param 格式：String
     * 例：{"itemid": "ES_100813976","title": "测试投票","type": "image"}
     */
    @JavascriptInterface
    public void h5AppNotifyCreatedVote(Object param) {
        KLog.i(param);
        VoteBean voteBean = JSON.parseObject(String.valueOf(param), VoteBean.class);
        if (voteBean != null && mCallback != null) {
            mCallback.onCreateVote(voteBean);
        }
    }
}
