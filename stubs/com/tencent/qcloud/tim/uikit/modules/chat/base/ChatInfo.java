// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;

/**
 * A conversation to open. sendingTxt is text to send as soon as the chat opens; the input can be
 * hidden for read-only chats.
 */
public class ChatInfo implements Serializable {
    private TIMConversationType type = TIMConversationType.C2C;
    private String id;
    private String chatName;
    private String sendingTxt;
    private boolean displayInputLayout = true;

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getSendingTxt() {
        return sendingTxt;
    }

    public void setSendingTxt(String sendingTxt) {
        this.sendingTxt = sendingTxt;
    }

    public boolean isDisplayInputLayout() {
        return displayInputLayout;
    }

    public void setDisplayInputLayout(boolean displayInputLayout) {
        this.displayInputLayout = displayInputLayout;
    }
}
