/*
 * Shows one episode tile with cover, duration and title, and marks the title selected when the
 * episode's play URL is the one currently playing.
 */
package com.galnefen.msu.ui.viewholder;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.VideoBean;

public class VideoIssueViewHolder extends BaseViewHolder<VideoBean> {
    @BindView(R.id.issue_title)
    TextView issueTitle;
    @BindView(R.id.image_cover)
    GlideImageView mImageCover;
    @BindView(R.id.time)
    TextView mTime;

    public VideoIssueViewHolder(ViewGroup parent) {
        super(parent, R.layout.video_detail_issue_item_view);
        ButterKnife.bind(this, itemView);
        ColorStateList colorStateList;
        // The title color is a state list, so its selected state drives the highlight. Night mode
        // swaps in a separate list, and the mode is checked only once, at construction.
        colorStateList = AppCompatResources
                .getColorStateList(getContext(), R.color.issue_title_color);
        if(CommonUtil.checkIsNightMode()){
            colorStateList = AppCompatResources
                    .getColorStateList(getContext(), R.color.video_detail_issue_title_night);
        }
        issueTitle.setTextColor(colorStateList);
    }

    public void bindIssueData(VideoBean data,String currUrl) {
        mImageCover.loadImageUrl(data.getStills());
        // The length is in seconds and DateUtil formats it as hours, minutes and seconds.
        mTime.setText(DateUtil.formatSec2HHMMSS(data.getvLength(),false));
        issueTitle.setText(data.getName());
        // An empty currUrl never selects the title. Both branches set the flag because reused
        // holders would otherwise keep the previous state.
        if(!TextUtils.isEmpty(currUrl) && currUrl.equals(data.getPlayUrl()) ){
            issueTitle.setSelected(true);
        }else{
            issueTitle.setSelected(false);
        }

    }
}
