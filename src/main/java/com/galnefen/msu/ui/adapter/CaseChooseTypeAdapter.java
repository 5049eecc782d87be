package com.galnefen.msu.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.http.bean.CaseLabelBean;
import com.galnefen.msu.ui.viewholder.CaseChooseTypeViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists case labels in a RecyclerView, marks the label equal to the chosen one and reports a click
 * on any row to OnTypeClickListener. The adapter never changes the chosen label itself, and mData
 * only grows through setData.
 */
public class CaseChooseTypeAdapter extends RecyclerView.Adapter<CaseChooseTypeViewHolder> {

    private List<CaseLabelBean> mData = new ArrayList<>();
    private CaseLabelBean mChooseStr;
    private OnTypeClickListener mListener;

    public CaseChooseTypeAdapter(OnTypeClickListener listener) {
        mListener = listener;
    }

    /**
     * Appends to the existing list instead of replacing it, so calling this twice with the same
     * list shows every label twice. A null list only updates the chosen label and does not refresh
     * the rows.
     */
    public void setData(List<CaseLabelBean> list, CaseLabelBean chooseStr) {
        mChooseStr = chooseStr;
        if (list != null) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public CaseChooseTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CaseChooseTypeViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CaseChooseTypeViewHolder holder, int position) {
        CaseLabelBean type = mData.get(position);
        // Selection relies on CaseLabelBean.equals. A null chosen label marks no row, because
        // equals(null) is false.
        holder.setData(type, type.equals(mChooseStr));
        // The listener is rebound on each bind, so a recycled row reports its current label. A
        // click does not move the mark.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTypeClick(type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnTypeClickListener {
        public void onTypeClick(CaseLabelBean type);
    }
}
