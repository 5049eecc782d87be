package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK {
    /**
     * Uses the runtime class name, so a subclass logs under its own tag.
     */
    private final String TAG = this.getClass().getName();

    private MeetingControl mMeetingControl;

    private String mToken;
    
    /**
     * 会议显示类型，0 为音频会议，不订阅视频流。
     */
    private int mMeetingShowType = 1;

    /**
     * Zero means no master-control request is pending. Each request method stores its own nonzero
     * code here: 4 speak, 11 open camera, 12 close camera, 14 mode, 15 start speaking, 16 stop
     * speaking, 19 main speaker, 23 kick. While it is nonzero, every request method returns -3, so
     * at most one such request is outstanding.
     */
    private int mMeetingControlOperation;
    
    private MeetingInfo mMeetingInfo;

    /**
     * Starts as NULL. Guarded methods return -5 until this becomes INITED.
     */
    private InitStatus mInitStatus = InitStatus.NULL;

    /**
     * 标记是否为管理员账号，默认不是。
     */
    private boolean mAdminFlag = false;

    /**
     * There is one listener list per request kind. A request method appends the caller's listener
     * to the list matching its operation code.
     */
    private List<GalnefenOpenSDKOperationListener> mAskForSpeakListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForOpenCameraListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mAskForCloseCameraListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mMasterChangeMeetingModeListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStartSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mMasterSetUserStopSpeakOnMicListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mMasterSetMainSpeakerListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();
    private List<GalnefenOpenSDKOperationListener> mMasterKickUserListenerList = new ArrayList<GalnefenOpenSDKOperationListener>();


    /**
     * 初始化状态定义
     */
    private enum InitStatus {
        /**
         * 未初始化
         */
        NULL,
        /**
         * 已初始化
         */
        INITED
    }

    
    /**
     * 回调接口，请求是否操作成功
     */
    public interface GalnefenOpenSDKOperationListener{
    	/**
    	 * 操作成功
    	 * @param object 预留备用
    	 */
		public abstract void onOperationSuc( Object object);

		/**
		 * 操作失败
		 * @param object 预留备用
		 */
		public abstract void onOperationFail(  Object object);
    }


    /**
     * 申请发言
     * @return 0表示成功，其他表示失败。 <br>
     * -1 : 接口调用失败      <br>
     * -3: 当前有其他操作进行中 <br>
     * -4: 正在发言，不能申请发言
     */
    public int askForSpeak(final GalnefenOpenSDKOperationListener listener,String label) {
        // This method has no init check. Only the speaking state and the busy code are tested.
        if(isSpeaking() ){
            CustomLog.w(TAG, "正在发言，不能在申请发言");
            return -4;
        }
        CustomLog.i(TAG, "发送申请发言命令  mMeetingControlOperation = "+mMeetingControlOperation);
        // The listener is appended before the busy check, so it is queued even when -3 is
        // returned.
        mAskForSpeakListenerList.add(listener);
        
        if(mMeetingControlOperation !=0){
            return -3;
        }
        // 申请发言操作
        mMeetingControlOperation = 4;
        int result = mMeetingControl.askForSpeak(mToken, label);
        if(result != 0){
            return -1;
        }
        CustomLog.i(TAG, "发送申请发言命令结束");
        return 0;
    }


    /**
     * 申请打开摄像头，向 STP 发布视频流
     * @return 0表示成功，其他表示失败。 <br>
     * -1 : 当前未发言或发布视频流失败   <br>
     * -2 : 当前已是打开摄像头的状态。 <br>
     * -3: 当前有其他操作进行中 <br>
     * -5 : 本接口未进行初始化，你需要先调用初始化接口
     */
    public int askForOpenCamera(GalnefenOpenSDKOperationListener listener) {
        CustomLog.d(TAG, "GalnefenOpenSDK::askForOpenCamera()申请打开摄像头");
        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        // The local account must be in the speaker list. Its camera state, sync id and resolution
        // all come from that entry.
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if(speaker == null){
            CustomLog.w(TAG, "GalnefenOpenSDK::askForOpenCamera error! 当前未发言，无法打开摄像头");
            return -1;
        }
        
        // 1: 摄像头已打开
        if(speaker.getCamStatus() == 1){
            CustomLog.w(TAG, "GalnefenOpenSDK::openCamera error! 当前已是打开状态。");
            return -2;
        }
        
        if(mMeetingControlOperation !=0){
	    	CustomLog.w(TAG,"askForOpenCamera,正在执行其他操作,mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }

        // The stream list holds one entry: the fixed resource id "100", the video media type, and
        // extra info built from the sync id and the first two resolution entries.
        // askForCloseCamera builds the identical entry.
        JSONArray jsonArray = new JSONArray();
        JSONObject streamInfo = new JSONObject();
       
        try {
            streamInfo.put("resourceId", String.valueOf(100));
            // 1: 视频媒体类型
            streamInfo.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(1));
            int[] resolutions = speaker.getVideoResolution();
            streamInfo.put("extraInfo", Cmd.createExtraInfo(speaker.getSyncId(), resolutions[0], resolutions[1]));
            jsonArray.put(streamInfo);
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            // 1: 发布流
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 1, jsonArray);
            if(result != 0){
                CustomLog.w(TAG, "向 STP 发布流失败 result: " + result);
                return -1;
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
            return -1;
        }

        // 申请打开摄像头操作
        mMeetingControlOperation = 11;
        mAskForOpenCameraListenerList.add(listener);
        return 0;
    }

    /**
     * 申请关闭摄像头，向 STP 取消发布视频流
     * @return 0表示成功，其他表示失败。<br>
     * -1 : 当前未发言或取消发布视频流失败      <br>
     * -3: 当前有其他操作进行中 <br>
     * -4 : 当前已是关闭摄像头的状态。 <br>
     * -5 : 本接口未进行初始化，你需要先调用初始化接口
     */
    public int askForCloseCamera( GalnefenOpenSDKOperationListener listener) {
        CustomLog.i(TAG, "GalnefenOpenSDK::askForCloseCamera() 申请关闭摄像头");
        if(mInitStatus != InitStatus.INITED){
            CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
            return -5;
        }
        
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if(speaker == null){
            CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseCamera error! 当前未发言，无法关闭麦克风");
            return -1;
        }
        
        // 2: 摄像头已关闭
        if(speaker.getCamStatus() == 2){
            CustomLog.w(TAG, "GalnefenOpenSDK::askForCloseCamera error! 当前已是关闭状态。");
            return -4;
        }
        
        if(mMeetingControlOperation != 0 ){
        	CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject streamInfo = new JSONObject();
       
        try {
            streamInfo.put("resourceId", String.valueOf(100));
            // 1: 视频媒体类型
            streamInfo.put("mediaType", SpeakerInfo.ParseSmMediaTypeToStp(1));
            int[] resolutions = speaker.getVideoResolution();
            streamInfo.put("extraInfo", Cmd.createExtraInfo(speaker.getSyncId(), resolutions[0], resolutions[1]));
            jsonArray.put(streamInfo);
            CustomLog.d(TAG, "jsonArray=" + jsonArray.toString());
            // 2: 取消发布流
            int result = mMeetingControl.askPublishOrUnPublishStreams(mToken, 2, jsonArray);
            if(result != 0){
                CustomLog.e(TAG, "向 STP 取消发布视频流失败 result: " + result);
                return -1;
            }
        } catch (JSONException e) {
            CustomLog.e(TAG, "json 构造出错 : " + e.getMessage());
            return -1;
        }

        // 申请关闭摄像头操作
        mMeetingControlOperation = 12;
        mAskForCloseCameraListenerList.add(listener);
        return 0;
    }

    
    /**
     * 订阅远程发言人视频流
     * 
     * @param accountId 要订阅的账号Id
     * @return 0表示成功（包括已是打开状态及音频会议不订阅视频流），其他为订阅失败的结果。
     */
    public int openRemoteVideo(final String accountId) {
        CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo accountId: " + accountId);
        int result = 0;
        
        int preVideoOffReason = -1;
        
        // A null speaker does not stop the subscription. Only the local status bookkeeping is
        // skipped.
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if( speaker != null){
            // 1: 视频已打开
            if(speaker.getVideoStatus() == 1){
                CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 视频画面已是打开状态，无需再次操作");
                return 0;
            }
            preVideoOffReason = speaker.getVideoOffReason();
            // The speaker is marked open before subscribing, with -1 as the off reason while open.
            // The earlier off reason was saved above so a failed subscription can restore it.
            speaker.setVideoStatus(1, -1);
        }
        
        // Audio meetings (type 0) skip subscribing and keep result 0. The speaker therefore stays
        // marked open with no stream.
        if(mMeetingShowType == 0){
            CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_AUDIO,不订阅视频流");
        }else{
        	// 1: 视频媒体类型
        	result = resumeSubscribe(accountId, 1);
        }
        
        if(result == 0){
        	CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 打开视频画面成功");
        }else {
        	CustomLog.e(TAG, "GalnefenOpenSDK::openRemoteVideo 打开视频画面失败. result: " + result);
        	if(speaker != null){
        		// 失败时恢复为关闭状态及原关闭原因
        		speaker.setVideoStatus(2, preVideoOffReason);
        	}
        }
        return result;
    }

    /**
     * 取消订阅远程发言人视频流
     * @param accountId 要取消订阅的账号Id
     * @return 0表示成功（取消订阅返回 -3 时也视为成功），其他为取消订阅失败的结果。
     */
    public int closeRemoteVideo( String accountId) {

    	CustomLog.d(TAG, "GalnefenOpenSDK::closeRemoteVideo accountId: " + accountId);
        
        // Media type 1 is video, matching openRemoteVideo.
        int result = pauseSubscribe(accountId, 1);
        // A -3 from pauseSubscribe also counts as success and is returned as 0. The status becomes
        // closed with off reason 2.
        if(result == 0 || result == -3 ){
        	CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 关闭视频画面成功");

        	SpeakerInfo speaker = getSpeakerInfoById(accountId);
            speaker.setVideoStatus(2, 2);
            result = 0;
        }
        
        return result;
    }

    /**
     * 订阅远程发言人文档视频流
     * 
     * @param accountId 要订阅的账号Id
     * @return 0表示成功（包括已是打开状态及音频会议不订阅视频流），其他为订阅失败的结果。
     */
    public int openRemoteDocVideo( final String accountId) {
        CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteDocVideo accountId: " + accountId);
        
        SpeakerInfo speaker = getSpeakerInfoById(accountId);
        if(speaker != null){
            if(speaker.getDocVideoStatus() == 1){
                CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteDocVideo 文档视频画面已是打开状态，无需再次操作");
                return 0;
            }
            
            // The status is set before subscribing and reset to closed (2) below if the
            // subscription fails.
            speaker.setDocVideoStatus(1);
        }
        
        int result = 0;
        
        // As in openRemoteVideo, audio meetings return 0 without subscribing.
        if(mMeetingShowType == 0){
            CustomLog.d(TAG, "mMeetingShowType==MEETING_TYPE_AUDIO,不订阅视频流");
        }else{
            // 3: 文档媒体类型
            result = resumeSubscribe(accountId, 3);
        }
    
        if(result == 0){
        	CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 打开文档视频画面成功");
        }else if (speaker != null){
            	speaker.setDocVideoStatus(2);
        }
        return result;
    }

    /**
     * 取消订阅远程发言人文档视频流
     * @param accountId 要取消订阅的账号Id
     * @return 0表示成功，其他为取消订阅失败的结果。
     */
    public int closeRemoteDocVideo(final String accountId) {
    	CustomLog.d(TAG, "GalnefenOpenSDK::closeRemoteDocVideo accountId: " + accountId);

        // Unlike closeRemoteVideo, only 0 counts as success here. A -3 is passed back to the
        // caller and the doc status is left unchanged.
        int result = pauseSubscribe(accountId, 3);
        if(result == 0){
        	CustomLog.d(TAG, "GalnefenOpenSDK::openRemoteVideo 关闭文档视频画面成功");
        	SpeakerInfo speaker = getSpeakerInfoById(accountId);
        	speaker.setDocVideoStatus(2);
        }
        
        return result;
    }

    /**
     * 主持人设置指定发言人 <br>
     * 当前已登录的参会方，必须是主持人角色或管理员账号
     *     
     * @param speakerAccountId     要设置的发言人Id
     * @return 0表示成功，其他表示失败。 <br>
     * -1 : 指定的参会方不是发言人或接口调用失败<br>
     * -2: 操作非主持人, 失败。<br>
     * -3: 当前有其他操作进行中 <br>
     */
    @Deprecated
    public int masterSetMainSpeaker(final String speakerAccountId,GalnefenOpenSDKOperationListener listener){
        
        // Role 2 is the host role, and the admin flag allows the call regardless of role. This
        // method has no init check.
        if(mMeetingInfo.mCurrentRole != 2 && !mAdminFlag){//主持人或管理员才能操作此方法
            CustomLog.w(TAG, "不是主持人，不具有操作权限");
            return -2;
        }

        if(getSpeakerInfoById(speakerAccountId) == null){
            CustomLog.w(TAG,"指定的主持人非发言人，无法设置");
            return -1;
        }

        if(mMeetingControlOperation !=0 ){
            CustomLog.w(TAG,"正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
            return -3;
        }
        
        // The listener and code 19 are recorded only after a zero result.
        int result = mMeetingControl.masterSetSpeaker(mToken, speakerAccountId);
        if(result != 0){
            return -1;
        }
		mMasterSetMainSpeakerListenerList.add(listener);
        CustomLog.i(TAG,"mMasterChangeMeetingModeListenerList 发送请求");
        // 主持人设置发言人操作
        mMeetingControlOperation = 19;
        return 0;
    }
    
    /**
     * 主持人改变会议模式，若设置的模式与当前模式相同，则返回失败<br>
     * 当前已登录的参会方，必须是主持人角色或管理员账号
     * 
     * @param meetingStyle 要切换到的会议模式
     * @return 0表示成功，其他表示失败。 <br>
     * -1: 接口调用失败  <br>
     * -2: 当前已登录的参会方，不是主持人，不能操作 <br>
     * -3: 当前正在执行其他操作, 不能重复发送请求 <br>
     * -4: 切换的模式和当前模式一致 <br>
     * -5: 本接口未进行初始化
     */
	public int masterChangeMeetingMode(int meetingStyle,GalnefenOpenSDKOperationListener listener) {
		CustomLog.d(TAG, "GalnefenOpenSDK::masterChangeMeetingMode() meetingStyle: "+ meetingStyle);
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		// The mode comparison runs before the role check, so a non-host asking for the current
		// mode gets -4, not -2.
		if(mMeetingInfo.mMeetingStyle == meetingStyle){
			CustomLog.w(TAG, "模式相同，不能改变模式");
			return -4;
		}
		if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
			CustomLog.w(TAG, "不是主持人，不具有操作权限");
			return -2;
		}
		
		if(mMeetingControlOperation !=0) {
			CustomLog.w(TAG,"正在执行其他操作...mMeetingControlOperation = " + mMeetingControlOperation);
			return -3;
		}
		// The listener and code 14 are recorded only after this call returns 0.
		int result = mMeetingControl.masterChangeMeetingMode(mToken,meetingStyle);
		if(result != 0){
			return -1;
		}
		mMasterChangeMeetingModeListenerList.add(listener);
		CustomLog.i(TAG,"mMasterChangeMeetingModeListenerList 发送请求");
		// 主持人改变会议模式操作
		mMeetingControlOperation = 14;
		return 0;
	}
	
    /**
     * 主持人指定 参会方 发言 <br>
	 * 当前已登录的参会方，必须是主持人角色或管理员账号
     * @param beSpeakedUserId 被指定的参会方id
     * @param beSpeakedUserName 被指定的参会方昵称
     * @param replaceId 替换位
     * @return 0 表示成功，其他表示失败。<br>
     * -1 : 接口调用失败 <br>
     * -2 :当前已登录的参会方，不是主持人，不能操作 <br>
     * -3: 当前正在执行其他操作, 不能重复发送请求 <br>
     * -4: 当前指定的参会方，正在发言 <br>
     * -5: 本接口未进行初始化
     */ 
	public int masterSetUserStartSpeakOnMic(  final String beSpeakedUserId, final String beSpeakedUserName,final String replaceId,GalnefenOpenSDKOperationListener listener){
		CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStartSpeakOnMic() "
				+ "beSpeakedUserId " + beSpeakedUserId + " | beSpeakedUserName: "
				+ beSpeakedUserName+" | replaceId:"+replaceId);
		
		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}

        if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }
        
        // The lookup goes to mMeetingInfo directly. A non-null result means the user is already
        // speaking, which gives -4.
        if(mMeetingInfo.getSpeakerByAccountId(beSpeakedUserId) != null){
        	CustomLog.w(TAG, "指定发言的参会方，已经在发言");
			return -4;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
					+ mMeetingControlOperation);
			return -3;
		}
        // The listener and code 15 are recorded only after a zero result.
        int result = mMeetingControl.masterSetUserStartSpeakOnMic(mToken,beSpeakedUserId, replaceId);
        if(result != 0){
        	CustomLog.w(TAG, "指定发言失败 resultId: " + result);
            return -1;
        }
		mMasterSetUserStartSpeakOnMicListenerList.add(listener);
		CustomLog.i(TAG,"masterSetUserStartSpeakOnMic 发送请求");
		// 主持人指定发言操作
		mMeetingControlOperation = 15;
		return 0;
	}
	
    /**
     * 主持人指定 参会方 停止发言, 根据参会方ID取消对方发言 <br>
	 * 当前已登录的参会方，必须是主持人角色或管理员账号
     * 
     * @param beSpeakedUserId 被取消发言的参会方id
     * @return 0 表示成功，其他表示失败。  <br>
	 * -1 : 指定的参会方未发言或接口调用失败 <br>
     * -2 :当前已登录的参会方，不是主持人，不能操作 <br>
     * -3: 当前正在执行其他操作, 不能重复发送请求 <br>
     * -5: 本接口未进行初始化
     */
    public int masterSetUserStopSpeakOnMic(final String beSpeakedUserId,GalnefenOpenSDKOperationListener listener){
    	CustomLog.i(TAG, "GalnefenOpenSDK::masterSetUserStopSpeakOnMic() "
				+ "beSpeakedUserId " + beSpeakedUserId );

		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		
        if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }

        // The target must currently be a speaker. Otherwise the method returns -1, the same code
        // as a failed call.
        if(getSpeakerInfoById(beSpeakedUserId) == null){
        	CustomLog.w(TAG, "指定取消发言的参会方未做发言，无法取消");
			return -1;
		}

		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
					+ mMeetingControlOperation);
			return -3;
		}
        // The listener and code 16 are recorded only after a zero result.
        int result = mMeetingControl.masterSetUserStopSpeakOnMic(mToken, beSpeakedUserId);
        if(result != 0){
        	CustomLog.w(TAG, "取消指定发言失败 resultId: " + result);
            return -1;
        }
		mMasterSetUserStopSpeakOnMicListenerList.add(listener);
		CustomLog.i(TAG,"masterSetUserStopSpeakOnMic 发送请求");
		// 主持人取消指定发言操作
		mMeetingControlOperation = 16;
        return 0;
    }

    /**
     * 主持人踢人 <br>
     * 当前已登录的参会方，必须是主持人角色或管理员账号
     * @param beKickedUserId 被踢用户id
     * @return 0 表示成功，其他表示失败。  <br>
     * -1 : 接口调用失败 		<br>
     * -2: 不是主持人，不具有此权限 	   <br>
     * -3: 正在执行其他操作，等待... <br>
     * -5: 本接口未进行初始化
     */
	public int masterKickUser(final String beKickedUserId,GalnefenOpenSDKOperationListener listener){
		CustomLog.i(TAG, "GalnefenOpenSDK::masterKickUser() " + "beKickedUserId "
				+ beKickedUserId );

		if(mInitStatus != InitStatus.INITED){
			CustomLog.e(TAG, "error ! 未进行初始化 initStatus: " + mInitStatus);
			return -5;
		}
		
        if (mMeetingInfo.mCurrentRole != 2 && !mAdminFlag) {
            CustomLog.w(TAG, "不是主持人，不具有此权限");
            return -2;
        }
		
		// Kicking does not check whether the target is in the meeting. Only init, role and the
		// busy code are tested.
		if (mMeetingControlOperation != 0) {
			CustomLog.w(TAG, "正在执行其他操作...mMeetingControlOperation = "
					+ mMeetingControlOperation);
			return -3;
		}

		int resultId = mMeetingControl.masterKickUser(mToken, beKickedUserId);

		if (resultId != 0) {

			CustomLog.w(TAG, "主持人踢人失败。 resultId: " + resultId);

			return -1;

		}
		// The listener and code 23 are recorded only after the kick request returned 0.
		mMasterKickUserListenerList.add(listener);
		CustomLog.i(TAG, "masterKickUser 发送请求");
		// 主持人踢人操作
		mMeetingControlOperation = 23;
		return 0;
	}


}
