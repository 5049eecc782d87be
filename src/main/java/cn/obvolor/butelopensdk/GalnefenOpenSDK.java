/*
 * Runs one meeting session for an app. init builds a MeetingControl for signalling, an
 * SMSDKControl for media streams, and, when their flags allow, a GeoMetryControl for whiteboard
 * data and a PollAndPushControl for polled pushing. Most public requests first check mInitStatus
 * and the single-slot mMeetingControlOperation, send through MeetingControl, and park the caller's
 * listener in the list for that kind of request. Server commands come back through the
 * MeetingControl listener into dispatchCmd, which updates the speaker list in mMeetingInfo,
 * subscribes or publishes through SMSDKControl, resolves the parked listeners and broadcasts
 * numbered events to every notify listener. init must run before joinMeeting, and release or
 * exitMeetingRelease tears the components down and sets the gate back to NULL.
 */
package cn.obvolor.butelopensdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;

import cn.obvolor.butelopensdk.constconfig.CaptionAndThemeStyle;
import cn.obvolor.butelopensdk.constconfig.ChatMessageInfo;
import cn.obvolor.butelopensdk.constconfig.DataShareResult;
import cn.obvolor.butelopensdk.constconfig.LayoutInfo;
import cn.obvolor.butelopensdk.constconfig.NetConfig;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.constconfig.ViewInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.util.GalnefenCommonUtil;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.jmeetingsdk.PhoneStateMonitor;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.obvolor.keyeventwrite.KeyEventWrite;
import com.serenegiant.usb.DeviceFilter;

/**
 * Dispatches meeting commands for the SDK, and records recording, polling and screen-share state
 * as their results arrive.
 *
 * Applies server commands for the current meeting to the local speaker list and notifies
 * listeners. Every handler reads mMeetingInfo, so it must be set before commands arrive. Commands
 * for another meeting or for an account with no SpeakerInfo are dropped.
 *
 * Ties together meeting control, the stream SDK, screen sharing and geometry control for one
 * meeting. Most public calls first check mInitStatus.
 *
 * 开源 SDK API 接口类， 封装开源 SDK 所有对外接口。
 *
 * 巴特勒开放sdk
 *
 * 此类为 open sdk 的操作类
 *
 * 用于提供加入会议和远程控制的操作接口
 */
public class GalnefenOpenSDK {
	/**
	 * Uses the runtime class name, so a subclass logs under its own tag.
	 *
	 * The tag uses the runtime class name, so logs from a subclass carry the subclass name.
	 *
	 * 日志输出TAG
	 *
	 * The runtime class name, so subclasses log under their own name.
	 *
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private final String TAG;
	/**
	 * 上下文对象
	 */
	private Context mContext;
	//会议类型   0音频   1视频
	public static final int MEETING_TYPE_AUDIO = 0;
	public static final int MEETING_TYPE_VIDEO = 1;
	/**
	 * Message what that the doc-video refresh task in setRenderVideoTimeTask posts to
	 * videoParamUpdateHandler. The task and the handler must use this same value, because the
	 * handler ignores every other what.
	 */
	private static final int VIDEO_PARAM_UPDATE = 6666;
	/**
	 * Stored by setVideoLoadingImage together with mSmallImage. Both reach the stream SDK only
	 * inside initSMSDKControl, so they must be set before init to take effect.
	 */
	private int mBigImage;
	/**
	 * Taken from init and handed to SMSDKControl.setCloseCameraBackGroundId, but only after the
	 * stream SDK has started successfully.
	 */
	private int mCloseCameraId;
	/**
	 * 配置文件路径
	 */
	private String mCfgPath;
	/**
	 * Created lazily by the first addGalnefenOpenSDKNotifyListener call. While it is null,
	 * handleNotifyListenerListOnNotify returns at once, so every event broadcast before the first
	 * registration is dropped.
	 */
	private List<GalnefenOpenSDKNotifyListener> mNotifyListenerList;
	/**
	 * Written by init only. No code in this class reads it.
	 */
	@Deprecated
	private int mDeviceResolutionType;
	/**
	 * 会议显示类型，0 为音频会议，不订阅视频流。
	 *
	 * 音视频相关参数
	 *
	 * 当前会议类型--内部（0：音频会议）
	 *
	 * 0 suppresses the camera when speaking starts. The default 1 allows it.
	 *
	 * 会议模式，0 为音频模式，默认是视频模式 1
	 */
	private int mMeetingShowType = 1;
	/**
	 * Defaults to 0. These four statics are the values getCurrentCameraIndex returns. They are not
	 * final, so a caller that reassigns one changes what that method reports.
	 */
	public static int BACK_CAMERA;
	public static int FRONT_CAMERA = 1;
	public static int UVC_CAMERA = 2;
	public static int NO_CAMERA = -1;
	/**
	 * 本地第一次打开摄像头--内部
	 *
	 * 第一次打开摄像头
	 *
	 * 是否第一次启动摄像头
	 */
	private boolean mFirstOpenCamera = true;
	/**
	 * 当前服务器录制状态
	 *
	 * 标识是否录制
	 */
	private boolean mRecordStatus;
	/**
	 * 本地打开麦克风--内部
	 *
	 * 开麦状态
	 *
	 * 是否打开麦克风
	 */
	private boolean mOpenMic;
	/**
	 * 日志文件输出路径
	 */
	private String mLogFileOutPath;
	/**
	 * Zero means no master-control request is pending. Each request method stores its own nonzero
	 * code here: 4 speak, 11 open camera, 12 close camera, 14 mode, 15 start speaking, 16 stop
	 * speaking, 19 main speaker, 23 kick. While it is nonzero, every request method returns -3, so
	 * at most one such request is outstanding.
	 *
	 * 0 means idle. Any other value is the code of the single request currently awaiting a reply.
	 *
	 * 操作 主会场正在执行的操作
	 *
	 * 互斥变量
	 *
	 * 0 means no meeting-control request is pending; this class sets 25 for a pending open and 26
	 * for a pending close.
	 *
	 * 当前执行的动作
	 *
	 * 当前进行中的会议控制操作
	 *
	 * Pending meeting-control operation: 4, 5 or 6, with 0 meaning none.
	 *
	 * 会议控制当前正在操作的类型
	 */
	private int mMeetingControlOperation;
	/**
	 * 麦克风开关操作--外部
	 *
	 * 外面的打开摄像头、麦克风设置
	 */
	private boolean mOuterMicState;
	/**
	 * 记录当前会议信息
	 *
	 * 会议信息
	 *
	 * 当前会议信息
	 */
	private MeetingInfo mMeetingInfo;

	/**
	 * The small loading image, paired with mBigImage and applied to the stream SDK only during
	 * initSMSDKControl.
	 */
	private int mSmallImage;
	/**
	 * 摄像头开关操作--外部
	 *
	 * 外部摄像头状态
	 */
	private boolean mOuterCameraState;

	/**
	 * RC url
	 */
	private String mRcURL;
	/**
	 * 设备类型
	 */
	private String mDeviceType;
	/**
	 * Changes from NULL only at the very end of a fully successful init.
	 *
	 * 初始化状态定义
	 *
	 * 初始化状态
	 *
	 * 是否已进行初始化
	 *
	 * While the status is NULL, every public call that checks it returns -5 or null.
	 *
	 * Gate for the -5 checks. It starts as NULL.
	 *
	 * sdk初始化状态
	 *
	 * 未初始化
	 *
	 * 已初始化
	 *
	 * This is the starting state. Only INITED passes the guard in each operation.
	 *
	 * 已成功初始化。
	 */
	private enum InitStatus { NULL, INITED }
	/**
	 * Starts as NULL. Guarded methods return -5 until this becomes INITED.
	 *
	 * Every public operation except startWatchCamera and switchVideoOrAudioMode returns -5 unless
	 * this is INITED.
	 *
	 * Starts as NULL. Every public method returns -5 until this is INITED.
	 *
	 * Every public operation returns -5 until this becomes INITED.
	 *
	 * 初始化sdk的状态
	 */
	private InitStatus mInitStatus;
	/**
	 * 移交人ID
	 */
	private String mWantMasterId;
	/**
	 * 会议成员列表
	 *
	 * Starts as an empty array, so its length can be read before any participant list has arrived.
	 */
	private JSONArray mParticipatorList;
	/**
	 * 白名单服务器地址
	 */
	private String mRelayIdWhiteList;
	/**
	 * 标识当前状态的变量
	 */
	private int mStatus;
	/**
	 * Passed with every publish request sent to meeting control.
	 *
	 * token
	 */
	private String mToken;
	/**
	 * Keys are the sender id followed by the message timestamp, and values are the local receive
	 * time in seconds. checkIsRepeatMsg uses it to drop a chat message seen again within 60
	 * seconds. It is created in init and set to null by release; while it is null, no message
	 * counts as a repeat.
	 */
	private Map<String, Long> mReceiveMsgMap;

	/**
	 * init sets this to the opposite of its selectSystemCamera argument and passes it to
	 * initSMSDKControl as the limit flag.
	 */
	private boolean mSelectUvcCamera;
	/**
	 * 网络信号强度
	 */
	private int mSignalStrengthLevel = 0;

	/**
	 * Defaults to true. It gates only the whiteboard step of startRemoteVideo for doc video.
	 *
	 * 是否开启白板
	 *
	 * Passed to MeetingControl.init; it defaults to true.
	 */
	private boolean mWhiteBoardFlag;
	/**
	 * Built by init only while mWhiteBoardFlag is true. The data filter, the share-stop path and
	 * the participant handlers check it for null before using it.
	 */
	private GeoMetryControl mGeoMetryControl;
	private SurfaceView mWhiteBoardView;

	/**
	 * UI端点对点命令的缓存Map，按时间戳去重
	 */
	private Map<String, String> mUICmdMap;

	/**
	 * 编码类型 0:软编软解，其他:硬编硬解
	 *
	 * Only stored here. Nothing in this class reads it.
	 */
	private int mCodecType;
	/**
	 * 标记是否为管理员账号，默认不是。
	 *
	 * 是否管理员
	 *
	 * Lets a non-host change the meeting chat state.
	 */
	private boolean mAdminFlag;
	/**
	 * 为 true 时才转发主持人的 TOASTMSG 消息
	 *
	 * 轮询推流特性，默认支持
	 *
	 * 是否在业务轮询中,默认true
	 *
	 * ////////////////////////////////////
	 *
	 * 轮询开关状态
	 *
	 * 会议中是否开启轮询模式和双流模式，默认是开启
	 */
	private boolean mPollFlag;
	/**
	 * 会议中是否开启字幕和主题
	 */
	private boolean mCaptionAndThemeState;

	/**
	 * 业务类
	 *
	 * 会议业务控制类，用于对信令进行处理
	 *
	 * 与会议服务器的控制类
	 *
	 * 接口控制
	 */
	private MeetingControl mMeetingControl;
	/**
	 * 流服务控制类。
	 *
	 * Media SDK的控制类
	 *
	 * SMSDK
	 *
	 * AV增强相关
	 */
	private SMSDKControl mSMSDKControl;
	/**
	 * The screen-share module. Each use in this class checks it for null first, and
	 * releaseScreenShareControl releases it and sets it to null.
	 */
	private ScreenShareControl mScreenShareControl;
	/**
	 * ////////////////////////////////////
	 *
	 * 组件
	 *
	 * 轮询推流相关
	 */
	private PollAndPushControl mPollAndPushControl;
	/**
	 * Created by setRenderVideoTimeTask when a remote doc video starts rendering. stopRemoteVideo,
	 * release and ReleaseRunnable cancel it and set it to null.
	 */
	private Timer renderVideoTimer;
	/**
	 * The task run by renderVideoTimer every 2000 ms. It is cancelled together with the timer.
	 */
	private TimerTask renderVideoTimerTask;

	/**
	 * 流服务回调
	 *
	 * Every status from the stream SDK, with its context, is passed straight to
	 *
	 * dispatchSMSDKResp.
	 */
	private SMSDKControl.SMSDKListener mSMSDKListener;
	/**
	 * Filters commands from MeetingControl before dispatchCmd. Everything except the join response
	 * 7002 is dropped until init has finished and while the first join (operation 1) is pending.
	 */
	private MeetingControl.MeetingControlListener mMeetingControlListener;
	/**
	 * Turns share-module events into steps on the doc-video stream published under resource 300,
	 * and into share requests to the server.
	 */
	private ScreenShareControl.ScreenShareListener mScreenShareListener;
	/**
	 * Any message on this handler means a speak, stop-speak, give-mic or lock request got no
	 * confirming notice in time. Senders post what 0 delayed by 10000 ms after a successful first
	 * reply, and the confirming handlers remove what 0.
	 */
	private Handler mTimeoutCmdHandler;
	/**
	 * 文档视频参数更新后，在主线程通知监听者（事件 64）
	 *
	 * VIDEO_PARAM_UPDATE must match the what set by the timer task in setRenderVideoTimeTask; any other
	 *
	 * message is ignored.
	 */
	private Handler videoParamUpdateHandler;

	/**
	 * Each list below holds the listeners for one kind of pending operation. Its callback method
	 * calls every entry with the same status and object, then empties the list. A listener
	 * therefore fires at most once and must be added again for each new request.
	 *
	 * 退出会议响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mExitMeetingListenerList;
	/**
	 * There is one listener list per request kind. A request method appends the caller's listener
	 * to the list matching its operation code.
	 *
	 * 请求发言操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList;
	/**
	 * 操作监听 下列操作触发管理
	 *
	 * 请求停止发言监听，实现结束发言、申请停止发言功能
	 *
	 * 请求停止发言操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList;
	/**
	 * 传麦监听
	 *
	 * 用户移交麦序操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList;
	/**
	 * 加锁解锁会议
	 *
	 * Lock and unlock share this one list, so if both are pending, the first response of either
	 * kind resolves both.
	 *
	 * 请求加锁/解锁会议操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList;
	/**
	 * 请求开摄像头操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList;
	/**
	 * 请求关闭摄像头操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList;
	/**
	 * An open-microphone listener is appended only when its request was accepted by meeting
	 * control.
	 *
	 * 请求开麦操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList;
	/**
	 * 请求关麦操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList;
	/**
	 * 打开扬声器监听队列
	 *
	 * 请求开扬声器操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList;
	/**
	 * 关闭扬声器监听队列
	 *
	 * 请求关闭扬声器操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList;
	/**
	 * 主持人改变会议模式操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList;
	/**
	 * 主持人指定参会方发言操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList;
	/**
	 * 主持人指定参会方停止发言操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList;
	/**
	 * 用户请求举手
	 *
	 * 参会方申请上麦操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mUserAskForRaiseHandListenerList;
	/**
	 * 请求开启直播(主持人操作)
	 *
	 * 请求开启直播操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForStartLiveListenerList;
	/**
	 * 主持人设定主讲人操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterSetMainSpeakerListenerList;
	/**
	 * 主持人踢人操作响应监听列表
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterKickUserListenerList;
	/**
	 * 请求开始录制
	 *
	 * 请求开始录制回调列表
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForStartRecordingListenerList;
	/**
	 * 请求停止录制
	 */
	private List<GalnefenOpenSDKOperationListener> mAskForStopRecordingListenerList;
	private List<GalnefenOpenSDKOperationListener> mQueryPCStateListenerList;
	private List<GalnefenOpenSDKOperationListener> mInvitePCListenerList;
	/**
	 * 移交会议主持人
	 *
	 * 主持人移交主持权限回调列表
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterTransferMasterIdListenerList;
	/**
	 * 请求结束会议
	 *
	 * 主持人申请结束会议响应回调列表
	 */
	private List<GalnefenOpenSDKOperationListener> mMasterAskForEndMeetingListenerList;
	/**
	 * 切换会议聊天状态回调
	 *
	 * One entry is appended per successful chat-state request, including duplicates of the same
	 * listener.
	 */
	private List<GalnefenOpenSDKOperationListener> mChangeMeetingChatStateListenerList;
	/**
	 * Chat state saved by masterOpenOrCloseMessage just before it writes the requested state into
	 * mMeetingInfo. handleMasterChangeMeetingChatStateResp puts this value back when the server
	 * rejects the change.
	 */
	private int mPrevMeetingChatState;

	/**
	 * Receives every broadcast event. The int selects the event kind, and obj carries its payload,
	 * which is null, a Cmd, a String, an Integer, a Boolean or a data object depending on the
	 * kind.
	 */
	public interface GalnefenOpenSDKNotifyListener {
		void onNotify(int i, Object obj);
	}

	/**
	 * Only builds state: it sets the flag defaults, creates the listener and handler objects and
	 * allocates every per-request listener list. No component starts until init. The two Handlers
	 * use the no-argument constructor, which binds them to the calling thread's Looper, so the
	 * constructor must run on a thread that has one, such as the main thread.
	 */
	public GalnefenOpenSDK(Context context) {
		this.TAG = getClass().getName();
		this.mRecordStatus = false;
		// The microphone defaults to on; publishStremsInfo publishes audio only while this flag
		// and mOuterMicState are both true.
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
		// Routes every stream SDK status straight to dispatchSMSDKResp, which maps it to a
		// broadcast event or a state update.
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
                // 7002 passes even before init completes or while the join is pending, so that
                // handleJoinMeetingResp can reset the slot to 0. Once it has, later commands pass
                // this filter too. A pending rejoin uses slot 2 and therefore does not hold other
                // commands back.
                if (cmd.getCmdId() != 7002 && (GalnefenOpenSDK.this.mInitStatus != InitStatus.INITED || GalnefenOpenSDK.this.mMeetingControlOperation == 1)) {
                    CustomLog.i(GalnefenOpenSDK.this.TAG, "在加入会议回应之前收到其它命令，直接丢弃");
                } else {
                    GalnefenOpenSDK.this.dispatchCmd(cmd);
                }
            }

            @Override // cn.obvolor.butelopensdk.meetingcontrol.MeetingControl.MeetingControlListener
            public void onReceiveWhiteBoardData(byte[] WhiteBoardData) {
                // Whiteboard bytes are parsed only while the whiteboard flag is on and the
                // geometry module exists; otherwise they are discarded.
                if (GalnefenOpenSDK.this.mWhiteBoardFlag && GalnefenOpenSDK.this.mGeoMetryControl != null) {
                    GalnefenOpenSDK.this.mGeoMetryControl.analyzeData(WhiteBoardData);
                }
            }
        };
		this.mScreenShareListener = new ScreenShareControl.ScreenShareListener() {
			// Runs when the share module stops sharing. It unpublishes the local doc-video stream
			// on resource 300, asks the server to stop the share and broadcasts 45. It returns
			// early, changing nothing, when the local user is not a speaker, is not marked as
			// sharing (status 1), or has no stream record for resource 300.
			@Override // cn.obvolor.butelopensdk.screenshare.ScreenShareControl.ScreenShareListener
			public void stopShareing() {
				CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::stopShareing()");
				SpeakerInfo speakerByAccountId = GalnefenOpenSDK.this.mMeetingInfo.getSpeakerByAccountId(GalnefenOpenSDK.this.mMeetingInfo.accountId);
				if (speakerByAccountId == null) {
					CustomLog.w(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::stopShareing() 未发言，不用停止屏幕分享!");
					return;
				}
				if (speakerByAccountId.getScreenShareStatus() != 1) {
					CustomLog.w(GalnefenOpenSDK.this.TAG, "warning! GalnefenOpenSDK::stopShareing()，已经未进行屏幕分享，无需停止");
					return;
				}
				StreamInfo streamInfo = speakerByAccountId.getStreamInfo(300);
				if (streamInfo == null) {
					CustomLog.w(GalnefenOpenSDK.this.TAG, "error! GalnefenOpenSDK::stopShareing() 无文档共享视频流信息");
					return;
				}
				int streamId = streamInfo.getStreamId();
				// Without a stream SDK nothing is unpublished, and the server is not told either,
				// because the return comes before both calls.
				if (GalnefenOpenSDK.this.mSMSDKControl == null) {
					return;
				}
				GalnefenOpenSDK.this.mSMSDKControl.unPublish(streamId);
				GalnefenOpenSDK.this.mMeetingControl.applyForStopScreenShareing(GalnefenOpenSDK.this.mToken);
				GalnefenOpenSDK.this.handleNotifyListenerListOnNotify(45, null);
			}

			// Publishes the captured screen as doc video on resource 300 with the given size,
			// bitrate and format, records it on the local SpeakerInfo, asks the server to publish
			// it and broadcasts 44. A user who is not speaking gets forceStopSharing with code 2
			// instead.
			@Override // cn.obvolor.butelopensdk.screenshare.ScreenShareControl.ScreenShareListener
			public void startShareing(int height, int width, int bitrate, int filmFormat) {
				CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::startShareing() height: " + height + " |width: " + width + " |bitrate: " + bitrate + " filmformat: " + filmFormat);
				SpeakerInfo speakerByAccountId = GalnefenOpenSDK.this.mMeetingInfo.getSpeakerByAccountId(GalnefenOpenSDK.this.mMeetingInfo.accountId);
				if (speakerByAccountId == null) {
					CustomLog.e(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::startShareing() 未发言，无法开始屏幕分享!");
					if (GalnefenOpenSDK.this.mScreenShareControl != null) {
						GalnefenOpenSDK.this.mScreenShareControl.forceStopSharing(2, "未发言");
						return;
					}
					return;
				}
				// The sync id ties the new stream to the speaker's other streams; it goes both to
				// the SDK publish and into the extraInfo sent to the server.
				int syncId = speakerByAccountId.getSyncId();
				int publishDocVideo = GalnefenOpenSDK.this.mSMSDKControl.publishDocVideo(300, width, height, bitrate, syncId, filmFormat);
				// Marks the local share as running (1) before the server confirms, so stopShareing
				// later finds status 1.
				speakerByAccountId.setScreenShareInfo(1);
				speakerByAccountId.setDocVideoParam(new VideoParameter(width, height, VideoParameter.DEFAULT_FPS, bitrate));
				if (GalnefenOpenSDK.this.mScreenShareControl != null) {
					// Gives the share module the stream id it is now feeding; stopLocalVideo
					// resets it to -1.
					GalnefenOpenSDK.this.mScreenShareControl.setStreamId(publishDocVideo);
				}
				CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::startShareing() streamId: " + publishDocVideo);
				// Media type 3 is the doc-video type in the stream SDK's numbering, the same type
				// that getShareAccount and the remote doc-video paths look up.
				speakerByAccountId.addStreamInfo(300, new StreamInfo(publishDocVideo, 300, syncId, 3));
				CustomLog.d(GalnefenOpenSDK.this.TAG, "speaker = " + speakerByAccountId.toString());
				JSONArray array = new JSONArray();
				JSONObject object = new JSONObject();
				try {
					object.put("resourceId", String.valueOf(300));
					object.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(3));
					// extraInfo carries the sync id and the doc-video width and height just stored
					// through setDocVideoParam, so the resolution sent matches the one published.
					// For example, a 1280 by 720 share sends width 1280 and height 720.
					object.put("extraInfo", Cmd.createExtraInfo(syncId, speakerByAccountId.getDocVideoResolution()[0], speakerByAccountId.getDocVideoResolution()[1]));
				} catch (JSONException e) {
					CustomLog.e(GalnefenOpenSDK.this.TAG, "error ! 构造json 出错! " + e.toString());
				}
				array.put(object);
				// The 1 asks the server to publish. No operation code is stored in the slot for
				// this request.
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

			// Forwards the share module's stop request to the server. The 8106 reply only frees
			// the operation slot.
			@Override // cn.obvolor.butelopensdk.screenshare.ScreenShareControl.ScreenShareListener
			public void applyForStop() {
				CustomLog.i(GalnefenOpenSDK.this.TAG, "GalnefenOpenSDK::ScreenShareListener applyForStop");
				GalnefenOpenSDK.this.mMeetingControl.applyForStopScreenShareing(GalnefenOpenSDK.this.mToken);
			}

			// Asks the server for permission to share. If the send fails, the module is told 1 at
			// once. A sent request is answered later: 8102 reports 3 on failure, and 8104 reports
			// 0 for a grant or 3 for a refusal.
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
		this.mTimeoutCmdHandler = new Handler() {
			// Picks the failing callback from the slot value: 4 for speak, 5 for stop speak, 7 for
			// lock and 6 for give mic. Any other value only clears the slot.
			@Override // android.os.Handler
			public void handleMessage(Message msg) {
				CustomLog.i(GalnefenOpenSDK.this.TAG, "mTimeoutCmdHandler 相关操作无返回，触发timeout 认为操作失败处理");
				if (GalnefenOpenSDK.this.mMeetingControlOperation == 4) {
					GalnefenOpenSDK.this.callbackAskForSpeakOperation(false, null);
				} else if (GalnefenOpenSDK.this.mMeetingControlOperation == 5) {
					GalnefenOpenSDK.this.callbackAskForStopSpeakOperation(false, null);
				} else if (GalnefenOpenSDK.this.mMeetingControlOperation == 7) {
					// A lock request wrote the requested state into intentLockInfo when it was
					// sent, and 1 - x undoes that. For example, a pending lock to 1 goes back to
					// 0. This relies on the state being 0 or 1.
					GalnefenOpenSDK.this.mMeetingInfo.intentLockInfo = 1 - GalnefenOpenSDK.this.mMeetingInfo.intentLockInfo;
					GalnefenOpenSDK.this.callbackLockMeetingOperation(false, null);
				} else if (GalnefenOpenSDK.this.mMeetingControlOperation == 6) {
					GalnefenOpenSDK.this.callbackGiveMicOperation(false, null);
				}
				// Frees the slot after every timeout, so new requests are accepted again even if
				// the server answers late.
				GalnefenOpenSDK.this.mMeetingControlOperation = 0;
			}
		};
		// Every list is allocated here, so the request methods and the callbacks never see a null
		// list. This replaces the list made by the field initializer at the declaration.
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
		this.videoParamUpdateHandler = new Handler() {
			// Runs on the thread whose Looper the constructor bound, so event 64 from the
			// doc-video timer reaches listeners on that thread rather than on the timer's thread.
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
		// Stored last; the constructor never uses it, but init, the component builders and the
		// phone state monitor calls all read it later.
		this.mContext = context;
	}

	/**
	 * Builds the components in a fixed order and stops at the first failure: meeting control (-1),
	 * stream SDK (-2), then the geometry module when mWhiteBoardFlag is on (-4), then
	 * poll-and-push when mPollFlag is on. Only full success sets mInitStatus to INITED and returns
	 * 0. setWhiteBoardFlag, setPollFlag, setCodecType and setVideoLoadingImage must be called
	 * before init to take effect. On failure, the components built so far stay assigned.
	 */
	public int init(String accountId, String accountName, int meetingId, int deviceResolutionType, String cfgPath, String logFileOutPath, String rcURL, String deviceType, int closeCameraId, boolean selectSystemCamera) {
		CustomLog.i(this.TAG, "初始化ButelOpenSDK" + this + "accountId=" + accountId + "accountName=" + accountName + "meetingI" + meetingId + "deviceResolutionType=" + deviceResolutionType + "logFileOutPath=" + logFileOutPath + "cfgPath=" + cfgPath + "rcURL=" + rcURL + "deviceType=" + deviceType + "selectSystemCamera:" + String.valueOf(selectSystemCamera));
		// Reuses a MeetingInfo already created by setAutoSpeak, so its isAutoSpeak value survives;
		// any speakers it already holds also stay.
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
		// true for selectSystemCamera means the system camera rather than UVC, so the stored flag
		// is the opposite.
		if (selectSystemCamera) {
			this.mSelectUvcCamera = false;
		} else {
			this.mSelectUvcCamera = true;
		}
		// Fresh maps on every init for chat and peer-command dedup; earlier entries do not carry
		// over.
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
		// The geometry module takes the meeting control's whiteboard processor, so it can be built
		// only after initMeetingControl has succeeded.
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
		// The gate opens only here, after every step has succeeded; every early return above
		// leaves it at NULL.
		this.mInitStatus = InitStatus.INITED;
		return 0;
	}

	/**
	 * Builds the poll-and-push helper once, using the stream SDK created earlier in init. It does
	 * nothing if a helper already exists or polling is off.
	 */
	private void initPollAndPushControl() {
		if (this.mPollAndPushControl == null && this.mPollFlag) {
			CustomLog.d(this.TAG, "initPollAndPushControl");
			this.mPollAndPushControl = new PollAndPushControl(this.mContext, this.mSMSDKControl, this.mMeetingInfo.accountId);
		}
	}

	/**
	 * Releases only while mPollFlag is true at the time of the call, then sets the reference to
	 * null.
	 */
	private void releasePollAndPushControl() {
		if (this.mPollAndPushControl != null && this.mPollFlag) {
			CustomLog.d(this.TAG, "releasePollAndPushControl");
			this.mPollAndPushControl.release();
			this.mPollAndPushControl = null;
		}
	}


	/**
	 * A listener already in the list is not added again; both paths return 0.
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
	 * Returns false when the list was never created or does not contain the listener.
	 */
	public boolean removeGalnefenOpenSDKNotifyListener(GalnefenOpenSDKNotifyListener buteCallListener) {
		if (this.mNotifyListenerList != null && this.mNotifyListenerList.contains(buteCallListener)) {
			return this.mNotifyListenerList.remove(buteCallListener);
		}
		return false;
	}
	/**
	 * 回调接口，请求是否操作成功
	 *
	 * 操作接口监听
	 *
	 * Callback for asynchronous operations; the result object is passed through as is.
	 *
	 * 会议操作相关监听器
	 */
	public interface GalnefenOpenSDKOperationListener {
		/**
		 * 操作失败
		 * @param object 预留备用
		 *
		 * 当前操作 失败回调
		 *
		 * @param object 携带数据信息
		 *
		 * 操作失败
		 *
		 * @param operationObj 操作失败后的返回结果 主要用于开关会议聊天是的通知群内成员
		 */
		void onOperationFail(Object obj);

		/**
		 * 操作成功
		 * @param object 预留备用
		 *
		 * 当前操作 成功回调
		 *
		 * @param object 携带数据信息
		 *
		 * 回掉异步操作的结果
		 *
		 * @param operationObj 操作成功后的返回结果 主要用于开关会议聊天是的通知群内成员
		 */
		void onOperationSuc(Object obj);
	}
	/**
	 * Holds the join listeners. callbackJoinMeetingOperation calls them but does not clear the
	 * list, so a listener from an earlier join is called again on later join results.
	 */
	private List<GalnefenOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList();


	/**
	 * Sends the join request and parks the listener for the result. Returns -5 before init, -3
	 * when another request holds the slot, and -1 when MeetingControl refuses the send, in which
	 * case the slot is freed again; otherwise 0. The slot is set to 1 before sending, so
	 * onReceiveCmd drops everything except 7002 until the reply arrives.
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
			this.mMeetingControlOperation = 1;
			this.mToken = token;
			this.mMeetingInfo.adminId = adminId;
			// The role argument is 1 when the local user already has a speaker record and 4
			// otherwise. This call passes 0 where the rejoin calls pass 1 with the local stream
			// description.
			if (this.mMeetingControl.joinMeeting(this.mToken, this.mMeetingInfo.adminId, isSpeaking() ? 1 : 4, 0, this.mMeetingInfo.accountName, 0, this.mRelayIdWhiteList, this.mMeetingInfo.isAutoSpeak, this.mAdminFlag, this.mPollFlag) != 0) {
				CustomLog.w(this.TAG, "加入会议失败-1");
				this.mMeetingControlOperation = 0;
				return -1;
			}
			this.mJoinMeetingListenerList.add(listener);
			CustomLog.i(this.TAG, "加入会议操作请求成功，等待服务器返回！");
			return 0;
		}
	}


    /**
     * 申请发言
     * @return 0表示成功，其他表示失败。 <br>
     * -1 : 接口调用失败      <br>
     * -3: 当前有其他操作进行中 <br>
     * -4: 正在发言，不能申请发言
     */
    public int askForSpeak(final GalnefenOpenSDKOperationListener listener,String label) {
        // A user who is already speaking gets -4 before the slot is examined.
        if(isSpeaking() ){
            CustomLog.w(TAG, "正在发言，不能在申请发言");
            return -4;
        }
        CustomLog.i(TAG, "发送申请发言命令  mMeetingControlOperation = "+mMeetingControlOperation);
        // The listener is appended only after the request has been sent.
        if(mMeetingControlOperation !=0){
            return -3;
        }
        // 申请发言操作
        mMeetingControlOperation = 4;
        int result = mMeetingControl.askForSpeak(mToken, label);
        if(result != 0){
            mMeetingControlOperation = 0;
            return -1;
        }
        // The listener is parked only after a successful send, so a -1 or -3 return never leaves a
        // listener waiting.
        mAskForSpeakListenerList.add(listener);
        CustomLog.i(TAG, "发送申请发言命令结束");
        return 0;
    }


    /**
     * 申请打开摄像头，向 STP 发布视频流
     * @return 0表示成功，其他表示失败。 <br>
     * -1 : 当前未发言或发布视频流失败   <br>
     * -2 : 当前已是打开摄像头的状态。 <br>
     * -3: 当前有其他操作进行中 <br>
     * -5 : 本接口未进行初始化，你需要先调用初始化接口
     */
    public int askForOpenCamera(GalnefenOpenSDKOperationListener listener) {
        // Asks the server to publish the camera; the camera itself is not opened here. Checks run
        // in this order: init (-5), speaking (-1), camera already on (-2), busy slot (-3).
        CustomLog.d(TAG, "GalnefenOpenSDK::askForOpenCamera()申请打开摄像头");
        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if(speaker == null){
            CustomLog.w(TAG, "GalnefenOpenSDK::askForOpenCamera error! 当前未发言，无法打开摄像头");
            return -1;
        }
        
        // 1: 摄像头已打开
        if(speaker.getCamStatus() == 1){
            CustomLog.w(TAG, "GalnefenOpenSDK::openCamera error! 当前已是打开状态。");
            return -2;
        }
        
        if(mMeetingControlOperation !=0){
	    	CustomLog.w(TAG,"askForOpenCamera,正在执行其他操作,mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }

        // Only the publish request for resource 100 is sent. The local preview and the SDK publish
        // happen in handleAskForOpenCameraResp when the 8118 reply arrives under code 11.
        JSONArray jsonArray = new JSONArray();
        JSONObject streamInfo = new JSONObject();
       
        try {
            streamInfo.put("resourceId", String.valueOf(100));
            // 1: 视频媒体类型
            streamInfo.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(1));
            int[] resolutions = speaker.getVideoResolution();
            // extraInfo carries the sync id and the width and height from getVideoResolution. For
            // example, a 640 by 480 capture sends 640 and 480.
            streamInfo.put("extraInfo", Cmd.createExtraInfo(speaker.getSyncId(), resolutions[0], resolutions[1]));
            jsonArray.put(streamInfo);
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            // 1: 发布流
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 1, jsonArray);
            if(result != 0){
                CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                return -1;
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
            return -1;
        }

        // 申请打开摄像头操作
        mMeetingControlOperation = 11;
        // Unlike askForSpeak, the slot is taken only after a successful send, so a send failure
        // leaves it at 0 with nothing to undo.
        mAskForOpenCameraListenerList.add(listener);
        return 0;
    }

    /**
     * 申请关闭摄像头，向 STP 取消发布视频流
     * @return 0表示成功，其他表示失败。<br>
     * -1 : 当前未发言或取消发布视频流失败      <br>
     * -3: 当前有其他操作进行中 <br>
     * -4 : 当前已是关闭摄像头的状态。 <br>
     * -5 : 本接口未进行初始化，你需要先调用初始化接口
     */
    public int askForCloseCamera( GalnefenOpenSDKOperationListener listener) {
        // Asks the server to unpublish the camera stream. Checks run in this order: init (-5),
        // speaking (-1), camera already off (-4), busy slot (-3).
        CustomLog.i(TAG, "GalnefenOpenSDK::askForCloseCamera() 申请关闭摄像头");
        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if(speaker == null){
            CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseCamera error! 当前未发言，无法关闭麦克风");
            return -1;
        }
        
        // 2: 摄像头已关闭
        if(speaker.getCamStatus() == 2){
            CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseCamera error! 当前已是关闭状态。");
            return -4;
        }
        
        if(mMeetingControlOperation != 0 ){
        	CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        // Sends an unpublish (2) with the same resource-100 description that opening used. The
        // camera is closed and the stream unpublished locally only when the 8118 reply arrives
        // under code 12.
        JSONArray jsonArray = new JSONArray();
        JSONObject streamInfo = new JSONObject();
       
        try {
            streamInfo.put("resourceId", String.valueOf(100));
            // 1: 视频媒体类型
            streamInfo.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(1));
            int[] resolutions = speaker.getVideoResolution();
            streamInfo.put("extraInfo", Cmd.createExtraInfo(speaker.getSyncId(), resolutions[0], resolutions[1]));
            jsonArray.put(streamInfo);
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            // 2: 取消发布流
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 2, jsonArray);
            if(result != 0){
                CustomLog.e(TAG, "向 STP 取消发布视频流失败 result: " + result);
                return -1;
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
            return -1;
        }

        // 申请关闭摄像头操作
        mMeetingControlOperation = 12;
        mAskForCloseCameraListenerList.add(listener);
        return 0;
    }

    
    /**
     * 订阅远程发言人视频流
     * 
     * @param accountId 要订阅的账号Id
     * @return 0表示成功（包括已是打开状态及音频会议不订阅视频流），其他为订阅失败的结果。
     */
    public int openRemoteVideo(final String accountId) {
        // The speaker's video status is set to 1 before subscribing, because resumeSubscribe
        // refuses media type 1 while that status is 2. If the subscribe fails, the previous off
        // state and off reason are restored.
        CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo accountId: " + accountId);
        int result = 0;
        
        // Holds the off reason read before the status change, so a failed subscribe can put the
        // same reason back.
        int preVideoOffReason = -1;
        
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        // An account with no speaker record is not rejected here; resumeSubscribe then reports -2,
        // and there is nothing to roll back.
        if( speaker != null){
            // 1: 视频已打开
            if(speaker.getVideoStatus() == 1){
                CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 视频画面已是打开状态，无需再次操作");
                return 0;
            }
            preVideoOffReason = speaker.getVideoOffReason();
            speaker.setVideoStatus(1, -1);
        }
        
        // In audio mode the subscribe is skipped and 0 is returned, while the video status stays
        // at 1.
        if(mMeetingShowType == 0){
            CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_AUDIO,不订阅视频流");
        }else{
        	// 1: 视频媒体类型
        	result = resumeSubscribe(accountId, 1);
        }
        
        if(result == 0){
        	CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 打开视频画面成功");
        }else {
        	CustomLog.e(TAG, "GalnefenOpenSDK::openRemoteVideo 打开视频画面失败. result: " + result);
        	if(speaker != null){
        		// 失败时恢复为关闭状态及原关闭原因
        		speaker.setVideoStatus(2, preVideoOffReason);
        	}
        }
        return result;
    }

    /**
     * 取消订阅远程发言人视频流
     * @param accountId 要取消订阅的账号Id
     * @return 0表示成功（取消订阅返回 -3 时也视为成功），其他为取消订阅失败的结果。
     */
    public int closeRemoteVideo( String accountId) {

    	CustomLog.d(TAG, "GalnefenOpenSDK::closeRemoteVideo accountId: " + accountId);
        
        // -3 means the speaker has no video stream, which already counts as closed, so it is
        // reported as 0.
        int result = pauseSubscribe(accountId, 1);
        if(result == 0 || result == -3 ){
        	CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 关闭视频画面成功");

        	SpeakerInfo speaker = getSpeakerInfoById(accountId);
            // Records status 2 with off reason 2. openRemoteVideo reads this reason before
            // reopening, so it can restore it if the reopen fails.
            speaker.setVideoStatus(2, 2);
            result = 0;
        }
        
        return result;
    }

    /**
     * 订阅远程发言人文档视频流
     * 
     * @param accountId 要订阅的账号Id
     * @return 0表示成功（包括已是打开状态及音频会议不订阅视频流），其他为订阅失败的结果。
     */
    public int openRemoteDocVideo( final String accountId) {
        CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteDocVideo accountId: " + accountId);
        
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if(speaker != null){
            // Status 1 means the doc picture is already open; that case returns 0 without
            // subscribing.
            if(speaker.getDocVideoStatus() == 1){
                CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteDocVideo 文档视频画面已是打开状态，无需再次操作");
                return 0;
            }
            
            // Set before subscribing, because resumeSubscribe refuses media type 3 while the doc
            // status is 2.
            speaker.setDocVideoStatus(1);
        }
        
        int result = 0;
        
        if(mMeetingShowType == 0){
            CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_AUDIO,不订阅视频流");
        }else{
            // 3: 文档媒体类型
            result = resumeSubscribe(accountId, 3);
        }
    
        if(result == 0){
        	CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 打开文档视频画面成功");
        }else if (speaker != null){
            	speaker.setDocVideoStatus(2);
        }
        return result;
    }

    /**
     * 取消订阅远程发言人文档视频流
     * @param accountId 要取消订阅的账号Id
     * @return 0表示成功，其他为取消订阅失败的结果。
     */
    public int closeRemoteDocVideo(final String accountId) {
    	CustomLog.d(TAG, "GalnefenOpenSDK::closeRemoteDocVideo accountId: " + accountId);

        // Only a 0 result marks the doc picture closed; -3 is returned as is, unlike in
        // closeRemoteVideo.
        int result = pauseSubscribe(accountId, 3);
        if(result == 0){
        	CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 关闭文档视频画面成功");
        	SpeakerInfo speaker = getSpeakerInfoById(accountId);
        	speaker.setDocVideoStatus(2);
        }
        
        return result;
    }

    /**
     * 主持人设置指定发言人 <br>
     * 当前已登录的参会方，必须是主持人角色或管理员账号
     *     
     * @param speakerAccountId     要设置的发言人Id
     * @return 0表示成功，其他表示失败。 <br>
     * -1 : 指定的参会方不是发言人或接口调用失败<br>
     * -2: 操作非主持人, 失败。<br>
     * -3: 当前有其他操作进行中 <br>
     */
    @Deprecated
    public int masterSetMainSpeaker(final String speakerAccountId,GalnefenOpenSDKOperationListener listener){
        
        // Role 2 is the host role used by every host-only check here, and mAdminFlag lets an admin
        // pass as host. The role is checked before the target and before the slot.
        if(mMeetingInfo.mCurrentRole != 2 && !mAdminFlag){//主持人或管理员才能操作此方法
            CustomLog.w(TAG, "不是主持人，不具有操作权限");
            return -2;
        }

        if(getSpeakerInfoById(speakerAccountId) == null){
            CustomLog.w(TAG,"指定的主持人非发言人，无法设置");
            return -1;
        }

        if(mMeetingControlOperation !=0 ){
            CustomLog.w(TAG,"正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        
        // The listener is parked and slot 19 taken only after a successful send.
        // handleSetMainSpeakerResp frees the slot and resolves the listener on the 8112 reply.
        int result = mMeetingControl.masterSetSpeaker(mToken, speakerAccountId);
        if(result != 0){
            return -1;
        }
		mMasterSetMainSpeakerListenerList.add(listener);
        CustomLog.i(TAG,"mMasterChangeMeetingModeListenerList 发送请求");
        // 主持人设置发言人操作
        mMeetingControlOperation = 19;
        return 0;
    }
    
    /**
     * 主持人改变会议模式，若设置的模式与当前模式相同，则返回失败<br>
     * 当前已登录的参会方，必须是主持人角色或管理员账号
     * 
     * @param meetingStyle 要切换到的会议模式
     * @return 0表示成功，其他表示失败。 <br>
     * -1: 接口调用失败  <br>
     * -2: 当前已登录的参会方，不是主持人，不能操作 <br>
     * -3: 当前正在执行其他操作, 不能重复发送请求 <br>
     * -4: 切换的模式和当前模式一致 <br>
     * -5: 本接口未进行初始化
     */
	public int masterChangeMeetingMode(int meetingStyle,GalnefenOpenSDKOperationListener listener) {
		CustomLog.d(TAG, "GalnefenOpenSDK::masterChangeMeetingMode() meetingStyle: "+ meetingStyle);
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		// Compared before the role, so a non-host asking for the current mode gets -4 rather than
		// -2.
		if(mMeetingInfo.mMeetingStyle == meetingStyle){
			CustomLog.w(TAG, "模式相同，不能改变模式");
			return -4;
		}
		if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return -2;
		}
		
		if(mMeetingControlOperation !=0) {
			CustomLog.w(TAG,"正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}
		int result = mMeetingControl.masterChangeMeetingMode(mToken,meetingStyle);
		if(result != 0){
			return -1;
		}
		// The local mode is not changed here. handleNotifyMasterMeetingModeResp toggles it when
		// the server accepts.
		mMasterChangeMeetingModeListenerList.add(listener);
		CustomLog.i(TAG,"mMasterChangeMeetingModeListenerList 发送请求");
		// 主持人改变会议模式操作
		mMeetingControlOperation = 14;
		return 0;
	}
	
    /**
     * 主持人指定 参会方 发言 <br>
	 * 当前已登录的参会方，必须是主持人角色或管理员账号
     * @param beSpeakedUserId 被指定的参会方id
     * @param beSpeakedUserName 被指定的参会方昵称
     * @param replaceId 替换位
     * @return 0 表示成功，其他表示失败。<br>
     * -1 : 接口调用失败 <br>
     * -2 :当前已登录的参会方，不是主持人，不能操作 <br>
     * -3: 当前正在执行其他操作, 不能重复发送请求 <br>
     * -4: 当前指定的参会方，正在发言 <br>
     * -5: 本接口未进行初始化
     */ 
	public int masterSetUserStartSpeakOnMic(  final String beSpeakedUserId, final String beSpeakedUserName,final String replaceId,GalnefenOpenSDKOperationListener listener){
		CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStartSpeakOnMic() "
				+ "beSpeakedUserId " + beSpeakedUserId + " | beSpeakedUserName: "
				+ beSpeakedUserName+" | replaceId:"+replaceId);
		
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

        if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }
        
        // A user who already has a speaker record cannot be told to start speaking again.
        if(mMeetingInfo.getSpeakerByAccountId(beSpeakedUserId) != null){
        	CustomLog.w(TAG, "指定发言的参会方，已经在发言");
			return -4;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
					+ mMeetingControlOperation);
			return -3;
		}
        // Sent before taking slot 15; the 8090 reply in handleMasterSetUserStartSpeakOnMicResp
        // frees it.
        int result = mMeetingControl.masterSetUserStartSpeakOnMic(mToken,beSpeakedUserId, replaceId);
        if(result != 0){
        	CustomLog.w(TAG, "指定发言失败 resultId: " + result);
            return -1;
        }
		mMasterSetUserStartSpeakOnMicListenerList.add(listener);
		CustomLog.i(TAG,"masterSetUserStartSpeakOnMic 发送请求");
		// 主持人指定发言操作
		mMeetingControlOperation = 15;
		return 0;
	}
	
    /**
     * 主持人指定 参会方 停止发言, 根据参会方ID取消对方发言 <br>
	 * 当前已登录的参会方，必须是主持人角色或管理员账号
     * 
     * @param beSpeakedUserId 被取消发言的参会方id
     * @return 0 表示成功，其他表示失败。  <br>
	 * -1 : 指定的参会方未发言或接口调用失败 <br>
     * -2 :当前已登录的参会方，不是主持人，不能操作 <br>
     * -3: 当前正在执行其他操作, 不能重复发送请求 <br>
     * -5: 本接口未进行初始化
     */
    public int masterSetUserStopSpeakOnMic(final String beSpeakedUserId,GalnefenOpenSDKOperationListener listener){
    	CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStopSpeakOnMic() "
				+ "beSpeakedUserId " + beSpeakedUserId );

		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		
        if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // Only a current speaker can be stopped; anyone else gets -1 before the slot check.
        if(getSpeakerInfoById(beSpeakedUserId) == null){
        	CustomLog.w(TAG, "指定取消发言的参会方未做发言，无法取消");
			return -1;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
					+ mMeetingControlOperation);
			return -3;
		}
        // Sent before taking slot 16; the 8092 reply frees it.
        int result = mMeetingControl.masterSetUserStopSpeakOnMic(mToken, beSpeakedUserId);
        if(result != 0){
        	CustomLog.w(TAG, "取消指定发言失败 resultId: " + result);
            return -1;
        }
		mMasterSetUserStopSpeakOnMicListenerList.add(listener);
		CustomLog.i(TAG,"masterSetUserStopSpeakOnMic 发送请求");
		// 主持人取消指定发言操作
		mMeetingControlOperation = 16;
        return 0;
    }

    /**
     * 主持人踢人 <br>
     * 当前已登录的参会方，必须是主持人角色或管理员账号
     * @param beKickedUserId 被踢用户id
     * @return 0 表示成功，其他表示失败。  <br>
     * -1 : 接口调用失败 		<br>
     * -2: 不是主持人，不具有此权限 	   <br>
     * -3: 正在执行其他操作，等待... <br>
     * -5: 本接口未进行初始化
     */
	public int masterKickUser(final String beKickedUserId,GalnefenOpenSDKOperationListener listener){
		CustomLog.i(TAG, "GalnefenOpenSDK::masterKickUser() " + "beKickedUserId "
				+ beKickedUserId );

		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		
        if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }
		
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
					+ mMeetingControlOperation);
			return -3;
		}

		// The target is not checked against the participant list; the server's 8122 reply decides,
		// and handleMasterKickUserResp frees slot 23.
		int resultId = mMeetingControl.masterKickUser(mToken, beKickedUserId);

		if (resultId != 0) {

			CustomLog.w(TAG, "主持人踢人失败。 resultId: " + resultId);

			return -1;

		}
		mMasterKickUserListenerList.add(listener);
		CustomLog.i(TAG, "masterKickUser 发送请求");
		// 主持人踢人操作
		mMeetingControlOperation = 23;
		return 0;
	}


    /**
     * 主持人移交会议ID
     * @param newMasterId 将成为新主持人的ID
     * @param listener 操作监听
     * @return 0 = 正常调用
     * -5 = 未进行初始化
     * -3 = 正在执行其他操作
     * -2 = 非主持人，不具备操作权限
     * -4 = 新旧主持人ID相同，不移交主持人
     * -1 = 其他错误
     */
    public int masterTransferMasterId(String newMasterId, GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::masterTransferMasterId() newMasterId: "+newMasterId);

        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Compared with the host id from the join reply, so naming the current host returns -4
        // before the role check.
        if(mMeetingInfo.mMeetingMasterAccountId.equals(newMasterId)){
            CustomLog.w(TAG, "新旧主持人ID相同，不进行移交主持人操作");
            return -4;
        }

        if(mMeetingInfo.mCurrentRole != 2 && !mAdminFlag){
            CustomLog.w(TAG, "不是主持人，不具备操作权限");
            return -2;
        }
        if(mMeetingControlOperation != 0){
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "+ mMeetingControlOperation);
            return -3;
        }

        int resultId = mMeetingControl.masterTransferMasterId(mToken, newMasterId);
        if(resultId != 0){
            return -1;
        }

        // Kept only after a successful send; a failed 8250 reply clears it to an empty string.
        this.mWantMasterId = newMasterId;
        mMasterTransferMasterIdListenerList.add(listener);
        CustomLog.i(TAG, "masterTransferMasterId 发送请求");
        // Code 33 blocks other requests until handleMasterTransferMasterIdResp frees the slot.
        mMeetingControlOperation = 33;
        return 0;
    }


    /**
     * 主持人申请结束会议
     * @param listener 操作监听
     * @return 0 = 正常调用
     * -5 = 未进行初始化
     * -3 = 正在执行其他操作
     * -2 = 非主持人，不具备操作权限
     * -1 = 其他错误
     */
    public int masterAskForEndMeeting(GalnefenOpenSDKOperationListener listener){
        CustomLog.d(TAG, "GalnefenOpenSDK::masterAskForEndMeeting()");
        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if(mMeetingInfo.mCurrentRole != 2 && !mAdminFlag){
            CustomLog.w(TAG, "不是主持人，不具备操作权限");
            return -2;
        }
        if(mMeetingControlOperation != 0){
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "+ mMeetingControlOperation);
            return -3;
        }

        // Slot 29 is freed by the 8030 reply. The meeting end for everyone arrives separately as
        // 8555.
        int r = mMeetingControl.masterAskForEndMeeting(mToken);
        if(r != 0){
            return -1;
        }
        mMasterAskForEndMeetingListenerList.add(listener);
        CustomLog.i(TAG, "masterAskForEndMeeting 发送请求");
        mMeetingControlOperation = 29;
        return 0;
    }

    /**
     * 主持人请求开始录制
     */
    public int    askForStartRecording(String password,GalnefenOpenSDKOperationListener listener){
        CustomLog.i(TAG, "GalnefenOpenSDK::askForStartRecording()");
        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if(mMeetingInfo.mCurrentRole != 2 && !mAdminFlag){
            CustomLog.w(TAG, "不是主持人，不具备此权限");
            return -2;
        }
        if(mMeetingControlOperation != 0){
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "+ mMeetingControlOperation);
            return -3;
        }

        // Only the server request is sent. Local recording starts in
        // handleAskForStartRecordingResp once the reply brings the recording server address and
        // file.
        int resultId = mMeetingControl.askForStartRecording(mToken,password);
        if(resultId != 0){
            CustomLog.w(TAG, "开始录制请求失败。 resultId: "+resultId);
            return -1;
        }
        mAskForStartRecordingListenerList.add(listener);
        CustomLog.i(TAG, "askForStartRecording 发送请求");
        // Code 30 is freed by the 8242 reply, whatever its status.
        mMeetingControlOperation = 30;
        return 0;
    }
    /**
     * 主持人请求停止录制
     */
    public int    askForStopRecording(GalnefenOpenSDKOperationListener listener){
        CustomLog.i(TAG, "GalnefenOpenSDK::askForStopRecording()");
        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if(mMeetingInfo.mCurrentRole != 2 && !mAdminFlag){
            CustomLog.w(TAG, "不是主持人，不具备此权限");
            return -2;
        }
        if(mMeetingControlOperation != 0){
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "+ mMeetingControlOperation);
            return -3;
        }

        // The local recorder stops only after the 8246 reply accepts. Slot 31 is freed by that
        // reply.
        int resultId = mMeetingControl.askForStopRecording(mToken);
        if(resultId != 0){
            CustomLog.w(TAG, "停止录制请求。 resultId: "+resultId);
            return -1;
        }
        mAskForStopRecordingListenerList.add(listener);
        CustomLog.i(TAG, "askForStopRecording 发送请求");
        mMeetingControlOperation = 31;
        return 0;
    }
    /**
     * 举手功能，仅仅与会人有效
     * @param listener 操作监听
     * @return 0 = 正常调用
     * -5 = 未进行初始化
     * -3 = 正在执行其他操作（本身没有权限）
     * -2 = 非与会人，不具备操作权限
     * -1 = 其他错误
     */
    public int userAskForRaiseHand(GalnefenOpenSDKOperationListener listener){
        CustomLog.d(TAG, "GalnefenOpenSDK::userAskForRaiseHand()");
        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Only role 1 may raise a hand, and the admin flag does not help here, unlike the
        // host-only requests. Slot 17 is freed by the 8094 reply, and the host side sees the
        // raised hand through 8095.
        if(mMeetingInfo.mCurrentRole != 1){
            CustomLog.w(TAG, "参会方才能举手");
            return -2;
        }
        if(mMeetingControlOperation != 0){
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "+ mMeetingControlOperation);
            return -3;
        }

        int r = mMeetingControl.userAskForRaiseHand(mToken);
        if(r != 0){
            return -1;
        }
        mUserAskForRaiseHandListenerList.add(listener);
        CustomLog.i(TAG, "USER_ASK_FOR_RAISE_HAND 发送请求");
        mMeetingControlOperation = 17;
        return 0;
    }



    /**
     * 主持人开启直播服务
     * @param listener 操作监听
     * @return 0 = 正常调用
     * -5 = 未进行初始化
     * -3 = 正在执行其他操作
     * -2 = 非主持人，不具备操作权限
     * -1 = 其他错误
     * -4当前已经是直播
     */
    public int askForStartLive(String liveName, GalnefenOpenSDKOperationListener listener){
        CustomLog.d(TAG, "GalnefenOpenSDK::askForStartLive 开启直播 liveName: "+liveName);
        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Live status 1 is set by the join reply, the 8098 reply and the 8099 notice. Nothing in
        // this class sets it back, so a second start returns -4 for the rest of the session.
        if(mMeetingInfo.mLiveStatus == 1){
            CustomLog.w(TAG, "已经是直播状态，不能开启直播");
            return -4;
        }
        if(mMeetingInfo.mCurrentRole != 2 && !mAdminFlag){
            CustomLog.w(TAG, "不是主持人，不能开启直播");
            return -2;
        }
        if(mMeetingControlOperation != 0){
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "+ mMeetingControlOperation);
            return -3;
        }

        int r = mMeetingControl.askForStartLive(mToken, liveName);
        if(r != 0){
            CustomLog.w(TAG, "开启直播失败 result: "+r);
            return -1;
        }
        mAskForStartLiveListenerList.add(listener);
        CustomLog.i(TAG, "askForStartLive 发送请求");
        // Code 18 is freed by the 8098 reply.
        mMeetingControlOperation = 18;
        return 0;
    }

    /**
     * 切换视频音频模式
     * @deprecated
     * @param modeType 视频音频模式类型
     * @param listener 操作监听
     * @return 0 = 正常调用
     */
    @Deprecated
    public int switchVideoOrAudioMode(int modeType,GalnefenOpenSDKOperationListener listener){
        // Only logs and returns 0. The listener is never called and no state changes.
        CustomLog.i(TAG, "GalnefenOpenSDK::switchVideoOrAudioMode() modeType: "+modeType);
        return 0;

    }

    /**
     * 申请停止发言
     *
     * @param listener 操作监听
     * @return 0 = 正常调用
     * -5 = 未进行初始化
     * -3 = 正在执行其他操作
     * -1 未发言 或发送请求失败
     *  申请停止发言失败
     * -4 正在申请停止发言
     */
    public int askForStopSpeak(GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::askForStopSpeak() 申请停止发言");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }


        if(!isSpeaking()){
            CustomLog.w(TAG, "当前没有在发言，不能停止发言");
            return -1;
        }

        // Checked before the general slot test, so a repeated stop-speak request gets its own code
        // -4 instead of -3.
        if(mMeetingControlOperation == 5){
            CustomLog.w(TAG, "当前正在操作申请停止发言");
            return -4;
        }

        CustomLog.i(TAG, "发送申请停止发言命令  mMeetingControlOperation = "+mMeetingControlOperation);
        if (mMeetingControlOperation != 0){
            return -3;
        }

        // Unlike askForSpeak, slot 5 is taken only after a successful send.
        int result = mMeetingControl.askForStopSpeak(mToken);
        if (result != 0) {
            CustomLog.w(TAG, "申请停止发言失败 result: " + result);
            return -1;
        }

        // handleStopSpeak completes code 5. If 8032 is accepted but no stop-speak notice follows,
        // mTimeoutCmdHandler fails it after 10000 ms.
        mMeetingControlOperation = 5;
        mAskForStopSpeakListenerList.add(listener);
        CustomLog.i(TAG, "发送申请停止发言命令结束");
        return 0;
    }

    /**
     * 传麦
     *
     * @param listener 操作监听
     * @return 0 = 正常调用
     * -5 = 未进行初始化
     * -3 = 正在执行其他操作
     * -4 当前没有发言不能传麦
     */
    public int giveMic(GalnefenOpenSDKOperationListener listener,String targetId) {
        CustomLog.i(TAG, "GalnefenOpenSDK::giveMic() 传麦给  " + targetId);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if(!isSpeaking()){
            CustomLog.w(TAG, "当前没有在发言，不能传麦");
            return -4;
        }

        CustomLog.i(TAG, "发送传麦命令  mMeetingControlOperation = "+mMeetingControlOperation);
        if (mMeetingControlOperation != 0){
            return -3;
        }
        // Claimed before the send. The local stop-speak notice later completes code 6, or the
        // timeout fails it.
        mMeetingControlOperation = 6;
        int result = mMeetingControl.giveMic(mToken,targetId);

        if (result != 0) {
            CustomLog.w(TAG, "传麦失败 result: " + result);
            mMeetingControlOperation = 0;
            return -1;
        }

        mGiveMicListenerList.add(listener);
        CustomLog.i(TAG, "发送传麦命令结束");
        return 0;
    }

    /**
     * 加锁/解锁会议
     *
     * @param listener 操作监听
     * @param intentLockInfo 目标加/解锁状态
     * @return 0 = 正常调用
     * -5 = 未进行初始化
     * -3 = 正在执行其他操作
     * -2 = 非主持人不能加锁/解锁会议
     * -4 当前已经是该加/解锁状态不需要再设置了
     */
    public int lockMeeting(GalnefenOpenSDKOperationListener listener,int intentLockInfo) {
        CustomLog.i(TAG, "GalnefenOpenSDK::lockMeeting() curLockStatus: "+ mMeetingInfo.intentLockInfo+" desLockStatus: "+intentLockInfo);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if(mMeetingInfo.mCurrentRole != 2 && !mAdminFlag){
            CustomLog.w(TAG, "不是主持人，不具备此权限");
            return -2;
        }

        // The slot is checked before the states are compared, so a busy SDK returns -3 even when
        // no lock change is needed.
        if(mMeetingControlOperation != 0){
            return -3;
        }

        // intentLockInfo holds the join reply's value or the last requested state, so a request
        // for the same state returns -4.
        if(intentLockInfo == mMeetingInfo.intentLockInfo){
            CustomLog.w(TAG, "当前已经是加锁或者解锁状态，不需要加解锁 lockInfo="+
                    intentLockInfo+"mCurMeetingInfo.intentLockInfo="+ mMeetingInfo.intentLockInfo);
            return -4;
        }

        CustomLog.i(TAG, "发送加|解锁会议命令  mMeetingControlOperation = "+mMeetingControlOperation);
        int result = mMeetingControl.lockMeeting(mToken, intentLockInfo);
        if (result != 0) {
            CustomLog.w(TAG, "加/解锁失败， result: " + result);
            return -1;
        }
        mMeetingControlOperation = 7;
        mLockMeetingListenerList.add(listener);
        // The requested state is written right away. A failed 8038 reply or the timeout flips it
        // back with 1 - x, and the 8039 notice is compared against it.
        mMeetingInfo.intentLockInfo = intentLockInfo;

        CustomLog.i(TAG, "发送加|解锁会议命令结束lockInfo=" + intentLockInfo);
        return 0;
    }


    /**
     * 退出会议
     *
     * @return 1 = 正常调用
     * -5 = 未进行初始化
     * -3 = 正在执行其他操作
     */
    public int exitMeeting() {
        // Returns 1, not 0, once the request is sent; the result of mMeetingControl.exitMeeting is
        // not inspected. Slot 8 stays taken until the 7004 reply, whose success path starts
        // exitMeetingRelease.
        CustomLog.i(TAG, "GalnefenOpenSDK::exitMeeting()");

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if(mMeetingControlOperation != 0){
            CustomLog.w(TAG, "处理退出会议失败  mMeetingControlOperation = "+mMeetingControlOperation);
            return -3;
        }


        mMeetingControlOperation = 8;
        mMeetingControl.exitMeeting(mToken, 1);

        CustomLog.i(TAG, "处理退出会议结束");
        return 1;
    }
    /**
     * 切换前后置摄像头
     *
     * @return 0 = 正常调用
     * -5 = 未进行初始化
     * -3 = 正在执行其他操作
     */
    public int changeCamera() {
        CustomLog.d(TAG, "GalnefenOpenSDK::changeCamera() 切换前后置摄像头");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if(mMeetingControlOperation != 0){
            return -3;
        }
        // The stream SDK's own result is returned unchanged.
        return mSMSDKControl.changeCamera();
    }

    /**
     * 关闭摄像头监控
     *
     * @return 1 = 正常调用
     * -5 = 未进行初始化
     * @deprecated
     */
    @Deprecated
    public int stopWatchCamera() {
        // After the init check it only returns 1; the isSpeaking result is discarded.
        CustomLog.i(TAG, "GalnefenOpenSDK::stopWatchCamera() 关闭摄像头监控");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        isSpeaking();

        return 1;
    }

    /**
     * 对应stopWatchCamera
     *
     * @deprecated
     */
    @Deprecated
    public int startWatchCamera() {
        CustomLog.i(TAG, "GalnefenOpenSDK::startWatchCamera() 重新开启摄像头监控");
        // Both branches return 1, so the result never depends on the speaking state.
        if (isSpeaking()) {
            return 1;
        }
        return 1;

    }


    /**
     * 释放资源
     * 在整个执行链结束时调用
     */
    public void release() {
        // Tears everything down on the calling thread. It stops the doc-video timer, drops the
        // dedup maps, releases the phone state monitor, closes the gate and releases the
        // components, then frees the slot. mMeetingInfo and the listener lists are kept.
        CustomLog.i(TAG, "GalnefenOpenSDK::release()");


        if (renderVideoTimer != null) {
            renderVideoTimer.cancel();
            renderVideoTimer = null;
        }

        if (renderVideoTimerTask != null) {
            renderVideoTimerTask.cancel();
            renderVideoTimerTask = null;
        }

        if (mReceiveMsgMap != null) {
            mReceiveMsgMap.clear();
            mReceiveMsgMap = null;
        }

        if (mUICmdMap != null) {
            mUICmdMap.clear();
            mUICmdMap = null;
        }

        // A failure in the phone state monitor is logged, so the component release below still
        // runs.
        try {
            if (mContext != null) {
                PhoneStateMonitor.getInstance(mContext).release();
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "release:" + e.toString());
        }

        // Closed before the components go, so guarded public calls made afterwards return -5.
        mInitStatus = InitStatus.NULL;

        // 释放各执行链
        releasePollAndPushControl();

        // Poll-and-push was built around the stream SDK, so it is released first and the stream
        // SDK later.
        releaseMeetingControl();

        releaseGeoMetryControl();

        releaseSmsdkControl();

        releaseScreenShareControl();

        mMeetingControlOperation = 0;


    }


    /**
     * 退出会议收的资源释放
     * 在后台线程中释放部分模块
     */
    public void exitMeetingRelease() {
        // Called by handleExitMeetingResp after a successful exit. The phone monitor is released
        // on the caller's thread; the components are released by ReleaseRunnable on a new thread,
        // so this returns before they are gone.
        CustomLog.i(TAG, "GalnefenOpenSDK::exitMeetingRelease()");

        try {
            if (mContext != null) {
                PhoneStateMonitor.getInstance(mContext).release();
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "exitMeetingRelease:" + e.toString());
        }

        new Thread(new ReleaseRunnable()).start();
    }



    private void releaseMeetingControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseMeetingControl()");

        // A second call finds null and does nothing.
        if (mMeetingControl != null) {
            mMeetingControl.release();
            mMeetingControl = null;
        }

    }

    private void releaseSmsdkControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseSmsdkControl()");

        // A second call finds null and does nothing; the reference is cleared so later null checks
        // skip the SDK.
        if (mSMSDKControl != null) {
            mSMSDKControl.release();
            mSMSDKControl = null;
        }
    }

    private void releaseScreenShareControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseScreenShareControl");

        // A second call finds null and does nothing.
        if (mScreenShareControl != null) {
            mScreenShareControl.release();
            mScreenShareControl = null;
        }
    }

    private void releaseGeoMetryControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseGeoMetryControl");

        // A second call finds null and does nothing.
        if (mGeoMetryControl != null) {
            mGeoMetryControl.release();
            mGeoMetryControl = null;

        }
    }

    //分发命令到不同的命令处理函数
    private void dispatchCmd(Cmd cmdInfo){

        // Statuses -916, -917, -915, -999 and -900 are checked before the command id, and each of
        // them ends dispatch without reaching a command handler.
        CustomLog.i(TAG, "GalnefenOpenSDK::dispatchCmd 分发命令：" + cmdInfo.getCmdId());

        //首先判断致命错误
        int status = cmdInfo.getStatus();
        // These four fatal statuses only broadcast an event: 50 and 51 carry the Cmd, while 48 and
        // 49 carry null. No state changes.
        if (status == -916) {
            CustomLog.w(TAG, "发现致命错误ACCOUNT_CONTEXT_NOT_EXIST，直接汇报给上层");
            // 汇报给上层
            handleNotifyListenerListOnNotify(50, cmdInfo);
            return;
        }
        else if (status == -917) {
            CustomLog.w(TAG, "发现致命错误MANAGER_NOT_EXIST，直接汇报给上层");
            handleNotifyListenerListOnNotify(51, cmdInfo);
            return;
        }
        else if (status == -915) {
            CustomLog.w(TAG, "发现致命错误MEETING_CONTEXT_INIT_FAILED，直接汇报给上层");
            handleNotifyListenerListOnNotify(48, null);
            return;
        }
        else if (status == -999) {
            CustomLog.w(TAG, "发现致命错误OTHER_EXCEPTION，直接汇报给上层");
            // 汇报给上层
            handleNotifyListenerListOnNotify(49, null);
            return;
        }
        else if (status == -900) {

            // Only a failed join writes the key-event record.
            if(cmdInfo.getCmdId() == 7002)
            {
                //写入关键错误日志
                KeyEventWrite.write("100045_fail_" + mMeetingInfo.accountId
                        + "_加入会议失败,错误码=" + cmdInfo.getStatus());
            }

            //收到-900时重置操作状态并通知上层
            mMeetingControlOperation = 0;
            mStatus=18;
            handleNotifyListenerListOnNotify(54, null);
            return;
        }

        CustomLog.i(TAG, "此处分析命令返回状态，未发现致命错误，走正常流程");
        // Normal statuses are routed by command id. An unknown id only logs through
        // handleInvalidCmd.
        switch (cmdInfo.getCmdId())
        {
            case 100:
                handleUICmd(cmdInfo);
                break;
            case 7002:
                handleJoinMeetingResp(cmdInfo);
                break;
            case 7004:
                handleExitMeetingResp(cmdInfo);
                break;
            case 8086:
                handleNotifyMasterMeetingModeResp(cmdInfo);
                break;
            case 8087:
                handleServerNoticeMeetingModeChange(cmdInfo);
                break;
            case 8008:
                handleAskForSpeakResp(cmdInfo);
                break;
            case 8032:
                handleAskForStopSpeakResp(cmdInfo);
                break;
            case 4014:
                handleGetParticipatorsResp(cmdInfo);
                break;
            case 9015:
                handlePersonJoinMeeting(cmdInfo);
                break;
            case 9017:
                handlePersonExitMeeting(cmdInfo);
                break;
            case 7005:
                handleBeGrabed(cmdInfo);
                break;
            case 7006:
                handleException(cmdInfo);
                break;
            case 8025:
                handleSpeakerOnLine(cmdInfo);
                break;
            case 8027:
                handleSpeakerOffLine(cmdInfo);
                break;
            case 8238:
                CustomLog.d(TAG, "主持人改变会议聊天状态回应");
                handleMasterChangeMeetingChatStateResp(cmdInfo);
                break;
            case 8239:
                CustomLog.d(TAG, "服务器广播会议聊天状态改变");
                handleServerNoticeMeetingChatStateChange(cmdInfo);
                break;
            case 8036:
                handleGiveMicResp(cmdInfo);
                break;
            case 8019:
                handleStartSpeak(cmdInfo);
                break;
            case 8021:
                handleStopSpeak(cmdInfo);
                break;
            case 8038:
                handleLockMeetingResp(cmdInfo);
                break;
            case 8039:
                handleServiceNotifyLockInfo(cmdInfo);
                break;
            case 8052:
                handleUIBlackCmd(cmdInfo);
                break;
            // 8082 and 8083 are ignored because camera state follows the stream publish path,
            // through the 8118 reply and the 8119 notice.
            case 8082:
            {
                CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理打开、关闭摄像头命令");
                break;
            }
            case 8083:
            {
                CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理远端打开、关闭摄像头命令");
                break;
            }
            case 8250:
                handleMasterTransferMasterIdResp(cmdInfo);
                break;
            case 8251:
                handleServerNoticeMasterIdChanged(cmdInfo);
                break;
            case 8122:
                handleMasterKickUserResp(cmdInfo);
                break;
            case 8030:
                handleMasterAskForEndMeetingResp(cmdInfo);
                break;
            case 8555:
                handleServerNoticeMasterEndMeeting(cmdInfo);
                break;
            case 8123:
                handleServerNoticeBeKicked(cmdInfo);
                break;
            case 8094:
                handleUserAskForRaiseHandResp(cmdInfo);
                break;
            case 8095:
                handleServerNoticeUserAskForRaiseUp(cmdInfo);
                break;
            case 8090:
                handleMasterSetUserStartSpeakOnMicResp(cmdInfo);
                break;
            case 8092:
                handleMasterSetUserStopSpeakOnMicResp(cmdInfo);
                break;
            case 8118:
                handleAskOpertionStreamResp(cmdInfo);
                break;
            case 8119:
                handleServerNoticeStreamChanged(cmdInfo);
                break;
            case 8112:
                handleSetMainSpeakerResp(cmdInfo);
                break;
            case 8113:
                handleServerNoticeNewMainSpeaker(cmdInfo);
                break;
            case 8115:
                handleServerNoticeMainSpeakerInvalid(cmdInfo);
                break;
            case 8133:
                handleServerNoticeUpdateStream(cmdInfo);
                break;
            case 8102:
                handleApplayForStartScreenSharingResp(cmdInfo);
                break;
            case 8103:
                handleServerNoticeStartScreenSharing(cmdInfo);
                break;
            case 8104:
                handleServerReturnApplayForSharingResult(cmdInfo);
                break;
            case 8106:
                handleApplayForStopScreenSharingResp(cmdInfo);
                break;
            case 8107:
                handleServerNoticeStopScrrenSharing(cmdInfo);
                break;
            case 8108:
                handleServerReturnSharingResult(cmdInfo);
                break;
            case 8098:
                handleAskForStartLiveResp(cmdInfo);
                break;
            case 8099:
                handleServerNoticeStartLive(cmdInfo);
                break;
            case 8242:
                handleAskForStartRecordingResp(cmdInfo);
                break;
            case 8243:
                handleServerNoticeStartRecording(cmdInfo);
                break;
            case 8246:
                handleAskForStopRecordingResp(cmdInfo);
                break;
            case 8247:
                handleServerNoticeStopRecording(cmdInfo);
                break;
            case 8140:
                handleUserAskForOperateLoudspeakerResp(cmdInfo);
                break;
            case 8141:
                handleServerNoticeUserChangeLoudspeakerState(cmdInfo);
                break;
            case 8137:
                handleServerNoticeMasterOperateUserLoudspeaker(cmdInfo);
                break;
            case 8145:
                handleServerNoticeMasterOperateUserStream(cmdInfo);
                break;
            case 10004:                                                         // UI端主动获取黑盒缓存命令响应
            {
                CustomLog.d(TAG, "UI端主动获取黑盒缓存命令响应");
                handleBlackCacheCmd(cmdInfo);
                break;
            }
            case 10002:                                                         // 服务器群发黑盒缓存命令
            {
                CustomLog.d(TAG, "服务器群发黑盒缓存命令");
                handleBlackCacheCmd(cmdInfo);
                break;
            }
            case 10007:                                                         // 服务器通知某人被轮询命令
            {
                CustomLog.d(TAG, "服务器通知某人被轮询命令");
                handleServerPollCmd(cmdInfo);
                break;
            }
            default:
                handleInvalidCmd(cmdInfo);
                break;
        }
    }

    /**
     * 服务器端通知会议的聊天状态发生改变
     *
     * @param cmdInfo
     */
    private void handleServerNoticeMeetingChatStateChange(Cmd cmdInfo) {
        // Takes the server's chat state as final, overwriting any value written in advance by
        // masterOpenOrCloseMessage, then broadcasts 102 with the Cmd.
        int chatState = cmdInfo.getMeetingChatState();

        CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeMeetingChatStateChange() 服务器通知会议聊天状态改变  chatState: " + chatState);

        //保存聊天状态
        mMeetingInfo.meetingChatState = chatState;

        //给回调通知
        handleNotifyListenerListOnNotify(102, cmdInfo);
    }

    /**
     * 主持人改变会议聊天状态回应
     *
     * @param cmdInfo
     */
    private void handleMasterChangeMeetingChatStateResp(Cmd cmdInfo) {

        // masterOpenOrCloseMessage never takes the operation slot, so none is freed here.
        int status = cmdInfo.getStatus();

        CustomLog.i(TAG, "GalnefenOpenSDK::handleMasterChangeMeetingChatStateResp() 处理改变会议聊天状态回应命令: " + status);

        if (status == 0) {

            // On success the state written when the request was sent stays in place.
            callbackChangeMeetingChatStateOperation(true, cmdInfo);
        } else {
            //恢复聊天状态
            mMeetingInfo.meetingChatState = mPrevMeetingChatState;

            // The state is restored before the listeners run, so they read the restored value.
            callbackChangeMeetingChatStateOperation(false, cmdInfo);
        }

        CustomLog.i(TAG, "处理改变会议聊天状态回应命令结束");

    }

    /**
     * 黑盒缓存命令处理
     *
     * @param cmdInfo
     */
    private void handleBlackCacheCmd(Cmd cmdInfo) {

        // Serves both the server's broadcast (10002) and the reply to getServerBlackCacheCmd
        // (10004); the key selects the payload format. Unknown keys are ignored.
        String cacheKey = cmdInfo.getCmdKey();
        String cacheValue = cmdInfo.getCmdValue();

        if ("host_layout".equals(cacheKey)) {

            // 主持人不响应命令
            if (mMeetingInfo.mMeetingMasterAccountId.equals(mMeetingInfo.accountId)) {

                // The host sets the layout, so only other participants apply it.
                CustomLog.d(TAG, "自己是主持人，不响应服务器的黑盒缓存命令广播");

            } else {

                try {
                    // 解析这个命令
                    LayoutInfo layoutInfo = new LayoutInfo();

                    JSONObject jsonObject = new JSONObject(cacheValue);

                    // optString and optInt fill a missing key with an empty string or 0 instead of
                    // throwing, so only unparsable JSON reaches the catch.
                    String accountId = jsonObject.optString("accountId");
                    int layoutType = jsonObject.optInt("layoutType");
                    int fullScreenViewId = jsonObject.optInt("fullScreenViewId");

                    layoutInfo.accountId = accountId;
                    layoutInfo.layoutType = layoutType;
                    layoutInfo.fullScreenViewId = fullScreenViewId;

                    JSONArray viewArray = jsonObject.optJSONArray("views");

                    if (viewArray != null) {
                        for (int i = 0; i < viewArray.length(); i++) {
                            JSONObject viewJson = viewArray.optJSONObject(i);
                            // Non-object entries in views are skipped rather than failing the
                            // whole layout.
                            if(viewJson != null) {
                                ViewInfo viewInfo = new ViewInfo();

                                int id = viewJson.optInt("id");
                                String nube = viewJson.optString("nube");
                                String name = viewJson.optString("name");
                                int type = viewJson.optInt("type");

                                viewInfo.id = id;
                                viewInfo.nube = nube;
                                viewInfo.name = name;
                                viewInfo.type = type;

                                layoutInfo.addView(viewInfo);
                            }
                        }
                    }

                    // A layout with no views is not broadcast.
                    if (layoutInfo.getViews().size() > 0) {
                        handleNotifyListenerListOnNotify(99, layoutInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else if ("meet_caption".equals(cacheKey)) {

            try {

                CaptionAndThemeStyle captionStyle = new CaptionAndThemeStyle();

                JSONObject jsonObject = new JSONObject(cacheValue);

                int state = jsonObject.optInt("state");
                String content = jsonObject.optString("content");
                int size = jsonObject.optInt("size");
                String color = jsonObject.optString("color");
                int align = jsonObject.optInt("align");
                // optDouble returns NaN for a missing key, so a caption without bottom_margin
                // carries NaN.
                double bottomMargin = jsonObject.optDouble("bottom_margin");
                int speed = jsonObject.optInt("speed");
                String bgcolor = jsonObject.optString("bgcolor");
                double bgopacity = jsonObject.optDouble("bgopacity");

                captionStyle.state = state;
                captionStyle.content = content;
                captionStyle.size = size;
                captionStyle.color = color;
                captionStyle.align = align;
                captionStyle.bottomMargin = bottomMargin;
                captionStyle.speed = speed;
                captionStyle.bgcolor = bgcolor;
                captionStyle.bgopacity = bgopacity;

                // The caption style goes out as event 100, and the theme below as 101 without a
                // bottom margin or speed.
                handleNotifyListenerListOnNotify(100, captionStyle);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("meet_theme".equals(cacheKey)) {

            try {

                CaptionAndThemeStyle captionStyle = new CaptionAndThemeStyle();

                JSONObject jsonObject = new JSONObject(cacheValue);

                int state = jsonObject.optInt("state");
                String content = jsonObject.optString("content");
                int size = jsonObject.optInt("size");
                String color = jsonObject.optString("color");
                int align = jsonObject.optInt("align");
                String bgcolor = jsonObject.optString("bgcolor");
                double bgopacity = jsonObject.optDouble("bgopacity");

                captionStyle.state = state;
                captionStyle.content = content;
                captionStyle.size = size;
                captionStyle.color = color;
                captionStyle.align = align;
                captionStyle.bgcolor = bgcolor;
                captionStyle.bgopacity = bgopacity;

                handleNotifyListenerListOnNotify(101, captionStyle);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * UI端点对点命令处理，接收者为空或为自己时才处理
     *
     * @param cmdInfo
     */
    private void handleUICmd(Cmd cmdInfo)
    {
        CustomLog.d(TAG, "handleUICmd");
        // 获取目标nube号
        String targetNube = cmdInfo.getTargetId();
        String fromNube = cmdInfo.getFromId();
        String data = cmdInfo.getData();
        String timestamp = String.valueOf(cmdInfo.getTimestamp());
        // Dedup keys on the command timestamp alone, so a second command with the same timestamp
        // is dropped whatever its sender or content. Entries stay until release.
        if (mUICmdMap != null && mUICmdMap.containsKey(timestamp)) {
            CustomLog.e(TAG, "handleUICmd 收到重复命令，不处理!");
            return;
        }
        else {
            mUICmdMap.put(timestamp, "");
        }

        // An empty target means everyone and the local id means this user; a null target, like any
        // other id, is ignored.
        if(targetNube != null && (targetNube.length() <= 0 || targetNube.equals(mMeetingInfo.accountId)))
        {
            // 如果接收者是自己，才做处理，不处理发给其他成员的消息
            // 收消息只看接收者，不看发送者
            CustomLog.d(TAG, "handleUICmd data=" + data);

            // 转发消息
            if(data != null && data.length() > 0)
            {
                // #DPMSG# payloads are JSON from the host. They count only when both the sending
                // id and the accountId inside match the current host, ignoring case. Only TOASTMSG
                // is forwarded, as event 106 with the msg text, and only while mPollFlag is set.
                if (data.startsWith("#DPMSG#"))
                {
                    // 主持人下发的消息
                    data = data.substring("#DPMSG#".length());

                    try {
                        JSONObject jsonOBJ = new JSONObject(data);

                        String userid = jsonOBJ.optString("accountId");
                        String cmd = jsonOBJ.optString("cmd");
                        String msg = jsonOBJ.optString("msg");
                        if (mMeetingInfo.mMeetingMasterAccountId.equalsIgnoreCase(fromNube)
                                && mMeetingInfo.mMeetingMasterAccountId.equalsIgnoreCase(userid)) {

                            if ("TOASTMSG".equalsIgnoreCase(cmd)) {
                                if (mPollFlag) {
                                    handleNotifyListenerListOnNotify(106, msg);
                                }
                            }
                        }
                        else  {

                            CustomLog.d(TAG, "主持人视讯号不对，不处理。");
                        }
                    }
                    catch(Exception e) {
                        CustomLog.e(TAG, "#DPMSG# 解析异常 e=" + e.toString());
                    }
                }
                else
                {
                    // Payloads containing # are split into fields. A three-field request starting
                    // with 2 is answered with result 1 and the local name, e.g. 2#X#Y gets
                    // 3#1#<own name>#Y back.
                    if(data.contains("#") == true) {
                        // 其他类型消息
                        String[] dataArr = data.split("#");
                        if (dataArr.length == 3) {

                            if (dataArr[0].equals("2")) {
                                CustomLog.d(TAG, "收到开始数据共享请求!");
                                String sendData = "3#1#"+mMeetingInfo.accountName+"#"+dataArr[2];
                                mMeetingControl.dataShareOperateResponse(fromNube,sendData);
                                CustomLog.d(TAG, "回应手机端不支持!");
                            }
                        }
                    }
                    else
                    {
                        // 解析json消息
                        try {

                            // Any other payload is parsed as a JSON chat message; only objects
                            // with a t key are handled.
                            JSONObject jsonOBJ = new JSONObject(data);

                            if(jsonOBJ.has("t"))
                            {
                                // 聊天室消息
                                ChatMessageInfo accObj = new ChatMessageInfo();
                                accObj.messageOperation = 2;

                                // 解析消息内容
                                int t = jsonOBJ.optInt("t");
                                int IMType = jsonOBJ.optInt("IMType");          // 消息类型
                                accObj.chatType = t;
                                accObj.IMMsgType = IMType;
                                // Each message gets a fresh local id, so duplicates cannot be
                                // matched by it; checkIsRepeatMsg keys on the sender and timestamp
                                // instead.
                                accObj.messageID = GalnefenCommonUtil.getUUID32();
                                accObj.senderNube = jsonOBJ.optString("id");
                                accObj.senderName = jsonOBJ.optString("name");
                                accObj.receive = mMeetingInfo.accountId;
                                accObj.msgContent = jsonOBJ.optString("msg");
                                accObj.timestamp = cmdInfo.getTimestamp();

                                // 收到重复消息则不处理
                                if(checkIsRepeatMsg(accObj) == false) {
                                    // atIds is a comma-separated id list. For example, "101,102"
                                    // becomes ["101","102"], and an empty or missing value leaves
                                    // atNubes unset.
                                    String atIds = jsonOBJ.optString("atIds");

                                    if (atIds != null && atIds.length() > 0) {
                                        String[] atIdArray = atIds.split(",");

                                        List<String> atNubeList = new ArrayList<String>();

                                        for (int index = 0; index < atIdArray.length; ++index) {
                                            atNubeList.add(atIdArray[index]);
                                        }

                                        accObj.atNubes = atNubeList;
                                    }

                                    handleNotifyListenerListOnNotify(103, accObj);
                                }

                            }
                        }
                        catch(Exception e)
                        {
                            // 数据异常或者命令不支持，不做处理
                            CustomLog.e(TAG, "数据异常或命令不支持，不做处理！e=" + e.toString());
                        }
                    }
                }
            }
        }
        else
        {
            CustomLog.e(TAG, "接收者不为自己，不做处理！");
        }
    }

    /**
     * Handles relayed peer messages by message id. 517 carries data-share or chat payloads, and
     * 3700 carries a poll push request. Messages for another meeting, or addressed to someone
     * other than this user, are dropped; a null or empty target counts as everyone.
     */
    private void handleUIBlackCmd(Cmd cmd) {
        CustomLog.d(TAG, "handleUIBlackCmd");
        int meetingId = cmd.getMeetingId();
        String toUid = cmd.getTouserId();
        String fromUid = cmd.getFromUserId();
        int uiSocketCommond = cmd.getMessageId();
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "会议号不一致，不做处理！");
            return;
        }
        if (toUid != null && !toUid.equals("")
                && !toUid.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "接收者不为自己，不做处理！");
            return;
        }
        if (uiSocketCommond == 517) {
            String msgData = cmd.getMsgData();
            if (msgData.contains("#")) {
                String[] values = msgData.split("#");
                // A three-field request starting with 2 is answered with result 1 and the local
                // name, as in handleUICmd.
                if (values.length == 3 && values[0].equals("2")) {
                    CustomLog.d(TAG, "收到开始数据共享请求!");
                    String result = "3#" + 1 + "#" + mMeetingInfo.accountName
                            + "#" + values[2];
                    mMeetingControl.dataShareOperateResponse(fromUid, result);
                    CustomLog.d(TAG, "回应手机端不支持!");// 回应手机端不支持
                } else if (values.length == 4 && values[0].equals("3")) {
                    CustomLog.d(TAG, "收到请求开始数据共享回应!");
                    DataShareResult dataShareResult = new DataShareResult();
                    dataShareResult.operateAccountId = fromUid;
                    dataShareResult.operateAccountName = values[2];
                    dataShareResult.operateResult = Integer.parseInt(values[1]);
                    handleNotifyListenerListOnNotify(98, dataShareResult);
                } else {
                    CustomLog.e(TAG, "数据异常或命令不支持，不做处理！");
                }
            } else {
                try {
                    JSONObject objs = new JSONObject(msgData);
                    if (objs.has("t")) {
                        ChatMessageInfo messageInfo = new ChatMessageInfo();
                        messageInfo.messageOperation = 2;

                        int chatType = objs.optInt("t");
                        messageInfo.chatType = chatType;

                        int msgType = objs.optInt("IMType");
                        messageInfo.IMMsgType = msgType;

                        String uuid = GalnefenCommonUtil.getUUID32();
                        messageInfo.messageID = uuid;
                        messageInfo.senderNube = objs.optString("id");
                        messageInfo.senderName = objs.optString("name");
                        messageInfo.receive = mMeetingInfo.accountId;
                        messageInfo.msgContent = objs.optString("msg");
                        messageInfo.timestamp = cmd.getTimestamp();
                        // The repeat check runs before atIds is parsed, so a duplicate is dropped
                        // before its list is built.
                        if (checkIsRepeatMsg(messageInfo)) {// 去重
                            return;
                        }
                        String atIds = objs.optString("atIds");
                        if (atIds != null && atIds.length() > 0) {
                            List<String> atNubes = new ArrayList<String>();
                            String[] nubes = atIds.split(",");
                            for (int i = 0; i < nubes.length; i++) {
                                atNubes.add(nubes[i]);
                            }
                            messageInfo.atNubes = atNubes;
                        }
                        handleNotifyListenerListOnNotify(103, messageInfo);
                    }
                } catch (Exception e) {
                    CustomLog
                            .e(TAG, "数据异常或命令不支持，不做处理！e=" + e.toString());
                }
            }
        } else if (uiSocketCommond == 3700) {
            // 收到服务器轮询命令,进行视频直推
            if (mPollFlag) {
                String pushSource = cmd.getMsgData();
                String polPushParam = "";
                // polPushParam stays empty when the payload is empty or cannot be parsed, and
                // startPollAndPush then receives that empty string.
                if (pushSource != null && pushSource.length() > 0) {
                    try {
                        JSONObject json = new JSONObject(pushSource);
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("vWidth", json.optInt("vWidth"));
                        jsonParam.put("vHeight", json.optInt("vHeight"));
                        // The incoming key vBitrate is passed on under the key bitrate.
                        jsonParam.put("bitrate", json.optInt("vBitrate"));
                        if (json.optInt("vWidth") < 0
                                || json.optInt("vHeight") < 0
                                || json.optInt("vBitrate") < 0) {
                            CustomLog.e(TAG, "轮询推流参数异常,不处理!");
                            return;
                        }
                        polPushParam = jsonParam.toString();
                    } catch (Exception e) {
                        CustomLog.e(TAG, "视频参数解析异常");
                    }
                }
                if (mPollAndPushControl != null
                        && mPollAndPushControl.getPollState()) {// 轮询推流正在进行中，用新参数重新推流
                    CustomLog.d(TAG, "当前正在轮询，修改参数重新发布流。");
                    // Event 105 goes out before the restart, and 104 after a successful restart,
                    // meaning a result above 0.
                    handleNotifyListenerListOnNotify(105, "");// 取消转向
                    int startResult = mPollAndPushControl
                            .startPollAndPush(polPushParam);
                    if (startResult > 0) {// 开启推流服务成功
                        handleNotifyListenerListOnNotify(104, "");// 开始转向
                    } else {
                        // A result of 0 or below is reported to the host. A negative result also
                        // stops polling, while 0 leaves it running.
                        mMeetingControl.sendPollAndPushStreamResult(
                                1,
                                startResult, mMeetingInfo.mMeetingMasterAccountId);
                        if (startResult < 0) {
                            CustomLog.d(TAG, "轮询过程中发布流失败，停止轮询。");
                            mPollAndPushControl.stopPollAndPush();
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理服务器轮询命令
     *
     * @param cmd
     */
    private void handleServerPollCmd(Cmd cmd) {
        // Serves command 10007. operateType 1 starts pushing with the given parameters, and 2 only
        // broadcasts 105. A local user who is already a speaker never starts pushing here, and
        // instead cancels a poll that is running.
        if (!mPollFlag) {
            CustomLog.e(TAG, "handleServerPollCmd 未打开轮询，不处理!");
            return;
        }
        cmd.getAccountId();
        int meetingId = cmd.getMeetingId();
        int operateType = cmd.getOperateType();
        String pollParam = cmd.getPollParam();

        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "会议号不一致,不处理!");
            return;
        }
        // Whether the local user is a speaker decides the branch, not the account named in the
        // command.
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if (speaker == null) { // 当前不在发言人
            if (operateType == 1) {// 开始推流
                CustomLog.d(TAG, "当前不在发言 开始推流");
                if (mPollAndPushControl != null) {
                    int startResult = mPollAndPushControl
                            .startPollAndPush(pollParam);
                    if (startResult > 0) {// 开启推流服务成功
                        handleNotifyListenerListOnNotify(104, "");// 开始转向
                    } else {
                        mMeetingControl.sendPollAndPushStreamResult(
                                1,
                                startResult, mMeetingInfo.mMeetingMasterAccountId);
                        if (startResult < 0) {
                            CustomLog.d(TAG, "轮询过程中发布流失败，停止轮询。");
                            mPollAndPushControl.stopPollAndPush();
                        }
                    }
                }

            } else if (operateType == 2) {// 停止推流
                CustomLog.d(TAG, "当前不在发言 停止推流");
                if (mPollAndPushControl != null) {
                    handleNotifyListenerListOnNotify(105, "");// 取消轮询
                }
            }
        } else {// 当前在发言
            CustomLog.d(TAG, "当前正在发言");
            if (mPollAndPushControl != null
                    && mPollAndPushControl.getPollState()) { // 当前正在发送视频流
                CustomLog.d(TAG, "当前正在发言,且正在轮询，则取消推流!");
                handleNotifyListenerListOnNotify(105, ""); // 则取消推流
            }
        }
    }

    /**
     * 将消息放在内存中，做去重判断
     *
     * @param chatInfo
     */
    private boolean checkIsRepeatMsg(ChatMessageInfo chatInfo) {
        // The key is the sender id followed by the timestamp as text; for example, sender 1001
        // with timestamp 1700 gives "10011700". A key seen within the last 60 seconds is a repeat
        // and returns true. An older key is refreshed and treated as new. Every non-repeat call
        // also sweeps out entries older than 60 seconds.
        if (mReceiveMsgMap != null) {
            // Seconds rather than milliseconds, so the comparisons with 60 below measure seconds.
            long currTime = System.currentTimeMillis() / 1000;
            String key = chatInfo.getSenderNube() + chatInfo.timestamp;
            if (mReceiveMsgMap.containsKey(key)) {// 如果包含key值,且时间小于60s内，认为是重复收到
                long sendTime = mReceiveMsgMap.get(key);
                long timeLong = currTime - sendTime;
                if (timeLong > 60) {
                    mReceiveMsgMap.put(key, currTime);
                    // 检查map中是否有60s以上的数据，有就移除
                    Iterator<Map.Entry<String, Long>> it = mReceiveMsgMap.entrySet()
                            .iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Long> entry = it.next();
                        String mapKey = entry.getKey();
                        // Reads the value through the map by key; it is the same value the
                        // iterator's entry holds.
                        long sendTimes = mReceiveMsgMap.get(mapKey);
                        if (currTime - sendTimes > 60) {
                            it.remove();
                        }
                    }
                    return false;
                } else {
                    CustomLog.d(TAG, "checkIsRepeatMsg 60s内收到重复消息，不处理。");
                    return true;
                }
            } else { // 无key说明未收到过该消息，添加
                mReceiveMsgMap.put(key, currTime);
                // 检查map中是否有60s以上的数据，有就移除
                Iterator<Map.Entry<String, Long>> it = mReceiveMsgMap.entrySet()
                        .iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Long> entry = it.next();
                    String mapKey = entry.getKey();
                    long sendTimes = mReceiveMsgMap.get(mapKey);
                    if (currTime - sendTimes > 60) {
                        it.remove();
                    }
                }
            }
        }
        // With no map, before init or after release, nothing counts as a repeat.
        return false;
    }

    /***
     * 处理申请开始录制回应
     *
     * @param msgCmd
     */
    private void handleAskForStartRecordingResp(Cmd msgCmd) {
        // Frees slot 30 first. On status 0 it starts local recording against the address in
        // getRecServerAddr, and listeners hear success only if both the server and the local start
        // succeeded.
        CustomLog.i(TAG, "handleAskForStartRecordingResp");
        int status = msgCmd.getStatus();
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleAskForStartRecordingResp 开始录制请求 回应："
                + status);
        if (status == 0) {// 申请成功
            CustomLog.i(TAG, "开始录制请求成功");
            // The address must be host:port text; for example, "rec:9000" gives host rec and port
            // 9000. Without a colon array[1] does not exist, and Integer.valueOf needs a numeric
            // port.
            String[] array = msgCmd.getRecServerAddr().split(":");
            int setAddrResult = startRecording(array[0],
                    Integer.valueOf(array[1]), msgCmd.getFileAddress());
            if (setAddrResult == 0) {
                CustomLog.i(TAG, "开始录制操作成功");
                mRecordStatus = true;
                callbackAskForStartRecordingOperation(true, msgCmd);

            } else {
                CustomLog.i(TAG, "开始录制操作失败");
                callbackAskForStartRecordingOperation(false, msgCmd);
            }
        } else {
            CustomLog.w(TAG, "开始录制请求失败");
            callbackAskForStartRecordingOperation(false, msgCmd);
        }
    }

    /**
     * 收到服务器通知录制命令
     *
     * @param msgCmd
     */
    private void handleServerNoticeStartRecording(Cmd msgCmd) {
        // Starts local recording for a meeting-wide start announced by the server. Success sets
        // mRecordStatus and broadcasts 89; failure is only logged.
        CustomLog.i(TAG, "handleServerNoticeStartRecording");
        int meetingId = msgCmd.getMeetingId();
        String accountId = msgCmd.getAccountId();
        CustomLog.i(TAG, "handleServerNoticeStartRecording() "
                + "服务器通知终端会议开始录制。 meetingId: " + meetingId + " | accountId: "
                + accountId);
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "handleServerNoticeStartRecording() error! "
                    + "会议id不一致，当前会议： " + mMeetingInfo.meetingId);
            return;
        }
        // Same host:port parsing as in handleAskForStartRecordingResp.
        String[] array = msgCmd.getRecServerAddr().split(":");
        int setAddrResult = startRecording(array[0],
                Integer.valueOf(array[1]), msgCmd.getFileAddress());// 设置服务器录制地址
        if (setAddrResult == 0) {
            CustomLog.i(TAG, "开始录制操作成功");
            mRecordStatus = true;
            handleNotifyListenerListOnNotify(89, msgCmd);
        } else {
            CustomLog.i(TAG, "开始录制操作失败,不通知给ui");
        }
    }

    /**
     * 开始录制
     *
     * @param fileAddr
     * @return 0 成功，-1 参数为空，-2 设置地址失败，-3 开始录制失败
     */
    private int startRecording(String serverIP, int serverPort, String fileAddr) {
        // Sets the recording target and then starts recording. Returns -2 when setting the address
        // fails, -3 when the start fails, and 0 when both succeed.
        CustomLog.d(TAG, "startRecording");
        // String.valueOf of an int never returns null, so only serverIP and fileAddr can fail this
        // test.
        if (serverIP == null || String.valueOf(serverPort) == null
                || fileAddr == null) {
            CustomLog.e(TAG, "startRecording 失败，参数为空");
            return -1;
        }
        // 设置地址
        int setAddrResult = mSMSDKControl.setRecordServerAddr2(serverIP,
                serverPort, fileAddr);
        if (setAddrResult == 0) {
            CustomLog.i(TAG, "setAddrResult成功");
            int startRecord = mSMSDKControl.startRecord();// 开始录制
            if (startRecord == 0) {
                CustomLog.i(TAG, "startRecord成功");
                return 0;
            } else {
                CustomLog.i(TAG, "startRecord失败,startRecord:"
                        + String.valueOf(startRecord));
                return -3;
            }
        } else {
            CustomLog.i(TAG,
                    "setAddrResult失败,setAddrResult:"
                            + String.valueOf(setAddrResult));
            return -2;
        }
    }

    /***
     * 处理申请停止录制回应
     *
     * @param msgCmd
     */
    private void handleAskForStopRecordingResp(Cmd msgCmd) {
        // Frees slot 31 first. mRecordStatus becomes false only when both the server and the local
        // stop succeeded.
        CustomLog.i(TAG, "handleAskForStopRecordingResp");
        int status = msgCmd.getStatus();
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleAskForStopRecordingResp 停止录制请求回应："
                + status);
        if (status == 0) {// 申请成功
            CustomLog.i(TAG, "停止录制请求成功");
            int stopResult = stopRecording();
            if (stopResult == 0) {
                CustomLog.i(TAG, "停止录制操作成功");
                mRecordStatus = false;
                callbackAskForStopRecordingOperation(true, msgCmd);

            } else {
                CustomLog.i(TAG, "停止录制操作失败");
                callbackAskForStopRecordingOperation(false, msgCmd);
            }
        } else {
            CustomLog.w(TAG, "停止录制请求失败");
            callbackAskForStopRecordingOperation(false, msgCmd);
        }
    }

    /**
     * 收到服务器通知停止录制命令
     *
     * @param msgCmd
     */
    private void handleServerNoticeStopRecording(Cmd msgCmd) {
        // Stops local recording for a meeting-wide stop. Success clears mRecordStatus and
        // broadcasts 90; failure is only logged.
        CustomLog.i(TAG, "handleServerNoticeStopRecording");
        int meetingId = msgCmd.getMeetingId();
        String accountId = msgCmd.getAccountId();
        CustomLog.i(TAG, "handleServerNoticeStopRecording() "
                + "服务器通知终端会议停止录制。 meetingId: " + meetingId + " | accountId: "
                + accountId);
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "handleServerNoticeStopRecording() error! "
                    + "会议id不一致，当前会议： " + mMeetingInfo.meetingId);
            return;
        }
        int stopResult = stopRecording();
        if (stopResult == 0) {
            CustomLog.i(TAG, "停止录制操作成功");
            mRecordStatus = false;
            handleNotifyListenerListOnNotify(90, msgCmd);
        } else {
            CustomLog.i(TAG, "停止录制操作失败,不通知给ui");
        }
    }

    /**
     * 停止录制
     *
     * @return 0 成功，-1 失败
     */
    private int stopRecording() {
        // Any nonzero SDK result becomes -1.
        CustomLog.d(TAG, "stopRecording");
        int result = mSMSDKControl.stopRecord();
        if (result == 0) {
            CustomLog.i(TAG, "stopRecording成功");
            return 0;
        } else {
            CustomLog.i(TAG, "stopRecording失败,result:" + String.valueOf(result));
            return -1;
        }
    }

    /**
     * 处理申请开始屏幕分享回应
     *
     * @param msgCmd
     */
    private void handleApplayForStartScreenSharingResp(Cmd msgCmd) {
        // 8102 only confirms the request was received. On failure the share module is told 3; on
        // success nothing happens until 8104 brings the decision.
        CustomLog.i(TAG, "处理申请开始屏幕分享回应 status: " + msgCmd.getStatus());
        if (msgCmd.getStatus() != 0) {// 申请失败
            CustomLog.e(TAG, "申请开始屏幕分享请求发送失败");
            if (mScreenShareControl != null) {
                mScreenShareControl
                        .responseApplyForStart(3);
            }
        } else {
            CustomLog.i(TAG, "申请开始屏幕分享请求发送成功，等待服务器下发通知");
        }
    }

    /**
     * 处理申请停止屏幕分享回应
     *
     * @param msgCmd
     */
    private void handleApplayForStopScreenSharingResp(Cmd msgCmd) {
        // Only frees the operation slot; the local stop already happened in stopShareing.
        CustomLog.i(TAG, "处理申请停止屏幕分享回应 status: " + msgCmd.getStatus());
        mMeetingControlOperation = 0;
    }

	/**
	 * 处理服务器下发的申请开始屏幕分享结果
	 * @param cmd 申请结果命令
	 */
	private void handleServerReturnApplayForSharingResult(Cmd cmd){
		// A status of 0 or above is a grant. The module is told 0 before the meeting and speaker
		// checks, so it is told even when the speaker record is not updated. A status below 0
		// tells it 3.
		CustomLog.i(TAG, "处理申请开始屏幕分享结果  status: "+cmd.getStatus() );
		if(cmd.getStatus()>=0){
			CustomLog.i(TAG, "申请开始屏幕分享成功" );
			ScreenShareControl scControl = mScreenShareControl;
			if(scControl!=null){
				scControl.responseApplyForStart(0);
			}
			
			int meetingId = cmd.getMeetingId();
			String accountId = cmd.getAccountId();
			String userName = cmd.getUserName();
			CustomLog.i(TAG, "处理申请开始屏幕分享结果 meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
			if(meetingId != mMeetingInfo.meetingId){
				CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
				return;
			}
			SpeakerInfo speaker = getSpeakerInfoById(accountId);
			if(speaker==null){
				CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
				return;
			}
			if(speaker.getScreenShareStatus() == 1){
				CustomLog.e(TAG, "error! 当前已经在屏幕分享! screen: "+speaker.getScreenShareStatus());
				return;
			}
			// Marks the sharer's status as 1 without broadcasting.
			speaker.setScreenShareInfo(1);
		}else{
			CustomLog.i(TAG, "申请开始屏幕分享失败" );
			ScreenShareControl scControl = mScreenShareControl;
			if(scControl!=null){
				scControl.responseApplyForStart(3);
			}
		}
	}
	
	/**
	 * 处理服务器下发屏幕分享用户产生
	 * @param cmd 
	 */
	private void handleServerNoticeStartScreenSharing(Cmd cmd){
		
		// 8103 announces a new sharer: status 1 is set on their speaker record and 58 is
		// broadcast. A sharer already at 1, or one with no speaker record, is left unchanged and
		// no event is broadcast.
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理服务器下发的新屏幕分享用户产生 meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			CustomLog.e(TAG, "error! 服务器通知的屏幕分享用户没有发言 userId: "+accountId);
			return ;
		}
		//检查当前是否正在屏幕分享，如正在屏幕分享则不修改原有屏幕分享用户。
		if(speaker.getScreenShareStatus() == 1){
			CustomLog.e(TAG, "error! 当前用户已经在屏幕分享: " + speaker.getAccountId() + " | screen " + speaker.getScreenShareStatus());
			return ;
		}
		speaker.setScreenShareInfo(1);
		CustomLog.i(TAG, "通知UI端新屏幕分享产生。  meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		handleNotifyListenerListOnNotify(58, cmd);
	}

	/**
	 * 处理服务器通知屏幕分享用户断开（只发给自己）
	 * @param cmd 
	 */
	private void handleServerReturnSharingResult(Cmd cmd){
		
		// 8108 tells the local sharer its share was cut. The status goes to 2, the module is
		// force-stopped with code 1, the resource-300 stream is unpublished and 45 is broadcast.
		// Only a command naming the local account is acted on.
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "服务器通知屏幕分享用户断开  meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return;
		}
		if (!accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.e(TAG, "STP error! 服务器通知屏幕分享用户断开 应该只发给自己");
			return ;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		
		if(speaker==null){
			CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
			return ;
		}
		//检查当前是否正在屏幕分享，没有屏幕分享则不处理。
		if(speaker.getScreenShareStatus() == 2){
			CustomLog.e(TAG, "error! 当前没有进行屏幕分享! screen: "+speaker.getScreenShareStatus());
			return ;
		}
		speaker.setScreenShareInfo(2);
		ScreenShareControl scControl = mScreenShareControl;
		if(scControl!=null){
			scControl.forceStopSharing(1,"未发言");
		}
		// 取消发布屏幕分享流
		mSMSDKControl.unPublish(speaker.getStreamIdByResource(300));
		handleNotifyListenerListOnNotify(45, null);
	}
	
	
	/**
	 * 处理服务器下发用户屏幕分享失效
	 * @param cmd
	 */
	private void handleServerNoticeStopScrrenSharing(Cmd cmd){
		
		// 8107 ends another user's share: whiteboard data is cleared, the status goes to 2 and 59
		// is broadcast. A user not marked as sharing is left alone.
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理服务器下发屏幕分享用户失效 meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
			return ;
		}
		//检查该用户是否正在屏幕分享，没有屏幕分享则不处理。
		if(speaker.getScreenShareStatus() != 1){
			CustomLog.e(TAG, "error! 当前该用户没有进行屏幕分享: " + speaker.getAccountId() + " | screen " + speaker.getScreenShareStatus());
			return ;
		}
		//清空白板数据
		GeoMetryControl geo = mGeoMetryControl;
		if(geo!=null){
			geo.clearData(0);
		}
		speaker.setScreenShareInfo(2);
		handleNotifyListenerListOnNotify(59, cmd);
	}
	
	/**
	 *  设置主讲人命令 
	 * @param cmd
	 */
	private void handleSetMainSpeakerResp(Cmd cmd){
		// Frees slot 19 and resolves the listeners. The speaker type itself changes only through
		// the 8113 and 8115 notices.
		CustomLog.i(TAG, "处理收到主持人设置主讲人回应命令 status: "+cmd.getStatus());
		mMeetingControlOperation = 0;
		if(cmd.getStatus() == 0){
			callbackMasterSetMainSpeakerOperation(true, cmd);
		}else{
			callbackMasterSetMainSpeakerOperation(false, cmd);
		}
	}
	
	/**
	 * 处理收到服务器下发主讲人设置成功
	 * @param cmd
	 */
	private void handleServerNoticeNewMainSpeaker(Cmd cmd){
		
		// Sets speaker type 1 for the named speaker and broadcasts 60. The 8115 notice sets it
		// back to 2, the type every newly listed speaker gets.
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: "+meetingId+" | speakerId: "+accountId+" |speakerName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
			return;
		}
		speaker.setSpeakerType(1);
		handleNotifyListenerListOnNotify(60, cmd);
	}
	
	/**
	 * 处理收到服务器下发主讲人设置无效。
	 * @param cmd
	 */
	private void handleServerNoticeMainSpeakerInvalid(Cmd cmd){
		
		// Sets the named speaker back to type 2 and broadcasts 61; an unknown speaker or another
		// meeting is ignored.
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: "+meetingId+" | speakerId: "+accountId+" |speakerName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
			return;
		}
		speaker.setSpeakerType(2);
		handleNotifyListenerListOnNotify(61, cmd);
	}
	
	/**
	 * 处理发布、取消发布流请求（麦克风、摄像头、白板、扬声器等）的回应
	 * @param cmd
	 */
	private void handleAskOpertionStreamResp(Cmd cmd){
		
		// Every request sent through askPublishOrUnPublishStreams is answered by 8118, and the
		// slot set by the sender picks the handler: 21/22 for the mic, 11/12 for the camera, 24
		// for a bulk publish, 32 for the whiteboard and 25/26 for the loudspeaker. The slot is
		// freed afterwards whatever its value.
		int status = cmd.getStatus();
		CustomLog.i(TAG, "处理发布、取消发布流回应命令。 status: "+cmd.getStatus());
		boolean isSuccess;
		if(status==0){
			isSuccess = true;
		}else{
			isSuccess = false;
		}
		if(mMeetingControlOperation == 21){
			handleAskForOpenMicResp(isSuccess,cmd);
		}else if(mMeetingControlOperation == 22){
			handleAskForCloseMicResp(isSuccess,cmd);
		}else if(mMeetingControlOperation == 11){
			handleAskForOpenCameraResp(isSuccess,cmd);
		}else if(mMeetingControlOperation == 12){
			handleAskForCloseCameraResp(isSuccess,cmd);
		}else if(mMeetingControlOperation == 24){
			handlePublishOrUnpublishResp(isSuccess, cmd);
		}else if(mMeetingControlOperation == 32){
			handlePublishOrUnpublishWhiteBoardResp(isSuccess, cmd);
		}else if(mMeetingControlOperation == 25){
			// 打开扬声器
			handleAskForOpenLoudSpeakerResp(isSuccess, cmd);
		}else if(mMeetingControlOperation == 26){
			// 关闭扬声器
			handleAskForCloseLoudSpeakerResp(isSuccess, cmd);
		}
		mMeetingControlOperation = 0;
	}
	
	/**
	 * 处理流改变（发流、取消发流）
	 * @param cmd
	 */
	private void handleServerNoticeStreamChanged(Cmd cmd){
		// 8119 tells subscribers that a speaker published (type 1) or unpublished (type 2) a
		// stream. A publish is subscribed and recorded under its resource id, and updates camera,
		// mic or doc-video state by media type. An unpublish is unsubscribed and removed. Events
		// 62 and 63 carry the Cmd.
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理收到服务器下发言者发布、取消发布流  meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return ;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			
			CustomLog.e(TAG, "error! 不存在该发言者 userId: "+accountId);
			return ;
		}
		int operatorType = cmd.getStreamOperatorType();
		int resourceId = cmd.getResourceId();
		int mediaType = cmd.getMediaType();
		int syncId = Cmd.getSyncId(cmd.getExtraInfo());
		int shareType = Cmd.getShareType(cmd.getExtraInfo());
		CustomLog.d(TAG, "handleServerNoticeStreamChanged operatorType="+operatorType+
				" resourceId="+resourceId+" mediaType="+mediaType+" syncId="+syncId+" shareType="+shareType);
		if(operatorType==1){
			CustomLog.i(TAG, "解析 operatorType 为发布流  resourceId: "+resourceId+" |mediaType："+mediaType + " syncId:" +syncId
					+ " shareType:" +shareType);
			int streamId;
			// The share-aware subscribe2 is used only with the whiteboard on and a share type
			// other than -1 or 0; every other case uses the plain subscribe.
			if (mWhiteBoardFlag == true) {
				if ((shareType != -1) && (shareType != 0)) {
					streamId = mSMSDKControl.subscribe2(accountId, mediaType, resourceId, syncId, shareType);
					CustomLog.d(TAG, "subscribe2 streamId="+streamId);
				} else {
					streamId = mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
				}
			} else {
				streamId = mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
			}
			speaker.addStreamInfo(resourceId,new StreamInfo(streamId,resourceId,syncId,mediaType,shareType) );
			if(mediaType== 1){
				CustomLog.d(TAG, "视频流发布");
				speaker.setCamStatus(1);
				speaker.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
				// A viewer who turned the picture off keeps the subscription in a paused state, so
				// reopening needs only resumeSubscribe.
				if(speaker.getVideoStatus()==2){
					CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()，视频画面关闭状态，暂停订阅");
					pauseSubscribe(accountId, 1);
				}
			}else if(mediaType== 2){
				CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 发布音频流，将麦克风置为打开状态");
				speaker.setMICStatus(1);
			}else if(mediaType == 3){
				speaker.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
			}
			handleNotifyListenerListOnNotify(62, cmd);
		}else if(operatorType==2){
			
			// The Cmd's media type is rewritten through ParseSmMediaTypeToStp before 63 goes out,
			// so listeners receive the converted value; the local mediaType keeps the original.
			cmd.setMediaType(SpeakerInfo.ParseSmMediaTypeToStp(mediaType));
			CustomLog.i(TAG, "解析 operatorType 为取消发布流  resourceId: "+resourceId+" |mediaType："+mediaType + " syncId:" +syncId);
			// The stream id is read before the record is removed, because removeStreamInfo drops
			// it.
			mSMSDKControl.unSucscribe(speaker.getStreamIdByResource(resourceId));
			speaker.removeStreamInfo(resourceId);
			
			if(mediaType== 1){
				CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 取消发布视频流，将摄像头置为关闭状态");
				speaker.setCamStatus(2);
			}else if(mediaType== 2){
				CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 取消发布音频流，将麦克风置为关闭状态");
				speaker.setMICStatus(2);
			}
			handleNotifyListenerListOnNotify(63, cmd);
		}
		return ;
	}
	
	/**
	 * 处理流更新  
	 * @param cmd
	 */
	private void handleServerNoticeUpdateStream(Cmd cmd){
		// 8133 changes the capture parameters of an existing stream. Only video (1) and doc-video
		// (3) parameters are stored, but 64 is broadcast with the account id for any media type.
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理收到服务器流更新  meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return ;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			CustomLog.e(TAG, "error! 不存在该发言者 userId: "+accountId);
			return ;
		}
		int mediaType = cmd.getMediaType();
		if(mediaType==1){
			CustomLog.d(TAG, "更新视频流");
			speaker.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
		}else if(mediaType == 3){
			CustomLog.d(TAG, "更新文档视频流");
			speaker.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
		}
		handleNotifyListenerListOnNotify(64,accountId);
	}

    /**
     * 主动暂停视频、音频或者当前单流的订阅。只对当前用户生效。
     * 调用 resumeSubscribe 即可恢复订阅。
     *
     * @param accountId 对方视讯号
     * @param mediaType 要暂停订阅的流的类型， 1 视频流， 3 文档视频
     * @return int 操作成功返回 0，失败返回其他。<br>
     * <ul>
     * <li>-1 参数错误</li>
     * <li>-2 <strong>错误</strong>，accountId 的视讯号与会前用户没有发送流</li>
     * <li>-3 <strong>错误</strong>，accountId 的视讯号与会前用户没有对应 streamType 的流</li>
     * <li>-5 <strong>错误</strong>， sdk 未初始化或初始化失败</li>
     * </ul>
     */
    public int pauseSubscribe(String accountId, int mediaType) {


        CustomLog.i(TAG, "GalnefenOpenSDK::pauseSubscribe() accountId: " + accountId +
                " | StreamType: " + mediaType);

        // Step 0. 检查 SDK 初始化状态
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }


        // Step 1. Check accounId
        if (accountId == null || accountId.isEmpty() || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }

        // Step 2. 获取发言者实例
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            // 该视讯号没有发言
            CustomLog.e(TAG, "该视讯号没有发言，无法暂停订阅");
            return -2;
        }

        // Step 3. 获取 streamId
        int streamId = speaker.getSreamIdByMediaType(mediaType);
        if (streamId == -1) {
            CustomLog.e(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }

        // Step 4. 调用暂停订阅
        int result = mSMSDKControl.pauseSubscribe(streamId);
        CustomLog.d(TAG, "GalnefenOpenSDK::pauseSubscribe() result: " + result);

        return result;
    }


    /**
     * 主动恢复暂停的视频、音频或者当前单流的订阅。只对当前用户生效.
     *
     * @param accountId 对方视讯号
     * @param mediaType 要恢复订阅的流的类型， 1 视频流， 3 文档视频
     * @return int 操作成功返回 0，失败返回其他
     * <ul>
     * <li>-1 参数错误</li>
     * <li>-2 <strong>错误</strong>，accountId 的视讯号与会前用户没有发送流</li>
     * <li>-3 <strong>错误</strong>，accountId 的视讯号与会前用户没有对应 streamType 的流</li>
     * <li>-4 <strong>禁止订阅</strong>， 对方的摄像头、视频画面或文档画面是关闭状态</li>
     * <li>-5 <strong>错误</strong>， sdk 未初始化或初始化失败</li>
     * </ul>
     */
    public int resumeSubscribe(String accountId, int mediaType) {

        CustomLog.i(TAG, "GalnefenOpenSDK::resumeSubscribe() accountId: " + accountId +
                " | StreamType: " + mediaType);

        // Step 0. 检查 SDK 初始化状态
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }



        // Step 1. Check accounId
        if (accountId == null || accountId.isEmpty() || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }

        // Step 2. 获取发言者实例
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            // 该视讯号没有发言
            CustomLog.w(TAG, "该视讯号没有发言，无法暂停订阅");
            return -2;
        }

        // Step 3. 检查对方状态并获取 streamId
        if (mediaType == 1
                && speaker.getCamStatus() == 2) {
            CustomLog.d(TAG, "恢复订阅视频流，但对方摄像头是关闭状态，不予订阅");
            return -4;
        }
        if (mediaType == 1
                && speaker.getVideoStatus() == 2) {
            CustomLog.d(TAG, "恢复订阅视频流，但视频画面是关闭状态，不予订阅");
            return -4;
        }
        if (mediaType == 3
                && speaker.getDocVideoStatus() == 2) {
            CustomLog.d(TAG, "恢复订阅文档画面流，但文档画面是关闭状态，不予订阅");
            return -4;
        }

        int streamId = speaker.getSreamIdByMediaType(mediaType);
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }

        // Step 4. 调用恢复订阅
        int result = mSMSDKControl.continueSubscribe(streamId, mediaType);

        CustomLog.d(TAG, "GalnefenOpenSDK::resumeSubscribe() result: " + result);

        return result;
    }


    /**
     * 启动当前用户的视频流或文档视频流的本地渲染。
     *
     * @param streamType 流类型，1 视频， 3 文档视频
     * @param surfaceView 要显示本地视频流的 SurfaceView。
     * @return int 操作成功返回 0，失败返回其他。
     * <ul>
     * <li>-2 <strong>错误</strong>，当前用户没有发送流</li>
     * <li>-3 <strong>错误</strong>，当前用户没有对应 streamType 的流</li>
     * <li>-5 <strong>错误</strong>， sdk 未初始化或初始化失败</li>
     * </ul>
     */
    public int startLocalVideo(int streamType, SurfaceView surfaceView) {

        CustomLog.i(TAG, "GalnefenOpenSDK::startLocalVideo() 开始本地渲染 mediaType: " + streamType);

        // Step 0. 检查 SDK 初始化状态
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }


        // Step 1. 获取发言者实例
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
        if (speaker == null) {
            // 自己没有发言
            CustomLog.w(TAG, "error! 当前没有发言");
            return -2;
        }

        // Step 2. 获取 streamId
        int streamId = speaker.getSreamIdByMediaType(streamType);
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }

        // Step 3. 渲染本地视频SurfaceView
        mSMSDKControl.startRenderLocalVedio(streamId, streamType,surfaceView);

        return 0;
    }

    /**
     * 停止当前用户的视频流或文档视频流
     *
     * @param streamType 流类型，1 视频， 3 文档视频
     * @return int 操作成功返回 0，失败返回其他。
     * <ul>
     * <li>-2 <strong>错误</strong>，当前用户没有发送流</li>
     * <li>-5 <strong>错误</strong>， sdk 未初始化或初始化失败</li>
     * </ul>
     */
    public int stopLocalVideo(int streamType) {

        // Unpublishes the local stream of the given type and stops rendering it, then drops its
        // stream records. When no record remains and the local user is not flagged as speaking,
        // the local speaker record is removed too. The return value is the stopRenderLocalVedio
        // result, or 0 when no stream existed; the unpublish result is only logged.
        CustomLog.i(TAG, "GalnefenOpenSDK::stopLocalVideo() 停止本地渲染 mediaType: " + streamType);

        // Step 0. 检查 SDK 初始化状态
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }


        // Step 1. 获取发言者实例
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
        if (speaker == null) {
            // 自己没有发言
            CustomLog.w(TAG, "error! 当前没有发言");
            return -2;
        }
        CustomLog.d(TAG, "speaker = "+ speaker.toString());

        // Step 2. 获取 streamId
        int streamId = speaker.getSreamIdByMediaType(streamType);
        CustomLog.d(TAG, "stopLocalVideo streamType=" + streamType + "streamId="+ streamId);

        int result = 0;
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
        }else {
            // Step 3. 取消流发布
            result = mSMSDKControl.unPublish(streamId);
            if (result == 0) {
                CustomLog.i(TAG, "GalnefenOpenSDK 取消发布流成功. streamId: " + streamId);
            } else {
                CustomLog.w(TAG, "GalnefenOpenSDK 取消发布流失败. streamId: " + streamId + " | result: " + result);
            }

            // Step 4. 停止本地渲染
            result = mSMSDKControl.stopRenderLocalVedio(streamId, streamType);

        }

        // Video drops the records for resources 100 and 200; doc video resets the share status and
        // drops 300 and 350.
        if (streamType == 1) {
            // Step 5. 移除流信息
            speaker.removeStreamInfo(100);
            speaker.removeStreamInfo(200);
            CustomLog.i(TAG, "stopLocalVideo 移除视频流，删除accountId信息");
        } else if(streamType == 3){
            speaker.setScreenShareInfo(2);
            if(mScreenShareControl != null){
                mScreenShareControl.setStreamId(-1);
            }
            speaker.removeStreamInfo(300);
            speaker.removeStreamInfo(350);
            CustomLog.i(TAG, "stopLocalVideo 移除文档流");
        }

        // Step 6. 如果流没有了，删除发言人
        if (speaker.getmStreamsInfo().size() <= 0) {
            CustomLog.i(TAG, "stopLocalVideo 已无视频流信息,删除发言者信息");
            // getSpeakStatus follows the start and stop notices, so a user who is still speaking
            // keeps an empty record.
            if (!mMeetingInfo.getSpeakStatus()) {
                mMeetingInfo.removeSpeaker(mMeetingInfo.accountId);
            }
        }
        CustomLog.i(TAG, "mMeetingInfo..." + mMeetingInfo.getSpeakers().size());
        return result;
    }

    /**
     * 启动对方的视频流或文档视频流的渲染
     *
     * @param accountId  对方视讯号
     * @param streamType 流类型, 1 视频， 3 文档视频
     * @param surfaceView    要显示远端视频流的 SurfaceView。
     * @return int 操作成功返回 0，失败返回其他。
     * <ul>
     * <li>-1 参数错误</li>
     * <li>-2 <strong>错误</strong>，accountId 的视讯号与会前用户没有发送流</li>
     * <li>-3 <strong>错误</strong>，accountId 的视讯号与会前用户没有对应 streamType 的流</li>
     * <li>-4 <strong>错误</strong>，streamType 不是视频或文档视频</li>
     * <li>-5 <strong>错误</strong>， sdk 未初始化或初始化失败</li>
     * </ul>
     */
    public int startRemoteVideo(String accountId, int streamType, SurfaceView surfaceView) {

        CustomLog.i(TAG, "GalnefenOpenSDK::startRemoteVideo() accountId: " + accountId +
                " | StreamType: " + streamType + " surfaceView: " + surfaceView.toString());

        // Step 0. 检查 SDK 初始化状态
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);

            return -5;
        }
        int result = 0;

        // Step 1. 检查 accountId
        if (accountId == null || accountId.isEmpty() || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }

        // Step 2. 获取发言者实例
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            // 该视讯号没有发言
            CustomLog.w(TAG, "该视讯号没有发言，无法开始渲染");
            return -2;
        }

        // Step 3. 处理不合法的 streamType，只支持视频和文档视频
        if (streamType != 1 && streamType != 3) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持开启远端渲染");
            return -4;
        }

        // Step 4. 获取 streamId
        int streamId = speaker.getSreamIdByMediaType(streamType);
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }

        // Step 5. 如果是文档画面，开启白板功能
        if (streamType == 3) {
            // 保存视频参数，并开启定时器定时刷新
            if(getRenderVideoInfo(accountId, streamType) != null) {
                speaker.setDocVideoParam(getRenderVideoInfo(accountId, streamType));
            }
            setRenderVideoTimeTask(accountId, streamType, speaker);
            // Step 5.1 开启白板功能
            if (mWhiteBoardFlag) {
                StreamInfo info = speaker.getStreamInfoByMediaType(streamType);
                if (info != null && mGeoMetryControl != null) {
                    int shareType = info.getShareType();
                    CustomLog.d(TAG, "GalnefenOpenSDK::startRemoteVideo() shareType=" + shareType);
                    // The actor is set from the share type even when it is -1 or 0, before
                    // deciding whether to bind the surface.
                    mGeoMetryControl.setGraphicManagerActor(info.getShareType());
                    if (shareType != -1 && shareType != 0) {
                        // Step 5.2 调用白板模块启动白板
                        int frameStreamID = mSMSDKControl.getFrameWorkStreamID(streamId);
                        CustomLog.i(TAG, "GalnefenOpenSDK::startRemoteVideo() streamId: " + streamId +
                                " | frameStreamID: " + frameStreamID);

                        mGeoMetryControl.addStreamInfo(surfaceView, Integer.parseInt(speaker.getAccountId()), frameStreamID);
                    }
                }
            }
        }

        // Step 6. 开启渲染
        result = mSMSDKControl.startRenderRemoteVedio(streamId, streamType, surfaceView);

        return result;
    }

    /**
     * Replaces any running timer with one that reads the stream's render parameters at once and
     * then every 2000 ms, and stores them as doc-video parameters. When setDocVideoParam returns
     * 1, the task posts VIDEO_PARAM_UPDATE with the account id to videoParamUpdateHandler, which
     * broadcasts 64. The timer thread itself never calls listeners.
     */
    private void setRenderVideoTimeTask(final String accountId, final int streamType, final SpeakerInfo speaker){
        if (renderVideoTimer != null) {
            renderVideoTimer.cancel();
        }
        renderVideoTimer = new Timer();
        renderVideoTimerTask = new TimerTask() {
            @Override
            public void run() {
                int result =  -1;
                if(getRenderVideoInfo(accountId, streamType) != null) {
                    result = speaker.setDocVideoParam(getRenderVideoInfo(accountId, streamType));
                }
                if (result == 1) {
                    Message renderVideoMessage = new Message();
                    renderVideoMessage.what = VIDEO_PARAM_UPDATE;
                    renderVideoMessage.obj = accountId;
                    videoParamUpdateHandler.sendMessage(renderVideoMessage);
                }
            }
        };
        renderVideoTimer.schedule(renderVideoTimerTask,0,2000);

    }

    /**
     * 停止对方的视频流或文档视频流的渲染
     *
     * @param accountId  对方视讯号
     * @param streamType 流类型 1 视频， 3 文档视频
     * @return int 操作成功返回 0，失败返回其他。
     * <ul>
     * <li>-1 参数错误</li>
     * <li>-2 <strong>错误</strong>，accountId 的视讯号与会前用户没有发送流</li>
     * <li>-5 <strong>错误</strong>， sdk 未初始化或初始化失败</li>
     * </ul>
     */
    public int stopWhiteBoardVideo(String accountId, int streamType) {

        // Stops rendering only. It does not unsubscribe or touch the whiteboard, and it returns 0
        // even when no stream of that type exists.
        CustomLog.i(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo() accountId: " + accountId +
                " | StreamType: " + streamType);

        // Step 0. 检查 SDK 初始化状态
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo() error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Step 1. 检查 accountId
        if (accountId == null || accountId.isEmpty() || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo()参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }

        // Step 2. 获取发言者实例
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            // 该视讯号没有发言
            CustomLog.e(TAG, "GalnefenOpenSDK::stopWhiteBoardVideo()该视讯号没有发言，无法停止渲染");
            return -2;
        }

        // Step 3. 获取 streamId
        int streamId = speaker.getSreamIdByMediaType(streamType);
        if (streamId == -1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }

        // Step 4. 停止渲染
        if ((streamType == 1
                || streamType == 3)) {

            if(streamId != -1) {
                mSMSDKControl.stopRenderRemoteVideo(streamId);
            }


        }

        return 0;
    }

    /**
     * 启动对方的视频流或文档视频流的渲染
     *
     * @param accountId  对方视讯号
     * @param streamType 流类型 1 视频， 3 文档视频
     * @param surfaceView    要显示远端视频流的 SurfaceView。
     * @return int 操作成功返回 0，失败返回其他。
     * <ul>
     * <li>-1 参数错误</li>
     * <li>-2 <strong>错误</strong>，accountId 的视讯号与会前用户没有发送流</li>
     * <li>-3 <strong>错误</strong>，accountId 的视讯号与会前用户没有对应 streamType 的流</li>
     * <li>-4 <strong>错误</strong>，streamType 不是视频或文档视频</li>
     * <li>-5 <strong>错误</strong>， sdk 未初始化或初始化失败</li>
     * </ul>
     */
    public int startWhiteBoardVideo(String accountId, int streamType, SurfaceView surfaceView) {

        // Same checks as startRemoteVideo, but it only renders: there is no doc-parameter timer
        // and no whiteboard binding.
        CustomLog.i(TAG, "GalnefenOpenSDK::startWhiteBoardVideo() accountId: " + accountId +
                " | StreamType: " + streamType + " surfaceView: " + surfaceView.toString());

        // Step 0. 检查 SDK 初始化状态
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);

            return -5;
        }
        int result = 0;

        // Step 1. 检查 accountId
        if (accountId == null || accountId.isEmpty() || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.w(TAG, "参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }

        // Step 2. 获取发言者实例
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            // 该视讯号没有发言
            CustomLog.w(TAG, "该视讯号没有发言，无法开始渲染");
            return -2;
        }

        // Step 3. 处理不合法的 streamType，只支持视频和文档视频
        if (streamType != 1 && streamType != 3) {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持开启远端渲染");
            return -4;
        }

        // Step 4. 获取 streamId
        int streamId = speaker.getSreamIdByMediaType(streamType);
        if (streamId == -1) {
            CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
            return -3;
        }


        // Step 5. 开启渲染
        result = mSMSDKControl.startRenderRemoteVedio(streamId, streamType, surfaceView);

        return result;
    }

    /**
     * 停止渲染视频
     *
     * @param accountId 需要停止渲染的对方的视讯号，不能为空
     * @return 0为成功，小于0为失败
     */
    public int stopRemoteVideo(String accountId, int streamType) {
        // Undoes startRemoteVideo. For video (1) it unsubscribes every stream of that speaker,
        // including audio, and drops the speaker when no record is left. For doc video (3) it
        // unbinds the whiteboard when one was bound, unsubscribes the doc stream and removes media
        // types 3 and 4. In every case the doc-video timer stops and 0 is returned.
        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() accountId: " + accountId
                + " | StreamType: " + streamType);
        if (InitStatus.INITED != mInitStatus) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo() error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        if (TextUtils.isEmpty(accountId) || accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo()参数错误 accoutId不能为空，且不是自己: " + accountId);
            return -1;
        }

        // 防护代码，判断是否是发言者。发言者才需要从会议控制取消订阅流
        SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speaker == null) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有发言，无法停止渲染");
            return -2;
        }
        // 根据mediaType获取音频或视频流streamId
        int streamId = speaker.getSreamIdByMediaType(streamType);
        if (streamId == -1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }
        if (1 == streamType || 3 == streamType) {
            if(streamId != -1){
                // 停止渲染当前流
                mSMSDKControl.stopRenderRemoteVideo(streamId);
            }
        }

        if (1 == streamType) {
            // 清理订阅的多个流信息
            clearSpeakerSubscribeStrems(speaker);
            CustomLog.i(TAG, "stopRemoteVideo 移除视频流");
            if (speaker.getmStreamsInfo().size() <= 0) {
                CustomLog.i(TAG, "stopRemoteVideo 已无视频流信息,删除发言者信息");
                mMeetingInfo.removeSpeaker(accountId);
            }
        } else if (3 == streamType) {
            //停止添加图元渲染
            if (mWhiteBoardFlag) {
                StreamInfo usingWhiteBoardStreamInfo = speaker.getStreamInfoByMediaType(streamType);
                if (null != usingWhiteBoardStreamInfo && mGeoMetryControl != null) {
                    int shareType = usingWhiteBoardStreamInfo.getShareType();
                    if (shareType != -1 && shareType != 0) {
                        //告知白板
                        CustomLog.i(TAG, "stopRemoteVideo 告知图元管理模块 shareType=" + shareType);

                        // The speaker's accountId must be numeric text, or Integer.parseInt throws
                        // NumberFormatException before the whiteboard module is told.
                        mGeoMetryControl.removeStreamInfo(Integer.parseInt(speaker.getAccountId()), mSMSDKControl.getFrameWorkStreamID(streamId));
                    }
                }
            }

            // 取消订阅
            mSMSDKControl.unSucscribe(speaker.getSreamIdByMediaType(3));
            speaker.removeStreamInfoByMediaType(streamType);
            speaker.removeStreamInfoByMediaType(4);
            CustomLog.i(TAG, "stopRemoteVideo 移除文档流");
        }
        if(renderVideoTimer!=null){
            renderVideoTimer.cancel();
            renderVideoTimer = null;
        }
        if(renderVideoTimerTask!=null){
            renderVideoTimerTask.cancel();
            renderVideoTimerTask= null;
        }
        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() speaker size: "
                + mMeetingInfo.getSpeakers().size());
        return 0;
    }

    /**
     * 个人打开麦克风
     *
     * @param buteOpenSDKOperationListener
     * @return 返回码：0成功，-1失败，-2已经开启状态，-3其他操作正在进行中，不允许操作，-5未进行初始化
     */
    public int openMicrophone(GalnefenOpenSDKOperationListener buteOpenSDKOperationListener) {

        CustomLog.d(TAG, "GalnefenOpenSDK::openMicrophone 打开本地麦克风");

        if (InitStatus.INITED != mInitStatus) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        SpeakerInfo userInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (userInfo == null) {
            CustomLog.w(TAG, "GalnefenOpenSDK::openMicrophone error! 当前未发言，无法打开麦克风");
            return -1;
        }
        if (userInfo.getMICStatus() == 1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::openMicrophone error! 当前已是打开状态。");
            return -2;
        }
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        // Like the camera requests, this only asks the server to publish resource 200. The SDK
        // starts publishing audio when the 8118 reply arrives under code 21.
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("resourceId", String.valueOf(200));
            json.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(2));
            // 赋值syncid，其余参数固定填-1
            json.put("extraInfo", Cmd.createExtraInfo(userInfo.getSyncId(), -1, -1));
            jsonArray.put(json);
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 1, jsonArray);
            if (0 != result) {
                CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                return -1;
            } else {// 操作添加到互斥变量，并添加操作回调到通知队列
                // The slot is taken only after a successful send; a JSON error falls through to
                // the final -1.
                mMeetingControlOperation = 21;
                mAskForOpenMicPhoneListenerList.add(buteOpenSDKOperationListener);
                return 0;
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
        }
        return -1;
    }

    /**
     * 个人关闭麦克风
     *
     * @param buteOpenSDKOperationListener
     * @return 返回码：0成功，-1失败，-2已经关闭状态，-3其他操作正在进行中，不允许操作，-5未进行初始化
     */
    public int closeMicrophone(GalnefenOpenSDKOperationListener buteOpenSDKOperationListener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::closeMicrophone 关闭本地麦克风");
        if (InitStatus.INITED != mInitStatus) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        SpeakerInfo userInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (userInfo == null) {
            CustomLog.w(TAG, "GalnefenOpenSDK::openMicrophone error! 当前未发言，无法关闭麦克风");
            return -1;
        }
        if (userInfo.getMICStatus() == 2) {
            CustomLog.w(TAG, "GalnefenOpenSDK::openMicrophone error! 当前已是关闭状态。");
            return -2;
        }
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        // Sends an unpublish (2) for resource 200. The SDK stops publishing when the 8118 reply
        // arrives under code 22.
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            json.put("resourceId", String.valueOf(200));
            json.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(2));
            // 赋值syncid，其余参数固定填-1
            json.put("extraInfo", Cmd.createExtraInfo(userInfo.getSyncId(), -1, -1));
            jsonArray.put(json);
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 2, jsonArray);
            if (0 != result) {
                CustomLog.w(TAG, "向 STP 取消发布流失败 result: " + result);
                return -1;
            } else {// 操作添加到互斥变量，并添加操作回调到通知队列
                mMeetingControlOperation = 22;
                mAskForCloseMicPhoneListenerList.add(buteOpenSDKOperationListener);
                return 0;
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
        }
        return -1;
    }


    //入会时关闭扬声器：取消订阅其他发言者已打开的音频流
    public void personJoinMeetingCloseUserLoudSpeaker() {
        // Mutes playback at join time by unsubscribing the audio of every other speaker whose mic
        // is on. Each removed resource id is saved as that speaker's audio resource id, so
        // masterOpenUserLoudSpeaker can resubscribe it. Speakers with the mic off only set the
        // loudspeaker status to 2. No server request or event is sent.
        CustomLog.d(TAG, "personJoinMeetingCloseUserLoudSpeaker");
        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo info = mMeetingInfo.getSpeakers().get(i);
            String userId = info.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
            if (userId.equals(mMeetingInfo.accountId)) {
                CustomLog.d(TAG, "GalnefenOpenSDK::unsubscribeStreams() 针对自己的流信息，不做处理。");
                continue;
            }
            int syncId = info.getSyncId();
            ArrayList<Integer> rIdList = new ArrayList<Integer>();
            Iterator<Map.Entry<Integer, StreamInfo>> iterator = info.getmStreamsInfo().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, StreamInfo> item = iterator.next();
                int rId = item.getKey();
                StreamInfo streamInfo = item.getValue();
                CustomLog.i(TAG, "GalnefenOpenSDK::unsubscribeStreams() mediaType=2streamInfo =" + streamInfo.toString());
                // The mic check sits inside the stream loop, so it runs once per stream record of
                // that speaker.
                if (info.getMICStatus() == 2) {
                    CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                    mMeetingInfo.setLoudspeakerStatus(2);
                } else if (info.getMICStatus() == 1 && streamInfo.getMediaType() == 2) {
                    int resultCode = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                    streamInfo.setSyncId(syncId);
                    if (0 == resultCode) {
                        CustomLog.i(TAG, "GalnefenOpenSDK 取消订阅流成功。 mediaType： 2 | streamId: " + String.valueOf(streamInfo.getStreamId()));
                        CustomLog.d(TAG, "GalnefenOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                        rIdList.add(rId);
                        mMeetingInfo.setLoudspeakerStatus(2);
                    } else {
                        CustomLog.w(TAG, "GalnefenOpenSDK::unsubscribeStreams() 取消订阅流失败. mediaType: 2 | streamId: " + String.valueOf(streamInfo.getStreamId()));
                    }
                }
            }
            // Collected ids are removed after the loop, so the entry set does not change while its
            // iterator is in use.
            for (int rId : rIdList) {
                // Each speaker keeps a single audio resource id; if several were removed, the last
                // one wins.
                info.setAudioResourceId(rId);
                info.removeStreamInfo(rId);
            }
            CustomLog.d(TAG, "GalnefenOpenSDK::personJoinMeetingCloseUserLoudSpeaker() 清理发言者的订阅信息结束 " + info.toString());
        }
    }

    //主持人关闭扬声器：取消订阅其他发言者的音频流，结果只通知一次
    public void masterCloseUserLoudSpeaker() {
        // Same unsubscribe walk as personJoinMeetingCloseUserLoudSpeaker, but for a host request,
        // and it reports the first outcome only once. A success or a mic-off speaker tells the
        // server through notifyUserClosedLoudspeaker and broadcasts 79; a failed unsubscribe
        // broadcasts 80. With no other speaker nothing is reported.
        CustomLog.d(TAG, "masterCloseUserLoudSpeaker");
        boolean flag = false;
        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo info = mMeetingInfo.getSpeakers().get(i);
            String userId = info.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
            if (userId.equals(mMeetingInfo.accountId)) {
                CustomLog.d(TAG, "GalnefenOpenSDK::unsubscribeStreams() 针对自己的流信息，不做处理。");
                continue;
            }
            int syncId = info.getSyncId();
            ArrayList<Integer> rIdList = new ArrayList<Integer>();
            Iterator<Map.Entry<Integer, StreamInfo>> iterator = info.getmStreamsInfo().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, StreamInfo> item = iterator.next();
                int rId = item.getKey();
                StreamInfo streamInfo = item.getValue();
                CustomLog.i(TAG, "GalnefenOpenSDK::unsubscribeStreams() mediaType=2streamInfo =" + streamInfo.toString());
                if (info.getMICStatus() == 2) {
                    CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                    mMeetingInfo.setLoudspeakerStatus(2);
                    if (!flag) {
                        notifyUserClosedLoudspeaker();
                        handleNotifyListenerListOnNotify(79, null);
                        flag = true;
                    }
                } else if (info.getMICStatus() == 1 && streamInfo.getMediaType() == 2) {
                    int resultCode = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                    streamInfo.setSyncId(syncId);
                    if (0 == resultCode) {
                        CustomLog.i(TAG, "GalnefenOpenSDK 取消订阅流成功。 mediaType： 2 | streamId: " + String.valueOf(streamInfo.getStreamId()));
                        CustomLog.d(TAG, "GalnefenOpenSDK::unSucscribe() 取消音频流发布，将扬声器置为关闭状态");
                        rIdList.add(rId);
                        mMeetingInfo.setLoudspeakerStatus(2);
                        if (!flag) {
                            notifyUserClosedLoudspeaker();
                            handleNotifyListenerListOnNotify(79, null);
                            flag = true;
                        }
                    } else {
                        CustomLog.w(TAG, "GalnefenOpenSDK::unsubscribeStreams() 取消订阅流失败. mediaType: 2 | streamId: " + String.valueOf(streamInfo.getStreamId()));
                        if (!flag) {
                            handleNotifyListenerListOnNotify(80, null);
                            flag = true;
                        }
                    }
                }
            }
            for (int rId : rIdList) {
                info.setAudioResourceId(rId);
                info.removeStreamInfo(rId);
            }
            CustomLog.d(TAG, "GalnefenOpenSDK::masterCloseUserLoudSpeaker() 清理发言者的订阅信息结束 " + info.toString());
        }
    }
    
    public void masterOpenUserLoudSpeaker()
    {
        // Reverses the close walk. For every other speaker it rebuilds an audio StreamInfo on the
        // saved audio resource id, or 200 when none was saved, resets the saved id to -1 and
        // subscribes when the mic is on. The first outcome is reported once: success or a mic-off
        // speaker sends notifyUserOpenedLoudspeaker and broadcasts 77, and a failed subscribe
        // broadcasts 78.
        CustomLog.d(TAG, "masterOpenUserLoudSpeaker");
        
        boolean notifyFlag = false;
        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++)
        {
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers().get(i);
            String userId = speakerInfo.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
            // 针对自己的流信息，不做处理
            if (userId.equals(mMeetingInfo.accountId))
            {
                CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() " + "针对自己的流信息，不做处理。");
                continue;
            }
            
            // 订阅资源
            int syncId = speakerInfo.getSyncId();
            
            speakerInfo.getmStreamsInfo().entrySet().iterator();
            
            StreamInfo streamInfoTemp = new StreamInfo();
            // -1 means no id was saved by a close walk, so the audio resource 200 is used.
            if (speakerInfo.getAudioResourceId() == -1)
            {
                speakerInfo.setAudioResourceId(200);
            }
            streamInfoTemp.setResourcesId(speakerInfo.getAudioResourceId());
            
            speakerInfo.setAudioResourceId(-1);
            
            streamInfoTemp.setMediaType(2);
            streamInfoTemp.setSyncId(syncId);
            
            if (speakerInfo.getMICStatus() == 2)
            {
                CustomLog.i(TAG, "麦克风为关闭状态,不订阅音频流");
                mMeetingInfo.setLoudspeakerStatus(1);
            
                if (!notifyFlag)
                {
                    notifyUserOpenedLoudspeaker();
                    handleNotifyListenerListOnNotify(77, null);
                    notifyFlag = true;
                }
                
            }
            else if (speakerInfo.getMICStatus() == 1)
            {
                int streamId = -1;
                streamId = mSMSDKControl.subscribe(userId,
                                                   2,
                                                   streamInfoTemp.getResourcesId(),
                                                   syncId);
                // Subscribe ids above 0 count as success; 0 and below count as failure.
                if (streamId > 0)
                {
                    CustomLog.i(TAG,
                                "GalnefenOpenSDK "
                                        + "订阅流成功。 mediaType： "
                                        + 2 + " | streamId: " + streamId
                                        + " | resourceId:" + streamInfoTemp.getResourcesId());
                    CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() " + "存在音频流发布，将扬声器置为打开状态");
                    streamInfoTemp.setStreamId(streamId);
                    // 如果订阅到音频流，将自己的扬声器状态置为打开状态
                    mMeetingInfo.setLoudspeakerStatus(1);
                    // 有发布则向外通知扬声器打开已经打开
                    if (!notifyFlag)
                    {
                        notifyUserOpenedLoudspeaker();
                        handleNotifyListenerListOnNotify(77, null);
                        notifyFlag = true;
                    }
                    
                }
                else
                {
                    CustomLog.w(TAG,
                                "GalnefenOpenSDK::subscribeStreams() " + "订阅流失败. mediaType: "
                                        + 2 + " | streamId: "
                                        + streamInfoTemp.getStreamId() + " | resourceId:"
                                        + streamInfoTemp.getResourcesId());
                    if (!notifyFlag)
                    {
                        handleNotifyListenerListOnNotify(78, null);
                        notifyFlag = true;
                    }
                }
                // Only a stream id other than -1 is recorded on the speaker.
                if (streamInfoTemp.getStreamId() != -1)
                {
                    speakerInfo.addStreamInfo(streamInfoTemp.getResourcesId(), streamInfoTemp);
                }
                CustomLog.d(TAG, "GalnefenOpenSDK::addSpeakerSubscribeStrems() " + "添加发言者的订阅信息结束 "
                        + speakerInfo.toString());
            }
        }
    }
    
    /**
     * 该接口是同步调用接口，对于是否成功以返回值为准。
     */
    public int askForOpenLoudspeaker(GalnefenOpenSDKOperationListener l)
    {
        // Sends the request and marks the loudspeaker open at once. Resubscribing audio happens in
        // handleAskForOpenLoudSpeakerResp when 8118 or 8140 arrives under code 25.
        CustomLog.d(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker 申请打开本地扬声器");
        
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        // 判断当前是否为打开状态
        if (mMeetingInfo.getLoudspeakerStatus() == 1)
        {
            CustomLog.w(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker error! " + "当前已是打开状态。");
            return -2;
        }
        
        if (mMeetingControlOperation != 0)
        {
            CustomLog.w(TAG, "正在执行其他操作..." + "mMeetingControlOperation=" + this.mMeetingControlOperation);
            return -3;
        }
        
        // 发送打开扬声器请求。
        int result = mMeetingControl.askForOpenLoudspeaker(mToken);
        if (result != 0)
        {
            CustomLog.d(TAG,
                        "GalnefenOpenSDK::askForOpenLoudspeaker() " + "申请打开本地扬声器失败");
            return -1;
        }
        
        // Taken only after a successful send; the status change below also waits for that success.
        this.mMeetingControlOperation = 25;
        
        mAskForOpenLoudspeakerListenerList.add(l);
        
        // 先修改打开状态
        mMeetingInfo.setLoudspeakerStatus(1);
        
        return 0;
    }
    
    /**
     * 该接口是同步调用接口，对于是否成功以返回值为准。
     */
    public int askForCloseLoudspeaker(GalnefenOpenSDKOperationListener l)
    {
        // Sends the request and marks the loudspeaker closed at once. Unsubscribing audio happens
        // when the reply arrives under code 26.
        CustomLog.d(TAG, "GalnefenOpenSDK::askForCloseLoudspeaker 申请关闭本地扬声器");
        
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        // 判断当前是否为关闭状态
        if (mMeetingInfo.getLoudspeakerStatus() == 2)
        {
            CustomLog.w(TAG,
                        "GalnefenOpenSDK::askForCloseLoudspeaker error! "
                                + "当前已是关闭状态。");
            return -2;
        }
        
        if (mMeetingControlOperation != 0)
        {
            CustomLog.w(TAG, "正在执行其他操作..." + "mMeetingControlOperation=" + this.mMeetingControlOperation);
            return -3;
        }
        
        // 发送关闭扬声器请求。
        int result = mMeetingControl.askForCloseLoudspeaker(mToken);
        if (result != 0)
        {
            CustomLog.d(TAG,
                        "GalnefenOpenSDK::askForCloseLoudspeaker() "
                                + "申请关闭本地扬声器失败");
            return -1;
        }
        
        this.mMeetingControlOperation = 26;
        
        mAskForCloseLoudspeakerListenerList.add(l);
        
        mMeetingInfo.setLoudspeakerStatus(2);
        
        return 0;
    }
    
    /**
     * 通过请求打开扬声器来改变自己在其他终端显示的扬声器状态。
     */
    public void notifyUserOpenedLoudspeaker()
    {
        // Sends the same server request as askForOpenLoudspeaker, but takes no slot, parks no
        // listener and changes no status. It only changes how other clients show this user.
        CustomLog.d(TAG,
                    "GalnefenOpenSDK::notifyUserOpenedLoudspeaker "
                            + "通过请求打开扬声器来改变自己在其他终端显示的扬声器状态");
        mMeetingControl.askForOpenLoudspeaker(mToken);
    }
    
    /**
     * 通过请求关闭扬声器来改变自己在其他终端显示的扬声器状态。
     */
    public void notifyUserClosedLoudspeaker()
    {
        // The close counterpart of notifyUserOpenedLoudspeaker, used by
        // masterCloseUserLoudSpeaker.
        CustomLog.d(TAG,
                    "GalnefenOpenSDK::notifyUserClosedLoudspeaker "
                            + "通过请求关闭扬声器来改变自己在其他终端显示的扬声器状态");
        mMeetingControl.askForCloseLoudspeaker(mToken);
    }
    
    /**
     * 设置自动发言选项
     * <p>
     * @param isAutoSpeak
     * @return int
     */
    public int setAutoSpeak(boolean isAutoSpeak)
    {
        // Can be called before init: it creates mMeetingInfo if needed, and init keeps that
        // object. The value is sent with every join and rejoin request.
        if (mMeetingInfo == null)
        {
            mMeetingInfo = new MeetingInfo();
        }
        mMeetingInfo.isAutoSpeak = isAutoSpeak;
        return 0;
    }
    
    /**
     * 设置视频采集模式。此接口废弃，为保证接口兼容性保留。
     * @param captureRate 采集模式
     * @return 0为成功。
     */
    @Deprecated
    public int setVideoCaptureRate(int captureRate)
    {
        // Only checks init and returns 0; captureRate is ignored.
        CustomLog.d(TAG, "GalnefenOpenSDK::setVideoCaptureRate 设置视频采集模式: " + captureRate);
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        return 0;
    }
    
    public int setVideoParam(int resourceId, VideoParameter videoParameter)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::setVideoParam 设置视频采集模式.resourceId: " + resourceId);
        
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        // The SDK result is passed back; there are no local checks beyond init.
        return mSMSDKControl.setVideoParam(resourceId, videoParameter);
        
    }
    
    /** 设置媒体自适应配置。 */
    public int setMediaAdaptiveParam(String param)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::setMediaAdaptiveParam 设置媒体自适应配置.param: " + param);
        
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        // The param string goes to the stream SDK unchanged.
        return mSMSDKControl.setMediaAdaptiveParam(param);
    }
    
    /**
     * 设置服务器中继白名单。
     * @param relayIdWhiteList 中继白名单
     * @return 0为成功。
     */
    public int setRelayWhiteList(String relayIdWhiteList)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::setRelayWhiteList() 设置relay白名单. " + relayIdWhiteList);
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Stored only, and sent with the next join or rejoin, so it must be set before joinMeeting
        // to affect the first join.
        mRelayIdWhiteList = relayIdWhiteList;
        return 0;
    }
    
    /**
     * 获取一路流的渲染信息
     * <p>
     * @param speakAccoutid 发言者账号Id
     * @param mediaType 媒体类型
     * @return 渲染参数，获取不到时为空
     */
    public VideoParameter getRenderVideoInfo(String speakAccoutid, int mediaType)
    {
        // Returns null for every failure: not initialised, empty id, unknown speaker, no stream,
        // or a media type other than 1 or 3.
        CustomLog.e(TAG, "GalnefenOpenSDK::getRenderVideoInfo() ");
        CustomLog.i(TAG, "GalnefenOpenSDK::getRenderVideoInfo() accountId: " + speakAccoutid + " | StreamType: "
                + mediaType);
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return null;
        }
        
        if (TextUtils.isEmpty(speakAccoutid))
        {
            CustomLog.w(TAG, "参数错误 accoutId不能为空");
            return null;
        }
        if (mediaType == 1
                || mediaType == 3)
        {
            SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(speakAccoutid);
            
            if (speaker == null)
            {
                return null;
            }
            
            int streamId = speaker.getSreamIdByMediaType(mediaType);
            
            if (streamId == -1)
            {
                CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
                return null;
            }
            
            // String.valueOf of an int is never null, so only a missing stream SDK ends here.
            if (mSMSDKControl == null || String.valueOf(streamId) == null)
            {
                CustomLog.d(TAG, "mSMSDKControl==null||String.valueOf(streamId)==null");
                return null;
                
            }
            else
            {
                CustomLog.d(TAG, "mSMSDKControl.getRenderVideoInfo");
                return mSMSDKControl.getRenderVideoInfo(streamId);
                
            }
        }
        else
        {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持获取窗口渲染参数");
            return null;
        }
        
    }
    
    /**
     * 获得网络信号强度
     * @return 网络信号强度
     */
    public int getSignalStrengthLevel()
    {
        // Updated by stream SDK status 41 and 0 until the first report.
        CustomLog.d(TAG, "GalnefenOpenSDK::getSignalStrengthLevel() " + "获取网络信号强度： " + mSignalStrengthLevel);
        return mSignalStrengthLevel;
    }
    
    /**
     * 获取桌面共享的端口号
     * @return 端口号，未初始化时为-1
     */
    public int getScreenSharingPort()
    {
        // -1 when no share module exists.
        if (mScreenShareControl != null)
        {
            return mScreenShareControl.getPort();
        }
        
        return -1;
    }
    
    /**
     * 获取成员列表
     */
    public JSONArray getParticipatorList()
    {
        // Replaced wholesale by the 4014 reply and an empty array until then. A caller holding an
        // old array does not see later replacements.
        return mParticipatorList;
    }
    
    /**
     * 判断是否处于发言状态
     * @return true 发言状态 false 观看状态
     */
    public boolean isSpeaking()
    {
        // 判断当前发言状态
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        
        // Speaking means having a SpeakerInfo in mMeetingInfo, not the speak flag. A user whose
        // streams were all stopped but whose record was kept still counts.
        if (speaker != null)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * 用于获取当前会议的会议模式。
     * <p>
     * @return 会议模式
     */
    public int getMeetingMode()
    {
        // Set from the join reply and 8087, and toggled between 1 and 2 by
        // handleNotifyMasterMeetingModeResp.
        return mMeetingInfo.mMeetingStyle;
    }
    
    /**
     * 用于获取当前主持人的Id
     * <p>
     * @return 主持人Id
     */
    public String getMasterAccountId()
    {
        // Filled from the join reply and updated by host hand-over replies and notices.
        CustomLog.d(TAG, "getMasterAccountId id=" + this.mMeetingInfo.mMeetingMasterAccountId);
        return mMeetingInfo.mMeetingMasterAccountId;
    }
    
    /**
     * 用于获取当前主持人的名称
     * <p>
     * @return 主持人名称
     */
    public String getMasterName()
    {
        return mMeetingInfo.mMeetingMasterName;
    }
    
    /**
     * 用于获取当前角色。
     * <p>
     * @return 当前角色
     */
    public int getCurrentRole()
    {
        // 2 for host and 1 for other participants, as the role checks and the hand-over handlers
        // use them.
        return mMeetingInfo.mCurrentRole;
    }
    
    /**
     * 用于获取当前的视频直播状态
     * <p>
     * @return 当前视频直播的状态。
     */
    public int getLiveStatus()
    {
        // Becomes 1 once live starts; nothing here sets it back.
        return mMeetingInfo.mLiveStatus;
    }
    
    /** 用于获取当前会议锁定状态信息。 */
    public int getLockInfo()
    {
        // The join value, or the last requested state once a lock request has been sent; the 8039
        // notice does not overwrite it.
        return mMeetingInfo.intentLockInfo;
    }
    
    /** 获取当前共享文档的名称。 */
    public String getShareDocName()
    {
        return mMeetingInfo.shareDocName;
    }
    
    /** 获取当前会议的所有发言者列表。 */
    public List<SpeakerInfo> getSpeakers()
    {
        return mMeetingInfo.getSpeakers();
    }
    
    /**
     * 根据accountId 获取发言者信息。
     * <p>
     * @param accountId 用户账号Id
     * @return SpeakerInfo 根据账号Id获取发言者对象，如果不存在则返回为空。
     */
    public SpeakerInfo getSpeakerInfoById(String accountId)
    {
        // Null when the account has no speaker record. Every speaker lookup in this class goes
        // through here or through mMeetingInfo directly.
        return mMeetingInfo.getSpeakerByAccountId(accountId);
    }
    
    /** 该接口用于查询当前用户的扬声器开启情况。 */
    public int getMyLoudspeakerStatus()
    {
        // 1 for open and 2 for closed; the request methods set it in advance and the speaker walks
        // set it as they run.
        return mMeetingInfo.getLoudspeakerStatus();
    }
    
    /**
     * 反向操作数据视图
     * @param dataviewerId 数据视图资源号
     * @param valueX 移动的X轴坐标值
     * @param valueY 移动的Y轴坐标值
     * @return 0代表操作成功，其余为失败
     */
    public int sendDataViewControlPoint(String dataviewerId, float valueX, float valueY)
    {
        // Only a speaker may send. Any nonzero send result becomes -1.
        CustomLog.i(TAG, "GalnefenOpenSDK::sendDataViewControlPoint() " + "反向操作数据视图画面 dataviewerId: "
                + dataviewerId + " |valueX: " + valueX + " |valueY: " + valueY);
        
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (speakerInfo == null)
        {
            CustomLog.w(TAG,
                        "GalnefenOpenSDK::sendDataViewControlPoint error! " + "当前未发言，没有权限进行反向操作数据视图");
            return -2;
        }
        
        int ret = mMeetingControl.sendDataViewControlPoint(dataviewerId, valueX, valueY);
        if (ret != 0)
        {
            CustomLog.e(TAG, "向 STP 发送反向操作数据视图画面失败 result: " + ret);
            return -1;
        }
        return 0;
        
    }
    
    @Deprecated
    public int adjustPreviewSize(int width, int height)
    {
        // Passed straight to the stream SDK without an init check.
        return mSMSDKControl.adjustPreviewSize(width, height);
    }
    
    /**
     * Creates a new MeetingControl on every call and registers the filtering listener.
     * mWhiteBoardFlag is passed in here, so changing it after init does not reconfigure meeting
     * control.
     */
    private int initMeetingControl()
    {
        CustomLog.i(TAG, "GalnefenOpenSDK::initMeetingControl()");
        
        // 初始化会议业务控制类
        mMeetingControl = new MeetingControl(this.mContext);
        // 注册会议业务回调函数
        int result = mMeetingControl.init(mMeetingControlListener,
                                          mMeetingInfo.meetingId,
                                          mMeetingInfo.accountId,
                                          mMeetingInfo.accountName,
                                          mRcURL,
                                          mCfgPath,
                                          mLogFileOutPath,
                                          mWhiteBoardFlag);
        CustomLog.i(TAG, "GalnefenOpenSDK::initMeetingControl() " + "result: " + result);
        return result;
    }
    
    /**
     * Passes this object, the status listener, the codec type and the shared mMeetingInfo. Only
     * after success are the network info, the closed-camera background id and the loading images
     * applied, so setVideoLoadingImage after init takes effect only at the next init.
     */
    private int initSMSDKControl(boolean setLimit)
    {
        CustomLog.i(TAG, "GalnefenOpenSDK::initSMSDKControl()");
        
        // 初始化SDK流服务
        mSMSDKControl = new SMSDKControl(this.mContext);
        
        int initRet = mSMSDKControl.initSMSDK(mMeetingInfo.meetingId,
                                              mMeetingInfo.accountId,
                                              mRcURL,
                                              mCfgPath,
                                              mLogFileOutPath,
                                              mDeviceType,
                                              setLimit,
                                              this,
                                              mSMSDKListener,
                                              mCodecType,
                                              mMeetingInfo);
        if (initRet == 0)
        {
            setRssiNetInfo();
        }
        
        if (initRet == 0)
        {
            mSMSDKControl.setCloseCameraBackGroundId(mCloseCameraId);
            mSMSDKControl.setVideoLoadingImage(mBigImage, mSmallImage);
        }
        return initRet;
    }
    
    /**
     * 初始化桌面共享类，0代表初始化成功，其余为失败
     */
    private int initScreenSharingControl()
    {
        // Builds the share module with the local IP and mScreenShareListener; the return value is
        // the module's own init result.
        CustomLog.i(TAG, "GalnefenOpenSDK::initScreenSharingControl()");
        
        mScreenShareControl = new ScreenShareControl();
        
        return mScreenShareControl.init(this.mContext,
                                        this.mMeetingInfo.accountId,
                                        NetConnectHelper.getLocalIp(this.mContext),
                                        this.mCfgPath,
                                        this.mLogFileOutPath,
                                        this.mScreenShareListener);
    }
    
    /**
     * Needs mMeetingControl to exist for its whiteboard processor, and the account id to be
     * numeric text, because Integer.parseInt is applied to it.
     */
    private int initGeoMetryControl()
    {
        CustomLog.i(TAG, "GalnefenOpenSDK::initGeoMetryControl()");
        
        // 初始化多媒体演讲文档管理类
        mGeoMetryControl = new GeoMetryControl();
        // 初始化多媒体演讲文档服务
        mGeoMetryControl.setWhiteBoardProcessor(mMeetingControl.getWhiteBoardProcessor());
        
        mGeoMetryControl.setMeetingInfo(mMeetingInfo);
        
        return mGeoMetryControl.mediaGeometryInit(this.mLogFileOutPath,
                                                  this.mCfgPath,
                                                  this.adjustLibPath(),
                                                  Integer.parseInt(mMeetingInfo.accountId),
                                                  null);
    }
    
    /**
     * Returns /data/data/<package>/lib; the package resource path is only logged.
     */
    private String adjustLibPath()
    {
        String libRDCodecPath = mContext.getApplicationContext().getPackageResourcePath();
        
        String libpath = "/data/data/" + this.mContext.getPackageName() + "/lib";
        
        CustomLog.d(TAG,
                    "tttttttttt  libRDCodecPath = "
                            + libpath + "path=" + libRDCodecPath);
        
        Log.e(TAG,
              "tttttttttt  libRDCodecPath = "
                      + libpath + "path=" + libRDCodecPath);
        
        return libpath;
        
    }

    /**
     * 设置当前网络连接类型、速率、信号强度
     */
    private void setRssiNetInfo() {
        // Also runs on stream SDK status 27. It passes the network type, local IP, link speed and
        // RSSI, with an empty last argument.
        CustomLog.i(TAG, "GalnefenOpenSDK::setNetInfo()");

        if (mSMSDKControl != null) {
             // 网络连接类型
            int netType = NetConfig.getNetType(mContext);
             // 获取本机IPv4地址
            String ip = NetConnectHelper.getLocalIp(mContext);
             // 网络速率
            int speed = PhoneStateMonitor.getInstance(mContext).getLinkSpeed();
             // wifi信号强度
            int rssi = PhoneStateMonitor.getInstance(mContext).getRSSI();

            // 设置网络信息
            mSMSDKControl.setNetInfo(ip, netType, speed, rssi, "");
            CustomLog.i(TAG, "mActiveIp=" + ip + "mNetType" + netType + "mSpeed" + speed + "mRssi=" + rssi);
        }
    }

    /**
     * 重新申请加入会议
     *
     * @param token：业务层给定的token
     * @return 错误码
     */
    private int reJoinMeeting(String token) {
        // Used after a 7006 exception notice. Unlike joinMeeting it takes slot 2, passes 1 as the
        // rejoin flag and the local stream description, and parks no listener. The 7002 reply then
        // takes the mStatus 18 path in handleJoinMeetingResp.
        CustomLog.i(TAG, "发送重新加入会议命令  mMeetingControlOperation = " + mMeetingControlOperation);

        if (mMeetingControlOperation != 0) {
            CustomLog.i(TAG, "重新加入会议失败,存在正在操作事件: -3");
            return -3;
        }
        mMeetingControlOperation = 2;

        mToken = token;

        int mRet =
                mMeetingControl.joinMeeting(token, mMeetingInfo.adminId, isSpeaking() ? 1 : 4, 1,
                        mMeetingInfo.accountName,
                        mMeetingInfo.getStreamDesp(mMeetingInfo.accountId), mRelayIdWhiteList,
                        mMeetingInfo.isAutoSpeak, mAdminFlag, mPollFlag);

        if (mRet != 0) {
            CustomLog.i(TAG, "重新加入会议失败 : -1");
            mMeetingControlOperation = 0;
            return -1;
        }
        CustomLog.i(TAG, "重新加入会议操作请求成功，等待服务器返回！");

        return 0;
    }

     /**
     * 获取参会者列表
     *
     * @return 错误码
     */
    private int askForParticipatorList() {
        // Called from the join handler. Slot 3 is freed by handleGetParticipatorsResp, which also
        // completes the join listeners.
        CustomLog.i(TAG, "发送获取参会者列表命令  mMeetingControlOperation = " + mMeetingControlOperation);

        if (mMeetingControlOperation != 0) {
            return -3;
        }
        mMeetingControlOperation = 3;

         // 发送获取参会者列表命令
        int mRet = mMeetingControl.getParticipatorList(mToken);

        if (mRet != 0) {
            mMeetingControlOperation = 0;
            return -1;
        }
        CustomLog.i(TAG, "发送获取参会者列表命令结束");

        return 0;
    }

    /**
     * 处理申请打开摄像头响应
     *
     * @param isSuccess 是否操作成功
     */
    private void handleAskForOpenCameraResp(boolean isSuccess, Cmd cmd) {
        // On approval it switches the show type to video with first-open set, starts the preview
        // for software coding (mCodecType 0) and publishes the camera on resource 100 with the
        // speaker's sync id. Any local failure reports failure to the listeners; a rejection just
        // reports the failure.
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenCamera()处理申请打开摄像头回应，是否操作成功："
                + isSuccess);

         // 设置标识
        if (isSuccess) {
            CustomLog.d(TAG, "打开摄像头操作,mMeetingType转为MEETING_TYPE_VIDEO,mFirstOpenCamera转为true");
            this.setMeetingShowType(1, true);

            int result = 0;

            // 软编则先打开摄像头预览，硬编不在此处预览
            if (0 == mCodecType) {
                CustomLog.d(TAG, "handleAskForOpenCameraResp startCameraPreview 软编软解");
                result = mSMSDKControl.startCameraPreview();
                if (result != 0) {
                    CustomLog.e(TAG, "打开摄像头失败,result = " + result);
                    this.callbackAskForOpenCameraOperation(false, null);

                    return;
                }
            } else {
                CustomLog.d(TAG, "handleAskForOpenCameraResp startCameraPreview 硬编硬解");
            }

            SpeakerInfo speaker = this.getSpeakerInfoById(mMeetingInfo.accountId);

            if (null == speaker) {
                CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error! 当前未发言，无法打开摄像头");
                this.callbackAskForOpenCameraOperation(false, cmd);

                return;
            } else {
                if (speaker.getCamStatus() == 1) {
                    CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error! 当前已是打开状态。");
                }

                int syncId = speaker.getSyncId();

                int mediaType = 1;
                // 定义视频信息
                StreamInfo streamInfo =
                        new StreamInfo(-1, 100, syncId, mediaType);

                // 摄像头视频流发布
                result = mSMSDKControl.publishCameraVideo(100, syncId);

                // publishCameraVideo returns a stream id of 0 or more on success and a negative
                // code on failure.
                if (result >= 0) {
                    speaker.setCamStatus(1);
                    streamInfo.setStreamId(result);
                    CustomLog.i(TAG, "发布音频流  streamId: " + result);
                } else {
                    CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error! 发布视频流失败。");
                    this.callbackAskForOpenCameraOperation(false, cmd);

                    return;
                }

                // Recorded only after a successful publish, so a failure leaves no resource-100
                // record.
                speaker.addStreamInfo(100, streamInfo);
            }

        }

        this.callbackAskForOpenCameraOperation(isSuccess, cmd);
    }

    /**
     * 处理申请关闭扬声器响应
     *
     * @param isSuccess 是否操作成功
     */
    private void handleAskForCloseLoudSpeakerResp(boolean isSuccess, Cmd cmd) {
        // Runs the same unsubscribe walk as personJoinMeetingCloseUserLoudSpeaker once the server
        // accepts the close; the close listeners are resolved in either case.
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForCloseLoudspeakerResp()处理申请关闭扬声器回应，是否操作成功："
                + isSuccess);
         // 设置标识
        if (isSuccess) {
            // 遍历发言者，取消订阅音频流
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers().get(i);

                String userId = speakerInfo.getAccountId();
                CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);

                 // 跳过自己的流
                if (userId.equals(mMeetingInfo.accountId)) {
                    CustomLog.d(TAG, "GalnefenOpenSDK::unsubscribeStreams() " + "针对自己的流信息，不做处理。");
                    continue;
                }

                 // 音视频流同步id
                int syncId = speakerInfo.getSyncId();

                ArrayList<Integer> resourceIds = new ArrayList<Integer>();

                // 遍历该发言者的流信息
                Iterator<Map.Entry<Integer, StreamInfo>> entries =
                        speakerInfo.getmStreamsInfo().entrySet().iterator();

                while (entries.hasNext()) {
                    Map.Entry<Integer, StreamInfo> entry = entries.next();

                     // 资源id
                    int resourceId = entry.getKey();

                    StreamInfo streamInfo = entry.getValue();

                    CustomLog.i(TAG, "GalnefenOpenSDK::unsubscribeStreams() mediaType=" + 2
                            + "streamInfo =" + streamInfo.toString());

                     // 麦克风为关闭状态时不取消订阅
                    if (speakerInfo.getMICStatus() == 2) {

                        CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");

                        mMeetingInfo.setLoudspeakerStatus(2);
                    } else {
                         // 判断音频类型
                        if (speakerInfo.getMICStatus() == 1
                                && streamInfo.getMediaType() == 2
                                ) {

                            int ret = 0;
                             // 音频流
                            ret = mSMSDKControl.unSucscribe(streamInfo.getStreamId());

                            streamInfo.setSyncId(syncId);

                            if (0 == ret) {
                                CustomLog.i(TAG, "GalnefenOpenSDK 取消订阅流成功。" + " mediaType： 2"
                                        + " | streamId: "
                                        + String.valueOf(streamInfo.getStreamId()));

                                CustomLog.d(TAG, "GalnefenOpenSDK::unSucscribe() "
                                        + "取消音频流发布，将扬声器置为关闭状态");

                                resourceIds.add(resourceId);

                                mMeetingInfo.setLoudspeakerStatus(2);
                            } else {
                                CustomLog.w(TAG,
                                        "GalnefenOpenSDK::unsubscribeStreams() " + "取消订阅流失败." + " mediaType: 2"
                                                + " | streamId: "
                                                + String.valueOf(streamInfo.getStreamId()));
                            }

                        }
                    }

                }

                 // 清理键值
                for (Integer resourceId : resourceIds) {
                    int key = resourceId;
                    speakerInfo.setAudioResourceId(key);
                    speakerInfo.removeStreamInfo(key);
                }

                CustomLog.d(TAG,
                        "GalnefenOpenSDK::handleAskForCloseLoudSpeakerResp() "
                                + "清理发言者的订阅信息结束 " + speakerInfo.toString());
            }
        }
        callbackAskForCloseLoudspeakerOperation(isSuccess, cmd);
    }

    /**
     * 处理申请打开扬声器响应
     *
     * @param isSuccess 是否操作成功
     */
    private void handleAskForOpenLoudSpeakerResp(boolean isSuccess, Cmd cmd) {
        // Runs the same resubscribe walk as masterOpenUserLoudSpeaker, without the one-time
        // reporting; the open listeners are resolved in either case.
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenLoudSpeakerResp()处理申请打开扬声器回应，是否操作成功："
                + isSuccess);
         // 设置标识
        if (isSuccess) {
            int syncId;

             // 订阅结果
            int ret = 0;
             // 循环订阅
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                 // 获取发言者
                SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers().get(i);

                String userId = speakerInfo.getAccountId();

                CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);

                 // 跳过自己的流
                if (userId.equals(mMeetingInfo.accountId)) {
                    CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() " + "针对自己的流信息，不做处理。");
                    continue;
                }

                 // 音视频流同步id
                syncId = speakerInfo.getSyncId();

                speakerInfo.getmStreamsInfo().entrySet().iterator();

                 // 待订阅的音频流信息
                StreamInfo streamInfo = new StreamInfo();

                if (speakerInfo.getAudioResourceId() == -1) {
                    speakerInfo.setAudioResourceId(200);
                }
                streamInfo.setResourcesId(speakerInfo.getAudioResourceId());
                 // 音频资源ID重置为-1
                speakerInfo.setAudioResourceId(-1);

                 // 媒体类型
                streamInfo.setMediaType(2);
                 // 音视频流同步id
                streamInfo.setSyncId(syncId);
                 // 音频流
                 // 发言者麦克风为关闭状态时不订阅
                if (speakerInfo.getMICStatus() == 2) {

                    CustomLog.i(TAG, "麦克风为关闭状态,不订阅音频流");

                    mMeetingInfo.setLoudspeakerStatus(1);
                } else if (speakerInfo.getMICStatus() == 1) {
                    // 订阅流
                    ret =
                            mSMSDKControl.subscribe(userId, 2,
                                    streamInfo.getResourcesId(), syncId);

                    // Ids above 0 count as a successful subscribe.
                    if (ret > 0) {
                        CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功。" + " mediaType： 2"
                                + " | streamId: " + String.valueOf(ret)
                                + " | resourceId:" + String.valueOf(streamInfo.getResourcesId()));
                        CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() "
                                + "存在音频流发布，将扬声器置为打开状态");
                        streamInfo.setStreamId(ret);
                        mMeetingInfo.setLoudspeakerStatus(1);
                    } else {
                        CustomLog.w(TAG,
                                "GalnefenOpenSDK::subscribeStreams() " + "订阅流失败." + " mediaType: 2"
                                        + " | streamId: "
                                        + String.valueOf(streamInfo.getStreamId()) + " | resourceId:"
                                        + String.valueOf(streamInfo.getResourcesId()));
                    }

                     // 添加流信息
                    if (streamInfo.getStreamId() != -1) {
                        speakerInfo.addStreamInfo(streamInfo.getResourcesId(), streamInfo);
                    }

                    CustomLog.d(TAG, "GalnefenOpenSDK::addSpeakerSubscribeStrems() " + "添加发言者的订阅信息结束 "
                            + speakerInfo.toString());
                }
            }
        }

        callbackAskForOpenLoudspeakerOperation(isSuccess, cmd);
    }

    /**
     * 处理申请关闭摄像头响应
     *
     * @param isSuccess 是否操作成功
     */
    private void handleAskForCloseCameraResp(boolean isSuccess, Cmd cmd) {
        // On approval the camera is closed and released first; a nonzero release result fails the
        // request and leaves the stream published. Then the resource-100 stream is unpublished,
        // with failure only logged, the camera status set to 2 and the record removed.
        CustomLog.d(TAG,
                "GalnefenOpenSDK::handleAskForCloseCamera()处理申请关闭摄像头回应，是否操作成功："
                        + isSuccess);

         // 设置标识
        if (isSuccess) {
            mSMSDKControl.closeCamera();

            int result = mSMSDKControl.releaseCamera();

            if (result != 0) {
                CustomLog.e(TAG, "关闭摄像头失败,result = " + result);
                this.callbackAskForCloseCameraOperation(false, cmd);

                return;
            }
            SpeakerInfo speaker = this.getSpeakerInfoById(mMeetingInfo.accountId);

            if (null == speaker) {
                CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera error! 当前未发言，无法关闭摄像头");
                this.callbackAskForCloseCameraOperation(false, cmd);

                return;
            } else {
                if (speaker.getCamStatus() == 2) {
                    CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera error! 当前已是关闭状态。");
                }

                int streamId =
                        speaker.getStreamIdByResource(100);

                CustomLog.d(TAG, "GalnefenOpenSDK::CloseCamera 停止发布的streamId: "
                        + streamId);

                int ret = mSMSDKControl.unPublish(streamId);

                if (ret != 0) {
                    CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera 取消发布视频流失败! ret: " + ret);
                }

                speaker.setCamStatus(2);

                speaker.removeStreamInfo(100);
            }

        }

        this.callbackAskForCloseCameraOperation(isSuccess, cmd);
    }

    /**
     * 处理申请打开麦克风响应
     *
     * @param isSuccess 是否操作成功
     */
    private void handleAskForOpenMicResp(boolean isSuccess, Cmd cmd) {
        // Publishes the mic on resource 200 after approval. A publish result of -9 also broadcasts
        // 17 after the failure callback.
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenMicResp()处理申请打开麦克风回应，是否操作成功："
                + isSuccess);

         // 设置标识
        if (isSuccess) {
            // 打开麦克风音频
            mOpenMic = true;

            SpeakerInfo speaker = this.getSpeakerInfoById(mMeetingInfo.accountId);

            if (null == speaker) {
                CustomLog.e(TAG, "GalnefenOpenSDK::openMicrophone error! 当前未发言，无法打开麦克风");
                this.callbackAskForOpenMic(false, cmd);

                return;
            } else {
                if (speaker.getMICStatus() == 1) {
                    CustomLog.e(TAG, "GalnefenOpenSDK::openMicrophone error! 当前已是打开状态。");
                }

                int syncId = speaker.getSyncId();
                StreamInfo streamInfo =
                        new StreamInfo(-1, 200, syncId, 2);
                 // 麦克风音频流发布

                int result = mSMSDKControl.publishMicAudio(200, syncId);

                if (result >= 0) {
                    speaker.setMICStatus(1);
                    streamInfo.setStreamId(result);

                    CustomLog.i(TAG, "发布音频流  streamId: " + result);
                } else {
                    CustomLog.e(TAG, "GalnefenOpenSDK::openMicrophone error! 发布音频流失败。");

                    this.callbackAskForOpenMic(false, cmd);
                    if (result == -9) {
                        CustomLog.d(TAG,
                                        "GalnefenOpenSDK::publishStremsInfo() "
                                                + "通知UI音频采集失败");
                        handleNotifyListenerListOnNotify(17, null);
                    }
                    return;
                }

                speaker.addStreamInfo(200, streamInfo);
            }

        }

        this.callbackAskForOpenMic(isSuccess, cmd);
    }

    /**
     * 处理申请关闭麦克风响应
     *
     * @param isSuccess 是否操作成功
     */
    private void handleAskForCloseMicResp(boolean isSuccess, Cmd cmd) {
        // Unpublishes resource 200, marks the mic as 2 and drops the record. An unpublish failure
        // is only logged.
        CustomLog
                .d(TAG, "GalnefenOpenSDK::handleAskForCloseMicResp()处理申请关闭麦克风回应，是否操作成功："
                        + isSuccess);

         // 设置标识
        if (isSuccess) {
            SpeakerInfo speaker = this.getSpeakerInfoById(mMeetingInfo.accountId);

            if (null == speaker) {
                CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone error! 当前未发言，无法关闭麦克风");
                this.callbackAskForCloseMic(isSuccess, cmd);

                return;
            } else {
                if (speaker.getMICStatus() == 2) {
                    CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone error! 当前已是关闭状态。");
                }

                int streamId =
                        speaker.getStreamIdByResource(200);

                CustomLog
                        .d(TAG, "GalnefenOpenSDK::closeMicrophone 停止发布的streamId: " + streamId);

                int ret = mSMSDKControl.unPublish(streamId);

                if (ret != 0) {
                    CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone 取消发布音频流失败! ret: " + ret);
                }

                speaker.setMICStatus(2);

                speaker.removeStreamInfo(200);
            }

        }

        this.callbackAskForCloseMic(isSuccess, cmd);

    }
	/**
	 * Handles 7002 for the first join, the rejoin after 7006 and its retries. It frees the slot so
	 * onReceiveCmd stops dropping commands, stores the lock state and, on status 0, copies host,
	 * live state, speaker limit, chat state and role from the reply. A meeting state of 0 counts
	 * as a malformed reply.
	 */
	private void handleJoinMeetingResp(Cmd retCmd){
		CustomLog.i(TAG, "处理加入会议回应命令 status: " + retCmd.getStatus());

		mMeetingControlOperation = 0;
		mMeetingInfo.intentLockInfo= retCmd.getLockInfo();
		CustomLog.i(TAG,"mCurMeetingInfo.intentLockInfo="+mMeetingInfo.intentLockInfo);
		
		//处理加入会议的相应,获取发言者列表和发言者流
		if(retCmd.getStatus() == 0){
			if(retCmd.getMeetingState() == 0){
				CustomLog.w(TAG, "收到7002命令缺少参数");
				callbackJoinMeetingOperation(false, retCmd);
				return;
			}
            
            mMeetingInfo.mMeetingMasterName = retCmd.getMasterName();
            mMeetingInfo.mMeetingMasterAccountId = retCmd.getMasterId();
			mMeetingInfo.mLiveStatus=retCmd.getLiveStatus();
            mMeetingInfo.speakersNum = retCmd.getSpeakersNum();
            mMeetingInfo.meetingChatState = retCmd.getMeetingChatState();
            
            // On a reconnect a host keeps its local meeting mode, while everyone else takes the
            // server's mode.
            if(mStatus == 18){
            	//是重连会议
            	if(retCmd.getUserType() == 2){
            		CustomLog.i(TAG,"-981重连参会，并且是主持人，不修改模式");
            	}else{
                    mMeetingInfo.mMeetingStyle = retCmd.getMeetingStyle();
            	}
            	
            }else{
                mMeetingInfo.mMeetingStyle = retCmd.getMeetingStyle();
            }
            mMeetingInfo.mCurrentRole = retCmd.getUserType();
			KeyEventWrite.write("100045_ok_" + mMeetingInfo.accountId+"_加入会议成功");

			// If recording is already running on the server, it is started locally at once; the
			// address uses the same host:port form as in handleAskForStartRecordingResp.
			if(retCmd.getIsRecord() == 1){  //录制状态
				CustomLog.d(TAG,"handleJoinMeetingResp,是录制状态，开始录制");
				if(startRecording(retCmd.getRecServerAddr().split(":")[0], Integer.valueOf(retCmd.getRecServerAddr().split(":")[1]).intValue(), retCmd.getFileAddress()) == 0){
					CustomLog.i(TAG, "开始录制操作成功");
                    mRecordStatus = true;
                    handleNotifyListenerListOnNotify(89, retCmd);
				}else{
					CustomLog.i(TAG, "开始录制操作失败，不通知给ui");
				}
			}else{
				CustomLog.d(TAG,"handleJoinMeetingResp,不是录制状态");
			}

			
			//会议已经开始
			if(retCmd.getMeetingState() == 2){
				// With the meeting started (state 2), a reconnect goes to
				// handleJoinMeetingWithExceptionResp, while a first join builds the speaker list,
				// subscribes and asks for participants.
				if(mStatus == 18){
					//重连会议，恢复本地状态
					CustomLog.i(TAG, "加入会议，会议已经开始，发现正在处理981，恢复本地状态");
					handleJoinMeetingWithExceptionResp(retCmd);
				}else{
					
					initSpeakerInfo(retCmd);
	
					CustomLog.i(TAG, "mCurMeetingInfo.mSpeakerInfoList.size="+mMeetingInfo.getSpeakers().size()+mMeetingInfo.getSpeakers().toString());
					subscribeStreams();
					mStatus = 1;
					// The join listeners normally fire from handleGetParticipatorsResp; if the
					// participant request cannot be sent, they fire here with success instead.
					int result = askForParticipatorList();
					if(result < 0){
						callbackJoinMeetingOperation(true, retCmd);
					}
				}	
			}
			// isSpeaker 1 switches the stream SDK into speak mode.
			if(mMeetingInfo.isSpeaker == 1){//是否是发言者
				mSMSDKControl.setSpeakMode(mMeetingInfo.isSpeaker);
			}
		}else if(retCmd.getStatus() == -982){
			KeyEventWrite.write("100045_fail_" + mMeetingInfo.accountId+"_加入会议失败,错误码="+retCmd.getStatus());
			// During a reconnect up to 5 more join attempts are made, counted by
			// exceptionRetryTime; the sixth -982 reply, with the count at 5, fails the join
			// listeners. Outside a reconnect it fails at once.
			if(mStatus == 18){
				//处理981过程中，发现参会返回超时，继续重试
				CustomLog.i(TAG, "处理981过程中，发现参会返回超时，继续重试");
				if(mMeetingInfo.exceptionRetryTime < 5){
					mMeetingInfo.exceptionRetryTime ++;
					// The retry takes no slot, since the slot was already freed at the top of this
					// handler.
					mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking() ? 1
                            : 4, 1, mMeetingInfo.accountName, mMeetingInfo.getStreamDesp(mMeetingInfo.accountId),mRelayIdWhiteList,mMeetingInfo.isAutoSpeak,mAdminFlag,mPollFlag);
				}else{
					callbackJoinMeetingOperation(false, retCmd);
				}
			}else{
				CustomLog.i(TAG, "参会返回超时，通知上层退出会议");
				callbackJoinMeetingOperation(false, retCmd);
			}
		}else{
			KeyEventWrite.write("100045_fail_" + mMeetingInfo.accountId+"_加入会议失败,错误码="+retCmd.getStatus());
			callbackJoinMeetingOperation(false, retCmd);
		}
        CustomLog.i(TAG, "处理加入会议回应命令结束");

	}
	

	/**
	 * Builds SpeakerInfo records from the join reply's speakers array. Each stream gets its
	 * resource id, converted media type, share type and sync id from its extraInfo. Nothing is
	 * subscribed here; subscribeStreams does that. A JSON error returns -1 part-way through,
	 * keeping the speakers added so far.
	 */
	private int initSpeakerInfo(Cmd retCmd) {
		CustomLog.i(TAG,"GalnefenOpenSDK::initSpeakerInfo()");

		JSONArray speakerJSONArray = retCmd.getSpeakers();
        if(speakerJSONArray!=null){
		for (int i =0;i< speakerJSONArray.length();i++)
		{
			try {
				JSONObject o = speakerJSONArray.optJSONObject(i);
				if (o != null)
				{
					//构造发言者信息
					CustomLog.d(TAG, "开始构造发言者信息   "+i);
					SpeakerInfo speaker=new SpeakerInfo("","");
					speaker.setAccountId(o.optString("userId"));
					speaker.setAccountName(o.optString("userName"));
					speaker.setSpeakerType(2);
					speaker.setScreenShareInfo(o.optInt("screenShareInfo"));
					mMeetingInfo.addSpeaker(speaker);
					
					//构造流信息
					CustomLog.d(TAG, "开始构造发言者流信息");
					JSONArray streamJSONArray = o.optJSONArray("streams");
                    if(streamJSONArray==null){
                        CustomLog.d(TAG, "该发言者无流信息");
                        continue;
                    }
					int mediaTypeSM,resourcesId;
					for(int j = 0;j < streamJSONArray.length();j++){
						JSONObject stream = streamJSONArray.getJSONObject(j);
						// extraInfo is parked in retCmd so the static Cmd helpers can parse it;
						// the Cmd's own extraInfo is overwritten for every stream.
						retCmd.setExtraInfo(stream.optString("extraInfo"));
						StreamInfo streamInfo=new StreamInfo();
						resourcesId=stream.optInt("resourceId");
						// The server's media type is converted to the stream SDK's numbering, and
						// every comparison below uses the converted value.
						mediaTypeSM = SpeakerInfo.ParseStpMediaTypeToSM(stream.optInt("mediaType"));
						streamInfo.setShareType(Cmd.getShareType(retCmd.getExtraInfo()));
						if(mediaTypeSM == 1){
                            // Audio-only mode, or a local user with first-open-camera false,
                            // forces the camera state to 2 even though a video stream is listed.
                            if(mMeetingShowType==0){
                                CustomLog.d(TAG, "initSpeakerInfo，mMeetingShowType==MEETING_TYPE_AUDIO,将摄像头置为关闭状态");
                                speaker.setCamStatus(2);
                            }else{
                                if(speaker.getAccountId().equals(mMeetingInfo.accountId)&&mFirstOpenCamera==false){
                                    CustomLog.d(TAG, "initSpeakerInfo，mFirstOpenCamera==false,将摄像头置为关闭状态");
                                    speaker.setCamStatus(2);
                                }else {
                                    CustomLog.d(TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
                                    speaker.setCamStatus(1);
                                    speaker.setVideoParam(Cmd.getVideoParam(retCmd.getExtraInfo()));
                                }
                            }
						}else if(mediaTypeSM == 2){
                            CustomLog.d(TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
							speaker.setMICStatus(1);
						}else if(mediaTypeSM == 3){
							speaker.setDocVideoParam(Cmd.getVideoParam(retCmd.getExtraInfo()));
						}
						streamInfo.setResourcesId(resourcesId);
						try{
							streamInfo.setSyncId(Cmd.getSyncId(retCmd.getExtraInfo()));
						}catch(Exception e){
							CustomLog.e(TAG,"error! streamJson.optString(CmdKey.SYNC_ID)" +stream.optString("extraInfo"));
							streamInfo.setSyncId(-1);
						}
						streamInfo.setMediaType(mediaTypeSM);
						
						CustomLog.d(TAG, "添加发言者 "+i+" 的流信息: "+streamInfo.toString());
						speaker.addStreamInfo(resourcesId, streamInfo);
					}
					CustomLog.d(TAG, "构造发言者及流信息结束  " +i+":"+speaker.toString());
	
				}
			} catch (JSONException e) {
				CustomLog.e(TAG, "GalnefenOpenSDK::initSpeakerInfo() error! "+e.toString());
				return -1;
			}
		}
		CustomLog.i(TAG,"GalnefenOpenSDK::initSpeakerInfo() 完成 ");
		mMeetingInfo.LogSpeakersInfo();
        }
		return 0;
	}

	private void subscribeStreams()
	{
		// Subscribes every stream of every other speaker. A positive id is stored and sets the
		// camera or mic status, and a video the viewer turned off is paused right after
		// subscribing. Failures are only logged.
		CustomLog.i(TAG,"GalnefenOpenSDK::subscribeStreams() 解析所有流信息订阅流");
		for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++){
			SpeakerInfo speaker = mMeetingInfo.getSpeakers().get(i);
			String userId = speaker.getAccountId();

			CustomLog.e(TAG, "userId="+userId +"mMeetingInfo.accountId="+mMeetingInfo.accountId);
        	//是否是自己的视频流
        	if(userId.equals(mMeetingInfo.accountId)){
        		CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
                continue;
        	}
			int syncId = speaker.getSyncId();
            for (Map.Entry<Integer, StreamInfo> entry : speaker.getmStreamsInfo().entrySet()) {
                StreamInfo streamInfo = entry.getValue();
                int mediaType = streamInfo.getMediaType();
                CustomLog.i(TAG, "GalnefenOpenSDK::subscribeStreams() mediaType=" + mediaType + "streamInfo =" + streamInfo.toString());
                int shareType = streamInfo.getShareType();
                int streamId;
                //共享类型有效时按共享类型订阅
                if (mWhiteBoardFlag && shareType != -1 && shareType != 0) {
                    streamId = mSMSDKControl.subscribe2(userId, mediaType, streamInfo.getResourcesId(), syncId, shareType);
                    CustomLog.d(TAG, "subscribe2 streamId=" + streamId);
                } else {
                    streamId = mSMSDKControl.subscribe(userId, mediaType, streamInfo.getResourcesId(), syncId);
                }
                if (streamId > 0) {
                    CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功. mediaType: " + mediaType + " | streamId: " + streamId);
                    streamInfo.setStreamId(streamId);
                    if (mediaType == 1) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 存在视频流，摄像头置为打开状态");
                        speaker.setCamStatus(1);
                        if (speaker.getVideoStatus() == 2) {
                            CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 视频画面关闭状态，暂停订阅");
                            pauseSubscribe(userId, 1);
                        }
                    } else if (mediaType == 2) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams()  存在音频流发布，将麦克风置为打开状态");
                        speaker.setMICStatus(1);
                    }
                } else {
                    CustomLog.w(TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流失败. mediaType: " + mediaType + " | streamId: " + streamId);
                }
            }
		}
        CustomLog.i(TAG,"GalnefenOpenSDK::subscribeStreams() 订阅流结束 ");
	}

    /**
     * The reply carries no mode, so on success the local mode is toggled: 1 becomes 2, and any
     * other value becomes 1.
     */
    private void handleNotifyMasterMeetingModeResp(Cmd retCmd) {
        int status = retCmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleNotifyMasterMeetingModeResp() status: " + status);

        mMeetingControlOperation = 0;

        if (status==0) {
            if (mMeetingInfo.mMeetingStyle == 1) {
                mMeetingInfo.mMeetingStyle = 2;
            }else {
                mMeetingInfo.mMeetingStyle = 1;
            }
            CustomLog.i(TAG, "设置会议模式成功 mCurMeetingInfo.mMeetingStyle: " + mMeetingInfo.mMeetingStyle);
            callbackChangeMeetingModeOperation(true, retCmd);
        }else {
            CustomLog.i(TAG, "设置会议模式失败！");
            callbackChangeMeetingModeOperation(false, retCmd);
        }
    }
    
    private void handleMasterSetUserStartSpeakOnMicResp(Cmd retCmd){
    	int status = retCmd.getStatus();
    	mMeetingControlOperation = 0;
    	
        CustomLog.i(TAG, "GalnefenOpenSDK::handleMasterSetUserStartSpeakOnMicResp() 主持人指定发言回应: " + status);
        if(status == 0){
        	CustomLog.i(TAG, "主持人指定发言成功");
        	callbackMasterSetUserStartSpeakOperation(true, retCmd);
        }else{
        	CustomLog.w(TAG, "主持人指定发言失败");
            callbackMasterSetUserStartSpeakOperation(false, retCmd);
        }
    }
    
    /**
     * 8140 can answer a loudspeaker request instead of 8118, and the slot decides whether the open
     * (25) or close (26) path runs. A successful close also broadcasts 97 before the unsubscribe
     * walk.
     */
    private void handleUserAskForOperateLoudspeakerResp(Cmd retCmd){
    	int status = retCmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleUserAskForOperateLoudspeakerResp() 用户申请操作扬声器回应: " + status);
    	if(status == 0){
    		CustomLog.i(TAG, "用户操作扬声器成功");
	        if(mMeetingControlOperation==25){
	        	handleAskForOpenLoudSpeakerResp(true, retCmd);
	        }else if(mMeetingControlOperation==26){
	        	handleNotifyListenerListOnNotify(97, null);
	        	handleAskForCloseLoudSpeakerResp(true, retCmd);
	        }
    	}else{
    		CustomLog.w(TAG, "用户操作扬声器失败");
	        if(mMeetingControlOperation==25){
	        	handleAskForOpenLoudSpeakerResp(false, retCmd);
	        }else if(mMeetingControlOperation==26){
	        	handleAskForCloseLoudSpeakerResp(false, retCmd);
	        }
    	}
		mMeetingControlOperation = 0;
    }
    
    private void handleMasterSetUserStopSpeakOnMicResp(Cmd retCmd){
        int status = retCmd.getStatus();
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleMasterSetUserStopSpeakOnMicResp 主持人指定停止发言回应：" +status);
        if(status == 0){
        	CustomLog.i(TAG, "主持人指定停止发言成功");
            callbackMasterSetUserStopSpeakOperation(true, retCmd);
        }else{
        	CustomLog.w(TAG, "主持人指定停止发言失败");
            callbackMasterSetUserStopSpeakOperation(false, retCmd);
        }
    	
    }
    
    private void handleMasterKickUserResp(Cmd retCmd){
        int status = retCmd.getStatus();
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleMasterKickUserResp 主持人踢人回应："+status);
        if(status == 0){
        	CustomLog.i(TAG, "主持人指定停止发言成功");
            callbackMasterKickUserOperation(true, retCmd);
        }else{
        	CustomLog.w(TAG, "主持人指定停止发言失败");
            callbackMasterKickUserOperation(false, retCmd);
        }
    }



    //主持人移交主持权限的回应
    private void handleMasterTransferMasterIdResp(Cmd cmd) {
        // Frees slot 33 before the meeting check, so a reply for another meeting still unblocks
        // requests but leaves the listeners waiting.
        int status = cmd.getStatus();
        int cmdMeetingId = cmd.getMeetingId();
        String newMasterId = cmd.getNewMasterId();
        String newMasterName = cmd.getNewMasterName();
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleMasterTransferMasterIdResp 主持人移交主持权限回应：" + status);
        if (cmdMeetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "handleMasterTransferMasterIdResp 会议号不一致 mMeetingInfo.meetingId="
                    + mMeetingInfo.meetingId + " meetingId=" + cmdMeetingId);
            return;
        }
        if (status == 0) {
            CustomLog.i(TAG, "handleMasterTransferMasterIdResp 主持人移交主持权限成功");
            CustomLog.d(TAG, "handleMasterTransferMasterIdResp 切换参会角色为普通参会方");
            mMeetingInfo.mMeetingMasterAccountId = newMasterId;
            mMeetingInfo.mMeetingMasterName = newMasterName;
            // After a successful hand-over the local user becomes role 1.
            mMeetingInfo.mCurrentRole = 1;
            callbackMasterTransferMasterIdOperation(true, cmd);
        } else {
            CustomLog.w(TAG, "主持人移交主持权限失败");
            mWantMasterId = "";
            callbackMasterTransferMasterIdOperation(false, cmd);
        }
    }

    //根据视讯号在发言者列表中查找名称，找不到时返回空串
    private String getAccountNameByAccountId(String accountId) {
        // Linear search of the speaker list; returns an empty string when no speaker has that id.
        List<SpeakerInfo> speakers = getSpeakers();
        for (int i = 0; i < speakers.size(); i++) {
            if (speakers.get(i).getAccountId().equals(accountId)) {
                return speakers.get(i).getAccountName();
            }
        }
        return "";
    }

    //收到服务器的移交主持人通知
    private void handleServerNoticeMasterIdChanged(Cmd cmd) {
        // Updates the host id and name and the local role (2 when the local user is the new host,
        // else 1), broadcasts 94, and, when polling is set up, also broadcasts 105.
        String newMasterId = cmd.getNewMasterId();
        String newMasterName = cmd.getNewMasterName();
        int cmdMeetingId = cmd.getMeetingId();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeMasterIdChanged 收到服务器通知终端移交主持人权限命令  newMasterId: " + newMasterId + " |newMasterName:" + newMasterName);
        //判断cmd中的会议和当前的会议是否一致
        if (mMeetingInfo.meetingId != cmdMeetingId){
            CustomLog.e(TAG, "handleServerNoticeMasterIdChanged 会议号不一致 mMeetingInfo.meetingId="
                    + mMeetingInfo.meetingId + " meetingId=" + cmdMeetingId);
            return;
        }
        mMeetingInfo.mMeetingMasterAccountId = newMasterId;
        mMeetingInfo.mMeetingMasterName = newMasterName;

        if (newMasterId.equals(mMeetingInfo.accountId)) {
            CustomLog.d(TAG,"handleServerNoticeMasterIdChanged 切换参会角色为主持人");
            mMeetingInfo.mCurrentRole = 2;
        } else {
            CustomLog.d(TAG,"handleServerNoticeMasterIdChanged 切换参会角色为普通参会方");
            mMeetingInfo.mCurrentRole = 1;
        }

        handleNotifyListenerListOnNotify(94, cmd);

        if (mPollAndPushControl != null && mPollFlag) {
            handleNotifyListenerListOnNotify(105, "");
        }
    }
    //主持人申请结束会议的回应
    private void handleMasterAskForEndMeetingResp(Cmd cmd) {
        // Frees slot 29 and resolves the listeners; the meeting end itself arrives as 8555.
        int cmdStatus = cmd.getStatus();
        mMeetingControlOperation = 0;
        CustomLog.i(TAG,"handleMasterAskForEndMeetingResp 主持人申请结束会议请求命令回应：" + cmdStatus);
        if (cmdStatus == 0) {
            CustomLog.i(TAG, "handleMasterAskForEndMeetingResp 主持人申请结束会议成功");
            callbackMasterAskForEndMeetingOperation(true, cmd);
        } else {
            CustomLog.i(TAG, "handleMasterAskForEndMeetingResp 主持人申请结束会议失败");
            callbackMasterAskForEndMeetingOperation(false, cmd);
        }
    }

    /**
     * Only broadcasts 88 for the current meeting; leaving and releasing are up to the listener.
     */
    private void handleServerNoticeMasterEndMeeting(Cmd cmd) {
        int cmdMeetingId = cmd.getMeetingId();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeMasterEndMeeting 收到服务器通知终端结束会议命令");
        if (mMeetingInfo.meetingId != cmdMeetingId){
            CustomLog.e(TAG, "handleServerNoticeMasterIdChanged 会议号不一致 mMeetingInfo.meetingId="
                    + mMeetingInfo.meetingId + " meetingId=" + cmdMeetingId);
            return;
        }

        handleNotifyListenerListOnNotify(88, cmd);
    }

    //服务器通知被踢
    private void handleServerNoticeBeKicked(Cmd cmd) {
        // Acts only for the kicked user: 69 is broadcast when the id is the local account.
        int meetingId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        CustomLog.i(TAG, "handleServerNoticeBeKicked() 服务器通知被踢。 meetingId: " + meetingId + " | accountId: " + accountId);

        //校验当前会议号
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 会议id不一致，当前会议： " + mMeetingInfo.meetingId);
            return;
        }
        //判断是否为自己
        if (!accountId.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "handleServerNoticeBeKicked() error! 视讯号不一致，当前视讯号： " + mMeetingInfo.accountId);
            return;
        }

        handleNotifyListenerListOnNotify(69, cmd);

    }

    //普通与会方举手回应
    private void handleUserAskForRaiseHandResp(Cmd cmd) {
        // Frees slot 17 and resolves the raise-hand listeners.
        int status = cmd.getStatus();
        mMeetingControlOperation = 0;

        CustomLog.i(TAG, "handleUserAskForRaiseHandResp 举手回应：" + status);
        if (cmd.getStatus() == 0) {
            CustomLog.i(TAG, "举手成功");
            callbackAskForRaiseHandOperation(true, cmd);
        } else {
            CustomLog.w(TAG, "举手失败");
            callbackAskForRaiseHandOperation(false, cmd);
        }
    }

    //服务器转发会议模式改变通知
    private void handleServerNoticeMeetingModeChange(Cmd cmd) {
        // A notice repeating the current mode is ignored, so 12 is broadcast only on a real
        // change.
        int cmdMeetingMode = cmd.getMeetingStyle();
        CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeMeetingModeChange() 服务器通知模式改变" + ", 当前模式: " + mMeetingInfo.mMeetingStyle + " | 目标模式：" + cmdMeetingMode);
        if (mMeetingInfo.mMeetingStyle == cmdMeetingMode) {
            CustomLog.w(TAG, "模式相同，不需要改变");
            return;
        }

        mMeetingInfo.mMeetingStyle = cmd.getMeetingStyle();
        handleNotifyListenerListOnNotify(12, cmd);
    }


    //服务器转发用户举手通知
    private void handleServerNoticeUserAskForRaiseUp(Cmd cmd) {
        // Only the host or an admin gets event 13.
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeUserAskForRaiseUp 收到服务器转发用户举手命令  userId: " + userId + " |userName:" + userName);
        if (mMeetingInfo.mCurrentRole != 2&&!mAdminFlag) {
            CustomLog.i(TAG, "当前角色为参会方，不应该收到举手命令");
            return;
        }
        handleNotifyListenerListOnNotify(13, cmd);
    }


    //开启直播的回应
    private void handleAskForStartLiveResp(Cmd cmd) {
        // Frees slot 18; success sets the live status to 1 before the listeners run.
        int status = cmd.getStatus();
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForStartLiveResp 开启直播回应： " + status);

        if (status == 0) {
            mMeetingInfo.mLiveStatus = 1;
            callbackAskForStartLiveOperation(true, cmd);
        }else{
            callbackAskForStartLiveOperation(false, cmd);
        }
    }

    //服务器转发开启直播通知
    private void handleServerNoticeStartLive(Cmd cmd) {
        // Sets the live status from the server's notice and broadcasts 14.
        String liveName = cmd.getLiveName();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeStartLive 服务器通知开启直播  name: " + liveName);
        mMeetingInfo.mLiveStatus = 1;
        handleNotifyListenerListOnNotify(14, cmd);
    }

    //退出会议的回应
    private void handleExitMeetingResp(Cmd cmd) {
        // On success the exit listeners run before the background release starts.
        int status = cmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleExitMeetingResp() 处理退出会议回应命令: " + status);
        mMeetingControlOperation = 0;

        if (status == 0) {
            callbackExitMeetingOperation(true, cmd);
            exitMeetingRelease();
        } else {
            callbackExitMeetingOperation(false, cmd);
        }
        CustomLog.i(TAG, "处理退出会议回应命令结束");
    }

    //申请发言的回应
    private void handleAskForSpeakResp(Cmd cmd) {
        // 8008 only acknowledges the request; speaking starts with the 8019 notice. On acceptance
        // the mic and first-camera flags are set and a 10-second timeout is armed, which
        // handleStartSpeak cancels. Slot 4 stays taken until then.
        int status = cmd.getStatus();

        CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForSpeakResp 处理申请发言回应命令: " + status);
        if (status == 0) {
            mOpenMic = true;
            mFirstOpenCamera = true;
            KeyEventWrite.write("100048_ok_"+mMeetingInfo.accountId+"_申请发言成功");
            mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000L);

        }else{
            KeyEventWrite.write("100048_fail_"+mMeetingInfo.accountId+"_申请发言失败");
            mMeetingControlOperation = 0;
            callbackAskForSpeakOperation(false, null);
        }
    }

    //申请停止发言的回应
    private void handleAskForStopSpeakResp(Cmd cmd) {
        // 8032 only acknowledges; completion waits for the 8021 notice, guarded by a 10-second
        // timeout. A rejection frees slot 5 and fails the listeners.
        int status = cmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForStopSpeakResp处理申请停止发言回应命令： " + status);
        if (status == 0) {
            KeyEventWrite.write("100049_ok_"+mMeetingInfo.accountId+"_申请停止发言成功");
            mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000L);
        }else{
            KeyEventWrite.write("100049_fail_"+mMeetingInfo.accountId+"_申请停止发言失败");
            mMeetingControlOperation = 0;
            callbackAskForStopSpeakOperation(false, cmd);
        }
    }

    //获取参会者列表回应
    private void handleGetParticipatorsResp(Cmd cmd) {
        // Completes the join: the listeners get success even when fetching participants failed.
        // When caption and theme are enabled, the cached caption and theme are then requested, and
        // their replies come back as 10004.
        int status = cmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleGetParticipatorsResp() 处理获取参会者列表回应命令: " + status);
         mMeetingControlOperation = 0;
        if (status == 0) {
            KeyEventWrite.write("100047_ok_"+mMeetingInfo.accountId+"_获取参会者列表成功");
            mParticipatorList = cmd.getParticipators();
            CustomLog.i(TAG, "mParticipatorList size = " + mParticipatorList.length());
            handleNotifyListenerListOnNotify(16, cmd);
        }else{
            KeyEventWrite.write("100047_fail_"+mMeetingInfo.accountId+"_获取参会者列表失败");
        }

        callbackJoinMeetingOperation(true, cmd);

        if (mCaptionAndThemeState) {
            getCacheMeetingCaption();
            getCacheMeetingTheme();
        }
    }

    //异常加入会议的回应
    private void handleJoinMeetingWithExceptionResp(Cmd cmd) {
        // A successful reconnect reply resets the retry count, reconciles the speaker list with
        // updateSpeakerInfo, broadcasts 7 with whether anything changed, and ends the reconnect by
        // setting mStatus to 1. A failure broadcasts 8 and leaves mStatus at 18, so a later join
        // reply is still treated as a reconnect.
        int status = cmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleJoinMeetingWithExceptionResp() 处理异常加入会议回应命令: " + status);
        mMeetingControlOperation = 0;
        if (status == 0) {
            mMeetingInfo.exceptionRetryTime = 0;
            KeyEventWrite.write("100046_ok_"+mMeetingInfo.accountId+"_处理981成功");
            boolean speakerUpdated = updateSpeakerInfo(cmd);
            handleNotifyListenerListOnNotify(7, speakerUpdated);
            mStatus = 1;
            mMeetingInfo.isDealWith981 = false;

        }else{
            KeyEventWrite.write("100046_fail_"+mMeetingInfo.accountId+"_处理981失败");
            handleNotifyListenerListOnNotify(8, null);
        }
        CustomLog.i(TAG, "处理异常加入会议回应命令结束");
    }


    /**
     * Broadcasts 76 for the current meeting; no local state changes.
     */
    private void handleServerNoticeMasterOperateUserLoudspeaker(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        CustomLog.i(TAG,"handleServerNoticeMasterOperateUserLoudspeaker() 服务器通知主持人要求某人操作扬声器。 meetingId: " + meetingId + " | accountId: " + accountId);
        if(meetingId != mMeetingInfo.meetingId){
            CustomLog.e(TAG, "handleServerNoticeMasterOperateUserLoudspeaker() error! 会议id不一致，当前会议：" + mMeetingInfo.meetingId);
            return;
        }
        handleNotifyListenerListOnNotify(76, cmd);
    }

    /**
     * 静音与取消静音通知
     */
    private void handleServerNoticeMasterOperateUserStream(Cmd cmd) {
        // Maps media type and operator type to events: video or doc video with 1 gives 81 and with
        // 2 gives 82; audio with 1 gives 83 and with 2 gives 84. Other combinations only log, and
        // no local stream changes.
        int meetingId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        CustomLog.i(TAG,"handleServerNoticeMasterOperateUserStream() 服务器通知用户更改媒体状态。 meetingId: " + meetingId + " | accountId: " + accountId);
        if(meetingId != mMeetingInfo.meetingId){
            CustomLog.e(TAG, "handleServerNoticeMasterOperateUserStream() error! 会议id不一致，当前会议：" + mMeetingInfo.meetingId);
            return;
        }
        if(cmd.getMediaType()==1||cmd.getMediaType()==3){//视频
            if(cmd.getNewStreamOperatorType() == 1 ){
                handleNotifyListenerListOnNotify(81, null);
            }else if(cmd.getNewStreamOperatorType() == 2 ){
                handleNotifyListenerListOnNotify(82, null);
            }else{
                CustomLog.e(TAG, "video getNewStreamOperatorType:"+String.valueOf(cmd.getNewStreamOperatorType()));
            }
        }else if(cmd.getMediaType()==2){//音频
            if(cmd.getNewStreamOperatorType() == 1 ){
                handleNotifyListenerListOnNotify(83, null);
            }else if(cmd.getNewStreamOperatorType() == 2 ){
                handleNotifyListenerListOnNotify(84, null);
            }else{
                CustomLog.e(TAG, "audio getNewStreamOperatorType:"+String.valueOf(cmd.getNewStreamOperatorType()));
            }
        }
    }

    /**
     * Type 1 broadcasts 73 and type 2 broadcasts 74; other types are ignored.
     */
    private void handleServerNoticeUserChangeLoudspeakerState(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG,"handleServerNoticeUserChangeLoudspeakerState() 服务器通知用户更改媒体状态。 meetingId: " + meetingId + " | accountId: " + accountId+" | userName"+userName);
        if(meetingId != mMeetingInfo.meetingId){
            CustomLog.e(TAG, "handleServerNoticeUserChangeLoudspeakerState() error! 会议id不一致，当前会议：" + mMeetingInfo.meetingId);
            return;
        }
        if(cmd.getType()==1){
            handleNotifyListenerListOnNotify(73, cmd);
        }
        else if(cmd.getType()==2){
            handleNotifyListenerListOnNotify(74, cmd);
        }

    }
  
  /**
   * Reconciles the local speaker list with the full list the server sends on reconnect, and
   * returns true when anything changed. Known remote speakers keep their records and have streams
   * added, resubscribed or removed to match. New remote speakers are added and subscribed. The
   * local user is handled on its own path, and speakers missing from the list are cleared and
   * removed.
   */
  private boolean updateSpeakerInfo(Cmd cmd) {
    CustomLog.i(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新前  mCurMeetingInfo.mSpeakerInfoList.size = " + this.mMeetingInfo.getSpeakers().size() + " | " + this.mMeetingInfo.getSpeakers().toString());
    JSONArray speakerInfoArr = cmd.getSpeakers();
    ArrayList<String> arrayList = new ArrayList<String>();
    boolean bNeedUpdate = false;
    if (speakerInfoArr != null)
      for (int i = 0; i < speakerInfoArr.length(); i++) {
        int j;
        try {
          JSONObject speakerInfo = speakerInfoArr.getJSONObject(i);
          // getJSONObject throws rather than returning null, so a non-object entry ends in the
          // catch below.
          if (speakerInfo == null)
            continue; 
          String accountId = speakerInfo.optString("userId");
          String userName = speakerInfo.optString("userName");
          CustomLog.d(this.TAG, "解析第 " + i + " 个发言者信息  accountId: " + accountId + " name: " + userName);
          int screenShareInfo = speakerInfo.optInt("screenShareInfo");
          int speakerType = speakerInfo.optInt("speakerType");
          arrayList.add(accountId);
          SpeakerInfo info1 = getSpeakerInfoById(accountId);
          // 0: speaker newly added by this update, 1: speaker already known
          int speakerMode;
          if (info1 != null) {
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 发言者已存在，稍后对比流信息是否有变更: " + accountId);
            // For the local user only the share state is reconciled. A local stopped state wins
            // over a server sharing state, while a server stopped state ends a local share: the
            // module is force-stopped, resource 300 unpublished and records 300 and 350 dropped.
            if (accountId.equalsIgnoreCase(this.mMeetingInfo.accountId)) {
              if (info1.getScreenShareStatus() == 2 && screenShareInfo == 1) {
                CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 本地为屏幕分享断开状态，stp告知为连接状态，依然认为是断开");
                continue;
              } 
              if (info1.getScreenShareStatus() == 1 && screenShareInfo == 2) {
                CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 本地为屏幕分享连接状态，stp告知为断开状态，以stp状态为准");
                info1.setScreenShareInfo(screenShareInfo);
                if (this.mScreenShareControl != null)
                  this.mScreenShareControl.forceStopSharing(1, "stp服务器告知断开"); 
                this.mSMSDKControl.unPublish(info1.getStreamIdByResource(300));
                info1.removeStreamInfo(300);
                info1.removeStreamInfo(350);
              } 
              continue;
            } 
            speakerMode = 1;
            if (screenShareInfo != info1.getScreenShareStatus()) {
              info1.setScreenShareInfo(screenShareInfo);
              bNeedUpdate = true;
            } 
          } else {
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者: " + accountId);
            info1 = new SpeakerInfo("", "");
            info1.setAccountId(accountId);
            info1.setAccountName(userName);
            info1.setSpeakerType(speakerType);
            info1.setScreenShareInfo(screenShareInfo);
            this.mMeetingInfo.addSpeaker(info1);
            // A newly listed local user publishes its own streams now, with no stream comparison.
            if (accountId.equalsIgnoreCase(this.mMeetingInfo.accountId)) {
              CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者是自己，需要发布自己音视频流");
              bNeedUpdate = true;
              publishStremsInfo();
              continue;
            } 
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者不是自己，稍后解析流进行流订阅");
            speakerMode = 0;
            bNeedUpdate = true;
          } 
          JSONArray streamsArray = speakerInfo.optJSONArray("streams");
          // No streams array means the speaker publishes nothing, so every subscription of theirs
          // is dropped.
          if (streamsArray == null) {
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 该发言者无流信息，清除流 ");
            clearSpeakerSubscribeStrems(info1);
            continue;
          } 
          int oldMICStatus = info1.getMICStatus();
          int oldCamStatus = info1.getCamStatus();
          // Camera and mic are reset to 2 and set back to 1 only by streams present in this list.
          // For example, a speaker listing only audio ends with the camera at 2 and the mic at 1.
          info1.setCamStatus(2);
          info1.setMICStatus(2);
          List<Integer> curResourceIds = new ArrayList<Integer>();
          int videoParamStatu = 0;
          int docVideoParamStatu = 0;
          for (j = 0; j < streamsArray.length(); j++) {
            JSONObject stream = streamsArray.getJSONObject(j);
            int resourceId = stream.optInt("resourceId");
            cmd.setExtraInfo(stream.optString("extraInfo"));
            int syncId = Cmd.getSyncId(cmd.getExtraInfo());
            int stpMediaType = stream.optInt("mediaType");
            int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(stpMediaType);
            curResourceIds.add(Integer.valueOf(resourceId));
            if (mediaType == 1) {
              CustomLog.d(this.TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
              if (this.mMeetingShowType == 0) {
                CustomLog.d(this.TAG, "updateSpeakerInfo,mMeetingShowType==MEETING_TYPE_AUDIO,将摄像头置为关闭状态");
                info1.setCamStatus(2);
              } else if (info1.getAccountId().equals(this.mMeetingInfo.accountId) && !this.mFirstOpenCamera) {
                CustomLog.d(this.TAG, "updateSpeakerInfo,mFirstOpenCamera==false,将摄像头置为关闭状态");
                info1.setCamStatus(2);
              } else {
                info1.setCamStatus(1);
              } 
              if (!info1.getVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))) {
                CustomLog.d(this.TAG, "视频采集参数发生改变，需要更新");
                info1.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                videoParamStatu = 1;
              } 
            } else if (mediaType == 2) {
              CustomLog.d(this.TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
              info1.setMICStatus(1);
            } else if (mediaType == 3) {
              CustomLog.d(this.TAG, "解析到文档视频流的发布信息");
              if (!info1.getDocVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))) {
                CustomLog.d(this.TAG, "文档视频采集参数发生改变，需要更新");
                info1.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                docVideoParamStatu = 1;
              } 
            } 
            StreamInfo oldStreamInfo;
            StreamInfo newInfo;
            int streamId = 0;
            // Mode 0, a new speaker, subscribes every stream. Mode 1, a known speaker, adds
            // missing streams, resubscribes changed ones and otherwise only reports parameter
            // changes. The default branch is never reached, because speakerMode is always 0 or 1
            // here.
            switch (speakerMode) {
              default:
                continue;
              case 0:
                newInfo = new StreamInfo();
                newInfo.setResourcesId(resourceId);
                newInfo.setSyncId(syncId);
                newInfo.setMediaType(mediaType);
                if (mediaType == 1 && this.mMeetingShowType == 0) {
                  CustomLog.d(this.TAG, "updateSpeakerInfo,是音频会议,不订阅视频流");
                } else {
                  streamId = this.mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                } 
                if (streamId > 0) {
                  CustomLog.d(this.TAG, "新增发言者，流订阅成功,mediaType:" + mediaType + " streamId: " + streamId);
                  if (mediaType == 1 && info1.getVideoStatus() == 2) {
                    CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                    pauseSubscribe(accountId, 1);
                  } 
                } else {
                  CustomLog.e(this.TAG, "新增发言者，流订阅失败,mediaType: " + mediaType + " streamId: " + streamId);
                } 
                newInfo.setStreamId(streamId);
                info1.addStreamInfo(resourceId, newInfo);
                continue;
              case 1:
                oldStreamInfo = info1.getStreamInfo(resourceId);
                if (oldStreamInfo == null) {
                  CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增了流信息,mediaType: " + mediaType);
                  StreamInfo streamInfo = new StreamInfo();
                  streamInfo.setResourcesId(resourceId);
                  streamInfo.setSyncId(syncId);
                  streamInfo.setMediaType(mediaType);
                  if (accountId != this.mMeetingInfo.accountId) {
                    streamId = this.mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                    if (streamId > 0) {
                      CustomLog.d(this.TAG, "新增流订阅成功");
                    } else {
                      CustomLog.e(this.TAG, "新增流订阅失败! " + streamId);
                    } 
                    if (mediaType == 1) {
                      CustomLog.d(this.TAG, "新增视频流，判断是否需要暂停订阅");
                      if (info1.getVideoStatus() == 2) {
                        CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                        pauseSubscribe(accountId, 1);
                      } 
                    } 
                    streamInfo.setStreamId(streamId);
                  } 
                  info1.addStreamInfo(resourceId, streamInfo);
                  bNeedUpdate = true;
                  continue;
                } 
                // A changed sync id replaces the subscription: the old one is unsubscribed, the
                // new ids are stored, and the stream is subscribed again and paused if the viewer
                // turned the picture off.
                if (resourceId != oldStreamInfo.getResourcesId() || syncId != oldStreamInfo.getSyncId()) {
                  CustomLog.d(this.TAG, "");
                  this.mSMSDKControl.unSucscribe(oldStreamInfo.getStreamId());
                  oldStreamInfo.setResourcesId(resourceId);
                  oldStreamInfo.setSyncId(syncId);
                  int streamId2 = this.mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                  if (streamId2 > 0) {
                    CustomLog.d(this.TAG, "订阅成功");
                    if (info1.getVideoStatus() == 2) {
                      CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                      pauseSubscribe(accountId, 1);
                    } 
                  } else {
                    CustomLog.e(this.TAG, "订阅失败! " + streamId2);
                  } 
                  oldStreamInfo.setStreamId(streamId2);
                  bNeedUpdate = true;
                  continue;
                } 
                // An unchanged stream broadcasts 64 only when this speaker's video or doc-video
                // parameters changed in this pass; the event can repeat once for each unchanged
                // stream.
                if (videoParamStatu != 0 || docVideoParamStatu != 0) {
                  CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 发言者视频采集分辨率发生改变，通知UI端 : ");
                  handleNotifyListenerListOnNotify(64, accountId);
                } 
                continue;
            } 
          } 
          // Any record whose resource id is absent from this pass's list is unsubscribed, sets its
          // camera or mic status to 2, is removed, and broadcasts 63 for each stream.
          List<Integer> cleanResourcesIds = new ArrayList<Integer>();
          for (Map.Entry<Integer, StreamInfo> entry : info1.getmStreamsInfo().entrySet()) {
            boolean bRet = false;
            int resourcesId = entry.getKey().intValue();
            for (Iterator<Integer> iterator = curResourceIds.iterator(); iterator.hasNext();) {
              int res = iterator.next().intValue();
              if (res == resourcesId) {
                bRet = true;
                break;
              } 
            } 
            if (!bRet) {
              CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo 有流被清除 ： " + resourcesId);
              cleanResourcesIds.add(Integer.valueOf(resourcesId));
            } 
          } 
          for (j = 0; j < cleanResourcesIds.size(); j++) {
            int resourcesId = cleanResourcesIds.get(j).intValue();
            this.mSMSDKControl.unSucscribe(info1.getStreamIdByResource(resourcesId));
            if (info1.getStreamInfo(resourcesId).getMediaType() == 1) {
              CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 取消发布视频流，将摄像头置为关闭状态");
              info1.setCamStatus(2);
            } else if (info1.getStreamInfo(resourcesId).getMediaType() == 2) {
              CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 取消发布音频流，将麦克风置为关闭状态");
              info1.setMICStatus(2);
            } 
            info1.removeStreamInfo(resourcesId);
            handleNotifyListenerListOnNotify(63, cmd);
          } 
          if (oldCamStatus != info1.getCamStatus())
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo 该发言者摄像头状态发生变化"); 
          if (oldMICStatus != info1.getMICStatus())
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo 该发言者麦克风状态发生变化"); 
        } catch (JSONException e) {
          CustomLog.e(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() error! " + e.toString());
        } 
      }  
    int rmvIdx;
    // Removes while walking by index. rmvIdx-- makes the next speaker, which moves into the freed
    // position, be checked next; removing index 2 of 4 moves the old index 3 to index 2.
    for (rmvIdx = 0; rmvIdx < getSpeakers().size(); rmvIdx++) {
      SpeakerInfo info = getSpeakers().get(rmvIdx);
      boolean bhasSpeaker = false;
      for (int j = 0; j < arrayList.size(); j++) {
        if (info.getAccountId().equalsIgnoreCase(arrayList.get(j))) {
          bhasSpeaker = true;
          break;
        } 
      } 
      if (!bhasSpeaker) {
        // A missing local user has all its own streams unpublished; a missing remote speaker is
        // unsubscribed.
        if (info.getAccountId().equalsIgnoreCase(this.mMeetingInfo.accountId)) {
          CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 解析出自己被取消发言");
          clearSpeakerPublishStreams();
        } else {
          CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 解析出有发言者被取消发言: " + info.getAccountId());
          clearSpeakerSubscribeStrems(info);
        } 
        this.mMeetingInfo.removeSpeaker(info.getAccountId());
        rmvIdx--;
        bNeedUpdate = true;
      } 
    } 
    CustomLog.i(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新后 mCurMeetingInfo.mSpeakerInfoList.size=" + this.mMeetingInfo.getSpeakers().size() + this.mMeetingInfo.getSpeakers().toString());
    return bNeedUpdate;
  }

    //#########################[服务端｜状态更新]#########################
    /**
     * 处理新发言者产生命令，将新发言者加入发言列表并通知上层
     */
    private void handleSpeakerOnLine(Cmd cmd) {
        // 8025 adds a remote speaker of type 2 with no streams and broadcasts 31; their streams
        // are added later by 8119. The local id and speakers already known are ignored.
        String tmpPublisherId = cmd.getAccountId();
        String tmpPublisherName = cmd.getUserName();

        CustomLog.i(TAG, "处理新发言者产生命令，我的ID = " + mMeetingInfo.accountId + " cmd的ID= " + tmpPublisherId);
        //判断发言者是否是自己
        if (mMeetingInfo.accountId.equalsIgnoreCase(tmpPublisherId)) {
            //根据接口协议，自己不应该收到一个发言者是自己的命令
            CustomLog.e(TAG, "error! 根据接口协议自己不应该收到新发言者是自己的命令！");
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(tmpPublisherId);
        //判断该新发言者是否已存在于发言者列表，如果存在则不再添加
        if (null != speakerInfo) {
            CustomLog.w(TAG, "error! 该发言者已存在于发言列表，不应该再次收到其作为新发言者产生的命令！");
            return;
        }

        //将新发言者放入发言列表
        SpeakerInfo newSpeaker = new SpeakerInfo();
        newSpeaker.setAccountId(tmpPublisherId);
        newSpeaker.setAccountName(tmpPublisherName);
        newSpeaker.setSpeakerType(2);
        mMeetingInfo.addSpeaker(newSpeaker);
        handleNotifyListenerListOnNotify(31, cmd);

        CustomLog.i(TAG, "处理新发言者产生命令结束");
    }

    /**
     * 清理发言者的订阅信息：取消订阅该发言者的所有流，并移除取消订阅成功的流信息
     */
    private void clearSpeakerSubscribeStrems(SpeakerInfo speakerInfo) {
        // Records whose unsubscribe failed are kept, so a later call tries them again.
        CustomLog.d(TAG, "GalnefenOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的订阅信息 ： "
                + speakerInfo.getAccountId());
        List<Integer> unSubscribedIds = new ArrayList<Integer>();
        for (Map.Entry<Integer, StreamInfo> entry : speakerInfo.getmStreamsInfo().entrySet()) {
            int resourceId = entry.getKey().intValue();
            StreamInfo streamInfo = entry.getValue();
            CustomLog.i(TAG, "key=" + resourceId + "val=" + streamInfo.toString());
            int ret = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
            if (ret == 0) {
                unSubscribedIds.add(Integer.valueOf(resourceId));
                CustomLog.i(TAG, "GalnefenOpenSDK 取消订阅流成功. resourceId: " + resourceId
                        + " | mediaType: " + streamInfo.getMediaType());
            } else {
                CustomLog.w(TAG, "GalnefenOpenSDK 取消订阅流失败. resourceId: " + resourceId
                        + " | mediaType: " + streamInfo.getMediaType() + " | result: " + ret);
            }
        }
        // 取消订阅成功的流从发言者信息中移除
        for (Integer resourceId : unSubscribedIds) {
            speakerInfo.removeStreamInfo(resourceId);
        }
        CustomLog.d(TAG, "GalnefenOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的订阅信息结束 "
                + speakerInfo.toString());
    }

    /**
     * 清理自己作为发言者的发布信息：取消发布自己的所有流
     */
    private void clearSpeakerPublishStreams() {
        // Unpublishes every local stream but keeps the records; updateSpeakerInfo removes the
        // speaker right afterwards.
        SpeakerInfo mySelf = mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId);
        if (null == mySelf) {
            CustomLog.d(TAG, "GalnefenOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的发布信息, 自己不是发言者，不用清理 ");
            return;
        }
        CustomLog.d(TAG, "GalnefenOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的发布信息 ： "
                + mySelf.getAccountId());
        for (Map.Entry<Integer, StreamInfo> entry : mMeetingInfo.getSpeakerByAccountId(mMeetingInfo.accountId)
                .getmStreamsInfo().entrySet()) {
            int resourceId = entry.getKey().intValue();
            StreamInfo streamInfo = entry.getValue();
            CustomLog.i(TAG, "key=" + resourceId + "val=" + streamInfo.toString());
            int ret = mSMSDKControl.unPublish(streamInfo.getStreamId());
            if (ret == 0) {
                CustomLog.i(TAG, "GalnefenOpenSDK 取消发布流成功. resourceId: " + resourceId
                        + " |mediaType: " + streamInfo.getMediaType());
            } else {
                CustomLog.w(TAG, "GalnefenOpenSDK 取消发布流失败. resourceId: " + resourceId
                        + " |mediaType: " + streamInfo.getMediaType() + " | result: " + ret);
            }
        }
    }

    /**
     * 处理服务通知更新状态命令
     */
    private void handleServiceNotifyLockInfo(final Cmd cmd) {
        // 8039 finishes a pending lock request (slot 7): it succeeds only if the server's state
        // equals the requested one, and the timeout is cancelled either way. Event 15 goes out for
        // every notice, pending or not, and intentLockInfo is not updated from it.
        int status = cmd.getLockInfo();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleServiceNotifyLockInfo() 处理通知更新状态命令 " + " mMeetingControlOperation: " + mMeetingControlOperation + " |lockInfo: " + status);
        //当前不是在操作加锁会议
        if (mMeetingControlOperation != 7) {
            // do nothing
        } else {
            // 说明是当前本地在操作
            // 判断是否是自己预想的加减锁状态，并将当前操作状态置为0
            if (cmd.getLockInfo() == mMeetingInfo.intentLockInfo) {
                mTimeoutCmdHandler.removeMessages(0);
                callbackLockMeetingOperation(true, cmd);
                mMeetingControlOperation = 0;
            } else {
                mTimeoutCmdHandler.removeMessages(0);
                callbackLockMeetingOperation(false, cmd);
                mMeetingControlOperation = 0;
            }
        }
        handleNotifyListenerListOnNotify(15, cmd);
        CustomLog.i(TAG, "处理通知更新状态命令结束");
    }

    /**
     * 当前账户被抢占
     */
    private void handleBeGrabed(Cmd cmd) {
        // Only broadcasts 4; leaving the meeting is up to the listener.
        CustomLog.i(TAG, "GalnefenOpenSDK::handleBeGrabed() 处理账户被抢占命令");

        handleNotifyListenerListOnNotify(4, null);
    }

    //#########################[非法命名｜异常命令]#########################

    /**
     * 处理非法命令
     */
    private void handleInvalidCmd(Cmd cmd) {
        // Unknown command ids are logged and otherwise ignored.
        CustomLog.i(TAG, "处理非法命令 cmdId: " + cmd.getCmdId());
    }

    /**
     * 会议中遇到异常，需要重新加入会议
     */
    private void handleException(Cmd cmd) {
        // Marks the reconnect (isDealWith981 and mStatus 18), frees the slot so the rejoin can
        // take it, broadcasts 47 and 181, and sends the rejoin.
        CustomLog.i(TAG, "GalnefenOpenSDK::handleException() 处理981异常命令");
        mMeetingInfo.isDealWith981 = true;
        mStatus = 18;
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "通知上层出现981，开始重新加入会议");
        handleNotifyListenerListOnNotify(47, cmd);
        handleNotifyListenerListOnNotify(181, cmd);
        reJoinMeeting(mToken);
        CustomLog.i(TAG, "处理981异常命令结束");
    }

    /**
     * 发布自己作为发言者的流信息
     */
    private void publishStremsInfo() {
        // Publishes the local user's streams after speaking started. The camera goes out on
        // resource 100 when the meeting shows video and both camera flags are on; the mic goes out
        // on resource 200 when both mic flags are on. The started streams are listed to the server
        // with publish (1), and slot 24 is taken until the 8118 reply.
        CustomLog.e(TAG, "GalnefenOpenSDK::publishStremsInfo() 发布自己作为发言者的流信息");
        JSONArray mJsonArray = new JSONArray();
        JSONObject videoStreamJson = new JSONObject();
        JSONObject audioStreamJson = new JSONObject();
        int ret = -1;
        SpeakerInfo mySelf = getSpeakerInfoById(mMeetingInfo.accountId);
        if (null == mySelf) {
            CustomLog.e(TAG, "GalnefenOpenSDK::publishStremsInfo() 自己未发言");
            return;
        }
        mySelf.setVideoParam(mSMSDKControl.getVideoParam());
        int syncId = mySelf.getSyncId();

        int resourceId;
        //[发布流]--视频流
        StreamInfo videoStreamInfo = null;
        int streamId;
        if (mMeetingShowType == 0) {//如果当前会议是语音会议
            CustomLog.d(TAG, "publishStremsInfo,mMeetingShowType==MEETING_TYPE_AUDIO,不发布视频流");
            mySelf.setCamStatus(2);
        } else if (mFirstOpenCamera && mOuterCameraState) {
            CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_VIDEO,mFirstOpenCamera==true,发布视频流");
            videoStreamInfo = new StreamInfo(-1, 100, syncId, 1);
            // 发布自己本地摄像头的视频流
            streamId = mSMSDKControl.publishCameraVideo(100, syncId);
            videoStreamInfo.setStreamId(streamId);
            CustomLog.i(TAG, "发布视频流  streamId: " + streamId);
            mySelf.setCamStatus(1);
            mySelf.addStreamInfo(100, videoStreamInfo);
        } else {
            CustomLog.d(TAG, "publishStremsInfo,mFirstOpenCamera==false,不发布视频流");
            mySelf.setCamStatus(2);
        }

        //[发布流]--音频
        StreamInfo audioStreamInfo = null;
        // Reset so streamId holds only the mic result from here on; the -9 test at the end depends
        // on that.
        streamId = -1;
        if (mOpenMic && mOuterMicState) {
            resourceId = 200;
            audioStreamInfo = new StreamInfo(-1, resourceId, syncId, 2);
            streamId = mSMSDKControl.publishMicAudio(resourceId, syncId);
            if (streamId < 0) {
                CustomLog.e(TAG, "发布音频流失败  streamId： " + streamId);
            } else {
                audioStreamInfo.setStreamId(streamId);
                CustomLog.i(TAG, "发布音频流  streamId: " + streamId);
                mySelf.setMICStatus(1);
                mySelf.addStreamInfo(resourceId, audioStreamInfo);
            }
        } else {
            CustomLog.d(TAG, "publishStremsInfo,mOpenMic==false,不发布音频流");
            mySelf.setMICStatus(2);
        }


        try {
            // 如果当前不是音频会议才添加到要发布流的JSONArray
            if (mMeetingShowType != 0
                    && mFirstOpenCamera && mOuterCameraState) {
                CustomLog.d(TAG, "mMeetingShowType==MEETING_MODE_VIDEO，添加videoStreamJson");
                videoStreamJson.put("resourceId", String.valueOf(100));
                videoStreamJson.put("mediaType",
                        SpeakerInfo.ParseSmMediaTypeToStp(1));

                String extraInfo = Cmd.createExtraInfo(syncId, mySelf.getVideoResolution()[0],
                        mySelf.getVideoResolution()[1]);
                videoStreamJson.put("extraInfo", extraInfo);
                mJsonArray.put(videoStreamJson);
            } else {
                CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_AUDIO,不添加videoStreamJson");
            }

            // 音频流发布成功才添加到要发布流的JSONArray
            boolean isStartPublishMic = mOpenMic && streamId > 0;
            if (mOuterMicState && isStartPublishMic) {
                audioStreamJson.put("resourceId", String.valueOf(200));
                audioStreamJson.put("mediaType",
                        SpeakerInfo.ParseSmMediaTypeToStp(2));

                String extraInfo = Cmd.createExtraInfo(syncId, -1, -1);
                audioStreamJson.put("extraInfo", extraInfo);
                mJsonArray.put(audioStreamJson);
            }
            CustomLog.d(TAG, "jsonArray=" + mJsonArray.toString());
            // 向STP发布流
            if (mJsonArray.length() > 0) {
                // Slot 24 is taken only after a successful send, so a failed send leaves no
                // pending operation.
                ret = mMeetingControl.askPublishOrUnPublishStreams(this.mToken, 1, mJsonArray);
                if (ret != 0) {
                    CustomLog.w(TAG, "向 STP 发布流失败 result: " + ret);
                } else {
                    // 将会议操作状态置成为发布流
                    mMeetingControlOperation = 24;
                }
            } else {
                CustomLog.d(TAG, "没有流信息，不进行发布操作。");
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
        }
        if (streamId == -9) {
            CustomLog.d(TAG, "GalnefenOpenSDK::publishStremsInfo() 通知UI音频采集失败");
            handleNotifyListenerListOnNotify(17, null);
        }
    }

    /**
     * 处理传麦响应命令
     */
    private void handleGiveMicResp(final Cmd cmd) {
        // 8036 acknowledges a give-mic request; completion waits for the local stop-speak notice,
        // guarded by a 10-second timeout. A rejection frees slot 6 and fails the listeners.
        int result = cmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleGiveMicResp() 处理传麦回应命令: " + result);
        //请求命令成功
        if (result == 0) {

            KeyEventWrite.write("100050_ok_"
                    + mMeetingInfo.accountId
                    + "_传麦成功");

            // 发送传麦超时消息
            mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000);
        } else {

            KeyEventWrite.write("100050_fail_"
                    + mMeetingInfo.accountId
                    + "_传麦失败");
            mMeetingControlOperation = 0;
            callbackGiveMicOperation(false, cmd);
        }
        CustomLog.i(TAG, "处理传麦回应命令结束");
    }

    /**
     * 处理加锁响应命令
     */
    private void handleLockMeetingResp(final Cmd cmd) {
        // 8038 acknowledges and the 8039 notice completes. A rejection frees slot 7 and flips
        // intentLockInfo back; a refused lock to 1 returns the state to 0.
        int result = cmd.getStatus();

        CustomLog.i(TAG, "GalnefenOpenSDK::handleLockMeetingResp() 处理加锁会议回应命令: " + result);

        if (result == 0) {

            KeyEventWrite.write("100052_ok_"
                    + this.mMeetingInfo.accountId
                    + "_加|解锁成功");

            // 发送加/解锁超时消息
            mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000);
        } else {
            KeyEventWrite.write("100052_fail_"
                    + this.mMeetingInfo.accountId
                    + "_加|解锁失败");

            mMeetingControlOperation = 0;
            // 加锁失败，回复至上一次状态
            mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;
            callbackLockMeetingOperation(false, cmd);
        }
        CustomLog.i(TAG, "处理加锁会议回应命令结束");
    }

    /**
     * 处理发布或者撤销白板流响应命令
     */
    private void handlePublishOrUnpublishWhiteBoardResp(boolean operateSuccess, Cmd cmd) {
        // Only logs; the operation slot is freed by the caller, handleAskOpertionStreamResp.
        int operationType = cmd.getStreamOperatorType();
        CustomLog.d(TAG, "GalnefenOpenSDK::handlePublishOrUnpublishWhiteBoardResp() ");

        //发布白板流成功
        if (operateSuccess && operationType == 1) {
            CustomLog.d(TAG, "GalnefenOpenSDK::handlePublishOrUnpublishWhiteBoardResp() 解析到为发布白板流成功回应");
        }
    }

    /**
     * 处理发布或者撤销流响应命令
     */
    private void handlePublishOrUnpublishResp(boolean operateSuccess, Cmd cmd) {
        // Answers the bulk publish from publishStremsInfo or publishStreamsByMaster (slot 24). On
        // success each result entry with status 0 broadcasts 67 for resource 200 and 65 for
        // resource 100. On failure the camera is closed and released, both camera and mic streams
        // are unpublished and dropped, and 66 and 68 are broadcast.
        int operationType = cmd.getStreamOperatorType();
        CustomLog.d(TAG, "GalnefenOpenSDK::handlePublishOrUnpublishResp() ");

        //发布流成功
        if (operateSuccess && operationType == 1) {
            CustomLog.d(TAG, "GalnefenOpenSDK::handlePublishOrUnpublishResp() 解析到为发布流成功回应");
            JSONArray result = cmd.getResults();
            if (null != result) {
                for (int i = 0; i < result.length(); i++) {
                    JSONObject streamResult = result.optJSONObject(i);
                    if (null != streamResult) {
                        String resourceId = streamResult.optString("resourceId");

                        int resultStatus = streamResult.optInt("status");
                        //标记发布流推流成功
                        if (resultStatus == 0) {
                            // resourceId arrives as text; Integer.parseInt throws on a non-numeric
                            // value.
                            if (Integer.parseInt(resourceId) == 200) {
                                handleNotifyListenerListOnNotify(67, null);
                            } else if (Integer.parseInt(resourceId) == 100) {
                                handleNotifyListenerListOnNotify(65, null);
                            }
                        }
                    }
                }
            }
        } else if (!operateSuccess && operationType == 1) {
            CustomLog.w(TAG,
                    "GalnefenOpenSDK::handlePublishOrUnpublishResp() 发布流信息失败，将摄像头、麦克风置为关闭状态");
            mSMSDKControl.closeCamera();
            int ret = mSMSDKControl.releaseCamera();

            if (ret != 0) {
                CustomLog.e(TAG, "关闭摄像头失败,result = " + ret);
            }
            SpeakerInfo mySelf = getSpeakerInfoById(mMeetingInfo.accountId);
            if (null == mySelf) {
                CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera error! 当前未发言，无法关闭摄像头");
                return;
            }

            if (mySelf.getCamStatus() == 2) {
                CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera error! 当前已是关闭状态。");
            }

            int streamId = mySelf.getStreamIdByResource(100);
            CustomLog.d(TAG, "GalnefenOpenSDK::CloseCamera 停止发布的streamId: "
                    + streamId);
            ret = mSMSDKControl.unPublish(streamId);
            if (ret != 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::CloseCamera 取消发布视频流失败! ret: "
                        + ret);
            }
            mySelf.setCamStatus(2);
            mySelf.removeStreamInfo(100);

            if (mySelf.getMICStatus() == 2) {
                CustomLog.e(TAG, "GalnefenOpenSDK::openMicrophone error! 当前已是关闭状态。");
            }

            streamId = mySelf.getStreamIdByResource(200);
            CustomLog.d(TAG, "GalnefenOpenSDK::closeMicrophone 停止发布的streamId: "
                    + streamId);

            ret = mSMSDKControl.unPublish(streamId);
            if (ret != 0) {
                CustomLog.e(TAG, "GalnefenOpenSDK::closeMicrophone 取消发布音频流失败! ret: "
                        + ret);
            }
            mySelf.setMICStatus(2);
            mySelf.removeStreamInfo(200);
            handleNotifyListenerListOnNotify(66, null);
            handleNotifyListenerListOnNotify(68, null);
        }
    }

    /**
     * 处理新发言者失效命令
     *
     * @param cmd
     */
    private void handleSpeakerOffLine(Cmd cmd) {
        // Broadcasts 32 for a known remote speaker; the speaker record is not removed here.
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "处理新发言者失效命令，我的ID = " + mMeetingInfo.accountId
                + " cmd的ID= " + userId + " | userName: " + userName);
        if (mMeetingInfo.accountId.equalsIgnoreCase(userId)) {
            CustomLog.w(TAG, "error! 根据接口协议自己不应该收到发言者失效是自己的命令！");
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        if (null == speakerInfo) {
            CustomLog
                    .w(TAG, "error! 该发言者不存在于发言列表，不应该再次收到其作为发言者失效的命令！");
            return;
        }

        handleNotifyListenerListOnNotify(32, cmd);
        CustomLog.i(TAG, "处理发言者被取消命令结束");
    }

    /**
     * 处理开始发言者命令
     *
     * @param cmd
     */
    private void handleStartSpeak(Cmd cmd) {
        // 8019 for the local user. It cancels polling if set up, tells the share module and the
        // stream SDK that speaking started, adds the local speaker record, completes a pending
        // speak request (slot 4), publishes the streams and broadcasts 28.
        String userId = cmd.getAccountId();
        CustomLog.i(TAG, "处理开始发言命令，我的ID = " + mMeetingInfo.accountId
                + " cmd的ID= " + userId);
        if (!mMeetingInfo.accountId.equalsIgnoreCase(userId)) {
            CustomLog.w(TAG, "error! 开始发言者不是自己！");
            return;
        }

        if (null != mPollAndPushControl && mPollFlag) {
            handleNotifyListenerListOnNotify(105, "");
        }

        if (mScreenShareControl != null) {
            mScreenShareControl.setSpeakState(true);
        }

        if (null != mSMSDKControl) {
            // The camera takes part only in video mode with both camera flags on.
            if (mMeetingShowType != 0 && mFirstOpenCamera && mOuterCameraState) {
                mSMSDKControl.setSpeakStatus(true, true);
            } else {
                mSMSDKControl.setSpeakStatus(true, false);
            }
        }

        // A host-assigned start (flag 2) forces mic and camera on, overriding the choice just
        // made, so setSpeakStatus runs twice.
        if (cmd.getCmdFlag() == 2) {
            CustomLog.d(TAG, "主持人指定我发言，将摄像头，麦克风置为打开状态!");
            mOpenMic = true;
            mFirstOpenCamera = true;
            mSMSDKControl.setSpeakStatus(true, true);
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        // A duplicate notice stops here, after the SDK state was already set but before any
        // publishing.
        if (null != speakerInfo) {
            CustomLog.e(TAG, "error！ 已存在于发言者列表中。");
            return;
        }

        if (null != userId && null != mMeetingInfo.accountId
                && userId.equals(mMeetingInfo.accountId)) {
            mMeetingInfo.setSpeakStatus(true);
        }

        SpeakerInfo speaker = new SpeakerInfo();
        speaker.setAccountId(userId);
        speaker.setAccountName(mMeetingInfo.accountName);
        speaker.setSpeakerType(2);
        mMeetingInfo.addSpeaker(speaker);

        if (mMeetingControlOperation == 4) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackAskForSpeakOperation(true, null);
            mMeetingControlOperation = 0;
        }

        publishStremsInfo();

        handleNotifyListenerListOnNotify(28, cmd);
    }

    private void handleStopSpeak(Cmd cmd) {
        // 8021 for the local user. It stops sharing with code 2, tells the SDK speaking ended,
        // unpublishes every local stream while keeping the records, broadcasts 29, then completes
        // a pending stop-speak (5) or give-mic (6) request.
        String userId = cmd.getAccountId();
        CustomLog.i(TAG, "处理停止发言命令，我的ID = " + mMeetingInfo.accountId
                + " cmd的ID= " + userId);

        if (!mMeetingInfo.accountId.equalsIgnoreCase(userId)) {
            CustomLog.w(TAG, "error! 停止发言者不是自己！");
            return;
        }

        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        if (null == speakerInfo) {
            CustomLog.w(TAG, "error！ 发言者列表中不存在自己。");
            return;
        }

        if (mScreenShareControl != null) {
            mScreenShareControl.setSpeakState(false);
            mScreenShareControl
                    .forceStopSharing(2,
                            "停止发言");
        }

        if (null != mSMSDKControl) {
            mSMSDKControl.setSpeakStatus(false, false);
        }

        if (null != userId && null != mMeetingInfo.accountId
                && userId.equals(mMeetingInfo.accountId)) {
            mMeetingInfo.setSpeakStatus(false);
        }

        Map<Integer, StreamInfo> speakerStreamInfoMap = speakerInfo
                .getmStreamsInfo();
        for (Map.Entry<Integer, StreamInfo> entry : speakerStreamInfoMap.entrySet()) {
            int resourceId = entry.getKey();
            StreamInfo streamInfo = entry.getValue();
            CustomLog.i(TAG, "key=" + resourceId + "val=" + streamInfo.toString());
            int ret = mSMSDKControl.unPublish(streamInfo.getStreamId());
            if (ret == 0) {
                CustomLog.i(TAG, "GalnefenOpenSDK 取消发布流成功. resourceId: " + resourceId
                        + " mediaType: " + streamInfo.getMediaType());
            } else {
                CustomLog.w(TAG, "GalnefenOpenSDK 取消发布流失败. resourceId: " + resourceId
                        + " mediaType: " + streamInfo.getMediaType()
                        + " | result: " + ret);
            }
        }

        handleNotifyListenerListOnNotify(29, cmd);

        if (mMeetingControlOperation == 5) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackAskForStopSpeakOperation(true, cmd);
            mMeetingControlOperation = 0;
        } else if (mMeetingControlOperation == 6) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackGiveMicOperation(true, cmd);
            mMeetingControlOperation = 0;
        } else {
            CustomLog.i(TAG, "处理停止发言命令");
        }
    }

    /**
     * 处理参会者加入会议命令
     *
     * @param cmd
     */
    private void handlePersonJoinMeeting(Cmd cmd) {
        // Keeps the cached host name current when the host rejoins under a new name, and clears
        // whiteboard data held for the joining user's numeric id before broadcasting 0.
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonJoinMeeting() 处理参会者加入会议命令 userId: "
                + userId + " | userName: " + userName);
        // 下述逻辑主持人进入后修改主持人名称
        if (userId.equalsIgnoreCase(mMeetingInfo.mMeetingMasterAccountId)
                && !userName.equalsIgnoreCase(mMeetingInfo.mMeetingMasterName)) {
            CustomLog
                    .i(TAG, "GalnefenOpenSDK::handlePersonJoinMeeting() 主持人名称发生改变，更新主持人名称为： "
                            + userName);
            mMeetingInfo.mMeetingMasterName = userName;
        }
        if (null != mGeoMetryControl) {
            mGeoMetryControl.clearData(Integer.parseInt(userId));
        }
        handleNotifyListenerListOnNotify(0, cmd);
        CustomLog.i(TAG, "处理参会者加入会议命令结束");
    }

    /**
     * 处理参会者退出会议命令
     *
     * @param cmd
     */
    private void handlePersonExitMeeting(Cmd cmd) {
        // Lets the whiteboard drop the leaver's numeric id. A leaving host also cancels polling
        // with 105, and 1 is broadcast in every case.
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonExitMeeting() 处理参会者退出会议命令 userId: "
                + userId + " | userName: " + userName);
        if (null != mGeoMetryControl) {
            mGeoMetryControl.leaveMeeting(Integer.parseInt(userId));
        }
        if (userId.equals(mMeetingInfo.mMeetingMasterAccountId)
                && null != mPollAndPushControl && mPollFlag) {
            CustomLog.d(TAG, "主持人退会，停止推流");
            handleNotifyListenerListOnNotify(105, "");
        }

        handleNotifyListenerListOnNotify(1, cmd);
        CustomLog.i(TAG, "处理参会者退出会议命令结束");
    }


    /**
     * Translates stream SDK status codes into listener events, mostly one to one. Codes 10 to 12
     * and 20 to 21 are ignored and unknown codes only log. Some codes update state: 27 refreshes
     * network info, 33 stores the shared document name, 40 and 39 update the local video stream,
     * and 41 the signal level.
     */
    private void dispatchSMSDKResp(int what, Object object) {
        switch (what) {
            case 10:
            case 11:
            case 12:
                break;
            case 20:
            case 21:
                break;
            case 22:
                handleNotifyListenerListOnNotify(33, null);
                break;
            case 23:
                handleNotifyListenerListOnNotify(34, null);
                break;
            case 24:
                handleNotifyListenerListOnNotify(35, null);
                break;
            case 25:
                handleNotifyListenerListOnNotify(36, null);
                break;
            case 26:
                handleNotifyListenerListOnNotify(37, null);
                break;
            case 27:
                CustomLog.i(TAG, "MEDIAPLAY_GET_NET_INFO");
                setRssiNetInfo();
                break;
            case 28:
                CustomLog.i(TAG, "网络差，自动提示切换到语音模式");
                handleNotifyListenerListOnNotify(42, null);
                break;
            case 29:
                CustomLog.i(TAG, "音频采集设备初始化失败");
                handleNotifyListenerListOnNotify(17, null);
                break;
            case 30:
                CustomLog.i(TAG, "音频播放设备初始化失败");
                handleNotifyListenerListOnNotify(18, null);
                break;
            //开始共享文档
            case 32:
                handleNotifyListenerListOnNotify(44, null);
                CustomLog.i(TAG, "START_SHARE_DOC");
                break;
            //停止共享文档
            case 34:
                handleNotifyListenerListOnNotify(45, null);
                CustomLog.i(TAG, "STOP_SHARE_DOC");
                break;
            //共享文档名称改变
            case 33:
                mMeetingInfo.shareDocName = (String) object;
                CustomLog.i(TAG, "SHARE_NAME_CHANGE" + mMeetingInfo.shareDocName);
                handleNotifyListenerListOnNotify(46, null);
                break;
            //摄像头打开失败
            case 31:
                CustomLog.d(TAG, "CAMERA_OPEN_FAILED");

                // While polling, a camera failure is reported to the host as -1 and polling stops,
                // instead of broadcasting 19.
                if (null != mPollAndPushControl && mPollFlag) {
                    if (mPollAndPushControl.getPollState()) {
                        //轮询过程中摄像头异常，停止轮询
                        CustomLog.d(TAG, "轮询过程中摄像头异常，停止轮询。");
                        mMeetingControl.sendPollAndPushStreamResult(1, -1, mMeetingInfo.mMeetingMasterAccountId);
                        mPollAndPushControl.stopPollAndPush();
                    } else {
                        handleNotifyListenerListOnNotify(19, null);
                    }
                } else {
                    handleNotifyListenerListOnNotify(19, null);
                }
                break;
            //视频流id更新通知
            case 40:
                // The new id goes to the local resource-100 record, so the local user must be a
                // speaker with that record; neither lookup is null-checked.
                int streamId = (int) object;
                CustomLog.i(TAG, "VIDEO_STREAMID_UPDATE " + "视频 streamId 更新: " + streamId);
                getSpeakerInfoById(mMeetingInfo.accountId).getStreamInfo(100).setStreamId(streamId);
                break;
            //视频分辨率更新通知
            case 39:
                CustomLog.i(TAG, "VIDEO_PARAM_UPDATE " + "自己的发言分辨率更新");
                getSpeakerInfoById(mMeetingInfo.accountId).setVideoParam(mSMSDKControl.getVideoParam());
                handleNotifyListenerListOnNotify(64, mMeetingInfo.accountId);
                // After storing the new resolution the server is told through
                // askUpdateStreams(100), so other clients receive the new size.
                askUpdateStreams(100);
                break;
            //网络信号强度通知
            case 41:
                int level = (int) object;
                CustomLog.i(TAG, "mSignalStrengthLevel ：" + mSignalStrengthLevel + " level: " + level);
                // Only a changed level is broadcast. Starting from 0, reports of 3, 3, 2 give
                // events for 3 and 2 only.
                if (mSignalStrengthLevel != level) {
                    CustomLog.i(TAG, "mSignalStrengthLevel != level 更新网络信号强度");
                    mSignalStrengthLevel = level;
                    handleNotifyListenerListOnNotify(70, level);
                }
                break;
            case 42:
                handleNotifyListenerListOnNotify(17, null);
                break;
            //电脑CPU状态通知
            case 43:
                int cpuStatus = (Integer) object;
                CustomLog.i(TAG, "CPU_OVERLOAD,cpuStatus:" + cpuStatus);
                handleNotifyListenerListOnNotify(85, cpuStatus);
                break;
            //流量检测结果通知
            case 44:
                int netStatus = (Integer) object;
                CustomLog.i(TAG, "NET_STATUS,netStatus:" + netStatus);
                handleNotifyListenerListOnNotify(86, netStatus);
                break;
            //视频接入自适应关闭，闪断
            case 45:
                // Finds the speaker whose video, then doc-video, stream id matches the closed id
                // and broadcasts 87 with a Cmd holding that account and media type. An id with no
                // match still broadcasts an empty Cmd.
                int videoCloseStreamId = (int) object;
                CustomLog.i(TAG, "VIDEO_CLOSE_ADAPT,videoCloseStreamId:" + videoCloseStreamId);
                List<SpeakerInfo> speakers = mMeetingInfo.getSpeakers();
                Cmd cmd = new Cmd();
                for (int i = 0; i < speakers.size(); i++) {
                    SpeakerInfo speaker = speakers.get(i);
                    String mainStreamId1 = speaker.getSreamIdByMediaType(1) + "";
                    if (mainStreamId1 != null) {
                        int videoStreamId = speaker.getSreamIdByMediaType(1);
                        CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,videoStreamId:" + videoStreamId + "");
                        if (videoStreamId == videoCloseStreamId) {
                            cmd.setAccountId(speaker.getAccountId());
                            cmd.setMediaType(1);
                            CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,cmd.getAccountId():" + cmd.getAccountId() + " cmd.getMediaType():" + cmd.getMediaType() + "");
                            break;
                        }
                    }
                    String docStreamId = speaker.getSreamIdByMediaType(3) + "";
                    if (docStreamId != null) {
                        int docVideoStreamId = speaker.getSreamIdByMediaType(3);
                        CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,docVideoStreamId:" + docVideoStreamId + "");
                        if (docVideoStreamId == videoCloseStreamId) {
                            cmd.setAccountId(speaker.getAccountId());
                            cmd.setMediaType(3);
                            CustomLog.d(TAG, "VIDEO_CLOSE_ADAPT,cmd.getAccountId():" + cmd.getAccountId() + " cmd.getMediaType():" + cmd.getMediaType() + "");
                            break;
                        }
                    }
                }
                handleNotifyListenerListOnNotify(87, cmd);
                break;
            case 46:
                handleNotifyListenerListOnNotify(92, (String) object);
                break;
            case 47:
                handleNotifyListenerListOnNotify(95, object);
                break;
            case 48:
                handleNotifyListenerListOnNotify(96, object);
                break;
            //摄像头打开成功
            case 49:
                CustomLog.d(TAG, "CAMERA_OPEN_SUCCESS");

                // While polling, a successful camera open is reported to the host as result 0.
                if (null != mPollAndPushControl && mPollFlag) {
                    if (mPollAndPushControl.getPollState()) {
                        CustomLog.d(TAG, "轮询中,摄像头打开正常,通知轮询方");
                        mMeetingControl.sendPollAndPushStreamResult(1, 0, mMeetingInfo.mMeetingMasterAccountId);
                    }
                }
                break;
            default:
                CustomLog.w(TAG, "MediaPlaySDK返回非法命令");
                break;
        }
    }

    /**
     * Calls every notify listener synchronously on the calling thread, in registration order.
     */
    private void handleNotifyListenerListOnNotify(int what, Object object) {
        if (mNotifyListenerList == null) {
            return;
        }
        for (int i = 0; i < mNotifyListenerList.size(); ++i) {
            mNotifyListenerList.get(i).onNotify(what, object);
        }
    }

    /**
     * Reached from the participant reply and from join failures.
     */
    private void callbackJoinMeetingOperation(boolean isSuc, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackJoinMeetingOperation() 加入会议操作回调。 listener size: "
                        + mJoinMeetingListenerList.size() + " | status: " + isSuc);
        for (int i = 0; i < mJoinMeetingListenerList.size(); ++i) {
            if (isSuc) {
                mJoinMeetingListenerList.get(i).onOperationSuc(object);
            } else {
                mJoinMeetingListenerList.get(i).onOperationFail(object);
            }
        }

    }
    
    /**
     * Tells the server the current resolution of the local stream on the given resource, with the
     * speaker's sync id. Nothing is sent when the user is not speaking or the resource has no
     * record.
     */
    private void askUpdateStreams(int resourceId) {
        CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams() 更新流信息. resourceId: " + resourceId);
        SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (speakerInfo == null) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams() 当前未发言，无法更新流信息！");
            return;
        }
        StreamInfo streamInfo = speakerInfo.getStreamInfo(resourceId);
        if (streamInfo == null) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams() 没有对应流，无法更新流信息！");
            return;
        }
        mMeetingControl.askUpdateStreams(mToken, String.valueOf(streamInfo.getResourcesId()), streamInfo.getMediaType(),
                Cmd.createExtraInfo(speakerInfo.getSyncId(), speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1]));
    }
    
    /**
     * Resolves the askForStartRecording listeners from handleAskForStartRecordingResp, then
     * empties the list.
     */
    private void callbackAskForStartRecordingOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStartRecordingOperation() 开始录制请求回调。 listener size: " + mAskForStartRecordingListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForStartRecordingListenerList.size(); i++) {
            if (status) {
                mAskForStartRecordingListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForStartRecordingListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForStartRecordingListenerList.clear();
    }
    
    /**
     * Resolves the raise-hand listeners from the 8094 reply, then empties the list.
     */
    private void callbackAskForRaiseHandOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForRaiseHandOperation() 参会方举手操作回调。 listener size: " + mUserAskForRaiseHandListenerList.size() + " | status: " + status);
        for (int i = 0; i < mUserAskForRaiseHandListenerList.size(); i++) {
            if (status) {
                mUserAskForRaiseHandListenerList.get(i).onOperationSuc(obj);
            } else {
                mUserAskForRaiseHandListenerList.get(i).onOperationFail(obj);
            }
        }
        mUserAskForRaiseHandListenerList.clear();
    }
    
    /**
     * Resolves the start-live listeners from the 8098 reply, then empties the list.
     */
    private void callbackAskForStartLiveOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStartLiveOperation() 开启直播操作回调。 listener size: " + mAskForStartLiveListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForStartLiveListenerList.size(); i++) {
            if (status) {
                mAskForStartLiveListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForStartLiveListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForStartLiveListenerList.clear();
    }
    
    /**
     * Resolves the set-main-speaker listeners from the 8112 reply, then empties the list.
     */
    private void callbackMasterSetMainSpeakerOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetMainSpeakerOperation() 主持人设定主讲人操作回调。 listener size: " + mMasterSetMainSpeakerListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterSetMainSpeakerListenerList.size(); i++) {
            if (status) {
                mMasterSetMainSpeakerListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterSetMainSpeakerListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterSetMainSpeakerListenerList.clear();
    }
    
    /**
     * Resolves the kick listeners from the 8122 reply, then empties the list.
     */
    private void callbackMasterKickUserOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterKickUserOperation() 主持人踢人操作回调。 listener size: " + mMasterKickUserListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterKickUserListenerList.size(); i++) {
            if (status) {
                mMasterKickUserListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterKickUserListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterKickUserListenerList.clear();
    }
    
    /**
     * Resolves the hand-over listeners from the 8250 reply; on success the host fields were
     * updated before this runs.
     */
    private void callbackMasterTransferMasterIdOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterTransferMasterIdOperation() 主持人移交主持权限回应回调。 listener size: " + mMasterTransferMasterIdListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterTransferMasterIdListenerList.size(); i++) {
            if (status) {
                mMasterTransferMasterIdListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterTransferMasterIdListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterTransferMasterIdListenerList.clear();
    }
    
    /**
     * Resolves the end-meeting listeners from the 8030 reply, then empties the list.
     */
    private void callbackMasterAskForEndMeetingOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterAskForEndMeetingOperation() 主持人申请结束会议响应回调。 listener size: " + mMasterAskForEndMeetingListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterAskForEndMeetingListenerList.size(); i++) {
            if (status) {
                mMasterAskForEndMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterAskForEndMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterAskForEndMeetingListenerList.clear();
    }
    
    /**
     * 请求发言操作响应回调
     */
    private void callbackAskForSpeakOperation(boolean status, Object obj) {
        // Fired with failure by the 8008 rejection or the timeout, and with success by
        // handleStartSpeak.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForSpeakOperation() 请求发言操作回调。 listener size: " + mAskForSpeakListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForSpeakListenerList.size(); i++) {
            if (status) {
                mAskForSpeakListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForSpeakListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForSpeakListenerList.clear();
    }
    
    /**
     * 申请停止发言操作响应回调
     */
    private void callbackAskForStopSpeakOperation(boolean status, Object obj) {
        // Fired with failure by the 8032 rejection or the timeout, and with success by
        // handleStopSpeak.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStopSpeakOperation() 申请停止发言操作回调。 listener size: " + mAskForStopSpeakListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForStopSpeakListenerList.size(); i++) {
            if (status) {
                mAskForStopSpeakListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForStopSpeakListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForStopSpeakListenerList.clear();
    }
    
    /**
     * 改变会议模式操作响应回调
     */
    private void callbackChangeMeetingModeOperation(boolean status, Object obj) {
        // Runs after the local mode has already been toggled on success.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackChangeMeetingModeOperation() 改变会议模式回调。 listener size: " + mMasterChangeMeetingModeListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterChangeMeetingModeListenerList.size(); i++) {
            if (status) {
                mMasterChangeMeetingModeListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterChangeMeetingModeListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterChangeMeetingModeListenerList.clear();
    }
    
    /**
     * 主持人指定参会方发言回调
     */
    private void callbackMasterSetUserStartSpeakOperation(boolean status, Object obj) {
        // Resolves the listeners from the 8090 reply, then empties the list.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetUserStartSpeakOperation() 主持人指定参会方发言回调。 listener size: " + mMasterSetUserStartSpeakOnMicListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterSetUserStartSpeakOnMicListenerList.size(); i++) {
            if (status) {
                mMasterSetUserStartSpeakOnMicListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterSetUserStartSpeakOnMicListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterSetUserStartSpeakOnMicListenerList.clear();
    }
    
    /**
     * 主持人指定参会方停止发言回调
     */
    private void callbackMasterSetUserStopSpeakOperation(boolean status, Object obj) {
        // Resolves the listeners from the 8092 reply, then empties the list.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetUserStopSpeakOperation() 主持人指定参会方发言回调。 listener size: " + mMasterSetUserStopSpeakOnMicListenerList.size() + " | status: " + status);
        for (int i = 0; i < mMasterSetUserStopSpeakOnMicListenerList.size(); i++) {
            if (status) {
                mMasterSetUserStopSpeakOnMicListenerList.get(i).onOperationSuc(obj);
            } else {
                mMasterSetUserStopSpeakOnMicListenerList.get(i).onOperationFail(obj);
            }
        }
        mMasterSetUserStopSpeakOnMicListenerList.clear();
    }
    
    /**
     * 请求开启摄像头操作响应回调
     */
    private void callbackAskForOpenCameraOperation(boolean status, Object obj) {
        // Called from every exit path of handleAskForOpenCameraResp, which includes the local
        // preview and publish failures.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenCameraOperation() 打开摄像头操作回调。 listener size: " + mAskForOpenCameraListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForOpenCameraListenerList.size(); i++) {
            if (status) {
                mAskForOpenCameraListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenCameraListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForOpenCameraListenerList.clear();
    }
    
    /**
     * 请求关闭摄像头操作响应回调
     */
    private void callbackAskForCloseCameraOperation(boolean status, Object obj) {
        // Called from every exit path of handleAskForCloseCameraResp, which includes a failed
        // camera release.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForCloseCameraOperation() 关闭摄像头操作回调。 listener size: " + mAskForCloseCameraListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForCloseCameraListenerList.size(); i++) {
            if (status) {
                mAskForCloseCameraListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForCloseCameraListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForCloseCameraListenerList.clear();
    }
    
    /**
     * 请求打开扬声器操作响应回调
     */
    private void callbackAskForOpenLoudspeakerOperation(boolean status, Object obj) {
        // Runs after the resubscribe walk, whether or not individual subscriptions succeeded.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenLoudspeakerOperation() 打开扬声器操作回调。 listener size: " + mAskForOpenLoudspeakerListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForOpenLoudspeakerListenerList.size(); i++) {
            if (status) {
                mAskForOpenLoudspeakerListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenLoudspeakerListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForOpenLoudspeakerListenerList.clear();
    }
    
    /**
     * 请求关闭扬声器操作响应回调
     */
    private void callbackAskForCloseLoudspeakerOperation(boolean status, Object obj) {
        // Runs after the unsubscribe walk, whether or not individual unsubscriptions succeeded.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForCloseLoudspeakerOperation() 关闭扬声器操作回调。 listener size: " + mAskForCloseLoudspeakerListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForCloseLoudspeakerListenerList.size(); i++) {
            if (status) {
                mAskForCloseLoudspeakerListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForCloseLoudspeakerListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForCloseLoudspeakerListenerList.clear();
    }
    
    /**
     * 请求开麦操作响应回调
     */
    private void callbackAskForOpenMic(boolean status, Object obj) {
        // Called after the publish attempt in handleAskForOpenMicResp.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenMic() 打开Mic操作回调。 listener size: " + mAskForOpenMicPhoneListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForOpenMicPhoneListenerList.size(); i++) {
            if (status) {
                mAskForOpenMicPhoneListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForOpenMicPhoneListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForOpenMicPhoneListenerList.clear();
    }
    
    /**
     * 请求关麦操作响应回调
     */
    private void callbackAskForCloseMic(boolean status, Object obj) {
        // Called after the unpublish step in handleAskForCloseMicResp.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForCloseMic() 关闭Mic操作回调。 listener size: " + mAskForCloseMicPhoneListenerList.size() + " | status: " + status);
        for (int i = 0; i < mAskForCloseMicPhoneListenerList.size(); i++) {
            if (status) {
                mAskForCloseMicPhoneListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForCloseMicPhoneListenerList.get(i).onOperationFail(obj);
            }
        }
        mAskForCloseMicPhoneListenerList.clear();
    }
    
    /**
     * 请求加锁/解锁会议结果回调
     */
    private void callbackLockMeetingOperation(boolean status, Object obj) {
        // Fired by the 8039 notice, by the 8038 rejection and by the timeout.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackLockMeetingOperation() 会议加/解锁操作回调。 listener size: " + mLockMeetingListenerList.size() + " | status: " + status);
        for (int i = 0; i < mLockMeetingListenerList.size(); i++) {
            if (status) {
                mLockMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mLockMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
        mLockMeetingListenerList.clear();
    }
    
    /**
     * 切换会议聊天状态回调
     */
    private void callbackChangeMeetingChatStateOperation(boolean status, Object obj) {
        // Runs after the chat state was kept or restored.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackChangeMeetingChatStateOperation() 改变会议聊天状态操作回调。 listener size: " + mChangeMeetingChatStateListenerList.size() + " | status: " + status);
        for (int i = 0; i < mChangeMeetingChatStateListenerList.size(); i++) {
            if (status) {
                mChangeMeetingChatStateListenerList.get(i).onOperationSuc(obj);
            } else {
                mChangeMeetingChatStateListenerList.get(i).onOperationFail(obj);
            }
        }
        mChangeMeetingChatStateListenerList.clear();
    }
    
    /**
     * 传麦响应回调
     */
    private void callbackGiveMicOperation(boolean status, Object obj) {
        // Fired with success by handleStopSpeak under slot 6, and with failure by a rejection or
        // the timeout.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackGiveMicOperation() 传麦操作回调。 listener size: " + mGiveMicListenerList.size() + " | status: " + status);
        for (int i = 0; i < mGiveMicListenerList.size(); i++) {
            if (status) {
                mGiveMicListenerList.get(i).onOperationSuc(obj);
            } else {
                mGiveMicListenerList.get(i).onOperationFail(obj);
            }
        }
        mGiveMicListenerList.clear();
    }
    
    /**
     * 退出会议响应回调
     */
    private void callbackExitMeetingOperation(boolean status, Object obj) {
        // Resolves the exit listener list before exitMeetingRelease runs.
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackGiveMicOperation() 退出会议操作回调。 listener size: " + mExitMeetingListenerList.size() + " | status: " + status);
        for (int i = 0; i < mExitMeetingListenerList.size(); i++) {
            if (status) {
                mExitMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mExitMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
        mExitMeetingListenerList.clear();
    }

    /**
     * Resolves the askForStopRecording listeners from handleAskForStopRecordingResp, then empties
     * the list.
     */
    private void callbackAskForStopRecordingOperation(boolean status, Object object) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStopRecordingOperation() " +
                "停止录制请求回调。" +
                " listener size: " + mAskForStopRecordingListenerList.size() +
                " | status: " + status);

        for (int i = 0; i < mAskForStopRecordingListenerList.size(); i++) {
            if (status) {
                mAskForStopRecordingListenerList.get(i).onOperationSuc(object);
            } else {
                mAskForStopRecordingListenerList.get(i).onOperationFail(object);
            }
        }

        // 回调执行过后 就清空
        mAskForStopRecordingListenerList.clear();
    }


    // 预览布局自适应
    public int setAdaptState(boolean flag) {
        // Passed straight to the stream SDK, with no init check.
        return mSMSDKControl.setAdaptState(flag);
    }

    // 大小码流
    public int setBigStream(boolean isBigStream) {
        // Always returns 0; the SDK result is not passed back.
        CustomLog.d(TAG, "setBigStream isBigStream="+isBigStream);
        mSMSDKControl.setBigStream(isBigStream);
        return 0;
    }
    //私有化UVC
    public void setUseUVCCamera(List<DeviceFilter> uvcDeviceFilter) {
        // The filter list is handed to the stream SDK unchanged.
        mSMSDKControl.setUseUVCCamera(uvcDeviceFilter);
    }
    /**
     * 控制预览角度旋转
     */
    public void setRotation(final int rotation) {
        // The rotation value goes to the stream SDK unchanged.
        CustomLog.d(TAG, "setRotation,rotation:" + String.valueOf(rotation));
        mSMSDKControl.setRotation(rotation);
    }

    /**
     * Same as setRotation, with the floating-view flag passed on.
     */
    public void setRotation(final int rotation, boolean isFloatingView) {
        CustomLog.d(TAG, "setRotation,rotation:" + String.valueOf(rotation)+" isFloatingView="+isFloatingView);
        mSMSDKControl.setRotation(rotation, isFloatingView);
    }

    /**
     * Maps the SDK index, 0 back, 1 front and 2 UVC, to the public constants; -1 and any other
     * value give NO_CAMERA.
     */
    public int getCurrentCameraIndex() {
        int cameraRealIndex = mSMSDKControl.getCurrentCameraIndex();
        if (cameraRealIndex != -1) {
            // 底层摄像头序号：0 后置，1 前置，2 UVC
            switch (cameraRealIndex)
            {
                case 1:
                    return FRONT_CAMERA;
                case 0:
                    return BACK_CAMERA;
                case 2:
                    return UVC_CAMERA;
                default:
                    return NO_CAMERA;
            }
        }else {
            return NO_CAMERA;
        }


    }

    /**
     * 开启 自动增益
     */
    public void setIsAgc(boolean isAgc) {
        // Passed to the stream SDK; getIsAgc reads the SDK's value back.
        mSMSDKControl.setIsAgc(isAgc);
    }

    public boolean getIsAgc(){
        return mSMSDKControl.getIsAgc();
    }

    /**
     * 终端信息侧定义
     */
    public int setTerminalInfo(String key, String terminalInfo) {
        // An empty key or value returns -1 without calling the SDK.
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(terminalInfo)) {
            return mSMSDKControl.setTerminalInfo(key, terminalInfo);
        }else {
            CustomLog.d(TAG,"setTerminalInfo,参数为空");
            return -1;
        }
    }
    /**
     *
     * @param type ：会议模式，0 为音频模式，其它为视频模式
     * @param firstOpenCamera：第一次启动时是否打开摄像头，
     *             无摄像头或无需打开摄像头时应传入false
     * @param openMic：是否打开麦克风
     */
    public void setMeetingShowType(int type, boolean firstOpenCamera, boolean openMic) {
        // Applies the mode at once. Audio mode (0) closes the local camera and calls
        // closeRemoteVideo for every speaker; video mode with firstOpenCamera false closes only
        // the local camera. Switching back to video reopens nothing; that is done through
        // openRemoteVideo and askForOpenCamera.
        CustomLog.d(TAG, "setMeetingShowType,mMeetingShowType:" + String.valueOf(type) + " firstOpenCamera:" + String.valueOf(
                firstOpenCamera));
        mMeetingShowType = type;
        mFirstOpenCamera = firstOpenCamera;
        mOpenMic = openMic;

        // 音频模式下关闭本地摄像头和所有远端视频
        if (mMeetingShowType == 0) {
            mSMSDKControl.closeCamera();
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                closeRemoteVideo(mMeetingInfo.getSpeakers().get(i).getAccountId());
            }
        } else if (!firstOpenCamera) {
            mSMSDKControl.closeCamera();
        }
    }

    /**
     * Same as the three-argument form but leaves mOpenMic unchanged; handleAskForOpenCameraResp
     * uses this form.
     */
    public void setMeetingShowType(int type, boolean firstOpenCamera) {
        CustomLog.d(TAG, "setMeetingShowType,mMeetingShowType:" + String.valueOf(type) + " firstOpenCamera:" + String.valueOf(
                firstOpenCamera));
        mMeetingShowType = type;
        mFirstOpenCamera = firstOpenCamera;

        // 音频模式下关闭本地摄像头和所有远端视频
        if (mMeetingShowType == 0) {
            mSMSDKControl.closeCamera();
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                closeRemoteVideo(mMeetingInfo.getSpeakers().get(i).getAccountId());
            }
        } else if (!firstOpenCamera) {
            mSMSDKControl.closeCamera();
        }
    }
    /**
     * These switches are read when speaking starts, by handleStartSpeak and publishStremsInfo;
     * they do not change streams that are already running.
     */
    public void setOuterSetting ( boolean openCamera, boolean openMic){
        CustomLog.d(TAG, "setOuterSetting openCamera="+openCamera+" openMic="+openMic);
        mOuterCameraState = openCamera;
        mOuterMicState = openMic;
    }

    /**
     * 获取会议模式，0 为音频模式，其它为视频模式
     * @return
     */
    public int getMeetingShowType(){
        // 0 is audio mode; any other value is treated as video.
        CustomLog.d(TAG,"getMeetingShowType,mMeetingShowType:" + String.valueOf(mMeetingShowType));
        return mMeetingShowType;
    }

    /**
     * 第一次启动时是否打开摄像头
     */
    public boolean getFirstOpenCamera(){
        // Read by the publish and camera-state paths when speaking starts or the speaker list is
        // rebuilt.
        CustomLog.d(TAG,"getFirstOpenCamera,mFirstOpenCamera:" + String.valueOf(mFirstOpenCamera));
        return mFirstOpenCamera;
    }

    /**
     * A null view is logged and still passed on to the SDK.
     */
    public void setMySurfaceView(SurfaceView surfaceView) {
        CustomLog.d(TAG, "setMySurfaceView");
        if (surfaceView == null) {
            CustomLog.d(TAG, "setMySurfaceView fail,surfaceView==null");
        }
        mSMSDKControl.setMySurfaceView(surfaceView);
    }

    /**
     * 发送图文共享
     *
     * @param targetId 目标视讯号
     * @param picUrl   图片的url
     * @param closeCameraBackgroundBitmap 设置背景
     * @return 0，成功； -5 库未初始化
     */
    public int sendSharingPicCmd(String targetId, String picUrl, Bitmap closeCameraBackgroundBitmap) {

        CustomLog.d(TAG, "GalnefenOpenSDK::sendSharingPicCmd()" +
                "targetId: " + targetId +
                " | picUrl:" + picUrl);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }

        // Targeting the local user sets the closed-camera background bitmap locally and sends
        // nothing; any other target gets the picture URL through meeting control.
        if (targetId.equals(mMeetingInfo.accountId)) {
            CustomLog.d(TAG, "sendSharingPicCmd() " +
                    "targetId equals curId, set background!");
            // 给自己设置背景
            mSMSDKControl.setCloseCameraBackGroudBitmap(closeCameraBackgroundBitmap);
        } else {
            CustomLog.d(TAG, "sendSharingPicCmd() " +
                    "targetId non equals curId, notify others!");
            mMeetingControl.sendSharingPicCmd(targetId, picUrl);
        }

        return 0;
    }

    /**
     * 设置接受代理服务器的 IP-PORT-MAP
     *
     * @return
     */
    public int setConvertRecverIPMap(String ipMapStr) {

        // Passed to the stream SDK after the init check; 0 is returned whatever the SDK does.
        CustomLog.d(TAG, "GalnefenOpenSDK::setConvertRecverIPMap() begin" +
                " mapStr:" + ipMapStr);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }

        CustomLog.d(TAG, "mSMSDKControl setConvertRecverIPMap()");
        mSMSDKControl.setConvertRecverIPMap(ipMapStr);

        return 0;
    }

    /**
     * 设置发送代理服务器的 IP-PORT-MAP
     *
     * @return
     */
    public int setUpConvertRelayIPMap(String ipMapStr) {

        // Passed to the stream SDK after the init check; 0 is returned whatever the SDK does.
        CustomLog.d(TAG, "GalnefenOpenSDK::setUpConvertRelayIPMap() begin" +
                " mapStr:" + ipMapStr);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }

        CustomLog.d(TAG, "mSMSDKControl setUpConvertRelayIPMap()");
        mSMSDKControl.setUpConvertRelayIPMap(ipMapStr);

        return 0;
    }

    /**
     * 设置接收代理服务器的 IP-PORT-MAP
     *
     * @return
     */
    public int setDownConvertRelayIPMap(String ipMapStr) {

        // Passed to the stream SDK after the init check; 0 is returned whatever the SDK does.
        CustomLog.d(TAG, "GalnefenOpenSDK::setDownConvertRelayIPMap() begin" +
                " mapStr:" + ipMapStr);

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }

        CustomLog.d(TAG, "mSMSDKControl setDownConvertRelayIPMap()");
        mSMSDKControl.setDownConvertRelayIPMap(ipMapStr);

        return 0;
    }

    /**
     * 更新 ip_port_map
     */
    public int updateIPPortMap(String ipMapStr) {

        CustomLog.d(TAG, "GalnefenOpenSDK::updateIPPortMap() begin" +
                " IPMapStr:" + ipMapStr);
        // 用户有可能这时没有初始化过，直接调用过来了
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }

        CustomLog.d(TAG, "mMeetingControl updateIPPortMap()");
        // Goes to meeting control rather than the stream SDK, unlike the three map setters above.
        mMeetingControl.updateIPPortMap(ipMapStr);

        return 0;
    }

    /**
     * The whiteboard drawing calls pass straight to the geometry module after the init check.
     */
    public int operateSelect(int markId, int startX, int startY) {
        CustomLog.d(TAG, "GalnefenOpenSDK::operateSelect()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }
        return mGeoMetryControl.operateSelect(markId, startX, startY);
    }

    public int operateCancel() {
        CustomLog.d(TAG, "GalnefenOpenSDK::operateCancel()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }
        return mGeoMetryControl.operateCancel();
    }


    public int drawText(String content, int seq, int markId, int startY, int size, int color) {
        CustomLog.d(TAG, "GalnefenOpenSDK::drawText()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }

        return mGeoMetryControl.drawText(content, seq, markId, startY, size, color);
    }

    public int drawCommand(int type) {
        CustomLog.d(TAG, "GalnefenOpenSDK::drawCommand()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }

        return mGeoMetryControl.drawCommand(type);
    }


    public int imageOperate(int operateType, String filePath, int markId, int offsetX,
                             int offsetY, int id) {
        CustomLog.d(TAG, "GalnefenOpenSDK::imageOperate()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }

        return mGeoMetryControl.imageOperate(operateType, filePath, markId, offsetX, offsetY, id);
    }

    public int requestDraw(int operateType) {
        CustomLog.d(TAG, "GalnefenOpenSDK::requestDraw()");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }

        return mGeoMetryControl.requestDraw(operateType);
    }
    /**
     * Read by init to decide whether to build the geometry module, by the whiteboard data filter
     * and by the subscribe paths, so set it before init.
     */
    public void setWhiteBoardFlag(boolean flag) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setWhiteBoardFlag flag="+flag);
        mWhiteBoardFlag = flag;
    }

    /**
     * Returns the first speaker, in list order, that holds a doc-video (type 3) stream, or an
     * empty string.
     */
    public String getShareAccount(){
        CustomLog.d(TAG,"getShareAccount");
        List<SpeakerInfo> speakerInfoList = getSpeakers();
        for(int i=0; i<speakerInfoList.size(); i++) {
            // 媒体类型 3 为共享流
            if(speakerInfoList.get(i).getStreamInfoByMediaType(3) != null) {
                CustomLog.d(TAG,"getShareAccount 成功 视讯号为:"+speakerInfoList.get(i).getAccountId());
                return speakerInfoList.get(i).getAccountId();
            }
        }
        return "";
    }

    public SpeakerInfo getSpeakerByAccountId(String accountId) {
        return mMeetingInfo.getSpeakerByAccountId(accountId);
    }

    // 根据 媒体 流号查找对应的 accountId
    public String getAccountIdByAudioStreamId(int streamId) {

        // Linear search over the speakers; null when no speaker has an audio stream with that id.
        String accountId = null;
        SpeakerInfo speakerInfo;

        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
            speakerInfo = mMeetingInfo.getSpeakers().get(i);
            if (speakerInfo.getSreamIdByMediaType(2)
                    == streamId) {
                accountId = speakerInfo.getAccountId();
                break;
            }
        }

        return accountId;
    }

    /**
     * Same search as for audio, on media type 1.
     */
    public String getAccountIdByVideoStreamId(int streamId) {

        String accountId = null;
        SpeakerInfo speakerInfo;

        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
            speakerInfo = mMeetingInfo.getSpeakers().get(i);
            if (speakerInfo.getSreamIdByMediaType(1)
                    == streamId) {
                accountId = speakerInfo.getAccountId();
                break;
            }
        }

        return accountId;
    }

    /**
     * Same search as for audio, on media type 3.
     */
    public String getAccountIdByDocVideoStreamId(int streamId) {

        String accountId = null;
        SpeakerInfo speakerInfo;

        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
            speakerInfo = mMeetingInfo.getSpeakers().get(i);
            if (speakerInfo.getSreamIdByMediaType(3)
                    == streamId) {
                accountId = speakerInfo.getAccountId();
                break;
            }
        }

        return accountId;
    }

    public int setWhiteBoardSendType(int sendType){
        CustomLog.d(TAG, "GalnefenOpenSDK::setWhiteBoardSendType() sendType="+sendType);
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }
        // Passed straight to the geometry module after the init check.
        return mGeoMetryControl.setWhiteBoardSendType(sendType);
    }
    /**
     * Read by initSMSDKControl and by handleAskForOpenCameraResp, so set it before init for the
     * SDK and the preview path to agree.
     */
    public void setCodecType(int type) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setCodecType() type="+type);
        mCodecType = type;
    }

    /**
     * Applied only inside initSMSDKControl, so call this before init.
     */
    public void setVideoLoadingImage(int bigImage , int smallImage) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setVideoLoadingImage() bigImage="+bigImage+" smallImage="+smallImage);
        mBigImage = bigImage;
        mSmallImage = smallImage;
    }


    /**
     * 获取共享类型
     *
     * @param accountId 视讯号
     * @return -2：该视讯号未发言 -1：未共享 其它：共享流的共享类型
     */
    public int getShareType(String accountId) {
        // Returns -2 when the account is not a speaker and -1 when it has no doc-video stream.
        SpeakerInfo speakerInfo = mMeetingInfo.getSpeakerByAccountId(accountId);
        if (speakerInfo == null) {
            CustomLog.w(TAG, "该视讯号没有发言，无法获取共享类型");
            return -2;
        }
        StreamInfo streamInfo = speakerInfo.getStreamInfoByMediaType(3);

        if (streamInfo != null) {
            return streamInfo.getShareType();
        }

        return -1;
    }

    /**
     * Lets the host-only requests and the raise-hand notice pass for a non-host, and is sent with
     * every join request.
     */
    public void setAdminFlag(boolean flag) {
        mAdminFlag = flag;
    }

    /**
     * 管理员模式的发布流,音频流、视频流
     */
    public void publishStreamsByMaster() {

        // Variant of publishStremsInfo that ignores the first-open-camera and outer switches.
        // Video is published whenever the meeting shows video, and the mic always; the same server
        // request and slot 24 follow.
        int streamId;

        SpeakerInfo mineSpeaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if (mineSpeaker == null) {
            CustomLog.e(TAG, "GalnefenOpenSDK::publishStremsInfo() 自己未发言");
            return;
        }

        mineSpeaker.setVideoParam(mSMSDKControl.getVideoParam());

        int sync = mineSpeaker.getSyncId();
        StreamInfo streamInfo;
        JSONArray jsonArray = new JSONArray();
        JSONObject videoStreamJson = new JSONObject();
        JSONObject audioStreamJson = new JSONObject();

        if (mMeetingShowType == 0) {
            CustomLog.d(TAG, "publishStremsInfo,mMeetingShowType" +
                    "==MEETING_TYPE_AUDIO,不发布视频流");
            mineSpeaker.setCamStatus(2);
        } else {

            CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_VIDEO,mFirstOpenCamera" +
                    "==true,发布视频流");
            // 摄像头资源号 100，媒体类型 1 为视频
            streamInfo = new StreamInfo(-1, 100,
                    sync, 1);

            streamId = mSMSDKControl.publishCameraVideo(100, sync);

            streamInfo.setStreamId(streamId);

            CustomLog.i(TAG, "发布视频流  streamId: " + streamId);

            mineSpeaker.setCamStatus(1);
            mineSpeaker.addStreamInfo(100, streamInfo);
        }

        // 都需要发布音频流，麦克风资源号 200，媒体类型 2 为音频
        streamInfo = new StreamInfo(-1,
                200,
                sync, 2);

        streamId = mSMSDKControl.publishMicAudio(200, sync);

        if (streamId < 0) {
            CustomLog.e(TAG, "发布音频流失败  streamId： " + streamId);
        } else {
            streamInfo.setStreamId(streamId);
            CustomLog.i(TAG, "发布音频流  streamId: " + streamId);
            mineSpeaker.setMICStatus(1);
            mineSpeaker.addStreamInfo(200, streamInfo);
        }

        try {
            if (mMeetingShowType == 0) {
                CustomLog.d(TAG,
                        "mMeetingShowType==MEETING_TYPE_AUDIO,不添加videoStreamJson");
            } else {
                CustomLog.d(TAG, "mMeetingShowType==MEETING_MODE_VIDEO，添加videoStreamJson");
                videoStreamJson.put("resourceId",
                        String.valueOf(100));
                videoStreamJson.put("mediaType",
                        SpeakerInfo.ParseSmMediaTypeToStp(
                                1));
                videoStreamJson.put("extraInfo", Cmd.createExtraInfo(sync,
                        mineSpeaker.getVideoResolution()[0],
                        mineSpeaker.getVideoResolution()[1]));
                jsonArray.put(videoStreamJson);
            }
            // Audio is listed only for a mic stream id above 0.
            if (streamId > 0) {
                audioStreamJson.put("resourceId",
                        String.valueOf(200));
                audioStreamJson.put("mediaType",
                        SpeakerInfo.ParseSmMediaTypeToStp(
                                2));
                audioStreamJson.put("extraInfo", Cmd.createExtraInfo(sync, -1, -1));
                jsonArray.put(audioStreamJson);
            }
            // 发送 jsonArray
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            if (jsonArray.length() > 0) {
                int result = mMeetingControl.askPublishOrUnPublishStreams(mToken,
                        1, jsonArray);
                if (result != 0) {
                    CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                } else {
                    mMeetingControlOperation = 24;
                }
            } else {
                CustomLog.d(TAG, "没有流信息，不进行发布操作。");
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
        }

        // -9 表示音频采集失败
        if (streamId == -9) {
            CustomLog.d(TAG, "GalnefenOpenSDK::publishStremsInfo() 通知UI音频采集失败");
            handleNotifyListenerListOnNotify(17, null);
        }
    }

    /**
     * 开启数据共享
     * 
     * @param operateAccountId 开启数据共享的用户id
     * 
     * <pre>
     *         框架返回通知监听：
     *         {@link GalnefenOpenSDKNotifyListener#onNotify(int, Object)} 
     *         notifyType = 98
     *        	返回结果类型：
     *        	{@link DataShareResult}  data.operateAccountId   data.operateAccountName  data.operateResult
     * </pre>
     */
    public int startDataShare(String operateAccountId)
    {
        // Sends 2#<own id>#<own name> to the target. The answer comes back as a 3#result#name#...
        // message, which handleUIBlackCmd broadcasts as event 98. Targeting the local user
        // broadcasts result 1 at once and still sends the request.
        CustomLog.d(TAG, "startDataShare operateAccountId=" + operateAccountId);
        
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if (operateAccountId == null || operateAccountId.equals("")) {
            return -1;
        }
        
        if(operateAccountId.equals(mMeetingInfo.accountId)){
            CustomLog.d(TAG, "startDataShare 被操作者是手机本身，不支持!");
            DataShareResult result = new DataShareResult();
            result.operateAccountId = operateAccountId;
            result.operateAccountName = mMeetingInfo.accountName;
            result.operateResult = 1;
            handleNotifyListenerListOnNotify(98,
                    result);
        }
        
        String account = "";  
        account += "2#";
        account += mMeetingInfo.accountId + "#";
        account += mMeetingInfo.accountName;
        
        return mMeetingControl.dataShareOperate(operateAccountId, account);
    }

    /**
     * 结束数据共享
     * 
     * @param operateAccountId 结束数据共享的用户id
     * 
     * <pre>
     *        框架返回通知监听：
     *         {@link GalnefenOpenSDKNotifyListener#onNotify(int, Object)} 
     *         notifyType = 98
     *        	返回结果类型：
     *        	{@link DataShareResult}  data.operateAccountId   data.operateAccountName  data.operateResult
     * </pre>
     */
    public int stopDataShare(String operateAccountId)
    {
        // Same as startDataShare, with the prefix 9.
        CustomLog.d(TAG, "stopDataShare operateAccountId=" + operateAccountId);
        
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if (operateAccountId == null || operateAccountId.equals("")) {
            return -1;
        }
        
        if(operateAccountId.equals(mMeetingInfo.accountId)){
            CustomLog.d(TAG, "stopDataShare 被操作者是手机本身，不支持!");
            DataShareResult result = new DataShareResult();
            result.operateAccountId = operateAccountId;
            result.operateAccountName = mMeetingInfo.accountName;
            result.operateResult = 1;
            handleNotifyListenerListOnNotify(98,
                    result);
        }
        
        String account = "";  
        account += "9#";
        account += mMeetingInfo.accountId + "#";
        account += mMeetingInfo.accountName;
        
        return mMeetingControl.dataShareOperate(operateAccountId, account);
    }


    /**
     * 获取会议所允许的最大发言人数，如果未加会成功，则返回默认值4
     * 
     * @return 会议所允许的最大发言人数
     */
    public int getMeetingMaxSpeakerNum()
    {
        // Returns speakersNum whenever mMeetingInfo exists, even before a join reply has set it; 4
        // only while mMeetingInfo is null.
        CustomLog.d(TAG, "GalnefenOpenSDK::getMeetingMaxSpeakerNum() num="
                + (mMeetingInfo != null ? String.valueOf(mMeetingInfo.speakersNum) : "null"));

        if (mMeetingInfo != null) {
            return mMeetingInfo.speakersNum;
        }

        CustomLog.d(TAG, "GalnefenOpenSDK::getMeetingMaxSpeakerNum() 加会成功前调用，取默认值!");
        // 加会成功前调用，取默认值
        return 4;
    }


    /**
     * 向服务器拉取历史字幕信息
     * 
     * @return 调用返回值
     */
    private int getCacheMeetingCaption()
    {
        // The reply arrives as 10004 and is handled by handleBlackCacheCmd.
        CustomLog.d(TAG, "GalnefenOpenSDK::getCacheMeetingCaption()");
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        mMeetingControl.getServerBlackCacheCmd("meet_caption", mToken);

        return 0;
    }

    /**
     * 向服务器拉取历史主题信息
     * 
     * @return 调用返回值
     */
    private int getCacheMeetingTheme()
    {
        // The reply arrives as 10004 and is handled by handleBlackCacheCmd under the meet_theme
        // key.
        CustomLog.d(TAG, "GalnefenOpenSDK::getCacheMeetingTheme()");
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        mMeetingControl.getServerBlackCacheCmd("meet_theme", mToken);

        return 0;
    }

    /**
     * 开启或关闭会议聊天
     * 
     * @param listener 结果回调
     * 
     * @param chatState 会议聊天状态
     * 
     * @return 请查阅错误码
     * 
     * <pre>
     *           框架返回通知监听：
     *          {@link GalnefenOpenSDKOperationListener#onOperationSuc(Object)} 表示成功的返回信息 
     *          {@link GalnefenOpenSDKOperationListener#onOperationFail(Object)} 表示失败的返回信息 
     *          
     * </pre>
     */
    public int masterOpenOrCloseMessage(GalnefenOpenSDKOperationListener listener,int chatState)
    {
        // Sends the chat-state change without taking the slot, so it can run alongside other
        // requests. The requested state is stored at once and the previous one saved; the 8238
        // reply keeps it or restores the saved one.
        CustomLog.i(TAG, "GalnefenOpenSDK::masterChangeMeetingIMState() meetingIMState: "
                + mMeetingInfo.meetingChatState + " state: " + chatState);
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 只有主持人(角色2)或管理员可以操作
        if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        if (chatState == mMeetingInfo.meetingChatState) {
            CustomLog.w(TAG, "当前已经是打开或者关闭聊天状态，state=" + chatState
                    + "mCurMeetingInfo.meetingIMState=" + mMeetingInfo.meetingChatState);
            return -4;
        }

        int result = mMeetingControl.masterChangeMeetingChatState(mToken, chatState);
        if (result != 0) {
            CustomLog.w(TAG, "打开或者关闭聊天状态失败， result: " + result);
            return -1;
        }

        // One listener entry is added per successful request.
        mChangeMeetingChatStateListenerList.add(listener);
        mPrevMeetingChatState = mMeetingInfo.meetingChatState;

        mMeetingInfo.meetingChatState = chatState;
        CustomLog.i(TAG, "发送打开或者关闭聊天状态命令结束state=" + chatState);
        return 0;
    }

    /**
     * 图文聊天状态
     * 
     * @return 会议聊天状态
     */
    public int getMeetingChatState()
    {
        // Reflects the value written in advance by masterOpenOrCloseMessage until the reply or a
        // server notice settles it.
        CustomLog.d(TAG, "getMeetingChatState state=" + mMeetingInfo.meetingChatState);
        return mMeetingInfo.meetingChatState;
    }

    /**
     * 发送会议聊天消息
     * 
     * @param message 消息内容
     * 
     * @param targerId 消息接收方Id
     * 
     * @param chatType 消息类型
     * 
     * @param atIds 被@的用户列表
     * 
     * @return 请查阅错误码
     */
    public int sendMeetingChatMessage(int chatType, String message, String targerId,
            List<String> atIds)
    {
        // Type 5 goes to everyone and returns the send result. Type 16 needs a target and returns
        // 0 whatever the private send returns. Any other type returns -1.
        CustomLog.d(TAG, "sendMeetingChatMessage chatType=" + chatType + " content=" + message);

        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        //群聊
        if(chatType == 5){
            return mMeetingControl.sendMeetingPublicChatMessage(
                    createMeetingChatMsg(chatType,message,targerId,atIds));
        }else if (chatType == 16) {//私聊
            if(targerId == null || targerId.length() <= 0){
                return -1;
            }

            mMeetingControl.sendMeetingPrivateChatMessage(
                    createMeetingChatMsg(chatType,message,targerId,atIds),targerId);

        } else {
            return -1;
        }

        return 0;
    }
    
    /**
     * Builds the JSON the receive path parses: t, IMType 0, id, name, msg, and atIds joined with
     * commas, so ["101","102"] gives "101,102". A JSON error returns an empty string.
     */
    private String createMeetingChatMsg(int chatType, String message, String targerId,List<String> atIds){
        String atIdsStr = "";
        if(atIds != null){
            for(int i = 0; i < atIds.size(); i++){
                if(i == atIds.size() - 1){
                    atIdsStr += atIds.get(i);
                }else{
                    atIdsStr += atIds.get(i) + ",";
                }
            }
        }

        JSONObject msg = new JSONObject();

        try {
            msg.put("IMType", 0);
            msg.put("atIds", atIdsStr);
            msg.put("id", mMeetingInfo.accountId);
            msg.put("msg", message);
            msg.put("name", mMeetingInfo.accountName);
            msg.put("t", chatType);
        } catch (Exception e) {
            CustomLog.e(TAG, "createMeetingChatMsg error e=" + e.toString());
            return "";
        }
        
        CustomLog.d(TAG, "createMeetingChatMsg msg=" + msg.toString());
        return msg.toString();
    }

    /**
     * 开始接收轮询视频流
     * 
     * @param surfaceView 用于进行视频渲染的SurfaceView
     */
    public void startRenderPollVideo(SurfaceView surfaceView)
    {
        // Renders the polled video only with polling enabled; nothing is returned to report
        // failure.
        CustomLog.d(TAG, "GalnefenOpenSDK::startRenderPollVideo() surfaceView=" + surfaceView);
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return;
        }

        if (!mPollFlag) {
            CustomLog.e(TAG, "error ! 未打开轮询，不处理！");
            return;
        }

        mSMSDKControl.startRenderPollVideo(surfaceView);
    }

    /**
     * 停止接收轮询视频流
     *
     */
    public void stopRenderPollVideo()
    {
        // Stops both pushing and rendering, and only while polling is active.
        if (mPollAndPushControl == null || !mPollFlag) {
            return;
        }

        CustomLog.d(TAG, "GalnefenOpenSDK::stopRenderPollVideo()");

        if (mPollAndPushControl.getPollState()) {
            mPollAndPushControl.stopPollAndPush();
            mSMSDKControl.stopRenderPollVideo();
        }
    }

    /**
     * 设置指定以大流的方式订阅的流ID
     * 
     * @param streamIds 指定以大流订阅的流ID
     */
    public void setBigStream(List<String> streamIds)
    {
        // The stream id list goes to the stream SDK unchanged.
        mSMSDKControl.setBigStream(streamIds);
    }

    /**
     * 设置会议中是否开启轮询模式和双流模式
     * 
     * <br>true 代表开启
     * <br>false 代表不开启
     * @param pollFlag
     */
    public void setPollFlag(boolean pollFlag)
    {
        // Read by init to build the poll helper and sent with each join; the command handlers
        // check it on every use.
        CustomLog.d(TAG, "setPollFlag pollFlag=" + pollFlag);
        mPollFlag = pollFlag;
    }

    /**
     * 设置会议中是否开启字幕和主题
     * @param state
     */
    public void setCaptionAndThemeState(boolean state)
    {
        // Checked when the participant reply completes the join, to decide whether to fetch the
        // cached caption and theme.
        CustomLog.d(TAG, "setCaptionAndThemeState state=" + state);
        mCaptionAndThemeState = state;
    }

    /**
     * Always returns true.
     */
    @Deprecated
    /**
     * 判断会议是否为视频会议，该方法已废弃，请忽略
     * @return true 代表视频 false 代表音频
     * */
    public boolean isVideoMode()
    {
        return true;
    }

    /**
     * The background counterpart of release: the same timer cancel, gate close and component
     * release order, run on a separate thread. It leaves the dedup maps alone, and
     * exitMeetingRelease has already released the phone monitor.
     */
    class ReleaseRunnable implements Runnable
    {

        @Override
        public void run()
        {
            CustomLog.i(TAG, "GalnefenOpenSDK::release() ReleaseRunnable start");

            if (renderVideoTimer != null) {
                renderVideoTimer.cancel();
                renderVideoTimer = null;
            }

            if (renderVideoTimerTask != null) {
                renderVideoTimerTask.cancel();
                renderVideoTimerTask = null;
            }

            // Closed before the components go, so guarded calls racing with this thread see -5 as
            // soon as possible.
            mInitStatus = InitStatus.NULL;
            
            // 释放轮询控制
            releasePollAndPushControl();
            
            // 释放会议控制
            releaseMeetingControl();
            
            // 释放GeoMetry控制
            releaseGeoMetryControl();
            
            //释放SMSDK控制
            releaseSmsdkControl();
            
            //释放屏幕共享控制
            releaseScreenShareControl();

            // 会议控制当前正在操作的类型
            mMeetingControlOperation = 0;

            CustomLog.i(TAG, "GalnefenOpenSDK::release() ReleaseRunnable end");
        }

    }

}
