package cn.obvolor.butelopensdk;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;
import com.serenegiant.usb.DeviceFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类为 open sdk 的操作类
 */
public class GalnefenOpenSDK {
    private final String TAG = getClass().getName();

    /**
     * Passed with every publish request sent to meeting control.
     */
    private String mToken;
    private int mMeetingControlOperation;

    private int mBigImage;
    private int mSmallImage;

    private MeetingInfo mMeetingInfo;

    private MeetingControl mMeetingControl;

    private SMSDKControl mSMSDKControl;

    private GeoMetryControl mGeoMetryControl;

    private InitStatus mInitStatus = InitStatus.NULL;

    private boolean mWhiteBoardFlag = true;

    private boolean mAdminFlag = false;

    private List<GalnefenOpenSDKOperationListener> mAskForStopRecordingListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();

    /**
     * Every registered listener gets exactly one success or failure call with the same object. The
     * list is then emptied, so each registration fires only once.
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
        // Returns the media layer's result directly, while setBigStream below always returns 0.
        return mSMSDKControl.setAdaptState(flag);
    }

    // 大小码流
    public int setBigStream(boolean isBigStream) {
        CustomLog.d(TAG, "setBigStream isBigStream="+isBigStream);
        mSMSDKControl.setBigStream(isBigStream);
        return 0;
    }
    //私有化UVC
    public void setUseUVCCamera(List<DeviceFilter> uvcDeviceFilter) {
        mSMSDKControl.setUseUVCCamera(uvcDeviceFilter);
    }
    /**
     * 控制预览角度旋转
     */
    public void setRotation(final int rotation) {
        CustomLog.d(TAG, "setRotation,rotation:" + String.valueOf(rotation));
        mSMSDKControl.setRotation(rotation);
    }

    public void setRotation(final int rotation, boolean isFloatingView) {
        CustomLog.d(TAG, "setRotation,rotation:" + String.valueOf(rotation)+" isFloatingView="+isFloatingView);
        mSMSDKControl.setRotation(rotation, isFloatingView);
    }
    public static int FRONT_CAMERA = 1;
    public static int BACK_CAMERA = 0;
    public static int NO_CAMERA = -1;
    public static int UVC_CAMERA = 2;

    /**
     * Native index -1 and any index other than 0, 1 or 2 both map to NO_CAMERA.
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
        mSMSDKControl.setIsAgc(isAgc);
    }

    public boolean getIsAgc(){
        return mSMSDKControl.getIsAgc();
    }

    /**
     * 会议模式，0 为音频模式，默认是视频模式 1
     */
    private int mMeetingShowType = 1;
    /**
     * 是否第一次启动摄像头
     */
    private boolean mFirstOpenCamera = true;
    /**
     * 是否打开麦克风
     */
    private boolean mOpenMic = true;

    /**
     * 外面的打开摄像头、麦克风设置
     */
    private boolean mOuterMicState = true;
    private boolean mOuterCameraState = true;

    /**
     * 终端信息侧定义
     */
    public int setTerminalInfo(String key, String terminalInfo) {
        // Both key and value must be non-empty. A null or "" value returns -1 without reaching the
        // media layer.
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
        CustomLog.d(TAG, "setMeetingShowType,mMeetingShowType:" + String.valueOf(type) + " firstOpenCamera:" + String.valueOf(
                firstOpenCamera));
        // The flags are stored before anything is closed. Audio mode (0) closes the local camera
        // and the video of every current speaker, so mMeetingInfo must already be set. Video mode
        // with firstOpenCamera false closes only the local camera.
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
     * Same as the three-argument form, but mOpenMic keeps its previous value.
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
     * Only stores the two states. Nothing in this class applies them to the camera or mic.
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
        CustomLog.d(TAG,"getMeetingShowType,mMeetingShowType:" + String.valueOf(mMeetingShowType));
        return mMeetingShowType;
    }

    /**
     * 第一次启动时是否打开摄像头
     */
    public boolean getFirstOpenCamera(){
        CustomLog.d(TAG,"getFirstOpenCamera,mFirstOpenCamera:" + String.valueOf(mFirstOpenCamera));
        return mFirstOpenCamera;
    }

    public void setMySurfaceView(SurfaceView surfaceView) {
        CustomLog.d(TAG, "setMySurfaceView");
        // A null surface is only logged. It is still passed on to the media layer.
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

        // Every method with this check returns -5 and does nothing until mInitStatus is INITED.
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化" +
                    " initStatus: " + mInitStatus);
            return -5;
        }

        // targetId must not be null. When it is the own account, only the bitmap is used and
        // picUrl is ignored. Otherwise only the command is sent and the bitmap is ignored.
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
        mMeetingControl.updateIPPortMap(ipMapStr);

        return 0;
    }

    /**
     * The whiteboard calls below return -5 before init, otherwise the GeoMetryControl result
     * unchanged.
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
    public void setWhiteBoardFlag(boolean flag) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setWhiteBoardFlag flag="+flag);
        mWhiteBoardFlag = flag;
    }

    /**
     * Returns the first speaker that has a share stream (media type 3). It returns "" rather than
     * null when nobody is sharing.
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
     * Same lookup using the video stream id (media type 1).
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
     * Same lookup using the share stream id (media type 3).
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
        return mGeoMetryControl.setWhiteBoardSendType(sendType);
    }

    /**
     * Only stored here. Nothing in this class reads it.
     */
    private int mCodecType = 0;
    public void setCodecType(int type) {
        CustomLog.d(TAG, "GalnefenOpenSDK::setCodecType() type="+type);
        mCodecType = type;
    }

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
        // An unknown account gives -2. A speaker without a share stream gives -1.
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

    public void setAdminFlag(boolean flag) {
        mAdminFlag = flag;
    }

    /**
     * 管理员模式的发布流,音频流、视频流
     */
    public void publishStreamsByMaster() {

        int streamId;

        SpeakerInfo mineSpeaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if (mineSpeaker == null) {
            CustomLog.e(TAG, "GalnefenOpenSDK::publishStremsInfo() 自己未发言");
            return;
        }

        // This must run before the JSON is built, because the extraInfo for the video stream reads
        // its width and height from this speaker's video resolution.
        mineSpeaker.setVideoParam(mSMSDKControl.getVideoParam());

        // The same sync id goes into both stream records and both extraInfo entries.
        int sync = mineSpeaker.getSyncId();
        StreamInfo streamInfo;
        JSONArray jsonArray = new JSONArray();
        JSONObject videoStreamJson = new JSONObject();
        JSONObject audioStreamJson = new JSONObject();

        if (mMeetingShowType == 0) {
            CustomLog.d(TAG, "publishStremsInfo,mMeetingShowType" +
                    "==MEETING_TYPE_AUDIO,不发布视频流");
            // Audio mode marks the camera with status 2, while a published camera gets status 1.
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

        // From here on streamId holds the audio result, not the video one. The checks below and
        // the -9 notification all refer to the microphone.
        streamId = mSMSDKControl.publishMicAudio(200, sync);

        // A negative id means the audio stream is not recorded on the speaker, the mic status
        // stays unchanged, and no audio entry is sent.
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
            // Only a positive audio id adds an audio entry. An id of exactly 0 is stored on the
            // speaker above but left out of this request.
            if (streamId > 0) {
                audioStreamJson.put("resourceId",
                        String.valueOf(200));
                audioStreamJson.put("mediaType",
                        SpeakerInfo.ParseSmMediaTypeToStp(
                                2));
                // Audio has no resolution, so -1 is passed for width and height.
                audioStreamJson.put("extraInfo", Cmd.createExtraInfo(sync, -1, -1));
                jsonArray.put(audioStreamJson);
            }
            // 发送 jsonArray
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            // In audio mode with failed audio capture the array is empty, so no publish request is
            // sent at all.
            if (jsonArray.length() > 0) {
                int result = mMeetingControl.askPublishOrUnPublishStreams(mToken,
                        1, jsonArray);
                if (result != 0) {
                    CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                } else {
                    // The operation code is recorded only when meeting control accepts the request
                    // with result 0. Any other result is just logged.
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
     * Gate for the -5 checks. It starts as NULL.
     */
    private enum InitStatus {
        NULL, INITED
    }
}
