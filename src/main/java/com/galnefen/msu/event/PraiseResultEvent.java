/*
 * Carries a content id with its praise count and praise state, all set by the constructor.
 */
package com.galnefen.msu.event;

public class PraiseResultEvent {
	
	public String contentId;
	public int count;
	public int praiseState;
	public PraiseResultEvent(String contentId, int count, int praiseState) {
		this.contentId=contentId;
		this.count=count;
		this.praiseState=praiseState;
	}

}
