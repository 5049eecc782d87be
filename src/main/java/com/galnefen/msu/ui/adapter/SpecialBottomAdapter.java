/*
 * Lists SpecialBean items and marks the one whose id matches the current id; binding hands each
 * bean and that match flag to SpecialBottomViewHolder.
 */
package com.galnefen.msu.ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.http.bean.SpecialBean;
import com.galnefen.msu.ui.viewholder.SpecialBottomViewHolder;

import java.util.List;

public class SpecialBottomAdapter extends RecyclerView.Adapter<SpecialBottomViewHolder> {

    private String mCurId;
    private List<SpecialBean> mData;
    private SpecialBottomViewHolder.OnSpecialItemClickListener mListener;

    /**
     * The listener is handed to holders as they are created, so holders made before a later call
     * keep the earlier listener.
     */
    public void setData(String curId, List<SpecialBean> data, SpecialBottomViewHolder.OnSpecialItemClickListener listener) {
        this.mCurId = curId;
        this.mData = data;
        this.mListener = listener;
        notifyDataSetChanged();
    }

    @Override
    public SpecialBottomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SpecialBottomViewHolder(parent, this.mListener);
    }

    @Override
    public void onBindViewHolder(SpecialBottomViewHolder holder, int position) {
        if (mData.size() > position) {
            if (mData.get(position) != null) {
                // Example: with curId "b", the bean whose id is "b" binds with true and every
                // other bean with false.
                holder.setData(mData.get(position), mCurId.equals(mData.get(position).getId()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
