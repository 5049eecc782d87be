/*
 * Holds a list of MsgBean items for a RecyclerView and offers three ways to change it: replace
 * everything, add items to the end, or put one item first. Subclasses may override any of these.
 */
package com.galnefen.topic.adapter;

import android.content.Context;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.http.bean.MsgBean;

import java.util.List;

public abstract class BaseTopicAdapter extends RecyclerArrayAdapter<MsgBean> {


    protected BaseTopicAdapter(Context context) {
        super(context);
    }

    public void setTopicData(List<MsgBean> commentBeans) {
        clear();
        addAll(commentBeans);
    }

    public void appendTopicData(List<MsgBean> commentBeans) {
        addAll(commentBeans);
    }

    public void insertTopicData(MsgBean bean) {
        insert(bean, 0);
    }
}
