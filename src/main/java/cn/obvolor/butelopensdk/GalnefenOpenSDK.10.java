package cn.obvolor.butelopensdk;

import android.content.Context;
import cn.obvolor.butelopensdk.constconfig.NetConfig;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.commonutil.PhoneStateMonitor;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class GalnefenOpenSDK {
    private final String TAG = getClass().getName();

    /**
     * 编码类型 0:软编软解，其他:硬编硬解
     */
    private int mCodecType = 0;

    private MeetingControl mMeetingControl = null;

    // 当前执行的动作
    private int mMeetingControlOperation = 0;

    private MeetingInfo mMeetingInfo = null;

    private String mToken = null;

    private SMSDKControl mSMSDKControl;

    private boolean mOpenMic = true;
    // 是否管理员
    private boolean mAdminFlag = false;
    // 是否在业务轮询中,默认true
    private boolean mPollFlag = true;

    /**
     * 白名单服务器地址
     */
    private String mRelayIdWhiteList = null;

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 设置当前网络连接类型、速率、信号强度
     */
    private void setRssiNetInfo() {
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
        CustomLog.i(TAG, "发送重新加入会议命令  mMeetingControlOperation = " + mMeetingControlOperation);

        // mMeetingControlOperation works as a one-at-a-time guard: 0 means idle, and any other
        // value makes this request return -3 without sending anything.
        if (mMeetingControlOperation != 0) {
            CustomLog.i(TAG, "重新加入会议失败,存在正在操作事件: -3");
            return -3;
        }
        // Value 2 marks a rejoin in progress. It is set before the request so that a second call
        // made meanwhile is turned away.
        mMeetingControlOperation = 2;

        mToken = token;

        // Passes 1 when this user is speaking and 4 otherwise. A non-zero result maps to -1, and 0
        // only means the request was sent, not that the server accepted it.
        int mRet =
                mMeetingControl.joinMeeting(token, mMeetingInfo.adminId, isSpeaking() ? 1 : 4, 1,
                        mMeetingInfo.accountName,
                        mMeetingInfo.getStreamDesp(mMeetingInfo.accountId), mRelayIdWhiteList,
                        mMeetingInfo.isAutoSpeak, mAdminFlag, mPollFlag);

        if (mRet != 0) {
            CustomLog.i(TAG, "重新加入会议失败 : -1");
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
        CustomLog.i(TAG, "发送获取参会者列表命令  mMeetingControlOperation = " + mMeetingControlOperation);

        if (mMeetingControlOperation != 0) {
            return -3;
        }
        // Value 3 marks a participator-list request in progress. It uses the same guard as a
        // rejoin, so the two cannot overlap.
        mMeetingControlOperation = 3;

         // 发送获取参会者列表命令
        int mRet = mMeetingControl.getParticipatorList(mToken);

        if (mRet != 0) {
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
                // Camera already open only logs here. Publishing still runs again below.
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

                if (result >= 0) {
                    speaker.setCamStatus(1);
                    streamInfo.setStreamId(result);
                    CustomLog.i(TAG, "发布音频流  streamId: " + result);
                } else {
                    CustomLog.e(TAG, "GalnefenOpenSDK::OpenCamera error! 发布视频流失败。");
                    this.callbackAskForOpenCameraOperation(false, cmd);

                    return;
                }

                // The camera stream is stored under resource key 100, the same key that closing
                // the camera looks up and removes.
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
        CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForCloseLoudspeakerResp()处理申请关闭扬声器回应，是否操作成功："
                + isSuccess);
         // 设置标识
        if (isSuccess) {
            // 遍历发言者，取消订阅音频流
            for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
                // Only other speakers' audio subscriptions are dropped. If there are no other
                // speakers, the loudspeaker status is left unchanged.
                SpeakerInfo speakerInfo = (SpeakerInfo) mMeetingInfo.getSpeakers().get(i);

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

                            // Keeps the stored stream tied to the speaker's current sync id,
                            // whether or not unsubscribing succeeded.
                            streamInfo.setSyncId(syncId);

                            if (0 == ret) {
                                CustomLog.i(TAG, "GalnefenOpenSDK 取消订阅流成功。" + " mediaType： 2"
                                        + " | streamId: "
                                        + String.valueOf(streamInfo.getStreamId()));

                                CustomLog.d(TAG, "GalnefenOpenSDK::unSucscribe() "
                                        + "取消音频流发布，将扬声器置为关闭状态");

                                // Keys are collected and removed after the loop, because removing
                                // entries while iterating the stream map would break the iterator.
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
                    // Saves the freed audio resource id so that reopening the loudspeaker
                    // subscribes under the same key.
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
                SpeakerInfo speakerInfo = (SpeakerInfo) mMeetingInfo.getSpeakers().get(i);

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

                // -1 means no saved audio resource id, so 200 is used as the default.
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

                    // A speaker with the mic closed is skipped, but the loudspeaker is still
                    // recorded as open.
                    mMeetingInfo.setLoudspeakerStatus(1);
                } else if (speakerInfo.getMICStatus() == 1) {
                    // 订阅流
                    ret =
                            mSMSDKControl.subscribe(userId, 2,
                                    streamInfo.getResourcesId(), syncId);

                    // Subscribe succeeds only with a result above 0, unlike publishing, which
                    // accepts 0.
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
                        // The stream is recorded under its resource id only when a stream id other
                        // than -1 was set, so failed subscriptions leave no entry.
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
        CustomLog.d(TAG,
                "GalnefenOpenSDK::handleAskForCloseCamera()处理申请关闭摄像头回应，是否操作成功："
                        + isSuccess);

         // 设置标识
        if (isSuccess) {
            // The camera is closed and released before unpublishing. A release failure returns
            // early, leaving the speaker's camera status and stream entry untouched.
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

                // A failed unpublish is only logged. The camera is still marked closed (2) and its
                // key-100 entry is removed, so local state follows the closed request.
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
                // Mic already open only logs here. Publishing still runs again below.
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
                    // -9 additionally notifies listeners with event 17, after the failure callback
                    // has already been sent.
                    if (result == -9) {
                        CustomLog.d(TAG,
                                        "GalnefenOpenSDK::publishStremsInfo() "
                                                + "通知UI音频采集失败");
                        handleNotifyListenerListOnNotify(17, null);
                    }
                    return;
                }

                // Stored under key 200, which closing the mic looks up to find the stream to
                // unpublish.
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

                // A failed unpublish is only logged. The mic is still marked closed (2) and its
                // key-200 entry is removed.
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

}
