/*
 * Renders one conversation with the chat layout's own title bar hidden, a divider between
 * messages, a reversed list and a custom message adapter. The input bar is hidden when the chat
 * info says not to display it. The chat is left in onDestroy, and audio stops in onPause.
 */
package com.galnefen.msu.systemmsg.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galnefen.msu.R;
import com.galnefen.msu.systemmsg.adapter.SystemMessageListAdapter;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;

import java.util.Objects;

/**
 * 系统聊天界面相关
 */
public class SystemChatFragment extends BaseFragment {
    private View mBaseView;
    private ChatInfo mChatInfo;
    private ChatLayout mChatLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the chatInfo argument; without it, no view is created.
        mChatInfo = (ChatInfo) getArguments().getSerializable("chatInfo");
        if (mChatInfo == null) {
            return null;
        }
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        initView();
        return mBaseView;
    }

    private void initView() {
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.getTitleBar().setVisibility(View.GONE);
        final MessageLayout messageLayout = mChatLayout.getMessageLayout();
        //自定义消息渲染样式
        DividerItemDecoration decoration = new DividerItemDecoration(mChatLayout.getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(mChatLayout.getContext(), R.drawable.system_msg_divider_shape)));
        messageLayout.addItemDecoration(decoration);
        // Reverses the list only if a layout manager is already set; the cast expects a
        // LinearLayoutManager.
        if (messageLayout.getLayoutManager() != null) {
            ((LinearLayoutManager)messageLayout.getLayoutManager()).setReverseLayout(true);
        }
        messageLayout.setAdapter(new SystemMessageListAdapter(getActivity()));

        mChatLayout.initDefault();
        if (!mChatInfo.isDisplayInputLayout()) {
            mChatLayout.getInputLayout().setVisibility(View.GONE);
        }
        // setChatInfo comes after initDefault and the input-bar check, so the chat starts on a
        // layout that is already configured.
        mChatLayout.setChatInfo(mChatInfo);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any audio that is playing when the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatLayout stays null when onCreateView returned early, hence this check.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }
}
