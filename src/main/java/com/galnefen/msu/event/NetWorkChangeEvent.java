/*
 * Carries an integer network state in one public field.
 */
package com.galnefen.msu.event;

public class NetWorkChangeEvent {
	public int netWorkState;

	public NetWorkChangeEvent(int netWorkState) {
		this.netWorkState = netWorkState;
	}
}
