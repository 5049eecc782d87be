// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat: title, message list and text input. setChatInfo loads the conversation's messages,
 * sends the ChatInfo's pending text and then shows new messages as they arrive, until exitChat.
 */
public class ChatLayout extends LinearLayout implements TIMMessageListener {
    private final TextView titleBar;
    private final MessageLayout messageLayout;
    private final LinearLayout inputLayout;
    private final EditText inputEt;
    private TIMConversation conversation;

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TextView(context);
        titleBar.setPadding(24, 24, 24, 24);
        addView(titleBar);
        messageLayout = new MessageLayout(context);
        addView(messageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        inputLayout = new LinearLayout(context);
        inputEt = new EditText(context);
        inputLayout.addView(inputEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button sendBtn = new Button(context);
        sendBtn.setText("发送");
        sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(inputEt.getText().toString());
                inputEt.setText("");
            }
        });
        inputLayout.addView(sendBtn);
        addView(inputLayout);
    }

    /**
     * Returns a plain TextView, while TUIKit's ChatLayout returns its TitleBarLayout.
     */
    public View getTitleBar() {
        return titleBar;
    }

    public MessageLayout getMessageLayout() {
        return messageLayout;
    }

    /**
     * Returns a plain row of one EditText and a send button, while TUIKit returns its InputLayout,
     * which also offers voice, faces and more actions.
     */
    public View getInputLayout() {
        return inputLayout;
    }

    /**
     * Only sets a default adapter, while TUIKit's initDefault also sets up the title bar and the
     * input layout.
     */
    public void initDefault() {
        if (messageLayout.getAdapter() == null) {
            messageLayout.setAdapter(new MessageListAdapter());
        }
    }

    public void setChatInfo(ChatInfo chatInfo) {
        titleBar.setText(chatInfo.getChatName());
        conversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        conversation.setReadMessage(null, null);
        conversation.getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                List<MessageInfo> infos = new ArrayList<>();
                for (int i = msgs.size() - 1; i >= 0; i--) {
                    infos.add(new MessageInfo(msgs.get(i)));
                }
                if (getAdapter() != null) {
                    getAdapter().setDataSource(infos);
                }
            }
        });
        TIMManager.getInstance().addMessageListener(this);
        sendText(chatInfo.getSendingTxt());
    }

    private MessageListAdapter getAdapter() {
        return messageLayout.getAdapter() instanceof MessageListAdapter ? (MessageListAdapter) messageLayout.getAdapter() : null;
    }

    private void sendText(String text) {
        if (conversation == null || TextUtils.isEmpty(text)) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                if (getAdapter() != null) {
                    getAdapter().addMessage(new MessageInfo(sent));
                }
            }
        });
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            if (conversation != null && getAdapter() != null && msg.getConversation().getType() == conversation.getType()
                    && msg.getConversation().getPeer().equals(conversation.getPeer())) {
                getAdapter().addMessage(new MessageInfo(msg));
                conversation.setReadMessage(msg, null);
            }
        }
        return false;
    }

    public void exitChat() {
        TIMManager.getInstance().removeMessageListener(this);
    }
}
