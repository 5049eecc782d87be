/*
 * Carries a credits task bean with two flags; the constructor takes needQuery before
 * needDissWaitDlg, the reverse of the field order.
 */
package com.galnefen.msu.event;

import com.galnefen.msu.http.bean.CreditsTaskBean;

public class CreditsRefreshEvent {
	public boolean needDissWaitDlg;
	public boolean needQuery;
	public CreditsTaskBean bean;


	public CreditsRefreshEvent(boolean needQuery, boolean needDissWaitDlg, CreditsTaskBean bean) {
		this.needDissWaitDlg = needDissWaitDlg;
		this.needQuery=needQuery;
		this.bean = bean;
	}
}
