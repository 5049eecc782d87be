/*
 * The page creates this biz and drives it through its lifecycle. onActivityCreate sends the
 * upgrade request, and CheckNewVersionManager handles the answer with this object as its
 * UpdateIfNewVersionCallback. Of the callback methods, only autoShowDialogIfNewVersion does
 * anything. onActivityResume reads the shared isQuitApp flag.
 */
package com.galnefen.msu.ui.biz;

import android.app.Activity;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.library.base.BaseActivityBiz;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.http.BaseOnResponseListener;
import com.galnefen.msu.http.HttpRequestManager;
import com.galnefen.msu.version.CheckNewVersionManager;
import com.galnefen.msu.version.UpdateIfNewVersionCallback;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page's biz: keeps the selected bottom tab, checks once for a new version (system/upgrade)
 * and asks the page to show it (MSG_NEW_VERSION), and closes the page (MSG_FINISH) when a required
 * upgrade was refused elsewhere (isQuitApp).
 */
public class BizMainFragmentAct extends BaseActivityBiz implements UpdateIfNewVersionCallback {
    /**
     * Message codes read by the page's handler.
     */
    public static final int MSG_FINISH = 2;
    public static final int MSG_NEW_VERSION = 3;

    /** Set when the user refuses a required upgrade: the main page closes on its next resume. */
    public static boolean isQuitApp = false;

    /**
     * Static, so the selected tab outlives this biz object and a recreated main page. A null tag
     * is stored as empty.
     */
    private static String sCurrentTag = "";
    private Activity mActivity;

    public BizMainFragmentAct(BaseHandler handler, Activity activity) {
        super(handler);
        mActivity = activity;
    }

    public String getCurrentTag() {
        return sCurrentTag;
    }

    public void setCurrentTag(String tag) {
        sCurrentTag = tag == null ? "" : tag;
    }

    @Override
    public void onActivityCreate() {
        // Sent each time the page is created, with the running version and the package name as
        // appName.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createUpgradeRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("version", AppApplication.appVersion));
        params.add(new NameValuePair("appName", mActivity.getPackageName()));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                // CheckNewVersionManager parses and judges the answer; this class reacts only
                // through the interface methods below.
                CheckNewVersionManager.onResponseSucc(respBean, BizMainFragmentAct.this, TAG);
            }
        });
    }

    @Override
    public void onActivityResume() {
        if (isQuitApp) {
            // Cleared before sending, so the page gets MSG_FINISH once rather than on every later
            // resume.
            isQuitApp = false;
            sendMessage(MSG_FINISH);
        }
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestory() {
    }

    @Override
    public void updateUIifNewVersion() {
    }

    @Override
    public void doClickEventifNewVersion() {
    }

    @Override
    public void autoShowDialogIfNewVersion(boolean forceUpdate, String tag) {
        // forceUpdate and tag are not passed on; the page only learns that a new version exists.
        sendMessage(MSG_NEW_VERSION);
    }

    @Override
    public void completeInterface(boolean isSuccess, boolean isNewVersion, String tag) {
    }
}
