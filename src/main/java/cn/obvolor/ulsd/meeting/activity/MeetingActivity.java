/*
 * Runs one meeting session on the GalnefenOpenSDK engine. onCreate initializes the engine with the
 * logged-in account and the numeric meeting id, then joins. The join callback loads the member
 * list and reports the outcome to MedicalMeetingManage. Engine notices keep the member map, the
 * chat text and the local video in step, and clicks ask the engine to send chat, toggle speaking
 * or toggle the camera. leave() runs at most once, from the leave button or from onDestroy: it
 * unhooks the listener, tells the manager and exits or releases the engine.
 */
package cn.obvolor.ulsd.meeting.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.constconfig.ChatMessageInfo;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.datacenter.medicalcenter.data.MDSAccountInfo;
import cn.obvolor.ulsd.AccountManager;
import cn.obvolor.ulsd.R;
import cn.obvolor.ulsd.base.BaseActivity;
import cn.obvolor.ulsd.meeting.meetingManage.MedicalMeetingManage;
import cn.obvolor.ulsd.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The meeting in progress: joins the meeting named by the extra "meetingId" through the meeting
 * engine, shows its members and its chat, lets the user speak, switch the camera, chat and leave.
 */
public class MeetingActivity extends BaseActivity implements GalnefenOpenSDK.GalnefenOpenSDKNotifyListener, View.OnClickListener {
	/** Notices of the engine: a member joined, a member left, own speaking starts, own speaking stops, a chat message. */
	private static final int NOTIFY_JOIN = 0, NOTIFY_EXIT = 1, NOTIFY_SPEAK = 28, NOTIFY_SPEAK_END = 29, NOTIFY_CHAT = 103;
	/** Public chat. */
	private static final int CHAT_PUBLIC = 5;

	private GalnefenOpenSDK mSdk;
	private String mMeetingId;
	private String mMyId;
	/**
	 * Set only by the join success callback; it decides whether leave() tells the manager and asks
	 * the engine to exit.
	 */
	private boolean mInMeeting;
	/**
	 * Both the leave button and onDestroy call leave(), so this flag makes the exit run only once.
	 */
	private boolean mLeft;
	/** Account id to name. */
	private final Map<String, String> mMembers = new LinkedHashMap<String, String>();
	/**
	 * Shows the names in mMembers in insertion order; showMembers rebuilds it whole.
	 */
	private ArrayAdapter<String> mMemberAdapter;
	private TextView mChat;
	private EditText mChatInput;
	private Button mSpeak;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meet_activity_meeting);
		mMeetingId = getIntent().getStringExtra("meetingId");
		((TextView) findViewById(R.id.meet_title)).setText(getString(R.string.meet_title, mMeetingId));
		mMemberAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.meet_members)).setAdapter(mMemberAdapter);
		mChat = (TextView) findViewById(R.id.meet_chat);
		mChatInput = (EditText) findViewById(R.id.meet_chat_input);
		mSpeak = (Button) findViewById(R.id.meet_speak);
		for (int id : new int[]{R.id.meet_send, R.id.meet_speak, R.id.meet_camera, R.id.meet_leave}) {
			findViewById(id).setOnClickListener(this);
		}

		MedicalMeetingManage manage = MedicalMeetingManage.getInstance();
		// Read once at start, so a forbid setting keeps the button disabled for the whole session,
		// even after onJoinMeeting clears the manager's flags.
		mSpeak.setEnabled(!manage.isForbidSpeaking());
		MDSAccountInfo me = AccountManager.getInstance(this).getAccountInfo();
		mMyId = me.nube;
		mSdk = new GalnefenOpenSDK(this);
		mSdk.addGalnefenOpenSDKNotifyListener(this);
		String dir = getFilesDir().getAbsolutePath();
		// The meeting id must parse as an int. A return of 0 means the engine started; any other
		// value skips the join and ends in joinFailed with that code.
		int ret = mSdk.init(me.nube, me.nickName, Integer.parseInt(mMeetingId), 0, dir, dir, manage.getRcUrl(), DeviceType.DEVICE_PHONE, -1, true);
		if (ret == 0) {
			// Applied before joining, which is also before onJoinMeeting clears the manager's
			// auto-speak flag.
			mSdk.setAutoSpeak(manage.isAutoSpeak());
			// Overrides Result, so a success records the members instead of relabelling the speak
			// button. A non-zero synchronous return falls through to joinFailed below.
			ret = mSdk.joinMeeting(new Result() {
				@Override
				public void onOperationSuc(Object obj) {
					mInMeeting = true;
					JSONArray list = mSdk.getParticipatorList();
					for (int i = 0; i < list.length(); i++) {
						JSONObject member = list.optJSONObject(i);
						// Keyed by accountId, so a later join notice for the same account replaces
						// the name and adds no second row.
						mMembers.put(member.optString("accountId"), member.optString("userName"));
					}
					showMembers();
					// Code 0 makes this the manager's active meeting, so joinMeeting refuses other
					// meeting ids until leave() clears it.
					MedicalMeetingManage.getInstance().onJoinMeeting(mMeetingId, 0);
				}

				@Override
				public void onOperationFail(Object obj) {
					// Any asynchronous failure is reported as -1, whatever the engine's object
					// holds.
					joinFailed(-1);
				}
			}, me.accessToken, "");
		}
		// Catches both a failed init and a join request that was refused at once.
		if (ret != 0) {
			joinFailed(ret);
		}
	}

	/**
	 * Reports the code to the manager, where a non-zero code clears the active meeting, then
	 * closes. onDestroy then releases the engine, because mInMeeting is still false.
	 */
	private void joinFailed(int code) {
		CustomToast.show(this, getString(R.string.join_consultation_fail), Toast.LENGTH_SHORT);
		MedicalMeetingManage.getInstance().onJoinMeeting(mMeetingId, code);
		finish();
	}

	/** Reports a failed operation; a success changes nothing here. */
	private class Result implements GalnefenOpenSDK.GalnefenOpenSDKOperationListener {
		@Override
		public void onOperationSuc(Object obj) {
			// After a speak or camera request succeeds, relabels the speak button from the
			// engine's current speaking state.
			mSpeak.setText(mSdk.isSpeaking() ? R.string.meet_stop_speak : R.string.meet_speak);
		}

		@Override
		public void onOperationFail(Object obj) {
			CustomToast.show(MeetingActivity.this, getString(R.string.meet_operation_fail), Toast.LENGTH_SHORT);
		}
	}

	private void showMembers() {
		mMemberAdapter.clear();
		// Each change rebuilds the list from the map; ArrayAdapter notifies its view on clear and
		// addAll.
		mMemberAdapter.addAll(mMembers.values());
	}

	@Override
	public void onNotify(int type, Object obj) {
		if (type == NOTIFY_JOIN || type == NOTIFY_EXIT) {
			// Both notices carry a Cmd; an exit needs only its account id.
			Cmd cmd = (Cmd) obj;
			if (type == NOTIFY_JOIN) {
				mMembers.put(cmd.getAccountId(), cmd.getUserName());
			} else {
				mMembers.remove(cmd.getAccountId());
			}
			showMembers();
		} else if (type == NOTIFY_CHAT) {
			ChatMessageInfo msg = (ChatMessageInfo) obj;
			// Each message appends one "name: text" line, so the chat text grows for the whole
			// session.
			mChat.append(msg.senderName + ": " + msg.msgContent + "\n");
		} else if (type == NOTIFY_SPEAK) {
			// Local video starts on the preview surface when own speaking begins and stops on the
			// speak-end notice.
			mSdk.startLocalVideo(1, (SurfaceView) findViewById(R.id.meet_preview));
		} else if (type == NOTIFY_SPEAK_END) {
			mSdk.stopLocalVideo(1);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		int ret = 0;
		if (id == R.id.meet_send) {
			String text = mChatInput.getText().toString();
			// Empty text sends nothing and leaves ret at 0, so no error toast appears. Non-empty
			// text is echoed locally only when the engine accepts it.
			ret = text.isEmpty() ? 0 : mSdk.sendMeetingChatMessage(CHAT_PUBLIC, text, "", null);
			if (ret == 0 && !text.isEmpty()) {
				mChat.append(getString(R.string.meet_me) + ": " + text + "\n");
				mChatInput.setText("");
			}
		} else if (id == R.id.meet_speak) {
			// Toggles the state: a speaking user asks to stop and anyone else asks to speak. A
			// non-zero synchronous return shows the toast below, and asynchronous results go
			// through Result.
			ret = mSdk.isSpeaking() ? mSdk.askForStopSpeak(new Result()) : mSdk.askForSpeak(new Result(), "");
		} else if (id == R.id.meet_camera) {
			SpeakerInfo me = mSdk.getSpeakerInfoById(mMyId);
			// A camera status of 1 asks to close the camera. No speaker info, or any other status,
			// asks to open it.
			ret = me != null && me.getCamStatus() == 1 ? mSdk.askForCloseCamera(new Result()) : mSdk.askForOpenCamera(new Result());
		} else if (id == R.id.meet_leave) {
			// leave() runs before finish(), so the later call from onDestroy returns at once.
			leave();
			finish();
		}
		if (ret != 0) {
			CustomToast.show(this, getString(R.string.meet_operation_fail), Toast.LENGTH_SHORT);
		}
	}

	/** Leaves the meeting, once; after an exit the engine releases itself when the server has answered. */
	private void leave() {
		if (mLeft) {
			return;
		}
		mLeft = true;
		// Unhooked first, so no notice reaches a screen that is closing.
		mSdk.removeGalnefenOpenSDKNotifyListener(this);
		if (mInMeeting) {
			MedicalMeetingManage.getInstance().onExitMeeting();
		}
		// When exitMeeting returns 1, release is not called here. If the user never joined, or
		// exit returns any other value, the engine is released at once.
		if (!mInMeeting || mSdk.exitMeeting() != 1) {
			mSdk.release();
		}
	}

	/** Closing the screen leaves the meeting. */
	@Override
	protected void onDestroy() {
		leave();
		super.onDestroy();
	}
}
