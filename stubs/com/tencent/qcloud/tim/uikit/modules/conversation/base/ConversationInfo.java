// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.modules.conversation.base;

/**
 * One row of the conversation list.
 */
public class ConversationInfo {
    /**
     * Type, conversation id and last-message time can be set but not read in this stub, unlike
     * TUIKit's ConversationInfo, which has getters for them.
     */
    private int type;
    private boolean group;
    private boolean top;
    private String title;
    private int iconResId;
    private String iconUrl;
    private int unRead;
    private String id;
    private String conversationId;
    private long lastMessageTime;
    private boolean forbidMove;

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public boolean isForbidMove() {
        return forbidMove;
    }

    public void setForbidMove(boolean forbidMove) {
        this.forbidMove = forbidMove;
    }
}
