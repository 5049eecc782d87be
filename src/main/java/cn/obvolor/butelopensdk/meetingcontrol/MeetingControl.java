/*
 * Runs a meeting-control session over local UDP. init opens a UDP endpoint, starts the native
 * MeetingCtrlAgent and, optionally, a second whiteboard endpoint. The request methods build JSON
 * commands and send them through mUDPProcessor. Incoming text goes from udpReceiver to
 * checkIsCmd3014, which rebuilds 3014 fragments, then through notifyGetCmdHandler to analyzeCmd
 * (parsing and duplicate filtering) and filterCmd (state updates), and finally to the listener.
 * Every path shares two fields: mStatus, the session phase, and mOperation, a single slot for the
 * one request still waiting for its reply, which many requests check before sending. init must run
 * before any request, and release puts both fields back to their starting values.
 */
package cn.obvolor.butelopensdk.meetingcontrol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.obvolor.butelopensdk.util.GalnefenCommonUtil;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.log.CustomLog;
import cn.obvolor.meeting.MeetingCtrlAgent;
import cn.obvolor.network.udp.UDPProcessor;
import cn.obvolor.network.udp.UDPReceiver;
import cn.obvolor.network.udp.WhiteBoardReceiver;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance per session. Its behaviour depends on two fields: mStatus gates what may be sent
 * and which replies are accepted, and mOperation serialises requests so that at most one request
 * tracked by filterCmd is outstanding at a time.
 */
public class MeetingControl {
    private final String TAG = getClass().getName();
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * 会议控制接收方法回调接口
     */
    private MeetingControlListener mMeetingControlListener;

    /**
     * Both callbacks are made from Handler messages, so they run on the thread whose Looper the
     * handlers were bound to when this object was built. init must receive a non-null listener,
     * because the callers use it without a null check.
     */
    public interface MeetingControlListener {
        /**
         * 接收实时指令消息数据透传数据
         *
         * @param cmd
         */
        public void onReceiveCmd(Cmd cmd);

        /**
         * 接收白板消息数据透传数据
         *
         * @param data
         */
        public void onReceiveWhiteBoardData(byte[] data);
    }

    /**
     * 会议控制接口返回值定义
     */
    public class MeetingControlReturnCode {
        //开始成功
        public static final int SUCCESS = 0;
        //没初始化
        public static final int NOT_INIT = 1;
        //重复调用
        public static final int REPEATED_CALL = 2;
        //处于pending中
        public static final int IN_PENDING = 3;
    }

    /**
     * 会议控制状态定义
     */
    private class MeetingControlStatus {
        /**
         * Phases of mStatus. init moves NOT_INIT to INITED. A 7002 reply to a pending join moves
         * it to JOIN_MEETING. A 7006 command or any reply with status -900 moves it to EXCEPTION.
         * A 7002 whose status is not -982 returns EXCEPTION to JOIN_MEETING. release goes back to
         * NOT_INIT.
         */
        public static final int NOT_INIT = 0;
        public static final int INITED = 1;
        public static final int JOIN_MEETING = 2;
        public static final int EXCEPTION = 3;
    }

    /**
     * 会议控制操作定义
     */
    private class MeetingControlOperation {
        /**
         * Values for the single mOperation slot. A request method stores its value here before
         * sending. filterCmd resets the slot to NULL when the matching reply arrives, and other
         * gated requests are refused until then.
         */
        public static final int NULL = 0;
        public static final int JOIN_MEETING = 1;
        public static final int GET_PARTICIPATOR_LIST = 2;
        public static final int ASK_FOR_SPEAK = 3;
        public static final int ASK_FOR_STOP_SPEAK = 4;
        public static final int LOCK_MEETING = 5;
        public static final int GIVE_MIC = 6;
        public static final int EXIT_MEETING = 7;
        public static final int ASK_FOR_START_EPISODE = 8;
        public static final int ASK_FOR_STOP_EPISODE = 9;
        public static final int ASK_FOR_OPEN_CAMERA = 10;
        public static final int ASK_FOR_CLOSE_CAMERA = 11;
        public static final int MASTER_CHANGE_MEETING_MODE = 12;
        public static final int MASTER_SET_USER_START_ON_MIC = 13;
        public static final int MASTER_SET_USER_STOP_ON_MIC = 14;
        public static final int USER_ASK_FOR_RAISE_HAND = 15;
        public static final int ASK_FOR_START_LIVE = 16;
        public static final int APPLAY_FOR_START_SHARING = 17;
        public static final int APPLAY_FOR_STOP_SHARING = 18;
        public static final int ASK_FOR_SET_MAIN_SPEAKER = 19;
        public static final int ASK_PUBLISH_OR_UNPUBLISH_STREAMS = 20;
        public static final int ASK_UPDATE_STREAMS = 21;
        public static final int ASK_KICK_USER = 22;
        public static final int SEND_VIEWDATA_CONTROL = 23;
        public static final int ASK_FOR_OPEN_LOUDSPEAKER = 24;
        public static final int ASK_FOR_CLOSE_LOUDSPEAKER = 25;
        public static final int MASTER_OPERATE_USER_LOUDSPEAKER = 26;
        public static final int MASTER_OPERATE_USER_MEDIA_STATE = 27;
        public static final int MASTER_ASK_FOR_END_MEETING = 28;
        public static final int ASK_FOR_START_RECORDING = 29;
        public static final int ASK_FOR_STOP_RECORDING = 30;
        public static final int MASTER_TRANSFER_MASTERID = 31;
        public static final int MASTER_CHANGE_CHAT_STATE = 32;
        /**
         * Used both as an operation value and as the value stored with each queued entry in
         * cacheCmdMap.
         */
        public static final int GET_SERVER_BLACK_CACHE_CMD = 33;
    }

    /**
     * What-code for notifyGetCmdHandler. It only has to differ from other codes sent to that same
     * handler.
     */
    private final static int MSG_NOTIFY_GET_CMD = 0;

    /**
     * 运行状态
     */
    private int mStatus = MeetingControlStatus.NOT_INIT;
    /**
     * 当前正在执行的操作
     */
    private int mOperation = MeetingControlOperation.NULL;

    /**
     * 上次布局指令
     */
    private String lastLayoutCmd = "";

    /**
     * 上次字幕指令
     */
    private String lastCaptionCmd = "";
    /**
     * 上次主题指令
     */
    private String lastThemeCmd = "";

    /**
     * 会议id
     */
    private int mMeetingId;
    private String mAccountId;
    private String mAccountName;

    /**
     * UDP管理器
     */
    private UDPProcessor mUDPProcessor;
    private UDPProcessor mWhiteBoardProcessor;

    /**
     * Shares the value 1 with MSG_PEND_PUBLISH without conflict, because each code is only read by
     * its own handler: this one by notifyGetWhiteBoardHandler, that one by pendingPublishHandler.
     */
    private static final int MSG_NOTIFY_GET_WHITEBOARD_DATA = 1;


    /**
     * Black-cache query commands that could not be sent, stored as their full JSON text. Identical
     * text collapses into one key. filterCmd sends at most one entry each time it dispatches a
     * command.
     */
    private Map<String, Integer> cacheCmdMap = new HashMap<String, Integer>();
    /**
     * Partial 3014 commands keyed by innerCmdID. Each list holds fragments in arrival order until
     * it reaches the expected count, and is then removed. The map is created on the first
     * fragment.
     */
    private Map<Integer, ArrayList<DevidedCmdInfo>> innerCmdMap;
    /**
     * True from the moment a publish request is deferred because the slot was busy until a publish
     * is actually sent. While it is true, queued black-cache commands stay in cacheCmdMap and new
     * ones are queued instead of sent.
     */
    private boolean isPublishStream = false;


    /**
     * What-codes for pendingPublishHandler: one replays askPublishOrUnPublishStreams, the other
     * replays askUpdateStreams.
     */
    private static final int MSG_PEND_PUBLISH = 1;
    private static final int MSG_PEND_UPDATE_STREAMS = 2;

    /**
     * Delay in milliseconds before a deferred publish or stream update is tried again. A retry
     * that still finds the slot busy schedules another one after the same delay.
     */
    private static final int DELAY_TIME_PEND_PUBLISH = 500;


    /**
     * 默认构造函数
     *
     * @param context 上下文
     */
    public MeetingControl(Context context) {
        // The context is used only to look up the local IP address when the agent starts.
        mContext = context;
    }

    /**
     * 初始化
     *
     * @return 0：初始化成功<br>
     * -1：初始化失败<br>
     */
    public int init(MeetingControlListener meetingControlListener, int meetingId, String accountId, String accountName, String mcServerAddress, String git, String tag, boolean hasInitWhiteBoard) {
        // Identity fields are stored first, because every later command reads mMeetingId and
        // mAccountId. The listener is stored before any socket exists, so replies always have a
        // target.
        mMeetingId = meetingId;
        mAccountId = accountId;
        mAccountName = accountName;
        mMeetingControlListener = meetingControlListener;
        // The local UDP port must exist before the agent starts, because the agent is told to send
        // back to this port. The port the agent returns is then set as this endpoint's
        // destination.
        int localPort = initUDPProcessor();
        int remotePort = initMeetingControlAgent(localPort, mcServerAddress, git, tag);
        setUDPTargetPort(remotePort);
        CustomLog.d(TAG, "localPort = " + localPort + "; remotePort = " + remotePort);

        // The whiteboard endpoint is created only on request. Its port is handed to the agent's
        // pipe on loopback, and the pipe's port becomes the endpoint's destination.
        if (hasInitWhiteBoard) {
            int whiteBoardLocalPort = initWhiteBoradProcessor();
            int whiteBoardAgentPort = startBlackPipe("127.0.0.1", whiteBoardLocalPort);
            setWhiteBoardTargetPort(whiteBoardAgentPort);
            CustomLog.d(TAG, "whiteBoardLocalPort = " + whiteBoardLocalPort + "; whiteBoardAgentPort = " + whiteBoardAgentPort);
        }

        // Status becomes INITED even when a port is invalid. A -1 return therefore still leaves a
        // live endpoint that release tears down. A negative local port or a non-positive agent
        // port gives -1.
        mStatus = MeetingControlStatus.INITED;
        if (localPort < 0 || remotePort <= 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Passes the arguments straight to the native agent and returns its result. No state in this
     * class changes.
     */
    public int SetChipInParam(String initParam1, int initParam2) {
        return MeetingCtrlAgent.SetChipInParam(initParam1, initParam2);
    }

    /**
     * Returns the port reported by the native agent, without touching this object's state.
     */
    public int GetChipInPort() {
        return MeetingCtrlAgent.GetMCAgentChipInPort();
    }

    /**
     * 加入会议
     *
     * @param token         令牌
     * @param memberId      从会议室服务器获取的用户信息中解析
     * @param memberStatus  0:被叫方, 1:主叫方, 2:预定方
     * @param attendMode    用户终端类型: 0: 游客; 1: 中级; 2: 普通; 3: VIP; 4: iPad; 5: Windows; 6: 服务器
     * @param userName      用户名称，显示在会议中，utf-8
     * @param streamTypes   用户加入会议的接收媒体流类型，参考混合流支持项,pc多流类型：0/255
     * @param relayIdWhiteList 转发用户id白名单，id用竖线分隔，如果白名单为空则普通转发，如果白名单不为空则是指定用户转发
     * @param autoSpeak     是否自动开启媒体
     * @param isHost        是否为主持人
     * @param hasDeviceType 是否需要userDeviceType
     * @return 0：加入会议成功<br>
     * 1：未初始化状态，暂时无法操作<br>
     * 2：已经处于加入会议状态，不需要再次加入<br>
     * 3：处于PENDING中，暂时无法操作<br>
     */
    public int joinMeeting(String token, String memberId, int memberStatus, int attendMode, String userName, int streamTypes, String relayIdWhiteList,boolean autoSpeak,boolean isHost,boolean hasDeviceType) {
        // Join is allowed only from INITED or EXCEPTION, and only while the slot is free. It sends
        // 7001 and occupies the slot with JOIN_MEETING. filterCmd accepts the 7002 reply only
        // while that value is still in the slot. memberId is not placed in the command.
        CustomLog.d(TAG, "MeetingControl::joinMeeting() 加入会议. relayIdwhiteList: " + relayIdWhiteList);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mStatus == MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "已经处于加入会议状态，不需要再次加入");
            return MeetingControlReturnCode.REPEATED_CALL;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以加入会议");
        //组包发送命令
        mOperation = MeetingControlOperation.JOIN_MEETING;

        // Fields are added one by one. If a put fails, the catch below still lets the partly built
        // object be sent.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("cmdID", 7001);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("memberStatus", memberStatus);
            jsonObject.put("attendMode", attendMode);
            jsonObject.put("userName", userName);
            jsonObject.put("streamTypes", streamTypes);
            jsonObject.put("loudSpeakerStatus", 1);
            // A host always joins with isAutoSpeak 2 and userType 5, whatever autoSpeak says.
            // Other users get 1 when autoSpeak is true and 2 when it is false.
            if(isHost){
                jsonObject.put("isAutoSpeak", 2);
                jsonObject.put("userType", 5);
            }else{
                jsonObject.put("isAutoSpeak", autoSpeak?1:2);
            }

            // userDeviceType is sent only when asked for; otherwise the key is left out entirely.
            if(hasDeviceType){
                jsonObject.put("userDeviceType", 1);
            }
            JSONArray jsonArray = new JSONArray();
			// Example: "101|abc|102" splits into three parts. "abc" fails to parse and is skipped,
			// giving whiteList [{"id":101},{"id":102}]. A null or empty string adds no whiteList
			// key.
			if(!TextUtils.isEmpty(relayIdWhiteList)) {
				String[] split = relayIdWhiteList.split("\\|");
                for (String s : split) {
                    JSONObject object = new JSONObject();
                    CustomLog.d(TAG, "relayIdwhiteList: " + s);
                    try {
                        object.put("id", Integer.valueOf(s).intValue());
                        jsonArray.put(object);
                    } catch (Exception e) {
                        // A part that is not an integer is only logged. The remaining ids are
                        // still sent.
                        CustomLog.d(TAG, "Integer.valueOf(s) error! " + e.getMessage());
                    }
                }
			}
            if (jsonArray.length() != 0) {
                jsonObject.put("whiteList", jsonArray);
            }
        } catch (Exception e) {
            // Any failure while building the command is only logged. The join state set above
            // stays in place and the send below still happens.
            CustomLog.e(TAG, "joinMeeting error! " + e.getMessage());
        }
        mUDPProcessor.send(jsonObject.toString());

        // SUCCESS only means the command was handed to the UDP endpoint. The real join happens
        // when filterCmd later sees 7002.
        return MeetingControlReturnCode.SUCCESS;
    }


    /**
     * 加入会议
     *
     * @param token         令牌
     * @param memberId      从会议室服务器获取的用户信息中解析
     * @param memberStatus  0:被叫方, 1:主叫方, 2:预定方
     * @param attendMode    用户终端类型: 0: 游客; 1: 中级; 2: 普通; 3: VIP; 4: iPad; 5: Windows; 6: 服务器
     * @param userName      用户名称，显示在会议中，utf-8
     * @param streamTypes   用户加入会议的接收媒体流类型，参考混合流支持项,pc多流类型：0/255
     * @param relayIdWhiteList 转发用户id白名单，id用竖线分隔，如果白名单为空则普通转发，如果白名单不为空则是指定用户转发
     * @param autoSpeak     是否自动开启媒体
     * @param userType      用户类型
     * @param mpuId 区域MPUID，仅区域服务器自己转发流加入会议时可用
     * @param mpuIp 区域MPUIP，仅区域服务器自己转发流加入会议时可用
     * @param mpuPort 区域MPUport，仅区域服务器自己转发流加入会议时可用
     * @return 0：加入会议成功<br>
     * 1：未初始化状态，暂时无法操作<br>
     * 2：已经处于加入会议状态，不需要再次加入<br>
     * 3：处于PENDING中，暂时无法操作<br>
     */
    public int joinMeeting(String token, String memberId, int memberStatus, int attendMode, String userName, int streamTypes, String relayIdWhiteList,boolean autoSpeak,int userType,String mpuId,String mpuIp,String mpuPort) {
        // Same gating and 7001 command as the host-aware overload. This one takes isAutoSpeak from
        // autoSpeak alone, never adds userDeviceType, and always sends userType together with the
        // three MPU fields, even when they are null.
        CustomLog.d(TAG, "MeetingControl::joinMeeting() 加入会议. relayIdwhiteList: " + relayIdWhiteList);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        } else if (mStatus == MeetingControlStatus.JOIN_MEETING) {
            CustomLog.d(TAG, "已经处于加入会议状态，不需要再次加入");
            return MeetingControlReturnCode.REPEATED_CALL;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以加入会议");
        //组包发送命令
        mOperation = MeetingControlOperation.JOIN_MEETING;

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("cmdID", 7001);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("memberStatus", memberStatus);
            jsonObject.put("attendMode", attendMode);
            jsonObject.put("userName", userName);
            jsonObject.put("streamTypes", streamTypes);
            jsonObject.put("isAutoSpeak", autoSpeak?1:2);
            jsonObject.put("loudSpeakerStatus", 1);
            JSONArray jsonArray = new JSONArray();
			if(!TextUtils.isEmpty(relayIdWhiteList)) {
				String[] split = relayIdWhiteList.split("\\|");
                for (String s : split) {
                    JSONObject object = new JSONObject();
                    CustomLog.d(TAG, "relayIdwhiteList: " + s);
                    try {
                        object.put("id", Integer.valueOf(s).intValue());
                        jsonArray.put(object);
                    } catch (Exception e) {
                        CustomLog.d(TAG, "Integer.valueOf(s) error! " + e.getMessage());
                    }
                }
			}
            if (jsonArray.length() != 0) {
                jsonObject.put("whiteList", jsonArray);
            }
            // These keys are written after whiteList, so a failure while adding whiteList skips
            // them too.
            jsonObject.put("userType", userType);
            jsonObject.put("MPUId", mpuId);
            jsonObject.put("MPUIp", mpuIp);
            jsonObject.put("MPUPort",mpuPort);

        } catch (Exception e) {
            CustomLog.e(TAG, "joinMeeting error! " + e.getMessage());
        }
        mUDPProcessor.send(jsonObject.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 退出会议
     *
     * @param token  令牌
     * @param reason 0:正常退出. 1:异常退出
     * @return 0：退出会议成功
     * 1：未初始化状态，暂时无法操作
     */
    public int exitMeeting(String token, int reason) {
        // Exit checks only for NOT_INIT. It overwrites whatever request is pending with
        // EXIT_MEETING, so the earlier request's reply is then dropped by its guarded case in
        // filterCmd. The 7004 reply frees the slot.
        CustomLog.d(TAG, "发送退出会议命令");
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        CustomLog.d(TAG, "状态合法，可以退出会议");
        //组包发送命令
        mOperation = MeetingControlOperation.EXIT_MEETING;
        // exitMode carries the caller's reason unchanged: 0 for a normal exit and 1 for an
        // abnormal one.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", 7003);
            jsonObject.put("token", token);
            jsonObject.put("meetingId", mMeetingId);
            jsonObject.put("accountId", mAccountId);
            jsonObject.put("exitMode", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(jsonObject.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 获取参会者列表
     *
     * @param token 令牌
     * @return 0：获取参会者列表命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int getParticipatorList(String token) {
        // Sends 4013 and occupies the slot until a 4014 passes filterCmd. The 4014 may come in one
        // piece, be rebuilt from 3014 fragments, or be created by timeUp.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        CustomLog.d(TAG, "发送获取参会者列表命令");
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }
        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以获取参会者列表");
        //组包发送命令
        mOperation = MeetingControlOperation.GET_PARTICIPATOR_LIST;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 4013);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            // The 5000 ms timer is armed only once per round. Later calls inside that window do
            // not restart it. It is disarmed when any 4014 arrives or when it fires.
            if (!hasStartedTimer) {
                hasStartedTimer = true;
                Message message = new Message();
                message.what = 0;
                timerHandler.sendMessageDelayed(message, 5000);
            }
            hasSent4013 = true;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());


        return MeetingControlReturnCode.SUCCESS;
    }


    /**
     * 申请发言
     *
     * @param token          令牌
     * @param SpeakerUserId 需要发话人的用户ID
     * @return 0：申请发言命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int askForSpeak(String token, String SpeakerUserId) {
        // Sends 8007. The slot is freed only by an 8008 that arrives while ASK_FOR_SPEAK is
        // pending. An 8008 at any other time is dropped without reaching the listener.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        CustomLog.d(TAG, "发送申请发言命令");
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请发言");
        //组包发送命令
        mOperation = MeetingControlOperation.ASK_FOR_SPEAK;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8007);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            object.put("SpeakerUserId", SpeakerUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请停止发言
     *
     * @param token 令牌
     * @return 0：申请停止发言命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int askForStopSpeak(String token) {
        // Sends 8031. The guarded 8032 reply frees the slot. An 8032 received when no stop-speak
        // request is pending is discarded.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        CustomLog.d(TAG, "发送申请停止发言命令");
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请停止发言");
        //组包发送命令
        mOperation = MeetingControlOperation.ASK_FOR_STOP_SPEAK;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8031);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 加锁|解锁会议
     *
     * @param token    令牌
     * @param lockInfo 0：解锁会议<br>1：加锁会议
     * @return 0：加|解锁会议命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int lockMeeting(String token, int lockInfo) {
        // Sends 8037 with lockInfo passed through unchanged. The slot is held until an 8038
        // arrives while LOCK_MEETING is pending.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        CustomLog.d(TAG, "发送加|解锁会议命令");
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以发送加|解锁会议命令");
        //组包发送命令
        mOperation = MeetingControlOperation.LOCK_MEETING;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8037);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            object.put("lockInfo", lockInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 传麦
     *
     * @param token          令牌
     * @param beSpeakedUserId 被传麦的参会者id
     * @return 0：传麦命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int giveMic(String token, String beSpeakedUserId) {
        // Sends 8035 naming the user who receives the mic. Only an 8036 arriving while GIVE_MIC is
        // pending frees the slot. Other 8036 commands are dropped.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "发送传麦命令");

        //组包发送命令
        mOperation = MeetingControlOperation.GIVE_MIC;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8035);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            object.put("beSpeakedUserId", beSpeakedUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请开始插话
     *
     * @param token 令牌
     * @return 0：申请开始插话命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int askForStartEpisode(String token) {
        // Sends 8071. filterCmd frees the slot on any 8072 without checking which request is
        // pending. The broadcast 8073 leaves the slot alone.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }
        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请开始插话");
        //组包发送命令
        mOperation = MeetingControlOperation.ASK_FOR_START_EPISODE;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8071);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请停止插话
     *
     * @param token 令牌
     * @return 0：申请停止插话命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int askForStopEpisode(String token) {
        // Sends 8075. Any 8076 frees the slot; the 8077 broadcast does not.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请开始插话");
        //组包发送命令
        mOperation = MeetingControlOperation.ASK_FOR_STOP_EPISODE;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8075);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请打开摄像头
     *
     * @param token 令牌
     * @return 0：申请打开摄像头命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int askForOpenCamera(String token) {
        // Opening and closing the camera share command 8081 and differ only in operatorId: 1 here,
        // 2 in askForCloseCamera. Any 8082 frees the slot.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.e(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.e(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.e(TAG, "状态合法，可以申请打开摄像头");
        //组包发送命令
        mOperation = MeetingControlOperation.ASK_FOR_OPEN_CAMERA;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8081);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            object.put("operatorId", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请关闭摄像头
     *
     * @param token 令牌
     * @return 0：申请关闭摄像头命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int askForCloseCamera(String token) {
        // Same 8081 command as askForOpenCamera, but with operatorId 2. The reply is the same
        // 8082.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请打开摄像头");
        //组包发送命令
        mOperation = MeetingControlOperation.ASK_FOR_CLOSE_CAMERA;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8081);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            object.put("operatorId", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * Sends 8085 with meetingStyle passed through unchanged. Any 8086 frees the slot.
     */
    public int masterChangeMeetingMode(String token, int meetingStyle) {
        CustomLog.d(TAG, "mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，可以申请改变会议模式");
        //组包发送命令
        mOperation = MeetingControlOperation.MASTER_CHANGE_MEETING_MODE;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8085);
            object.put("token", token);
            object.put("meetingStyle", meetingStyle);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请主持人权限移交
     *
     * @param token    令牌
     * @param masterId 新主持人ID
     * @return 0：申请主持人权限移交命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int masterTransferMasterId(String token, String masterId) {
        // Sends 8249 naming the new master. Any 8250 frees the slot, while the 8251 notification
        // does not.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，可以申请主持人权限移交");
        //组包发送命令
        mOperation = MeetingControlOperation.MASTER_TRANSFER_MASTERID;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8249);
            object.put("token", token);
            object.put("accountId", mAccountId);
            object.put("meetingId", mMeetingId);
            object.put("newMasterId", masterId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 主持人申请结束会议
     *
     * @param token 令牌
     * @return 0：主持人申请结束会议命令发送成功
     * 1：未初始化状态，暂时无法操作
     */
    public int masterAskForEndMeeting(String token) {
        // Like exitMeeting, this checks only for NOT_INIT and overwrites any pending request. Any
        // 8030 frees the slot. The 8555 notification leaves it alone.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        CustomLog.d(TAG, "状态合法，主持人可以申请结束会议");

        //组包发送命令
        mOperation = MeetingControlOperation.MASTER_ASK_FOR_END_MEETING;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8029);
            object.put("token", token);
            object.put("accountId", mAccountId);
            object.put("meetingId", mMeetingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 主持人指定人发言
     *
     * @param token          令牌
     * @param beSpeakedUserId 被设定发言者ID
     * @param SpeakerUserId 对方终端号码
     * @return 0：主持人指定人发言命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int masterSetUserStartSpeakOnMic(String token, String beSpeakedUserId, String SpeakerUserId) {
        // Sends 8089 carrying both ids under their own keys. Any 8090 frees the slot.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，主持人指定用户在mic发言");
        //组包发送命令
        mOperation = MeetingControlOperation.MASTER_SET_USER_START_ON_MIC;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8089);
            object.put("beSpeakedUserId", beSpeakedUserId);
            object.put("SpeakerUserId", SpeakerUserId);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }


    /**
     * 主持人指定用户停止在mic发言
     *
     * @param token          令牌
     * @param SpeakerUserId 被设定发言者ID
     * @return 0：主持人停止在mic发言命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int masterSetUserStopSpeakOnMic(String token, String SpeakerUserId) {
        // The single id argument is sent under the beSpeakedUserId key of 8091. Any 8092 frees the
        // slot.
        CustomLog.d(TAG, "mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，主持人指定用户在mic停止发言");
        //组包发送命令
        mOperation = MeetingControlOperation.MASTER_SET_USER_STOP_ON_MIC;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8091);
            object.put("beSpeakedUserId", SpeakerUserId);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 主持人踢人
     *
     * @param token          令牌
     * @param beKickedUserId 被踢用户id
     * @return 0：踢人命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int masterKickUser(String token, String beKickedUserId) {
        // Sends 8121. The 8122 reply frees the slot. The 8123 notice sent to a kicked user is
        // passed on to the listener but does not change mOperation.
        CustomLog.d(TAG, "MeetingControl::masterKickUser() mOperation = " + mOperation);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，主持人将参会方踢出会议: " + beKickedUserId);
        // 组包发送命令
        mOperation = MeetingControlOperation.ASK_KICK_USER;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8121);
            object.put("beKickedUserId", beKickedUserId);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 发送举手请求
     *
     * @param token 令牌
     * @return 0：申请举手命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int userAskForRaiseHand(String token) {
        // Sends 8093. Any 8094 frees the slot.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，参会人申请举手");
        mOperation = MeetingControlOperation.USER_ASK_FOR_RAISE_HAND;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8093);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请开启直播
     *
     * @param token 令牌
     * @param liveName 直播名称
     * @return 0：申请开启直播命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int askForStartLive(String token, String liveName) {
        // Sends 8097 with the live name. Any 8098 frees the slot.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法,可以申请开启直播");
        mOperation = MeetingControlOperation.ASK_FOR_START_LIVE;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8097);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            object.put("liveName", liveName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请屏幕分享
     *
     * @param token 令牌
     * @return 0：申请屏幕分享命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int applyForStartScreenSharing(String token) {
        CustomLog.d(TAG, "mOperation = " + mOperation);

        // The shared check returns 1 or 3 when sending is not allowed, and that value is returned
        // to the caller as is.
        int juideOperateValidity = juideOperateValidity();

        if (juideOperateValidity != 0) return juideOperateValidity;

        // Sends 8101. The slot is freed by an 8104, and also by the 8108 disconnect notice.
        mOperation = MeetingControlOperation.APPLAY_FOR_START_SHARING;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8101);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请关闭屏幕分享
     *
     * @param token 令牌
     * @return 0：申请关闭屏幕分享命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int applyForStopScreenShareing(String token) {
        // Sends 8105. Any 8106 frees the slot.
        CustomLog.d(TAG, "mOperation = " + mOperation);


        int juideOperateValidity = juideOperateValidity();

        if (juideOperateValidity != 0) return juideOperateValidity;

        mOperation = MeetingControlOperation.APPLAY_FOR_STOP_SHARING;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8105);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }


    /**
     * 设置主发言人
     *
     * @param token          令牌
     * @param SpeakerUserId 被设定发言者ID
     * @return 0：设置主发言人命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int masterSetSpeaker(String token, String SpeakerUserId) {
        // Sends 8111 naming the main speaker. Any 8112 frees the slot.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        int juideOperateValidity = juideOperateValidity();

        if (juideOperateValidity != 0) return juideOperateValidity;

        mOperation = MeetingControlOperation.ASK_FOR_SET_MAIN_SPEAKER;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8111);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            object.put("SpeakerUserId", SpeakerUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 打开扬声器
     *
     * @param token 令牌
     * @return 0：打开扬声器命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int askForOpenLoudspeaker(String token) {
        // Opening and closing the loudspeaker share command 8139 and differ only in type: 1 here,
        // 2 in askForCloseLoudspeaker. Any 8140 frees the slot.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        int juideOperateValidity = juideOperateValidity();

        if (juideOperateValidity != 0) return juideOperateValidity;

        mOperation = MeetingControlOperation.ASK_FOR_OPEN_LOUDSPEAKER;

        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8139);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            object.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 关闭扬声器
     *
     * @param token 令牌
     * @return 0：关闭扬声器命令发送成功
     * 1：未初始化状态，暂时无法操作
     * 3：处于PENDING中，暂时无法操作
     */
    public int askForCloseLoudspeaker(String token) {
        // Same 8139 command with type 2. The 8137 and 8141 notifications do not touch the slot.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        int juideOperateValidity = juideOperateValidity();

        if (juideOperateValidity != 0) return juideOperateValidity;

        mOperation = MeetingControlOperation.ASK_FOR_CLOSE_LOUDSPEAKER;

        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8139);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            object.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请发布流或者取消发布流，处于PENDING中时缓存请求并延时重试
     *
     * @param token 令牌
     * @param operatorType 1：已经发布，取消发布；2：未发布，申请发布
     * @param jaStreams
     *<ul>
     * <li>mediaId:1：音频， 2：视频， 5：BFCP摄像头，6：BFCP辅流</li>
     * <li>streamSource:0:摄像头 1:屏幕分享 2:桌面分享</li>
     * <li>streamId:生产资源时已生成，取消发布时使用</li>
     * <li>extraInfo: 暂时未定</li>
     * <li>uRes:发布流使用</li>
     * <li>lRes:发布流使用</li>
     *
     * </ul>
     * @return 0：发送成功<br>
     * 1：未初始化状态，暂时无法操作<br>
     * 3：处于PENDING中，暂时无法操作<br>
     */
    public int askPublishOrUnPublishStreams(String token, int operatorType, final JSONArray jaStreams) {
        // Sends 8117 and occupies the slot until any 8118 arrives. When the slot is busy, the
        // request is not refused outright but replayed later through pendingPublishHandler.
        CustomLog.d(TAG, "mOperation = " + mOperation);

        CustomLog.d(TAG, "MeetingControl::askPublishOrUnPublishStreams() 发布、取消发布流: token: " + token +
                " operatorType: " + operatorType + " | jaStreams: " + jaStreams);


        int juideOperateValidity = juideOperateValidity();

        if (juideOperateValidity != 0) {
            // Only IN_PENDING is deferred. A NOT_INIT result is returned without scheduling
            // anything. Each replay calls this method again, so a slot that stays busy produces a
            // new retry every 500 ms until one succeeds or the status drops to NOT_INIT.
            if(juideOperateValidity==3){
                CustomLog.d(TAG,"处于 pending 状态，需要缓存，稍后进行发布操作");

                isPublishStream = true;

                Message msg = new Message();
                msg.what = MSG_PEND_PUBLISH;
                Bundle data = new Bundle();
                data.putString("token", token);
                // The stream array is stored as text in the Bundle. The handler parses it back
                // into a JSONArray before replaying.
                data.putString("jaStreams", jaStreams.toString());
                msg.arg1 = operatorType;
                msg.setData(data);
                CustomLog.d(TAG,"data="+data.toString());
                pendingPublishHandler.sendMessageDelayed(msg,DELAY_TIME_PEND_PUBLISH);
            }
            // The caller still gets 3 even though a retry is scheduled. The outcome of the retry
            // comes only through the listener.
            return juideOperateValidity;
        }

        // Clearing the flag here releases any black-cache commands held back while the publish
        // waited.
        isPublishStream = false;
        mOperation = MeetingControlOperation.ASK_PUBLISH_OR_UNPUBLISH_STREAMS;

        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8117);
            object.put("token", token);
            object.put("meetingId", mMeetingId);
            object.put("accountId", mAccountId);
            object.put("operatorType", operatorType);
            object.put("streams", jaStreams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());
        CustomLog.d(TAG, "jsonObject.toString() = " + object.toString());

        return MeetingControlReturnCode.SUCCESS;

    }

    /**
     * 更新流（停止发布和停止接收），处于PENDING中时缓存请求并延时重试
     *
     * @param token      令牌
     * @param resourceId 流ID
     * @param mediaType  0:视频 1:音频 4:视频+音频 5:BFCP
     * @param extraInfo  暂时未定
     * @return 0：发送成功<br>
     * 1：未初始化状态，暂时无法操作<br>
     * 3：处于PENDING中，暂时无法操作<br>
     */
    public int askUpdateStreams(String token, String resourceId, int mediaType, String extraInfo) {
        // Sends 8131 and occupies the slot until any 8132 arrives. When the slot is busy, it is
        // retried after 500 ms in the same way as publish, but isPublishStream is not set, so the
        // cache is not held back.
        CustomLog.d(TAG, "MeetingControl::askUpdateStreams() 更新流: token: " + token +
                " | resourceId: " + resourceId  + " | mediaType: " + mediaType + " | extraInfo: " + extraInfo);

        int juideOperateValidity = juideOperateValidity();

        if (juideOperateValidity != 0) {
            if(juideOperateValidity==3){
                CustomLog.d(TAG,"处于 pending 状态，需要缓存，稍后进行更新操作");

                Message msg = new Message();
                msg.what = MSG_PEND_UPDATE_STREAMS;
                Bundle data = new Bundle();
                data.putString("token", token);
                data.putString("resourceId", resourceId);
                data.putString("extraInfo", extraInfo);
                // mediaType travels in arg1 and the strings travel in the Bundle. The handler
                // passes them back in the same argument order.
                msg.arg1 = mediaType;
                msg.setData(data);
                CustomLog.d(TAG,"data="+data.toString());
                pendingPublishHandler.sendMessageDelayed(msg,DELAY_TIME_PEND_PUBLISH);
            }
            return juideOperateValidity;
        }

        mOperation = MeetingControlOperation.ASK_UPDATE_STREAMS;

        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8131);
            object.put("token", token);
            object.put("accountId", mAccountId);
            object.put("meetingId", mMeetingId);
            object.put("resourceId", resourceId);
            object.put("mediaType", mediaType);
            object.put("extraInfo", extraInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());
        CustomLog.d(TAG, "jsonObject.toString() = " + object.toString());

        return MeetingControlReturnCode.SUCCESS;

    }

    /**
     * Sends a 100 command whose data is a fixed marker. It needs a free slot but does not occupy
     * it, so no reply is waited for.
     */
    public int switchToLocalRecording(String targetID) {
    	CustomLog.d(TAG, "sendswitchToLocalRecording,targetId:"+targetID);
        int juideOperateValidity = juideOperateValidity();

        if (juideOperateValidity != 0) {
            return juideOperateValidity;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 100);
            object.put("targetId", targetID);
            object.put("fromId", mAccountId);
            // The timestamp is whole seconds cast to int, unlike the chat senders, which use
            // GalnefenCommonUtil.getSystemMilliTime.
            object.put("timestamp", (int) (System.currentTimeMillis() / 1000));
            object.put("data", "#SWITCH_TO_LOCAL_RECORDING#");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());
        CustomLog.d(TAG, "jsonObject.toString() = " + object.toString());

        return MeetingControlReturnCode.SUCCESS;

    }

    /**
     * A 100 command carrying a point for another user's data view. It is gated on a free slot but
     * does not occupy it.
     */
    public int sendDataViewControlPoint(String targetId, float x, float y) {
        CustomLog.d(TAG, "MeetingControl::sendDataViewControlPoint() UI透传反向控制数据视图操作: dataviewerId: " + targetId +
                " | valueX: " + x  + " | valueY: " + y);

        int juideOperateValidity = juideOperateValidity();

        if (juideOperateValidity != 0) {
            return juideOperateValidity;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 100);
            object.put("targetId", targetId);
            object.put("fromId", mAccountId);
            object.put("timestamp", (int) (System.currentTimeMillis() / 1000));


            // Example: with mAccountId "u1", x 1.5f and y 2.0f, data becomes "0#u1#1.5#2.0", using
            // Java's default float-to-text conversion.
            object.put("data", "0#" + mAccountId + "#" + x + "#" + y );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());
        CustomLog.d(TAG, "jsonObject.toString() = " + object.toString());

        return MeetingControlReturnCode.SUCCESS;

    }

    /**
     * 发送图片分享消息
     *
     * @param targetId 个人id
     * @param picUrl 图片地址
     */
    public int sendSharingPicCmd(String targetId, String picUrl) {

        // Checks neither status nor slot and leaves mOperation unchanged. Example: account "u1"
        // and picUrl "p" give data "SharingPicCmd#u1#p".
        CustomLog.d(TAG, "MeetingControl::sendSharingPicCmd() targetId: " + targetId +" | picUrl:" + picUrl);

        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 100);
            object.put("targetId", targetId);
            object.put("fromId", mAccountId);
            object.put("timestamp", (int) (System.currentTimeMillis() / 1000));

            object.put("data", "SharingPicCmd"+ "#" + mAccountId + "#" + picUrl );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());
        CustomLog.d(TAG, "jsonObject.toString() = " + object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }


    /**
     * 反初始化
     */
    public void release() {
        // Calling this on an object that is already NOT_INIT only resets the two fields. Otherwise
        // the endpoints are destroyed and set to null, so later sends need a fresh init.
        CustomLog.d(TAG, "反初始化MeetingControl");
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，不需要反初始化");
        } else {
            //释放掉线程
            mUDPProcessor.destroy();
            // Clearing the field lets init create a new endpoint on the next call.
            mUDPProcessor = null;

            //未初始化白板时白板处理器为空
            if (mWhiteBoardProcessor != null) {
                // The whiteboard endpoint exists only when init was asked for it, or when one was
                // installed through setWhiteBoardProcessor.
                mWhiteBoardProcessor.destroy();
                mWhiteBoardProcessor=null;
            }

            // The agent is stopped after both endpoints are gone. The black pipe stop is called
            // whether or not it was ever started.
            releaseMeetingControlAgent();
            stopBlackPipe();
        }
        // Status and slot are reset in every case. Pending handler messages and cacheCmdMap
        // entries stay as they are.
        mStatus = MeetingControlStatus.NOT_INIT;
        mOperation = MeetingControlOperation.NULL;
        CustomLog.d(TAG, "反初始化MeetingControl结束");
    }

    /**
     * 初始化UDPProcessor
     *
     * @return 本地端口，小于0表示失败
     */
    private int initUDPProcessor() {
        // The endpoint delivers received text to udpReceiver. init returns the value from
        // UDPProcessor.init, a local port where negative means failure.
        CustomLog.d(TAG, "初始化UPDProcessor");
        mUDPProcessor = new UDPProcessor(udpReceiver);
        int ret = mUDPProcessor.init();
        CustomLog.d(TAG, "初始化UPDProcessor结束");
        return ret;
    }
    /**
     * Second endpoint for binary whiteboard data. It delivers to whiteBoardReceiver and returns
     * its local port.
     */
    private int initWhiteBoradProcessor(){
        CustomLog.d(TAG, "初始化initWhiteBoradProcessor");
        mWhiteBoardProcessor = new UDPProcessor(whiteBoardReceiver);
       int ret=mWhiteBoardProcessor.init();
        CustomLog.d(TAG, "初始化initWhiteBoradProcessor结束");
        return ret;
    }

    /**
     * 初始化MeetingControlAgent
     *
     * @param clientPort 本地UDP端口
     * @return Agent端口，大于0表示成功
     */
    private int initMeetingControlAgent(int clientPort, String mcServerAddress, String git, String tag) {

       String localIpAddress=NetConnectHelper.getLocalIp(mContext);
        //初始化前先反初始化
        MeetingCtrlAgent.Stop();

        // 设置Agent的初始化参数
        MeetingCtrlAgent.SetInitParam(git, tag);

        // Logs the same arguments that are passed to Start below.
        CustomLog.d(TAG, "rcUrl=" + mcServerAddress + "agentServerIP=127.0.0.1"
                + "agentServerPort=" + 7000 + "agentClientIP=127.0.0.1"
                + "agentClientPort=" + clientPort + "localIPAddress=" + localIpAddress
                + "newRcUrlPort" + 9044);
        //初始化Agent
        int  newRcUrlPort=9044;
        // The return value is the agent port. A value above 0 counts as success, and init then
        // uses it as the UDP destination.
        int ret = MeetingCtrlAgent.Start(mcServerAddress, "127.0.0.1", 7000,
                "127.0.0.1", clientPort, localIpAddress, newRcUrlPort);

        // Writes one key-event line recording success or failure, tagged with the account id.
        if (ret > 0) {
            KeyEventWrite.write("100055_ok_" + mAccountId + "_初始化会控agent成功");
        } else {
            KeyEventWrite.write("100055_fail_" + mAccountId + "_初始化会控agent失败");
        }

        return ret;
    }

    /**
     * 卸载MeetingControlAgent
     */
    private void releaseMeetingControlAgent() {
        // Stops the agent and always records success, because Stop returns nothing to check.
        CustomLog.d(TAG, "卸载MeetingControlAgent");
        //停止Agent
        MeetingCtrlAgent.Stop();
        KeyEventWrite.write("100060_ok_" + mAccountId + "_卸载会控agent成功");
        CustomLog.d(TAG, "卸载MeetingControlAgent结束");

    }

    /**
     * 设置UDP目的端口
     *
     * @param targetPort
     * @return
     */
    private int setUDPTargetPort(int targetPort) {
        // Points every later send from mUDPProcessor at the agent's port. It always returns 0.
        mUDPProcessor.setDest(targetPort);
        return 0;
    }

    /**
     * Same as setUDPTargetPort, but for the whiteboard endpoint. It fails if that endpoint was
     * never created.
     */
    private int setWhiteBoardTargetPort(int targetPort){
        mWhiteBoardProcessor.setDest(targetPort);
        return 0;
    }

    /**
     * Asks the agent to open the whiteboard pipe toward remoteIP:remotePorts and returns its port.
     * A value above 0 means success.
     */
    private int startBlackPipe(String remoteIP, int remotePorts) {
        int iRet = MeetingCtrlAgent.StartBlackPipe(remoteIP, remotePorts);
        if (iRet > 0) {
            CustomLog.d(TAG, "startBlackPipe成功");
        } else {
            CustomLog.d(TAG, "startBlackPipe失败");
        }
        return iRet;

    }

    /**
     * Closes the agent's whiteboard pipe. release calls it unconditionally.
     */
    private void stopBlackPipe() {

        CustomLog.d(TAG, "stopBlackPipe");
        MeetingCtrlAgent.StopBlackPipe();
    }


    /**
     * Shared gate used by the later request methods. It returns NOT_INIT (1), then IN_PENDING (3),
     * otherwise 0. Unlike joinMeeting, it never returns REPEATED_CALL.
     */
    private int juideOperateValidity() {

        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作 ：" + mOperation);
            return MeetingControlReturnCode.IN_PENDING;
        }
        return 0;
    }


    /**
     * Entry point for every text datagram on the main endpoint. Each one goes to checkIsCmd3014
     * before any parsing elsewhere.
     */
    private UDPReceiver udpReceiver = new UDPReceiver() {
        public void process(String obj) {
            checkIsCmd3014(obj);
        }
    };


    /**
     * 解析接收到的指令
     *
     * @param findLayoutCmd
     * @return 解析结果，与上次相同的布局、字幕、主题指令返回null
     */
    private Cmd analyzeCmd(String findLayoutCmd) {
        // Copies every known key into a Cmd with JSONObject opt getters, so missing keys become 0,
        // "" or null instead of errors. It then filters repeated layout, caption and theme
        // commands.
        Cmd respModel = new Cmd();
        try {
            // Text that is not valid JSON is only logged. The Cmd keeps its default values and
            // still goes through the checks below.
            JSONObject jsonObject = new JSONObject(findLayoutCmd);
            CustomLog.e(TAG, "MeetingControl::analyzeCmd() UDP接收到的的原始数据为:jsonObject=" + jsonObject);
            respModel.setCmdId(jsonObject.optInt("cmdID"));
            respModel.setStatus(jsonObject.optInt("status"));
            respModel.setMeetingState(jsonObject.optInt("meetingState"));
            respModel.setShowMode(jsonObject.optInt("showMode"));
            respModel.setMeetingId(jsonObject.optInt("meetingId"));
            respModel.setUserId(jsonObject.optString("userId"));
            respModel.setAccountId(jsonObject.optString("accountId"));
            respModel.setMeetingPresenceId(jsonObject.optInt("meetingPresenceId"));
            respModel.setRole(jsonObject.optInt("role"));
            respModel.setToken(jsonObject.optString("token"));
            respModel.setPartnerListStr(jsonObject.optString("partnerList"));
            // The key is read as "paticipators", which is the same spelling timeUp writes into its
            // synthetic 4014.
            respModel.setParticipators(jsonObject.optJSONArray("paticipators"));
            respModel.setUserName(jsonObject.optString("userName"));
            respModel.setServerStatus(jsonObject.optInt("serverStatus"));
            respModel.setMic1UserId(jsonObject.optString("Mic1UserID"));
            respModel.setMic2UserId(jsonObject.optString("Mic2UserID"));
            respModel.setLockInfo(jsonObject.optInt("lockInfo"));
            respModel.setCmdFlag(jsonObject.optInt("cmdFlag"));
            respModel.setOrigUserName(jsonObject.optString("origUserName"));
            respModel.setMic1CamStaus(jsonObject.optInt("Mic1CamStaus"));
            respModel.setMic2CamStaus(jsonObject.optInt("Mic2CamStaus"));
            respModel.setOperatorId(jsonObject.optInt("operatorId"));
            respModel.setMasterId(jsonObject.optString("masterId"));
            respModel.setMasterName(jsonObject.optString("masterName"));
            respModel.setUserType(jsonObject.optInt("userType"));
            respModel.setMeetingStyle(jsonObject.optInt("meetingStyle"));
            respModel.setLiveStatus(jsonObject.optInt("liveStatus"));
            respModel.setSpeakers(jsonObject.optJSONArray("speakers"));
            respModel.setStreams(jsonObject.optJSONArray("streams"));
            // operatorType and operateType are separate keys feeding separate setters.
            // operatorType is read again further down for setOperateType.
            respModel.setStreamOperatorType(jsonObject.optInt("operatorType"));
            respModel.setNewStreamOperatorType(jsonObject.optInt("operateType"));
            respModel.setResourceId(jsonObject.optInt("resourceId"));
            respModel.setMediaType(jsonObject.optInt("mediaType"));
            respModel.setExtraInfo(jsonObject.optString("extraInfo"));
            respModel.setType(jsonObject.optInt("type"));
            respModel.setLoudSpeakerStatus(jsonObject.optInt("loudSpeakerStatus"));

            respModel.setRecServerAddr(jsonObject.optString("RecServerAddr"));
            respModel.setFileAddress(jsonObject.optString("FileAddress"));
            respModel.setData(jsonObject.optString("data"));
            respModel.setTargetId(jsonObject.optString("targetId"));
            respModel.setFromId(jsonObject.optString("fromId"));
            respModel.setIsRecord(jsonObject.optInt("isRecord"));

            respModel.setOriMasterId(jsonObject.optString("oriMasterId"));
            respModel.setOriMasterName(jsonObject.optString("oriMasterName"));

            respModel.setNewMasterId(jsonObject.optString("newMasterId"));
            respModel.setNewMasterName(jsonObject.optString("newMasterName"));

            respModel.setResults(jsonObject.optJSONArray("results"));

            respModel.setFromUserId(jsonObject.optString("fromuserid"));
            respModel.setTouserId(jsonObject.optString("touserid"));
            respModel.setMsgData(jsonObject.optString("msgdata"));
            respModel.setMessageId(jsonObject.optInt("messageid"));

            respModel.setSpeakersNum(jsonObject.optInt("speakersNum"));

            respModel.setCmdKey(jsonObject.optString("cmdKey"));
            respModel.setCmdValue(jsonObject.optString("cmdValue"));
            respModel.setMeetingChatState(jsonObject.optInt("ChatStatus"));
            respModel.setTimestamp(jsonObject.optLong("timestamp"));

            respModel.setPollParam(jsonObject.optString("param"));
            // The same operatorType value is also stored through setStreamOperatorType above.
            respModel.setOperateType(jsonObject.optInt("operatorType"));
            respModel.setLiveName(jsonObject.optString("liveName"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //10002：服务器广播黑盒缓存命令；10004：UI端主动获取黑盒缓存命令响应
        if ((respModel.getCmdId() == 10002 &&
                respModel.getCmdKey().equals("host_layout"))
                || (respModel.getCmdId() == 10004 &&
                respModel.getCmdKey().equals("host_layout"))) {
            // The comparison uses the whole raw text. A repeat with any different byte, such as a
            // changed timestamp or cmdID 10002 versus 10004, is treated as new. Each of the three
            // kinds keeps its own last value.
            if (findLayoutCmd.equals(lastLayoutCmd)) {//若前后两次布局指令相同,则过滤掉
                return null;
            } else {
                lastLayoutCmd = findLayoutCmd;//记录当前布局指令
            }
        }
        if ((respModel.getCmdId() == 10002 &&
                respModel.getCmdKey().equals("meet_caption"))
                || (respModel.getCmdId() == 10004 &&
                respModel.getCmdKey().equals("meet_caption"))) {
            if (findLayoutCmd.equals(lastCaptionCmd)) {//若前后两次字幕指令相同,则过滤掉
                return null;
            } else {
                lastCaptionCmd = findLayoutCmd;//记录当前字幕指令
            }
        }
        if ((respModel.getCmdId() == 10002 &&
                respModel.getCmdKey().equals("meet_theme"))
                || (respModel.getCmdId() == 10004 &&
                respModel.getCmdKey().equals("meet_theme"))) {
            if (findLayoutCmd.equals(lastThemeCmd)) {//若前后两次主题指令相同,则过滤掉
                return null;
            } else {
                lastThemeCmd = findLayoutCmd;//记录当前主题指令
            }
        }
        return respModel;
    }

    /**
     * Decides whether a parsed command reaches the listener and updates mStatus and mOperation
     * along the way. After a successful dispatch it also sends at most one queued black-cache
     * command.
     */
    private void filterCmd(Cmd respModel) {

        // Also covers commands that were already queued in notifyGetCmdHandler when release ran.
        if (mStatus == MeetingControlStatus.NOT_INIT){//未初始化状态，直接丢弃
            return;
        }
        //解析结果为空（被过滤的重复指令）直接丢弃
        if(respModel == null)
        {
            return;
        }

        // Before joining, with the slot holding anything other than JOIN_MEETING, every incoming
        // command is ignored.
        if(mStatus == MeetingControlStatus.INITED){
            if(mOperation != MeetingControlOperation.JOIN_MEETING){
                return;
            }
		}

        // During a join, only 7002 gets past this point. Anything else is dropped, even while
        // JOIN_MEETING is pending.
        if(mStatus == MeetingControlStatus.INITED){
            if( respModel.getCmdId()!=7002){//加入会议过程中收到非会议回应7002命令，直接丢弃
                CustomLog.e(TAG,"加入会议过程中收到非会议回应7002命令，直接丢弃");
                return;
            }
        }

		// While in EXCEPTION, only 7002 passes. Every other command is dropped until the session
		// is rejoined.
		if(mStatus==MeetingControlStatus.EXCEPTION&&respModel.getCmdId()!=7002){//异常状态下，收到非加入会议命令回应，直接丢弃
            CustomLog.d(TAG, "异常状态下，收到非加入会议命令回应，直接丢弃");
			return;
		}


        //根据命令ID处理回应，更新当前操作状态
        switch (respModel.getCmdId()) {

            // Replies to 100 commands only get a log line. The 100 senders never occupy the slot,
            // so nothing here needs freeing.
            case 100:
                CustomLog.d(TAG, "UI反向控制命令回应");
                break;

            // Frees the slot only when a participant-list request is the one pending. Otherwise
            // the 4014 is still passed to the listener.
            case 4014:
                if (mOperation == MeetingControlOperation.GET_PARTICIPATOR_LIST) {
                    mOperation = MeetingControlOperation.NULL;
                }
                break;

            //加入会议回应
            case 7002:
                // Only a 7002 arriving while JOIN_MEETING is pending is processed. Any other 7002
                // returns before the listener is called.
                if (mOperation == MeetingControlOperation.JOIN_MEETING) {
                    //此处用于处理收到会议回应后的，状态变迁，如果断网状态，只有收到回应才会恢复
                    if (mStatus == MeetingControlStatus.EXCEPTION) {
                        //如果是超时回应,不改变状态,直接返回,如果是成功的,把状态改回来
                        if (respModel.getStatus() == -982) {
                            // With status -982 in EXCEPTION, the slot is freed but the status
                            // stays EXCEPTION, so a later join may be tried again. The command
                            // still reaches the listener.
                            CustomLog.d(TAG, "异常状态下，收到加入会议命令回应，并且超时，不更新状态");
                            mOperation = MeetingControlOperation.NULL;
                            break;
                        } else {
                            // Any other status while in EXCEPTION restores JOIN_MEETING.
                            CustomLog.d(TAG, "异常状态下，收到加入会议命令回应，更新状态");
                            mStatus = MeetingControlStatus.JOIN_MEETING;
                            mOperation = MeetingControlOperation.NULL;
                        }
                    } else {
                        // The normal path: the first accepted 7002 moves INITED to JOIN_MEETING,
                        // whatever its status field says.
                        mStatus = MeetingControlStatus.JOIN_MEETING;
                        mOperation = MeetingControlOperation.NULL;
                    }
                } else {
                    CustomLog.d(TAG, "不处于加入会议PENDING,收到加入会议回应命令直接丢弃");
                    return;
                }
                break;

            // A 7004 frees the slot only while EXIT_MEETING is pending. Otherwise it is dropped
            // before reaching the listener.
            case 7004:
                if (mOperation == MeetingControlOperation.EXIT_MEETING) {
                    mOperation = MeetingControlOperation.NULL;
                } else {
                    CustomLog.d(TAG, "不处于退出会议PENDING,收到退出会议回应命令直接丢弃");
                    return;
                }
                break;

            // Moves the session to EXCEPTION and frees the slot, so that joinMeeting, which is
            // allowed from EXCEPTION, can be called again.
            case 7006:
                if (mStatus == MeetingControlStatus.EXCEPTION) {
                    CustomLog.d(TAG, "出现981异常，发现已经在处理，直接丢弃");
                    break;
                }
                CustomLog.d(TAG, "出现981异常，记录当前MeetingControl状态");
                mStatus = MeetingControlStatus.EXCEPTION;
                mOperation = MeetingControlOperation.NULL;
                break;

            // From here on, the guarded cases check that the matching request is pending and drop
            // the reply if it is not. Unguarded cases free the slot for any reply with that
            // command id.
            case 8008:
                if (mOperation == MeetingControlOperation.ASK_FOR_SPEAK) {
                    mOperation = MeetingControlOperation.NULL;
                } else {
                    CustomLog.d(TAG, "不处于申请发言PENDING,收到申请发言回应命令直接丢弃");
                    return;
                }
                break;
            case 8019:
                CustomLog.d(TAG, "收到开始发言命令");
                break;
            case 8021:
                CustomLog.d(TAG, "收到停止发言命令");
                break;
            // Unguarded: any 8030 frees the slot, whichever request is pending.
            case 8030:
                CustomLog.d(TAG, "主持人申请结束会议请求命令回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8032:
                if (mOperation == MeetingControlOperation.ASK_FOR_STOP_SPEAK) {
                    mOperation = MeetingControlOperation.NULL;
                } else {
                    CustomLog.d(TAG, "不处于停止发言PENDING,收到停止发言回应命令直接丢弃");
                    return;
                }
                break;
            case 8036:
                if (mOperation == MeetingControlOperation.GIVE_MIC) {
                    mOperation = MeetingControlOperation.NULL;
                } else {
                    CustomLog.d(TAG, "不处于传麦PENDING,收到传麦回应命令直接丢弃");
                    return;
                }
                break;
            case 8038:
                if (mOperation == MeetingControlOperation.LOCK_MEETING) {
                    mOperation = MeetingControlOperation.NULL;
                } else {
                    CustomLog.d(TAG, "不处于加锁会议PENDING,收到加锁会议回应命令直接丢弃");
                    return;
                }
                break;
            case 8052:
                CustomLog.d(TAG, "收到黑盒命令");
                break;
            // Unguarded: any 8072 frees the slot. The same holds for 8076, 8082, 8086 and the
            // other reply cases below that set NULL.
            case 8072:
                CustomLog.d(TAG, "收到请求插话命令，回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8073:
                CustomLog.d(TAG, "收到服务器群发开始插话通知命令");
                break;
            case 8076:
                CustomLog.d(TAG, "收到停止插话命令，回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8077:
                CustomLog.d(TAG, "收到服务器群发停止插话通知命令");
                break;
            case 8082:
                CustomLog.d(TAG, "收到打开或者关闭摄像头命令，回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8086:
                CustomLog.d(TAG, "收到服务器群改变模式命令回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8090:
                CustomLog.d(TAG, "收到指定mic发言回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8092:
                CustomLog.d(TAG, "收到指定mic停止发言提示");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8094:
                CustomLog.d(TAG, "收到申請舉手命令回應");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8098:
                CustomLog.d(TAG, "收到开启直播回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8104:
                CustomLog.d(TAG, "收到屏幕分享回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8106:
                CustomLog.d(TAG, "收到申请停止屏幕分享回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            // This notice frees the slot too, so a pending share request ends when the server
            // reports a disconnect.
            case 8108:
                CustomLog.d(TAG, "服务器通知屏幕分享用户断开<仅发给断开者自己>");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8112:
                CustomLog.d(TAG, "主持人设置主讲人回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8118:
                CustomLog.d(TAG, "收到发布流或者取消发布流回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8122:
                CustomLog.d(TAG, "主持人踢人命令回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8123:
                CustomLog.d(TAG, "服务器通知被踢命令");
                break;
            case 8132:
                CustomLog.d(TAG, "服务器回应更新流信息<仅发给更新者自己>");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8133:
                CustomLog.d(TAG, "服务器群发流更新");
                break;
            case 8137:
                CustomLog.d(TAG, "服务器通知主持人要求某人操作扬声器命令");
                break;
            case 8140:
                CustomLog.d(TAG, "收到用户申请操作扬声器回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8141:
                CustomLog.d(TAG, "用户更改扬声器状态");
                break;
            case 8145:
                CustomLog.d(TAG, "服务器通知操作流（打开/关闭 摄像头/音频/文档）");
                break;

            case 8238:
                CustomLog.d(TAG, "主持人改变会议聊天状态回应");
                mOperation = MeetingControlOperation.NULL;
                break;
            case 8239:
                CustomLog.d(TAG, "服务器广播会议聊天状态改变");
                break;

            // Both the replies 8242 and 8246 and the broadcasts 8243 and 8247 free the slot.
            case 8242:
                mOperation = MeetingControlOperation.NULL;
                CustomLog.d(TAG, "开始录制请求 回应");
                break;
            case 8243:
                mOperation = MeetingControlOperation.NULL;
                CustomLog.d(TAG, "服务器通知终端会议开始录制");
                break;
            case 8246:
                mOperation = MeetingControlOperation.NULL;
                CustomLog.d(TAG, "停止录制请求回应");
                break;
            case 8247:
                CustomLog.d(TAG, "服务器通知终端会议停止录制");
                mOperation = MeetingControlOperation.NULL;
                break;

            case 8250:
                CustomLog.d(TAG, "主持人权限移交回应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case 8251:
                CustomLog.d(TAG, "服务器通知终端移交主持人权限");
                break;

            case 8555:
                CustomLog.d(TAG, "服务器通知终端结束会议命令");
                break;

            // A broadcast cache command only logs. The duplicate filter in analyzeCmd has already
            // run for it.
            case 10002:
                CustomLog.d(TAG, "服务器广播黑盒缓存命令");
                break;

            // The reply to getServerBlackCacheCmd frees the slot that method occupied.
            case 10004:
                CustomLog.d(TAG, "UI端主动获取黑盒缓存命令响应");
                mOperation = MeetingControlOperation.NULL;
                break;

            case 10007:
                CustomLog.d(TAG, "服务器通知某人被轮询命令");
                break;

            default:
                break;
        }


        // Status -900 on any command that got this far moves the session to EXCEPTION and frees
        // the slot. The listener is called, but the cache flush below is skipped.
        if (respModel.getStatus() == -900) {
            mStatus = MeetingControlStatus.EXCEPTION;
            mOperation = MeetingControlOperation.NULL;
            mMeetingControlListener.onReceiveCmd(respModel);
            return;
        }

        CustomLog.e(TAG, "respModel.getCmdId()" + respModel.getCmdId());

        // The listener gets the command before the cache flush, so a queued black-cache command is
        // always sent after the reply that freed the slot.
        mMeetingControlListener.onReceiveCmd(respModel);
        // The cache is flushed only while no deferred publish is waiting. Otherwise queued
        // black-cache commands stay behind.
        if (cacheCmdMap != null && cacheCmdMap.size() > 0 && !isPublishStream) {//如果存在未处理的缓存命令
            CustomLog.d(TAG, "1 cacheCmdMap.size()=" + cacheCmdMap.size());
            if (mOperation == MeetingControlOperation.NULL) {
                Iterator<Map.Entry<String, Integer>> iter = cacheCmdMap.entrySet().iterator();
                // Only one entry is sent for each dispatched command. It is chosen in HashMap
                // iteration order, not in the order it was queued, and it is removed once sent.
                if (iter.hasNext()) {
                    Map.Entry<String, Integer> entry = iter.next();
                    String key = entry.getKey();
                    int value = entry.getValue();
                    CustomLog.d(TAG, "cache key=" + key + " value=" + value);
                    mUDPProcessor.send(key);
                    iter.remove();
                }
            }
            CustomLog.d(TAG, "2 cacheCmdMap.size()=" + cacheCmdMap.size());
        }
    }

    /**
     * 申请开始录制
     *
     * @param token  令牌
     * @param pincode 录制密码
     * @return 0：申请开始录制发送成功<br>
     * 1：未初始化状态，暂时无法操作<br>
     * 3：处于PENDING中，暂时无法操作<br>
     */
    public int askForStartRecording(String token, String pincode) {
        // Sends 8241 with the pincode under the password key. The slot is freed by 8242, or by the
        // 8243 broadcast.
        CustomLog.d(TAG, "askForStartRecording,mOperation = " + mOperation + " token:" + token);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，开始录制请求 ");
        //组包发送命令
        mOperation = MeetingControlOperation.ASK_FOR_START_RECORDING;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8241);
            object.put("accountId", mAccountId);
            object.put("meetingId", mMeetingId);
            object.put("password", pincode);
            object.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 申请停止录制
     *
     * @param token  令牌
     * @return 0：发送成功<br>
     * 1：未初始化状态，暂时无法操作<br>
     * 3：处于PENDING中，暂时无法操作<br>
     */
    public int askForStopRecording(String token) {
        // Sends 8245. The slot is freed by 8246, or by the 8247 broadcast.
        CustomLog.d(TAG, "askForStopRecording,mOperation = " + mOperation + " token:" + token);
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }

        CustomLog.d(TAG, "状态合法，停止录制请求");
        //组包发送命令
        mOperation = MeetingControlOperation.ASK_FOR_STOP_RECORDING;
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8245);
            object.put("accountId", mAccountId);
            object.put("meetingId", mMeetingId);
            object.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());

        return MeetingControlReturnCode.SUCCESS;
    }


    /**
     * Each binary datagram from the whiteboard endpoint is posted, by reference, to
     * notifyGetWhiteBoardHandler. The listener therefore sees it on the handler's thread.
     */
    private WhiteBoardReceiver whiteBoardReceiver = new WhiteBoardReceiver() {
        public void process(byte[] obj) {
            Message msg = Message.obtain();
            msg.what = MSG_NOTIFY_GET_WHITEBOARD_DATA;
            msg.obj = obj;
            notifyGetWhiteBoardHandler.sendMessage(msg);
        }
    };

    /**
     * Returns null when init was not asked for a whiteboard, or after release.
     */
    public UDPProcessor getWhiteBoardProcessor() {
        return mWhiteBoardProcessor;
    }


    /**
     * Replaces the whiteboard endpoint. release destroys whichever endpoint is stored here at that
     * time.
     */
    public void setWhiteBoardProcessor(UDPProcessor whiteBoardProcessor) {
        this.mWhiteBoardProcessor = whiteBoardProcessor;
    }

    /**
     * Passes the mapping text straight to the native agent. There is no status check.
     */
    public void updateIPPortMap(String ipPortMap) {
        CustomLog.d(TAG, "updateIPPortMap");
        MeetingCtrlAgent.UpdateIPPortMap(ipPortMap);

    }

    /**
     * 共享数据操作
     * @return 0：发送成功<br>
     * 1：未初始化状态，暂时无法操作<br>
     */
    public int dataShareOperate(String operateAccountId, String msgData) {
        // Sends arbitrary data to one account as a 100 command. Only NOT_INIT blocks it, and the
        // slot is neither checked nor occupied.
        CustomLog.d(TAG, "masterSendInteractUsers,mOperation = " + mOperation + " operateAccountId=" + operateAccountId + " msgData=" + msgData);

        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }
        CustomLog.d(TAG, "状态合法，通过100 操作数据共享");
        //组包发送命令

        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 100);
            object.put("fromId", mAccountId);
            object.put("targetId", operateAccountId);
            object.put("timestamp", (int) (System.currentTimeMillis() / 1000));

            object.put("data", msgData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 通过8052回应共享数据操作
     *
     * @param toUserId 接收者ID
     * @param msgData  消息内容
     * @return 0：发送成功<br>
     * 1：未初始化状态，暂时无法操作<br>
     */
    public int dataShareOperateResponse(String toUserId, String msgData) {
        // Replies through 8052 with messageid 517, the same form sendMeetingPublicChatMessage
        // uses, but addressed to one user. Only NOT_INIT blocks it.
        CustomLog.d(TAG, "masterSendInteractUsers,mOperation = " + mOperation + " operateAccountId=" + toUserId + " msgData=" + msgData);

        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }
        CustomLog.d(TAG, "状态合法，通过8052回应");
        //组包发送命令
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8052);
            object.put("fromuserid", mAccountId);
            object.put("touserid", toUserId);
            object.put("meetingId", mMeetingId);
            object.put("messageid", 517);
            object.put("msgdata", msgData);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 处理收到的命令：3014为分片命令，收齐所有分片后拼接成完整命令再分发
     */
    private void checkIsCmd3014(String cmdString) {
        // Every incoming text passes through here. 3014 fragments are collected by innerCmdID and
        // joined into one command. Any other command is forwarded unchanged to
        // notifyGetCmdHandler. Text that is not JSON is only logged and dropped.
        try {
            JSONObject jobject = new JSONObject(cmdString);
            int cmd = jobject.optInt("cmdID");
            // Fragment fields are read with opt getters, so missing ones become 0 or "".
            if (cmd == 3014) {//是分割的命令
                CustomLog.d(TAG, "is cmd3014,string:" + cmdString);
                if (innerCmdMap == null) {
                    innerCmdMap = new HashMap<Integer, ArrayList<DevidedCmdInfo>>();
                }
                DevidedCmdInfo devidedCmdInfo = new DevidedCmdInfo();
                devidedCmdInfo.setIndex(jobject.optInt("index"));
                devidedCmdInfo.setTotalNum(jobject.optInt("totalNum"));
                devidedCmdInfo.setInnerCmdId(jobject.optInt("innerCmdID"));
                devidedCmdInfo.setContent(jobject.optString("content"));
                CustomLog.d(TAG, "index:" + devidedCmdInfo.getIndex() + " totalNum:" + devidedCmdInfo.getTotalNum() + " innerCmdID:" + devidedCmdInfo.getInnerCmdId());
                // The first fragment of an innerCmdID starts a new list, and later ones are
                // appended. Two interleaved rounds with the same innerCmdID would therefore share
                // one list.
                if (innerCmdMap.get(devidedCmdInfo.getInnerCmdId()) == null) {//innerCmdId
                    ArrayList<DevidedCmdInfo> listTemp = new ArrayList<DevidedCmdInfo>();
                    listTemp.add(devidedCmdInfo);
                    innerCmdMap.put(devidedCmdInfo.getInnerCmdId(), listTemp);
                } else {
                    innerCmdMap.get(devidedCmdInfo.getInnerCmdId()).add(devidedCmdInfo);
                }
                //判断map中的某一arr长度是否相等
                if (innerCmdMap.get(devidedCmdInfo.getInnerCmdId()).size() == innerCmdMap.get(devidedCmdInfo.getInnerCmdId()).get(0).getTotalNum()) {//等量，则组包
                    // This point is reached only when the list size equals the first fragment's
                    // totalNum. Example: totalNum 3 with contents "ab", "cd", "ef" completes on
                    // the third fragment as "abcdef". With totalNum 1 the first fragment completes
                    // at once, and with totalNum 0 the list never completes.
                    if (devidedCmdInfo.getInnerCmdId() == 4014) {
                        CustomLog.d(TAG, "4014 end");
                        hasStartedTimer = false;
                        timerHandler.removeCallbacksAndMessages(null);
                    }
                    //组包,按接收顺序拼接各分片内容
                    StringBuilder stringBuilder = new StringBuilder();
                    // Contents are joined in list order, so the index field does not affect the
                    // result.
                    for (int iii = 0; iii < innerCmdMap.get(devidedCmdInfo.getInnerCmdId()).size(); iii++) {
                        stringBuilder.append(innerCmdMap.get(devidedCmdInfo.getInnerCmdId()).get(iii).getContent());
                    }
                    String combinedString = stringBuilder.toString();
                    // Removing the list lets the next round for the same innerCmdID start fresh.
                    innerCmdMap.remove(devidedCmdInfo.getInnerCmdId());
                    //发出一条完整命令
                    CustomLog.d(TAG, "combinedString:" + combinedString);
                    Message msg = Message.obtain();
                    msg.what = MSG_NOTIFY_GET_CMD;
                    msg.obj = combinedString;
                    // The joined text is handled exactly like a single command, so analyzeCmd and
                    // filterCmd see no difference.
                    notifyGetCmdHandler.sendMessage(msg);
                }
            } else {//是正常的单条命令，直接发送
                // A whole 4014 also disarms the participant-list timer, so timeUp never injects an
                // extra reply after a real one.
                if (cmd == 4014) {
                    CustomLog.d(TAG, "single 4014");
                    hasStartedTimer = false;
                    timerHandler.removeCallbacksAndMessages(null);
                }
                Message msg = Message.obtain();
                msg.what = MSG_NOTIFY_GET_CMD;
                msg.obj = cmdString;
                notifyGetCmdHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the default constructor, so it is bound to the Looper of the thread that builds
     * MeetingControl. analyzeCmd and filterCmd, and with them every change to state made by
     * replies, run on that thread.
     */
    private Handler notifyGetCmdHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NOTIFY_GET_CMD) {
                Cmd resp = analyzeCmd((String) msg.obj);
                filterCmd(resp);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Replays deferred publish and stream-update requests by calling the public methods again. A
     * retry can therefore be deferred again, or refused with NOT_INIT after release.
     */
    private Handler pendingPublishHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_PEND_PUBLISH:

                    CustomLog.d(TAG,"MeetingControl::pendPublishHandler 触发激活pending中的发布操作");

                    Bundle bundle = msg.getData();
                    String token = bundle.getString("token");

                    CustomLog.d(TAG,"data.getString('jaStreams')="+bundle.getString("jaStreams"));
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(bundle.getString("jaStreams"));
                        // arg1 carries operatorType back unchanged. If the stored text cannot be
                        // parsed, the replay is abandoned with a log line.
                        askPublishOrUnPublishStreams(token,msg.arg1,jsonArray);
                    } catch (JSONException e) {
                        CustomLog.e(TAG,e.toString());
                    }
                    break;
                case MSG_PEND_UPDATE_STREAMS:

                    CustomLog.d(TAG,"MeetingControl::pendPublishHandler 触发激活pending中的发布操作");

                    bundle = msg.getData();
                    token = bundle.getString("token");
                    String resourceId = bundle.getString("resourceId");
                    String extraInfo = bundle.getString("extraInfo");
                    try {
                        // arg1 here carries mediaType. Any exception from the replay is only
                        // logged.
                        askUpdateStreams(token,resourceId,msg.arg1,extraInfo);
                    }catch (Exception e){
                        CustomLog.e(TAG,e.toString());
                    }


                    break;

            }
        }
    };


    /**
     * Prevents a second participant-list timer while one is armed. It is cleared when any 4014
     * arrives and in timeUp.
     */
    private boolean hasStartedTimer = false;
    private boolean hasSent4013 = false;
    /**
     * Message code 0 is the only one used. Both the 4014 paths and timeUp cancel all of this
     * handler's messages.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                timeUp();
            }
        }
    };

    /**
     * Called 5000 ms after getParticipatorList when no 4014 has arrived. It feeds a synthetic
     * empty 4014 through the normal path, so filterCmd frees GET_PARTICIPATOR_LIST and the
     * listener sees an empty list.
     */
    private void timeUp() {
        CustomLog.d(TAG, "timeUp");
        //超时未收到4014时，补发一条空参会者列表的4014命令
        try {
            CustomLog.d(TAG, "timeUp,4014 end");
            hasStartedTimer = false;
            timerHandler.removeCallbacksAndMessages(null);
            StringBuilder stringBuilder = new StringBuilder();
            // Example: meeting 42 and name "n" give
            // {"audience":0,"cmdID":4014,"meetingId":42,"meetingName":"n","paticipators":[],"status":0}.
            // meetingName is filled from mAccountName.
            stringBuilder.append("{\"audience\":0,\"cmdID\":4014,\"meetingId\":" + mMeetingId + ",\"meetingName\":\"" + mAccountName + "\",\"paticipators\":[],\"status\":0}");
            String combinedString = stringBuilder.toString();
            CustomLog.d(TAG, "combinedString:" + combinedString);
            Message msg = Message.obtain();
            msg.what = MSG_NOTIFY_GET_CMD;
            msg.obj = combinedString;
            notifyGetCmdHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes each whiteboard byte array to the listener on this handler's thread, in arrival
     * order.
     */
    private Handler notifyGetWhiteBoardHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NOTIFY_GET_WHITEBOARD_DATA) {
                mMeetingControlListener.onReceiveWhiteBoardData((byte[]) msg.obj);
            }
            super.handleMessage(msg);
        }
    };



    /**
     * The command is built before any check, so it can be queued. While the slot is busy or a
     * publish is deferred, it is stored in cacheCmdMap and 3 is returned. filterCmd sends it
     * later.
     */
    public int getServerBlackCacheCmd(String cmdKey, String token) {
        CustomLog.d(TAG, "getServerBlackCacheCmd,mOperation = " + mOperation + " token:" + token + " cmdKey=" + cmdKey);

        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 10003);
            object.put("token", token);
            object.put("accountId", mAccountId);
            object.put("meetingId", mMeetingId);
            object.put("cmdKey", cmdKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }
        //判断不能并发的操作是否有正在执行的，有则缓存命令稍后发送
        if (mOperation != MeetingControlOperation.NULL||isPublishStream) {
            // Queuing happens even though IN_PENDING is returned, so the caller should not resend,
            // or the same text is simply stored under the same key.
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            cacheCmdMap.put(object.toString(), MeetingControlOperation.GET_SERVER_BLACK_CACHE_CMD);
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，获取黑盒缓存命令");
        //组包发送命令
        mOperation = MeetingControlOperation.GET_SERVER_BLACK_CACHE_CMD;
        // When sent directly, the slot holds GET_SERVER_BLACK_CACHE_CMD until a 10004 reply frees
        // it.
        mUDPProcessor.send(object.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 主持人改变会议文字聊天状态（8237），服务器以8238应答，并以8239广播状态改变
     */
    public int masterChangeMeetingChatState(String token, int mChatStatus) {
        // Builds the 8237 command, then applies the usual NOT_INIT and slot checks. The slot is
        // held until an 8238 arrives.
        CustomLog.d(TAG, "masterChangeMeetingIMState chatStatus = " + mChatStatus);
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8237);
            object.put("token", token);
            object.put("accountId", mAccountId);
            object.put("meetingId", mMeetingId);
            object.put("ChatStatus", mChatStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }

        //判断不能并发的操作是否有正在执行的
        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中，暂时无法操作");
            return MeetingControlReturnCode.IN_PENDING;
        }
        CustomLog.d(TAG, "状态合法，可以发送改变会议文字聊天状态命令");
        //组包发送命令
        mOperation = MeetingControlOperation.MASTER_CHANGE_CHAT_STATE;
        mUDPProcessor.send(object.toString());
        return MeetingControlReturnCode.SUCCESS;
    }


    /**
     * 发送公众消息
     */
    public int sendMeetingPublicChatMessage(String msg) {

        // Sends a public chat message as 8052 with messageid 517 and an empty touserid. A pending
        // request is only logged and does not block the send.
        CustomLog.d(TAG, "sendMeetingPublicChatMessage msg=" + msg);

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中");
        }
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }
        CustomLog.d(TAG, "状态合法，通过8052发送公众消息");

        //组包发送命令
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 8052);
            object.put("fromuserid", mAccountId);
            object.put("meetingId", mMeetingId);
            object.put("messageid", 517);
            object.put("msgdata", msg);
            // This timestamp comes from GalnefenCommonUtil.getSystemMilliTime, not from the whole
            // seconds used by the other 100 senders.
            object.put("timestamp", GalnefenCommonUtil.getSystemMilliTime());
            object.put("touserid", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A trailing NUL character is added to this text only. The other senders pass the JSON
        // text unchanged.
        mUDPProcessor.send(object.toString() + '\0');
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * 发送私聊消息
     * 通过100发送私聊消息
     * @param msg      聊天内容
     * @param targetId 接收者ID
     */
    public int sendMeetingPrivateChatMessage(String msg , String targetId) {

        // Sends a private message as a 100 command to one target. Only NOT_INIT blocks it, and the
        // slot is neither checked nor occupied.
        CustomLog.d(TAG, "sendMeetingPublicChatMessage msg=" + msg+" targetId="+targetId);

        if (mOperation != MeetingControlOperation.NULL) {
            CustomLog.d(TAG, "处于PENDING中");
        }
        //判断状态
        if (mStatus == MeetingControlStatus.NOT_INIT) {
            CustomLog.d(TAG, "未初始化状态，暂时无法操作");
            return MeetingControlReturnCode.NOT_INIT;
        }
        CustomLog.d(TAG, "状态合法，通过100发送私聊消息");

        //组包发送命令
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 100);
            object.put("data", msg);
            object.put("fromId", mAccountId);
            object.put("targetId", targetId);
            // Uses the same millisecond timestamp source as the public chat sender.
            object.put("timestamp", GalnefenCommonUtil.getSystemMilliTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());
        return MeetingControlReturnCode.SUCCESS;
    }

    /**
     * @param operateType 此次操作类型 1：停止拉流；2发送拉流结果 ；3：开始拉流
     * @param result 操作结果
     * @param targetId 目标账号ID
     */
    public void sendPollAndPushStreamResult(int operateType,int result, String targetId) {
        // Reports a stream pull or push result to one account as a 100 command. It has no status
        // or slot check and returns nothing.
        CustomLog.d(TAG, "sendPushStreamResult,result="+result + " operateType=" + operateType);
        JSONObject object = new JSONObject();
        try {
            object.put("cmdID", 100);
            // Example: result 0, operateType 2, target "t" and account "u" give
            // "#PUSH_STREAM_CTRL_RESP#0#PUSH_STREAM_CTRL#2#t#u#" followed by the current seconds.
            // The timestamp key also carries seconds, as a long.
            object.put("data", "#PUSH_STREAM_CTRL_RESP#"+
                    result +
                    "#PUSH_STREAM_CTRL#"+
                    operateType+ "#" +
                    targetId + "#" +
                     mAccountId + "#" +
                     System.currentTimeMillis() / 1000);
            object.put("fromId", mAccountId);
            object.put("targetId", targetId);
            object.put("timestamp", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mUDPProcessor.send(object.toString());
        CustomLog.d(TAG, "sendPushStreamResult,"+"jsonObject.toString() = " + object.toString());
    }
}
