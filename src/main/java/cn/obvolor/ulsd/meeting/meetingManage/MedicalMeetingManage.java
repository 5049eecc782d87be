package cn.obvolor.ulsd.meeting.meetingManage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.datacenter.AbstractBusinessDataAuth;
import cn.obvolor.datacenter.Parser;
import cn.obvolor.datacenter.config.ConstConfig;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.datacenter.meetingmanage.CreateMeeting;
import cn.obvolor.datacenter.meetingmanage.GetNowMeetings;
import cn.obvolor.datacenter.meetingmanage.data.MeetingInfomation;
import cn.obvolor.datacenter.usercenter.Authorize;
import cn.obvolor.jmeetingsdk.MeetingInfo;
import cn.obvolor.jmeetingsdk.MeetingItem;
import cn.obvolor.log.CustomLog;
import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.MedicalApplication;
import cn.obvolor.ulsd.R;
import cn.obvolor.ulsd.meeting.activity.MeetingActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's meetings: the current list, making, booking, joining, inviting and connecting through
 * the meeting-management server, and the meeting in progress. The server's address is the setting
 * "meeting_url" in preferences "ulsd" (R.string.meet_manage_url when unset), meeting control's
 * "rc_url" (R.string.meet_rc_url). A tag names the caller in the log; a cancel drops the pending
 * request of its kind, whose listener is then not called. Answers come on the main thread.
 */
public class MedicalMeetingManage {
	private static final String TAG = "MedicalMeetingManage";
	private static MedicalMeetingManage sInstance;
	/** Where a booked meeting's invitation is shown. */
	public static String JMEETING_INVITE_URL = "";

	private String mActiveMeetingId = "";
	private OnJoinMeetingListener mJoinListener;
	private boolean mIsAutoSpeak;
	private boolean mForbidSpeaking;
	private AbstractBusinessDataAuth<?> mCreate, mGetNow, mConnect;

	public interface OnGetNowMeetignListener {
		void onGetNowMeeting(List<MeetingItem> meetingInfos, int resultCode);
	}

	public interface OnJoinMeetingListener {
		void onJoinMeeting(String meetingId, int resultCode);
	}

	public interface OnCreateMeetingListener {
		void onCreateMeeting(int resultCode, MeetingInfo meetingInfo);
	}

	public interface OnReserveMeetingListener {
		void OnReserveMeeting(int resultCode, MeetingInfo meetingInfo);
	}

	public interface OnConnectMeetingListener {
		void OnConnectMeeting(String meetingId, int valueCode);
	}

	public static synchronized MedicalMeetingManage getInstance() {
		if (sInstance == null) {
			sInstance = new MedicalMeetingManage();
		}
		sInstance.readSettings();
		return sInstance;
	}

	private SharedPreferences settings() {
		return MedicalApplication.getContext().getSharedPreferences("ulsd", Context.MODE_PRIVATE);
	}

	private void readSettings() {
		ConstConfig.meetingManageUrl = settings().getString("meeting_url", MedicalApplication.getContext().getString(R.string.meet_manage_url));
		JMEETING_INVITE_URL = ConstConfig.meetingManageUrl + "invite";
	}

	/** Address of the meeting-control server. */
	public String getRcUrl() {
		return settings().getString("rc_url", MedicalApplication.getContext().getString(R.string.meet_rc_url));
	}

	private MDSAccountInfo account() {
		return AccountManager.getInstance(MedicalApplication.getContext()).getAccountInfo();
	}

	/** @return 0 when asked, -6 without a network, -1 without a login */
	public int getNowMeetings(final OnGetNowMeetignListener listener) {
		if (NetConnectHelper.getNetWorkType(MedicalApplication.getContext()) == NetConnectHelper.NETWORK_NONE) {
			return -6;
		}
		GetNowMeetings request = new GetNowMeetings() {
			@Override
			protected void onSuccess(List<MeetingInfomation> infos) {
				List<MeetingItem> items = new ArrayList<MeetingItem>();
				for (MeetingInfomation info : infos) {
					MeetingItem item = new MeetingItem();
					item.meetingId = String.valueOf(info.meetingId);
					item.creatorId = info.terminalAccount;
					item.creatorName = info.terminalAccountName;
					item.topic = info.topic;
					item.createTime = info.yyBeginTime;
					item.hasMeetingPwd = info.hasMeetingPwd;
					item.meetingType = info.meetingType;
					items.add(item);
				}
				listener.onGetNowMeeting(items, 0);
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				listener.onGetNowMeeting(null, statusCode);
			}
		};
		mGetNow = request;
		return TextUtils.isEmpty(account().accessToken) ? -1 : request.getNowMeetings(account().accessToken, account().nube);
	}

	/** Makes a meeting held now with these accounts (numbers); @return 0 when asked, -9992 without a network */
	public int createMeeting(String tag, ArrayList<String> invitees, final OnCreateMeetingListener listener) {
		return create(tag, invitees, "", 1, null, new OnReserveMeetingListener() {
			@Override
			public void OnReserveMeeting(int resultCode, MeetingInfo meetingInfo) {
				listener.onCreateMeeting(resultCode, meetingInfo);
			}
		});
	}

	/** Books a meeting on topic from beginTime (seconds); @return 0 when asked, -9992 without a network */
	public int createBookMeeting(String tag, ArrayList<String> invitees, String topic, String beginTime, OnReserveMeetingListener listener) {
		return create(tag, invitees, topic, 2, beginTime, listener);
	}

	private int create(String tag, ArrayList<String> invitees, String topic, int type, String beginTime, final OnReserveMeetingListener listener) {
		CustomLog.i(TAG, tag + " creates a meeting of type " + type);
		if (NetConnectHelper.getNetWorkType(MedicalApplication.getContext()) == NetConnectHelper.NETWORK_NONE) {
			return -9992;
		}
		CreateMeeting request = new CreateMeeting() {
			@Override
			protected void onSuccess(String meetingId) {
				MeetingInfo info = new MeetingInfo();
				info.meetingId = meetingId;
				listener.OnReserveMeeting(0, info);
			}

			@Override
			protected void onFail(int statusCode, String statusInfo) {
				super.onFail(statusCode, statusInfo);
				listener.OnReserveMeeting(statusCode, null);
			}
		};
		mCreate = request;
		MDSAccountInfo me = account();
		return request.createMeeting(me.accessToken, me.nube, me.nickName, invitees, topic, type, beginTime);
	}

	/** Opens the meeting screen, which joins; @return 0 when opened, -1 without a login, -2 while another meeting is in progress */
	public int joinMeeting(String meetingId, OnJoinMeetingListener listener) {
		if (TextUtils.isEmpty(account().accessToken)) {
			return -1;
		}
		if (!mActiveMeetingId.isEmpty() && !mActiveMeetingId.equals(meetingId)) {
			return -2;
		}
		mJoinListener = listener;
		Context context = MedicalApplication.getContext();
		context.startActivity(new Intent(context, MeetingActivity.class).putExtra("meetingId", meetingId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		return 0;
	}

	/** The meeting screen's join result (0 joined); the settings for this join are spent. */
	public void onJoinMeeting(String meetingId, int resultCode) {
		mActiveMeetingId = resultCode == 0 ? meetingId : "";
		mIsAutoSpeak = false;
		mForbidSpeaking = false;
		if (mJoinListener != null) {
			mJoinListener.onJoinMeeting(meetingId, resultCode);
			mJoinListener = null;
		}
	}

	/** The meeting screen has left its meeting. */
	public void onExitMeeting() {
		mActiveMeetingId = "";
	}

	/** The meeting in progress; "" when there is none. */
	public String getActiveMeetingId() {
		return mActiveMeetingId;
	}

	/** Invites these accounts (numbers) to the meeting. */
	public int inviteMeeting(ArrayList<String> invitees, String meetingId) {
		return request("inviteMeeting", null, "invitees", TextUtils.join(",", invitees), "meetingId", meetingId);
	}

	/** Finds the meeting that the account (number) is in; @return 0 when asked */
	public int connectMeeting(String tag, String nube, final OnConnectMeetingListener listener) {
		CustomLog.i(TAG, tag + " connects to " + nube);
		return request("connectMeeting", listener, "nube", nube);
	}

	private int request(String service, OnConnectMeetingListener listener, String... form) {
		ServiceRequest request = new ServiceRequest(listener);
		if (listener != null) {
			mConnect = request;
		}
		String[] kv = new String[form.length + 2];
		kv[0] = "accessToken";
		kv[1] = account().accessToken;
		System.arraycopy(form, 0, kv, 2, form.length);
		return request.ask(service, Authorize.form(kv));
	}

	/** A request whose answer is at most a meeting number, handed to the listener if there is one. */
	private static class ServiceRequest extends AbstractBusinessDataAuth<String> {
		private final OnConnectMeetingListener mListener;

		ServiceRequest(OnConnectMeetingListener listener) {
			mListener = listener;
		}

		int ask(String service, String content) {
			return exec(ConstConfig.meetingManageUrl + service, content);
		}

		@Override
		protected Parser getParser() {
			return new Parser();
		}

		@Override
		protected String parseContentBody(JSONObject json) {
			return json.optString("meetingId");
		}

		@Override
		protected void onSuccess(String meetingId) {
			if (mListener != null) {
				mListener.OnConnectMeeting(meetingId, 0);
			}
		}

		@Override
		protected void onFail(int statusCode, String statusInfo) {
			super.onFail(statusCode, statusInfo);
			if (mListener != null) {
				mListener.OnConnectMeeting(null, statusCode);
			}
		}
	}

	public void cancelCreateMeeting(String tag) {
		cancel(mCreate);
	}

	/** The join goes on in the meeting screen; only its listener is dropped. */
	public void cancelJoinMeeting(String tag) {
		mJoinListener = null;
	}

	public void cancelGetNowMeetings(String tag) {
		cancel(mGetNow);
	}

	public void cancelConnectMeeting(String tag) {
		cancel(mConnect);
	}

	private static void cancel(AbstractBusinessDataAuth<?> request) {
		if (request != null) {
			request.cancel();
		}
	}

	/** Whether the next join asks to speak at once. */
	public void setIsAutoSpeak(boolean isAutoSpeak) {
		mIsAutoSpeak = isAutoSpeak;
	}

	public boolean isAutoSpeak() {
		return mIsAutoSpeak;
	}

	/** Whether the next join may not ask to speak. */
	public void setForbidSpeaking(boolean forbidSpeaking) {
		mForbidSpeaking = forbidSpeaking;
	}

	public boolean isForbidSpeaking() {
		return mForbidSpeaking;
	}
}
