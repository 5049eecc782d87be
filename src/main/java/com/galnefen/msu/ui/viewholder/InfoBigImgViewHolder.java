/*
 * Shows one article as a list row with a wide cover picture, a title, a caption and an access
 * icon. The constructor finds the child views once. setData then fills them from the ArticleBean
 * inside a ColumnContentBean and sets a click handler that opens the article detail screen. When a
 * query string is supplied, matches of it in the title are colored through ViewHolderHelper.
 */
package com.galnefen.msu.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.ArticleBean;
import com.galnefen.msu.http.bean.ColumnContentBean;

/**
 * 大图文章列表项
 */
public class InfoBigImgViewHolder extends BaseViewHolder<ColumnContentBean> {
	private GlideImageView mImg;
	private VariableSizeTextView mTitle;
	private TextView mDesc;
	private BImageView mRightIcon;
	/**
	 * Search text to color in the title. The one-argument constructor passes an empty string,
	 * which turns the coloring off.
	 */
	private String mQuery;

	public InfoBigImgViewHolder(View itemView) {
		this(itemView, "");
	}

	public InfoBigImgViewHolder(View itemView, String query) {
		super(itemView);
		mQuery = query;
		mImg = (GlideImageView) itemView.findViewById(R.id.img_iv);
		mTitle = (VariableSizeTextView) itemView.findViewById(R.id.title);
		mDesc = (TextView) itemView.findViewById(R.id.desc);
		mRightIcon = (BImageView) itemView.findViewById(R.id.right_icon);
	}

	/**
	 * 根据item数据设置数据
	 *
	 * @param data The item's data.
	 */
	@Override
	public void setData(final ColumnContentBean data) {
		super.setData(data);
		// Skips binding when there is no context or the hosting activity is finishing, so no image
		// load or click handler is set up for a screen that is closing.
		if (getContext() == null || (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())){
			return;
		}

		final ArticleBean bean = data.getContentBean(ArticleBean.class);

		ViewGroup.LayoutParams layoutParams = mImg.getLayoutParams();
		// The picture spans the screen width minus 15dp of margin on each side, and its height is
		// 0.5625 (9/16) of that width. For example, a 1080px-wide screen at 3x density gives 1080
		// - 90 = 990px wide and 556px high after the int cast.
		layoutParams.width = CommonUtil.getDeviceSize(getContext()).x - CommonUtil.dp2px(getContext(), 15)*2;
		layoutParams.height = (int) (layoutParams.width * 0.5625f);
		mImg.setLayoutParams(layoutParams);

		// With no cover URLs the picture is hidden, but its layout size has still been set above.
		if (!TextUtils.isEmpty(bean.getCoverUrls())) {
			mImg.setVisibility(View.VISIBLE);
			String urls = ImageProcessHelper.getResizedWidthImgUrl(bean.getCoverUrls(), layoutParams.width);
			mImg.loadImageUrl(urls,layoutParams.width, layoutParams.height);
		} else {
			mImg.setVisibility(View.GONE);
		}

		mTitle.setText(bean.getTitle());
		if (!TextUtils.isEmpty(mQuery)) {
			ViewHolderHelper.setSearchTextColor(mTitle, mQuery);
		}

		ViewHolderHelper.setTextViewTxt(mDesc, bean.getCaptions());

		// The icon is hidden only when viewingRights is 0; any other value shows it.
		mRightIcon.setVisibility(bean.getViewingRights() == 0 ? View.GONE : View.VISIBLE);

		// A new listener is set on every bind, so a recycled row opens the article it currently
		// shows rather than one bound earlier.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.d("点击文章");
				GotoActivityHelper.gotoArticleDetailActivity(getContext(), data);
			}
		});
	}
}
