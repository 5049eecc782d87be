/*
 * Shows case results with the case holder, converting each row's generic content into a CaseBean
 * at bind time.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.obvolor.ulsd.contacts.CaseBean;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.ui.viewholder.CaseViewHolder;

/**
 * Search results for cases.
 */
public class SearchCaseAdapter extends SearchBaseAdapter {
    public SearchCaseAdapter(Context context, String sStr) {
        super(context, sStr);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder receives the search words in force when it is created.
        return new CaseViewHolder(inflate(parent, R.layout.item_case_layout), sStr);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // Binding passes the converted case rather than the raw content bean.
        holder.setData(getItem(position).getContentBean(CaseBean.class));
    }
}
