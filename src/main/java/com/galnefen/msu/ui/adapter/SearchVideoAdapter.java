/*
 * Search-result adapter for video items: each row is inflated from the video search layout and
 * given the sStr value held by the base adapter, which the holder receives when it is created.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.msu.R;
import com.galnefen.msu.ui.viewholder.RcmdVideoViewSearchHolder;

public class SearchVideoAdapter extends SearchBaseAdapter{
    public SearchVideoAdapter(Context context, String sStr) {
        super(context, sStr);
    }

    @Override
    public RcmdVideoViewSearchHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(parent, R.layout.col_content_rcmd_video_search_item);
        return new RcmdVideoViewSearchHolder(view, sStr);
    }
}
