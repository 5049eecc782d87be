/*
 * Carries the id of a clicked gift in one public field.
 */
package com.galnefen.msu.event;

public class GiftClickEvent {
	public String giftId;

	public GiftClickEvent(String giftId) {
		this.giftId = giftId;
	}
}
