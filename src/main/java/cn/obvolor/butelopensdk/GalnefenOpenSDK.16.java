package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 巴特勒开放sdk
 */

public class GalnefenOpenSDK {
    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getName();
    

    private MeetingInfo mMeetingInfo;                   // 会议信息
    private MeetingControl mMeetingControl;             // 接口控制
    private String mToken;
    
    /**
     * Each list below holds the listeners for one kind of pending operation. Its callback method
     * calls every entry with the same status and object, then empties the list. A listener
     * therefore fires at most once and must be added again for each new request.
     */
    private List<GalnefenOpenSDKOperationListener> mExitMeetingListenerList = new ArrayList<>();                       // 退出会议响应监听列表
    private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<>();                       // 请求发言操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<>();                   // 请求停止发言操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<>();                           // 用户移交麦序操作响应监听列表
    /**
     * Lock and unlock share this one list, so if both are pending, the first response of either
     * kind resolves both.
     */
    private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<>();                       // 请求加锁/解锁会议操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<>();                  // 请求开摄像头操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<>();                 // 请求关闭摄像头操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<>();                // 请求开麦操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<>();               // 请求关麦操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<>();             // 请求开扬声器操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<>();            // 请求关闭扬声器操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<>();           // 主持人改变会议模式操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<>();      // 主持人指定参会方发言操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<>();       // 主持人指定参会方停止发言操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<>();               // 参会方申请上麦操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<>();                   // 请求开启直播操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<>();              // 主持人设定主讲人操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<>();                    // 主持人踢人操作响应监听列表
    private List<GalnefenOpenSDKOperationListener> mAskForStartRecordingListenerList = new ArrayList<>();              // 请求开始录制回调列表
    private List<GalnefenOpenSDKOperationListener> mMasterTransferMasterIdListenerList = new ArrayList<>();            // 主持人移交主持权限回调列表
    private List<GalnefenOpenSDKOperationListener> mMasterAskForEndMeetingListenerList = new ArrayList<>();            // 主持人申请结束会议响应回调列表
    private List<GalnefenOpenSDKOperationListener> mChangeMeetingChatStateListenerList = new ArrayList<>();            // 切换会议聊天状态回调
    
    /**
     * Asks the server, with the current token, to refresh one of the local user's streams, chosen
     * by resourceId.
     */
    private void askUpdateStreams(int resourceId) {
        CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams() 更新流信息. resourceId: " + resourceId);
        // Finds the local account among the current speakers. mMeetingInfo must be set before this
        // runs, or the field access throws.
        SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        // A user who is not speaking has no streams to update, so the request is dropped with only
        // a log line.
        if (speakerInfo == null) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams() 当前未发言，无法更新流信息！");
            return;
        }
        StreamInfo streamInfo = speakerInfo.getStreamInfo(resourceId);
        // resourceId must match one of this speaker's own streams; otherwise nothing is sent.
        if (streamInfo == null) {
            CustomLog.d(TAG, "GalnefenOpenSDK::askUpdateStreams() 没有对应流，无法更新流信息！");
            return;
        }
        // The resource id goes out as a decimal string. The extra info takes the sync id and the
        // first two entries of the speaker's video resolution, so that array must hold at least
        // two values.
        mMeetingControl.askUpdateStreams(mToken, String.valueOf(streamInfo.getResourcesId()), streamInfo.getMediaType(),
                Cmd.createExtraInfo(speakerInfo.getSyncId(), speakerInfo.getVideoResolution()[0], speakerInfo.getVideoResolution()[1]));
    }
    
    /**
     * Reports the result of a start-recording request. True calls onOperationSuc and false calls
     * onOperationFail, both with obj passed through unchanged. An empty list produces only the log
     * line.
     */
    private void callbackAskForStartRecordingOperation(boolean status, Object obj) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForStartRecordingOperation() 开始录制请求回调。 listener size: " + mAskForStartRecordingListenerList.size() + " | status: " + status);
        // The size is re-read on every pass, so a listener added from inside a callback is also
        // called in this same loop and then cleared. Removing an entry during the loop would skip
        // the one after it.
        for (int i = 0; i < mAskForStartRecordingListenerList.size(); i++) {
            if (status) {
                mAskForStartRecordingListenerList.get(i).onOperationSuc(obj);
            } else {
                mAskForStartRecordingListenerList.get(i).onOperationFail(obj);
            }
        }
        // Clearing after the loop is what makes these listeners one-shot. If a listener throws,
        // this line is never reached: later listeners are not called and every entry stays
        // registered until the next response.
        mAskForStartRecordingListenerList.clear();
    }
    
    /**
     * Reports the result of a raise-hand request. Its listeners follow the same notify-then-clear
     * rule as the recording callback.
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
     * Reports the result of a start-live request and then drops all of its listeners.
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
     * Reports the result of the host setting the main speaker. Listeners fire once and are
     * removed.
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
     * Reports the result of the host removing a participant. Listeners fire once and are removed.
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
     * Reports the result of the host handing over host rights. Listeners fire once and are
     * removed.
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
     * Reports the result of the host's request to end the meeting. Listeners fire once and are
     * removed.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForSpeakOperation() 请求发言操作回调。 listener size: " + mAskForSpeakListenerList.size() + " | status: " + status);
        // Every listener waiting on a speak request gets the same outcome, even when several
        // requests were made before one response came back.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackChangeMeetingModeOperation() 改变会议模式回调。 listener size: " + mMasterChangeMeetingModeListenerList.size() + " | status: " + status);
        // Mode-change listeners are resolved together, so one response settles every mode request
        // still pending.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackMasterSetUserStartSpeakOperation() 主持人指定参会方发言回调。 listener size: " + mMasterSetUserStartSpeakOnMicListenerList.size() + " | status: " + status);
        // Start-speak and stop-speak by the host use separate lists, so a response to one never
        // resolves listeners of the other.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenCameraOperation() 打开摄像头操作回调。 listener size: " + mAskForOpenCameraListenerList.size() + " | status: " + status);
        // Open and close camera use separate lists, so an open response never clears listeners
        // waiting on a close.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenLoudspeakerOperation() 打开扬声器操作回调。 listener size: " + mAskForOpenLoudspeakerListenerList.size() + " | status: " + status);
        // Open and close loudspeaker use separate lists and are resolved independently.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackAskForOpenMic() 打开Mic操作回调。 listener size: " + mAskForOpenMicPhoneListenerList.size() + " | status: " + status);
        // Open and close microphone use separate lists and are resolved independently.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackChangeMeetingChatStateOperation() 改变会议聊天状态操作回调。 listener size: " + mChangeMeetingChatStateListenerList.size() + " | status: " + status);
        // Every listener waiting on a chat-state change gets the same outcome, and then the list
        // is emptied.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackGiveMicOperation() 传麦操作回调。 listener size: " + mGiveMicListenerList.size() + " | status: " + status);
        // All give-mic listeners receive this single response, whichever request they were added
        // for.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::callbackGiveMicOperation() 退出会议操作回调。 listener size: " + mExitMeetingListenerList.size() + " | status: " + status);
        // Exit listeners are notified once and then cleared, so a later exit request needs fresh
        // listeners.
        for (int i = 0; i < mExitMeetingListenerList.size(); i++) {
            if (status) {
                mExitMeetingListenerList.get(i).onOperationSuc(obj);
            } else {
                mExitMeetingListenerList.get(i).onOperationFail(obj);
            }
        }
        mExitMeetingListenerList.clear();
    }
}
