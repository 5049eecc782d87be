package cn.obvolor.datacenter.meetingmanage.data;

/** Answer to a meeting-password check: rc 0 when the password is right, rd the server's message. */
public class CheckMeetingPwdInfo {
	public int rc;
	public String rd;
}
