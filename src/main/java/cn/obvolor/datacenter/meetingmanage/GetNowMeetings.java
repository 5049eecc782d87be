package cn.obvolor.datacenter.meetingmanage;

import cn.obvolor.datacenter.AbstractBusinessDataAuth;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.datacenter.usercenter.Authorize;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Lists the meetings, not yet ended, that an account made or was invited to; answers through onSuccess/onFail. */
public class GetNowMeetings extends AbstractBusinessDataAuth<List<MeetingInfomation>> {

	/** @return 0 when the request was started */
	public int getNowMeetings(String token, String nube) {
		return exec(ConstConfig.meetingManageUrl + "getNowMeetings", Authorize.form("accessToken", token, "nube", nube));
	}

	@Override
	protected Parser getParser() {
		return new Parser();
	}

	@Override
	protected List<MeetingInfomation> parseContentBody(JSONObject json) {
		List<MeetingInfomation> list = new ArrayList<MeetingInfomation>();
		JSONArray meetings = json.optJSONArray("meetings");
		for (int i = 0; meetings != null && i < meetings.length(); i++) {
			list.add(MeetingInfomation.fromJson(meetings.optJSONObject(i)));
		}
		return list;
	}
}
