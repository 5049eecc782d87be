/*
 * Overrides holder creation so every message type uses a SystemMessageHolder with the layout
 * ui_system_message_item, ignoring viewType. The context given at construction goes to each
 * holder, while inflation uses the parent's context.
 */
package com.galnefen.msu.systemmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galnefen.msu.R;
import com.galnefen.msu.systemmsg.viewholder.SystemMessageHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageBaseHolder;

/**
 * The messages of a system conversation, each shown as a notice (SystemMessageHolder).
 */
public class SystemMessageListAdapter extends MessageListAdapter {
    /**
     * Kept from the constructor and handed to every holder; the adapter holds it for as long as it
     * lives.
     */
    private Context mContext;

    public SystemMessageListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MessageBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row.
        return new SystemMessageHolder(mContext, LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_system_message_item, parent, false));
    }
}
