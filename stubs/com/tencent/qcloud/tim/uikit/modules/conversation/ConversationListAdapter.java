// Stand-in for TUIKit (plain views and glue over the IM SDK stand-in).
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.holder.ConversationBaseHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

/**
 * Rows of a ConversationProvider. The default row shows the title and the unread count;
 * subclasses make their own ConversationBaseHolder in onCreateViewHolder.
 */
public class ConversationListAdapter extends IConversationAdapter {
    /**
     * Nothing in this stub reads these two settings, so they change no row; in TUIKit the holders
     * use them for a round icon and the title's text size.
     */
    public boolean mIsShowItemRoundIcon;
    public int mTopTextSize;
    private ConversationProvider provider;

    @Override
    public void setDataProvider(ConversationProvider provider) {
        this.provider = provider;
        provider.attachAdapter(this);
        notifyDataSetChanged();
    }

    public ConversationProvider getProvider() {
        return provider;
    }

    @Override
    public ConversationInfo getItem(int position) {
        return provider.getDataSource().get(position);
    }

    @Override
    public int getItemCount() {
        return provider == null ? 0 : provider.getDataSource().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final TextView view = new TextView(parent.getContext());
        view.setPadding(24, 24, 24, 24);
        return new ConversationBaseHolder(view) {
            @Override
            public void layoutViews(ConversationInfo conversation, int position) {
                view.setText(conversation.getUnRead() > 0 ? conversation.getTitle() + " (" + conversation.getUnRead() + ")"
                        : conversation.getTitle());
            }
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConversationBaseHolder baseHolder = (ConversationBaseHolder) holder;
        baseHolder.setAdapter(this);
        baseHolder.layoutViews(getItem(position), position);
    }
}
