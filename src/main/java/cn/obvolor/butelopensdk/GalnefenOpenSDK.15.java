package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 开源 SDK API 接口类， 封装开源 SDK 所有对外接口。
 */
public class GalnefenOpenSDK {

    /**
     * The runtime class name, so subclasses log under their own name.
     */
    private final String TAG = this.getClass().getName();

    private List<GalnefenOpenSDKNotifyListener> mNotifyListenerList;

    private MeetingInfo mMeetingInfo;

    private MeetingControl mMeetingControl;

    /**
     * 0 suppresses the camera when speaking starts. The default 1 allows it.
     */
    private int mMeetingShowType = 1;

    private SMSDKControl mSMSDKControl;

    //第一次打开摄像头
    private boolean mFirstOpenCamera = true;

    //开麦状态
    private boolean mOpenMic = true;

    //外部摄像头状态
    private boolean mOuterCameraState = true;

    private ScreenShareControl mScreenShareControl;

    private int mSignalStrengthLevel = 0;

    //////////////////////////////////////
    // 组件
    private PollAndPushControl mPollAndPushControl;
    private GeoMetryControl mGeoMetryControl;

    //////////////////////////////////////

    // 轮询开关状态
    private boolean mPollFlag = true;

    private List<GalnefenOpenSDKOperationListener> mJoinMeetingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    /**
     * Pending meeting-control operation: 4, 5 or 6, with 0 meaning none.
     */
    private int mMeetingControlOperation;

    /**
     * 处理新发言者失效命令
     *
     * @param cmd
     */
    private void handleSpeakerOffLine(Cmd cmd) {
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "处理新发言者失效命令，我的ID = " + mMeetingInfo.accountId
                + " cmd的ID= " + userId + " | userName: " + userName);
        // Ids are compared ignoring case. Only other participants' offline commands reach
        // listeners, as code 32.
        if (mMeetingInfo.accountId.equalsIgnoreCase(userId)) {
            CustomLog.w(TAG, "error! 根据接口协议自己不应该收到发言者失效是自己的命令！");
            return;
        }

        // An unknown speaker is dropped, so 32 is only sent for someone who is in the speaker
        // list.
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
        String userId = cmd.getAccountId();
        CustomLog.i(TAG, "处理开始发言命令，我的ID = " + mMeetingInfo.accountId
                + " cmd的ID= " + userId);
        // Only a start command naming this account is acted on.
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
            // Speaking starts with the camera only when the show type is non-zero, the first-open
            // flag is set and the outer camera is on. Otherwise it starts without video.
            if (mMeetingShowType != 0 && mFirstOpenCamera && mOuterCameraState) {
                mSMSDKControl.setSpeakStatus(true, true);
            } else {
                mSMSDKControl.setSpeakStatus(true, false);
            }
        }

        // Flag 2 means the host assigned the speaking turn. This forces mic and camera back on and
        // re-applies speak status with the camera, overriding the choice just made above. It runs
        // before the duplicate check, so a repeated start command still resets them.
        if (cmd.getCmdFlag() == 2) {
            CustomLog.d(TAG, "主持人指定我发言，将摄像头，麦克风置为打开状态!");
            mOpenMic = true;
            mFirstOpenCamera = true;
            mSMSDKControl.setSpeakStatus(true, true);
        }

        // A duplicate start returns before the speaker is added, streams are published or
        // listeners get 28, and a pending operation 4 is left open.
        SpeakerInfo speakerInfo = getSpeakerInfoById(userId);
        if (null != speakerInfo) {
            CustomLog.e(TAG, "error！ 已存在于发言者列表中。");
            return;
        }

        // This equals is case-sensitive, unlike the check at the top. If the ids match only when
        // case is ignored, the speak status is not set, but the speaker is still added.
        if (null != userId && null != mMeetingInfo.accountId
                && userId.equals(mMeetingInfo.accountId)) {
            mMeetingInfo.setSpeakStatus(true);
        }

        SpeakerInfo speaker = new SpeakerInfo();
        speaker.setAccountId(userId);
        // The name comes from this account, because the speaker added here is always self.
        speaker.setAccountName(mMeetingInfo.accountName);
        speaker.setSpeakerType(2);
        mMeetingInfo.addSpeaker(speaker);

        // Operation 4 is a pending request to speak. Clearing timeout message 0 and resetting to 0
        // keeps a later start command or the timeout from reporting it a second time.
        if (mMeetingControlOperation == 4) {
            mTimeoutCmdHandler.removeMessages(0);
            callbackAskForSpeakOperation(true, null);
            mMeetingControlOperation = 0;
        }

        // Publishing follows addSpeaker so that the own speaker entry already exists.
        publishStremsInfo();

        handleNotifyListenerListOnNotify(28, cmd);
    }

    private void handleStopSpeak(Cmd cmd) {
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

        // Screen sharing is stopped with reason 2 before the streams are unpublished.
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

        // An unpublish failure is only logged and the loop goes on. Entries are not removed from
        // the map here.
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

        // Listeners get 29 before any pending operation callback runs.
        handleNotifyListenerListOnNotify(29, cmd);

        // Only one pending operation completes per stop command. Its timeout is removed, and the
        // reset to 0 prevents a second callback.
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
            // userId must parse as a decimal int. Otherwise NumberFormatException is thrown before
            // listeners get 0.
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
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();

        CustomLog.i(TAG, "GalnefenOpenSDK::handlePersonExitMeeting() 处理参会者退出会议命令 userId: "
                + userId + " | userName: " + userName);
        if (null != mGeoMetryControl) {
            // Same parse rule as on join: a non-numeric id throws before the host check and the
            // notify with 1.
            mGeoMetryControl.leaveMeeting(Integer.parseInt(userId));
        }
        // Case-sensitive host match. A host leaving while polling is on sends 105, as starting to
        // speak does.
        if (userId.equals(mMeetingInfo.mMeetingMasterAccountId)
                && null != mPollAndPushControl && mPollFlag) {
            CustomLog.d(TAG, "主持人退会，停止推流");
            handleNotifyListenerListOnNotify(105, "");
        }

        handleNotifyListenerListOnNotify(1, cmd);
        CustomLog.i(TAG, "处理参会者退出会议命令结束");
    }


    /**
     * Maps media SDK codes to listener codes. Codes 10 to 12, 20 and 21 are dropped on purpose,
     * and unknown codes are only logged.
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
                // The object must be a String. A null is stored as it is.
                mMeetingInfo.shareDocName = (String) object;
                CustomLog.i(TAG, "SHARE_NAME_CHANGE" + mMeetingInfo.shareDocName);
                handleNotifyListenerListOnNotify(46, null);
                break;
            //摄像头打开失败
            case 31:
                CustomLog.d(TAG, "CAMERA_OPEN_FAILED");

                // If the camera fails during an active poll, the result -1 goes to the host and
                // polling stops, and listeners do not get 19. In every other case listeners get
                // 19.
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
                // The unboxing cast needs a non-null Integer, or it throws.
                int streamId = (int) object;
                CustomLog.i(TAG, "VIDEO_STREAMID_UPDATE " + "视频 streamId 更新: " + streamId);
                // Resource id 100 is used for the own video stream here and in askUpdateStreams
                // below.
                getSpeakerInfoById(mMeetingInfo.accountId).getStreamInfo(100).setStreamId(streamId);
                break;
            //视频分辨率更新通知
            case 39:
                CustomLog.i(TAG, "VIDEO_PARAM_UPDATE " + "自己的发言分辨率更新");
                getSpeakerInfoById(mMeetingInfo.accountId).setVideoParam(mSMSDKControl.getVideoParam());
                handleNotifyListenerListOnNotify(64, mMeetingInfo.accountId);
                askUpdateStreams(100);
                break;
            //网络信号强度通知
            case 41:
                int level = (int) object;
                CustomLog.i(TAG, "mSignalStrengthLevel ：" + mSignalStrengthLevel + " level: " + level);
                // Listeners get 70 only on a change. Since the field starts at 0, a first report
                // of 0 is not forwarded.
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
                int videoCloseStreamId = (int) object;
                CustomLog.i(TAG, "VIDEO_CLOSE_ADAPT,videoCloseStreamId:" + videoCloseStreamId);
                List<SpeakerInfo> speakers = mMeetingInfo.getSpeakers();
                // If no speaker's stream matches, this empty Cmd is still sent with 87. Per
                // speaker the main video (type 1) is checked before the doc stream (type 3), and
                // the search stops at the first match.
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

                // A camera success is reported to the host (result 0) only during an active poll.
                // Outside polling nothing is notified.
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
     * Listeners run in list order on the calling thread. size() is read on every pass, so a
     * listener appended during a callback is also called in this round.
     */
    private void handleNotifyListenerListOnNotify(int what, Object object) {
        for (int i = 0; i < mNotifyListenerList.size(); ++i) {
            mNotifyListenerList.get(i).onNotify(what, object);
        }
    }

    /**
     * Every join listener gets the same object, through either success or failure. The list is not
     * cleared here.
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

}
