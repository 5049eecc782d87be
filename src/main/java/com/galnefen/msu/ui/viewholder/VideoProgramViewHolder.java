/*
 * Shows one program in a video detail list. Each item gets a cover sized to the issue item
 * dimensions, a title and a display date. A state icon appears only on the item whose id equals
 * the focus id given at construction.
 */
package com.galnefen.msu.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.http.bean.VideoBean;

public class VideoProgramViewHolder extends BaseViewHolder<VideoBean> {
    @BindView(R.id.program_cover)
    GlideImageView programCover;
    @BindView(R.id.program_state)
    BImageView programState;
    @BindView(R.id.program_title)
    TextView programTitle;
    @BindView(R.id.program_date)
    TextView programDate;

    /**
     * Fixed for each holder; an empty or null value hides the state icon on every item.
     */
    private String mFocusId;

    public VideoProgramViewHolder(ViewGroup parent, String focusId) {
        super(parent, R.layout.video_detail_program_item_view);
        ButterKnife.bind(this, itemView);
        mFocusId = focusId;
    }

    public void setData(VideoBean data) {
        super.setData(data);
        // The cover is requested at issue_item_width by issue_item_height pixels.
        programCover.loadImageUrl(data.getStills(),getContext().getResources().getDimensionPixelOffset(R.dimen.issue_item_width),getContext().getResources().getDimensionPixelOffset(R.dimen.issue_item_height));
        programTitle.setText(data.getName());
        // displayTime arrives as a yyyyMMddHHmmss string and is shown as yyyy.MM.dd, which drops
        // the time of day.
        programDate.setText(DateUtil.getNewFormatDateString(data.getDisplayTime(),"yyyyMMddHHmmss","yyyy.MM.dd"));
        // Both visibility branches are set because holders are reused.
        if (!TextUtils.isEmpty(mFocusId) && mFocusId.equals(data.getId())){
            programState.setVisibility(View.VISIBLE);
        }else {
            programState.setVisibility(View.GONE);
        }
    }
}
