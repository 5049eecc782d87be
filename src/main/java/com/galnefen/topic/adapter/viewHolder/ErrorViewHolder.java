package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;

import com.galnefen.topic.R;

/**
 * Error row of the chat list.
 */
public class ErrorViewHolder extends BaseTopicViewHolder {

    public ErrorViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_swipe_error_layout);
    }
}
