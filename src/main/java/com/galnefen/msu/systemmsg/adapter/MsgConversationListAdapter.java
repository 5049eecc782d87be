/*
 * Replaces row creation of the conversation list so that every view type gets a
 * MsgConversationHolder built from ui_msg_conversation_item; viewType is ignored.
 */
package com.galnefen.msu.systemmsg.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.R;
import com.galnefen.msu.systemmsg.viewholder.MsgConversationHolder;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;

/**
 * The conversation list of the message centre, one MsgConversationHolder row a conversation.
 */
public class MsgConversationListAdapter extends ConversationListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new MsgConversationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_msg_conversation_item, parent, false));
    }
}
