// Stand-in for the Tencent IM SDK 4.x (in-memory IM service, see InMemoryIMService).
package com.tencent.imsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();
    private final List<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private int sdkAppId;
    private String loginUser = "";

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** Fails for an app id of 0 or less. */
    public boolean init(Context context, TIMSdkConfig config) {
        sdkAppId = config.getSdkAppId();
        return sdkAppId > 0;
    }

    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (sdkAppId <= 0) {
            callBack.onError(6013, "sdk not initialized");
        } else if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            callBack.onError(70001, "invalid identifier or user sig");
        } else {
            // Any non-empty user sig is accepted, while the SDK verifies the sig with its server
            // and fails the login on a bad one.
            loginUser = identifier;
            callBack.onSuccess();
        }
    }

    public void logout(TIMCallBack callBack) {
        loginUser = "";
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    public List<TIMConversation> getConversationList() {
        return InMemoryIMService.conversations(loginUser);
    }

    /** A listener returning true keeps the message from the listeners after it. */
    void deliver(TIMMessage msg) {
        InMemoryIMService.countUnread(msg.getConversation());
        List<TIMMessage> msgs = Collections.singletonList(msg);
        for (TIMMessageListener listener : listeners) {
            if (listener.onNewMessages(msgs)) {
                break;
            }
        }
    }
}
