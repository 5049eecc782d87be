package com.galnefen.msu.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;

/**
 * 描述：当栏目下无相关内容时，显示的整体高度与列表一致的部分
 **/

public class NoContentHolder implements RecyclerArrayAdapter.ItemView {
	private Context mContext;
	private int mHeight;

	private TextView mTv;

	/**
	 * height is the list height to fill. It applies only when it exceeds the 275dp default;
	 * otherwise the layout keeps its own height.
	 */
	public NoContentHolder(Context context, int height) {
		this.mContext = context;
		this.mHeight = height;
	}

	/**
	 * create a view for loading a item in header.
	 *
	 * @param parent The parent view of item.
	 * @return The view of item.
	 */
	@Override
	public View onCreateView(ViewGroup parent) {
		View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_no_content_view, parent, false);
		mTv = (TextView) viewItem.findViewById(R.id.no_content_text);
		// At 3x density the default is 825px, so a height of 600 leaves the layout unchanged.
		int defaultHeight = CommonUtil.dp2px(mContext, 275);
		KLog.d("resetHeight : " + mHeight + " defaultHeight : " + defaultHeight);
		if (mHeight > defaultHeight) {
			ViewGroup.LayoutParams layoutParams = viewItem.getLayoutParams();
			layoutParams.height = mHeight;
			viewItem.setLayoutParams(layoutParams);
		}
		return viewItem;
	}

	/**
	 * bind header's data.
	 *
	 * @param headerView The view of a item.
	 */
	@Override
	public void onBindView(View headerView) {

	}
}
