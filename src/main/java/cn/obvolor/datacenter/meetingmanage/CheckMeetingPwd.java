package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataAuth;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.CheckMeetingPwdInfo;
import cn.obvolor.datacenter.usercenter.Authorize;

import org.json.JSONObject;

/** Checks a meeting's password at the meeting-management server; onFail gets -906 (no such meeting) or -928 (wrong password). */
public class CheckMeetingPwd extends AbstractBusinessDataAuth<CheckMeetingPwdInfo> {

	/** @return 0 when the request was started */
	public int checkMeetingPwd(String token, int meetingId, String pwd) {
		return exec(ConstConfig.meetingManageUrl + "checkMeetingPwd",
				Authorize.form("accessToken", token, "meetingId", String.valueOf(meetingId), "pwd", pwd));
	}

	@Override
	protected Parser getParser() {
		return new Parser();
	}

	@Override
	protected CheckMeetingPwdInfo parseContentBody(JSONObject json) {
		CheckMeetingPwdInfo info = new CheckMeetingPwdInfo();
		info.rc = json.optInt("status");
		info.rd = json.optString("message");
		return info;
	}
}
