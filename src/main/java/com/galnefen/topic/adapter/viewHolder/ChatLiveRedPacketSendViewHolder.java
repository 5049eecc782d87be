/*
 * Live-room version of the red packet send row; it adds nothing to ChatRedPacketSendViewHolder.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;

public class ChatLiveRedPacketSendViewHolder extends ChatRedPacketSendViewHolder {

    public ChatLiveRedPacketSendViewHolder(ViewGroup parent) {
        super(parent);
    }
}
