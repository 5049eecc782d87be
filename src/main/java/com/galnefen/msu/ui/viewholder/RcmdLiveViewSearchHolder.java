/*
 * Binds a program entry as one cell of a two-column search grid. Each bind sets the whole item to
 * half the screen width minus 12dp, gives the cover a 16:9 height of that width, and fills start
 * time, title and the rights icon. A tap opens the program detail screen and records a click with
 * the program id and item type.
 */
package com.galnefen.msu.ui.viewholder;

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

public class RcmdLiveViewSearchHolder extends BaseViewHolder<ColumnContentBean> {

    private VariableSizeTextView mTitle;
    private TextView mTime;
    private RelativeLayout mCoverView;
    private GlideImageView mCover;
    private TextView mLookNum;

    private BImageView mRightIcon;
    /**
     * Empty for non-search use. A null or empty query skips the title coloring.
     */
    private String mQuery = "";

    public RcmdLiveViewSearchHolder(View itemView) {
        this(itemView, "");
    }

    public RcmdLiveViewSearchHolder(View itemView, String query) {
        super(itemView);

        this.mQuery = query;

        mCoverView = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        mCover = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        mTime = (TextView) itemView.findViewById(R.id.time);
        mLookNum = (TextView) itemView.findViewById(R.id.look_num);
        mTitle = (VariableSizeTextView) itemView.findViewById(R.id.title);
        mRightIcon = (BImageView) itemView.findViewById(R.id.right_icon);
    }

    @Override
    public void setData(final ColumnContentBean data) {
        super.setData(data);
        final ProgramBean bean = data.parseContent(ProgramBean.class);

        // Example: a 1080px screen at density 3 makes 12dp equal 36px, so width = 540 - 36 = 504
        // and height = (int)(504 * 0.5625) = 283.
        int width = CommonUtil.getDeviceSize(getContext()).x / 2 - CommonUtil.dp2px(getContext(), 12);
        int height = (int) (width * 0.5625f);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = width;
        // Only the width is fixed. WRAP_CONTENT lets the cell grow to fit the cover plus the text
        // under it.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(params);

        ViewGroup.LayoutParams coverParams = mCoverView.getLayoutParams();
        // The cover fills the cell's width, while its height comes from the computed cell width.
        // Otherwise MATCH_PARENT width and fixed height would not keep the 16:9 shape.
        coverParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        coverParams.height = height;
        mCoverView.setLayoutParams(coverParams);
        if (!TextUtils.isEmpty(bean.getCoverUrls())) {
            mCoverView.setVisibility(View.VISIBLE);
            mCover.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(bean.getCoverUrls(), width), width, height);
        } else {
            mCoverView.setVisibility(View.GONE);
        }
        // The view-count field is hidden on every bind for programs.
        mLookNum.setVisibility(View.GONE);
        // The start time is parsed with the yyyyMMddHHmmss pattern and shown as month-day and
        // hour:minute.
        mTime.setText(DateUtil.getNewFormatDateString(bean.getStartTime(), "yyyyMMddHHmmss", "MM-dd HH:mm"));
        mTitle.setText(bean.getProgramName());
        if (!TextUtils.isEmpty(mQuery)) {
            ViewHolderHelper.setSearchTextColor(mTitle, mQuery);
        }
        mRightIcon.setVisibility(bean.getViewingRights() == 0 ? View.GONE : View.VISIBLE);

        // Replaces the listener from any earlier bind, so a tap uses the program last bound to
        // this cell.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击item");

                GotoActivityHelper.gotoProgramDetailAcitivity(getContext(), bean.getId(), bean.getViewingRights());
                CollectBehaviorManager.getInstance().click(bean.getId(), data.getType() + "");
            }
        });
    }
}
