/*
 * Identifies a draft to delete by its time value, stored as a long through the setter.
 */
package com.galnefen.msu.event;

public class DeletDraftEvent {

	/**
	 * 草稿时间
	 */
	private long mDraftTime;

	public DeletDraftEvent(long time) {
		setDraftTime(time);
	}

	public long getDraftTime() {
		return mDraftTime;
	}

	public void setDraftTime(long mDraftTime) {
		this.mDraftTime = mDraftTime;
	}

}
