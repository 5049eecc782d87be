package cn.obvolor.butelopensdk;

import android.content.Context;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.commonutil.PhoneStateMonitor;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class GalnefenOpenSDK {
    /**
     * The tag uses the runtime class name, so logs from a subclass carry the subclass name.
     */
    private final String TAG =  this.getClass().getName();

    private String mToken;

    private Context mContext;
    private SMSDKControl mSMSDKControl;

    private MeetingControl mMeetingControl;
    private MeetingInfo mMeetingInfo;

    /**
     * 0 means idle. Any other value is the code of the single request currently awaiting a reply.
     */
    private int mMeetingControlOperation;
    private String mWantMasterId;           //移交人ID

    private Map<String, Long> mReceiveMsgMap;
    private Map<String, String> mUICmdMap;

    private Timer renderVideoTimer;
    private TimerTask renderVideoTimerTask;

    /**
     * Every public operation except startWatchCamera and switchVideoOrAudioMode returns -5 unless
     * this is INITED.
     */
    private InitStatus mInitStatus = InitStatus.NULL;
    private boolean mAdminFlag = false;

    /**
     * 操作监听 下列操作触发管理
     */

    /**
     * 请求停止发言监听，实现结束发言、申请停止发言功能
     */
    private List<GalnefenOpenSDKOperationListener> mAskForStopSpeakListenerList = new ArrayList<>();

    /**
     * 传麦监听
     */
    private List<GalnefenOpenSDKOperationListener> mGiveMicListenerList = new ArrayList<>();

    /**
     * 加锁解锁会议
     */
    private List<GalnefenOpenSDKOperationListener> mLockMeetingListenerList = new ArrayList<>();

    /**
     * 用户请求举手
     */
    private List<GalnefenOpenSDKOperationListener> mUserAskForRaiseHandListenerList = new ArrayList<>();

    /**
     * 请求开启直播(主持人操作)
     */
    private List<GalnefenOpenSDKOperationListener> mAskForStartLiveListenerList = new ArrayList<>();

    /**
     * 请求开始录制
     */
    private List<GalnefenOpenSDKOperationListener> mAskForStartRecordingListenerList = new ArrayList<>();

    /**
     * 请求停止录制
     */
    private List<GalnefenOpenSDKOperationListener> mAskForStopRecordingListenerList = new ArrayList<>();


    /**
     * 移交会议主持人
     */
    private List<GalnefenOpenSDKOperationListener> mMasterTransferMasterIdListenerList = new ArrayList<>();

    /**
     * 请求结束会议
     */
    private List<GalnefenOpenSDKOperationListener> mMasterAskForEndMeetingListenerList = new ArrayList<>();

    /**
     * 初始化状态
     */
    private enum InitStatus {
        /**
         * This is the starting state. Only INITED passes the guard in each operation.
         */
        NULL,
        INITED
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

        // This check runs before the role check, so a caller passing the current host's ID gets -4
        // even without host rights. A null newMasterId does not match and goes on to the later
        // checks.
        if(mMeetingInfo.mMeetingMasterAccountId.equals(newMasterId)){
            CustomLog.w(TAG, "新旧主持人ID相同，不进行移交主持人操作");
            return -4;
        }

        // Role 2 or the admin flag grants host rights. The same test guards ending the meeting,
        // recording, live and locking.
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

        this.mWantMasterId = newMasterId;
        // The listener is queued only after the request was sent without error, so a failed send
        // leaves no listener waiting for a reply.
        mMasterTransferMasterIdListenerList.add(listener);
        CustomLog.i(TAG, "masterTransferMasterId 发送请求");
        // The nonzero code marks a request as in flight. Every operation except the deprecated
        // ones refuses with -3 until it returns to 0, and release() is the only place shown that
        // resets it, so each code must differ from 0 and from the other operations.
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

        int resultId = mMeetingControl.askForStartRecording(mToken,password);
        if(resultId != 0){
            CustomLog.w(TAG, "开始录制请求失败。 resultId: "+resultId);
            return -1;
        }
        mAskForStartRecordingListenerList.add(listener);
        CustomLog.i(TAG, "askForStartRecording 发送请求");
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
        // Only role 1 may raise a hand. Unlike the host checks, the admin flag gives no exemption
        // here.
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

        // The live-status check comes before the role check, so a non-host asking while already
        // live gets -4, not -2.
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
        // This deprecated method does nothing but log, and it always returns 0, even before
        // initialization.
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

        // This is tested before the general busy check, so a repeated stop request gets -4 rather
        // than -3.
        if(mMeetingControlOperation == 5){
            CustomLog.w(TAG, "当前正在操作申请停止发言");
            return -4;
        }

        CustomLog.i(TAG, "发送申请停止发言命令  mMeetingControlOperation = "+mMeetingControlOperation);
        if (mMeetingControlOperation != 0){
            return -3;
        }

        int result = mMeetingControl.askForStopSpeak(mToken);
        if (result != 0) {
            CustomLog.w(TAG, "申请停止发言失败 result: " + result);
            return -1;
        }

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
        // The busy code is set before the request is sent, unlike in the other operations, where
        // it is set only after a successful send.
        mMeetingControlOperation = 6;
        int result = mMeetingControl.giveMic(mToken,targetId);

        if (result != 0) {
            CustomLog.w(TAG, "传麦失败 result: " + result);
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

        if(mMeetingControlOperation != 0){
            return -3;
        }

        // The comparison is against the last requested lock state held locally, not against a
        // reported one.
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
        // The target lock state is stored as soon as the request is sent. Until it changes again,
        // asking for the same state returns -4 without contacting the server.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::exitMeeting()");

        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if(mMeetingControlOperation != 0){
            CustomLog.w(TAG, "处理退出会议失败  mMeetingControlOperation = "+mMeetingControlOperation);
            return -3;
        }


        // Exiting also occupies the busy marker, so no other operation is accepted after this call
        // until release() resets it. The result of the exit request is not checked, and success is
        // reported as 1, not 0.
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
        // Switching cameras is refused while a meeting-control request is pending, even though the
        // camera is handled by a separate control.
        if(mMeetingControlOperation != 0){
            return -3;
        }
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
        CustomLog.i(TAG, "GalnefenOpenSDK::stopWatchCamera() 关闭摄像头监控");
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // The speaking state is queried but the result is discarded. This deprecated method only
        // checks initialization and returns 1.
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
        // Both branches return 1, and unlike most methods there is no initialization check here.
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
        CustomLog.i(TAG, "GalnefenOpenSDK::release()");


        // The timer is cancelled before its task. Both fields are set to null, so calling
        // release() a second time skips these steps.
        if (renderVideoTimer != null) {
            renderVideoTimer.cancel();
            renderVideoTimer = null;
        }

        if (renderVideoTimerTask != null) {
            renderVideoTimerTask.cancel();
            renderVideoTimerTask = null;
        }

        // The maps are cleared and dropped. Any code that reads them after release() must handle
        // null.
        if (mReceiveMsgMap != null) {
            mReceiveMsgMap.clear();
            mReceiveMsgMap = null;
        }

        if (mUICmdMap != null) {
            mUICmdMap.clear();
            mUICmdMap = null;
        }

        // A failure here is only logged, so the remaining release steps still run.
        try {
            if (mContext != null) {
                PhoneStateMonitor.getInstance(mContext).release();
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "release:" + e.toString());
        }

        // 释放各执行链
        releasePollAndPushControl();

        releaseMeetingControl();

        releaseGeoMetryControl();

        releaseSmsdkControl();

        releaseScreenShareControl();

        // Clearing the busy marker last lets a fresh session start operations again after
        // everything above has been released.
        mMeetingControlOperation = 0;


    }


    /**
     * 退出会议收的资源释放
     * 在后台线程中释放部分模块
     */
    public void exitMeetingRelease() {
        CustomLog.i(TAG, "GalnefenOpenSDK::exitMeetingRelease()");

        try {
            if (mContext != null) {
                PhoneStateMonitor.getInstance(mContext).release();
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "exitMeetingRelease:" + e.toString());
        }

        // The remaining release work runs on a new thread, so this method returns without waiting
        // for it to finish.
        new Thread(new ReleaseRunnable()).start();
    }



    private void releaseMeetingControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseMeetingControl()");

        // The field is set to null, so a second call does nothing. Other methods that use
        // mMeetingControl rely on the init status guard rather than a null check.
        if (mMeetingControl != null) {
            mMeetingControl.release();
            mMeetingControl = null;
        }

    }


    /**
     * 操作接口监听
     */
    public interface GalnefenOpenSDKOperationListener {
        /**
         * 当前操作 成功回调
         *
         * @param object 携带数据信息
         */
        void onOperationSuc(Object object);

        /**
         * 当前操作 失败回调
         *
         * @param object 携带数据信息
         */
        void onOperationFail(Object object);

    }




}
