/*
 * Adds itself to the global TIMManager listener list in start and removes itself in stop, so each
 * start needs a matching stop or the presenter stays registered. onNewMessages checks every
 * message of a batch against the stored type and peer and forwards only the matches to the view.
 */
package com.galnefen.topic.tencentIM.presenter;

import com.galnefen.topic.tencentIM.viewfeatures.ChatView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.List;

/**
 * Between start and stop, passes each new IM message of one conversation to the view.
 */
public class ChatPresenter implements TIMMessageListener {

    private ChatView view;
    private String identify;
    private TIMConversationType type;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        this.identify = identify;
        this.type = type;
    }

    public void start() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public void stop() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            // A null conversation or a null identify means the message is skipped, never
            // forwarded.
            if (msg.getConversation() != null && type == msg.getConversation().getType()
                    && identify != null && identify.equals(msg.getConversation().getPeer())) {
                view.showMessage(msg);
            }
        }
        return false;
    }
}
