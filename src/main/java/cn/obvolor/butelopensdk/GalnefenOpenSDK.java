package cn.obvolor.butelopensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK {
	private final String TAG;
	private Context mContext;
	//会议类型   0音频   1视频
	public static final int MEETING_TYPE_AUDIO = 0;
	public static final int MEETING_TYPE_VIDEO = 1;
	private static final int VIDEO_PARAM_UPDATE = 6666;
	private int mBigImage;
	private int mCloseCameraId;
	private String mCfgPath;
	private List<GalnefenOpenSDKNotifyListener> mNotifyListenerList;
	@Deprecated
	private int mDeviceResolutionType;
	private int mMeetingShowType = 1;
	/**
	 * Left at Java's default of 0.
	 */
	public static int BACK_CAMERA;
	public static int FRONT_CAMERA = 1;
	public static int UVC_CAMERA = 2;
	public static int NO_CAMERA = -1;
	private boolean mFirstOpenCamera = true;
	private boolean mRecordStatus;
	private boolean mOpenMic;
	private String mLogFileOutPath;
	private int mMeetingControlOperation;
	private boolean mOuterMicState;
	private MeetingInfo mMeetingInfo;

	private int mSmallImage;
	private boolean mOuterCameraState;

	private String mRcURL;
	private String mDeviceType;
	/**
	 * Changes from NULL only at the very end of a fully successful init.
	 */
	private enum InitStatus { NULL, INITED }
	private InitStatus mInitStatus;
	private String mWantMasterId;
	private JSONArray mParticipatorList;
	private String mRelayIdWhiteList;
	private int mStatus;
	private String mToken;
	private Map<String, Long> mReceiveMsgMap;

	private boolean mSelectUvcCamera;
	private int mSignalStrengthLevel = 0;

	private boolean mWhiteBoardFlag;
	private GeoMetryControl mGeoMetryControl;
	private SurfaceView mWhiteBoardView;

	private Map<String, String> mUICmdMap;

	private int mCodecType;
	private boolean mAdminFlag;
	private boolean mPollFlag;
	private boolean mCaptionAndThemeState;

	private MeetingControl mMeetingControl;
	private SMSDKControl mSMSDKControl;
	private ScreenShareControl mScreenShareControl;
	private PollAndPushControl mPollAndPushControl;
	private Timer renderVideoTimer;
	private TimerTask renderVideoTimerTask;

	private SMSDKControl.SMSDKListener mSMSDKListener;
	private MeetingControl.MeetingControlListener mMeetingControlListener;
	private ScreenShareControl.ScreenShareListener mScreenShareListener;
	private Handler mTimeoutCmdHandler;
	private Handler videoParamUpdateHandler;

	private List<GalnefenOpenSDKOperationListener> mExitMeetingListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList;
	private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList;
	private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList;
	private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList;
	private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList;
	private List<GalnefenOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList;
	private List<GalnefenOpenSDKOperationListener> mUserAskForRaiseHandListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForStartLiveListenerList;
	private List<GalnefenOpenSDKOperationListener> mMasterSetMainSpeakerListenerList;
	private List<GalnefenOpenSDKOperationListener> mMasterKickUserListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForStartRecordingListenerList;
	private List<GalnefenOpenSDKOperationListener> mAskForStopRecordingListenerList;
	private List<GalnefenOpenSDKOperationListener> mQueryPCStateListenerList;
	private List<GalnefenOpenSDKOperationListener> mInvitePCListenerList;
	private List<GalnefenOpenSDKOperationListener> mMasterTransferMasterIdListenerList;
	private List<GalnefenOpenSDKOperationListener> mMasterAskForEndMeetingListenerList;
	private List<GalnefenOpenSDKOperationListener> mChangeMeetingChatStateListenerList;

	public interface GalnefenOpenSDKNotifyListener {
		void onNotify(int i, Object obj);
	}

	public GalnefenOpenSDK(Context context) {
		// getClass() gives a subclass its own log tag.
		this.TAG = getClass().getName();
		this.mRecordStatus = false;
		this.mOpenMic = true;
		this.mOuterMicState = true;
		this.mOuterCameraState = true;
		this.mInitStatus = InitStatus.NULL;
		this.mParticipatorList = new JSONArray();
		this.mSelectUvcCamera = false;
        this.mWhiteBoardFlag = true;
        this.mCodecType = 0;
        this.mAdminFlag = false;
		this.mPollFlag = true;
		this.mCaptionAndThemeState = true;
		this.mSMSDKListener = new SMSDKControl.SMSDKListener() {
			@Override // cn.obvolor.butelopensdk.media.SMSDKControl.SMSDKListener
			public void onStatus(int i, Object obj) {
				GalnefenOpenSDK.this.dispatchSMSDKResp(i, obj);
			}
		};
		this.mMeetingControlListener = new MeetingControl.MeetingControlListener() {
			@Override // cn.obvolor.butelopensdk.meetingcontrol.MeetingControl.MeetingControlListener
            public void onReceiveCmd(Cmd cmd) {
                CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::MeetingControlListener onReceiveCmd.id = " + cmd.getCmdId());
                // Before init has finished, or while a join (operation 1) is still waiting for its
                // reply, only command 7002 gets through; every other command is logged and
                // dropped.
                if (cmd.getCmdId() != 7002 && (GalnefenOpenSDK.this.mInitStatus != InitStatus.INITED || GalnefenOpenSDK.this.mMeetingControlOperation == 1)) {
                    CustomLog.i(GalnefenOpenSDK.this.TAG, "在加入会议回应之前收到其它命令，直接丢弃");
                } else {
                    GalnefenOpenSDK.this.dispatchCmd(cmd);
                }
            }

            @Override // cn.obvolor.butelopensdk.meetingcontrol.MeetingControl.MeetingControlListener
            public void onReceiveWhiteBoardData(byte[] WhiteBoardData) {
                // Whiteboard data is dropped when the whiteboard is disabled or its control has
                // not been created by init.
                if (GalnefenOpenSDK.this.mWhiteBoardFlag && GalnefenOpenSDK.this.mGeoMetryControl != null) {
                    GalnefenOpenSDK.this.mGeoMetryControl.analyzeData(WhiteBoardData);
                }
            }
        };
		this.mScreenShareListener = new ScreenShareControl.ScreenShareListener() {
			@Override // cn.obvolor.butelopensdk.screenshare.ScreenShareControl.ScreenShareListener
			public void stopShareing() {
				CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::stopShareing()");
				// mMeetingInfo is only created in init, so this callback relies on init having run
				// first.
				SpeakerInfo speakerByAccountId = GalnefenOpenSDK.this.mMeetingInfo.getSpeakerByAccountId(GalnefenOpenSDK.this.mMeetingInfo.accountId);
				if (speakerByAccountId == null) {
					CustomLog.w(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::stopShareing() 未发言，不用停止屏幕分享!");
					return;
				}
				if (speakerByAccountId.getScreenShareStatus() != 1) {
					CustomLog.w(GalnefenOpenSDK.this.TAG, "warning! GalnefenOpenSDK::stopShareing()，已经未进行屏幕分享，无需停止");
					return;
				}
				// 300 is the resource id that startShareing registers the shared-screen stream
				// under.
				StreamInfo streamInfo = speakerByAccountId.getStreamInfo(300);
				if (streamInfo == null) {
					CustomLog.w(GalnefenOpenSDK.this.TAG, "error! GalnefenOpenSDK::stopShareing() 无文档共享视频流信息");
					return;
				}
				int streamId = streamInfo.getStreamId();
				if (GalnefenOpenSDK.this.mSMSDKControl == null) {
					return;
				}
				// The stream is unpublished locally before the server is asked to stop and before
				// listeners get notification 45.
				GalnefenOpenSDK.this.mSMSDKControl.unPublish(streamId);
				GalnefenOpenSDK.this.mMeetingControl.applyForStopScreenShareing(GalnefenOpenSDK.this.mToken);
				GalnefenOpenSDK.this.handleNotifyListenerListOnNotify(45, null);
			}

			@Override // cn.obvolor.butelopensdk.screenshare.ScreenShareControl.ScreenShareListener
			public void startShareing(int height, int width, int bitrate, int filmFormat) {
				CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::startShareing() height: " + height + " |width: " + width + " |bitrate: " + bitrate + " filmformat: " + filmFormat);
				SpeakerInfo speakerByAccountId = GalnefenOpenSDK.this.mMeetingInfo.getSpeakerByAccountId(GalnefenOpenSDK.this.mMeetingInfo.accountId);
				if (speakerByAccountId == null) {
					CustomLog.e(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::startShareing() 未发言，无法开始屏幕分享!");
					if (GalnefenOpenSDK.this.mScreenShareControl != null) {
						// If the user is not a speaker, sharing is cancelled with reason code 2
						// and nothing is published.
						GalnefenOpenSDK.this.mScreenShareControl.forceStopSharing(2, "未发言");
						return;
					}
					return;
				}
				int syncId = speakerByAccountId.getSyncId();
				// The returned stream id is stored both in ScreenShareControl and under resource
				// 300, so stopShareing can find it again later.
				int publishDocVideo = GalnefenOpenSDK.this.mSMSDKControl.publishDocVideo(300, width, height, bitrate, syncId, filmFormat);
				// stopShareing only proceeds when getScreenShareStatus() returns 1.
				speakerByAccountId.setScreenShareInfo(1);
				speakerByAccountId.setDocVideoParam(new VideoParameter(width, height, VideoParameter.DEFAULT_FPS, bitrate));
				if (GalnefenOpenSDK.this.mScreenShareControl != null) {
					GalnefenOpenSDK.this.mScreenShareControl.setStreamId(publishDocVideo);
				}
				CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::startShareing() streamId: " + publishDocVideo);
				speakerByAccountId.addStreamInfo(300, new StreamInfo(publishDocVideo, 300, syncId, 3));
				CustomLog.d(GalnefenOpenSDK.this.TAG, "speaker = " + speakerByAccountId.toString());
				JSONArray array = new JSONArray();
				JSONObject object = new JSONObject();
				// A failed put is only logged. The object is still appended and sent with whatever
				// fields were set before the failure.
				try {
					object.put("resourceId", String.valueOf(300));
					object.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(3));
					object.put("extraInfo", Cmd.createExtraInfo(syncId, speakerByAccountId.getDocVideoResolution()[0], speakerByAccountId.getDocVideoResolution()[1]));
				} catch (JSONException e) {
					CustomLog.e(GalnefenOpenSDK.this.TAG, "error ! 构造json 出错! " + e.toString());
				}
				array.put(object);
				// The second argument 1 is the same value this file uses elsewhere to start an
				// operation. Here it is sent together with the single-entry stream array.
				GalnefenOpenSDK.this.mMeetingControl.askPublishOrUnPublishStreams(GalnefenOpenSDK.this.mToken, 1, array);
				GalnefenOpenSDK.this.handleNotifyListenerListOnNotify(44, null);
			}

			@Override // cn.obvolor.butelopensdk.screenshare.ScreenShareControl.ScreenShareListener
			public void frameDateArrive(byte[] FrameData) {
			}

			@Override // cn.obvolor.butelopensdk.screenshare.ScreenShareControl.ScreenShareListener
			public void onNameChanged(String obj) {
				CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::ScreenShareListener onNameChanged name: " + obj);
			}

			@Override // cn.obvolor.butelopensdk.screenshare.ScreenShareControl.ScreenShareListener
			public void applyForStop() {
				CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::ScreenShareListener applyForStop");
				GalnefenOpenSDK.this.mMeetingControl.applyForStopScreenShareing(GalnefenOpenSDK.this.mToken);
			}

			@Override // cn.obvolor.butelopensdk.screenshare.ScreenShareControl.ScreenShareListener
			public void applyForStart() {
				CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::ScreenShareListener applyForStart");
				int applyForStartScreenSharing = GalnefenOpenSDK.this.mMeetingControl.applyForStartScreenSharing(GalnefenOpenSDK.this.mToken);
				if (applyForStartScreenSharing != 0) {
					CustomLog.d(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::applyForStart() 申请开始屏幕分享失败，ret: 0");
					if (GalnefenOpenSDK.this.mScreenShareControl != null) {
						GalnefenOpenSDK.this.mScreenShareControl.responseApplyForStart(1);
					}
				}
			}
		};
		// Handler() with no arguments binds to the Looper of the thread that builds this object.
		// The constructor must therefore run on a thread that has a Looper, and timeout callbacks
		// arrive on that thread.
		this.mTimeoutCmdHandler = new Handler() {
			@Override // android.os.Handler
			public void handleMessage(Message msg) {
				CustomLog.i(GalnefenOpenSDK.this.TAG, "mTimeoutCmdHandler 相关操作无返回，触发timeout 认为操作失败处理");
				if (GalnefenOpenSDK.this.mMeetingControlOperation == 4) {
					GalnefenOpenSDK.this.callbackAskForSpeakOperation(false, null);
				} else if (GalnefenOpenSDK.this.mMeetingControlOperation == 5) {
					GalnefenOpenSDK.this.callbackAskForStopSpeakOperation(false, null);
				} else if (GalnefenOpenSDK.this.mMeetingControlOperation == 7) {
					// A lock request that timed out is rolled back by toggling the intended lock
					// state, for example 1 becomes 0. This assumes intentLockInfo only ever holds
					// 0 or 1.
					GalnefenOpenSDK.this.mMeetingInfo.intentLockInfo = 1 - GalnefenOpenSDK.this.mMeetingInfo.intentLockInfo;
					GalnefenOpenSDK.this.callbackLockMeetingOperation(false, null);
				} else if (GalnefenOpenSDK.this.mMeetingControlOperation == 6) {
					GalnefenOpenSDK.this.callbackGiveMicOperation(false, null);
				}
				// The pending operation is cleared on every timeout, even for codes not handled
				// above, so that joinMeeting and other guarded calls can start again.
				GalnefenOpenSDK.this.mMeetingControlOperation = 0;
			}
		};
		this.mJoinMeetingListenerList = new ArrayList();
		this.mExitMeetingListenerList = new ArrayList();
		this.mAskForSpeakListenerList = new ArrayList();
		this.mAskForStopSpeakListenerList = new ArrayList();
		this.mGiveMicListenerList = new ArrayList();
		this.mLockMeetingListenerList = new ArrayList();
		this.mAskForOpenCameraListenerList = new ArrayList();
		this.mAskForCloseCameraListenerList = new ArrayList();
		this.mAskForOpenMicPhoneListenerList = new ArrayList();
		this.mAskForCloseMicPhoneListenerList = new ArrayList();
		this.mAskForOpenLoudspeakerListenerList = new ArrayList();
		this.mAskForCloseLoudspeakerListenerList = new ArrayList();
		this.mMasterChangeMeetingModeListenerList = new ArrayList();
		this.mMasterSetUserStartSpeakOnMicListenerList = new ArrayList();
		this.mMasterSetUserStopSpeakOnMicListenerList = new ArrayList();
		this.mUserAskForRaiseHandListenerList = new ArrayList();
		this.mAskForStartLiveListenerList = new ArrayList();
		this.mMasterSetMainSpeakerListenerList = new ArrayList();
		this.mMasterKickUserListenerList = new ArrayList();
		this.mAskForStartRecordingListenerList = new ArrayList();
		this.mAskForStopRecordingListenerList = new ArrayList();
		this.mQueryPCStateListenerList = new ArrayList();
		this.mInvitePCListenerList = new ArrayList();
		this.mMasterTransferMasterIdListenerList = new ArrayList();
		this.mMasterAskForEndMeetingListenerList = new ArrayList();
		this.mChangeMeetingChatStateListenerList = new ArrayList();
		// Only VIDEO_PARAM_UPDATE messages are forwarded, as notification 64. msg.obj must be a
		// String, or the cast fails.
		this.videoParamUpdateHandler = new Handler() {
			@Override // android.os.Handler
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == GalnefenOpenSDK.VIDEO_PARAM_UPDATE) {
					String videoParamMsg = (String) msg.obj;
					GalnefenOpenSDK.this.handleNotifyListenerListOnNotify(64, videoParamMsg);
				}
			}
		};
		CustomLog.i(this.TAG, "构造ButelOpenSDK");
		this.mContext = context;
	}

	/**
	 * Returns 0 on success, -1 if meeting control fails, -2 if SMSDK fails and -4 if the geometry
	 * module fails. The order matters: PollAndPushControl is built with mSMSDKControl, so SMSDK
	 * must already be up. mInitStatus becomes INITED only when every step succeeds.
	 */
	public int init(String accountId, String accountName, int meetingId, int deviceResolutionType, String cfgPath, String logFileOutPath, String rcURL, String deviceType, int closeCameraId, boolean selectSystemCamera) {
		CustomLog.i(this.TAG, "初始化ButelOpenSDK" + this + "accountId=" + accountId + "accountName=" + accountName + "meetingI" + meetingId + "deviceResolutionType=" + deviceResolutionType + "logFileOutPath=" + logFileOutPath + "cfgPath=" + cfgPath + "rcURL=" + rcURL + "deviceType=" + deviceType + "selectSystemCamera:" + String.valueOf(selectSystemCamera));
		// An existing MeetingInfo is reused, so fields that init does not set keep their earlier
		// values across repeated calls.
		if (this.mMeetingInfo == null) {
			this.mMeetingInfo = new MeetingInfo();
		}
		this.mMeetingInfo.meetingId = meetingId;
		this.mMeetingInfo.accountId = accountId;
		this.mMeetingInfo.accountName = accountName;
		this.mCloseCameraId = closeCameraId;
		this.mDeviceResolutionType = deviceResolutionType;
		this.mCfgPath = cfgPath;
		this.mLogFileOutPath = logFileOutPath;
		this.mRcURL = rcURL;
		this.mDeviceType = deviceType;
		// The flag is inverted: asking for the system camera means the UVC camera is not selected.
		if (selectSystemCamera) {
			this.mSelectUvcCamera = false;
		} else {
			this.mSelectUvcCamera = true;
		}
		// Both maps are replaced on every init, which drops entries from any earlier session.
		this.mReceiveMsgMap = new HashMap<>();
		this.mUICmdMap = new HashMap<>();
		int initMeetingControl = initMeetingControl();
		if (initMeetingControl != 0) {
			CustomLog.w(this.TAG, "初始化会控失败:" + initMeetingControl);
			return -1;
		}
		CustomLog.i(this.TAG, "初始化会控成功");
		int initSMSDKControl = initSMSDKControl(this.mSelectUvcCamera);
		if (initSMSDKControl != 0) {
			CustomLog.w(this.TAG, "初始化SM_SDK 失败:" + initSMSDKControl);
			return -2;
		}
		CustomLog.i(this.TAG, "初始SM_SDK成功");
		if (this.mWhiteBoardFlag) {
			int initGeoMetryControl = initGeoMetryControl();
			if (initGeoMetryControl != 0) {
				CustomLog.w(this.TAG, "初始化图元管理模块失败:" + initGeoMetryControl);
				return -4;
			}
			CustomLog.i(this.TAG, "初始图元管理模块成功");
		}
		if (this.mPollFlag) {
			initPollAndPushControl();
		}
		CustomLog.i(this.TAG, "初始化ButelOpenSDK完成" + this);
		this.mInitStatus = InitStatus.INITED;
		return 0;
	}

	private void initPollAndPushControl() {
		// Created at most once. It is skipped entirely when polling is disabled.
		if (this.mPollAndPushControl == null && this.mPollFlag) {
			CustomLog.d(this.TAG, "initPollAndPushControl");
			this.mPollAndPushControl = new PollAndPushControl(this.mContext, this.mSMSDKControl, this.mMeetingInfo.accountId);
		}
	}

	private void releasePollAndPushControl() {
		// The flag is checked again here, so the object is released only while polling is still
		// enabled.
		if (this.mPollAndPushControl != null && this.mPollFlag) {
			CustomLog.d(this.TAG, "releasePollAndPushControl");
			this.mPollAndPushControl.release();
			this.mPollAndPushControl = null;
		}
	}


	/**
	 * The list is created lazily. Adding a listener that is already registered does nothing, and
	 * the method always returns 0.
	 */
	public int addGalnefenOpenSDKNotifyListener(GalnefenOpenSDKNotifyListener buteCallListener) {
		if (this.mNotifyListenerList == null) {
			this.mNotifyListenerList = new ArrayList();
		}
		if (!this.mNotifyListenerList.contains(buteCallListener)) {
			this.mNotifyListenerList.add(buteCallListener);
			return 0;
		}
		return 0;
	}

	/**
	 * Returns false if no list exists yet or the listener was never added.
	 */
	public boolean removeGalnefenOpenSDKNotifyListener(GalnefenOpenSDKNotifyListener buteCallListener) {
		if (this.mNotifyListenerList != null && this.mNotifyListenerList.contains(buteCallListener)) {
			return this.mNotifyListenerList.remove(buteCallListener);
		}
		return false;
	}
	public interface GalnefenOpenSDKOperationListener {
		void onOperationFail(Object obj);

		void onOperationSuc(Object obj);
	}
	private List<GalnefenOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList();


	/**
	 * Returns -5 before init and -3 while another operation is pending, which also covers a second
	 * join. It returns -1 if the request could not be sent. The listener is queued only after the
	 * request has gone out, so a failed send never calls it.
	 */
	public int joinMeeting(GalnefenOpenSDKOperationListener listener, String token, String adminId) {
		CustomLog.i(this.TAG, "发送加入会议命令  mMeetingControlOperation = " + this.mMeetingControlOperation);
		if (this.mInitStatus != InitStatus.INITED) {
			CustomLog.e(this.TAG, "error ! 未进行初始化 initStatus: " + this.mInitStatus);
			return -5;
		} else if (this.mMeetingControlOperation != 0) {
			CustomLog.w(this.TAG, "加入会议失败,存在正在操作事件: -3");
			return -3;
		} else {
			// The join is marked as pending before sending. While it stays 1, incoming commands
			// other than 7002 are discarded.
			this.mMeetingControlOperation = 1;
			// The token and adminId are stored before the request, because later control calls
			// reuse mToken.
			this.mToken = token;
			this.mMeetingInfo.adminId = adminId;
			if (this.mMeetingControl.joinMeeting(this.mToken, this.mMeetingInfo.adminId, isSpeaking() ? 1 : 4, 0, this.mMeetingInfo.accountName, 0, this.mRelayIdWhiteList, this.mMeetingInfo.isAutoSpeak, this.mAdminFlag, this.mPollFlag) != 0) {
				CustomLog.w(this.TAG, "加入会议失败-1");
				return -1;
			}
			this.mJoinMeetingListenerList.add(listener);
			CustomLog.i(this.TAG, "加入会议操作请求成功，等待服务器返回！");
			return 0;
		}
	}

}
