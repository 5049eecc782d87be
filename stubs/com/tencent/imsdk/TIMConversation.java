// Stand-in for the Tencent IM SDK 4.x (in-memory IM service, see InMemoryIMService).
package com.tencent.imsdk;

import java.util.List;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user.isEmpty()) {
            callBack.onError(6014, "not logged in");
        } else {
            InMemoryIMService.send(user, type, peer, msg);
            callBack.onSuccess(msg);
        }
    }

    /**
     * Up to count messages older than lastMsg (all when it is null), newest first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        List<TIMMessage> history = InMemoryIMService.history(TIMManager.getInstance().getLoginUser(), type, peer);
        int from = lastMsg == null ? 0 : history.indexOf(lastMsg) + 1;
        callBack.onSuccess(history.subList(from, Math.min(history.size(), from + count)));
    }

    public long getUnreadMessageNum() {
        return InMemoryIMService.unread(this, false);
    }

    /**
     * lastRead is ignored and every message of the conversation is marked read, while the SDK
     * marks messages read only up to lastRead, and all of them only when it is null.
     */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callBack) {
        InMemoryIMService.unread(this, true);
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    /** The newest message, or null. */
    public TIMMessage getLastMsg() {
        List<TIMMessage> history = InMemoryIMService.history(TIMManager.getInstance().getLoginUser(), type, peer);
        return history.isEmpty() ? null : history.get(0);
    }
}
