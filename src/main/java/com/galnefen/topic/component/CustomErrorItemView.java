/*
 * Supplies the error-state item for an easyrecyclerview RecyclerArrayAdapter. Like the empty item,
 * it sizes itself to the larger of the listener's height and a default dimension. It also replaces
 * the layout's error text with a message given at construction, if that message is not empty.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.R;

public class CustomErrorItemView implements RecyclerArrayAdapter.ItemView {

    private Context mContext;
    private OnItemViewBindLinstener mListener;
    private String mMsg;
    /**
     * Set in onCreateView and read in onBindView, so onCreateView must run first; it holds only
     * the most recently created view's text.
     */
    private TextView mErrorMsg;

    public CustomErrorItemView(Context ctx, OnItemViewBindLinstener listener,String msg){
        mContext = ctx;
        mListener = listener;
        mMsg = msg;
    }


    @Override
    public View onCreateView(ViewGroup parent) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.topic_swipe_error_layout,parent,false);
        // Kept so onBindView can set the message without looking the view up again.
        mErrorMsg = v.findViewById(R.id.error_msg);
        return v;
    }

    @Override
    public void onBindView(View headerView) {
        int defaultHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.empty_view_default_height);
        int viewHeight = mListener.getViewHeight();
        KLog.d("viewHeight : " + viewHeight + " defaultHeight : " + defaultHeight);
        // Takes the larger height; e.g. a reported 300 with a default of 600 gives 600.
        int height = Math.max(viewHeight,defaultHeight);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
        // A null or empty message leaves the layout's own error text in place.
        if(!TextUtils.isEmpty(mMsg)){
            mErrorMsg.setText(mMsg);
        }
    }
}
