package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;

/**
 * Red packet pick-up row of the live-room chat.
 */
public class ChatLiveRedPacketGetViewHolder extends ChatNormalTextViewHolder {

    public ChatLiveRedPacketGetViewHolder(ViewGroup parent) {
        super(parent);
    }
}
