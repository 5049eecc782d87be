/*
 * Shows one article as a list row with a small cover picture, a title, a caption and an access
 * icon. setData reads the ArticleBean inside a ColumnContentBean and fills the views found in the
 * constructor. It colors query matches in the title when a query was given, and sets a click
 * handler that opens the article detail screen.
 */
package com.galnefen.msu.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.msu.R;
import com.galnefen.msu.helper.GotoActivityHelper;
import com.galnefen.msu.helper.ImageProcessHelper;
import com.galnefen.msu.http.bean.ArticleBean;
import com.galnefen.msu.http.bean.ColumnContentBean;

/**
 * 单图文章列表项
 */
public class InfoSingleImgViewHolder extends BaseViewHolder<ColumnContentBean> {
	private GlideImageView mImg;
	private VariableSizeTextView mTitle;
	private TextView mDesc;
	private BImageView mRightIcon;
	private String mQuery;

	public InfoSingleImgViewHolder(View itemView) {
		this(itemView, "");
	}

	public InfoSingleImgViewHolder(View itemView, String query) {
		super(itemView);
		mQuery = query;
		mImg = (GlideImageView) itemView.findViewById(R.id.img_iv);
		mTitle = (VariableSizeTextView) itemView.findViewById(R.id.info_title);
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
		// Leaves the row unbound when there is no context or the activity is finishing.
		if (getContext() == null || (getContext() instanceof Activity && ((Activity) getContext()).isFinishing())){
			return;
		}

		final ArticleBean bean = data.getContentBean(ArticleBean.class);

		// The picture is shown only when cover URLs exist and the cover type is not 4. The width
		// passed to the resize helper is one third of the device width, for example 360px on a
		// 1080px-wide screen.
		if (!TextUtils.isEmpty(bean.getCoverUrls()) && bean.getCoverType() != 4 ) {
			mImg.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(bean.getCoverUrls(), ViewHolderHelper.getDeviceSize(getContext()).x/3));
			mImg.setVisibility(View.VISIBLE);
		} else {
			mImg.setVisibility(View.GONE);
		}

		mTitle.setText(bean.getTitle());
		// Coloring runs after setText so it acts on the title just set.
		if (!TextUtils.isEmpty(mQuery)) {
			ViewHolderHelper.setSearchTextColor(mTitle, mQuery);
		}

		ViewHolderHelper.setTextViewTxt(mDesc, bean.getCaptions());

		// The icon is hidden only for viewingRights 0.
		mRightIcon.setVisibility(bean.getViewingRights() == 0 ? View.GONE : View.VISIBLE);

		// The listener is replaced on every bind, so recycled rows open their current data.
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.d("点击文章");
				GotoActivityHelper.gotoArticleDetailActivity(getContext(), data);
			}
		});
	}
}
