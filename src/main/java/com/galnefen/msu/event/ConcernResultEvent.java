/*
 * Carries a channel's concern flag and concern count in public fields, all set by the constructor.
 */
package com.galnefen.msu.event;

public class ConcernResultEvent {
	public String channelId;
	public int concernFlag;
	public int concernNum;

	public ConcernResultEvent(String channelId, int concernFlag, int concernNum) {
		this.channelId = channelId;
		this.concernFlag = concernFlag;
		this.concernNum = concernNum;
	}
}
