/*
 * Shows a web page whose URL, optional title and skip-button flag come from intent extras, and
 * reacts to requests from the page's scripts. initView reads the extras and loads the URL. A title
 * passed in wins; otherwise the first non-empty title the page reports after each load is shown.
 * Script callbacks can close the page, open another web page, set the title, or return a vote as
 * the activity result.
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.obvolor.ulsd.contacts.VoteBean;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.http.bean.js.H5ShareBean;
import com.tencent.smtt.sdk.WebView;

public class StaticHtmlActivity extends BaseHtmlActivity {

    /**
     * Intent extra keys, read in initView.
     */
    public static final String YANG_FAN_URL = "yang_fan_url";
    public static final String YANG_FAN_H5_TITLE = "yang_fan_h5_title";

    /**是否显示"跳过"按钮**/
    public static final String SHOW_SKIP_BTN = "show_skip_btn";
    
    protected String yfUrl;
    /** 标题，传过来的，优先显示在标题 */
    private String yfTitle;
    private String receivedTitle;
    private boolean mShowSkipBtn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d("BEGIN:");
        super.onCreate(savedInstanceState);
        // Back in the title bar acts like the system back key.
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticHtmlActivity.this.onBackPressed();
            }
        });
        KLog.d("END:");
    }

    @Override
    protected int getWebLayoutRes() {
        return R.id.web_layout;
    }

    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        KLog.d("");
        Intent intent = getIntent();
        yfUrl = intent.getStringExtra(YANG_FAN_URL);
        yfTitle = intent.getStringExtra(YANG_FAN_H5_TITLE);
        mShowSkipBtn = intent.getBooleanExtra(SHOW_SKIP_BTN, false);
        KLog.d("url:"+ yfUrl + " | yfTitle:" + yfTitle);
        
        loadUrl();
        
        getSkinTitleBar().setTitleVisibility(View.VISIBLE);
        getSkinTitleBar().setTitle(yfTitle);
        if (mShowSkipBtn) {
            // With the flag set, a right-hand skip button leaves the page through exitActivity.
            getSkinTitleBar().enableRightBtn("跳过", getResources().getColor(R.color.txt_main_color), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 返回
                    exitActivity();
                }
            });
        }

        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    /**
     * 收到网页标题
     * @param view  WebView
     * @param title 标题
     */
    @Override
    protected void onChromeReceivedTitle(WebView view, String title) {
        super.onChromeReceivedTitle(view, title);
        // Three conditions must hold: no title was passed in, the page gave a non-empty one, and
        // none has been taken since the last loadUrl. Later title changes from the same load are
        // ignored.
        if (TextUtils.isEmpty(yfTitle) && !TextUtils.isEmpty(title) && TextUtils.isEmpty(receivedTitle)) {
            receivedTitle = title;
            getSkinTitleBar().setTitle(receivedTitle);
        }
    }

    @Override
    protected void onResume() {
        KLog.d("BEGIN:");
        super.onResume();
        KLog.d("END:");
    }
    
    protected void loadUrl() {
        // Reset so the next page load may supply the title again.
        receivedTitle = "";
        webView.loadUrl(yfUrl);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.webview_layout;
    }
    
    @Override
    public void onH5ClosePage() {
        exitActivity();
    }

    @Override
    public void onH5OpenPage(String type, String title, String url) {
        GotoActivityHelper.gotoComWebPage(this, url, title, true);
    }

    @Override
    public void onH5SetPageTitle(final String pageTitle) {
        // The title bar is updated on the UI thread, whichever thread the callback arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getSkinTitleBar().setTitle(pageTitle);
            }
        });
    }

    @Override
    public void onCreateVote(VoteBean vote) {
        Intent intent = new Intent();
        // The caller receives the vote under the voteData key with RESULT_OK.
        intent.putExtra("voteData", vote);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onH5Share(H5ShareBean data) {

    }

    @Override
    public void onH5SetShareConfig(H5ShareBean data) {

    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
