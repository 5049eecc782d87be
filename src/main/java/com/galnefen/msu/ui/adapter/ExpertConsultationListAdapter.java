/*
 * Shows a list of consultation categories. A mode and an expert are held by the adapter and passed
 * to every holder on each bind, along with that row's category. A null list gives zero rows.
 */
package com.galnefen.msu.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.http.bean.ConsultationCategoryBean;
import com.galnefen.msu.http.bean.ExpertBean;
import com.galnefen.msu.ui.viewholder.ExpertConsultationListViewHolder;

import java.util.List;

public class ExpertConsultationListAdapter extends RecyclerView.Adapter<ExpertConsultationListViewHolder> {
    private List<ConsultationCategoryBean> mData;
    /**
     * Passed to each holder unchanged; the adapter does not read it.
     */
    private int mode;
    private ExpertBean expertBean=null;

    public ExpertConsultationListAdapter(List<ConsultationCategoryBean> listData, int mode, ExpertBean bean) {
        mData = listData;
        setMode(mode);
        setExpertBean(bean);
        notifyDataSetChanged();
    }

    /**
     * The setters do not refresh, so new values reach rows only when the rows are next bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
    public void setExpertBean(ExpertBean bean) {
        this.expertBean = bean;
    }

    @Override
    public ExpertConsultationListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpertConsultationListViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(ExpertConsultationListViewHolder holder, int position) {
        holder.setData(mData.get(position));
        holder.setMode(mode);
        holder.setExpertBean(expertBean);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never called with it.
        return mData != null ? mData.size() : 0;
    }
}
