/*
 * Event naming which lists to refresh: cases (1), drafts (2) or both (3). The constructor stores
 * any int as given, with no check against these three constants.
 */
package com.galnefen.msu.event;

public class CaseRefreshEvent {
	/**
	 * 刷新草稿和案例
	 */
	public static final int REFRESH_TYPE_ALL = 3;

	/**
	 * 刷新案例
	 */
	public static final int REFRESH_TYPE_CASE = 1;

	/**
	 * 刷新草稿
	 */
	public static final int REFRESH_TYPE_DRAFT = 2;

	/**
	 * 刷新类型
	 */
	private int mRefreshType;

	public CaseRefreshEvent(int refreshType) {
		setRefreshType(refreshType);
	}

	public int getRefreshType() {
		return mRefreshType;
	}

	public void setRefreshType(int mRefreshType) {
		this.mRefreshType = mRefreshType;
	}

}
