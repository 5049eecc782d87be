/*
 * Carries a collect state with a contentIds string, both set once by the constructor.
 */
package com.galnefen.msu.event;

public class CollectResultEvent {
	
	public String contentIds;
	public int collectState;
	public CollectResultEvent(String contentIds,
			int collectState) {
		this.contentIds=contentIds;
		this.collectState=collectState;
	}

}
