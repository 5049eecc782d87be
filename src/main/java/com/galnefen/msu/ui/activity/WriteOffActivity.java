/*
 * Shows the account write-off page in an AppWebLayout with a checkbox that must be ticked to
 * enable the write-off button. Tapping the button calls BizWriteOffActivity.writeOff, which
 * reports back through mHandler. When handleActMessage receives what 17, the user is logged out, a
 * success toast is shown and the screen closes. Through the "page" JavaScript object, the page can
 * open another web page or close this screen; title requests are ignored.
 */
package com.galnefen.msu.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.galnefen.msu.component.AppWebLayout;
import com.galnefen.msu.dsbridge.PageOprJsApi;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.HtmlPageHelper;
import com.galnefen.msu.ui.biz.BizLogin;
import com.galnefen.msu.ui.biz.BizWriteOffActivity;

public class WriteOffActivity extends BaseActivity implements PageOprJsApi.JsApiCallback {
    @BindView(R.id.writeOff_content)
    AppWebLayout writeOffContent;
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.write_off_btn)
    TextView writeOffBtn;
    Unbinder mUbinder;
    private BizWriteOffActivity mBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_off_layout);
        // Binding must come before initView, which uses the bound views; onDestroy unbinds them.
        mUbinder = ButterKnife.bind(this);
        initTitle();
        initView();
        initData();
    }

    private void initTitle() {
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getString(R.string.title_write_off));
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initView() {
        // The "page" object is registered before the URL loads, so page scripts can reach it from
        // the start.
        writeOffContent.getWebView().addJavascriptObject(new PageOprJsApi(this, this), "page");
        writeOffContent.reloadUrl(HtmlPageHelper.getWriteOffPageUrl());
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enabled and selected both follow the checkbox, so unticking disables the button
                // again.
                writeOffBtn.setEnabled(isChecked);
                writeOffBtn.setSelected(isChecked);
            }
        });
    }

    private void initData() {
        // The biz object gets this screen's handler and replies with messages seen in
        // handleActMessage.
        mBiz = new BizWriteOffActivity(mHandler);
    }

    @OnClick(R.id.write_off_btn)
    public void onViewClicked(View view) {
        mBiz.writeOff();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // 17 is the success message; any other message is handled only by the base class.
        if (msg.what == 17) {
            KLog.d("注销成功，退出登录");
            BizLogin.logout();
            showToast("注销成功");
            finish();
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUbinder.unbind();
    }

    @Override
    public void onH5OpenPage(String type, String url, String title) {
        GotoActivityHelper.gotoComWebPage(this, title, url, true);
    }

    @Override
    public void onH5ClosePage() {
        exitActivity();
    }

    @Override
    public void onH5SetPageTitle(String title) {

    }
}
