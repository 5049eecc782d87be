// Stand-in for the Tencent IM SDK 4.x (in-memory IM service, see InMemoryIMService).
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    String sender = "";
    TIMConversationType type = TIMConversationType.Invalid;
    String target = "";
    long timestamp;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getSender() {
        return sender;
    }

    public boolean isSelf() {
        return sender.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    /**
     * The conversation as the logged-in user sees it: a group, or the other side of a C2C chat.
     */
    public TIMConversation getConversation() {
        if (type == TIMConversationType.C2C && !isSelf()) {
            return new TIMConversation(type, sender);
        }
        return new TIMConversation(type, target);
    }
}
