/*
 * View holder base for MsgBean items in the topic lists. It is built either from an inflated view
 * or from a parent and a layout id, and its context is that of its item view.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.topic.http.bean.MsgBean;

/**
 * Base of the topic list holders.
 */
public class BaseTopicViewHolder extends BaseViewHolder<MsgBean> {

    public BaseTopicViewHolder(View itemView) {
        super(itemView);
    }

    public BaseTopicViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public Context getContext() {
        return itemView.getContext();
    }
}
