/*
 * Program booking result carrying an operate code and a program id.
 * BroadcastHelper.sendProgramReservationBroadcast posts one after its broadcast, with the same
 * operate and programId it was given.
 */
package com.galnefen.msu.event;

/**
 * 节目预定事件
 */
public class ProgramBookEvent {
	/**
	 * 预定/取消预定
	 */
	private int mOperate;
	/**
	 * 节目id
	 */
	private String mProgramId;

	public ProgramBookEvent(int mOperate, String mProgramId) {
		super();
		this.mOperate = mOperate;
		this.mProgramId = mProgramId;
	}

	public int getOperate() {
		return mOperate;
	}

	public void setOperate(int mOperate) {
		this.mOperate = mOperate;
	}

	public String getProgramId() {
		return mProgramId;
	}

	public void setProgramId(String mProgramId) {
		this.mProgramId = mProgramId;
	}
	
}
