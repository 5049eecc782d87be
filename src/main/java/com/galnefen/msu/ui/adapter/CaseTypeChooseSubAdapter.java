/*
 * Shows the second-level labels that belong to the current main id, taken from a map of main ids
 * to child lists, and highlights the label matching the current sub id. A click reports that
 * label's bean to OnSubItemClickListener. setSelectedId changes both ids. setMainId switches only
 * the list and keeps the sub id.
 */
package com.galnefen.msu.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.msu.http.bean.CaseLabelBean;
import com.galnefen.msu.ui.viewholder.CaseTypeChooseSubViewHolder;

import java.util.List;
import java.util.Map;

public class CaseTypeChooseSubAdapter extends RecyclerView.Adapter<CaseTypeChooseSubViewHolder> {

    /**
     * Keyed by main label id. Each value is that label's child list, which is shown as is.
     */
    private Map<String, List<CaseLabelBean>> mMap;
    private List<CaseLabelBean> mCurList;
    private String mCurMainId;
    private String mCurSubId;

    private OnSubItemClickListener mListener;

    public CaseTypeChooseSubAdapter(OnSubItemClickListener listener) {
        mListener = listener;
    }

    public void setData(Map<String, List<CaseLabelBean>> map, String selMainId, String selSubId) {
        mMap = map;
        setSelectedId(selMainId, selSubId);
    }

    /**
     * A null map, an empty main id or a missing key leaves the list null, which means zero rows.
     * For example, with the map {"1": [a, b]}, main id "1" shows two rows and main id "2" shows
     * none.
     */
    public void setSelectedId(String selMainId, String selSubId) {
        mCurMainId = selMainId;
        mCurSubId = selSubId;
        if (mMap != null && !TextUtils.isEmpty(mCurMainId) && mMap.containsKey(mCurMainId)) {
            mCurList = mMap.get(mCurMainId);
        } else {
            mCurList = null;
        }

        notifyDataSetChanged();
    }

    /**
     * Keeps mCurSubId, so a label stays highlighted only if the new list holds one with that id.
     */
    public void setMainId(String mainId) {
        mCurMainId = mainId;
        if (mMap != null && !TextUtils.isEmpty(mCurMainId) && mMap.containsKey(mCurMainId)) {
            mCurList = mMap.get(mCurMainId);
        } else {
            mCurList = null;
        }

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CaseTypeChooseSubViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CaseTypeChooseSubViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull CaseTypeChooseSubViewHolder holder, int position) {
        // A position past the current list leaves the row unbound.
        if (mCurList == null || mCurList.size() <= position) {
            return;
        }

        CaseLabelBean bean = mCurList.get(position);

        // A null or empty sub id highlights no row.
        holder.setData(bean, !TextUtils.isEmpty(mCurSubId) && mCurSubId.equals(bean.getId()));

        // Rebound on each bind, so a recycled row reports the bean it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSubItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCurList == null ? 0 : mCurList.size();
    }

    public interface OnSubItemClickListener {
        public void onSubItemClick(CaseLabelBean bean);
    }
}
