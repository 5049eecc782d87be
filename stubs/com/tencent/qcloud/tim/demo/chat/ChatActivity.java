// Stand-in for the TUIKit demo's chat screen (plain views over the IM SDK stand-in).
package com.tencent.qcloud.tim.demo.chat;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

/**
 * Opens the conversation in the "chatInfo" extra.
 */
public class ChatActivity extends Activity {
    private ChatLayout chatLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chatLayout = new ChatLayout(this);
        setContentView(chatLayout);
        chatLayout.initDefault();
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        if (chatInfo != null) {
            chatLayout.setChatInfo(chatInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        chatLayout.exitChat();
    }
}
