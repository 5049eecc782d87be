/*
 * Carries an id and a count in public fields set by the constructor.
 */
package com.galnefen.msu.event;

public class BackRefreshEvent {
	public String id;
	public int count;
	public BackRefreshEvent(String id, int count) {
		this.id=id;
		this.count=count;
	}

}
