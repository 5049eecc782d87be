/*
 * Builds and shows a two-button dialog. Confirming reads the pay URL from SettingDao, appends the
 * PayConfig's ids and opens the result in the in-app web page. The Activity and PayConfig are
 * fixed at construction and reused on every showPayDialog call.
 */
package com.galnefen.msu.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.util.UrlUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.db.dao.ConfigType;
import com.galnefen.msu.db.dao.SettingDao;
import com.galnefen.msu.helper.GotoActivityHelper;

/**
 * Tells that the content must be paid for and opens the pay page (server parameter payWebapiUrl)
 * for it; the page reports back through the JS bridge (h5AppPay).
 */
public class PayDialogBuilder {
    private final Activity mActivity;
    private final PayConfig mConfig;

    public PayDialogBuilder(Activity activity, PayConfig config) {
        mActivity = activity;
        mConfig = config;
    }

    public void showPayDialog() {
        CommonDialog dialog = new CommonDialog(mActivity, "PayDialog");
        dialog.setMessage(R.string.pay_content_tip);
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                // When no URL is stored, the lookup yields the empty default and the check below
                // returns without opening a page.
                String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_PAY_WEBAPI_URL, "");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The three parameters are added in this order, each to the URL returned by the
                // previous call.
                url = UrlUtil.addParam2Url(url, "channelId", mConfig.getChannelId());
                url = UrlUtil.addParam2Url(url, "contentId", mConfig.getContentId());
                url = UrlUtil.addParam2Url(url, "contentType", mConfig.getContentType());
                GotoActivityHelper.gotoComWebPage(mActivity, url, false);
            }
        }, R.string.pay_now);
        dialog.setCancleButton(null, R.string.cancel_message);
        dialog.showDialog();
    }
}
