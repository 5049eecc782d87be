/*
 * Drives the native media layer in SmSdkJNI for a meeting: it initializes that layer, joins a
 * meeting, publishes camera, document and microphone streams, subscribes to remote streams and
 * binds rendering to SurfaceViews. The local camera is an android.hardware.Camera or a USB
 * UVCCamera. With codec type 0, preview frames are pushed into the native layer as bytes;
 * otherwise the camera previews into a SurfaceTexture taken from the native display window. Most
 * public calls return -1 unless initSMSDK has set mStatus to INIT, and they share camera,
 * stream-id and flag fields with surface callbacks and Handlers. Native events arrive through
 * smSDKCbInterface, are reposted to mNotifyHandler and reach the app as SMSDKListener.onStatus
 * codes.
 */
package cn.obvolor.butelopensdk.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.obvolor.butelopensdk.GalnefenOpenSDK;
import cn.obvolor.butelopensdk.MeetingInfo;
import cn.obvolor.butelopensdk.constconfig.DeviceType;
import cn.obvolor.butelopensdk.constconfig.ExtendSurfaceHolderCallBack;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.util.CpuUsageUtil;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import com.channelsoft.sipsdk.SmSdkCBInterface;
import com.channelsoft.sipsdk.SmSdkJNI;
import com.obvolor.keyeventwrite.KeyEventWrite;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds one meeting session; its Handlers are created with the instance, so they run
 * on the Looper of the thread that constructs it, which must therefore have a Looper (normally the
 * main thread).
 */
public class SMSDKControl {
    public static final int DEVICE_AUDIO_INIT_FAILED = -9;

    /**
     * Fill-mode values; startRenderRemoteVedio passes the same numbers as literals, -2 for camera
     * video and 0 for document video, rather than through these names.
     */
    private static final int FILL_MODE_RAWRATIO_WITHBLACK = 0;
    private static final int FILL_MODE_RAWRATIO_ZOOM_NOBLACK = -2;
    private static final int FILL_MODE_STRETCH = -1;

    /**
     * The same 640x360 and 300 figures also appear as literals in getVideoParam(), which builds
     * the default capture parameters when no entry was stored for the current camera index.
     */
    private static final int STANDARD_CAPTURE_RATE_HEIGHT = 360;
    private static final int STANDARD_CAPTURE_RATE_WEIGHT = 640;
    private static final int STANDARD_EncBitrate = 300;

    /**
     * Uses the runtime class name, so a subclass logs under its own name rather than under
     * SMSDKControl.
     */
    private final String TAG = getClass().getName();

    /**
     * Used to map stream ids back to account ids for listener notices and to check whether this
     * account is a speaker when a local surface is destroyed; it must be set by initSMSDK before
     * any surface or native callback runs.
     */
    private GalnefenOpenSDK mButelopensdk;

    /**
     * Cast to Activity in setCameraDisplayOrientation, so the context passed to the constructor
     * must be an Activity whenever a system camera preview starts; release() sets it to null.
     */
    private Context mContext;

    /**
     * mSurfaceView is the local preview view; LocalHolder is the holder on which
     * mLocalSurfaceCallBack is registered, kept so that the old callback can be removed before a
     * new view's callback is added.
     */
    private SurfaceView mSurfaceView;
    private SurfaceHolder LocalHolder;
    private SMSDKListener mSMSDKListener;

    private String mAccountId;
    private String mRcAddr;
    private String mLogConfigPath;
    private String mLogOutPath;
    /**
     * The open system camera, or null; initCamera opens it, releaseCamera and setVideoParam
     * release it and set it back to null.
     */
    private Camera mCamera;
    private static Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    /**
     * Selectors for releaseCamera(int): 0 releases both cameras, 1 skips the system camera and 2
     * skips the UVC camera.
     */
    private int cameraTypeBoth = 0;
    private int cameraTypeUvcCamera = 1;
    private int cameraTypeSystemCamera = 2;

    /**
     * Current local surface callback; the stream id given to its setValues is the one its created
     * and destroyed handlers receive, so it must be updated whenever the local stream id changes.
     */
    private ExtendSurfaceHolderCallBack mLocalSurfaceCallBack;

    /**
     * The instance carries the native user callback; mSync guards registration of the USB monitor
     * in initCamera.
     */
    private SmSdkJNI mSmSdkJNI;
    private final Object mSync = new Object();

    /**
     * Decides default camera ordering in getCameraIndexList; mSelectUvcCamera routes initCamera
     * and startCameraPreview to the UVC path and fixes the camera index at 2.
     */
    private String mDeviceType = DeviceType.DEVICE_M1S;
    private boolean mSelectUvcCamera = false;

    /**
     * Watchdog state: mDoRecoverCount counts preview restarts since the last frame, mRecoverTime
     * caps them, and isWatchCamera is true between startCameraPreview and stopCameraPreview so
     * that frames re-arm the watchdog only while a preview is meant to run.
     */
    private int mDoRecoverCount = 0;
    private int mRecoverTime = 3;
    private boolean isWatchCamera = false;

    /**
     * Starts as NOT_INIT; initSMSDK sets INIT on success and release() sets RELEASE, after which
     * the native calls guarded by an INIT check return -1 again.
     */
    private int mStatus = StatusCode.NOT_INIT;
    private int mMeetingId;

    /**
     * -1 means no camera chosen and makes initCamera search the candidate list; 0 and 1 are system
     * camera indices that changeCamera swaps; 2 is used for the UVC camera and selects the 640x480
     * default in getVideoParam().
     */
    private int mCameraIndex = -1;
    private boolean mCameraIsOpen = false;

    private int mBigImage;//大图片的图片id
    private int mSmallImage;//小图片的图片id

    /**
     * Stream, resource and sync ids of the current camera publish; changeCamera reuses the
     * resource and sync ids to republish, and both frame callbacks push to mVideoStremId.
     */
    private int mVideoStremId = -1;
    private int mVideoResourceId = -1;
    private int mVideoSyncId = -1;

    /**
     * While true, initCamera reopens mCameraIndex instead of resetting it to the default camera,
     * and releaseCamera skips hiding and re-showing the preview view.
     */
    private boolean changingCamera = false;
    /**
     * Gates pushing of system preview frames, re-arming of the watchdog restart path and
     * changeCamera, which refuses to run unless this is true.
     */
    private boolean isSpeaking = false;
    private static final int RECOVER_CAMERA_DELAY_TIME = 3000; //重启摄像头间隔

    /**
     * Capture parameters keyed by resource id; getVideoParam() reads it with mCameraIndex as the
     * key and publishPollCameraVideo reads key 999, so an entry only takes effect when its key
     * matches one of those lookups.
     */
    private HashMap<Integer, VideoParameter> mVideoParamMap;

    /**
     * Whether the camera should be shown; local surface creation skips starting the preview when
     * this is false and no poll stream is published.
     */
    private boolean isCameraOpen = true;

    private int mCloseCameraGroundId;

    /**
     * mCameraOrientation holds the display rotation last applied; mPushFrameOrientation is the
     * value passed with each pushed frame and, for codec types other than 0, to
     * SM_SDK_SetVideoOrientation.
     */
    private int mCameraOrientation = 0;
    private int mPushFrameOrientation = 0;

    //上行码流带宽,默认8000
    private int upBandwidth = 8000;

    //下行码流带宽，默认8000
    private int downBandwidth = 8000;

    //上行重传带宽占比百分比，默认20
    private int upRetransBwRatio = 20;

    //下行重传带宽占比百分比，默认20
    private int downRetransBwRatio = 20;

    //普通视频流上行fec参数
    private int videoUpFecDataCount = 6;
    /**
     * These seven counts go, in this order, as the last arguments of SM_SDK_PublishCameraVideo for
     * both the normal and the poll camera streams; setMediaAdaptiveParam overwrites each of them.
     */
    private int videoUpFecCheckCount = 0;
    private int videoUpDataSendCount = 0;
    private int videoUpCheckSendCount = 0;
    private int videoUpDataRetransSendCount = 0;
    private int videoUpCheckRetransSendCount = 0;
    private int videoUpDataResendCount = 10;

    //共享流上行fec参数
    private int DocVideoUpFecDataCount = 6;
    /**
     * Passed in this order as the last arguments of SM_SDK_PublishRemoteWinCaptureVedio in
     * publishDocVideo, and overwritten by setMediaAdaptiveParam.
     */
    private int DocVideoUpFecCheckCount = 0;
    private int DocVideoUpDataSendCount = 0;
    private int DocVideoUpCheckSendCount = 0;
    private int DocVideoUpDataRetransSendCount = 0;
    private int DocVideoUpCheckRetransSendCount = 0;
    private int DocVideoUpDataResendCount = 10;

    //音频上行相关参数
    private int audioUpFecDataCount = 4;
    /**
     * Passed in this order as the last arguments of SM_SDK_PublishMicAudio in publishMicAudio, and
     * overwritten by setMediaAdaptiveParam.
     */
    private int audioUpFecCheckCount = 6;
    private int audioUpDataSendCount = 1;
    private int audioUpCheckSendCount = 0;
    private int audioUpDataRetransSendCount = 3;
    private int audioUpCheckRetransSendCount = 0;
    private int audioUpDataResendCount = 10;

    //普通视频流下行FEC参数
    private int videoDownFecDataCount = 6;
    /**
     * Passed, followed by videoDelayTime, as the last arguments of SM_SDK_SubscribeVideo for
     * camera video (media type 1) in subscribe.
     */
    private int videoDownFecCheckCount = 0;
    private int videoDownDataSendCount = 0;
    private int videoDownCheckSendCount = 0;
    private int videoDownDataRetransSendCount = 0;
    private int videoDownCheckRetransSendCount = 0;
    private int videoDownDataResendCount = 10;
    private int videoDelayTime = 300;

    //共享流下行FEC参数
    private int DocVideoDownFecDataCount = 6;
    /**
     * Passed, followed by DocVideoDelayTime, as the last arguments of SM_SDK_SubscribeVideo for
     * document video (media type 3) in subscribe.
     */
    private int DocVideoDownFecCheckCount = 0;
    private int DocVideoDownDataSendCount = 0;
    private int DocVideoDownCheckSendCount = 0;
    private int DocVideoDownDataRetransSendCount = 0;
    private int DocVideoDownCheckRetransSendCount = 0;
    private int DocVideoDownDataResendCount = 10;
    private int DocVideoDelayTime = 300;

    //音频下行相关参数
    private int audioDownFecDataCount = 4;
    /**
     * Passed, followed by audioDelayTime, as the last arguments of SM_SDK_SubscribeAudio (media
     * type 2) in subscribe.
     */
    private int audioDownFecCheckCount = 6;
    private int audioDownDataSendCount = 1;
    private int audioDownCheckSendCount = 0;
    private int audioDownDataRetransSendCount = 3;
    private int audioDownCheckRetransSendCount = 0;
    private int audioDownDataResendCount = 10;
    private int audioDelayTime = 300;

    /**
     * When true, subscribe and continueSubscribe call SM_SDK_SetMRDisplayMode(streamId, 0, 2) on
     * camera and document streams right after subscribing or resuming; it has no effect on streams
     * already subscribed when it changes.
     */
    private boolean mIsBigStream = false;//是否入会使用大流

    /**
     * 0 selects the path that copies preview frames and pushes them with SM_SDK_PushFrame; any
     * other value selects the path where the camera previews into mSurfTex and the native side
     * gets the orientation through SM_SDK_SetVideoOrientation. initSMSDK also reports it to the
     * native layer through setCodecType.
     */
    private int mCodecType;

    /**
     * setBigStream(List) reads speakers from this object, so that call needs initSMSDK to have run
     * and release() not to have cleared it.
     */
    private MeetingInfo mMeetingInfo;//入会成功时的会议信息

    //轮询摄像头
    private VideoParameter mPollVideoParameter;
    /**
     * Above 0 while a poll camera stream is published; then preview frames are pushed even when
     * not speaking, and local surface creation starts the preview even when the camera was closed.
     */
    private int mPollVideoStreamId = -1;

    /**
     * 返回码
     */
    public class MediaPlaySDKReturnCode {
        /**
         * 初始化成功
         */
        public static final int INIT_SUC = 10;
        /**
         * 初始化失败
         */
        public static final int INIT_FAILURE = 11;
        /**
         * 1号麦克风发言成功。
         */
        public static final int MIC_1_SPEAK_SUC = 12;
        /**
         * 1号麦克风发言失败。
         */
        public static final int MIC_1_SPEAK_FAILURE = 13;
        /**
         * 1号麦克风停止发言成功。
         */
        public static final int MIC_1_STOP_SPEAK_SUC = 14;
        /**
         * 1号麦克风停止发言失败。
         */
        public static final int MIC_1_STOP_SPEAK_FAILURE = 15;
        /**
         * 2号麦克风发言成功。
         */
        public static final int MIC_2_SPEAK_SUC = 16;
        /**
         * 2号麦克风发言失败。
         */
        public static final int MIC_2_SPEAK_FAILURE = 17;
        /**
         * 2号麦克风停止发言成功。
         */
        public static final int MIC_2_STOP_SPEAK_SUC = 18;
        /**
         * 2号麦克风停止发言失败。
         */
        public static final int MIC_2_STOP_SPEAK_FAILURE = 19;
        /**
         * 释放成功。
         */
        public static final int RELEASE_SUC = 20;
        /**
         * 释放失败。
         */
        public static final int RELEASE_FAILURE = 21;
        /**
         * 切换到VGA模式。
         */
        public static final int CHANGE_TO_VGA = 22;
        /**
         * 切换到QVGA模式。
         */
        public static final int CHANGE_TO_QVGA = 23;

        /**
         * 远端网络差
         */
        public static final int MEDIAPLAY_REMOTE_NETWORK_POOR = 24;
        /**
         * 本地网络差
         */
        public static final int MEDIAPLAY_LOCAL_NETWORK_POOR = 25;
        /**
         * 双方网络差
         */
        public static final int MEDIAPLAY_ALL_NETWORK_POOR = 26;
        /**
         * 获取网络通知
         */
        public static final int MEDIAPLAY_GET_NET_INFO = 27;

        /**
         * 通知切换到语音模式
         */
        public static final int MEDIAPLAY_NOTIFY_AUDIO_TYPE = 28;

        /**
         * 本地麦克风初始化失败。
         */
        public static final int MEDIAPLAY_AUDIO_IN_DEVICE_INIT_FAILED = 29;

        /**
         * 本地扬声器初始化失败。
         */
        public static final int MEDIAPLAY_AUDIO_OUT_DEVICE_INIT_FAILED = 30;
        /**
         * 摄像头打开失败
         */
        public static final int CAMERA_OPEN_FAILED = 31;
        /**
         * 开始共享文档
         */
        public static final int START_SHARE_DOC = 32;
        /**
         * 文档改名
         */
        public static final int SHARE_NAME_CHANGE = 33;
        /**
         * 停止共享文档
         */
        public static final int STOP_SHARE_DOC = 34;
        /**
         * 本地摄像头开启视频成功
         */
        public static final int START_LOCAL_VIDEO_CALLBACK = 35;
        /**
         * 远端某个摄像头开启视频成功
         */
        public static final int START_REMOTE_VIDEO_CALLBACK = 36;
        /**
         * 本地摄像头开启文档共享成功
         */
        public static final int START_LOCAL_DOC_CALLBACK = 37;
        /**
         * 远端开启文档共享成功
         */
        public static final int START_REMOTE_DOC_CALLBACK = 38;


        /**
         * 切换摄像头后采集分辨率改动，则触发本通知
         */
        public static final int VIDEO_PARAM_UPDATE = 39;

        /**
         * 切换摄像头后采集参数改变，重新发布视频流时通知新的streamId
         */
        public static final int VIDEO_STREAMID_UPDATE = 40;
        /**
         * 信号强度
         */
        public static final int SIGNAL_STRENGTH_UPDATE = 41;
        /**
         * 设备被抢占丢失
         */
        public static final int DEVICES_LOST = 42;
        /**
         * 占用cup过载
         */
        public static final int CPU_OVERLOAD = 43;
        /**
         * 网络信号
         */
        public static final int NET_STATUS = 44;
        /**
         * 禁用视频
         */
        public static final int VIDEO_CLOSE_ADAPT = 45;
        /**
         * 音量
         */
        public static final int VOLUME_UPDATE = 46;
        /**
         * 视频开始渲染
         */
        public static final int VIDEO_START_RENDER = 47;
        /**
         * SurfaceView显示或隐藏通知
         */
        public static final int SURFACEVIEW_STATE_CHANGE = 48;
        /**
         * 打开摄像头成功
         */
        public static final int CAMERA_OPEN_SUCCESS = 49;

    }

    /**
     * 音视频SDK与应用层之间的通知接口
     */
    public interface SMSDKListener {
        /**
         * The type of obj depends on code: null for the network and camera-failure notices, an
         * Integer for CPU_OVERLOAD, NET_STATUS, SIGNAL_STRENGTH_UPDATE, DEVICES_LOST,
         * VIDEO_CLOSE_ADAPT and VIDEO_STREAMID_UPDATE, a VideoParameter for VIDEO_PARAM_UPDATE, an
         * account id String (possibly null) for VOLUME_UPDATE, and a JSON String for
         * SURFACEVIEW_STATE_CHANGE and VIDEO_START_RENDER.
         */
        void onStatus(int code, Object obj);
    }

    /**
     * 媒体SDK内部状态值
     */
    private class StatusCode {
        /**
         * initSMSDK only refuses when the state is INIT, so an instance in RELEASE can be
         * initialized again.
         */
        private static final int NOT_INIT = 0;
        private static final int INIT = 1;
        private static final int RELEASE = 6;
    }

    //预览帧回调，发言或轮询时推送帧数据
    private Camera.PreviewCallback mPreviewCallBack = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Any frame proves the camera is alive, so the restart counter resets and the pending
            // restart is cancelled before anything else.
            mDoRecoverCount = 0;
            recoverCameraHandler.removeMessages(0);
            // Frames are pushed only while speaking or while a poll stream exists; the watchdog is
            // re-armed only in that case, so with no one speaking a stalled camera is not
            // restarted.
            if (isSpeaking || mPollVideoStreamId > 0) {
                if (isWatchCamera) {
                    recoverCameraHandler.sendEmptyMessageDelayed(0, RECOVER_CAMERA_DELAY_TIME);
                }
                // Only codec type 0 pushes bytes; under the other codec path the frame is just
                // handed back to the camera below.
                if (mCodecType == 0) {
                    SmSdkJNI.SM_SDK_PushFrame(mVideoStremId, 0, data, data.length, mPushFrameOrientation);
                }
            }
            // The preview uses setPreviewCallbackWithBuffer with a single buffer, and the camera
            // delivers no further frames until a buffer is returned, so skipping this stops the
            // preview callbacks.
            if (mCamera != null) {
                mCamera.addCallbackBuffer(data);
            }
        }
    };

    //超时未收到预览帧时重启预览
    private Handler recoverCameraHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs RECOVER_CAMERA_DELAY_TIME after the last arming with no frame in between, and
            // acts only for codec type 0.
            if (mCodecType == 0) {
                CustomLog.d(TAG, "检测到发言状态不pushFrame,重启预览");
                KeyEventWrite.write("100067_ok_" + mAccountId + "_pushFrame异常");
                // The counter rises once per restart and resets on any frame; with mRecoverTime 3
                // the fourth timeout in a row gives up, cancels the watchdog and reports
                // CAMERA_OPEN_FAILED to the listener.
                if (mDoRecoverCount == mRecoverTime) {
                    CustomLog.e(TAG, "error 摄像头打开异常！尝试重启预览" + mRecoverTime + "次，不再重启");
                    recoverCameraHandler.removeMessages(0);
                    mSMSDKListener.onStatus(MediaPlaySDKReturnCode.CAMERA_OPEN_FAILED, null);
                    return;
                }
                // stopCameraPreview clears isWatchCamera and removes the message;
                // startCameraPreview below arms the watchdog again for the restarted camera.
                stopCameraPreview();
                if (isSpeaking) {
                    mDoRecoverCount = mDoRecoverCount + 1;
                    CustomLog.d(TAG, "尝试重启预览,第 " + mDoRecoverCount + "次");
                    CustomLog.d(TAG, "recoverCameraHandler startCameraPreview");
                    // The system camera is released so startCameraPreview opens it again and
                    // restarts the preview; changingCamera keeps the current index.
                    changingCamera = true;
                    releaseCamera(cameraTypeSystemCamera);
                    startCameraPreview();
                    changingCamera = false;
                } else {
                    // Not speaking means no frames are expected, so the counter is reset and the
                    // preview stays stopped.
                    mDoRecoverCount = 0;
                    CustomLog.d(TAG, "状态不合法，不需要恢复摄像头");
                }
            }
        }
    };

    /**
     * 视频通用构造函数
     *
     * @param context
     */
    public SMSDKControl(Context context) {
        // Only stores the context; nothing native happens until initSMSDK succeeds.
        CustomLog.d(TAG, "SMSDKControl 构造");
        mContext = context;
    }

    public void setCloseCameraBackGroundId(int closeCameraBackGroundId) {
        mCloseCameraGroundId = closeCameraBackGroundId;
    }

    //设置关闭摄像头时的背景图
    public void setCloseCameraBackGroudBitmap(Bitmap bitmap) {
        // Does nothing when no local view is set yet; startCameraPreview clears this background,
        // so the bitmap shows only until the preview starts again.
        CustomLog.d(TAG, "setCloseCameraBackGroudBitmap() ：" + bitmap);
        if (mSurfaceView != null) {
            try {
                BitmapDrawable background = new BitmapDrawable(bitmap);
                mSurfaceView.setBackground(background);
            } catch (Exception e) {
                CustomLog.e(TAG, "setCloseCameraBackGroudBitmap error! " + e.getMessage());
            }
        }
    }

    /**
     * 初始化视频媒体模块（不分视频播放、视频共享、视频会议应用）
     *
     * @param meetingId     会议号码
     * @param accountId     终端号码
     * @param rcAddr        平台地址（用户传入的地址）
     * @param logConfigPath 日志配置文件路径
     * @param logOutPath    日志输出路径
     * @param deviceType    设备厂商
     * @param selectUVC     选择UVC摄像头
     * @param butelopensdk  butelopensdk接口
     * @param listener      视频SDK回调
     * @return 0-成功，<0-失败
     */
    public int initSMSDK(int meetingId, String accountId, String rcAddr, String logConfigPath,
                         String logOutPath, String deviceType, boolean selectUVC, GalnefenOpenSDK butelopensdk,
                         SMSDKListener listener, int codecType, MeetingInfo meetingInfo) {

        CustomLog.d(TAG, "SMSDKControl::initSMSDK() meetingId: " + meetingId + " | accountId: " + accountId
                + " | rcAddr: " + rcAddr + " | logConfigPath: " + logConfigPath + " | logOutPath: " + logOutPath
                + "|deviceType=" + deviceType + "|codecType=" + codecType);

        // A second call while initialized returns -1 and keeps every stored value; NOT_INIT and
        // RELEASE both proceed.
        if (StatusCode.INIT == mStatus) {
            CustomLog.e(TAG, "已经初始化，不需要再进行初始话。 return -1");
            return -1;
        }

        mMeetingId = meetingId;
        mAccountId = accountId;
        mRcAddr = rcAddr;
        mLogConfigPath = logConfigPath;
        mLogOutPath = logOutPath;
        mSMSDKListener = listener;
        mDeviceType = deviceType;
        mSelectUvcCamera = selectUVC;
        mButelopensdk = butelopensdk;
        mCodecType = codecType;
        // Both collections are recreated on every init, so video parameters stored through
        // setVideoParam before this call are dropped, and setVideoParam needs this map to exist.
        mVideoParamMap = new HashMap<Integer, VideoParameter>();
        mBigStreamList = new ArrayList<>();
        mMeetingInfo = meetingInfo;

        // The UVC path uses fixed index 2, for which getVideoParam() falls back to 640x480 rather
        // than 640x360.
        if (mSelectUvcCamera) {//选中UVC，使用UVC摄像头索引
            mCameraIndex = 2;
        } else {
            //根据不同机型设置默认摄像头
            List<Integer> cameraIndexList = getCameraIndexList(deviceType);
            // On a device without cameras getCameraIndexList returns [-1], which leaves
            // mCameraIndex at -1 so that initCamera later searches the list; on phone device types
            // the first entry is a front camera.
            mCameraIndex = cameraIndexList.get(0);
        }

        mSmSdkJNI = new SmSdkJNI();
        // From here on native events reach smSDKCbInterface and are reposted to mNotifyHandler.
        mSmSdkJNI.setUserCallBack(smSDKCbInterface);//设置媒体的回掉接口
        // The lib path from adjustLibPath and the stored strings are passed unchanged; 0 means
        // success and is the only value that marks the instance initialized.
        int ret = SmSdkJNI.SM_SDK_Init(mAccountId, mRcAddr, mLogConfigPath, mLogOutPath, adjustLibPath());
        if (ret == 0) {
            mStatus = StatusCode.INIT;

            CustomLog.d(TAG, "SM_SDK_SetAdaptionUpBandWidthDetectMaxBW:" + 5000);
            // Both detection caps are fixed literals here, independent of upBandwidth and
            // downBandwidth.
            SmSdkJNI.SM_SDK_SetAdaptionUpBandWidthDetectMaxBW(5000);
            CustomLog.d(TAG, "SM_SDK_SetAdaptionDownBandWidthDetectMaxBW:" + 5000);
            SmSdkJNI.SM_SDK_SetAdaptionDownBandWidthDetectMaxBW(5000);


            CustomLog.d(TAG, "SM_SDK_JoinMeeting:mMeetingId:" + String.valueOf(mMeetingId) + " upBandwidth:" + String.valueOf(upBandwidth)
                    + " downBandwidth:" + String.valueOf(downBandwidth) + " upRetransBwRatio:" + String.valueOf(upRetransBwRatio));
            // Uses the current bandwidth fields, so setMediaAdaptiveParam must run before
            // initSMSDK for its bandwidth values to reach the join; downRetransBwRatio is not
            // passed.
            SmSdkJNI.SM_SDK_JoinMeeting(String.valueOf(mMeetingId), upBandwidth, downBandwidth, upRetransBwRatio);

            //初始化成功后，设置CPU信息
            setCpuInfo();
            //初始化成功后，设置编解码模式
            setCodecType(mCodecType);
        } else {
            CustomLog.e(TAG, "SmSdkJNI.SM_SDK_start error,ret: " + ret);
        }
        // The native result is returned as is; on failure mStatus is left unchanged and no CPU
        // timer is started.
        return ret;
    }

    /**
     * 获取so库所在的路径
     */
    private String adjustLibPath() {
        // The package resource path is only logged; the returned path is built from the package
        // name under /data/data.
        String path = mContext.getApplicationContext().getPackageResourcePath();
        String libPath = "/data/data/" + mContext.getPackageName() + "/lib";
        CustomLog.d(TAG, "tttttttttt  libRDCodecPath = " + libPath + "path=" + path);
        Log.e(TAG, "tttttttttt  libRDCodecPath = " + libPath + "path=" + path);
        return libPath;
    }

    /**
     * Only logs its arguments; it does not reach the native layer.
     */
    public void setNetInfo(String ip, int netType) {
        CustomLog.d(TAG, "SMSDKControl::setNetInfo() activeIp = " + ip + " netType = " + netType);
    }

    /**
     * 设置网络信息
     *
     * @param ip
     * @param netType
     * @param upBandWidth
     * @param rssi
     * @param wifi
     * @return
     */
    public int setNetInfo(String ip, int netType, int upBandWidth, int rssi, String wifi) {
        // Only NOT_INIT is rejected here, so the call still reaches the native layer after
        // release().
        if (StatusCode.NOT_INIT == mStatus) {
            CustomLog.e(TAG, "SMSDKControl::setNetInfo() not init! return -1");
            return -1;
        }

        CustomLog.d(TAG, "SMSDKControl::setNetInfo() mSpeed = " + upBandWidth + " mRssi" + rssi);

        SmSdkJNI.SM_SDK_SetNetInfo(ip, netType, upBandWidth, rssi, wifi);
        return 0;
    }

    /**
     * 切换前后摄像头
     *
     * @return 0: 切换成功 非0: 切换失败
     */
    public int changeCamera() {
        // Swaps between system cameras 0 and 1 while speaking, republishing the stream when the
        // new camera's parameters differ; returns 0 on success, -1 when not speaking, -2 on a bad
        // index or preview failure and -3 for UVC.
        CustomLog.d(TAG, "SMSDKControl::changeCamera() 切换摄像头,当前发言状态： " + isSpeaking + " |当前摄像头索引: " + mCameraIndex);

        if (!isSpeaking) {
            CustomLog.d(TAG, "error! SMSDKControl::changeCamera() 发言状态下才支持切换摄像头,当前并为发言");
            return -1;
        }

        // A UVC camera has no front/back pair, so the switch is refused after showing a toast.
        if (useUVCCamera || mSelectUvcCamera) {
            if (mContext != null) {
                Toast.makeText(mContext, "当前是UVC摄像头，不支持切换", Toast.LENGTH_SHORT).show();
            }
            return -3;
        }

        changingCamera = true;
        // Captured before the index changes because getVideoParam() looks parameters up by
        // mCameraIndex.
        VideoParameter paramBeforeChangeCamera = getVideoParam();

        // Indices 0 and 1 swap; an index of 2 becomes -1 and is refused here with -2.
        mCameraIndex = 1 - mCameraIndex;
        if (mCameraIndex < 0) {
            CustomLog.e(TAG, "SMSDKControl::changeCamera 失败. camera index：" + mCameraIndex);
            changingCamera = false;
            return -2;
        }

        //释放当前摄像头并打开另一个摄像头
        VideoParameter paramAfterChangeCamera = getVideoParam();
        releaseCamera();
        CustomLog.d(TAG, "changeCamera startCameraPreview");
        int res = startCameraPreview();

        if (res != 0) {
            CustomLog.e(TAG, "SMSDKControl::changeCamera 异常 startCameraPreview：" + res);
            changingCamera = false;
            return -2;
        }


        // The native stream was created with the old capture values, so any change in size, frame
        // rate or bitrate needs an unpublish, a publish with the same resource and sync ids, and
        // the new id handed to the surface callback and the listener. With no stored parameters
        // both cameras get 640x360, DEFAULT_FPS and 300, so nothing is republished.
        if ((paramBeforeChangeCamera.getCapWidth() != paramAfterChangeCamera.getCapWidth())
                || (paramBeforeChangeCamera.getCapHeight() != paramAfterChangeCamera.getCapHeight())
                || (paramBeforeChangeCamera.getCapFps() != paramAfterChangeCamera.getCapFps())
                || (paramBeforeChangeCamera.getEncBitrate() != paramAfterChangeCamera.getEncBitrate())) {
            CustomLog.d(TAG, "SMSDKControl::changeCamera() 切换摄像头：视频采集参数有改动，需要重新发布视频流,并通知上层streamId变化");
            unPublish(mVideoStremId);
            mVideoStremId = publishCameraVideo(mVideoResourceId, mVideoSyncId);
            mLocalSurfaceCallBack.setValues(mVideoStremId);
            mSMSDKListener.onStatus(MediaPlaySDKReturnCode.VIDEO_STREAMID_UPDATE, mVideoStremId);
        }

        // Only a resolution change is reported as VIDEO_PARAM_UPDATE; a frame-rate or bitrate
        // change alone produces only VIDEO_STREAMID_UPDATE.
        if ((paramBeforeChangeCamera.getCapWidth() != paramAfterChangeCamera.getCapWidth())
                || (paramBeforeChangeCamera.getCapHeight() != paramAfterChangeCamera.getCapHeight())) {
            CustomLog.d(TAG, "SMSDKControl::changeCamera() 切换摄像头：采集分辨率有改动，需要通知上层");
            mSMSDKListener.onStatus(MediaPlaySDKReturnCode.VIDEO_PARAM_UPDATE, getVideoParam());
        }

        changingCamera = false;
        return 0;
    }

    /**
     * 关闭摄像头
     */
    public void closeCamera() {
        // Only clears isCameraOpen; the device stays open until releaseCamera, and the flag
        // decides whether the next local surface creation starts a preview.
        CustomLog.d(TAG, "SMSDKControl::closeCamera() 关闭摄像头");
        setCameraOpenStatus(false);
    }

    /**
     * 释放sdk实例
     */
    public void release() {
        // Tears down the USB monitor, CPU timer and cached meeting data first, then clears the
        // view and context so releaseCamera skips the view refresh, and frees the cameras while
        // mStatus is still INIT, since releaseCamera returns -1 in any other state.
        CustomLog.d(TAG, "卸载MediaPlaySDK");
        if (mUSBMonitor != null) {
            mUSBMonitor.destroy();
            mUSBMonitor = null;
        }
        //释放cpu相关
        if (setCpuTimer != null) {
            setCpuTimer.cancel();
            setCpuTimer = null;
        }
        if (setCpuTimerTask != null) {
            setCpuTimerTask.cancel();
            setCpuTimerTask = null;
        }
        if (mBigStreamList != null) {
            mBigStreamList.clear();
            mBigStreamList = null;
        }
        mMeetingInfo = null;
        CpuUsageUtil.getInstance().relase();

        mSurfaceView = null;
        mContext = null;
        mCameraIndex = -1;
        releaseCamera();
        // The native release runs before the leave call, and the leave call happens only if the
        // instance was initialized.
        SmSdkJNI.SM_SDK_Release();
        if (mStatus == StatusCode.INIT) {
            SmSdkJNI.SM_SDK_LeaveMeeting();
        }
        mStatus = StatusCode.RELEASE;
        KeyEventWrite.write("100058_ok_" + mAccountId + "_卸载视频模块成功");
    }

    /**
     * 发布视频码流
     *
     * @param resourceId 资源id
     * @param syncId     会议中的syncid
     * @return 码流id
     */
    public int publishCameraVideo(int resourceId, int syncId) {
        // Dispatches on the codec type chosen at init; both variants store the resource and sync
        // ids and return the new stream id, or -1 when not initialized.
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideo() resources: " + resourceId + " | syncId: " + syncId
                + " | mCodecType: " + mCodecType);
        if (mCodecType == 0) {
            return publishCameraVideoSoft(resourceId, syncId);
        } else {
            return publishCameraVideoHard(resourceId, syncId);
        }
    }

    public int publishCameraVideoSoft(int resourceId, int syncId) {
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideoSoft() resources: " + resourceId + " | syncId: " + syncId);

        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::publishCameraVideoSoft() 未进行初始化，error. return -1");
            return -1;
        }
        // Encode size and rate equal capture size and rate, taken from the parameters of the
        // current camera index; with nothing stored for index 0 that is 640x360 at DEFAULT_FPS and
        // 300.
        int capW = getVideoParam().getCapWidth();
        int capH = getVideoParam().getCapHeight();
        int capFrameRate = getVideoParam().getCapFps();
        int encW = capW;
        int encH = capH;
        int encFrameRate = capFrameRate;
        int bitrate = getVideoParam().getEncBitrate();

        // Kept so that changeCamera can republish with the same ids after a camera switch.
        mVideoResourceId = resourceId;
        mVideoSyncId = syncId;
        // The third argument after the bitrate is 0 here and 1 in publishCameraVideoHard; the
        // returned id becomes the target of SM_SDK_PushFrame in both frame callbacks.
        mVideoStremId = SmSdkJNI.SM_SDK_PublishCameraVideo(0, resourceId, 0, 0, null, null,
                0, capW, capH, capFrameRate, encW, encH, encFrameRate,
                bitrate, 0, 0, 0, videoUpFecDataCount,
                videoUpFecCheckCount, videoUpDataSendCount, videoUpCheckSendCount,
                videoUpDataRetransSendCount, videoUpCheckRetransSendCount, videoUpDataResendCount);

        CustomLog.d(TAG, "SMSDKControl::publishCameraVideoSoft() 返回streamId: " + mVideoStremId
                + " | 0 | " + resourceId + " | 0 | 0 | null | null | 0 | "
                + capW + " | " + capH + " | " + capFrameRate + " | " + encW + " | " + encH
                + " | " + encFrameRate + " | " + bitrate + "0 | 0 | 0");
        return mVideoStremId;
    }

    /**
     * 选择硬编码解码方式发布码流
     *
     * @param resourceId
     * @param syncId
     */
    public int publishCameraVideoHard(int resourceId, int syncId) {
        // Publishes like the soft variant but with the hard flag, then, if the local view's
        // surface already exists, binds it as the display window and starts the camera preview
        // into the returned SurfaceTexture.
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideoHard() resources: " + resourceId + " | syncId: " + syncId);
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::publishCameraVideoHard() 未进行初始化，error. return -1");
            return -1;
        }
        int capW = getVideoParam().getCapWidth();
        int capH = getVideoParam().getCapHeight();
        int capFrameRate = getVideoParam().getCapFps();
        int encW = capW;
        int encH = capH;
        int encFrameRate = capFrameRate;
        int bitrate = getVideoParam().getEncBitrate();

        mVideoResourceId = resourceId;
        mVideoSyncId = syncId;
        mVideoStremId = SmSdkJNI.SM_SDK_PublishCameraVideo(0, resourceId, 0, 0, null, null,
                0, capW, capH, capFrameRate, encW, encH, encFrameRate,
                bitrate, 0, 0, 1, videoUpFecDataCount,
                videoUpFecCheckCount, videoUpDataSendCount, videoUpCheckSendCount,
                videoUpDataRetransSendCount, videoUpCheckRetransSendCount, videoUpDataResendCount);
        CustomLog.d(TAG, "SMSDKControl::publishCameraVideoHard() 返回streamId: " + mVideoStremId);
        // The registered surface callback must carry the new id so that a later surface creation
        // binds the right stream.
        if (null != mLocalSurfaceCallBack) {
            mLocalSurfaceCallBack.setValues(mVideoStremId);
        }

        if (mSurfaceView != null) {
            CustomLog.d(TAG, "publishCameraVideoHard,mSurfaceView!=null");
            SurfaceHolder surfaceHolder = mSurfaceView.getHolder();
            // Only a surface that already exists is bound here; otherwise the surface callback
            // performs the same binding when the surface is created.
            if (surfaceHolder.getSurface().isValid()) {//本地预览
                CustomLog.d(TAG, "publishCameraVideoHard:SM_SDK_SetDisplayWindow");
                int result = SmSdkJNI.SM_SDK_SetDisplayWindow(mVideoStremId, surfaceHolder.getSurface(), 0, 0);
                if (result == 0) {
                    CustomLog.d(TAG, "publishCameraVideoHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow success");
                    // The texture must be set before startCameraPreview, which hands mSurfTex to
                    // the camera whenever the codec type is not 0.
                    mSurfTex = (SurfaceTexture) SmSdkJNI.SM_SDK_GetDisplayWindow(mVideoStremId);
                    CustomLog.d(TAG, "publishCameraVideoHard startCameraPreview");
                    startCameraPreview(surfaceHolder);
                } else {
                    CustomLog.e(TAG, "publishCameraVideoHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow fail, result:" + result);
                }
            }
        } else {
            CustomLog.d(TAG, "publishCameraVideoHard,mSurfaceView==null");
        }

        return mVideoStremId;
    }

    /**
     * SurfaceTexture taken from SM_SDK_GetDisplayWindow for the local stream; the system or UVC
     * camera previews into it when the codec type is not 0, and it is replaced each time a local
     * surface is bound.
     */
    private SurfaceTexture mSurfTex;

    /**
     * 发布文档码流
     *
     * @param resourceId
     * @param syncId
     * @param vedioWidth
     * @param vedioHeight
     * @param vedioRate
     * @return 码流id
     */
    public int publishDocVideo(int resourceId, int vedioWidth, int vedioHeight, int vedioRate, int syncId, int playerMode) {
        // The frame rate comes from the current camera's capture parameters rather than an
        // argument; width and height serve as both capture and encode size, vedioRate is passed in
        // the bitrate position, and playerMode follows it.
        CustomLog.d(TAG, "SMSDKControl::publishDocVideo() resourceID: " + resourceId + " | width: " + vedioWidth
                + " | height: " + vedioHeight + " | vedioRate:" + vedioRate + " | syncId: " + syncId);
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::publishDocVideo() 未进行初始化，error. return -1");
            return -1;
        }

        int frameRate = getVideoParam().getCapFps();
        int docStreamId = SmSdkJNI.SM_SDK_PublishRemoteWinCaptureVedio(0, resourceId, 2,
                3, null, null, 0,
                vedioWidth, vedioHeight, frameRate,
                vedioWidth, vedioHeight, frameRate,
                vedioRate, 0, 0, playerMode,
                DocVideoUpFecDataCount, DocVideoUpFecCheckCount,
                DocVideoUpDataSendCount, DocVideoUpCheckSendCount,
                DocVideoUpDataRetransSendCount, DocVideoUpCheckRetransSendCount,
                DocVideoUpDataResendCount);
        CustomLog.d(TAG, "SMSDKControl::publishDocVideo() 返回streamId: " + docStreamId
                + "0 | " + resourceId + " | 2 | 3 | "
                + "null,null,0 | " + vedioWidth + " | " + vedioHeight + " | "
                + frameRate + " | " + vedioWidth + " | " + vedioHeight + "," + frameRate
                + " |  " + vedioRate + "0 | 0 | 0 | " + playerMode);
        return docStreamId;
    }

    /**
     * 发布麦克风
     *
     * @param resourceId
     * @param syncId
     * @return 码流id
     */
    public int publishMicAudio(int resourceId, int syncId) {
        // Every audio format argument is a fixed literal; only the resource id and the upstream
        // audio FEC fields vary between calls.
        CustomLog.d(TAG, "SMSDKControl::publishMicAudio() syncId: " + syncId);
        int micStreamId = -1;
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::publishMicAudio() 未进行初始化，error. return -1");
            return -1;
        }

        micStreamId = SmSdkJNI.SM_SDK_PublishMicAudio(2, resourceId, 1,
                0, null, 1,
                8000, 1, 16,
                8000, 1, 16,
                64, 2, audioUpFecDataCount,
                audioUpFecCheckCount, audioUpDataSendCount,
                audioUpCheckSendCount, audioUpDataRetransSendCount,
                audioUpCheckRetransSendCount, audioUpDataResendCount);
        CustomLog.d(TAG, "SMSDKControl::publishMicAudio() 返回streamId: " + micStreamId);
        return micStreamId;
    }

    /**
     * 关闭播放第三方设备的画面
     *
     * @param streamid
     * @return
     */
    public int remoteSpeakerCloseVideo(int streamid) {
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::remoteSpeakerCloseVideo() 未进行初始化，error. return -1");
            return -1;
        }

        // Returns 0 whatever the native call does, so the caller cannot see a native failure.
        SmSdkJNI.SM_SDK_RemoteSpeakerCloseVideo(streamid);
        return 0;
    }

    /**
     * 打开播放第三方设备画面
     *
     * @param streamid
     * @return
     */
    public int remoteSpeakerOpenVideo(int streamid) {
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::remoteSpeakerOpenVideo() 未进行初始化，error. return -1");
            return -1;
        }

        // Like remoteSpeakerCloseVideo, only the INIT check can make this return non-zero.
        SmSdkJNI.SM_SDK_RemoteSpeakerOpenVideo(streamid);
        return 0;

    }

    /**
     * 启动本地预览
     *
     * @param streamId
     * @param MediaType
     * @param surfaceView
     * @return
     */
    public int startRenderLocalVedio(int streamId, int MediaType, SurfaceView surfaceView) {
        // Each variant replaces the registered local surface callback; media type 1 is the camera,
        // which also updates mSurfaceView and mVideoStremId, and media type 3 is rendered directly
        // by the native layer.
        CustomLog.d(TAG, "startRenderLocalVedio mCodecType=" + mCodecType);
        if (mCodecType == 0) {
            return startRenderLocalVedioSoft(streamId, MediaType, surfaceView);
        } else {
            return startRenderLocalVedioHard(streamId, MediaType, surfaceView);
        }
    }

    /**
     * 启动本地预览
     *
     * @param streamId    流id
     * @param mediaType   媒体类型
     * @param surfaceView surfaceView
     * @return 是否成功
     */
    public int startRenderLocalVedioSoft(int streamId, final int mediaType, SurfaceView surfaceView) {
        CustomLog.d(TAG, "SMSDKControl::startRenderLocalVedioSoft() streamId: " + streamId);

        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::startRenderLocalVedioSoft() 未进行初始化，error. return -1");
            return -1;
        }

        // Only the camera type takes over the local view and stream id that the preview, frame
        // pushing and releaseCamera use.
        if (mediaType == 1) {
            mSurfaceView = surfaceView;
            mVideoStremId = streamId;
        }

        // The previous callback stays on the previous holder unless removed, and its destroyed
        // handler would stop rendering and release the camera for a view no longer in use.
        if (null != mLocalSurfaceCallBack) {
            CustomLog.d(TAG, "startRenderLocalVedioSoft remove previous callback");
            LocalHolder.removeCallback(mLocalSurfaceCallBack);
        }

        LocalHolder = surfaceView.getHolder();

        mLocalSurfaceCallBack = new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {
            @Override
            public void onSurfaceViewCreated(SurfaceHolder surfaceHolder, int streamId) {
                CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewCreated() streamId: "
                        + streamId + " | mediaType: " + mediaType);
                if (mediaType == 1) {
                    CustomLog.d(TAG, " startRenderLocalVedioSoft onSurfaceViewCreated,isCameraOpen:" + String.valueOf(isCameraOpen));
                    // A closed camera does not start a preview, except while a poll stream is
                    // published, which needs frames regardless.
                    if (!isCameraOpen && mPollVideoStreamId <= 0) {//处于摄像头关闭状态，不做打开自预览操作
                        CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewCreated()摄像头关闭状态，不做打开自预览操作");
                    } else {
                        startCameraPreview(surfaceHolder);
                    }
                    // Cleared after every creation, pairing with the destroyed handler below, so
                    // that a recreated surface reopens the same camera index.
                    changingCamera = false;
                } else if (mediaType == 3) {
                    SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId, surfaceHolder.getSurface(), 0, 0);
                }
            }

            @Override
            public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height, int streamid) {
                CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceChanged() format: "
                        + format + " | width: " + width + " | height:" + height);
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder surfaceHolder, int streamId) {
                CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioSoft::onSurfaceViewDestroyed() streamId: "
                        + streamId + " | mediaType: " + mediaType);
                SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
                // When this account is a speaker, for example when a rotation recreates the view,
                // changingCamera keeps the current index for the reopen and suppresses the view
                // refresh in releaseCamera.
                if (mediaType == 1) {
                    if (null != mButelopensdk.getSpeakerInfoById(mAccountId)) {
                        //横竖屏时，surfaceview会被销毁并新建
                        changingCamera = true;
                    }
                    releaseCamera();
                }
            }
        });
        // The creation and destruction handlers receive this id; nothing is started here when the
        // surface already exists, unlike startRenderLocalVedioHard, so preview waits for the next
        // surface creation.
        mLocalSurfaceCallBack.setValues(streamId);

        SurfaceHolder holder = surfaceView.getHolder();
        LocalHolder.addCallback(mLocalSurfaceCallBack);
        // The view gets a translucent pixel format before it is drawn into.
        holder.setFormat(PixelFormat.TRANSLUCENT);

        CustomLog.d(TAG, "startRenderLocalVedioSoft holder.setFormat(PixelFormat.TRANSLUCENT)");
        return 0;
    }

    /**
     * 选择硬编码的方式开启本地渲染
     *
     * @param streamId
     * @param MediaType
     * @param surfaceView
     * @return
     */
    public int startRenderLocalVedioHard(int streamId, final int MediaType, SurfaceView surfaceView) {
        // Same registration as the soft variant, plus binding of the display window and
        // SurfaceTexture before each camera preview, and an immediate start when the surface
        // already exists.
        CustomLog.d(TAG, "SMSDKControl::startRenderLocalVedioHard() streamId: " + streamId);

        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::startRenderLocalVedioHard() 未进行初始化，error. return -1");
            return -1;
        }

        if (MediaType == 1) {
            mSurfaceView = surfaceView;
            mVideoStremId = streamId;
        }
        if (null != mLocalSurfaceCallBack) {
            CustomLog.d(TAG, "startRenderLocalVedioHard remove previous callback");
            LocalHolder.removeCallback(mLocalSurfaceCallBack);
            mLocalSurfaceCallBack = null;
        }
        LocalHolder = surfaceView.getHolder();

        if (null == mLocalSurfaceCallBack) {
            mLocalSurfaceCallBack = new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {
                @Override
                public void onSurfaceViewCreated(SurfaceHolder surfaceHolder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewCreated() streamId: "
                            + streamId + " | mediaType: " + MediaType);
                    if (MediaType == 1) {
                        CustomLog.d(TAG, "startRenderLocalVedioHard onSurfaceViewCreated,isCameraOpen:" + String.valueOf(isCameraOpen));
                        if (!isCameraOpen && mPollVideoStreamId <= 0) {//处于摄像头关闭状态，不做打开自预览操作
                            CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewCreated()摄像头关闭状态，不做打开自预览操作");
                        } else {
                            CustomLog.d(TAG, "startRenderLocalVedioHard:SM_SDK_SetDisplayWindow");
                            int result = SmSdkJNI.SM_SDK_SetDisplayWindow(streamId, surfaceHolder.getSurface(), 0, 0);
                            if (result == 0) {
                                CustomLog.d(TAG, "startRenderLocalVedioHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow success");
                            } else {
                                CustomLog.e(TAG, "startRenderLocalVedioHard:TYPE_VIDEO,SM_SDK_SetDisplayWindow fail, result:" + result);
                            }

                            mSurfTex = (SurfaceTexture) SmSdkJNI.SM_SDK_GetDisplayWindow(streamId);
                            CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewCreated() startCameraPreview");
                            startCameraPreview(surfaceHolder);
                        }
                        changingCamera = false;
                    } else if (MediaType == 3) {
                        SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId, surfaceHolder.getSurface(), 0, 0);
                    }
                }

                @Override
                public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height, int streamid) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceChanged() format: "
                            + format + " | width: " + width + " | height:" + height);

                }

                @Override
                public void onSurfaceDestroyed(SurfaceHolder surfaceHolder, int streamId) {
                    CustomLog.d(TAG, "SMSDKControl startRenderLocalVedioHard::onSurfaceViewDestroyed() streamId: "
                            + streamId + " | mediaType: " + MediaType);
                    SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
                    if (MediaType == 1) {
                        if (null != mButelopensdk.getSpeakerInfoById(mAccountId)) {
                            //横竖屏时，surfaceview会被销毁并新建
                            changingCamera = true;
                        }
                        releaseCamera();
                    }
                }
            });
        }

        if (null != mLocalSurfaceCallBack) {
            CustomLog.d(TAG, "startRenderLocalVedioHard change mVideoStremId=" + mVideoStremId);
            mLocalSurfaceCallBack.setValues(mVideoStremId);
        }
        SurfaceHolder holder = surfaceView.getHolder();
        LocalHolder.addCallback(mLocalSurfaceCallBack);
        if (mCodecType != 0) {
            CustomLog.d(TAG, "startRenderLocalVedioHard setRotation hardCodec setVideoOrientation mPushFrameOrientation="
                    + mPushFrameOrientation);
            // With the hard codec no frames are pushed with an orientation, so the native side
            // receives it here instead.
            SmSdkJNI.SM_SDK_SetVideoOrientation(mVideoStremId, mPushFrameOrientation);
        }

        // A callback added after its surface was created does not receive surfaceCreated, so an
        // existing surface is bound and started here instead.
        if (surfaceView.getHolder().getSurface().isValid()) {
            CustomLog.d(TAG, "startRenderLocalVedioHard Surface.isValid() true: " + holder.getSurface().toString());
            CustomLog.d(TAG, "startRenderLocalVedioHard SM_SDK_SetDisplayWindow");
            int result = SmSdkJNI.SM_SDK_SetDisplayWindow(mVideoStremId, holder.getSurface(), 0, 0);
            if (result == 0) {
                CustomLog.d(TAG, "startRenderLocalVedioHar TYPE_VIDEO,SM_SDK_SetDisplayWindow success");

            } else {
                CustomLog.e(TAG, "startRenderLocalVedioHard TYPE_VIDEO,SM_SDK_SetDisplayWindow fail, result:" + result);
            }
            if (MediaType == 1) {
                mSurfTex = (SurfaceTexture) SmSdkJNI.SM_SDK_GetDisplayWindow(streamId);
                startCameraPreview(holder);
            } else if (MediaType == 3) {
                SmSdkJNI.SM_SDK_StartLocalVideoRender(streamId, holder.getSurface(), 0, 0);
            }
        } else {
            CustomLog.d(TAG, "startRenderLocalVedioHard Surface.isValid() false");
        }
        return 0;
    }


    /**
     * 启动远程视频预览
     *
     * @param streamId
     * @param mediaType
     * @param surfaceView
     * @return
     */
    public int startRenderRemoteVedio(int streamId, final int mediaType, SurfaceView surfaceView) {
        // Registers a callback that starts remote rendering when the surface is created, stops it
        // when it is destroyed, and reports both to the listener; if the surface already exists
        // rendering starts at once and the native result is returned.
        CustomLog.d(TAG, "SMSDKControl::startRenderRemoteVedio() streamId: " + streamId);
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::startRenderRemoteVedio() 未进行初始化，error. return -1");
            return -1;
        }

        SurfaceHolder holder =  surfaceView.getHolder();

        ExtendSurfaceHolderCallBack cb = new ExtendSurfaceHolderCallBack(
                new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {
                    @Override
                    public void onSurfaceViewCreated(SurfaceHolder surfaceHolder, int streamId) {
                        CustomLog.d(TAG, "startRenderRemoteVedio SMSDKControl::onSurfaceViewCreated() streamId: "
                                + streamId + " surface: " + surfaceHolder.getSurface().toString());
                        if (mediaType == 1) {
                            // Camera video uses -2 in both display-mode positions and document
                            // video uses 0; any other media type renders nothing but still
                            // notifies the listener.
                            SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, surfaceHolder.getSurface(), -2, -2);
                        } else if (mediaType == 3) {
                            SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, surfaceHolder.getSurface(), 0, 0);
                        }
                        // The stream id is first looked up as a camera stream, then as a document
                        // stream with isDocFlag 1; the listener gets {accountId, isDocFlag,
                        // state:1} only when one lookup succeeded.
                        String accountId = mButelopensdk.getAccountIdByVideoStreamId(streamId);
                        int isDocFlag = 0;
                        if (accountId == null) {
                            accountId = mButelopensdk.getAccountIdByDocVideoStreamId(streamId);
                            isDocFlag = 1;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("accountId", accountId);
                            jsonObject.put("isDocFlag", isDocFlag);
                            jsonObject.put("state", 1);
                            if (mSMSDKListener != null && accountId != null)
                                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.SURFACEVIEW_STATE_CHANGE, jsonObject.toString());
                        } catch (JSONException e) {
                            CustomLog.d(TAG, "startRenderRemoteVedio e=" + e.toString());
                        }
                    }

                    @Override
                    public void onSurfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2, int streamId) {
                    }

                    @Override
                    public void onSurfaceDestroyed(SurfaceHolder surfaceHolder, int streamId) {
                        CustomLog.d(TAG, "SMSDKControl::onSurfaceDestroyed() streamId: " + streamId);
                        String accountId = mButelopensdk.getAccountIdByVideoStreamId(streamId);
                        int isDocFlag = 0;
                        if (accountId == null) {
                            accountId = mButelopensdk.getAccountIdByDocVideoStreamId(streamId);
                            isDocFlag = 1;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("accountId", accountId);
                            jsonObject.put("isDocFlag", isDocFlag);
                            jsonObject.put("state", 0);
                            if (mSMSDKListener != null && accountId != null)
                                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.SURFACEVIEW_STATE_CHANGE, jsonObject.toString());
                        } catch (JSONException e) {
                            CustomLog.d(TAG, "startRenderRemoteVedio e=" + e.toString());
                        }
                        // The listener is told about state 0 before native rendering stops.
                        SmSdkJNI.SM_SDK_StopRemoteVideoRender(streamId);
                    }
                });
        cb.setValues(streamId);
        surfaceView.getHolder().addCallback(cb);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        CustomLog.d(TAG, "holder.setFormat(PixelFormat.TRANSLUCENT)");
        CustomLog.d(TAG, "startRenderRemoteVedio SMSDKControl::onSurfaceViewCreated() laoding.........");
        // Returns the native start result for types 1 and 3 with an existing surface, and 0 in
        // every other case, including an unknown type.
        if (surfaceView.getHolder().getSurface().isValid()) {
            CustomLog.d(TAG, "surfaceView.getHolder().getSurface().isValid() true: " + holder.getSurface().toString());
            if (mediaType == 1) {
                return SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), -2, -2);
            } else if (mediaType == 3) {
                return SmSdkJNI.SM_SDK_StartRemoteVideoRender(streamId, holder.getSurface(), 0, 0);
            }
        }
        return 0;
    }

    /**
     * 关闭本地视频预览
     *
     * @param streamId
     * @return
     */
    public int stopRenderLocalVedio(int streamId, int mediaType) {
        CustomLog.d(TAG, "SMSDKControl::stopRenderLocalVedio() streamId: " + streamId);
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::stopRenderLocalVedio() 未进行初始化，error. return -1");
            return -1;
        }
        int result = 0;
        // Clearing mSurfaceView first makes releaseCamera skip the view refresh; both cameras are
        // released and 0 is returned, while type 3 returns the native stop result.
        if (mediaType == 1) {
            mSurfaceView = null;
            stopCameraPreview();
            releaseCamera();
        } else if (mediaType == 3) {
            result = SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
        }
        return result;
    }

    /**
     * 关闭远程视频
     *
     * @param streamId
     * @return 0: 操作成功, 非0: 操作失败
     */
    public int stopRenderRemoteVideo(int streamId) {
        // Only checks the initialized state before passing the native result through.
        CustomLog.d(TAG, "SMSDKControl::stopRenderRemoteVideo() streamId: " + streamId);
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::stopRenderRemoteVideo() 未进行初始化，error. return -1");
            return -1;
        }

        return SmSdkJNI.SM_SDK_StopRemoteVideoRender(streamId);
    }

    /**
     * 订阅远端流
     *
     * @param userSipId
     * @param meidaType
     * @param resourceID
     * @param syncId
     * @return 订阅消息id
     */
    public int subscribe(String userSipId, int meidaType, int resourceID, int syncId) {
        CustomLog.d(TAG, "SMSDKControl::subscribe() userID: " + userSipId + " | meidaType: " + meidaType
                + " | resourceID: " + resourceID + " | syncId: " + syncId);

        int streamId = -1;
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::subscribe() 未进行初始化，error. return -1");
            return -1;
        }
        // 1 is camera video, 2 audio and 3 document video; any other value returns -1 without a
        // native call.
        switch (meidaType) {
            case 1:
                streamId = SmSdkJNI.SM_SDK_SubscribeVideo(userSipId, 1, resourceID, 0, syncId, null,
                        0, videoDownFecDataCount, videoDownFecCheckCount,
                        videoDownDataSendCount, videoDownCheckSendCount,
                        videoDownDataRetransSendCount, videoDownCheckRetransSendCount,
                        videoDownDataResendCount, videoDelayTime);
                // The display-mode call uses the id just returned, so it runs even when the native
                // subscribe returned a failure id.
                if (mIsBigStream) {
                    CustomLog.d(TAG, "SM_SDK_SubscribeVideo，设置大流，accountId:" + userSipId + " streamId:" + String.valueOf(streamId));
                    int ret = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamId, 0, 2);
                    CustomLog.d(TAG, "SM_SDK_SetMRDisplayMode，result:" + String.valueOf(ret));
                }
                break;
            case 2:
                streamId = SmSdkJNI.SM_SDK_SubscribeAudio(userSipId, 3, resourceID, 1,
                        syncId, 1, null, audioDownFecDataCount, audioDownFecCheckCount,
                        audioDownDataSendCount, audioDownCheckSendCount, audioDownDataRetransSendCount,
                        audioDownCheckRetransSendCount, audioDownDataResendCount, audioDelayTime);
                break;
            case 3:
                streamId = SmSdkJNI.SM_SDK_SubscribeVideo(userSipId, 1, resourceID,
                        2, syncId, null, 0,
                        DocVideoDownFecDataCount, DocVideoDownFecCheckCount,
                        DocVideoDownDataSendCount, DocVideoDownCheckSendCount,
                        DocVideoDownDataRetransSendCount, DocVideoDownCheckRetransSendCount,
                        DocVideoDownDataResendCount, DocVideoDelayTime);
                if (mIsBigStream) {
                    int ret = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamId, 0, 2);
                    CustomLog.d(TAG, "SM_SDK_SetMRDisplayMode，result:" + String.valueOf(ret));
                }
                break;
            default:
                CustomLog.e(TAG, "not support mediaType format!");
                break;
        }
        return streamId;
    }

    /**
     * 通过SubscribeVideo2订阅视频流
     * @param accountId
     * @param isBigStream
     * @param resourceId
     * @param syncId
     * @param vedioType
     * @return
     */
    public int subscribe2(String accountId, int isBigStream, int resourceId, int syncId, int vedioType){
        CustomLog.d(TAG, "SMSDKControl::subscribe2() userID: " + accountId + " | meidaType: " + isBigStream
                + " | resourceID: " + resourceId + " | syncId: " + syncId);

        int streamId = -1;

        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::subscribe() 未进行初始化，error. return -1");
            return -1;
        }

        // Type 6 and every other type differ only in the second native argument; isBigStream is
        // not passed to the native call.
        if(vedioType==6){
            streamId = SmSdkJNI.SM_SDK_SubscribeVideo2(accountId, 9, resourceId,
                    2, syncId, null,0);
        }else{
            streamId = SmSdkJNI.SM_SDK_SubscribeVideo2(accountId, 11, resourceId,
                    2, syncId, null,0);
        }


        return streamId;
    }

    /**
     * 查询流对应的FrameWork流id
     * @param streamId
     * @return
     */
    public int getFrameWorkStreamID(int streamId){
        // Returns -1 when not initialized, otherwise the native mapping for the given stream id.
        CustomLog.d(TAG, "SMSDKControl::getFrameWorkStreamID() srtreamid: " + streamId);

        int frameworkStreamId = -1;
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::subscribe() 未进行初始化，error. return -1");
            return -1;
        }

        frameworkStreamId = SmSdkJNI.SM_SDK_getFrameWorkStreamID(streamId);
        return frameworkStreamId;
    }

    /**
     * 取消订阅
     *
     * @param streamId
     * @return 0：取消订阅成功 非0：取消订阅失败
     */
    public int unSucscribe(int streamId) {
        // Returns the native result; the stream id is not tracked locally.
        CustomLog.d(TAG, "SMSDKControl::unSucscribe() streamId: " + streamId);
        int iRet = -1;
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::unSucscribe() 未进行初始化，error. return -1");
            return -1;
        }
        iRet = SmSdkJNI.SM_SDK_UnSubscribe(streamId);

        return iRet;
    }

    /**
     * 恢复订阅
     *
     * @param streamId
     * @return 0：恢复订阅成功 非0：恢复订阅失败
     */
    public int continueSubscribe(int streamId,int mediaType) {
        CustomLog.d(TAG, "SMSDKControl::continueSubscribe() streamId: " + streamId+" mediaType="+mediaType);

        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::continueSubscribe() 未进行初始化，error. return -1");
            return -1;
        }
        // The big-stream display mode is applied again after resuming, for camera and document
        // video only.
        int iRet = SmSdkJNI.SM_SDK_ContinueRecv(streamId);
        if(mIsBigStream){
            if(mediaType== 1||mediaType == 3){
                CustomLog.d(TAG, "continueSubscribe，设置大流 streamId:" + String.valueOf(streamId));
                int ret = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamId, 0, 2);
                CustomLog.d(TAG, "SM_SDK_SetMRDisplayMode，result:" + String.valueOf(ret));
            }

        }


        return iRet;
    }

    /**
     * 暂停订阅
     *
     * @param streamId
     * @return 0:暂停订阅成功 非0：暂停订阅失败
     */
    public int pauseSubscribe(int streamId) {
        // Returns -1 when not initialized, otherwise the native pause result.
        CustomLog.d(TAG, "SMSDKControl::pauseSubscribe() streamId: " + streamId);

        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::pauseSubscribe() 未进行初始化，error. return -1");
            return -1;
        }

        return SmSdkJNI.SM_SDK_PauseRecv(streamId);
    }

    /**
     * 取消发布码流
     *
     * @param streamId 发布的id
     * @return 0：取消发布成功 非0：取消发布失败
     */
    public int unPublish(int streamId) {
        // Returns the native result; a matching poll stream id is also cleared, which stops
        // pushing frames for it and stops local surface creation from forcing the preview.
        CustomLog.d(TAG, "SMSDKControl::unPublish() streamId: " + streamId);

        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::unPublish() 未进行初始化，error. return -1");
            return -1;
        }

        int iRet = SmSdkJNI.SM_SDK_UnPublish(streamId);
        CustomLog.d(TAG, "SMSDKControl::unPublish () result:" + iRet);
        // Only the poll stream is tracked here; unpublishing mVideoStremId leaves that field
        // unchanged.
        if (mPollVideoStreamId == streamId) {
            //关闭轮询流
            CustomLog.d(TAG, "取消发布poll stream");
            mPollVideoStreamId = -1;
        }

        return iRet;
    }

    /**
     * 设置摄像头状态
     *
     * @param isSpeaking true：发言状态 false: 非发言状态
     */
    public void setSpeakStatus(boolean isSpeaking) {
        // Starting to speak also marks the camera open; stopping leaves isCameraOpen as it was.
        CustomLog.d(TAG, "SMSDKControl::setSpeakStatus() 设置是否发言： " + isSpeaking);
        if (isSpeaking) {
            setCameraOpenStatus(true);
        }
        this.isSpeaking = isSpeaking;
    }

    /**
     * 设置摄像头状态
     *
     * @param isSpeaking true：发言状态 false: 非发言状态
     * @param isCameraOpen: 发言时摄像头是否打开
     */
    public void setSpeakStatus(boolean isSpeaking, boolean isCameraOpen) {
        CustomLog.d(TAG, "SMSDKControl::setSpeakStatus() 设置是否发言： " + isSpeaking + " isOpenCamera:" + isCameraOpen);
        // While speaking the camera flag follows the second argument; when not speaking it is left
        // unchanged.
        if (isSpeaking) {
            //如果是发言状态，摄像头开关控制不同
            if (isCameraOpen) {
                setCameraOpenStatus(true);
            } else {
                setCameraOpenStatus(false);
            }
        }
        this.isSpeaking = isSpeaking;
    }

    /**
     * 获取流Qos信息
     *
     * @return
     */
    public String getStreamQosInfo() {
        // Returns an empty string, not -1, when not initialized.
        CustomLog.d(TAG, "SMSDKControl::getStreamQosInfo() ");

        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::getStreamQosInfo() 未进行初始化，error. return -1");
            return "";
        }

        return SmSdkJNI.GetStreamQosInfo();
    }

    /**
     * 获取流渲染视频信息
     *
     * @param rendStreamID
     * @return 帧率、码率、宽度、高度
     */
    public VideoParameter getRenderVideoInfo(int rendStreamID) {
        // No initialized check; missing keys become 0 through optInt, and a parse failure returns
        // the VideoParameter as built so far.
        VideoParameter vedioParam = new VideoParameter();
        try {
            String resultJson = SmSdkJNI.SM_SDK_GetRenderQosInfo(rendStreamID);
            JSONObject resultObj = new JSONObject(resultJson);
            // frameRate, vedioRate, vedioWidth and vedioHeight from the native JSON fill fps,
            // bitrate, width and height.
            vedioParam.setCapFps(resultObj.optInt("frameRate"));
            vedioParam.setEncBitrate(resultObj.optInt("vedioRate"));
            vedioParam.setCapWidth(resultObj.optInt("vedioWidth"));
            vedioParam.setCapHeight(resultObj.optInt("vedioHeight"));

        } catch (JSONException e) {
            CustomLog.e(TAG, "SMSDKControl::getRenderVideoInfo() error! resultJson == null");
        }

        return vedioParam;
    }

    /**
     * 查询摄像头，如已打开，不做改动.如果无摄像头会返回-1
     *
     * @return 0-操作成功 其他情况为失败
     */
    public int initCamera() {

        // Opens the system camera synchronously, or for UVC sets up the USB monitor and asks for
        // permission so that the device opens later in handleOnConnect; returns 0 when a camera is
        // open or pending and -1 otherwise.
        CustomLog.d(TAG, "SMSDKControl::initCamera()");

        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::initCamera() 未进行初始化，error. return -1");
            return -1;
        }

        // Returns early without checking that mCamera or mUVCCamera still exists.
        if (mCameraIsOpen) {
            CustomLog.w(TAG, "SMSDKControl::initCamera() 摄像头已经初始化，不用进行初始化");
            return 0;
        }

        // The first call only creates and registers the monitor, whose attach event requests
        // permission through cameraHandler; later calls free the system camera and request
        // permission for the first device matching the first filter from setUseUVCCamera.
        if (mSelectUvcCamera) {
            recoverCameraHandler.removeMessages(0);
            if (mUSBMonitor == null) {
                mUSBMonitor = new USBMonitor(mContext, mOnDeviceConnectListener);

                synchronized (mSync) {
                    if (mUSBMonitor != null) {
                        mUSBMonitor.register();
                    }
                }
            } else {
                // closeCamera clears the open flag before the system camera is freed so that it
                // does not compete with the UVC device.
                if (mCamera != null) {
                    closeCamera();
                    releaseCamera(cameraTypeSystemCamera);
                }
                if (mUSBMonitor != null && mFilter != null && mUSBMonitor.getDeviceList(mFilter.get(0)) != null
                        && mUSBMonitor.getDeviceList(mFilter.get(0)).size() > 0) {
                    mUSBMonitor.requestPermission(mUSBMonitor.getDeviceList(mFilter.get(0)).get(0));
                    useUVCCamera = true;
                } else {
                    CustomLog.d(TAG, "getDeviceList.size==0");
                    if (mContext != null) {
                        Toast.makeText(mContext, "外接摄像头未连接", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // The UVC device opens asynchronously, so success is reported without touching mCamera.
        if (useUVCCamera || mSelectUvcCamera) {
            return 0;
        }

        // Tries each candidate in order and keeps the first that opens; with [1, 0] and index 1
        // failing, camera 0 is used. If every open fails the index stays -1 and the method fails
        // below.
        if (mCameraIndex == -1) {
            List<Integer> cameraIndexList = getCameraIndexList(mDeviceType);

            for (int i = 0; i < cameraIndexList.size(); i++) {
                int index = cameraIndexList.get(i);
                CustomLog.d(TAG, "尝试打开摄像头，index: " + index);
                try {
                    mCamera = Camera.open(index);
                } catch (RuntimeException e) {
                    CustomLog.e(TAG, "开启摄像头失败! 0" + e.getMessage());
                    continue;
                }
                mCameraIndex = index;
                break;
            }
        } else {
            try {
                // Outside a camera switch, and while the camera is marked open, the index is reset
                // to the default (first of the T8 ordering, otherwise the phone ordering with
                // front cameras first), so a choice made by changeCamera survives only while
                // changingCamera is true.
                if (!changingCamera && isCameraOpen) {
                    if (mDeviceType.equalsIgnoreCase(DeviceType.DEVICE_T8)) {
                        mCameraIndex = getCameraIndexList(mDeviceType).get(0);
                    } else {
                        //使用默认前后摄像头
                        mCameraIndex = getCameraIndexList(DeviceType.DEVICE_PHONE).get(0);
                    }
                }
                // A failed open here returns -1 without setting mCameraIsOpen or writing the
                // failure event below.
                mCamera = Camera.open(mCameraIndex);
            } catch (RuntimeException e) {
                CustomLog.e(TAG, "开启摄像头失败! 1" + e.getMessage());
                return -1;
            }
        }

        if (mCameraIndex == -1) {
            CustomLog.e(TAG, "打开摄像头失败！ ");
            KeyEventWrite.write("100065_fail_" + mAccountId + "_开启摄像头失败");
            return -1;
        } else {
            CustomLog.d(TAG, "打开摄像头成功,使用摄像头index: " + mCameraIndex);
            mCameraIsOpen = true;
            KeyEventWrite.write("100065_ok_" + mAccountId + "_开启摄像头成功");
        }
        return 0;
    }

    /**
     * 释放摄像头
     */
    public int releaseCamera() {
        // Releases both the UVC and the system camera.
        return releaseCamera(cameraTypeBoth);
    }

    /**
     * 释放摄像头
     * camreaType:1为只释放usb摄像头,2为只释放系统摄像头,0为都释放
     */
    public int releaseCamera(int camreaType) {
        CustomLog.d(TAG, "SMSDKControl::releaseCamera() 关闭摄像头");
        CustomLog.d(TAG, "camreaType:" + String.valueOf(camreaType));
        // Cameras can only be released while initialized, which is why release() calls this before
        // changing mStatus.
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::releaseCamera() 未进行初始化，error. return -1");
            return -1;
        }

        // The watchdog is cancelled and the preview stopped before either device is released.
        recoverCameraHandler.removeMessages(0);

        stopCameraPreview();
        try {
            // Each device is released unless the selector excludes it; any exception is logged and
            // the method still returns 0.
            if (mUVCCamera != null && camreaType != cameraTypeSystemCamera) {
                mUVCCamera.destroy();
                mUVCCamera = null;
                mCameraIsOpen = false;
            }
            if (mCamera != null && camreaType != cameraTypeUvcCamera) {
                mCamera.release();
                mCamera = null;
                mCameraIsOpen = false;
                KeyEventWrite.write("100064_ok_" + mAccountId + "_关闭摄像头成功");
            }

        } catch (Exception e) {
            CustomLog.e(TAG, "关闭摄像头异常：" + e.toString());
            KeyEventWrite.write("100064_fail_" + mAccountId + "_关闭摄像头失败");
        }

        //刷新画面，并短暂隐藏预览窗口
        if (mSurfaceView != null && !changingCamera) {
            // Posts an empty canvas and hides the view for 100 ms; hiding a SurfaceView destroys
            // its surface and showing it creates a new one, so the registered surface callback
            // runs its destroyed and created handlers again.
            lockCanvas(mSurfaceView);
            mSurfaceView.setVisibility(View.GONE);
            mSurfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSurfaceView != null) {
                        mSurfaceView.setVisibility(View.VISIBLE);
                    }
                }
            }, 100);
        }
        return 0;
    }

    /**
     * 打开摄像头预览
     */
    public int startCameraPreview(){
        // Returns -100 without a local view, so callers that switch or restart the camera need
        // startRenderLocalVedio or setMySurfaceView to have run first.
        if(mSurfaceView!=null){
            CustomLog.d(TAG,"startCameraPreview,mSurfaceView != null");
            return startCameraPreview(mSurfaceView.getHolder());
        }
        CustomLog.d(TAG,"startCameraPreview fail,mSurfaceView == null");
        return -100;

    }

    /**
     * 打开摄像头预览
     *
     * @param holder
     * @return 0：打开成功，非0：打开失败
     */
    public int startCameraPreview(SurfaceHolder holder) {

        // The watchdog is armed before the camera opens, so a preview that never delivers a frame
        // is restarted after RECOVER_CAMERA_DELAY_TIME for codec type 0.
        isWatchCamera = true;
        recoverCameraHandler.removeMessages(0);
        recoverCameraHandler.sendEmptyMessageDelayed(0, RECOVER_CAMERA_DELAY_TIME);

        boolean isFirstOpenCamera = false;
        Camera.Parameters parameter = null;

        // Configuration and startPreview below happen only when this call opened the camera; an
        // already open camera only has its display target set again. initCamera also returns 0 for
        // UVC, so this flag is true on that path as well.
        if (null == mCamera) {
            if (initCamera() == 0) {
                isFirstOpenCamera = true;
            }
        }
        setCameraOpenStatus(true);
        CustomLog.d(TAG, "SMSDKControl::startCameraPreview() 打開摄像头");

        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::startCameraPreview() 未进行初始化，error. return -1");
            return -1;
        }


        if (mSurfaceView != null) {
            // Removes any background from setCloseCameraBackGroudBitmap or setLocalRenderWindowBg
            // so that it does not cover the preview.
            mSurfaceView.setBackgroundDrawable(null);
        }

        // Proceeds with a system camera, or on the UVC path when this call opened it and a holder
        // exists.
        if (null != mCamera || (mSelectUvcCamera && holder != null && isFirstOpenCamera)) {
            //视频数据预览显示
            try {
                // A UVC camera that is not connected yet gets no display target here;
                // handleOnConnect sets it when the device opens.
                if (useUVCCamera || mSelectUvcCamera) {
                    if (mUVCCamera != null) {
                        if (mCodecType == 0) {
                            mUVCCamera.setPreviewDisplay(holder);
                        } else {
                            mUVCCamera.setPreviewTexture(mSurfTex);
                        }
                    } else {
                        if (mSurfaceView != null) {
                            CustomLog.d(TAG, "mUVCCamera==null,setBackgroundResource");
                        }
                    }
                } else if (!mSelectUvcCamera) {
                    // Codec type 0 previews into the holder and receives frames through the
                    // callback; other types preview into mSurfTex, which must already come from
                    // SM_SDK_GetDisplayWindow.
                    if (mCodecType == 0) {
                        mCamera.setPreviewDisplay(holder);
                    } else {
                        mCamera.setPreviewTexture(mSurfTex);
                    }
                }
            } catch (IOException e) {
                CustomLog.e(TAG, "SMSDKControl::startCameraPreview() setPreviewDisplay 设置预览异常！ " + e.getMessage());
                KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败1");
                return -1;
            }
        }

        if (isFirstOpenCamera) {
            //采集大小
            int capWidth = getVideoParam().getCapWidth();
            int capHeight = getVideoParam().getCapHeight();

            //配置Camera参数
            try {
                // For UVC only the sizes are read; handleOnConnect applies the preview size to the
                // device.
                if (useUVCCamera) {
                    CustomLog.d(TAG, "startCameraPreview mUVCCamera");

                    if (getVideoParam() != null) {
                        CustomLog.d(TAG, "startCameraPreview mUVCCamera null!=getVideoParam()");
                        capWidth = getVideoParam().getCapWidth();
                        capHeight = getVideoParam().getCapHeight();
                    } else {
                        CustomLog.d(TAG, "startCameraPreview mUVCCamera null==getVideoParam()");
                    }
                } else if (!mSelectUvcCamera) {
                    CustomLog.d(TAG, "startCameraPreview Camera");

                    if (getVideoParam() != null) {
                        capWidth = getVideoParam().getCapWidth();
                        capHeight = getVideoParam().getCapHeight();
                        if (mCamera.getParameters() != null) {
                            parameter = mCamera.getParameters();
                            CustomLog.d(TAG, "parameter=" + parameter.toString());
                            for (Camera.Size psize : parameter.getSupportedPreviewSizes()) {
                                CustomLog.d(TAG, "SupportedPreviewSizes: " + psize.width + "x" + psize.height);
                            }
                            // The capture size goes to the camera unchanged; setVideoParam snaps
                            // stored sizes to supported ones, but a default size the camera does
                            // not support makes setParameters throw, which returns -2.
                            parameter.setPreviewSize(capWidth, capHeight);
                            parameter.setPictureFormat(ImageFormat.JPEG);
                            //对焦模式
                            List<String> focusList = parameter.getSupportedFocusModes();
                            for (int i = 0; i < focusList.size(); i++) {
                                CustomLog.d(TAG, "focusModes:" + focusList.get(i));
                            }
                            // Continuous video focus is used only when the camera lists it;
                            // otherwise the camera's own focus mode stays.
                            if (focusList.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                                parameter.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                            }
                            mCamera.setParameters(parameter);
                        } else {
                            CustomLog.d(TAG, "null==mCamera.getParameters()");
                        }
                    } else {
                        CustomLog.d(TAG, "null==getVideoParam()");
                    }
                }

            } catch (Exception e) {
                CustomLog.e(TAG, e.toString());
                KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败2");
                return -2;
            }

            // The frame callback, orientation and startPreview below are only for the system
            // camera; UVC starts in handleOnConnect.
            if (useUVCCamera || mSelectUvcCamera) {
                return 0;
            }

            // Pushed frames must be NV21, so any other preview format fails with -3 before the
            // preview starts.
            int formatOfPreviewImage = parameter != null ? parameter.getPreviewFormat() : 0;
            if (ImageFormat.NV21 != formatOfPreviewImage) {
                CustomLog.i(TAG, "start camera preview fail, it's image format not NV21");
                KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败");
                return -3;
            }
            CustomLog.i(TAG, "preview image format:" + formatOfPreviewImage);
            int bitOfpreviewImagePP = ImageFormat.getBitsPerPixel(formatOfPreviewImage);

            // NV21 has 12 bits per pixel, so 640x360 needs 640 * 360 * 12 / 8 = 345600 bytes.
            int bufferSize = capWidth * capHeight * bitOfpreviewImagePP / 8;
            CustomLog.i(TAG, "size heigth:" + capHeight + ",size width:" + capWidth + ", bpp:" + bitOfpreviewImagePP +
                    ",bufferSize:" + bufferSize);
            byte[] imgByteData = new byte[bufferSize];

            // A single buffer is handed to the camera and recycled by onPreviewFrame for every
            // frame.
            mCamera.addCallbackBuffer(imgByteData);
            mCamera.setPreviewCallbackWithBuffer(mPreviewCallBack);

            //设置摄像头图像传感器的角度、方向
            setCameraDisplayOrientation(mContext, mCameraIndex, mCamera);
            try {
                // A startPreview failure returns -4 with the camera still open; the watchdog armed
                // above stays pending.
                mCamera.startPreview();
            } catch (Exception ex) {
                CustomLog.e(TAG, "startPreview failed: " + ex.getMessage());
                KeyEventWrite.write("100063_fail_" + mAccountId + "_开启预览失败");
                return -4;
            }
            KeyEventWrite.write("100063_ok_" + mAccountId + "_开启预览成功");
        }
        return 0;
    }

    /**
     * 获取摄像头的采集角度
     */
    private void getCameraOrientation() {
        //设置图像传感器角度，方向
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Computes the same orientation as setCameraDisplayOrientation but only logs it, without
        // storing it or touching the camera.
        Camera.getCameraInfo(mCameraIndex, info);
        int rotation = ((Activity) mContext).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int cameraOrientation;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraOrientation = (info.orientation + degrees) % 360;
            cameraOrientation = (360 - cameraOrientation) % 360;  // compensate the mirror
        } else {  // back-facing
            cameraOrientation = (info.orientation - degrees + 360) % 360;
        }
        CustomLog.d(TAG, "getCameraOrientation cameraOrientation=" + cameraOrientation +
                " mPushFrameOrientation=" + mPushFrameOrientation +
                " info.orientation=" + info.orientation + " degrees=" + degrees);
    }

    /**
     * 设置摄像头的采集角度
     *
     * @param activity
     * @param cameraId
     * @param camera
     */
    public void setCameraDisplayOrientation(Context activity, int cameraId, Camera camera) {
        //设置图像传感器角度，方向
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The context must be an Activity because its window's display rotation is read; the
        // result is stored in mCameraOrientation and applied to the camera.
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((Activity) activity).getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // Front camera with sensor 270 and display rotation 90: (270 + 90) % 360 = 0, then (360 -
        // 0) % 360 = 0. Back camera with sensor 90 and rotation 0: (90 - 0 + 360) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mCameraOrientation = (info.orientation + degrees) % 360;
            mCameraOrientation = (360 - mCameraOrientation) % 360;  // compensate the mirror
        } else {  // back-facing
            mCameraOrientation = (info.orientation - degrees + 360) % 360;
        }
        CustomLog.d(TAG, "SMSDKControl::setCameraDisplayOrientation() orientation: " + mCameraOrientation);
        camera.setDisplayOrientation(mCameraOrientation);
    }

    /**
     * 停止摄像头预览
     *
     * @return 0：停止预览成功，非0：停止预览失败
     */
    public int stopCameraPreview() {
        // Stops the preview without releasing any device; exceptions are logged and swallowed, so
        // it returns 0 whenever the instance is initialized.
        CustomLog.d(TAG, "SMSDKControl::stopCameraPreview() 停止摄像头预览");
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::stopCameraPreview() 未进行初始化，error. return -1");
            return -1;
        }
        // Clearing the flag keeps frames already in flight from re-arming the watchdog.
        isWatchCamera = false;
        recoverCameraHandler.removeMessages(0);

        if (mCamera == null && mUVCCamera == null) {
            CustomLog.w(TAG, "SMSDKControl::stopCameraPreview() camera == null warning!不用停止");
            return 0;
        }

        // Stopping the UVC preview also clears useUVCCamera, so a later initCamera takes the
        // system path unless the UVC camera is selected.
        if (useUVCCamera) {
            useUVCCamera = false;
            try {
                mUVCCamera.stopPreview();
                if (mCodecType != 0) {
                    CustomLog.d(TAG, "mCamera.setPreviewTexture(mSurfTex)");
                    mCamera.setPreviewTexture(mSurfTex);
                }
            } catch (Exception e) {
                CustomLog.e(TAG, e.toString());
            }
        } else if (!mSelectUvcCamera) {
            try {
                mCamera.stopPreview();
                if (mCodecType != 0) {
                    CustomLog.d(TAG, "mCamera.setPreviewTexture(mSurfTex)");
                    mCamera.setPreviewTexture(mSurfTex);
                }
                // Callbacks and display are detached; the callers in this class release the camera
                // right after stopping, so the next startCameraPreview reopens and fully
                // reconfigures it.
                mCamera.setPreviewCallback(null);
                mCamera.setPreviewDisplay(null);
                mCamera.addCallbackBuffer(null);
                mCamera.setPreviewCallbackWithBuffer(null);
            } catch (Exception e) {
                CustomLog.e(TAG, e.toString());
            }
        }

        return 0;
    }

    /**
     * 在图片缺失时，设置背景
     *
     * @param outPictureId
     * @see {@link #removeLocalRenderWindowBg()}
     */
    public int setLocalRenderWindowBg(int outPictureId) {
        // Returns -1 when no local view is set; otherwise the resource stays until
        // startCameraPreview or removeLocalRenderWindowBg clears it.
        if (null == mSurfaceView) {
            return -1;
        }

        mSurfaceView.setBackgroundResource(outPictureId);
        return 0;
    }

    /**
     * 去掉背景
     *
     * @see {@link #setLocalRenderWindowBg(int)}
     */
    public int removeLocalRenderWindowBg() {
        if (null == mSurfaceView) {
            return -1;
        }
        mSurfaceView.setBackgroundDrawable(null);
        return 0;
    }


    /**
     * 获取可用摄像头信息
     *
     * @param deviceType
     * @return
     */
    private List<Integer> getCameraIndexList(String deviceType) {
        // Returns camera indices in open-preference order: on phone device types front cameras are
        // moved to the front, elsewhere the system order is kept. With camera 0 back and 1 front a
        // phone gets [1, 0] and other types get [0, 1]; with no cameras the list is [-1].
        CustomLog.d(TAG, "SMSDKControl::getCameraIndexList() 获取摄像头列表。 deviceType: " + deviceType);
        List<Integer> cameraIndexList = new ArrayList<Integer>();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();

        if (cameraCount <= 0) {
            CustomLog.e(TAG, "SMSDKControl:getCameraIndexList() error! 无可用摄像头设备");
            cameraIndexList.add(-1);
            return cameraIndexList;
        }

        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);

            // 判断设备手机类型
            boolean isPhone = DeviceType.DEVICE_PHONE.equalsIgnoreCase(deviceType);

            // Each front camera is inserted at position 0, so several front cameras end up in
            // reverse index order.
            if (isPhone && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraIndexList.add(0, i);
            } else {
                cameraIndexList.add(i);
            }
        }

        for (int i = 0; i < cameraIndexList.size(); i++) {
            CustomLog.d(TAG, "camera index:" + cameraIndexList.get(i));
        }

        return cameraIndexList;
    }

    /**
     * 远端网络差
     */
    private void handleRemoteNetworkPoor() {
        // Like the next four handlers, this forwards a native network notice with a null payload
        // and does nothing without a listener.
        CustomLog.d(TAG, "SMSDKControl::handleRemoteNetworkPoor() 远端网络差！");
        if (null != mSMSDKListener) {
            mSMSDKListener.onStatus(MediaPlaySDKReturnCode.MEDIAPLAY_REMOTE_NETWORK_POOR, null);
        }
    }

    /**
     * 本地网络差
     */
    private void handleLocalNetworkPoor() {
        // Sent for native message type 102.
        CustomLog.d(TAG, "SMSDKControl::handleLocalNetworkPoor() 本地网络差！");
        if (null != mSMSDKListener) {
            mSMSDKListener.onStatus(MediaPlaySDKReturnCode.MEDIAPLAY_LOCAL_NETWORK_POOR, null);
        }
    }

    /**
     * 双方网络差
     */
    private void handleAllNetworkPoor() {
        // Sent for native message type 103.
        CustomLog.d(TAG, "SMSDKControl::handleAllNetworkPoor() 双方网络差！");
        if (null != mSMSDKListener) {
            mSMSDKListener.onStatus(MediaPlaySDKReturnCode.MEDIAPLAY_ALL_NETWORK_POOR, null);
        }
    }

    /**
     * 获取网络信息
     */
    private void handleGetNetInfo() {
        // Sent for native message type 104; the app is expected to answer through setNetInfo.
        CustomLog.d(TAG, "SMSDKControl::handleGetNetInfo() 获取网络信息！");
        if (null != mSMSDKListener) {
            mSMSDKListener.onStatus(MediaPlaySDKReturnCode.MEDIAPLAY_GET_NET_INFO, null);
        }
    }

    /**
     * 通知APP切换到语音模式
     */
    private void handleNotifyAudioMode() {
        // Sent for native message type 105.
        CustomLog.d(TAG, "SMSDKControl::handleNotifyAudioMode() 提醒切换到语音模式！");
        if (null != mSMSDKListener) {
            mSMSDKListener.onStatus(MediaPlaySDKReturnCode.MEDIAPLAY_NOTIFY_AUDIO_TYPE, null);
        }
    }

    /**
     * 锁定并立即提交画布，刷新surfaceView
     *
     * @param surfaceView
     */
    private void lockCanvas(SurfaceView surfaceView) {

        if (null == surfaceView) {
            return;
        }

        // lockCanvas returns null when the surface is not available, in which case nothing is
        // posted.
        Canvas canvas = surfaceView.getHolder().lockCanvas();
        if (null != canvas) {
            try {
                surfaceView.getHolder().unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                CustomLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * 设置视频采集的参数，如果需要进行修改，请在{@link #publishCameraVideo(int, int)}函数调用前设置
     *
     * @param resourceId resourceId
     * @param param      视频采集参数
     * @return
     * @see VideoParameter
     */
    public int setVideoParam(int resourceId, VideoParameter param) {
        // Opens the current camera directly to read its supported sizes, snaps the requested size
        // to the nearest one, stores the mutated param under resourceId and releases the camera;
        // it needs the map from initSMSDK and no camera already open at that index.
        CustomLog.d(TAG, "SMSDKControl::setVideoParam 设置视频采集模式.resourceId: " + resourceId);

        if (null == param) {
            CustomLog.e(TAG, "SMSDKControl::setVideoParam() error! param 不能为null");
            return -1;
        }

        param.logSelf();
        mCamera = Camera.open(mCameraIndex);

        int width = param.getCapWidth();
        int height = param.getCapHeight();

        Camera.Parameters parameter = null;
        try {
            parameter = mCamera.getParameters();
            CustomLog.d(TAG, "setVideoParam,parameter=" + parameter.toString());
            for (Camera.Size psize : parameter.getSupportedPreviewSizes()) {
                CustomLog.d(TAG, "setVideoParam,SupportedPreviewSizes: " + psize.width + "x" + psize.height);
            }

            // If the camera lists no sizes nothing is stored, and any exception in this block is
            // logged while the method still returns 0.
            List<MySize> sizes = new ArrayList<MySize>();
            if (null != parameter) {

                List<Camera.Size> supportedSizes = parameter.getSupportedPreviewSizes();
                if (supportedSizes != null) {
                    for (int i = 0; i < supportedSizes.size(); i++) {
                        sizes.add(new MySize(supportedSizes.get(i).width, supportedSizes.get(i).height));

                    }
                    Collections.sort(sizes);

                    // The nearest size is looked up twice with the same inputs, so both
                    // coordinates come from the same entry.
                    int nearWidth = getNearResolution(sizes, width, height).x;
                    int nearHeight = getNearResolution(sizes, width, height).y;

                    CustomLog.d(TAG, "setVideoParam,getNearResolution,width:" + String.valueOf(nearWidth) +
                            " height:" + String.valueOf(nearHeight) + " resourceId:" + String.valueOf(resourceId));

                    // The caller's object is changed in place and stored, so later changes to it
                    // show up in getVideoParam.
                    param.setCapWidth(nearWidth);
                    param.setCapHeight(nearHeight);

                    mVideoParamMap.put(resourceId, param);
                }
            }

        } catch (Exception e) {
            CustomLog.e(TAG, "setVideoParam," + e.toString());
        }

        // The camera is released regardless of the outcome, leaving mCamera null for the next
        // initCamera.
        mCamera.release();
        mCamera = null;

        return 0;
    }

    /**
     * Picks the size with the smallest |width difference| + |height difference|; the list is
     * sorted ascending, so a tie keeps the smaller size. For 640x360 against 320x240, 640x480 and
     * 1280x720 the gaps are 440, 120 and 1000, giving 640x480.
     */
    private MySize getNearResolution(List<MySize> resolutionList, int px, int py) {

        if (null == resolutionList) {
            return null;
        }

        int index = 0;
        int gap;
        // When every gap is at least 9999 the index stays 0 and the smallest size is returned; an
        // empty list throws in get(0) instead.
        int gapMin = 9999;

        for (int i = 0; i < resolutionList.size(); i++) {
            gap = Math.abs(resolutionList.get(i).x - px) + Math.abs(resolutionList.get(i).y - py);
            if (gap < gapMin) {
                gapMin = gap;
                index = i;
            }
        }

        CustomLog.d(TAG, "最接近 " + px + " X " + py + " is " + resolutionList.get(index).x + " X " + resolutionList.get(index).y);
        return resolutionList.get(index);
    }

    /**
     * 设置媒体自适应参数
     *
     * @param param 视频采集参数
     * @return
     */
    public int setMediaAdaptiveParam(String param) {
        // Parses adaptiveSettingPara with upParametersCfg and downParametersCfg, each holding
        // bandwidth, video, audio and doc video objects, into the bandwidth and FEC fields;
        // bandwidth affects only a later initSMSDK, FEC only later publish and subscribe calls.
        CustomLog.d(TAG, "SMSDKControl::setMediaAdaptiveParam 设置媒体自适应参数.param: " + param);

        if (TextUtils.isEmpty(param)) {
            CustomLog.e(TAG, "SMSDKControl::setMediaAdaptiveParam() error! param 不能为null");
            return -1;
        }

        try {
            // A missing key throws JSONException and stops parsing there: fields already assigned
            // keep their new values, the rest keep the old ones, and the method still returns 0.
            JSONObject adaptiveSettingParaObject = new JSONObject(param).getJSONObject("adaptiveSettingPara");

            JSONObject upParametersCfgObject = adaptiveSettingParaObject.getJSONObject("upParametersCfg");
            JSONObject downParametersCfgObject = adaptiveSettingParaObject.getJSONObject("downParametersCfg");

            JSONObject upBandwidthObject = upParametersCfgObject.getJSONObject("upBandwidthCfg");
            JSONObject upVideoObject = upParametersCfgObject.getJSONObject("upVideoCfg");
            JSONObject upAudioObject = upParametersCfgObject.getJSONObject("upAudioCfg");
            JSONObject upDocVideoObject = upParametersCfgObject.getJSONObject("upDocVideoCfg");

            // Key names must match exactly, including the lower-case cfg in downBandwidthcfg and
            // downVideocfg.
            JSONObject downBandwidthObject = downParametersCfgObject.getJSONObject("downBandwidthcfg");
            JSONObject downVideoObject = downParametersCfgObject.getJSONObject("downVideocfg");
            JSONObject downAudioObject = downParametersCfgObject.getJSONObject("downAudioCfg");
            JSONObject downDocVideoObject = downParametersCfgObject.getJSONObject("downDocVideoCfg");

            //带宽
            upBandwidth = Integer.valueOf(upBandwidthObject.getString("upBandwidth"));
            // getString returns numbers in text form, so each value may be a JSON number or a
            // numeric string; a non-numeric string throws NumberFormatException, which the
            // JSONException handler does not catch.
            upRetransBwRatio = Integer.valueOf(upBandwidthObject.getString("upRetransBwRatio"));
            downBandwidth = Integer.valueOf(downBandwidthObject.getString("downBandwidth"));
            downRetransBwRatio = Integer.valueOf(downBandwidthObject.getString("downRetransBwRatio"));

            //普通视频上行参数
            videoUpFecDataCount = Integer.valueOf(upVideoObject.getString("videoUpFecDataCount"));
            videoUpFecCheckCount = Integer.valueOf(upVideoObject.getString("videoUpFecCheckCount"));
            videoUpDataSendCount = Integer.valueOf(upVideoObject.getString("videoUpDataSendCount"));
            videoUpCheckSendCount = Integer.valueOf(upVideoObject.getString("videoUpCheckSendCount"));
            videoUpDataRetransSendCount = Integer.valueOf(upVideoObject.getString("videoUpDataRetransSendCount"));
            videoUpCheckRetransSendCount = Integer.valueOf(upVideoObject.getString("videoUpCheckRetransSendCount"));
            videoUpDataResendCount = Integer.valueOf(upVideoObject.getString("videoUpDataResendCount"));

            //普通视频下行参数
            videoDownFecDataCount = Integer.valueOf(downVideoObject.getString("videoDownFecDataCount"));
            videoDownFecCheckCount = Integer.valueOf(downVideoObject.getString("videoDownFecCheckCount"));
            videoDownDataSendCount = Integer.valueOf(downVideoObject.getString("videoDownDataSendCount"));
            videoDownCheckSendCount = Integer.valueOf(downVideoObject.getString("videoDownCheckSendCount"));
            videoDownDataRetransSendCount = Integer.valueOf(downVideoObject.getString("videoDownDataRetransSendCount"));
            videoDownCheckRetransSendCount = Integer.valueOf(downVideoObject.getString("videoDownCheckRetransSendCount"));
            videoDownDataResendCount = Integer.valueOf(downVideoObject.getString("videoDownDataResendCount"));
            videoDelayTime = Integer.valueOf(downVideoObject.getString("videoDelayTime"));

            //普通音频上行参数
            audioUpFecDataCount = Integer.valueOf(upAudioObject.getString("audioUpFecDataCount"));
            audioUpFecCheckCount = Integer.valueOf(upAudioObject.getString("audioUpFecCheckCount"));
            audioUpDataSendCount = Integer.valueOf(upAudioObject.getString("audioUpDataSendCount"));
            audioUpCheckSendCount = Integer.valueOf(upAudioObject.getString("audioUpCheckSendCount"));
            audioUpDataRetransSendCount = Integer.valueOf(upAudioObject.getString("audioUpDataRetransSendCount"));
            audioUpCheckRetransSendCount = Integer.valueOf(upAudioObject.getString("audioUpCheckRetransSendCount"));
            audioUpDataResendCount = Integer.valueOf(upAudioObject.getString("audioUpDataResendCount"));

            //普通音频下行参数
            audioDownFecDataCount = Integer.valueOf(downAudioObject.getString("audioDownFecDataCount"));
            audioDownFecCheckCount = Integer.valueOf(downAudioObject.getString("audioDownFecCheckCount"));
            audioDownDataSendCount = Integer.valueOf(downAudioObject.getString("audioDownDataSendCount"));
            audioDownCheckSendCount = Integer.valueOf(downAudioObject.getString("audioDownCheckSendCount"));
            audioDownDataRetransSendCount = Integer.valueOf(downAudioObject.getString("audioDownDataRetransSendCount"));
            audioDownCheckRetransSendCount = Integer.valueOf(downAudioObject.getString("audioDownCheckRetransSendCount"));
            audioDownDataResendCount = Integer.valueOf(downAudioObject.getString("audioDownDataResendCount"));
            audioDelayTime = Integer.valueOf(downAudioObject.getString("audioDelayTime"));

            // The first up doc key is spelled DocVideoUpfecDataCount with a lower-case f, unlike
            // the other FEC keys.
            DocVideoUpFecDataCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpfecDataCount"));
            DocVideoUpFecCheckCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpFecCheckCount"));
            DocVideoUpDataSendCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpDataSendCount"));
            DocVideoUpCheckSendCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpCheckSendCount"));
            DocVideoUpDataRetransSendCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpDataRetransSendCount"));
            DocVideoUpCheckRetransSendCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpCheckRetransSendCount"));
            DocVideoUpDataResendCount = Integer.valueOf(upDocVideoObject.getString("DocVideoUpDataResendCount"));

            DocVideoDownFecDataCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownFecDataCount"));
            DocVideoDownFecCheckCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownFecCheckCount"));
            DocVideoDownDataSendCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownDataSendCount"));
            DocVideoDownCheckSendCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownCheckSendCount"));
            DocVideoDownDataRetransSendCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownDataRetransSendCount"));
            DocVideoDownCheckRetransSendCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownCheckRetransSendCount"));
            DocVideoDownDataResendCount = Integer.valueOf(downDocVideoObject.getString("DocVideoDownDataResendCount"));
            DocVideoDelayTime = Integer.valueOf(downDocVideoObject.getString("DocVideoDelayTime"));

        } catch (JSONException e) {
            CustomLog.e(TAG, "error! SMSDKControl::setMediaAdaptiveParam " + e.getMessage());
        }

        return 0;
    }

    /**
     * Orders sizes by width, then by height, both ascending; used only to sort preview sizes
     * before the nearest-size search.
     */
    private class MySize implements Comparable {
        int x;
        int y;

        MySize(int px, int py) {
            x = px;
            y = py;
        }

        @Override
        public int compareTo(Object another) {

            MySize size = (MySize) another;
            if (x != size.x) return x - size.x;
            else return y - size.y;
        }

        @Override
        public String toString() {
            return x + "X" + y;
        }
    }

    /**
     * 获取视频采集参数，一般用来获取视频采集大小和 视频码率
     *
     * @return
     * @see VideoParameter
     */
    public VideoParameter getVideoParam() {
        // Parameters are keyed by the current camera index, so they change as soon as mCameraIndex
        // changes.
        int resourceId = mCameraIndex;

        CustomLog.d(TAG, "SMSDKControl::getVideoParam() resourceId: " + resourceId);
        VideoParameter param = mVideoParamMap.get(mCameraIndex);
        if (null == param) {
            CustomLog.d(TAG, "SMSDKControl::getVideoParam resourceId " + resourceId + "没有相关设置值，使用默认值 640x360,15,300");
            // With nothing stored a new default object is returned on each call, so changes to it
            // have no lasting effect; a stored object is returned itself.
            if (resourceId == 2) {
                param = new VideoParameter(640, 480, VideoParameter.DEFAULT_FPS, 300);
            } else {
                param = new VideoParameter(640, 360, VideoParameter.DEFAULT_FPS, 300);
            }
        }
        param.logSelf();
        return param;
    }

    /**
     * 获取视频采集参数，一般用来获取视频采集大小和 视频码率
     *
     * @param resourceId 通道资源Id
     * @return
     * @see VideoParameter
     */
    public VideoParameter getVideoParam(int resourceId) {
        // Returns null for any unset id except 999, the poll resource id, which gets 640x480, 15
        // fps and 600.
        CustomLog.d(TAG, "SMSDKControl::getVideoParam() resourceId: " + resourceId);
        VideoParameter param = mVideoParamMap.get(resourceId);

        if (null != param) {
            param.logSelf();
        }

        //未设置轮询参数时使用默认参数
        if (param == null && resourceId == 999) {
            // Built fresh on each call, like the defaults in getVideoParam().
            param = new VideoParameter();
            param.setCapWidth(640);
            param.setCapHeight(480);
            param.setCapFps(15);
            param.setEncBitrate(600);
        }

        return param;
    }

    /**
     * 设置摄像头开启状态
     *
     * @param cameraOpen
     */
    private void setCameraOpenStatus(boolean cameraOpen) {
        CustomLog.d(TAG, "SMSDKControl::setCameraOpenStatus() isOpen: " + cameraOpen);
        this.isCameraOpen = cameraOpen;
    }

    /**
     * 调节surface大小，当宽高与编码宽高比例不一致时，上下或左右留黑边
     *
     * @param previewWidth
     * @param previewHeight
     * @return
     */
    public int adjustPreviewSize(int previewWidth, int previewHeight) {
        // The arguments are only logged; the layout is derived from mSurfaceView's parent and the
        // current capture size.
        CustomLog.d(TAG, "SMSDKControl::adjustPreviewSize() previewWidth: " + previewWidth
                + "| previewHeight:" + previewHeight);
        adjustSurfaceFullScreenLandscape(mSurfaceView);
        return 0;
    }

    /**
     * 调整surface的宽高
     *
     * @param surfaceview
     */
    protected void adjustSurfaceFullScreenLandscape(final SurfaceView surfaceview) {

        // The view's parent must be a ViewGroup and its layout params FrameLayout.LayoutParams;
        // the resize runs 20 ms after the call on the view's thread.
        surfaceview.postDelayed(new Runnable() {

            @Override
            public void run() {
                int surfaceWidth = ((ViewGroup) surfaceview.getParent()).getWidth();
                int surfaceHeight = ((ViewGroup) surfaceview.getParent()).getHeight();

                int localVideoWidth = surfaceWidth;
                int localVideoHeight = surfaceHeight;

                // The view keeps the capture aspect ratio inside its parent and is centred,
                // leaving bars on the longer side.
                float surfaceRatio = (float) surfaceWidth / (float) surfaceHeight;
                float encWidthHeightRatio = (float) getVideoParam().getCapWidth() / (float) getVideoParam().getCapHeight();
                float ratioRemained = surfaceRatio - encWidthHeightRatio;

                // Parent 1280x720 and capture 640x360 have the same ratio, so nothing changes.
                // Parent 1920x1080 and capture 640x480: the parent is wider, so width becomes
                // 1080 * 640 / 480 = 1440 and height stays 1080.
                if (ratioRemained > 0) {
                    localVideoWidth = surfaceHeight * getVideoParam().getCapWidth() / getVideoParam().getCapHeight();
                } else if (ratioRemained < 0) {
                    localVideoHeight = surfaceWidth * getVideoParam().getCapHeight() / getVideoParam().getCapWidth();
                }

                CustomLog.d(TAG, "SMSDKControl::adjustSurfaceFullScreenLandscape() surfaceview width:"
                        + surfaceWidth + " | surfaceview hight: " + surfaceHeight + " | localVideoWidth width: " + localVideoWidth
                        + " | localVideoHeight height: " + localVideoHeight + " | parentWidth: " + ((ViewGroup) surfaceview.getParent()).getWidth()
                        + " |parentHeight: " + ((ViewGroup) surfaceview.getParent()).getHeight());
                if (surfaceview != null) {
                    FrameLayout.LayoutParams lp;
                    lp = (FrameLayout.LayoutParams) surfaceview.getLayoutParams();
                    lp.width = localVideoWidth;
                    lp.height = localVideoHeight;
                    lp.gravity = Gravity.CENTER;
                    CustomLog.d(TAG, "SMSDKControl::adjustSurfaceFullScreenLandscape() leftMargin: " + lp.leftMargin
                            + " | topMargin: " + lp.topMargin + " | bottomMargin: " + lp.bottomMargin + " | rightMargin: " + lp.rightMargin);
                    surfaceview.setLayoutParams(lp);
                    surfaceview.setBackgroundDrawable(null);
                }
            }
        }, 20);

    }

    /**
     * Created by setCpuInfo on each successful init and cancelled in release().
     */
    private Timer setCpuTimer;
    private TimerTask setCpuTimerTask;

    //定时向媒体层上报cpu占用率
    private void setCpuInfo(){
        // Every 5000 ms, starting at once on the Timer's own thread, reports total and own CPU
        // usage to the native layer.
        CustomLog.d(TAG,"SMSDKControl::setCpuInfo()");
        CpuUsageUtil.getInstance().init();
        setCpuTimer = new Timer();
        setCpuTimerTask = new TimerTask() {
            @Override
            public void run() {
                int totalCpu = CpuUsageUtil.getInstance().getTotalCpuRate();
                int selfCpu = CpuUsageUtil.getInstance().getCurrentProcessCpuRate();
                // The 85 and 65 thresholds only decide whether the readings are logged.
                if (totalCpu >= 85 || selfCpu >= 65){
                    CustomLog.d(TAG,"totalCpu:"+String.valueOf(totalCpu)+" selfCpu:"+String.valueOf(selfCpu));
                }
                // A reading of -1 from either source skips the report for that tick.
                if (totalCpu != -1 && selfCpu != -1){
                    SmSdkJNI.SM_SDK_SetMeetingCpuAdaptionInfo(totalCpu, selfCpu);
                }
            }
        };
        setCpuTimer.schedule(setCpuTimerTask, 0, 5000);

    }

    /**
     * 处理占用cpu过载的通知
     */
    private void handleNotifyCpuOverLoad(String msg) {
        // Forwards the integer CPUStatus from the JSON; a parse error is logged and nothing is
        // sent.
        CustomLog.d(TAG, "SMSDKControl::handleNotifyCpuOverLoad() 占用cpu过载");
        try {
            int cpuOverLoad = new JSONObject(msg).getInt("CPUStatus");
            if (null != mSMSDKListener) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.CPU_OVERLOAD, cpuOverLoad);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleNotifyCpuOverLoad()" + e.getMessage());
        }
    }

    /**
     * 对UVC摄影头的监听接口
     */
    //监听摄像头连接状态开始
    private final static int ON_ATTACH = 1;
    /**
     * Message codes used to move USB monitor callbacks onto cameraHandler's thread.
     */
    private final static int ON_DETTACH = 2;
    private final static int ON_CONNECT = 3;
    private final static int ON_DISCONNECT = 4;

    /**
     * Serialises USB attach, detach, connect and disconnect handling on the thread that
     * constructed this object, where the camera fields are also changed.
     */
    private final Handler cameraHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ON_ATTACH:
                    CustomLog.d(TAG, "ON_ATTACH");
                    CustomLog.d(TAG, "mCameraIsOpen:" + String.valueOf(mCameraIsOpen));
                    if (mCamera != null) {

                        CustomLog.d(TAG, "mCamera!=null");
                    } else {
                        CustomLog.d(TAG, "mCamera==null");
                    }
                    // An attach frees the system camera and requests permission for the first
                    // device matching the first filter; a granted permission produces the connect
                    // message that opens the device.
                    if (mCamera != null) {
                        closeCamera();
                        releaseCamera(cameraTypeSystemCamera);
                    }
                    if (mUSBMonitor != null && mFilter != null && mUSBMonitor.getDeviceList(mFilter.get(0)) != null
                            && mUSBMonitor.getDeviceList(mFilter.get(0)).size() > 0) {
                        mUSBMonitor.requestPermission(mUSBMonitor.getDeviceList(mFilter.get(0)).get(0));
                        useUVCCamera = true;
                    }
                    break;
                case ON_DETTACH: {
                    CustomLog.d(TAG, "ON_DETTACH");
                    CustomLog.d(TAG, "mCameraIsOpen:" + String.valueOf(mCameraIsOpen));
                    if (mUVCCamera != null) {
                        CustomLog.d(TAG, "mUVCCamera!=null");
                    } else {
                        CustomLog.d(TAG, "mUVCCamera==null");
                    }
                    // Detach releases only the UVC camera, leaving any system camera open.
                    if (mUVCCamera != null) {
                        closeCamera();
                        releaseCamera(cameraTypeUvcCamera);
                    }
                    break;
                }
                case ON_CONNECT: {
                    CustomLog.d(TAG, "ON_CONNECT");

                    // The control block is passed on to handleOnConnect, which opens the device
                    // with it.
                    USBMonitor.UsbControlBlock ctrlBlock = (USBMonitor.UsbControlBlock) msg.obj;
                    handleOnConnect(ctrlBlock);
                    break;
                }
                case ON_DISCONNECT:
                    CustomLog.d(TAG, "ON_DISCONNECT");
                    CustomLog.d(TAG, "mCameraIsOpen:" + String.valueOf(mCameraIsOpen));
                    if (mUVCCamera != null) {
                        CustomLog.d(TAG, "mUVCCamera!=null");
                    } else {
                        CustomLog.d(TAG, "mUVCCamera==null");
                    }
                    handleOnDisconnect();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * onCancel only logs, so a refused permission leaves useUVCCamera set with no device opened.
     */
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            CustomLog.d(TAG, "onAttach");
            cameraHandler.sendEmptyMessage(ON_ATTACH);
        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {
            CustomLog.d(TAG, "onConnect");
            android.os.Message msg = new android.os.Message();
            msg.what = ON_CONNECT;
            msg.obj = ctrlBlock;
            cameraHandler.sendMessage(msg);
        }

        @Override
        public void onDisconnect(final UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
            CustomLog.d(TAG, "onDisconnect");
            cameraHandler.sendEmptyMessage(ON_DISCONNECT);
        }

        @Override
        public void onDettach(final UsbDevice device) {
            CustomLog.d(TAG, "onDettach");
            cameraHandler.sendEmptyMessage(ON_DETTACH);
        }

        @Override
        public void onCancel(final UsbDevice device) {
            CustomLog.d(TAG, "onCancel");
        }
    };

    /**
     * Only the first filter in this list is used to find a device, so setUseUVCCamera must be
     * called before a UVC camera is attached or initCamera runs.
     */
    private List<DeviceFilter> mFilter;
    private static final int DEFAULT_UVC_HEIGHT = 480;
    private static final int DEFAULT_UVC_WEIGHT = 640;
    /**
     * Set when USB permission is requested and cleared by stopCameraPreview; while true,
     * changeCamera refuses and startCameraPreview uses the UVC path.
     */
    private boolean useUVCCamera = false;
    private USBMonitor mUSBMonitor;
    private UVCCamera mUVCCamera;

    /**
     * The list is stored as given, not copied.
     */
    public void setUseUVCCamera(List<DeviceFilter> mFilter) {
        this.mFilter = mFilter;
    }

    //UVC摄像头帧回调，推送帧数据
    private final IFrameCallback mIFrameCallback = new IFrameCallback() {
        // Pushes every UVC frame to mVideoStremId, whatever the speaking state or codec type.
        @Override
        public void onFrame(ByteBuffer mFrame) {
            CustomLog.d(TAG, "onFrame");
            ((Buffer) mFrame).clear();

            // A frame cancels any pending restart, but nothing re-arms the watchdog here, so it
            // only catches a UVC camera that never delivers a first frame.
            mDoRecoverCount = 0;
            recoverCameraHandler.removeMessages(0);

            // clear() above resets position and limit, so the whole capacity is copied into a new
            // array for each frame.
            int len = mFrame.capacity();
            byte[] yuv = new byte[len] ;
            mFrame.get(yuv, 0, len);
            SmSdkJNI.SM_SDK_PushFrame(mVideoStremId, 0, yuv, len, mPushFrameOrientation);
        }
    };

    /**
     * Destroys and replaces any existing UVC camera. An open failure is logged and the new camera
     * is destroyed.
     */
    private void handleOnConnect(USBMonitor.UsbControlBlock ctrlBlock) {

        if (mUVCCamera != null) {
            mUVCCamera.destroy();
            mUVCCamera = null;
            CustomLog.d(TAG, "mUVCCamera != null");
        } else {
            CustomLog.d(TAG, "mUVCCamera == null");
        }
        // A new UVCCamera replaces the old one even if the previous open failed; an open failure
        // leaves mUVCCamera null.
        mUVCCamera = new UVCCamera();
        try {
            CustomLog.d(TAG, "mUVCCamera.open");
            mUVCCamera.open(ctrlBlock);
        } catch (Exception e) {
            CustomLog.d(TAG, "mUVCCamera.open Exception:" + e.toString());
            mUVCCamera.destroy();
            mUVCCamera = null;
            return;
        }

        // 1280x720使用MJPEG格式，其他使用YUYV格式
        try {
            // 1280x720 first tries format 1, and any size that throws IllegalArgumentException
            // falls back to format 0; if that also fails the camera is destroyed and nothing
            // starts.
            if (getVideoParam().getCapWidth() == 1280 && getVideoParam().getCapHeight() == 720) {
                mUVCCamera.setPreviewSize(getVideoParam().getCapWidth(), getVideoParam().getCapHeight(), 1);
            } else {
                mUVCCamera.setPreviewSize(getVideoParam().getCapWidth(), getVideoParam().getCapHeight(), 0);
            }
            CustomLog.d(TAG, "1st try camera.setPreviewSize");
        } catch (final IllegalArgumentException e) {
            CustomLog.d(TAG, "1st catch camera.setPreviewSize:" + e.toString());
            try {
                // The retry uses the same size, so only the format changes.
                mUVCCamera.setPreviewSize(getVideoParam().getCapWidth(), getVideoParam().getCapHeight(), 0);
                CustomLog.d(TAG, "2nd try camera.setPreviewSize");
            } catch (final IllegalArgumentException e1) {
                CustomLog.d(TAG, "2nd catch camera.setPreviewSize:" + e.toString());
                mUVCCamera.destroy();
                mUVCCamera = null;
                return;
            }
        }
        // LocalHolder is dereferenced here, so a local view must be registered through
        // startRenderLocalVedio or setMySurfaceView before the device connects.
        if (LocalHolder.getSurface() != null) {
            CustomLog.d(TAG, "LocalHolder.getSurface() != null");
            setCameraOpenStatus(true);
            if (mSurfaceView != null) {
                mSurfaceView.setBackgroundDrawable(null);
            }
            //开始检测预览帧
            recoverCameraHandler.sendEmptyMessageDelayed(0, RECOVER_CAMERA_DELAY_TIME);
            // The watchdog armed just above only acts for codec type 0, matching the choice here
            // between the holder's surface and mSurfTex.
            if (mCodecType == 0) {
                mUVCCamera.setPreviewDisplay(LocalHolder.getSurface());
            } else {
                mUVCCamera.setPreviewTexture(mSurfTex);
            }
            //设置预览回调函数，通过预览回调函数获得预览帧数据处理
            mUVCCamera.setFrameCallback(mIFrameCallback, 8);
            //开启预览
            mUVCCamera.startPreview();

        } else {
            CustomLog.d(TAG, "LocalHolder.getSurface() == null");
        }

        if (mUVCCamera != null) {
            CustomLog.d(TAG, "mUVCCamera != null");
        } else {
            CustomLog.d(TAG, "mUVCCamera == null");
        }
    }

    private void handleOnDisconnect() {

        // Closes the UVC camera but keeps the object, so handleOnConnect destroys it on the next
        // connect. The Surface of LocalHolder belongs to its view and is left as it is.
        if (mUVCCamera != null) {
            mUVCCamera.close();
        }
    }
    //监听摄像头连接状态结束

    /**
     * 旋转摄像头图片，配置sdk的采集的角度
     *
     * @param rotation setDisplayOrientation 所旋转的角度 0,90,180,270
     */
    public void setRotation(int rotation) {
        // Maps the display rotation to mPushFrameOrientation: 90 gives 270 on the back camera and
        // 90 otherwise, 270 gives 90 on the back camera and 270 otherwise, 0 and 180 stay; any
        // other value leaves the previous orientation. Unlike the two-argument form it does not
        // notify the native side.
        CustomLog.d(TAG, "setRotation，rotation:" + String.valueOf(rotation) + " mCameraIndex:" + String.valueOf(mCameraIndex));

        mCameraOrientation = rotation;
        // mCameraOrientation takes the raw argument even when the switch leaves the push
        // orientation unchanged.
        switch (rotation) {
            case 90: {
                if (mCameraIndex == GalnefenOpenSDK.BACK_CAMERA) {
                    mPushFrameOrientation = 270;
                } else {
                    mPushFrameOrientation = 90;
                }
                break;
            }
            case 180:
                mPushFrameOrientation = 180;
                break;
            case 270: {
                if (mCameraIndex == GalnefenOpenSDK.BACK_CAMERA) {
                    mPushFrameOrientation = 90;
                } else {
                    mPushFrameOrientation = 270;
                }
                break;
            }
            case 0:
                mPushFrameOrientation = 0;
                break;
            default:
                break;
        }
    }
    /**
     * 旋转摄像头图片，配置sdk的采集的角度
     *
     * @param rotation setDisplayOrientation 所旋转的角度 0,90,180,270
     * @param isMirror 是否镜像
     */
    public void setRotation(int rotation,boolean isMirror) {
        // Same mapping as setRotation(int), then an offset is added and, for codec types other
        // than 0, the result is sent to the native side at once.
        CustomLog.d(TAG, "setRotation，rotation:" + String.valueOf(rotation) + " mCameraIndex:" + String.valueOf(mCameraIndex));

        mCameraOrientation = rotation;
        switch (rotation) {
            case 90: {
                if (mCameraIndex == GalnefenOpenSDK.BACK_CAMERA) {
                    mPushFrameOrientation = 270;
                } else {
                    mPushFrameOrientation = 90;
                }
                break;
            }
            case 180:
                mPushFrameOrientation = 180;
                break;
            case 270: {
                if (mCameraIndex == GalnefenOpenSDK.BACK_CAMERA) {
                    mPushFrameOrientation = 90;
                } else {
                    mPushFrameOrientation = 270;
                }
                break;
            }
            case 0:
                mPushFrameOrientation = 0;
                break;
            default:
                break;
        }
        // The offset is 3 for a mirrored back camera, 1 for other mirrored cameras, 2 for an
        // unmirrored back camera and 0 otherwise; a back camera at rotation 90 without mirroring
        // gives 270 + 2 = 272.
        if (isMirror) {
            if (mCameraIndex == GalnefenOpenSDK.BACK_CAMERA){
                mPushFrameOrientation = mPushFrameOrientation + 3;
            }else {
                mPushFrameOrientation = mPushFrameOrientation + 1;
            }
        }else {
            if (mCameraIndex == GalnefenOpenSDK.BACK_CAMERA){
                mPushFrameOrientation = mPushFrameOrientation + 2;
            }else {
                mPushFrameOrientation = mPushFrameOrientation + 0;
            }
        }
        if (mCodecType != 0) {
            CustomLog.d(TAG, "setRotation hardCodec setVideoOrientation mPushFrameOrientation="
                    + mPushFrameOrientation);
            SmSdkJNI.SM_SDK_SetVideoOrientation(mVideoStremId, mPushFrameOrientation);
        }
        CustomLog.d(TAG, "setRotation，mPushFrameOrientation:" + mPushFrameOrientation);
    }

    /**
     * 获取当前SDK的摄像头
     *
     * @return
     */
    public int getCurrentCameraIndex() {
        // Returns -1 before init and after release(), 2 on the UVC path.
        CustomLog.d(TAG, "getCurrentCameraIndex,mCameraIndex" + String.valueOf(mCameraIndex));
        return mCameraIndex;
    }


    /**
     * These three return 0 and change nothing.
     */
    public int audioModeOn() {
        return 0;
    }

    public int audioModeOff() {
        return 0;
    }

    public int setSpeakMode(int mode) {
        return 0;
    }

    //设置自适应模式true为开启
    public int setAdaptState(boolean enableAdapt) {

        // The native flag is inverted: enabling adaptation sends 0 and disabling it sends 1.
        if (enableAdapt) {
            return SmSdkJNI.SM_SDK_AdjustAdapteState(0);
        } else {
            return SmSdkJNI.SM_SDK_AdjustAdapteState(1);
        }
    }

    //设置是否大流
    public int setBigStream(boolean isBigStream) {
        // Affects only later subscribe and continueSubscribe calls; streams already subscribed are
        // changed by setBigStream(List).
        mIsBigStream = isBigStream;
        return 0;
    }

    public void setIsAgc(boolean isAgc) {
        CustomLog.d(TAG, "setIsAgc,isAgc:" + String.valueOf(isAgc));
        int ret;
        // Neither AGC call checks the initialized state; the native result is only logged.
        if (isAgc) {
            ret = SmSdkJNI.SM_SDK_SetIsAGC(1);
        } else {
            ret = SmSdkJNI.SM_SDK_SetIsAGC(0);
        }
        CustomLog.d(TAG, "setIsAgc,result:" + ret);
    }

    public boolean getIsAgc() {
        CustomLog.d(TAG, "getIsAgc");
        boolean isAgc;
        int ret = SmSdkJNI.SM_SDK_GetIsAGC();
        // Any non-zero native value counts as enabled.
        if (ret == 0) {
            isAgc = false;
        } else {
            isAgc = true;
        }
        CustomLog.d(TAG, "getIsAgc:" + String.valueOf(isAgc));
        return isAgc;
    }

    public int setTerminalInfo(String location, String terminalType) {
        CustomLog.d(TAG, "setTerminalInfo,area:" + location + " isp:" + terminalType);
        // Passes both strings through without an initialized check and returns the native result.
        int ret = SmSdkJNI.SM_SDK_setTerminalInfo(location, terminalType);
        CustomLog.d(TAG, "setTerminalInfo,result:" + ret);
        return ret;
    }

    public void setMySurfaceView(SurfaceView surfaceView) {
        // Registers the local surface callback without a media type: each creation binds the
        // display window and SurfaceTexture and starts the camera preview, and each destruction
        // releases the camera; a surface that already exists is not started here.
        mSurfaceView = surfaceView;
        if (null != mLocalSurfaceCallBack) {
            CustomLog.d(TAG, "setMySurfaceView remove previous callback");
            LocalHolder.removeCallback(mLocalSurfaceCallBack);
        }
        LocalHolder = surfaceView.getHolder();
        mLocalSurfaceCallBack = new ExtendSurfaceHolderCallBack(new ExtendSurfaceHolderCallBack.SurfaceViewCallBack() {
            @Override
            public void onSurfaceViewCreated(SurfaceHolder surfaceHolder, int streamId) {
                CustomLog.d(TAG, "setMySurfaceView::onSurfaceViewCreated() streamId: " + streamId);
                CustomLog.d(TAG, "setMySurfaceView onSurfaceViewCreated,isCameraOpen:" + String.valueOf(isCameraOpen));
                // Same rule as the other local callbacks: a closed camera starts nothing unless a
                // poll stream is published.
                if (!isCameraOpen && mPollVideoStreamId <= 0) {//处于摄像头关闭状态，不做打开自预览操作
                    CustomLog.d(TAG, "setMySurfaceView onSurfaceViewCreated()摄像头关闭状态，不做打开自预览操作");
                } else {
                    CustomLog.d(TAG, "setMySurfaceView SM_SDK_SetDisplayWindow");
                    int ret = SmSdkJNI.SM_SDK_SetDisplayWindow(streamId, surfaceHolder.getSurface(), 0, 0);
                    if (ret == 0) {
                        CustomLog.d(TAG, "setMySurfaceView TYPE_VIDEO,SM_SDK_SetDisplayWindow success");
                    } else {
                        CustomLog.e(TAG, "setMySurfaceView TYPE_VIDEO,SM_SDK_SetDisplayWindow fail, result:" + ret);
                    }
                    mSurfTex = (SurfaceTexture) SmSdkJNI.SM_SDK_GetDisplayWindow(streamId);
                    CustomLog.d(TAG, "setMySurfaceView onSurfaceViewCreated() startCameraPreview");
                    startCameraPreview(surfaceHolder);
                }
                changingCamera = false;
            }

            @Override
            public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height, int streamId) {
                CustomLog.d(TAG, "setMySurfaceView onSurfaceChanged() format: "
                        + format + " | width: " + width + " | height:" + height);
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder surfaceHolder, int streamId) {
                CustomLog.d(TAG, "setMySurfaceView onSurfaceViewDestroyed() streamId: " + streamId);
                // Unlike the other local callbacks this path assumes camera media and always
                // releases the camera.
                SmSdkJNI.SM_SDK_StopLocalVideoRender(streamId);
                //横竖屏时，surfaceview会被销毁并新建
                if (null != mButelopensdk.getSpeakerInfoById(mAccountId)) {
                    changingCamera = true;
                }
                releaseCamera();
            }
        });
        if (null != mLocalSurfaceCallBack) {
            mLocalSurfaceCallBack.setValues(mVideoStremId);
        }
        LocalHolder.addCallback(mLocalSurfaceCallBack);
    }

    public int setRecordServerAddr2(String addr, int port, String recordKey){
        CustomLog.d(TAG,"setRecordServerAddr2,ip:"+addr+" port:"+String.valueOf(port)+" pstrcmd:"+recordKey);
        // The key's length is passed with it, so recordKey must not be null.
        int ret = SmSdkJNI.SM_SDK_setRecordServerAddr2(addr, port, recordKey, recordKey.length());
        CustomLog.d(TAG,"setRecordServerAddr2,result:"+String.valueOf(ret));
        return ret;
    }

    public int startRecord(){
        CustomLog.d(TAG,"startRecord");
        // startRecord and stopRecord pass the native result through without an initialized check.
        int ret =SmSdkJNI.SM_SDK_startRecord();
        CustomLog.d(TAG,"startRecord,result:"+String.valueOf(ret));
        return ret;
    }

    public int stopRecord(){
        CustomLog.d(TAG,"stopRecord");
        int ret = SmSdkJNI.SM_SDK_stopRecord();
        CustomLog.d(TAG,"stopRecord,result:"+String.valueOf(ret));
        return ret;
    }

    public void setConvertRecverIPMap(String currentIp){
        CustomLog.d(TAG,"setConvertRecverIPMap");
        // These three calls forward the IP string unchanged and return nothing.
        SmSdkJNI.SM_SDK_setConvertRecverIPMap(currentIp);
    }

    public void setUpConvertRelayIPMap(String currentIP){
        CustomLog.d(TAG,"setUpConvertRelayIPMap");
        SmSdkJNI.SM_SDK_setUpConvertRelayIPMap(currentIP);
    }

    public void setDownConvertRelayIPMap(String currentIP){
        CustomLog.d(TAG,"setDownConvertRelayIPMap");
        SmSdkJNI.SM_SDK_setDownConvertRelayIPMap(currentIP);
    }

    public int publishVideo2(int streamType, int resourceId, int mediaType, Object displayWindow) {
        CustomLog.d(TAG,"publishVideo2 streamType="+ streamType +" resourceId="+resourceId+" mediaType="+mediaType +" displayWindow="+displayWindow);
        // No initialized check; the native result is returned unchanged.
        return SmSdkJNI.SM_SDK_PublishVideo2(streamType, resourceId, mediaType, displayWindow);
    }

    //底层SmSdkJNI回掉接口
    private SmSdkCBInterface smSDKCbInterface = new SmSdkCBInterface() {
        @Override
        public void SMSDK_CallBack(int msgType, byte[] message) {
            // Decodes with the platform default charset, which is UTF-8 on Android.
            String msg = new String(message, 0, message.length);
            android.os.Message handlerMessage = new android.os.Message();
            handlerMessage.what = msgType;
            handlerMessage.obj = msg;
            // Reposting moves event handling off the native caller's thread onto mNotifyHandler's
            // thread, where the listener is called.
            mNotifyHandler.sendMessage(handlerMessage);
        }
    };

    private int setCodecType(int type) {
        CustomLog.d(TAG, "setCodecType codecType=" + type);

        // Sends {"eventId":1,"isHard":type}; the reply's result field must be all digits to be
        // returned as a number. {"result":"0"} gives 0 and {"result":"-1"} gives -3 because the
        // minus sign fails the check; invalid JSON gives -2 and an empty or null reply gives -1.
        JSONObject parameterObject = new JSONObject();

        try {
            parameterObject.put("eventId", 1);
            parameterObject.put("isHard", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String result;
        result = SmSdkJNI.SM_SDK_MsgNotify(-1, 1, parameterObject.toString(),
                parameterObject.toString().length());
        if (result != null && result.length() > 0) {
            JSONObject resultObject;
            try {
                resultObject = new JSONObject(result);
                String resultString = resultObject.optString("result");
                if (isNumeric(resultString)) {
                    return Integer.parseInt(resultString);
                } else {
                    return -3;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return -2;
            }
        } else {
            return -1;
        }
    }

    private boolean isNumeric(String str) {
        // Requires one or more ASCII digits, so an empty string or a negative number is rejected.
        Pattern pattern = Pattern.compile("[0-9]+");
        if (!pattern.matcher(str).matches()) {
            return false;
        }
        return true;
    }

    /**
     * 设置图片缺失时加载的图片
     */
    public void setVideoLoadingImage(int loadBig, int loadSmall) {
        // Both ids are stored only.
        mBigImage = loadBig;
        mSmallImage = loadSmall;
    }

    //处理底层SmSdkJNI的返回数据
    private Handler mNotifyHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            int messageType = msg.what;

            String messageContent = String.valueOf(msg.obj);

            // Native types 1 to 6 and 20 carry a JSON payload; 101 to 105 are forwarded without
            // one; any other type is ignored.
            switch (messageType) {
                case 1:
                    handleSignalStrengthUpdate(messageContent);
                    break;
                case 2:
                    handleDeviceLost(messageContent);
                    break;
                case 3:
                    handleNotifyCpuOverLoad(messageContent);
                    break;
                case 4:
                    handleNotifyNetStatus(messageContent);
                    break;
                case 5:
                    handleNotifyVideoCloseAdapt(messageContent);
                    break;
                case 6:
                    handleNotifyVolumeUpdate(messageContent);
                    break;
                case 20:
                    handleNotifyFrameWorkMsg(messageContent);
                    break;
                case 101:
                    handleRemoteNetworkPoor();
                    break;
                case 102:
                    handleLocalNetworkPoor();
                    break;
                case 103:
                    handleAllNetworkPoor();
                    break;
                case 104:
                    handleGetNetInfo();
                    break;
                case 105:
                    handleNotifyAudioMode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 处理FrameWork消息通知
     * @param msg
     */
    private void handleNotifyFrameWorkMsg(String msg){
        // Expects {"streamID": n, "info": "..."} where info parses as JSON with an eventId; only
        // eventId 1 is forwarded, as VIDEO_START_RENDER with {accountId, isDocFlag}.
        CustomLog.d(TAG,"handleNotifyFrameWorkMsg msg="+msg);
        String accountId = null;
        int streamId = -1;
        int isDocFlag = 0;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            streamId = jsonObject.getInt("streamID");
            accountId = mButelopensdk.getAccountIdByVideoStreamId(streamId);
            if(accountId==null){
                accountId = mButelopensdk.getAccountIdByDocVideoStreamId(streamId);
                isDocFlag = 1;
            }
            String info = jsonObject.getString("info");
            int eventId = new JSONObject(info).getInt("eventId");
            JSONObject jsonObject1 = new JSONObject();
            // Putting a null value removes the key in org.json, so an unknown stream yields JSON
            // without accountId.
            jsonObject1.put("accountId",accountId);
            jsonObject1.put("isDocFlag",isDocFlag);
            if (eventId == 1){
                if (null != mSMSDKListener) {
                    mSMSDKListener.onStatus(MediaPlaySDKReturnCode.VIDEO_START_RENDER, jsonObject1.toString());
                }
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleNotifyFrameWorkMsg()" + e.getMessage());
        }
    }

    //轮询摄像头
    public void startRenderPollVideo(SurfaceView surfaceView) {
        CustomLog.d(TAG, "startRenderPollVideo mPollVideoStreamId=" + mPollVideoStreamId);
        // The poll stream is rendered as camera media, which makes it mVideoStremId and the view
        // mSurfaceView, so preview frames are then pushed to the poll stream.
        if (mPollVideoStreamId > 0) {
            startRenderLocalVedio(mPollVideoStreamId, 1, surfaceView);
        } else {
            CustomLog.e(TAG, "startRenderPollVideo 发布流失败或不在推流状态，不开启渲染!");
        }
    }

    /**
     * 关闭轮询视频预览
     */
    public int stopRenderPollVideo() {
        CustomLog.d(TAG, "SMSDKControl::stopRenderPollVideo() ");
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::stopRenderLocalVedio() 未进行初始化，error. return -1");
            return -1;
        }
        // Only the local id is cleared; the native stream stays published until unPublish is
        // called.
        mPollVideoStreamId = -1;
        return 0;
    }

    //发布轮训摄像头
    public int publishPollCameraVideo(int resourceId, int syncId, VideoParameter param) {
        // The param argument is only logged; capture values come from getVideoParam(999), that is
        // a setVideoParam(999, ...) entry or the 640x480, 15 fps, 600 default.
        CustomLog.d(TAG, "SMSDKControl::publishPollCameraVideo2() resources: " + resourceId + " | syncId: " + syncId);
        if (null != param) {
            param.logSelf();
        }


        int result = -1;
        if (StatusCode.INIT != mStatus) {
            CustomLog.e(TAG, "SMSDKControl::publishPollCameraVideo2() 未进行初始化，error. return -1");
            return -1;
        }
        // The current camera's parameters are kept here before the poll stream is published.
        mPollVideoParameter = getVideoParam();
        int pollResourceId = 999;
        int capWidth = getVideoParam(pollResourceId).getCapWidth();
        int capHeight = getVideoParam(pollResourceId).getCapHeight();
        int capFrameRate = getVideoParam(pollResourceId).getCapFps();
        int encW = capWidth;
        int encH = capHeight;
        int encFrameRate = capFrameRate;
        int encBitrate = getVideoParam(pollResourceId).getEncBitrate();

        // The codec flag follows the same 0 and 1 rule as the normal camera publish; mVideoStremId
        // is not changed here.
        if (mCodecType == 0) {
            mPollVideoStreamId = SmSdkJNI.SM_SDK_PublishCameraVideo(0, resourceId, 0, 0, null, null,
                    0, capWidth, capHeight, capFrameRate, encW, encH, encFrameRate,
                    encBitrate, 0, 0, 0, videoUpFecDataCount,
                    videoUpFecCheckCount, videoUpDataSendCount, videoUpCheckSendCount,
                    videoUpDataRetransSendCount, videoUpCheckRetransSendCount, videoUpDataResendCount);
        } else {
            mPollVideoStreamId = SmSdkJNI.SM_SDK_PublishCameraVideo(0, resourceId, 0, 0, null, null,
                    0, capWidth, capHeight, capFrameRate, encW, encH, encFrameRate,
                    encBitrate, 0, 0, 1, videoUpFecDataCount,
                    videoUpFecCheckCount, videoUpDataSendCount, videoUpCheckSendCount,
                    videoUpDataRetransSendCount, videoUpCheckRetransSendCount, videoUpDataResendCount);
        }

        CustomLog.d(TAG, "publishPollCameraVideo mPollVideoStreamId=" + mPollVideoStreamId);
        result = mPollVideoStreamId;
        return result;
    }

    private boolean isInBigStreamList(String accountId) {
        // Linear comparison by equals against the list last passed to setBigStream(List).
        for (int i = 0; i < mBigStreamList.size(); i++) {
            if (mBigStreamList.get(i).equals(accountId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created by initSMSDK, replaced by setBigStream(List) and cleared by release().
     */
    private List<String> mBigStreamList;

    public void setBigStream(List<String> accountIdList) {
        // Sets display mode 2 on the stream info under key 100 of each listed speaker other than
        // this account, and mode 0 for every remaining speaker; accounts without such stream info
        // are only logged.
        CustomLog.d(TAG, "setBigStream");
        mBigStreamList = accountIdList;
        List<String> accountIds = mMeetingInfo.getSpeakersAccountIdList();
        for (int i = 0; i < accountIdList.size(); i++) {
            CustomLog.d(TAG, "第" + String.valueOf(i) + "个视讯号：" + accountIdList.get(i));
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakerByAccountId(accountIdList.get(i));
            // The self check here compares with mMeetingInfo.accountId, while the second loop
            // compares with mAccountId.
            if (speakerInfo != null && !accountIdList.get(i).equals(mMeetingInfo.accountId)) {
                if (speakerInfo.getStreamInfo(100) == null) {
                    CustomLog.d(TAG, speakerInfo.getAccountId() + "无视频流");
                } else {
                    int streamId = speakerInfo.getStreamInfo(100).getStreamId();
                    CustomLog.d(TAG, "设置大流，accountId:" + speakerInfo.getAccountId() + " streamId:" + String.valueOf(streamId));
                    int ret = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamId, 0, 2);
                    CustomLog.d(TAG, "result:" + String.valueOf(ret));
                }
                accountIds.remove(accountIdList.get(i));
            } else {
                CustomLog.d(TAG, "speakerInfo为空或是自己，不做处理");
            }
        }
        // Listed accounts were removed from accountIds above, so this loop reaches only the
        // speakers not in the list.
        for (int i = 0; i < accountIds.size(); i++) {
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakerByAccountId(accountIds.get(i));
            if (speakerInfo != null && !accountIds.get(i).equals(mAccountId)) {
                if (speakerInfo.getStreamInfo(100) == null) {
                    CustomLog.d(TAG, speakerInfo.getAccountId() + "无视频流");
                } else {
                    int streamId = speakerInfo.getStreamInfo(100).getStreamId();
                    CustomLog.d(TAG, "设置小流，accountId:" + speakerInfo.getAccountId() + " streamId:" + String.valueOf(streamId));
                    int ret = SmSdkJNI.SM_SDK_SetMRDisplayMode(streamId, 0, 0);
                    CustomLog.d(TAG, "result:" + String.valueOf(ret));
                }
            } else {
                CustomLog.d(TAG, "speakerInfo为空或是自己，不做处理");
            }
        }

    }

    //将分贝值换算为0-100的音量值
    private int getVolumeLevel(double value) {
        int volumeLevel = 0;

        // Maps -60 to -10 dB linearly onto 0 to 90, above -10 adds 100 and caps at 100, below -60
        // gives 0: -35 gives 45, -5 gives 95 and 5 gives 100.
        if (value >= -60.0 && value <= -10.0) {
            volumeLevel = (int) (((value + 60.0) / 50) * 90);
        } else if (value > -10.0) {
            volumeLevel = (int) (value + 100);
        }

        return volumeLevel > 100 ? 100 : volumeLevel;
    }

    private void handleNotifyVolumeUpdate(String msg) {
        // Only the left value is used; the stream id is looked up as an audio stream to find the
        // account.
        try {
            JSONObject volumeObejct = new JSONObject(msg);
            int streamID = volumeObejct.getInt("streamID");
            //传入的是麦的streamId

            String accountId = mButelopensdk.getAccountIdByAudioStreamId(streamID);
            int volumeLevel = getVolumeLevel(volumeObejct.getDouble("left"));

            //音量分为0-6 共7个等级
            int finVolumeLevel = 0;
            // Buckets 0 to 100 into seven levels: 45 gives 2, 95 gives 5, and exactly 100 gives 6.
            if (volumeLevel <= 16) {
                finVolumeLevel = 0;
            } else if (16 < volumeLevel && volumeLevel <= 33) {
                finVolumeLevel = 1;
            } else if (33 < volumeLevel && volumeLevel <= 50) {
                finVolumeLevel = 2;
            } else if (50 < volumeLevel && volumeLevel <= 66) {
                finVolumeLevel = 3;
            } else if (66 < volumeLevel && volumeLevel <= 83) {
                finVolumeLevel = 4;
            } else if (83 < volumeLevel && volumeLevel < 100) {
                finVolumeLevel = 5;
            } else {
                finVolumeLevel = 6;
            }

            // For an unknown account the level goes to this throwaway object and the listener
            // still receives VOLUME_UPDATE with a null account id; a known account without speaker
            // info returns without notifying.
            SpeakerInfo speakerInfo = new SpeakerInfo();
            if (accountId != null) {
                speakerInfo = mButelopensdk.getSpeakerByAccountId(accountId);
            } else {
                CustomLog.d(TAG, "accountId == null");
            }
            if (speakerInfo == null) {
                CustomLog.d(TAG, "handleNotifyVolumeUpdate,speakerInfo==null");
                return;
            }
            speakerInfo.setVolumeLevel(finVolumeLevel);

            if (null != mSMSDKListener) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.VOLUME_UPDATE, accountId);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleNotifyVolumeUpdate()" + e.getMessage());
        }
    }


    private void handleNotifyNetStatus(String msg) {
        CustomLog.d(TAG, "SMSDKControl::handleNotifyNetStatus() 网络信号");
        try {
            // Forwards the integer NetWorkStatus; parse errors are logged and nothing is sent.
            int netStatus = new JSONObject(msg).getInt("NetWorkStatus");

            if (null != mSMSDKListener) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.NET_STATUS, netStatus);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleNotifyNetStatus()" + e.getMessage());
        }
    }


    private void handleNotifyVideoCloseAdapt(String msg) {
        CustomLog.d(TAG, "SMSDKControl::handleNotifyVideoCloseAdapt() 自适应关闭视频:" + msg);
        try {
            // Forwards the stream id the native side closed for adaptation; parse errors are
            // logged and nothing is sent.
            int streamId = new JSONObject(msg).getInt("streamID");

            if (null != mSMSDKListener) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.VIDEO_CLOSE_ADAPT, streamId);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleNotifyVideoCloseAdapt()" + e.getMessage());
        }
    }

    /**
     * 信号强度更新
     */
    private void handleSignalStrengthUpdate(String msg) {
        CustomLog.d(TAG, "SMSDKControl::handleSignalStrengthUpdate() 网络信号强度更新: " + msg);
        try {
            // Level is read as text and parsed, so a number or a numeric string both work;
            // anything else is logged and dropped.
            int signalStrength = Integer.valueOf(new JSONObject(msg).getString("Level"));
            if (null != mSMSDKListener) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.SIGNAL_STRENGTH_UPDATE, signalStrength);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleSignalStrengthUpdate()" + e.getMessage());
        }

    }

    /**
     * 设备丢失
     */
    private void handleDeviceLost(String msg) {
        CustomLog.d(TAG, "SMSDKControl::handleDeviceLost() 设备丢失: " + msg);
        try {
            // streamID is read the same way as Level above, as text parsed into an Integer.
            int streamID = Integer.valueOf(new JSONObject(msg).getString("streamID"));
            if (null != mSMSDKListener) {
                mSMSDKListener.onStatus(MediaPlaySDKReturnCode.DEVICES_LOST, streamID);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "error! handleDeviceLost()" + e.getMessage());
        }
    }

}
