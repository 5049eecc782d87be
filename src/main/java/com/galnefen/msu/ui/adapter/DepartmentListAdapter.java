/*
 * Builds a DepartmentViewholder for every view type and leaves data handling to
 * BaseRecyclerViewAdapter.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.library.base.BaseRecyclerViewAdapter;
import com.galnefen.msu.ui.viewholder.DepartmentViewholder;

public class DepartmentListAdapter extends BaseRecyclerViewAdapter {
    public DepartmentListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new DepartmentViewholder(parent);
    }
}
