/*
 * Builds a chat-style action bar with a comment input hint, the user's avatar and nickname, and a
 * row of icon items that can carry number badges. setMenuItems inflates one view per
 * TopicActionMenuItem, tags it with the item id and keeps a map from view to item. The update
 * methods later find a view by that tag and redraw it through initItemViewData. Taps on the hint,
 * the avatar and the generated comment item go to MenuItemClickInnerCallBack, and taps on other
 * items go to MenuItemClickListener. TempNickName is static, so every instance shares its value.
 */
package com.galnefen.topic.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;
import com.galnefen.topic.callback.TopicCallbackUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天工具条
 */
public class TopicActionMenu extends RelativeLayout {
	private ArrayList<TopicActionMenuItem> barItems;
	/**
	 * Keyed by the inflated item view itself, so click and update lookups can turn a view back
	 * into its item. It is rebuilt together with barItems on every setMenuItems call.
	 */
	private Map<View, TopicActionMenuItem> itemsViewMap;
	private InternalItemOnClickListener internalItemOnClickListener;

	private LinearLayout itemContainer;
	private MenuItemClickListener menuItemClickListener;
	private MenuItemClickInnerCallBack itemClickInnerCallBack;
	/**
	 * 是否展示评论数
	 */
	private boolean showComment;

	public TopicActionMenu(Context context) {
		this(context, null);
	}

	public TopicActionMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopicActionMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.topic_actionbar_layout,
				this, true);
		// Resets the shared static nickname before initView fills the name label, so a value left
		// by an earlier instance is cleared first.
		clearTempNickname();
		initView();
		initData();
	}

	public static String TempNickName = "";

	private void initView() {
		itemContainer = (LinearLayout) findViewById(R.id.view_container);
		findViewById(R.id.comment_hint_tv).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A listener that returns true consumes the tap. Otherwise, or when no
						// listener is set, the inner callback's onInput runs.
						if (menuItemClickListener != null && menuItemClickListener.onInputClick()) {
							return;
						}
						if (itemClickInnerCallBack != null) {
							itemClickInnerCallBack.onInput();
						}
					}
				});
		findViewById(R.id.userInfo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickInnerCallBack != null) {
					itemClickInnerCallBack.onClickHead();
				}
			}
		});
		RoundCornerImageView headIv = (RoundCornerImageView) findViewById(R.id.user_iv);
		TextView nameTv = (TextView) findViewById(R.id.user_name);
		nameTv.setText(new TopicCallbackUtil().getUserNickname());
		String url = new TopicCallbackUtil().getUserAvatar();
		// The icon size in pixels is halved before it is passed to showHeadIcon, e.g. a 40px
		// dimension gives 20.
		int maxLength = getContext().getResources().getDimensionPixelSize(R.dimen.topic_comment_usericon_wh);
		TopicViewHolderHelper.showHeadIcon(getContext(), url, headIv, maxLength/2);
	}

	/**
	 * 更新评论框昵称
	 * @param nickName
	 */
	public void updateTempNickname(String nickName){
		// Stored in the static field shared by all instances, and then the label is refreshed with
		// the nickname from TopicCallbackUtil.
		TempNickName = nickName;
		TextView nameTv = (TextView) findViewById(R.id.user_name);
		nameTv.setText(new TopicCallbackUtil().getUserNickname());
	}

	public void clearTempNickname(){
		TempNickName = "";
	}

	private void initData() {
		showComment = false;
		barItems = new ArrayList<TopicActionMenuItem>();
		itemsViewMap = new HashMap<View, TopicActionMenuItem>();
		internalItemOnClickListener = new InternalItemOnClickListener(this);
	}

	private Map<View, TopicActionMenuItem> getItemsViewMap() {
		return itemsViewMap;
	}

	public void setShowComment(boolean showComment) {
		this.showComment = showComment;
	}

	public boolean isShowComment() {
		return showComment;
	}

	/**
	 * 按item的id找到对应的视图并刷新其显示
	 * 
	 * @param menu_item
	 */
	public void updateMenuItem(TopicActionMenuItem menu_item) {
		// Redraws only the first child whose tag equals the item's id. An id with no matching view
		// does nothing.
		if (menu_item == null || barItems == null)
			return;
		int count = itemContainer.getChildCount();
		View childAt;
		for (int i = 0; i < count; i++) {
			childAt = itemContainer.getChildAt(i);
			if (childAt != null && childAt.getTag(R.id.menue_item) != null
					&& (Integer) childAt.getTag(R.id.menue_item) == menu_item.getId()) {
				initItemViewData(childAt, menu_item);
				break;
			}
		}
	}

	/**
	 * 更新具有可选中样式button 的选中状态
	 * 
	 * @param mMenuItemId
	 */
	public void updateItemSelectStatus(int mMenuItemId, boolean isSelect) {
		// Ids of zero or below are ignored. A matching item without select support is left
		// unchanged, and the search still stops at it.
		if (mMenuItemId <= 0)
			return;

		View childAt;
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			childAt = itemContainer.getChildAt(i);
			if (childAt != null && childAt.getTag(R.id.menue_item) != null
					&& (Integer) childAt.getTag(R.id.menue_item) == mMenuItemId) {
				TopicActionMenuItem menu_item = itemsViewMap.get(childAt);
				if (menu_item.isHasSelectFunc()) {
					menu_item.setSelected(isSelect);
					initItemViewData(childAt, menu_item);
				}
				break;
			}
		}
	}

	/**
	 * 更新数字item
	 * 
	 * @param mMenuItemId
	 */
	public void updateItemNumber(int mMenuItemId, String txt) {
		if (mMenuItemId <= 0)
			return;
		View childAt;
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			childAt = itemContainer.getChildAt(i);
			if (childAt != null && childAt.getTag(R.id.menue_item) != null
					&& (Integer) childAt.getTag(R.id.menue_item) == mMenuItemId) {
				TopicActionMenuItem menu_item = itemsViewMap.get(childAt);
				// The text replaces the badge, and initItemViewData hides the badge when the text
				// is null or empty.
				menu_item.setTxtString(txt);
				initItemViewData(childAt, menu_item);
				break;
			}
		}
	}

	public void showTopicCount(long mTopicCount) {
		// Targets the comment item that setMenuItems adds when showComment is on. A count of zero
		// or less leaves any earlier badge as it was.
		if (isShowComment() && mTopicCount > 0)
			updateItemNumber(R.drawable.topic_local_comment_selector,
					StringHelper.getUIFormatCount(mTopicCount));
	}

	private void initItemViewData(View rootView, TopicActionMenuItem menu_item) {
		if (rootView == null || menu_item == null)
			return;
		ImageView iconImg = (ImageView) rootView.findViewById(R.id.iv_icon);
		TextView numberTvx = (TextView) rootView.findViewById(R.id.tv_number);
		// A resource id of zero or below leaves the icon untouched. The selected state is applied
		// only to items with select support.
		if (menu_item.getImgResourceId() > 0) {
			iconImg.setImageResource(menu_item.getImgResourceId());
			if (menu_item.isHasSelectFunc()) {
				iconImg.setSelected(menu_item.isSelected());
			}
		}

		if (TextUtils.isEmpty(menu_item.getTxtString())) {
			numberTvx.setVisibility(View.GONE);
		} else {
			numberTvx.setVisibility(View.VISIBLE);
			numberTvx.setText(menu_item.getTxtString());
		}

	}

	/**
	 * 这里是定位的动态添加按钮
	 */
	private TopicActionMenuItem genCommentItem() {
		return new TopicActionMenuItem(R.drawable.topic_local_comment_selector);
	}
	
	public void setMenuItems(ArrayList<TopicActionMenuItem> menuItems) {
		barItems.clear();
		itemsViewMap.clear();
		itemContainer.removeAllViews();
		// showComment must be set before this call, because the comment item is put first only
		// while the list is built here.
		if (showComment) {
			barItems.add(genCommentItem());
		}
		if (menuItems != null) {
			barItems.addAll(menuItems);
		}
		for (TopicActionMenuItem item : barItems) {
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.topic_actionbar_item, itemContainer, false);
			// The update methods find this view through its id tag. If two items share an id, they
			// only ever reach the earlier view.
			itemView.setTag(R.id.menue_item, item.getId());
			itemView.setOnClickListener(internalItemOnClickListener);
			itemsViewMap.put(itemView, item);
			initItemViewData(itemView, item);
			itemContainer.addView(itemView);
		}
	}

	public void setItemClickInnerCallBack(
			MenuItemClickInnerCallBack itemClickInnerCallBack) {
		this.itemClickInnerCallBack = itemClickInnerCallBack;
	}

	public void setMenuItemClickListener(
			MenuItemClickListener menuItemClickListener) {
		this.menuItemClickListener = menuItemClickListener;
	}

	/**
	 * 回调函数
	 */
	public interface MenuItemClickListener {
		boolean onInputClick(); // comment_hint_tv

		void onItemClick(TopicActionMenuItem item);
	}

	// ----------------------------------------------------------------------
	// listeners and classes
	private class InternalItemOnClickListener implements OnClickListener {

		private WeakReference<TopicActionMenu> actionBarRef;

		private InternalItemOnClickListener(TopicActionMenu actionBar) {
			this.actionBarRef = new WeakReference<TopicActionMenu>(actionBar);
		}

		@Override
		public void onClick(View v) {
			TopicActionMenu actionBar = actionBarRef.get();
			if (actionBar != null) {
				// The map turns the tapped view back into its item, and a view not in the map is
				// ignored.
				TopicActionMenuItem item = actionBar.getItemsViewMap().get(v);
				if (item != null) {
					// The generated comment item calls onLocation and returns, so it never reaches
					// MenuItemClickListener.onItemClick.
					if (R.drawable.topic_local_comment_selector == item.getId()) {

						if (itemClickInnerCallBack != null) {
							itemClickInnerCallBack.onLocation();
						}
						return;
					}

					if (menuItemClickListener != null) {
						menuItemClickListener.onItemClick(item);
					}
				}
			}
		}
	}
}
