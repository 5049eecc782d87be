package cn.obvolor.datacenter.meetingmanage;

import android.text.TextUtils;

import cn.obvolor.datacenter.AbstractBusinessDataAuth;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.usercenter.Authorize;

import org.json.JSONObject;

import java.util.List;

/** Makes a meeting at the meeting-management server; onSuccess gets its number. */
public class CreateMeeting extends AbstractBusinessDataAuth<String> {

	/**
	 * @param meetingType 1 held now, 2 booked from beginTime (seconds)
	 * @return 0 when the request was started
	 */
	public int createMeeting(String token, String nube, String userName, List<String> invitees, String topic, int meetingType, String beginTime) {
		return exec(ConstConfig.meetingManageUrl + "createMeeting", Authorize.form("accessToken", token, "nube", nube, "userName", userName,
				"invitees", TextUtils.join(",", invitees), "topic", topic, "meetingType", String.valueOf(meetingType), "yyBeginTime", beginTime));
	}

	@Override
	protected Parser getParser() {
		return new Parser();
	}

	@Override
	protected String parseContentBody(JSONObject json) {
		return json.optString("meetingId");
	}
}
