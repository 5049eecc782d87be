package cn.obvolor.jmeetingsdk;

/** One row of the current-meeting list. */
public class MeetingItem {
	public String meetingId;
	public String creatorId;
	public String creatorName;
	public String topic;
	/** Start, in seconds. */
	public String createTime;
	/** 0 no password, 1 password. */
	public int hasMeetingPwd;
	/** 1 held now, 2 booked. */
	public int meetingType;
}
