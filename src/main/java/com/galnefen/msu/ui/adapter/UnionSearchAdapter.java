/*
 * Array-backed adapter for UnionBean results whose rows are each built by UnionSearchViewHolder
 * from the parent view; item storage comes from RecyclerArrayAdapter.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.http.bean.UnionBean;
import com.galnefen.msu.ui.viewholder.UnionSearchViewHolder;

public class UnionSearchAdapter extends RecyclerArrayAdapter<UnionBean> {
    public UnionSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public UnionSearchViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UnionSearchViewHolder(parent);
    }
}
