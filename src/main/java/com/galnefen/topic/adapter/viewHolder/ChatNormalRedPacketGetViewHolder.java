package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;

/**
 * Row telling that someone picked up a red packet.
 */
public class ChatNormalRedPacketGetViewHolder extends ChatNormalTextViewHolder {

    public ChatNormalRedPacketGetViewHolder(ViewGroup parent) {
        super(parent);
    }
}
