/*
 * Carries a hot-search result held as a String, set by the constructor and replaceable through the
 * setter.
 */
package com.galnefen.msu.event;

public class HotSearchResultEvent {

	/**
	 * 搜索结果
	 */
	private String searchBean;

	public HotSearchResultEvent(String searchBean) {
		super();
		this.searchBean = searchBean;
	}

	public String getSearchBean() {
		return searchBean;
	}

	public void setSearchBean(String searchBean) {
		this.searchBean = searchBean;
	}

}
