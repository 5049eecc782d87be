package com.galnefen.topic.adapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;

/**
 * Blank row for message types with no holder.
 */
public class EmptyViewHolder extends BaseTopicViewHolder {

    public EmptyViewHolder(ViewGroup parent) {
        super(new View(parent.getContext()));
    }
}
