package cn.obvolor.butelopensdk;

import android.text.TextUtils;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK {

    /**
     * Callback for asynchronous operations; the result object is passed through as is.
     */
    public interface GalnefenOpenSDKOperationListener {
        void onOperationSuc(Object result);

        void onOperationFail(Object result);
    }

    private final String TAG = getClass().getName();
    // 是否已进行初始化
    private enum InitStatus
    {
        NULL,
        INITED;
    }
    /**
     * Every public operation returns -5 until this becomes INITED.
     */
    private InitStatus mInitStatus = InitStatus.NULL;

    private String mToken;

    private MeetingControl mMeetingControl;
    private SMSDKControl mSMSDKControl;
    private GeoMetryControl mGeoMetryControl;

    // 记录当前会议信息
    private MeetingInfo mMeetingInfo;

    private Timer renderVideoTimer;
    private TimerTask renderVideoTimerTask;

    // 互斥变量
    private int mMeetingControlOperation;

    // 是否开启白板
    private boolean mWhiteBoardFlag = true;

    /**
     * An open-microphone listener is appended only when its request was accepted by meeting
     * control.
     */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenMicPhoneListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForCloseMicPhoneListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    /**
     * 停止渲染视频
     *
     * @param accountId 需要停止渲染的对方的视讯号，不能为空
     * @return 0为成功，小于0为失败
     */
    public int stopRemoteVideo(String accountId, int streamType) {
        CustomLog.i(TAG, "GalnefenOpenSDK::stopRemoteVideo() accountId: " + accountId
                + " | StreamType: " + streamType);
        if (InitStatus.INITED != mInitStatus) {
            CustomLog.e(TAG, "GalnefenOpenSDK::stopRemoteVideo() error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        // Rejects an empty id and the local account; only remote speakers can be stopped here.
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
        // A missing stream (-1) is only logged. Execution goes on, so the speaker bookkeeping and
        // timer cleanup below still run.
        if (streamId == -1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::stopRemoteVideo()该视讯号没有对应的流信息发布");
        }
        // Streams of type 1 and 3 are rendered, so rendering stops only for them, and only when a
        // stream id was found.
        if (1 == streamType || 3 == streamType) {
            if(streamId != -1){
                // 停止渲染当前流
                mSMSDKControl.stopRenderRemoteVideo(streamId);
            }
        }

        // After clearing type 1 subscriptions, a speaker with no stream entries left is dropped
        // from the meeting info.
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
                    // A share type of -1 or 0 means the whiteboard module is not told, but
                    // unsubscribing below still runs.
                    if (shareType != -1 && shareType != 0) {
                        //告知白板
                        CustomLog.i(TAG, "stopRemoteVideo 告知图元管理模块 shareType=" + shareType);

                        // The local accountId must be numeric text, or Integer.parseInt throws
                        // NumberFormatException before the whiteboard module is told.
                        mGeoMetryControl.removeStreamInfo(Integer.parseInt(mMeetingInfo.accountId), mSMSDKControl.getFrameWorkStreamID(streamId));
                    }
                }
            }

            // 取消订阅
            mSMSDKControl.unSucscribe(speaker.getSreamIdByMediaType(3));
            // Type 3 and type 4 entries are removed together, so the speaker keeps neither after a
            // type 3 stop.
            speaker.removeStreamInfoByMediaType(streamType);
            speaker.removeStreamInfoByMediaType(4);
            CustomLog.i(TAG, "stopRemoteVideo 移除文档流");
        }
        // Any pending render timer is cancelled on every successful stop, whatever the stream
        // type.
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

        // The local user must already be a speaker, since the microphone state is read from its
        // SpeakerInfo.
        SpeakerInfo userInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (userInfo == null) {
            CustomLog.w(TAG, "GalnefenOpenSDK::openMicrophone error! 当前未发言，无法打开麦克风");
            return -1;
        }
        // Microphone status 1 is open and 2 is closed, which matches the -2 cases of
        // openMicrophone and closeMicrophone.
        if (userInfo.getMICStatus() == 1) {
            CustomLog.w(TAG, "GalnefenOpenSDK::openMicrophone error! 当前已是打开状态。");
            return -2;
        }
        // Nonzero means another meeting-control request is still marked in progress, so this call
        // returns -3 without sending anything.
        if (mMeetingControlOperation != 0) {
            CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            // Same payload as closeMicrophone. Only the action passed to
            // askPublishOrUnPublishStreams differs: 1 to publish, 2 to unpublish.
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
                // The lock is set only after the request is accepted, so a failed send or a
                // JSONException leaves it at 0 and queues no listener.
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
        CustomLog.d(TAG, "personJoinMeetingCloseUserLoudSpeaker");
        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo info = (SpeakerInfo) mMeetingInfo.getSpeakers().get(i);
            String userId = info.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
            // Own entry is skipped; getAccountId() must not be null or equals() throws.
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
                // With the microphone closed nothing is unsubscribed; the loudspeaker status is
                // still set to 2 once per stream entry.
                if (info.getMICStatus() == 2) {
                    CustomLog.i(TAG, "麦克风为关闭状态,不取消订阅音频流");
                    mMeetingInfo.setLoudspeakerStatus(2);
                } else if (info.getMICStatus() == 1 && streamInfo.getMediaType() == 2) {
                    int resultCode = mSMSDKControl.unSucscribe(streamInfo.getStreamId());
                    // The sync id is copied onto the stream whether or not unsubscribing
                    // succeeded.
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
            // Keys are collected during iteration and removed afterwards, because removing from
            // the map inside the entrySet loop would throw ConcurrentModificationException. Each
            // removed key is also recorded as the speaker's audio resource id.
            for (int rId : rIdList) {
                info.setAudioResourceId(rId);
                info.removeStreamInfo(rId);
            }
            CustomLog.d(TAG, "GalnefenOpenSDK::personJoinMeetingCloseUserLoudSpeaker() 清理发言者的订阅信息结束 " + info.toString());
        }
    }

    //主持人关闭扬声器：取消订阅其他发言者的音频流，结果只通知一次
    public void masterCloseUserLoudSpeaker() {
        CustomLog.d(TAG, "masterCloseUserLoudSpeaker");
        // Ensures only one notification per call across all speakers and streams. Whichever
        // outcome comes first (79 on close or success, 80 on failure) is the only one reported.
        boolean flag = false;
        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++) {
            SpeakerInfo info = (SpeakerInfo) mMeetingInfo.getSpeakers().get(i);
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
                // A speaker with a closed microphone is not unsubscribed, but the loudspeaker is
                // still marked closed and counts as a reported outcome.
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



}
