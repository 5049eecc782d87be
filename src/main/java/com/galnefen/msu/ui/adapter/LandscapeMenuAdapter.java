/*
 * Splits a list of menu entries into pages of mOnePageCount items each. The constructor builds one
 * LandscapeMenuItemView grid per page up front, and the adapter hands those prebuilt views to a
 * ViewPager. It also fills the given container with one dot indicator per page. Because the
 * adapter registers itself as the pager's page-change listener, onPageSelected moves the activated
 * dot to the selected page. instantiateItem and destroyItem only add or remove the existing views
 * and never create new ones.
 */
package com.galnefen.msu.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;
import com.galnefen.msu.R;
import com.galnefen.msu.component.LandscapeMenuItemView;
import com.galnefen.msu.http.bean.LandscapeMenuBean;

import java.util.ArrayList;
import java.util.List;

public class LandscapeMenuAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private Context mContext;
	private List<LandscapeMenuBean> mDataList;
	private List<LandscapeMenuItemView> mMenuList;
	private int mOnePageCount;
	private int mColumnCount;
	private boolean mInitBig;
	private int mItemHeight;
	
	private ViewGroup mIndicators;
	/**
	 * Index of the currently activated indicator; -1 means none is activated.
	 */
	private int mLastPosition = -1;
	
	 private LandscapeMenuItemView.OnItemClickListener mListener;
	
	public LandscapeMenuAdapter(
			Context context, 
			List<LandscapeMenuBean> dataList, 
			int onePageCount, 
			int columnCount,
			boolean initBig,
			int itemHeight,
			ViewGroup indicators, 
			ViewPager vp,
			LandscapeMenuItemView.OnItemClickListener listener) {
		mContext = context;
		mDataList = dataList;
		mOnePageCount = onePageCount;
		mColumnCount = columnCount;
		mInitBig = initBig;
		mItemHeight = itemHeight;
		mIndicators = indicators;
		mListener = listener;
		// Registers this adapter with the pager so page selection drives the indicators; this
		// happens before the pages exist.
		vp.addOnPageChangeListener(this);
		
		initMenuList();
	}
	
	private void initMenuList(){
		mMenuList = new ArrayList<LandscapeMenuItemView>();
		if(mDataList != null && mDataList.size() > 0){
			int totalSize = mDataList.size();
			// Rounds up: 10 items at 4 per page give 10/4 = 2 with remainder 2, so 3 pages.
			// mOnePageCount must not be zero, or the division throws ArithmeticException.
			int pageCount = totalSize / mOnePageCount;
			if(totalSize % mOnePageCount > 0){
				pageCount += 1;
			}
			
			for(int i = 0; i < pageCount; ++i){
				LandscapeMenuItemView menuItemView = new LandscapeMenuItemView(mContext);
				menuItemView.init(mColumnCount, mInitBig, mItemHeight);
				menuItemView.setOnItemClickListener(mListener);
				
				// Every page but the last gets exactly mOnePageCount items, and the last page
				// takes the rest; with 10 items at 4 per page, the last page holds items 8 and 9.
				// subList returns views backed by mDataList.
				if(i != (pageCount - 1)){
					menuItemView.setData(
							mDataList.subList(i * mOnePageCount, (i + 1) * mOnePageCount));
				}else{
					menuItemView.setData(mDataList.subList(i * mOnePageCount, mDataList.size()));				
				}
				
				mMenuList.add(menuItemView);
			}
		}
		
		// Runs even when there is no data, so that the indicator container is hidden for an empty
		// list.
		initIndicators();
	}
	
	private void initIndicators() {
		int pageCount = mMenuList.size();
		// One page or none needs no indicator, so the container is hidden.
		if (pageCount < 2) {
			mIndicators.setVisibility(View.GONE);
			return;
		}
		
		// If the container already holds one child per page, the existing dots and mLastPosition
		// are kept unchanged.
		if (pageCount == mIndicators.getChildCount()) {
			return;
		}
		
		mIndicators.setVisibility(View.VISIBLE);
		mIndicators.removeAllViews();
		// Reset because the previously activated child has just been removed.
		mLastPosition = -1;
	
		Resources res = mIndicators.getResources();
		int indicatorWidth = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
		int indicatorHeight = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
		int indicatorMargin = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_margin);
		
		for (int i = 0; i < pageCount; i++) {
			ImageView iv = new ImageView(mContext);
			// ImageView.setAlpha(int) takes 0–255, so 180 draws the dots partly transparent.
			iv.setAlpha(180);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
			// A left margin only, so the dots are spaced apart in a row.
			llp.setMargins(indicatorMargin, 0, 0, 0);
			llp.gravity = Gravity.CENTER;
			iv.setLayoutParams(llp);
			iv.setImageDrawable(res.getDrawable(getIndicatorResID()));
			mIndicators.addView(iv);
		}
		
		// The first page is shown initially, so its dot starts activated.
		doSelectPage(0);
	}
	
	private int getIndicatorResID() {
		return R.drawable.selector_channelblock_indicator;
	}
	
	/**
	 * Deactivates the previous dot and activates the dot at position. Both states get the same
	 * indicator size dimension. getChildAt returns null for an index without a child, and such
	 * dots are skipped.
	 */
	private void doSelectPage(int position) {
		Resources res = mIndicators.getResources();
		if (mLastPosition > -1) {
			View item = mIndicators.getChildAt(mLastPosition);
			if (item != null) {
				item.setActivated(false);
				ViewGroup.LayoutParams llp = item.getLayoutParams();
				llp.width = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
				llp.height = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
				item.setLayoutParams(llp);
			}
		}
		View item = mIndicators.getChildAt(position);
		if (item != null) {
			item.setActivated(true);
			ViewGroup.LayoutParams llp = item.getLayoutParams();
				llp.width = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
				llp.height = res.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
			item.setLayoutParams(llp);
		}
		mLastPosition = position;
	}
	
	@Override
	public int getCount() {
		// One pager page per prebuilt grid, which is zero when the data list was null or empty.
		return mMenuList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the view itself.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		KLog.d("position: " + position);
		container.removeView((View)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		KLog.d("position: " + position);
		// Adds the prebuilt view for this position instead of creating one. destroyItem removes it
		// again, so the same view can be added back later. position must be below
		// mMenuList.size().
		container.addView(mMenuList.get(position), 0);
		return mMenuList.get(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		KLog.d("onPageSelected : " + position);
		// Ignores positions that have no page, so doSelectPage only sees valid indices.
		if (position < 0 || position >= mMenuList.size()) {
			return;
		}
		
		doSelectPage(position);
	}

}
