/*
 * Names the case to delete by id; the constructor stores it unchanged through setCaseId.
 */
package com.galnefen.msu.event;

/**
 * 删除案例事件
 */
public class DeleteCaseEvent {

	/**
	 * 案例id
	 */
	private String mCaseId;

	public DeleteCaseEvent(String caseId) {
		setCaseId(caseId);
	}

	public String getCaseId() {
		return mCaseId;
	}

	public void setCaseId(String caseId) {
		this.mCaseId = caseId;
	}
}
