/*
 * Controls a title bar that already exists in an inflated layout: the constructor looks up its
 * child views by id once, and every method then changes those cached views. The Activity is kept
 * so the default back handlers can finish it, ignoring a click that CommonUtil.isFastDoubleClick
 * flags. Only setBackground and the custom view add/remove methods check for a missing child; the
 * rest assume the layout holds every id.
 */
package com.galnefen.msu.component;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.library.util.CommonUtil;
import com.galnefen.msu.R;

public class TitleBar {

	private Activity mActivity = null;
	private Button backBtn = null;
	private LinearLayout leftView = null;
	private LinearLayout rightView = null;
	private Button rightBtn = null;
	private TextView titleTxt = null;
	private LinearLayout titleLine = null;
	private View titleView = null;
	private View bottomLine = null;

	/**
	 * view must be or contain the title bar, since every child lookup goes through its
	 * findViewById.
	 */
	public TitleBar(Activity activity, View view) {
		mActivity = activity;
		initWidget(view);
	}

	public void setTitle(String title) {
		titleTxt.setText(title);
	}
	
	public void setBackground(int resid) {
		if (titleView != null) {
			titleView.setBackgroundResource(resid);
		}
	}

	/**
	 * Replaces any listener already on backBtn.
	 */
	public void enableBack() {
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores a click that CommonUtil.isFastDoubleClick flags, so a rapid second tap
				// does nothing.
				if (CommonUtil.isFastDoubleClick()) {
					return;
				}
				mActivity.finish();
			}
		});
	}
	public Button getBackBtn(){
		return backBtn;
	}
	/**
	 * 用于设置返回按钮
	 * @param text 返回按钮文字，为null时不修改
	 * @param onClickLister 点击监听，为null时点击finish当前页面
	 */
	public void setBack(String text,View.OnClickListener onClickLister){
		backBtn.setVisibility(View.VISIBLE);
		if(text != null){
			backBtn.setText(text);
		}
		if(onClickLister != null){
			backBtn.setOnClickListener(onClickLister);
		}else {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtil.isFastDoubleClick()) {
						return;
					}
					mActivity.finish();
				}
			});
		}
	}
	public void enableBackBtn(String caption, int resId, View.OnClickListener listener) {
		backBtn.setVisibility(View.VISIBLE);
		if (caption != null) {
			backBtn.setText(caption);
		}
		// A resId of 0 or less keeps the current drawable; a positive id replaces the left
		// compound drawable.
		if (resId > 0) {
			backBtn.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		}
		if(listener != null) {
			backBtn.setOnClickListener(listener);
		}
		else {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtil.isFastDoubleClick()) {
						return;
					}
					mActivity.finish();
				}
			});
		}
	}

	/**
	 * A null listener only makes the title visible and keeps any earlier listener.
	 */
	public void enableCenterBtn(View.OnClickListener onClickLister){
		titleTxt.setVisibility(View.VISIBLE);
		if(onClickLister != null){
			titleTxt.setOnClickListener(onClickLister);
		}
	}

	public void enableLongCenterBtn(View.OnLongClickListener longClickListener){
		titleTxt.setVisibility(View.VISIBLE);
		if(longClickListener != null){
			titleTxt.setOnLongClickListener(longClickListener);
		}
	}

	public void enableRightBtn(String caption, int resId, ColorStateList colorStateList ,View.OnClickListener clickListener){
		rightBtn.setVisibility(View.VISIBLE);
		// The color is applied only with a caption, so a null caption keeps both the old text and
		// the old color.
		if (caption != null) {
			rightBtn.setText(caption);
			rightBtn.setTextColor(colorStateList);
		}
		if (resId > 0) {
			rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		}
		if(clickListener != null){
			rightBtn.setOnClickListener(clickListener);
		}
	}

	/**
	 * Same as the ColorStateList overload, but with a single color for every state.
	 */
	public void enableRightBtn(String caption, int resId, int color ,View.OnClickListener clickListener){
		rightBtn.setVisibility(View.VISIBLE);
		if (caption != null) {
			rightBtn.setText(caption);
			rightBtn.setTextColor(color);
		}
		if (resId > 0) {
			rightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		}
		if(clickListener != null){
			rightBtn.setOnClickListener(clickListener);
		}
	}
	public Button getRightBtn(){
		return rightBtn;
	}
	/**
	 * 设置标题栏右边的按钮
	 * @param clickable 是否可点击
	 * @param text 显示文字
	 * @param color 文字颜色
	 * @param onClickListener 同enableRightBtn
	 */
	public void setTopRightBtn(boolean clickable, String text, int color, View.OnClickListener onClickListener){
		// Unlike enableRightBtn, text and color are set unconditionally.
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setTextColor(color);
		rightBtn.setText(text);
		// Disabling keeps whatever listener was set before; enabling installs onClickListener,
		// even if it is null.
		if(!clickable){
			rightBtn.setEnabled(false);
		}else{
			rightBtn.setEnabled(true);
			rightBtn.setOnClickListener(onClickListener);
		}
	}

	public void setRightBtnVisibility(int visible) {
		rightBtn.setVisibility(visible);
	}

	public void addCustomTitleView(View view) {
		if (titleLine != null) {
			titleLine.addView(view);
		}
	}
	
	public void addCustomRightView(View view){
		if (rightView != null){
			rightView.addView(view);
		}
	}
	/**
	 * Clears leftView first so it holds at most this one custom view, while the title and right
	 * containers keep adding views.
	 */
	public void addCustomLeftView(View view){
		if (leftView != null){
			leftView.removeAllViews();
			leftView.addView(view);
		}
	}
	public void removeCustomLeftView(){
		if(leftView != null){
			leftView.removeAllViews();
		}
	}
	/**
	 * Only VISIBLE counts as showing; INVISIBLE and GONE both report false.
	 */
	public boolean isShowing() {
		return titleView.getVisibility() == View.VISIBLE;
	}

	public void hide() {
		// Slides from its own position up by one full height of itself over 200 ms; visibility is
		// set to GONE right after the animation starts.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		animation.setDuration(200);
		titleView.startAnimation(animation);
		titleView.setVisibility(View.GONE);
	}

	public void show() {
		// Mirrors hide: starts one height of itself above its place and slides down into it.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(200);
		titleView.startAnimation(animation);
		titleView.setVisibility(View.VISIBLE);
	}

	public void setTitleVisibility(int visible) {
		titleView.setVisibility(visible);
	}

	public void setBottomLineVisibility(int visible) {
		bottomLine.setVisibility(visible);
	}
	
	/**
	 * A lookup yields null when the id is absent from view, which is what the null checks in the
	 * custom view methods guard against.
	 */
	private void initWidget(View view) {
		backBtn = (Button)view.findViewById(R.id.back_btn);
		leftView = (LinearLayout)view.findViewById(R.id.title_left);
		rightView = (LinearLayout)view.findViewById(R.id.title_right);
		rightBtn = (Button)view.findViewById(R.id.right_btn);
		titleTxt = (TextView)view.findViewById(R.id.title_txt);
		titleLine = (LinearLayout)view.findViewById(R.id.title_center);
		titleView = view.findViewById(R.id.title);
		bottomLine = view.findViewById(R.id.bottom_line);
		
	}
}
