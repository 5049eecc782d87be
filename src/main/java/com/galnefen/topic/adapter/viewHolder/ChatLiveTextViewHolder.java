package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;

/**
 * Text row of the live-room chat.
 */
public class ChatLiveTextViewHolder extends ChatNormalTextViewHolder {

    public ChatLiveTextViewHolder(ViewGroup parent) {
        super(parent);
    }
}
