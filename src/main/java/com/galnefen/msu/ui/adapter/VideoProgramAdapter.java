/*
 * Array adapter for VideoBean program rows; each VideoProgramViewHolder is given mFocusId when it
 * is created.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.ui.viewholder.VideoProgramViewHolder;

public class VideoProgramAdapter extends RecyclerArrayAdapter<VideoBean>{
    /**
     * Set only in the constructor and passed at holder creation, so a different focus id needs a
     * new adapter.
     */
    private String mFocusId;

    public VideoProgramAdapter(Context context, String focusId) {
        super(context);
        this.mFocusId = focusId;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoProgramViewHolder(parent,this.mFocusId);
    }
}
