package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK {
    private final String TAG = getClass().getName();

    private String mToken;
    private MeetingInfo mMeetingInfo;
    private SMSDKControl mSMSDKControl;
    private int mStatus;
    private MeetingControl mMeetingControl;
    private int mMeetingControlOperation;


    // 音视频相关参数
    private int mMeetingShowType = 1;  //当前会议类型--内部（0：音频会议）
    private boolean mFirstOpenCamera = true;        //本地第一次打开摄像头--内部
    private boolean mOpenMic = true;                //本地打开麦克风--内部
    private boolean mOuterMicState = true;          //麦克风开关操作--外部
    private boolean mOuterCameraState = true;       //摄像头开关操作--外部

    //#########################[服务端｜状态更新]#########################
    /**
     * 处理新发言者产生命令，将新发言者加入发言列表并通知上层
     */
    private void handleSpeakerOnLine(Cmd cmd) {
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
        // Remote speakers added here get type 2.
        newSpeaker.setSpeakerType(2);
        mMeetingInfo.addSpeaker(newSpeaker);
        handleNotifyListenerListOnNotify(31, cmd);

        CustomLog.i(TAG, "处理新发言者产生命令结束");
    }

    /**
     * 清理发言者的订阅信息：取消订阅该发言者的所有流，并移除取消订阅成功的流信息
     */
    private void clearSpeakerSubscribeStrems(SpeakerInfo speakerInfo) {
        CustomLog.d(TAG, "GalnefenOpenSDK::clearSpeakerSubscribeStrems() 清理发言者的订阅信息 ： "
                + speakerInfo.getAccountId());
        List<Integer> unSubscribedIds = new ArrayList<Integer>();
        // Only a return value of 0 counts as a successful unsubscribe. Any other value is logged,
        // and that stream stays recorded.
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
        // Listeners get event 15 on every lock notification, whether or not a local request was
        // pending.
        handleNotifyListenerListOnNotify(15, cmd);
        CustomLog.i(TAG, "处理通知更新状态命令结束");
    }

    /**
     * 当前账户被抢占
     */
    private void handleBeGrabed(Cmd cmd) {
        CustomLog.i(TAG, "GalnefenOpenSDK::handleBeGrabed() 处理账户被抢占命令");

        // The command is not forwarded; listeners receive event 4 with a null argument.
        handleNotifyListenerListOnNotify(4, null);
    }

    //#########################[非法命名｜异常命令]#########################

    /**
     * 处理非法命令
     */
    private void handleInvalidCmd(Cmd cmd) {
        CustomLog.i(TAG, "处理非法命令 cmdId: " + cmd.getCmdId());
    }

    /**
     * 会议中遇到异常，需要重新加入会议
     */
    private void handleException(Cmd cmd) {
        CustomLog.i(TAG, "GalnefenOpenSDK::handleException() 处理981异常命令");
        // The order matters here: the 981 flag, status 18 and the reset of any pending operation
        // are all set before listeners are told (47, then 181). Only after that does the rejoin
        // start with the current token.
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
        // The video parameters are set before the resolution is read for the video extraInfo
        // below.
        mySelf.setVideoParam(mSMSDKControl.getVideoParam());
        int syncId = mySelf.getSyncId();

        int resourceId;
        //[发布流]--视频流
        StreamInfo videoStreamInfo = null;
        int streamId;
        // Camera status 1 means publishing and 2 means not publishing. An audio-only meeting (type
        // 0) never publishes video.
        if (mMeetingShowType == 0) {//如果当前会议是语音会议
            CustomLog.d(TAG, "publishStremsInfo,mMeetingShowType==MEETING_TYPE_AUDIO,不发布视频流");
            mySelf.setCamStatus(2);
        } else if (mFirstOpenCamera && mOuterCameraState) {
            CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_VIDEO,mFirstOpenCamera==true,发布视频流");
            // Stream id -1 is a placeholder until the local publish call returns one. Resource 100
            // with media type 1 is the camera video, and 200 with type 2 is the mic audio.
            videoStreamInfo = new StreamInfo(-1, 100, syncId, 1);
            // 发布自己本地摄像头的视频流
            streamId = mSMSDKControl.publishCameraVideo(100, syncId);
            // The video stream id is stored without checking for a negative result, unlike the
            // audio branch.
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
        // streamId is reset so that from here on it refers only to the audio stream. The checks at
        // isStartPublishMic and -9 below must not see the video stream id.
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

                // Audio passes -1 for both resolution values; video uses the first two elements of
                // getVideoResolution().
                String extraInfo = Cmd.createExtraInfo(syncId, mySelf.getVideoResolution()[0],
                        mySelf.getVideoResolution()[1]);
                videoStreamJson.put("extraInfo", extraInfo);
                mJsonArray.put(videoStreamJson);
            } else {
                CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_AUDIO,不添加videoStreamJson");
            }

            // 音频流发布成功才添加到要发布流的JSONArray
            boolean isStartPublishMic = mOpenMic && streamId > 0;
            // Audio goes into the request only if the local publish returned an id greater than 0.
            // A failed mic publish is therefore never announced to STP.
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
        // Only a failed mic publish can leave -9 here. If the mic was not attempted, streamId
        // stays -1 and no event is sent.
        if (streamId == -9) {
            CustomLog.d(TAG, "GalnefenOpenSDK::publishStremsInfo() 通知UI音频采集失败");
            handleNotifyListenerListOnNotify(17, null);
        }
    }

    /**
     * 处理传麦响应命令
     */
    private void handleGiveMicResp(final Cmd cmd) {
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

                        // optInt returns 0 when "status" is missing, so an entry without a status
                        // counts as a success.
                        int resultStatus = streamResult.optInt("status");
                        //标记发布流推流成功
                        if (resultStatus == 0) {
                            // Only resources 200 (audio, event 67) and 100 (video, event 65) raise
                            // events. Other resource ids are skipped.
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
            // The camera is closed and released before the speaker lookup, so the local camera
            // stops even if this client is no longer a speaker.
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

            // A status of 2 is only logged. The unpublish and cleanup still run.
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
            // Events 66 and 68 are sent only when this client is still a speaker, because the
            // earlier return skips them.
            handleNotifyListenerListOnNotify(66, null);
            handleNotifyListenerListOnNotify(68, null);
        }
    }
}
