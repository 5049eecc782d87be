package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;
import java.util.List;

import org.json.JSONArray;

public class GalnefenOpenSDK {
    private final String TAG = getClass().getName();
    private int mMeetingControlOperation;
    private MeetingInfo mMeetingInfo;
    private int mStatus;
    private PollAndPushControl mPollAndPushControl;
    private String mWantMasterId;
    private boolean mAdminFlag = false;
    private boolean mPollFlag = true;
    /**
     * Starts as an empty array, so its length can be read before any participant list has arrived.
     */
    private JSONArray mParticipatorList = new JSONArray();
    private boolean mFirstOpenCamera = true;
    private boolean mOpenMic = true;


    private boolean mCaptionAndThemeState = true;



    //主持人移交主持权限的回应
    private void handleMasterTransferMasterIdResp(Cmd cmd) {
        int status = cmd.getStatus();
        int cmdMeetingId = cmd.getMeetingId();
        String newMasterId = cmd.getNewMasterId();
        String newMasterName = cmd.getNewMasterName();
        // Cleared before the meeting id check, so even a response for another meeting frees the
        // pending operation slot.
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
            // After a successful handover this client gives up the host role and becomes an
            // ordinary participant (role 1).
            mMeetingInfo.mCurrentRole = 1;
            callbackMasterTransferMasterIdOperation(true, cmd);
        } else {
            CustomLog.w(TAG, "主持人移交主持权限失败");
            // Forget the requested new host so a later request starts clean.
            mWantMasterId = "";
            callbackMasterTransferMasterIdOperation(false, cmd);
        }
    }

    //根据视讯号在发言者列表中查找名称，找不到时返回空串
    private String getAccountNameByAccountId(String accountId) {
        List<SpeakerInfo> speakers = getSpeakers();
        // Returns the name of the first speaker whose id matches; an id not in the list yields "".
        for (int i = 0; i < speakers.size(); i++) {
            if (speakers.get(i).getAccountId().equals(accountId)) {
                return speakers.get(i).getAccountName();
            }
        }
        return "";
    }

    //收到服务器的移交主持人通知
    private void handleServerNoticeMasterIdChanged(Cmd cmd) {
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
        // Host fields are updated before listeners hear event 94, so they read the new host.
        mMeetingInfo.mMeetingMasterAccountId = newMasterId;
        mMeetingInfo.mMeetingMasterName = newMasterName;

        // Role 2 only when the new host is this account; every other client drops to role 1.
        if (newMasterId.equals(mMeetingInfo.accountId)) {
            CustomLog.d(TAG,"handleServerNoticeMasterIdChanged 切换参会角色为主持人");
            mMeetingInfo.mCurrentRole = 2;
        } else {
            CustomLog.d(TAG,"handleServerNoticeMasterIdChanged 切换参会角色为普通参会方");
            mMeetingInfo.mCurrentRole = 1;
        }

        handleNotifyListenerListOnNotify(94, cmd);

        // Event 105 goes out only when push control exists and polling is enabled.
        if (mPollAndPushControl != null && mPollFlag) {
            handleNotifyListenerListOnNotify(105, "");
        }
    }
    //主持人申请结束会议的回应
    private void handleMasterAskForEndMeetingResp(Cmd cmd) {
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
        int cmdMeetingMode = cmd.getMeetingStyle();
        CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeMeetingModeChange() 服务器通知模式改变" + ", 当前模式: " + mMeetingInfo.mMeetingStyle + " | 目标模式：" + cmdMeetingMode);
        // A repeated notice for the current style is ignored, so listeners see event 12 only on a
        // real change.
        if (mMeetingInfo.mMeetingStyle == cmdMeetingMode) {
            CustomLog.w(TAG, "模式相同，不需要改变");
            return;
        }

        mMeetingInfo.mMeetingStyle = cmd.getMeetingStyle();
        handleNotifyListenerListOnNotify(12, cmd);
    }


    //服务器转发用户举手通知
    private void handleServerNoticeUserAskForRaiseUp(Cmd cmd) {
        String userId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeUserAskForRaiseUp 收到服务器转发用户举手命令  userId: " + userId + " |userName:" + userName);
        // Only the host (role 2) or an admin passes raise-hand notices on to listeners.
        if (mMeetingInfo.mCurrentRole != 2&&!mAdminFlag) {
            CustomLog.i(TAG, "当前角色为参会方，不应该收到举手命令");
            return;
        }
        handleNotifyListenerListOnNotify(13, cmd);
    }


    //开启直播的回应
    private void handleAskForStartLiveResp(Cmd cmd) {
        int status = cmd.getStatus();
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForStartLiveResp 开启直播回应： " + status);

        if (status == 0) {
            // Live status becomes 1 only on success; failure leaves it unchanged.
            mMeetingInfo.mLiveStatus = 1;
            callbackAskForStartLiveOperation(true, cmd);
        }else{
            callbackAskForStartLiveOperation(false, cmd);
        }
    }

    //服务器转发开启直播通知
    private void handleServerNoticeStartLive(Cmd cmd) {
        String liveName = cmd.getLiveName();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeStartLive 服务器通知开启直播  name: " + liveName);
        // This notice sets live status without checking the meeting id.
        mMeetingInfo.mLiveStatus = 1;
        handleNotifyListenerListOnNotify(14, cmd);
    }

    //退出会议的回应
    private void handleExitMeetingResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleExitMeetingResp() 处理退出会议回应命令: " + status);
        mMeetingControlOperation = 0;

        if (status == 0) {
            // Listeners are called before exitMeetingRelease(), so they still see meeting state;
            // on failure nothing is released.
            callbackExitMeetingOperation(true, cmd);
            exitMeetingRelease();
        } else {
            callbackExitMeetingOperation(false, cmd);
        }
        CustomLog.i(TAG, "处理退出会议回应命令结束");
    }

    //申请发言的回应
    private void handleAskForSpeakResp(Cmd cmd) {
        int status = cmd.getStatus();

        CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForSpeakResp 处理申请发言回应命令: " + status);
        if (status == 0) {
            mOpenMic = true;
            mFirstOpenCamera = true;
            KeyEventWrite.write("100048_ok_"+mMeetingInfo.accountId+"_申请发言成功");
            // On success the pending operation is not cleared and no success callback fires here;
            // message 0 is posted to mTimeoutCmdHandler after 10 s (10000 ms). mOpenMic and
            // mFirstOpenCamera are reset first so the new speaking turn starts with mic on and
            // camera treated as first open.
            mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000L);

        }else{
            KeyEventWrite.write("100048_fail_"+mMeetingInfo.accountId+"_申请发言失败");
            mMeetingControlOperation = 0;
            // The failure callback gets null, not the response cmd.
            callbackAskForSpeakOperation(false, null);
        }
    }

    //申请停止发言的回应
    private void handleAskForStopSpeakResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleAskForStopSpeakResp处理申请停止发言回应命令： " + status);
        if (status == 0) {
            KeyEventWrite.write("100049_ok_"+mMeetingInfo.accountId+"_申请停止发言成功");
            // As with speaking, success keeps mMeetingControlOperation set and only posts the 10 s
            // delayed message; only failure clears it and calls back.
            mTimeoutCmdHandler.sendEmptyMessageDelayed(0, 10000L);
        }else{
            KeyEventWrite.write("100049_fail_"+mMeetingInfo.accountId+"_申请停止发言失败");
            mMeetingControlOperation = 0;
            callbackAskForStopSpeakOperation(false, cmd);
        }
    }

    //获取参会者列表回应
    private void handleGetParticipatorsResp(Cmd cmd) {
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

        // The join callback always fires with true, even when the list request failed; on failure
        // mParticipatorList keeps its previous contents.
        callbackJoinMeetingOperation(true, cmd);

        // Cached caption and theme are fetched only after the join callback, and only while
        // mCaptionAndThemeState is set (true by default).
        if (mCaptionAndThemeState) {
            getCacheMeetingCaption();
            getCacheMeetingTheme();
        }
    }

    //异常加入会议的回应
    private void handleJoinMeetingWithExceptionResp(Cmd cmd) {
        int status = cmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleJoinMeetingWithExceptionResp() 处理异常加入会议回应命令: " + status);
        mMeetingControlOperation = 0;
        if (status == 0) {
            // On success the retry counter and the 981 flag are reset and status becomes 1; on
            // failure they are left untouched and listeners get event 8 with null.
            mMeetingInfo.exceptionRetryTime = 0;
            KeyEventWrite.write("100046_ok_"+mMeetingInfo.accountId+"_处理981成功");
            boolean speakerUpdated = updateSpeakerInfo(cmd);
            // Listeners receive whether updateSpeakerInfo changed the speaker list, not the cmd.
            handleNotifyListenerListOnNotify(7, speakerUpdated);
            mStatus = 1;
            mMeetingInfo.isDealWith981 = false;

        }else{
            KeyEventWrite.write("100046_fail_"+mMeetingInfo.accountId+"_处理981失败");
            handleNotifyListenerListOnNotify(8, null);
        }
        CustomLog.i(TAG, "处理异常加入会议回应命令结束");
    }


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
        int meetingId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        CustomLog.i(TAG,"handleServerNoticeMasterOperateUserStream() 服务器通知用户更改媒体状态。 meetingId: " + meetingId + " | accountId: " + accountId);
        if(meetingId != mMeetingInfo.meetingId){
            CustomLog.e(TAG, "handleServerNoticeMasterOperateUserStream() error! 会议id不一致，当前会议：" + mMeetingInfo.meetingId);
            return;
        }
        // Media types 1 and 3 map to video events (81/82), type 2 to audio (83/84); other media
        // types are ignored silently. Operator type 1 or 2 picks the event, and any other value is
        // only logged. Only the meeting id is checked, not the account.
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

    private void handleServerNoticeUserChangeLoudspeakerState(Cmd cmd) {
        int meetingId = cmd.getMeetingId();
        String accountId = cmd.getAccountId();
        String userName = cmd.getUserName();
        CustomLog.i(TAG,"handleServerNoticeUserChangeLoudspeakerState() 服务器通知用户更改媒体状态。 meetingId: " + meetingId + " | accountId: " + accountId+" | userName"+userName);
        if(meetingId != mMeetingInfo.meetingId){
            CustomLog.e(TAG, "handleServerNoticeUserChangeLoudspeakerState() error! 会议id不一致，当前会议：" + mMeetingInfo.meetingId);
            return;
        }
        // Type 1 maps to event 73 and type 2 to event 74; any other type is dropped without a log.
        if(cmd.getType()==1){
            handleNotifyListenerListOnNotify(73, cmd);
        }
        else if(cmd.getType()==2){
            handleNotifyListenerListOnNotify(74, cmd);
        }

    }


}
