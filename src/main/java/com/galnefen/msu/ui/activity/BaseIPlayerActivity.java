/*
 * Base activity for player screens. On create it measures mVirtualInputHeight and binds mRootView.
 * handleActMessage sends two message codes to pausing the video and refreshing the notice banner.
 * Subclasses supply the banner, the video view and the content details. The activity can also lay
 * a ColumnH5Fragment over R.id.container to show a link, and removes it when that fragment asks to
 * close.
 */
package com.galnefen.msu.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.library.base.BaseActivity;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;
import com.galnefen.msu.component.ChannelNoticeBanner;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.topic.actionbar.TopicActionMenu;

public abstract class BaseIPlayerActivity extends BaseActivity {
    protected FrameLayout mRootView;
    //虚拟输入法的高度
    protected int mVirtualInputHeight = 0;
    protected ColumnH5Fragment h5Fragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        judgeVirtualInputHeight();
        initWidget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses this activity, so the previous content's banner is closed.
        resetBaseView();

    }

    private void resetBaseView() {
        if (getChannelNoticeBanner() != null) {
            getChannelNoticeBanner().closeBanner();
        }
    }


    protected void initWidget() {
        // android.R.id.content is the framework's container that holds the activity's own layout.
        mRootView = findViewById(android.R.id.content);
    }

    //判断虚拟键盘的高度
    private void judgeVirtualInputHeight() {
        int dpi = CommonUtil.getDpi(BaseIPlayerActivity.this);
        Point size = CommonUtil.getDeviceSize(this);
        int height = size.y;

        KLog.d("dpi:" + dpi + "  height:" + height);
        // The value is the difference between CommonUtil.getDpi and the device height; for
        // example, 1920 and 1794 give 126.
        mVirtualInputHeight = dpi - height;

        KLog.d("mVirtualInputHeight: " + mVirtualInputHeight);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }



    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);

        KLog.d("msg.what=" + msg.what);
        // Codes other than these two are left to super.handleActMessage only.
        switch (msg.what) {
            case 4096:
                // 暂停播放
                if (getViewController() != null) {
                    // Pausing happens only when a subclass provides a video view.
                    getViewController().pause(false);
                }
                break;
            case 65287:
                // 设置消息条信息
                setNoticeBannerInfo();
                break;
        }
    }


    protected abstract void setNoticeBannerInfo();

    protected abstract ChannelNoticeBanner getChannelNoticeBanner();

    protected abstract BaseVideoView getViewController();

    protected abstract String getContentId();

    protected abstract String getChannelName();

    protected void handleActFinish() {
    }

    /**
     * 消息条弹出
     *
     * @param isShowNoticeBanner 是否弹出
     * @see #setNoticeBannerInfo() 设置文本消息逻辑
     */
    protected void handleNoticeBanner(boolean isShowNoticeBanner, String textJson) {
        // Nothing happens when the subclass has no banner; otherwise the same textJson goes to
        // showTextNotice or closeTextNotice.
        if (getChannelNoticeBanner() != null) {
            if (isShowNoticeBanner) {
                getChannelNoticeBanner().showTextNotice(textJson);
            } else {
                getChannelNoticeBanner().closeTextNotice(textJson);
            }
        }
    }

    /**
     * 箭头的旋转
     *
     * @param ivArrow  箭头的view，比如后退的箭头
     * @param rotation 角度
     */
    protected void rotationArrow(View ivArrow, int rotation) {
        // The arrow rotates about its centre, and hidden or null views are skipped. The pivot uses
        // integer division, so a width of 47 pixels gives a pivot x of 23.
        if (ivArrow != null && ivArrow.getVisibility() == View.VISIBLE) {
            ivArrow.setPivotX(ivArrow.getWidth() / 2);
            ivArrow.setPivotY(ivArrow.getHeight() / 2);
            ivArrow.setRotation(rotation);
        }
    }

    //点击加载H5
    protected void showLinkH5ContentFragment(String title,String contentUrl) {
        // An empty link shows a toast and adds nothing.
        if (TextUtils.isEmpty(contentUrl)){
            ToastUtil.showToast("链接为空");
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        h5Fragment = (ColumnH5Fragment) Fragment.instantiate(BaseIPlayerActivity.this,
                ColumnH5Fragment.class.getName());
        Bundle bundle = new Bundle();
        // Arguments carry the link under contentUrl, the title under title_content, and
        // show_menu_title set to true.
        bundle.putString("contentUrl", contentUrl);
        bundle.putString("title_content", title);
        bundle.putBoolean("show_menu_title", true);
        h5Fragment.setArguments(bundle);
        // When the fragment asks to close itself, removeH5Fragment takes it out and clears
        // h5Fragment.
        h5Fragment.setRemoveSelfListener(new ColumnH5Fragment.RemoveSelfListener() {
            @Override
            public void onClose() {
                removeH5Fragment();
            }
        });
        ft.add(R.id.container, h5Fragment);
        ft.commit();
    }

    /**
     * Returns true only when a fragment was showing and has now been removed, so a caller can tell
     * whether there was anything to close.
     */
    protected boolean removeH5Fragment(){
        if (h5Fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(h5Fragment);
            ft.commit();
            h5Fragment = null;
            return true;
        }
        return false;
    }

    public interface LinkItemClickListener {
         void onItemClick(String title, String linkUrl);
    }

    public interface OnInitBottomMenuCallBack{
        TopicActionMenu initChatMenue();
    }

}
