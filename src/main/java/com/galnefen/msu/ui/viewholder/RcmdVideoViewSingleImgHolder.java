/*
 * Binds a video entry as a text row with an optional side image. The cover loads at a third of the
 * screen width only when a URL exists and the cover type allows it. The title, captions and rights
 * icon are filled on every bind. A tap opens the video player screen and then records a click with
 * the video id and item type.
 */
package com.galnefen.msu.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.VideoBean;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;

public class RcmdVideoViewSingleImgHolder extends BaseViewHolder<ColumnContentBean> {


    private VariableSizeTextView mTitle;
    private RelativeLayout mImgView;
    private GlideImageView mCover;
    private TextView mDesc;
    private BImageView mRightIcon;
    /**
     * Empty for non-search lists. A null or empty query skips the title coloring.
     */
    private String mQuery = "";

    public RcmdVideoViewSingleImgHolder(View itemView) {
        this(itemView, "");
    }

    public RcmdVideoViewSingleImgHolder(View itemView, String query) {
        super(itemView);

        this.mQuery = query;
        mImgView = (RelativeLayout) itemView.findViewById(R.id.img_view);
        mCover = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        mTitle = (VariableSizeTextView) itemView.findViewById(R.id.title);
        mDesc = (TextView) itemView.findViewById(R.id.desc);
        mRightIcon = (BImageView) itemView.findViewById(R.id.right_icon);
    }

    @Override
    public void setData(final ColumnContentBean data) {
        super.setData(data);
        // Stops binding when there is no context or the hosting Activity is finishing. The reused
        // row keeps what an earlier bind set.
        if (getContext() == null || (getContext() instanceof Activity) && ((Activity) getContext()).isFinishing())
            return;

        final VideoBean videoBean = data.getContentBean(VideoBean.class);
        // Cover type 4 means no cover image
        if (!TextUtils.isEmpty(videoBean.getCoverUrls()) && videoBean.getCoverType() != 4) {
            // Example: a 1080px-wide screen asks for an image resized to 360px wide. Only the
            // width is given to loadImageUrl here.
            mCover.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(videoBean.getCoverUrls(),
                    ViewHolderHelper.getDeviceSize(getContext()).x / 3));
            mImgView.setVisibility(View.VISIBLE);
        } else {
            mImgView.setVisibility(View.GONE);
        }
        mTitle.setText(videoBean.getName());
        if (!TextUtils.isEmpty(mQuery)) {
            ViewHolderHelper.setSearchTextColor(mTitle, mQuery);
        }
        ViewHolderHelper.setTextViewTxt(mDesc, videoBean.getCaptions());
        // A viewing-rights value of 0 hides the right icon and any other value shows it, resetting
        // reused rows.
        mRightIcon.setVisibility(videoBean.getViewingRights() == 0 ? View.GONE : View.VISIBLE);
        // Replaces the listener from any earlier bind, so a tap always uses the videoBean last
        // bound to this row.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击item");
                GotoActivityHelper.gotoPlayVideoActivity(getContext(), videoBean.getId(), videoBean.getViewingRights());
                CollectBehaviorManager.getInstance().click(videoBean.getId(), data.getType() + "");
            }
        });
    }

}
