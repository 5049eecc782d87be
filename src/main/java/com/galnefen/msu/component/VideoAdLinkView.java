/*
 * A banner below the video player that shows an ad link's icon, title and note. Tapping its button
 * opens the link's URL in a web page. setData stores the bean that onClick later reads, and it
 * skips rebinding when the same content id arrives again.
 */
package com.galnefen.msu.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.AppApplication;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.player.bean.VideoFocusBean;

/**
 * 描 述：视频播放 底部广告推荐链接
 */

public class VideoAdLinkView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private RoundCornerImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;

    /**
     * The last bound ad. onClick takes the target URL from it.
     */
    private VideoFocusBean mFocusBean;

    public VideoAdLinkView(Context context) {
        this(context, null);
    }

    public VideoAdLinkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoAdLinkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = inflate(context, R.layout.video_ad_link_view, this);
        mIcon = (RoundCornerImageView) view.findViewById(R.id.link_ad_icon);
        mTitle = (TextView) view.findViewById(R.id.link_ad_title);
        mDesc = (TextView) view.findViewById(R.id.link_ad_desc);

        view.findViewById(R.id.ad_link_btn).setOnClickListener(this);
    }

    /**
     * Rebinds on the first call, when the stored content id is empty, or when the new id differs.
     * A repeat of the same non-empty id changes nothing, so images and text are not reloaded.
     */
    public void setData(VideoFocusBean adData) {
        if (mFocusBean == null || TextUtils.isEmpty(mFocusBean.getActionContentId())
                || !mFocusBean.getActionContentId().equals(adData.getActionContentId())) {
            this.mFocusBean = adData;
            // 35dp converted to pixels and passed to the resize helper as the requested image
            // width.
            int size = CommonUtil.dp2px(mContext, 35);
            // Without a cover URL no load is started, and the icon keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(adData.getActionCover())) {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.channel_logo_default_no_frame)
                        .error(R.drawable.channel_logo_default_no_frame)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(AppApplication.getApp().getApplicationContext())
                        .load(ImageProcessHelper.getResizedWidthImgUrl(adData.getActionCover(), size))
                        .apply(options)
                        .into(mIcon);
            }

            mTitle.setText(adData.getActionTitle());
            mDesc.setText(adData.getActionNote());
            // This is the only place the view is made visible; hiding it is left to the caller.
            setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.ad_link_btn) {
            // A click with no bound ad or an empty URL does nothing.
            if (mFocusBean != null && !TextUtils.isEmpty(mFocusBean.getActionUrl())) {
                GotoActivityHelper.gotoComWebPage(mContext, mFocusBean.getActionUrl(), false);
            }
        }
    }
}
