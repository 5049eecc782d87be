/*
 * Supplies the empty-state item for an easyrecyclerview RecyclerArrayAdapter. Its height is the
 * larger of a height reported by the listener and a default dimension, so the empty view can fill
 * the space it is given.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.R;

public class CustomEmptyItemView implements RecyclerArrayAdapter.ItemView {

    private Context mContext;
    private OnItemViewBindLinstener mListener;

    public CustomEmptyItemView(Context ctx,OnItemViewBindLinstener listener){
        mContext = ctx;
        mListener = listener;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Passing parent with attachToRoot false gives the view layout params from the parent,
        // which onBindView then reads and changes.
        return LayoutInflater.from(mContext).inflate(R.layout.topic_swipe_nodata_layout,parent,false);
    }

    @Override
    public void onBindView(View headerView) {
        int defaultHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.empty_view_default_height);
        int viewHeight = mListener.getViewHeight();
        KLog.d("viewHeight : " + viewHeight + " defaultHeight : " + defaultHeight);
        // Uses the larger of the two heights; e.g. a reported 0 with a default of 600 gives 600,
        // and a reported 1200 gives 1200.
        int height = Math.max(viewHeight,defaultHeight);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }
}
