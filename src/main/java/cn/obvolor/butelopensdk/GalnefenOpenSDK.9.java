package cn.obvolor.butelopensdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.commonutil.NetConnectHelper;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Ties together meeting control, the stream SDK, screen sharing and geometry control for one
 * meeting. Most public calls first check mInitStatus.
 */
public class GalnefenOpenSDK
{
    /**
     * 日志输出TAG
     */
    private final String TAG = this.getClass().getName();
    
    /**
     * 配置文件路径
     */
    private String mCfgPath;
    /**
     * 日志文件输出路径
     */
    private String mLogFileOutPath;
    /**
     * RC url
     */
    private String mRcURL;
    /**
     * 设备类型
     */
    private String mDeviceType;
    
    /**
     * 会议业务控制类，用于对信令进行处理
     */
    private MeetingControl mMeetingControl;
    
    /**
     * 会议信息
     */
    private MeetingInfo mMeetingInfo;
    
    private ScreenShareControl mScreenShareControl;
    
    private GeoMetryControl mGeoMetryControl;
    
    /**
     * 网络信号强度
     */
    private int mSignalStrengthLevel = 0;
    
    /**
     * 流服务控制类。
     */
    private SMSDKControl mSMSDKControl;
    
    /**
     * 流服务回调
     */
    private SMSDKControl.SMSDKListener mSMSDKListener = new SMSDKControl.SMSDKListener()
    {
        // Every status from the stream SDK, with its context, is passed straight to
        // dispatchSMSDKResp.
        @Override
        public void onStatus(int status, Object pcontext)
        {
            dispatchSMSDKResp(status, pcontext);
        }
    };
    
    /**
     * 打开扬声器监听队列
     */
    private List<GalnefenOpenSDKOperationListener> mAskForOpenLoudspeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    
    /**
     * 关闭扬声器监听队列
     */
    private List<GalnefenOpenSDKOperationListener> mAskForCloseLoudspeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    
    private Context mContext;
    
    // 会议成员列表
    private JSONArray mParticipatorList = new JSONArray();
    
    /**
     * Passed to MeetingControl.init; it defaults to true.
     */
    private boolean mWhiteBoardFlag = true;
    
    /**
     * 0 means no meeting-control request is pending; this class sets 25 for a pending open and 26
     * for a pending close.
     */
    private int mMeetingControlOperation;
    
    /**
     * Subscribes to the audio of every speaker other than the local account. Requires mMeetingInfo
     * to be set, and mSMSDKControl too once any speaker has MIC status 1; there is no init check.
     * With no other speakers, nothing is notified and the loudspeaker status is left unchanged.
     */
    public void masterOpenUserLoudSpeaker()
    {
        CustomLog.d(TAG, "masterOpenUserLoudSpeaker");
        
        boolean notifyFlag = false;
        for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++)
        {
            SpeakerInfo speakerInfo = mMeetingInfo.getSpeakers().get(i);
            String userId = speakerInfo.getAccountId();
            CustomLog.e(TAG, "userId=" + userId + "mMeetingInfo.accountId=" + mMeetingInfo.accountId);
            // 针对自己的流信息，不做处理
            if (userId.equals(mMeetingInfo.accountId))
            {
                CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() " + "针对自己的流信息，不做处理。");
                continue;
            }
            
            // 订阅资源
            int syncId = speakerInfo.getSyncId();
            
            speakerInfo.getmStreamsInfo().entrySet().iterator();
            
            StreamInfo streamInfoTemp = new StreamInfo();
            // When no audio resource id is recorded, 200 is used instead. The speaker's own id is
            // then reset to -1 after being copied into the temp stream info.
            if (speakerInfo.getAudioResourceId() == -1)
            {
                speakerInfo.setAudioResourceId(200);
            }
            streamInfoTemp.setResourcesId(speakerInfo.getAudioResourceId());
            
            speakerInfo.setAudioResourceId(-1);
            
            streamInfoTemp.setMediaType(2);
            streamInfoTemp.setSyncId(syncId);
            
            if (speakerInfo.getMICStatus() == 2)
            {
                CustomLog.i(TAG, "麦克风为关闭状态,不订阅音频流");
                mMeetingInfo.setLoudspeakerStatus(1);
            
                // notifyFlag limits notification to the first speaker that reaches a result. A
                // call therefore raises 77 or 78 at most once, however many speakers are walked.
                if (!notifyFlag)
                {
                    notifyUserClosedLoudspeaker();
                    handleNotifyListenerListOnNotify(77, null);
                    notifyFlag = true;
                }
                
            }
            else if (speakerInfo.getMICStatus() == 1)
            {
                int streamId = -1;
                // Only a positive stream id counts as a subscription; 0 is handled as a failure.
                streamId = mSMSDKControl.subscribe(userId,
                                                   2,
                                                   streamInfoTemp.getResourcesId(),
                                                   syncId);
                if (streamId > 0)
                {
                    CustomLog.i(TAG,
                                "GalnefenOpenSDK "
                                        + "订阅流成功。 mediaType： "
                                        + 2 + " | streamId: " + streamId
                                        + " | resourceId:" + streamInfoTemp.getResourcesId());
                    CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() " + "存在音频流发布，将扬声器置为打开状态");
                    streamInfoTemp.setStreamId(streamId);
                    // 如果订阅到音频流，将自己的扬声器状态置为打开状态
                    mMeetingInfo.setLoudspeakerStatus(1);
                    // 有发布则向外通知扬声器打开已经打开
                    if (!notifyFlag)
                    {
                        notifyUserOpenedLoudspeaker();
                        handleNotifyListenerListOnNotify(77, null);
                        notifyFlag = true;
                    }
                    
                }
                else
                {
                    CustomLog.w(TAG,
                                "GalnefenOpenSDK::subscribeStreams() " + "订阅流失败. mediaType: "
                                        + 2 + " | streamId: "
                                        + streamInfoTemp.getStreamId() + " | resourceId:"
                                        + streamInfoTemp.getResourcesId());
                    if (!notifyFlag)
                    {
                        handleNotifyListenerListOnNotify(78, null);
                        notifyFlag = true;
                    }
                }
                // setStreamId is called only on a positive subscribe result, so only successful
                // subscriptions are kept.
                if (streamInfoTemp.getStreamId() != -1)
                {
                    speakerInfo.addStreamInfo(streamInfoTemp.getResourcesId(), streamInfoTemp);
                }
                CustomLog.d(TAG, "GalnefenOpenSDK::addSpeakerSubscribeStrems() " + "添加发言者的订阅信息结束 "
                        + speakerInfo.toString());
            }
        }
    }
    
    /**
     * 该接口是同步调用接口，对于是否成功以返回值为准。
     */
    public int askForOpenLoudspeaker(GalnefenOpenSDKOperationListener l)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker 申请打开本地扬声器");
        
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        // 判断当前是否为打开状态
        if (mMeetingInfo.getLoudspeakerStatus() == 1)
        {
            CustomLog.w(TAG, "GalnefenOpenSDK::askForOpenLoudspeaker error! " + "当前已是打开状态。");
            return -2;
        }
        
        if (mMeetingControlOperation != 0)
        {
            CustomLog.w(TAG, "正在执行其他操作..." + "mMeetingControlOperation=" + this.mMeetingControlOperation);
            return -3;
        }
        
        // 发送打开扬声器请求。
        int result = mMeetingControl.askForOpenLoudspeaker(mToken);
        if (result != 0)
        {
            CustomLog.d(TAG,
                        "GalnefenOpenSDK::askForOpenLoudspeaker() " + "申请打开本地扬声器失败");
            return -1;
        }
        
        // Set only after the request went out, so a failed send leaves the SDK free. While the
        // value is nonzero, both the open and the close request return -3 until it is set back to
        // 0.
        this.mMeetingControlOperation = 25;
        
        mAskForOpenLoudspeakerListenerList.add(l);
        
        // 先修改打开状态
        mMeetingInfo.setLoudspeakerStatus(1);
        
        return 0;
    }
    
    /**
     * 该接口是同步调用接口，对于是否成功以返回值为准。
     */
    public int askForCloseLoudspeaker(GalnefenOpenSDKOperationListener l)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForCloseLoudspeaker 申请关闭本地扬声器");
        
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        // 判断当前是否为关闭状态
        if (mMeetingInfo.getLoudspeakerStatus() == 2)
        {
            CustomLog.w(TAG,
                        "GalnefenOpenSDK::askForCloseLoudspeaker error! "
                                + "当前已是关闭状态。");
            return -2;
        }
        
        if (mMeetingControlOperation != 0)
        {
            CustomLog.w(TAG, "正在执行其他操作..." + "mMeetingControlOperation=" + this.mMeetingControlOperation);
            return -3;
        }
        
        // 发送关闭扬声器请求。
        int result = mMeetingControl.askForCloseLoudspeaker(mToken);
        if (result != 0)
        {
            CustomLog.d(TAG,
                        "GalnefenOpenSDK::askForCloseLoudspeaker() "
                                + "申请关闭本地扬声器失败");
            return -1;
        }
        
        this.mMeetingControlOperation = 26;
        
        mAskForCloseLoudspeakerListenerList.add(l);
        
        mMeetingInfo.setLoudspeakerStatus(2);
        
        return 0;
    }
    
    public interface GalnefenOpenSDKOperationListener
    {
        void onOperationSuc(Object pContext);
        
        void onOperationFail(Object pContext);
    }
    
    /**
     * 通过请求打开扬声器来改变自己在其他终端显示的扬声器状态。
     */
    public void notifyUserOpenedLoudspeaker()
    {
        CustomLog.d(TAG,
                    "GalnefenOpenSDK::notifyUserOpenedLoudspeaker "
                            + "通过请求打开扬声器来改变自己在其他终端显示的扬声器状态");
        mMeetingControl.askForOpenLoudspeaker(mToken);
    }
    
    /**
     * 通过请求关闭扬声器来改变自己在其他终端显示的扬声器状态。
     */
    public void notifyUserClosedLoudspeaker()
    {
        CustomLog.d(TAG,
                    "GalnefenOpenSDK::notifyUserClosedLoudspeaker "
                            + "通过请求关闭扬声器来改变自己在其他终端显示的扬声器状态");
        mMeetingControl.askForCloseLoudspeaker(mToken);
    }
    
    /**
     * 设置自动发言选项
     * <p>
     * @param isAutoSpeak
     * @return int
     */
    public int setAutoSpeak(boolean isAutoSpeak)
    {
        if (mMeetingInfo == null)
        {
            mMeetingInfo = new MeetingInfo();
        }
        mMeetingInfo.isAutoSpeak = isAutoSpeak;
        return 0;
    }
    
    /**
     * 设置视频采集模式。此接口废弃，为保证接口兼容性保留。
     * @param captureRate 采集模式
     * @return 0为成功。
     */
    @Deprecated
    public int setVideoCaptureRate(int captureRate)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::setVideoCaptureRate 设置视频采集模式: " + captureRate);
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        return 0;
    }
    
    public int setVideoParam(int resourceId, VideoParameter videoParameter)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::setVideoParam 设置视频采集模式.resourceId: " + resourceId);
        
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        return mSMSDKControl.setVideoParam(resourceId, videoParameter);
        
    }
    
    /** 设置媒体自适应配置。 */
    public int setMediaAdaptiveParam(String param)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::setMediaAdaptiveParam 设置媒体自适应配置.param: " + param);
        
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        return mSMSDKControl.setMediaAdaptiveParam(param);
    }
    
    private String mRelayIdWhiteList;
    
    /**
     * 设置服务器中继白名单。
     * @param relayIdWhiteList 中继白名单
     * @return 0为成功。
     */
    public int setRelayWhiteList(String relayIdWhiteList)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::setRelayWhiteList() 设置relay白名单. " + relayIdWhiteList);
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        mRelayIdWhiteList = relayIdWhiteList;
        return 0;
    }
    
    /**
     * 获取一路流的渲染信息
     * <p>
     * @param speakAccoutid 发言者账号Id
     * @param mediaType 媒体类型
     * @return 渲染参数，获取不到时为空
     */
    public VideoParameter getRenderVideoInfo(String speakAccoutid, int mediaType)
    {
        CustomLog.e(TAG, "GalnefenOpenSDK::getRenderVideoInfo() ");
        CustomLog.i(TAG, "GalnefenOpenSDK::getRenderVideoInfo() accountId: " + speakAccoutid + " | StreamType: "
                + mediaType);
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return null;
        }
        
        if (TextUtils.isEmpty(speakAccoutid))
        {
            CustomLog.w(TAG, "参数错误 accoutId不能为空");
            return null;
        }
        // Only media types 1 and 3, the video kinds named in the warning below, have render info;
        // any other type returns null.
        if (mediaType == 1
                || mediaType == 3)
        {
            SpeakerInfo speaker = mMeetingInfo.getSpeakerByAccountId(speakAccoutid);
            
            if (speaker == null)
            {
                return null;
            }
            
            int streamId = speaker.getSreamIdByMediaType(mediaType);
            
            // -1 means the speaker has no stream of this media type.
            if (streamId == -1)
            {
                CustomLog.w(TAG, "该视讯号没有对应的流信息发布");
                return null;
            }
            
            if (mSMSDKControl == null || String.valueOf(streamId) == null)
            {
                CustomLog.d(TAG, "mSMSDKControl==null||String.valueOf(streamId)==null");
                return null;
                
            }
            else
            {
                CustomLog.d(TAG, "mSMSDKControl.getRenderVideoInfo");
                return mSMSDKControl.getRenderVideoInfo(streamId);
                
            }
        }
        else
        {
            CustomLog.w(TAG, "Warning! mediaType不是视频或者文档视频，不支持获取窗口渲染参数");
            return null;
        }
        
    }
    
    /**
     * 获得网络信号强度
     * @return 网络信号强度
     */
    public int getSignalStrengthLevel()
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::getSignalStrengthLevel() " + "获取网络信号强度： " + mSignalStrengthLevel);
        return mSignalStrengthLevel;
    }
    
    /**
     * 获取桌面共享的端口号
     * @return 端口号，未初始化时为-1
     */
    public int getScreenSharingPort()
    {
        // Returns -1 until initScreenSharingControl has created the control.
        if (mScreenShareControl != null)
        {
            return mScreenShareControl.getPort();
        }
        
        return -1;
    }
    
    /**
     * 获取成员列表
     */
    public JSONArray getParticipatorList()
    {
        // Returns the field itself rather than a copy, so changes made by a caller alter the SDK's
        // list.
        return mParticipatorList;
    }
    
    /**
     * 判断是否处于发言状态
     * @return true 发言状态 false 观看状态
     */
    public boolean isSpeaking()
    {
        // 判断当前发言状态
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        
        if (speaker != null)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * 用于获取当前会议的会议模式。
     * <p>
     * @return 会议模式
     */
    public int getMeetingMode()
    {
        // These getters have no init check and require mMeetingInfo to be non-null.
        return mMeetingInfo.mMeetingStyle;
    }
    
    /**
     * 用于获取当前主持人的Id
     * <p>
     * @return 主持人Id
     */
    public String getMasterAccountId()
    {
        CustomLog.d(TAG, "getMasterAccountId id=" + this.mMeetingInfo.mMeetingMasterAccountId);
        return mMeetingInfo.mMeetingMasterAccountId;
    }
    
    /**
     * 用于获取当前主持人的名称
     * <p>
     * @return 主持人名称
     */
    public String getMasterName()
    {
        return mMeetingInfo.mMeetingMasterName;
    }
    
    /**
     * 用于获取当前角色。
     * <p>
     * @return 当前角色
     */
    public int getCurrentRole()
    {
        return mMeetingInfo.mCurrentRole;
    }
    
    /**
     * 用于获取当前的视频直播状态
     * <p>
     * @return 当前视频直播的状态。
     */
    public int getLiveStatus()
    {
        return mMeetingInfo.mLiveStatus;
    }
    
    /** 用于获取当前会议锁定状态信息。 */
    public int getLockInfo()
    {
        return mMeetingInfo.intentLockInfo;
    }
    
    /** 获取当前共享文档的名称。 */
    public String getShareDocName()
    {
        return mMeetingInfo.shareDocName;
    }
    
    /** 获取当前会议的所有发言者列表。 */
    public List<SpeakerInfo> getSpeakers()
    {
        return mMeetingInfo.getSpeakers();
    }
    
    /**
     * 根据accountId 获取发言者信息。
     * <p>
     * @param accountId 用户账号Id
     * @return SpeakerInfo 根据账号Id获取发言者对象，如果不存在则返回为空。
     */
    public SpeakerInfo getSpeakerInfoById(String accountId)
    {
        return mMeetingInfo.getSpeakerByAccountId(accountId);
    }
    
    /** 该接口用于查询当前用户的扬声器开启情况。 */
    public int getMyLoudspeakerStatus()
    {
        return mMeetingInfo.getLoudspeakerStatus();
    }
    
    /**
     * 反向操作数据视图
     * @param dataviewerId 数据视图资源号
     * @param valueX 移动的X轴坐标值
     * @param valueY 移动的Y轴坐标值
     * @return 0代表操作成功，其余为失败
     */
    public int sendDataViewControlPoint(String dataviewerId, float valueX, float valueY)
    {
        CustomLog.i(TAG, "GalnefenOpenSDK::sendDataViewControlPoint() " + "反向操作数据视图画面 dataviewerId: "
                + dataviewerId + " |valueX: " + valueX + " |valueY: " + valueY);
        
        if (mInitStatus != InitStatus.INITED)
        {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        // Only a current speaker may send control points; anyone else gets -2 without a request
        // being sent.
        SpeakerInfo speakerInfo = getSpeakerInfoById(mMeetingInfo.accountId);
        if (speakerInfo == null)
        {
            CustomLog.w(TAG,
                        "GalnefenOpenSDK::sendDataViewControlPoint error! " + "当前未发言，没有权限进行反向操作数据视图");
            return -2;
        }
        
        int ret = mMeetingControl.sendDataViewControlPoint(dataviewerId, valueX, valueY);
        if (ret != 0)
        {
            CustomLog.e(TAG, "向 STP 发送反向操作数据视图画面失败 result: " + ret);
            return -1;
        }
        return 0;
        
    }
    
    @Deprecated
    public int adjustPreviewSize(int width, int height)
    {
        // Has no init check, so it requires mSMSDKControl to be set.
        return mSMSDKControl.adjustPreviewSize(width, height);
    }
    
    /**
     * While the status is NULL, every public call that checks it returns -5 or null.
     */
    private enum InitStatus {
        NULL, INITED
    }
    
    private InitStatus mInitStatus = InitStatus.NULL;
    
    private String mToken;
    
    private int mCodecType = 0;
    
    private int mCloseCameraId;
    
    private int mBigImage;
    
    private int mSmallImage;
    
    /**
     * Creates a new MeetingControl on each call. Requires mMeetingInfo to hold the meeting id and
     * account details.
     */
    private int initMeetingControl()
    {
        CustomLog.i(TAG, "GalnefenOpenSDK::initMeetingControl()");
        
        // 初始化会议业务控制类
        mMeetingControl = new MeetingControl(this.mContext);
        // 注册会议业务回调函数
        int result = mMeetingControl.init(mMeetingControlListener,
                                          mMeetingInfo.meetingId,
                                          mMeetingInfo.accountId,
                                          mMeetingInfo.accountName,
                                          mRcURL,
                                          mCfgPath,
                                          mLogFileOutPath,
                                          mWhiteBoardFlag);
        CustomLog.i(TAG, "GalnefenOpenSDK::initMeetingControl() " + "result: " + result);
        return result;
    }
    
    /**
     * The field keeps the new instance even when initSMSDK fails. Network info, camera background
     * and loading images are applied only when init returned 0.
     */
    private int initSMSDKControl(boolean setLimit)
    {
        CustomLog.i(TAG, "GalnefenOpenSDK::initSMSDKControl()");
        
        // 初始化SDK流服务
        mSMSDKControl = new SMSDKControl(this.mContext);
        
        int initRet = mSMSDKControl.initSMSDK(mMeetingInfo.meetingId,
                                              mMeetingInfo.accountId,
                                              mRcURL,
                                              mCfgPath,
                                              mLogFileOutPath,
                                              mDeviceType,
                                              setLimit,
                                              this,
                                              mSMSDKListener,
                                              mCodecType,
                                              mMeetingInfo);
        if (initRet == 0)
        {
            setRssiNetInfo();
        }
        
        if (initRet == 0)
        {
            mSMSDKControl.setCloseCameraBackGroundId(mCloseCameraId);
            mSMSDKControl.setVideoLoadingImage(mBigImage, mSmallImage);
        }
        return initRet;
    }
    
    /**
     * 初始化桌面共享类，0代表初始化成功，其余为失败
     */
    private int initScreenSharingControl()
    {
        CustomLog.i(TAG, "GalnefenOpenSDK::initScreenSharingControl()");
        
        mScreenShareControl = new ScreenShareControl();
        
        return mScreenShareControl.init(this.mContext,
                                        this.mMeetingInfo.accountId,
                                        NetConnectHelper.getLocalIp(this.mContext),
                                        this.mCfgPath,
                                        this.mLogFileOutPath,
                                        this.mScreenShareListener);
    }
    
    /**
     * Must run after initMeetingControl, because the whiteboard processor is taken from
     * mMeetingControl.
     */
    private int initGeoMetryControl()
    {
        CustomLog.i(TAG, "GalnefenOpenSDK::initGeoMetryControl()");
        
        // 初始化多媒体演讲文档管理类
        mGeoMetryControl = new GeoMetryControl();
        // 初始化多媒体演讲文档服务
        mGeoMetryControl.setWhiteBoardProcessor(mMeetingControl.getWhiteBoardProcessor());
        
        mGeoMetryControl.setMeetingInfo(mMeetingInfo);
        
        return mGeoMetryControl.mediaGeometryInit(this.mLogFileOutPath,
                                                  this.mCfgPath,
                                                  this.adjustLibPath(),
                                                  Integer.parseInt(mMeetingInfo.accountId),
                                                  null);
    }
    
    private String adjustLibPath()
    {
        // This value is only logged. The returned path is built from the package name alone.
        String libRDCodecPath = mContext.getApplicationContext().getPackageResourcePath();
        
        String libpath = "/data/data/" + this.mContext.getPackageName() + "/lib";
        
        CustomLog.d(TAG,
                    "tttttttttt  libRDCodecPath = "
                            + libpath + "path=" + libRDCodecPath);
        
        Log.e(TAG,
              "tttttttttt  libRDCodecPath = "
                      + libpath + "path=" + libRDCodecPath);
        
        return libpath;
        
    }
    

}
