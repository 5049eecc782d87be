/*
 * Search-result adapter for live items: each row is inflated from the live search layout and given
 * the sStr value held by the base adapter, which the holder receives when it is created.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.msu.R;
import com.galnefen.msu.ui.viewholder.RcmdLiveViewSearchHolder;

public class SearchLiveAdapter extends SearchBaseAdapter {
    public SearchLiveAdapter(Context context, String sStr) {
        super(context, sStr);
    }

    @Override
    public RcmdLiveViewSearchHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(parent, R.layout.col_content_rcmd_live_search_item);
        return new RcmdLiveViewSearchHolder(view, sStr);
    }
}
