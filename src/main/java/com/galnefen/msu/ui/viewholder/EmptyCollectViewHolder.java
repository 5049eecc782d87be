/*
 * Holder for ColumnContentBean lists that wraps a caller-supplied view and adds no binding or
 * click behaviour of its own.
 */
package com.galnefen.msu.ui.viewholder;

import android.view.View;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.http.bean.ColumnContentBean;

public class EmptyCollectViewHolder extends BaseViewHolder<ColumnContentBean> {

    public EmptyCollectViewHolder(View itemView) {
        super(itemView);
    }
}
