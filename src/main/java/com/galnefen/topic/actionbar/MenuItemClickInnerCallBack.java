/*
 * Callbacks the action bar fires for taps on the input hint, the comment item and the avatar.
 */
package com.galnefen.topic.actionbar;

/**
 * 事件内部回调
 */
public interface MenuItemClickInnerCallBack {
	void onInput();
	void onLocation();
	void onClickHead();
}
