// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation rows an adapter shows; changes refresh the adapter it is attached to.
 */
public class ConversationProvider {
    private final List<ConversationInfo> dataSource = new ArrayList<>();
    private IConversationAdapter adapter;

    public List<ConversationInfo> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<ConversationInfo> list) {
        dataSource.clear();
        dataSource.addAll(list);
        notifyChanged();
    }

    public void addConversationsInFront(List<ConversationInfo> list) {
        dataSource.addAll(0, list);
        notifyChanged();
    }

    public void deleteConversation(int index) {
        dataSource.remove(index);
        notifyChanged();
    }

    void attachAdapter(IConversationAdapter adapter) {
        this.adapter = adapter;
    }

    private void notifyChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
