/*
 * Displays ExpertBean rows using ConsultationColumnViewHolder. Every row receives the same mode
 * and category that the caller sets through setMode and setCategoryBean. setAllData replaces the
 * list and addAllData appends to it.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.community.adapter.BaseListAdapter;
import com.galnefen.msu.http.bean.ConsultationCategoryBean;
import com.galnefen.msu.http.bean.ExpertBean;
import com.galnefen.msu.ui.viewholder.ConsultationColumnViewHolder;

import java.util.List;

public class ConsultationColumnAdapter extends BaseListAdapter<ExpertBean> {
    /**
     * The mode starts at 1 and the category starts as null; each is handed to holders as it
     * stands.
     */
    private int mode = 1;
    private ConsultationCategoryBean categoryBean = null;

    public ConsultationColumnAdapter(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCategoryBean(ConsultationCategoryBean categoryBean) {
        this.categoryBean = categoryBean;
    }

    @Override
    public void setAllData(List<ExpertBean> list) {
       setData(list);
    }

    @Override
    public void addAllData(List<ExpertBean> list) {
        addAll(list);
    }

    @Override
    public ConsultationColumnViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ConsultationColumnViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // The base bind runs first, then mode and category are pushed on each bind, so changing
        // either reaches only rows bound afterwards.
        super.OnBindViewHolder(holder, position);
        // The cast depends on OnCreateViewHolder returning this holder type.
        ConsultationColumnViewHolder consultationHolder = (ConsultationColumnViewHolder) holder;
        consultationHolder.setConsultationMode(mode);
        consultationHolder.setCategoryBean(categoryBean);
    }

}
