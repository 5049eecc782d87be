package cn.obvolor.butelopensdk;

import android.view.SurfaceView;
import cn.obvolor.butelopensdk.constconfig.DataShareResult;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * 
 * 用于提供加入会议和远程控制的操作接口
 * 
 */
public class GalnefenOpenSDK
{
    private final String TAG = getClass().getName();

    /**
     * sdk初始化状态
     * 
     */
    private static enum InitStatus
    {
        NULL, INITED
    };

    /**
     * 会议操作相关监听器
     * 
    */
    public static interface GalnefenOpenSDKOperationListener
    {
        /**
         * 回掉异步操作的结果
         * 
         * @param operationObj 操作成功后的返回结果 主要用于开关会议聊天是的通知群内成员
         */
        public void onOperationSuc(Object operationObj);

        /**
         * 操作失败
         * 
         * @param operationObj 操作失败后的返回结果 主要用于开关会议聊天是的通知群内成员
         */
        public void onOperationFail(Object operationObj);
    };

    public static interface GalnefenOpenSDKNotifyListener
    {
        public void onNotify(int notifyType, Object obj);
    };

    /**
     * 会议信息
     */
    private MeetingInfo mMeetingInfo;

    /** token */
    private String mToken;

    private MeetingControl mMeetingControl;
    
    //AV增强相关
    private SMSDKControl mSMSDKControl;
    
    //轮询推流相关
    private PollAndPushControl mPollAndPushControl;
    /** 会议控制当前正在操作的类型 */
    private int mMeetingControlOperation;

    /**
     * Lets a non-host change the meeting chat state.
     */
    private boolean mAdminFlag = false;
    
    /** 初始化sdk的状态 */
    private InitStatus mInitStatus = InitStatus.NULL;

    /** 会议中是否开启轮询模式和双流模式，默认是开启 */
    private boolean mPollFlag = true;

    /** 会议中是否开启字幕和主题 */
    private boolean mCaptionAndThemeState = true;

    /**
     * One entry is appended per successful chat-state request, including duplicates of the same
     * listener.
     */
    private List<GalnefenOpenSDKOperationListener> mChangeMeetingChatStateListenerList =
            new ArrayList<GalnefenOpenSDKOperationListener>();

    /**
     * 开启数据共享
     * 
     * @param operateAccountId 开启数据共享的用户id
     * 
     * <pre>
     *         框架返回通知监听：
     *         {@link GalnefenOpenSDKNotifyListener#onNotify(int, Object)} 
     *         notifyType = 98
     *        	返回结果类型：
     *        	{@link DataShareResult}  data.operateAccountId   data.operateAccountName  data.operateResult
     * </pre>
     */
    public int startDataShare(String operateAccountId)
    {
        CustomLog.d(TAG, "startDataShare operateAccountId=" + operateAccountId);
        
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if (operateAccountId == null || operateAccountId.equals("")) {
            return -1;
        }
        
        // The local account is reported to notify listeners as type 98 with operateResult 1,
        // carrying the local name. Execution does not return here and still reaches
        // dataShareOperate below.
        if(operateAccountId.equals(mMeetingInfo.accountId)){
            CustomLog.d(TAG, "startDataShare 被操作者是手机本身，不支持!");
            DataShareResult result = new DataShareResult();
            result.operateAccountId = operateAccountId;
            result.operateAccountName = mMeetingInfo.accountName;
            result.operateResult = 1;
            handleNotifyListenerListOnNotify(98,
                    result);
        }
        
        // Requester string is "2#" + own id + "#" + own name. For example, id "8001" and name "A"
        // give "2#8001#A". stopDataShare builds the same shape with "9#".
        String account = "";  
        account += "2#";
        account += mMeetingInfo.accountId + "#";
        account += mMeetingInfo.accountName;
        
        return mMeetingControl.dataShareOperate(operateAccountId, account);
    }

    /**
     * 结束数据共享
     * 
     * @param operateAccountId 结束数据共享的用户id
     * 
     * <pre>
     *        框架返回通知监听：
     *         {@link GalnefenOpenSDKNotifyListener#onNotify(int, Object)} 
     *         notifyType = 98
     *        	返回结果类型：
     *        	{@link DataShareResult}  data.operateAccountId   data.operateAccountName  data.operateResult
     * </pre>
     */
    public int stopDataShare(String operateAccountId)
    {
        CustomLog.d(TAG, "stopDataShare operateAccountId=" + operateAccountId);
        
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        if (operateAccountId == null || operateAccountId.equals("")) {
            return -1;
        }
        
        if(operateAccountId.equals(mMeetingInfo.accountId)){
            CustomLog.d(TAG, "stopDataShare 被操作者是手机本身，不支持!");
            DataShareResult result = new DataShareResult();
            result.operateAccountId = operateAccountId;
            result.operateAccountName = mMeetingInfo.accountName;
            result.operateResult = 1;
            handleNotifyListenerListOnNotify(98,
                    result);
        }
        
        String account = "";  
        account += "9#";
        account += mMeetingInfo.accountId + "#";
        account += mMeetingInfo.accountName;
        
        return mMeetingControl.dataShareOperate(operateAccountId, account);
    }


    /**
     * 获取会议所允许的最大发言人数，如果未加会成功，则返回默认值4
     * 
     * @return 会议所允许的最大发言人数
     */
    public int getMeetingMaxSpeakerNum()
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::getMeetingMaxSpeakerNum() num="
                + (mMeetingInfo != null ? String.valueOf(mMeetingInfo.speakersNum) : "null"));

        if (mMeetingInfo != null) {
            return mMeetingInfo.speakersNum;
        }

        CustomLog.d(TAG, "GalnefenOpenSDK::getMeetingMaxSpeakerNum() 加会成功前调用，取默认值!");
        // 加会成功前调用，取默认值
        return 4;
    }


    /**
     * 向服务器拉取历史字幕信息
     * 
     * @return 调用返回值
     */
    private int getCacheMeetingCaption()
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::getCacheMeetingCaption()");
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // Returns 0 once the request is issued. The result comes later, not through this return
        // value.
        mMeetingControl.getServerBlackCacheCmd("meet_caption", mToken);

        return 0;
    }

    /**
     * 向服务器拉取历史主题信息
     * 
     * @return 调用返回值
     */
    private int getCacheMeetingTheme()
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::getCacheMeetingTheme()");
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        mMeetingControl.getServerBlackCacheCmd("meet_theme", mToken);

        return 0;
    }

    /**
     * 开启或关闭会议聊天
     * 
     * @param listener 结果回调
     * 
     * @param chatState 会议聊天状态
     * 
     * @return 请查阅错误码
     * 
     * <pre>
     *           框架返回通知监听：
     *          {@link GalnefenOpenSDKOperationListener#onOperationSuc(Object)} 表示成功的返回信息 
     *          {@link GalnefenOpenSDKOperationListener#onOperationFail(Object)} 表示失败的返回信息 
     *          
     * </pre>
     */
    public int masterOpenOrCloseMessage(GalnefenOpenSDKOperationListener listener,int chatState)
    {
        CustomLog.i(TAG, "GalnefenOpenSDK::masterChangeMeetingIMState() meetingIMState: "
                + mMeetingInfo.meetingChatState + " state: " + chatState);
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }

        // 只有主持人(角色2)或管理员可以操作
        if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        if (chatState == mMeetingInfo.meetingChatState) {
            CustomLog.w(TAG, "当前已经是打开或者关闭聊天状态，state=" + chatState
                    + "mCurMeetingInfo.meetingIMState=" + mMeetingInfo.meetingChatState);
            return -4;
        }

        int result = mMeetingControl.masterChangeMeetingChatState(mToken, chatState);
        if (result != 0) {
            CustomLog.w(TAG, "打开或者关闭聊天状态失败， result: " + result);
            return -1;
        }

        // The listener is kept only when the command was sent without error. On any earlier return
        // it is never stored.
        mChangeMeetingChatStateListenerList.add(listener);

        // The local state changes as soon as the command is sent, without waiting for a server
        // reply. A repeat call with the same value therefore returns -4.
        mMeetingInfo.meetingChatState = chatState;
        CustomLog.i(TAG, "发送打开或者关闭聊天状态命令结束state=" + chatState);
        return 0;
    }

    /**
     * 图文聊天状态
     * 
     * @return 会议聊天状态
     */
    public int getMeetingChatState()
    {
        CustomLog.d(TAG, "getMeetingChatState state=" + mMeetingInfo.meetingChatState);
        return mMeetingInfo.meetingChatState;
    }

    /**
     * 发送会议聊天消息
     * 
     * @param message 消息内容
     * 
     * @param targerId 消息接收方Id
     * 
     * @param chatType 消息类型
     * 
     * @param atIds 被@的用户列表
     * 
     * @return 请查阅错误码
     */
    public int sendMeetingChatMessage(int chatType, String message, String targerId,
            List<String> atIds)
    {
        CustomLog.d(TAG, "sendMeetingChatMessage chatType=" + chatType + " content=" + message);

        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        //群聊
        if(chatType == 5){
            return mMeetingControl.sendMeetingPublicChatMessage(
                    createMeetingChatMsg(chatType,message,targerId,atIds));
        }else if (chatType == 16) {//私聊
            if(targerId == null || targerId.length() <= 0){
                return -1;
            }

            // The return value of the private send is not used. Once the target check passes, this
            // method returns 0.
            mMeetingControl.sendMeetingPrivateChatMessage(
                    createMeetingChatMsg(chatType,message,targerId,atIds),targerId);

        } else {
            return -1;
        }

        return 0;
    }
    
    private String createMeetingChatMsg(int chatType, String message, String targerId,List<String> atIds){
        // Ids are joined with commas and no trailing comma, so ["a","b","c"] gives "a,b,c". A null
        // or empty list gives "".
        String atIdsStr = "";
        if(atIds != null){
            for(int i = 0; i < atIds.size(); i++){
                if(i == atIds.size() - 1){
                    atIdsStr += atIds.get(i);
                }else{
                    atIdsStr += atIds.get(i) + ",";
                }
            }
        }

        JSONObject msg = new JSONObject();

        try {
            msg.put("IMType", 0);
            msg.put("atIds", atIdsStr);
            msg.put("id", mMeetingInfo.accountId);
            msg.put("msg", message);
            msg.put("name", mMeetingInfo.accountName);
            msg.put("t", chatType);
        } catch (Exception e) {
            CustomLog.e(TAG, "createMeetingChatMsg error e=" + e.toString());
            // On a JSON error the message is "", and the caller still sends that empty string.
            return "";
        }
        
        CustomLog.d(TAG, "createMeetingChatMsg msg=" + msg.toString());
        return msg.toString();
    }

    /**
     * 开始接收轮询视频流
     * 
     * @param surfaceView 用于进行视频渲染的SurfaceView
     */
    public void startRenderPollVideo(SurfaceView surfaceView)
    {
        CustomLog.d(TAG, "GalnefenOpenSDK::startRenderPollVideo() surfaceView=" + surfaceView);
        // 还没初始化
        if (mInitStatus != InitStatus.INITED) {
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return;
        }

        // With polling disabled, the call is only logged and ignored.
        if (!mPollFlag) {
            CustomLog.e(TAG, "error ! 未打开轮询，不处理！");
            return;
        }

        mSMSDKControl.startRenderPollVideo(surfaceView);
    }

    /**
     * 停止接收轮询视频流
     *
     */
    public void stopRenderPollVideo()
    {
        // This also checks mPollFlag, so clearing the flag while polling makes this method return
        // without stopping anything. There is no init check; a null poll controller is enough to
        // skip.
        if (mPollAndPushControl == null || !mPollFlag) {
            return;
        }

        CustomLog.d(TAG, "GalnefenOpenSDK::stopRenderPollVideo()");

        if (mPollAndPushControl.getPollState()) {
            // Push/poll is stopped before rendering, and both happen only while getPollState()
            // reports active polling.
            mPollAndPushControl.stopPollAndPush();
            mSMSDKControl.stopRenderPollVideo();
        }
    }

    /**
     * 设置指定以大流的方式订阅的流ID
     * 
     * @param streamIds 指定以大流订阅的流ID
     */
    public void setBigStream(List<String> streamIds)
    {
        mSMSDKControl.setBigStream(streamIds);
    }

    /**
     * 设置会议中是否开启轮询模式和双流模式
     * 
     * <br>true 代表开启
     * <br>false 代表不开启
     * @param pollFlag
     */
    public void setPollFlag(boolean pollFlag)
    {
        CustomLog.d(TAG, "setPollFlag pollFlag=" + pollFlag);
        // Read on each start/stop render call, so it affects only later calls.
        mPollFlag = pollFlag;
    }

    /**
     * 设置会议中是否开启字幕和主题
     * @param state
     */
    public void setCaptionAndThemeState(boolean state)
    {
        CustomLog.d(TAG, "setCaptionAndThemeState state=" + state);
        mCaptionAndThemeState = state;
    }

    @Deprecated
    /**
     * 判断会议是否为视频会议，该方法已废弃，请忽略
     * @return true 代表视频 false 代表音频
     * */
    public boolean isVideoMode()
    {
        // Always true, whatever the meeting type.
        return true;
    }
    

    private Timer renderVideoTimer;

    private TimerTask renderVideoTimerTask;

    class ReleaseRunnable implements Runnable
    {

        @Override
        public void run()
        {
            CustomLog.i(TAG, "GalnefenOpenSDK::release() ReleaseRunnable start");

            // Timers are cancelled before any controller is released, so no timer task runs
            // against a released controller.
            if (renderVideoTimer != null) {
                renderVideoTimer.cancel();
                renderVideoTimer = null;
            }

            if (renderVideoTimerTask != null) {
                renderVideoTimerTask.cancel();
                renderVideoTimerTask = null;
            }
            
            // 释放轮询控制
            releasePollAndPushControl();
            
            // 释放会议控制
            releaseMeetingControl();
            
            // 释放GeoMetry控制
            releaseGeoMetryControl();
            
            //释放SMSDK控制
            releaseSmsdkControl();
            
            //释放屏幕共享控制
            releaseScreenShareControl();

            // 会议控制当前正在操作的类型
            mMeetingControlOperation = 0;

            CustomLog.i(TAG, "GalnefenOpenSDK::release() ReleaseRunnable end");
        }

    }
    
}
