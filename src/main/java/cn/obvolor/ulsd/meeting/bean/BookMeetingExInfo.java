/*
 * A Serializable holder for a booked meeting, passed as the "book_meeting_exinfo" extra from the
 * booking screen to the detail screen, which formats it for display. It has plain getters and
 * setters; bookNube has a setter only.
 */
package cn.obvolor.ulsd.meeting.bean;

import java.io.Serializable;

/** A booked meeting as its detail screen shows it. */
public class BookMeetingExInfo implements Serializable {
	private String bookNube;
	private String bookName;
	private String meetingRoom;
	private String meetingTheme;
	private String meetingUrl;
	/** Start, in milliseconds. */
	private long meetingTime;
	/**
	 * 1 marks a password-protected meeting; the default 0 lets the detail screen join directly.
	 */
	private int hasMeetingPassWord;

	public void setBookNube(String bookNube) {
		this.bookNube = bookNube;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getMeetingRoom() {
		return meetingRoom;
	}

	public void setMeetingRoom(String meetingRoom) {
		this.meetingRoom = meetingRoom;
	}

	public String getMeetingTheme() {
		return meetingTheme;
	}

	public void setMeetingTheme(String meetingTheme) {
		this.meetingTheme = meetingTheme;
	}

	public String getMeetingUrl() {
		return meetingUrl;
	}

	public void setMeetingUrl(String meetingUrl) {
		this.meetingUrl = meetingUrl;
	}

	public long getMeetingTime() {
		return meetingTime;
	}

	public void setMeetingTime(long meetingTime) {
		this.meetingTime = meetingTime;
	}

	public int getHasMeetingPassWord() {
		return hasMeetingPassWord;
	}

	public void setHasMeetingPassWord(int hasMeetingPassWord) {
		this.hasMeetingPassWord = hasMeetingPassWord;
	}
}
