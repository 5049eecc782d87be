/*
 * Binds a program entry as a text row with an optional side image. The cover loads at a third of
 * the screen width only when a URL exists and the cover type allows it, and a status label on the
 * image is chosen from the program status. Title, captions and the rights icon are filled and the
 * play icon is kept invisible. A tap opens the program detail screen and then records a click with
 * the program id and item type.
 */
package com.galnefen.msu.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;

public class RcmdLiveViewSingleImgHolder extends BaseViewHolder<ColumnContentBean> {


    private VariableSizeTextView mTitle;
    private RelativeLayout mImgView;
    private GlideImageView mCover;
    private BImageView mStateView;

    private TextView mDesc;
    private BImageView mRightIcon;
    /**
     * Empty for non-search lists. A null or empty query skips the title coloring.
     */
    private String mQuery = "";
    private ImageView playIv;

    public RcmdLiveViewSingleImgHolder(View itemView) {
        this(itemView, "");
    }

    public RcmdLiveViewSingleImgHolder(View itemView, String query) {
        super(itemView);

        this.mQuery = query;
        mImgView = (RelativeLayout) itemView.findViewById(R.id.img_view);
        mCover = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        mStateView = (BImageView) itemView.findViewById(R.id.program_status_icon);

        mTitle = (VariableSizeTextView) itemView.findViewById(R.id.title);
        mDesc = (TextView) itemView.findViewById(R.id.desc);

        mRightIcon = (BImageView) itemView.findViewById(R.id.right_icon);
        playIv = (ImageView) itemView.findViewById(R.id.play_iv);

    }

    @Override
    public void setData(final ColumnContentBean data) {
        super.setData(data);
        // Stops binding when there is no context or the hosting Activity is finishing. The reused
        // row keeps its earlier content.
        if (getContext() == null || (getContext() instanceof Activity) && ((Activity) getContext()).isFinishing())
            return;

        final ProgramBean programBean = data.getContentBean(ProgramBean.class);
        // Cover type 4 means no cover image
        if (!TextUtils.isEmpty(programBean.getCoverUrls()) && programBean.getCoverType() != 4) {
            // Example: on a 1080px-wide screen the image is requested for 360px. No height is
            // passed here, unlike the card holders.
            mCover.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programBean.getCoverUrls(),
                    ViewHolderHelper.getDeviceSize(getContext()).x / 3));
            mImgView.setVisibility(View.VISIBLE);

            // Each branch sets both visibility and drawable, so a reused row never keeps a label
            // from another status. Any status other than 1, 2 or 3 hides the label.
            if (programBean.getStatus() == 1) { // 预告
                mStateView.setVisibility(View.VISIBLE);
                mStateView.setImageResource(R.drawable.preview_icon);
            } else if (programBean.getStatus() == 2) { // 直播
                mStateView.setVisibility(View.VISIBLE);
                mStateView.setImageResource(R.drawable.live_btn_searcher);
            } else if (programBean.getStatus() == 3) { // 回看
                mStateView.setVisibility(View.VISIBLE);
                mStateView.setImageResource(R.drawable.reviewbtn);
            } else {
                mStateView.setVisibility(View.GONE);
            }
        } else {
            mImgView.setVisibility(View.GONE);
        }

        mTitle.setText(programBean.getProgramName());
        if (!TextUtils.isEmpty(mQuery)) {
            ViewHolderHelper.setSearchTextColor(mTitle, mQuery);
        }
        ViewHolderHelper.setTextViewTxt(mDesc, programBean.getCaptions());
        // A viewing-rights value of 0 hides the right icon and any other value shows it.
        mRightIcon.setVisibility(programBean.getViewingRights() == 0 ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE hides the play icon but keeps its space in the layout.
        playIv.setVisibility(View.INVISIBLE);

        // Replaces the listener from any earlier bind. The captured programBean is always the one
        // last bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击item");

                GotoActivityHelper.gotoProgramDetailAcitivity(getContext(), programBean.getId(), programBean.getViewingRights());
                CollectBehaviorManager.getInstance().click(programBean.getId(), data.getType() + "");
            }
        });
    }


}
