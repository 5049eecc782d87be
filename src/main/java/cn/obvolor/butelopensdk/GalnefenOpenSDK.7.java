package cn.obvolor.butelopensdk;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;
import java.util.Timer;
import java.util.TimerTask;

public class GalnefenOpenSDK {


    private final String TAG = getClass().getName();

    private MeetingInfo mMeetingInfo;
    private SMSDKControl mSMSDKControl;
    private ScreenShareControl mScreenShareControl;
    private GeoMetryControl mGeoMetryControl;

    private Timer renderVideoTimer;
    private TimerTask renderVideoTimerTask;

    private enum InitStatus {
        /**
         * 未初始化
         */
        NULL,
        /**
         * 已成功初始化。
         */
        INITED
    }

    /**
     * Starts as NULL. Every public method returns -5 until this is INITED.
     */
    private InitStatus mInitStatus = InitStatus.NULL;
    /**
     * Defaults to true. It gates only the whiteboard step of startRemoteVideo for doc video.
     */
    private boolean mWhiteBoardFlag = true;

    // 文档视频参数更新后，在主线程通知监听者（事件 64）
    private Handler videoParamUpdateHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 6666 must match the what set by the timer task in setRenderVideoTimeTask; any other
            // message is ignored.
            if(msg.what == 6666) {
                String accountId = (String) msg.obj;
                handleNotifyListenerListOnNotify(64, accountId);
            }
        }
    };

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
        // -1 is the not-found value from getSreamIdByMediaType. Every caller here treats it as no
        // stream published for that type.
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

        // The result of startRenderLocalVedio is not consulted, so 0 only means a matching stream
        // was found.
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

        // With no stream found, result stays 0 and the stream-info cleanup below still runs.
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

        // Cleanup runs whether or not a streamId was found. A streamType other than 1 or 3 removes
        // nothing.
        if (streamType == 1) {
            // Step 5. 移除流信息
            speaker.removeStreamInfo(100);
            speaker.removeStreamInfo(200);
            CustomLog.i(TAG, "stopLocalVideo 移除视频流，删除accountId信息");
        } else if(streamType == 3){
            // For doc video the screen-share stream id is reset to -1 before the doc stream
            // entries are removed.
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

        // surfaceView.toString() runs before any check, so a null surfaceView throws
        // NullPointerException here instead of returning an error code.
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
                // The parameters are stored once before the timer starts, so the speaker holds
                // them before rendering begins. The timer's immediate first run repeats this.
                speaker.setDocVideoParam(getRenderVideoInfo(accountId, streamType));
            }
            setRenderVideoTimeTask(accountId, streamType, speaker);
            // Step 5.1 开启白板功能
            if (mWhiteBoardFlag) {
                StreamInfo info = speaker.getStreamInfoByMediaType(streamType);
                if (info != null && mGeoMetryControl != null) {
                    int shareType = info.getShareType();
                    CustomLog.d(TAG, "GalnefenOpenSDK::startRemoteVideo() shareType=" + shareType);
                    // setGraphicManagerActor is called for every shareType, including -1 and 0.
                    // Only the stream registration below is skipped for those two values.
                    mGeoMetryControl.setGraphicManagerActor(info.getShareType());
                    if (shareType != -1 && shareType != 0) {
                        // Step 5.2 调用白板模块启动白板
                        int frameStreamID = mSMSDKControl.getFrameWorkStreamID(streamId);
                        CustomLog.i(TAG, "GalnefenOpenSDK::startRemoteVideo() streamId: " + streamId +
                                " | frameStreamID: " + frameStreamID);

                        // Integer.parseInt throws NumberFormatException if the speaker's account
                        // id is not a plain decimal int.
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
     * A new Timer is created and both fields are replaced on every call. The task captures
     * accountId, streamType and speaker as they were at the time of the call.
     */
    private void setRenderVideoTimeTask(final String accountId, final int streamType, final SpeakerInfo speaker){
        // The Timer's background thread starts on construction, so the task runs outside the
        // Handler's thread.
        renderVideoTimer = new Timer();
        renderVideoTimerTask = new TimerTask() {
            @Override
            public void run() {
                int result =  -1;
                if(getRenderVideoInfo(accountId, streamType) != null) {
                    result = speaker.setDocVideoParam(getRenderVideoInfo(accountId, streamType));
                }
                // Only a return of 1 from setDocVideoParam posts event 64. When getRenderVideoInfo
                // gives null, result stays -1 and nothing is posted.
                if (result == 1) {
                    Message renderVideoMessage = new Message();
                    renderVideoMessage.what = 6666;
                    renderVideoMessage.obj = accountId;
                    videoParamUpdateHandler.sendMessage(renderVideoMessage);
                }
            }
        };
        // A delay of 0 with a period of 2000 means run() fires at once and then every 2 s on the
        // Timer's own background thread, not on the Handler's thread.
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

            // A missing stream is only logged. The call still reaches return 0, as it does for a
            // streamType other than 1 or 3.
            if(streamId != -1) {
                mSMSDKControl.stopRenderRemoteVideo(streamId);
            }


        }

        // After the init, account and speaker checks pass, this always returns 0, whatever
        // happened to the render.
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

        // As in startRemoteVideo, a null surfaceView throws here before the init check.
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

}
