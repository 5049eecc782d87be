/*
 * Lists top-level case labels in a RecyclerView and highlights the one whose id equals the current
 * main id. A click reports the label's id to OnMainItemClickListener but does not move the
 * highlight. Only setSelectedId, directly or through setData, changes it, and that refreshes every
 * row.
 */
package com.galnefen.msu.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.http.bean.CaseLabelBean;
import com.galnefen.msu.ui.viewholder.CaseTypeChooseMainViewHolder;

import java.util.List;

public class CaseTypeChooseMainAdapter extends RecyclerView.Adapter<CaseTypeChooseMainViewHolder> {

    private List<CaseLabelBean> mList;
    private String mCurMainId;
    private OnMainItemClickListener mListener;

    public CaseTypeChooseMainAdapter(OnMainItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<CaseLabelBean> list, String selMainId) {
        // Keeps the caller's list reference, and getItemCount reads its size on every layout.
        mList = list;
        setSelectedId(selMainId);
    }

    public void setSelectedId(String selMainId) {
        mCurMainId = selMainId;
        // A full refresh, because both the old and the new highlighted rows must be rebound.
        notifyDataSetChanged();
    }

    public String getMainSelectedId() {
        return mCurMainId;
    }

    @NonNull
    @Override
    public CaseTypeChooseMainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CaseTypeChooseMainViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CaseTypeChooseMainViewHolder holder, int position) {
        // A position past the list leaves the row unbound.
        if (mList == null || mList.size() <= position) {
            return;
        }

        CaseLabelBean bean = mList.get(position);

        // A null or empty current id highlights no row.
        holder.setData(bean, !TextUtils.isEmpty(mCurMainId) && mCurMainId.equals(bean.getId()));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMainItemClick(bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public interface OnMainItemClickListener {
        public void onMainItemClick(String id);
    }
}
