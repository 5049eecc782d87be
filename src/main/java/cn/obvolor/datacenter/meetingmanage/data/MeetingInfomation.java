package cn.obvolor.datacenter.meetingmanage.data;

import org.json.JSONObject;

/** One meeting as the meeting-management server describes it. */
public class MeetingInfomation {
	public int meetingId;
	/** Number of the host. */
	public String meetingHost;
	/** 1 not started, 2 in progress, 3 ended. */
	public int meetingStatus;
	public String expectStarttime;
	/** 1 held now, 2 booked. */
	public int meetingType;
	/** Number and name of the account that made the meeting. */
	public String terminalAccount;
	public String terminalAccountName;
	public String topic;
	/** Start, in seconds. */
	public String yyBeginTime;
	/** 0 no password, 1 password. */
	public int hasMeetingPwd;

	public static MeetingInfomation fromJson(JSONObject json) {
		MeetingInfomation info = new MeetingInfomation();
		info.meetingId = json.optInt("meetingId");
		info.meetingHost = json.optString("meetingHost");
		info.meetingStatus = json.optInt("meetingStatus");
		info.expectStarttime = json.optString("expectStarttime");
		info.meetingType = json.optInt("meetingType");
		info.terminalAccount = json.optString("terminalAccount");
		info.terminalAccountName = json.optString("terminalAccountName");
		info.topic = json.optString("topic");
		info.yyBeginTime = json.optString("yyBeginTime");
		info.hasMeetingPwd = json.optInt("hasMeetingPwd");
		return info;
	}
}
