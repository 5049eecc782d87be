package com.galnefen.msu.component;

/**
 * 页签条目适配接口
 * 
 * 支持页签图标的定制
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	/**
	 * Page count that goes with getIconResId(index).
	 */
	int getCount();
}
