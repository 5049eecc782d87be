/*
 * Shows each file result with the recommended-file row, passing it the search words.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.ui.viewholder.RcmdFileViewHolder;

/**
 * Search results for files.
 */
public class SearchFileAdapter extends SearchBaseAdapter {
    public SearchFileAdapter(Context context, String sStr) {
        super(context, sStr);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses this single holder type, whatever its view type.
        return new RcmdFileViewHolder(inflate(parent, R.layout.col_content_rcmd_file_item), sStr);
    }
}
