package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataAuth;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.datacenter.usercenter.Authorize;

import org.json.JSONObject;

/** Asks the meeting-management server about one meeting; answers through onSuccess/onFail (-906: no such meeting). */
public class GetMeetingInfomation extends AbstractBusinessDataAuth<MeetingInfomation> {

	/** @return 0 when the request was started */
	public int getMeetingInfomation(int meetingId) {
		return exec(ConstConfig.meetingManageUrl + "getMeetingInfo", Authorize.form("meetingId", String.valueOf(meetingId)));
	}

	@Override
	protected Parser getParser() {
		return new Parser();
	}

	@Override
	protected MeetingInfomation parseContentBody(JSONObject json) {
		return MeetingInfomation.fromJson(json);
	}
}
