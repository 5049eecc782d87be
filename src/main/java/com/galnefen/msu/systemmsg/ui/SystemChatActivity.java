/*
 * Screen for one system conversation: it reads the chatInfo extra for its title, then passes the
 * whole extras bundle to a SystemChatFragment placed in the empty_view container.
 */
package com.galnefen.msu.systemmsg.ui;

import android.os.Bundle;

import com.galnefen.library.base.BaseActivity;
import com.galnefen.msu.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class SystemChatActivity extends BaseActivity {

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_chat);

        Bundle bundle = getIntent().getExtras();
        ChatInfo chatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        // A missing chatInfo gives an empty title, and the fragment then creates no view.
        initTitle(chatInfo!=null?chatInfo.getChatName():"");

        SystemChatFragment fragment = new SystemChatFragment();
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the commit go through even after state has been saved,
        // accepting that it may be lost on restore.
        getFragmentManager().beginTransaction().replace(R.id.empty_view, fragment).commitAllowingStateLoss();
    }

    private void initTitle(String title) {
        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(title);
        setImmersionTitle(getSkinTitleBar().getTitle());
    }
}
