package com.galnefen.msu.event;

import com.galnefen.msu.http.bean.ConsultationBean;

/**
 * IM强通知事件
 */
public class StrongNoticeEvent {
	private boolean needRefresh=false;
	private ConsultationBean bean;
	/**
	 * GalnefenTopicHelper posts one per notice with a bean and false, then one with null and true, so
	 * listeners must null-check the bean.
	 */
	public StrongNoticeEvent(ConsultationBean bean, boolean needRefresh){
		this.bean=bean;
		this.needRefresh=needRefresh;
	}

	public ConsultationBean getBean() {
		return bean;
	}

	public boolean isNeedRefresh() {
		return needRefresh;
	}
}
