/*
 * Binds one program entry as a full-width card. The cover box is sized to the screen width minus a
 * 15dp margin on each side at a 16:9 ratio. The program status picks a corner label, and for
 * status 3 also a duration. Title, captions and the rights icon are then filled. A tap opens the
 * program detail screen and then reports a click with the program id and item type to the behavior
 * collector.
 */
package com.galnefen.msu.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.ColumnContentBean;
import com.galnefen.msu.http.bean.ProgramBean;
import com.galnefen.msu.userbehavior.CollectBehaviorManager;

public class RcmdLiveViewHolder extends BaseViewHolder<ColumnContentBean> {

    private VariableSizeTextView mTitle;
    private RelativeLayout mCoverView; //外层封面
    private GlideImageView mCover;    //封面
    private BImageView mStateIcon;    //左上角状态icon,如直播，回看等提示标签

    private TextView mDurcation; //时长

    private TextView mDesc;  //描述

    private BImageView mRightIcon;

    /**
     * Empty for non-search lists. A null or empty query skips the title coloring in setData.
     */
    private String mQuery = "";

    public RcmdLiveViewHolder(View itemView) {
        this(itemView, "");
    }

    public RcmdLiveViewHolder(View itemView, String query) {
        super(itemView);

        this.mQuery = query;
        mTitle = (VariableSizeTextView) itemView.findViewById(R.id.title);
        mCoverView = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        mCover = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        mStateIcon = (BImageView) itemView.findViewById(R.id.program_status_icon);

        mDurcation = (TextView) itemView.findViewById(R.id.length_tv);

        mDesc = (TextView) itemView.findViewById(R.id.desc);

        mRightIcon = (BImageView) itemView.findViewById(R.id.right_icon);

    }

    @Override
    public void setData(final ColumnContentBean data) {
        super.setData(data);
        // Stops binding when there is no context or the hosting Activity is finishing, so no cover
        // load starts. The reused card keeps its previous content.
        if (getContext() == null || (getContext() instanceof Activity) && ((Activity) getContext()).isFinishing())
            return;

        final ProgramBean bean = data.parseContent(ProgramBean.class);

        ViewGroup.LayoutParams params = mCoverView.getLayoutParams();
        // Example: a 1080px-wide screen at density 3 makes 15dp equal 45px, so width = 1080 - 90 =
        // 990 and height = (int)(990 * 0.5625) = 556, with the fraction dropped.
        int width = CommonUtil.getDeviceSize(getContext()).x - CommonUtil.dp2px(getContext(), 15) * 2;
        int height = (int) (width * 0.5625f);
        params.width = width;
        params.height = height;
        // The size is applied before the cover check. The box therefore already has its 16:9 size
        // whenever a cover URL turns it visible.
        mCoverView.setLayoutParams(params);
        if (!TextUtils.isEmpty(bean.getCoverUrls())) {
            mCoverView.setVisibility(View.VISIBLE);
            // The URL is first adjusted for the computed width by ImageProcessHelper, then loaded
            // at width by height.
            mCover.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(bean.getCoverUrls(), width), width, height);
        } else {
            mCoverView.setVisibility(View.GONE);
        }

        // Both views are hidden first because the holder is reused. Only statuses 1, 2 and 3 show
        // the label again, so any other status leaves neither label nor duration.
        mStateIcon.setVisibility(View.GONE);
        mDurcation.setVisibility(View.GONE);
        if (bean.getStatus() == 1) {
            mStateIcon.setVisibility(View.VISIBLE);
            mStateIcon.setImageResource(R.drawable.label_soon);
        } else if (bean.getStatus() == 2) {
            mStateIcon.setVisibility(View.VISIBLE);
            mStateIcon.setImageResource(R.drawable.label_live);
        } else if (bean.getStatus() == 3) {
            mStateIcon.setVisibility(View.VISIBLE);
            mStateIcon.setImageResource(R.drawable.label_huikan);
            mDurcation.setVisibility(View.VISIBLE);
            // The duration is the difference in seconds between start and end time, both parsed
            // with the yyyyMMddHHmmss pattern, then formatted by formatSec2HHMMSS.
            mDurcation.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(bean.getStartTime(), "yyyyMMddHHmmss",
                    bean.getEndTime(), "yyyyMMddHHmmss"), false));
        }
        mTitle.setText(bean.getProgramName());
        if (!TextUtils.isEmpty(mQuery)) {
            ViewHolderHelper.setSearchTextColor(mTitle, mQuery);
        }
        ViewHolderHelper.setTextViewTxt(mDesc, bean.getCaptions());
        // A viewing-rights value of 0 hides the right icon and any other value shows it. This is
        // set on every bind so reused cards are reset.
        mRightIcon.setVisibility(bean.getViewingRights() == 0 ? View.GONE : View.VISIBLE);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击item");

                GotoActivityHelper.gotoProgramDetailAcitivity(getContext(), bean.getId(), bean.getViewingRights());
                // The click is recorded after navigation is requested. Appending an empty string
                // passes the item type as its string form.
                CollectBehaviorManager.getInstance().click(bean.getId(), data.getType() + "");
            }
        });
    }

}
