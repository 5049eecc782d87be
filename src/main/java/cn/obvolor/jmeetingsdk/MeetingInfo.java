package cn.obvolor.jmeetingsdk;

/** A meeting just made or booked: its number. */
public class MeetingInfo {
	public String meetingId;
}
