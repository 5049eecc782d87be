/*
 * Normal-chat red packet row; its layout, tap handling and open-state display all come from
 * ChatRedPacketSendViewHolder.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;

public class ChatNormalRedPacketSendViewHolder extends ChatRedPacketSendViewHolder {

    public ChatNormalRedPacketSendViewHolder(ViewGroup parent) {
        super(parent);
    }
}
