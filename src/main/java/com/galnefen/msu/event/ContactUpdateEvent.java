/*
 * Carries one ContactDetail to subscribers; the constructor and the setter store whatever is
 * passed, including null.
 */
package com.galnefen.msu.event;

import cn.obvolor.ulsd.contacts.ContactDetail;

public class ContactUpdateEvent {
	private ContactDetail contact = null;

	public ContactUpdateEvent(ContactDetail contact) {
		this.contact = contact;
	}

	public ContactDetail getContact() {
		return contact;
	}

	public void setContact(ContactDetail contact) {
		this.contact = contact;
	}

}
