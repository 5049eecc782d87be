/*
 * Shows ConsultationBean items in ConsultationListViewHolder rows, each built with the
 * consultation type fixed when the adapter is created.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.msu.community.adapter.BaseListAdapter;
import com.galnefen.msu.http.bean.ConsultationBean;
import com.galnefen.msu.ui.viewholder.ConsultationListViewHolder;

import java.util.List;

public class ConsultationListAdapter extends BaseListAdapter<ConsultationBean> {
    private int mConsultationType = 0;

    public ConsultationListAdapter(Context context,int type) {
        super(context);
        // The type is set only here, so every row holder this adapter creates shares it.
        mConsultationType = type;
    }

    @Override
    public ConsultationListViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConsultationListViewHolder(parent,mConsultationType);
    }

    @Override
    public void setAllData(List<ConsultationBean> list) {
        setData(list);
    }

    @Override
    public void addAllData(List<ConsultationBean> list) {
        addAll(list);
    }
}
