/*
 * Array adapter for VideoBean issues that binds each row together with the current URL; setCurUrl
 * swaps the URL and refreshes the whole list so every row is bound again with it.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.ui.viewholder.VideoIssueViewHolder;

public class VideoIssueAdapter extends RecyclerArrayAdapter<VideoBean> {
    /**
     * Read at bind time rather than at holder creation, so a change also reaches rows that already
     * exist.
     */
    private String mCurUrl;

    public VideoIssueAdapter(Context context, String curUrl) {
        super(context);
        this.mCurUrl = curUrl;
    }

    public void setCurUrl(String curUrl) {
        this.mCurUrl = curUrl;
        this.notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoIssueViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder,int position) {
        // The cast relies on OnCreateViewHolder producing only VideoIssueViewHolder rows.
        VideoIssueViewHolder issueHolder = (VideoIssueViewHolder) holder;
        VideoBean videoBean = getItem(position);
        issueHolder.bindIssueData(videoBean,this.mCurUrl);
    }

}
