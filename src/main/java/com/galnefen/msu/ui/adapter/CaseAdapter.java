/*
 * Shows CaseBean items in a RecyclerView. Each row is inflated from item_case_layout against its
 * parent without attaching it and is wrapped in a CaseViewHolder. Data handling is left to
 * BaseRecyclerViewAdapter.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obvolor.ulsd.contacts.CaseBean;

import com.galnefen.library.base.BaseRecyclerViewAdapter;
import com.galnefen.msu.R;
import com.galnefen.msu.ui.viewholder.CaseViewHolder;

public class CaseAdapter extends BaseRecyclerViewAdapter<CaseBean> {

    public CaseAdapter(Context context) {
        super(context);
    }

    @Override
    public CaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_case_layout, parent, false));
    }


}
