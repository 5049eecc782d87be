package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK {

    private final String TAG = getClass().getName();
    
	/** 与会议服务器的控制类 */
	private MeetingControl mMeetingControl;
	/** Media SDK的控制类 */
	private SMSDKControl mSMSDKControl; // SMSDK
	private boolean mFirstOpenCamera = true;
	/** 标识是否录制 */
	private boolean mRecordStatus = false;

    private String mToken;
    private boolean mWhiteBoardFlag = true;
    private boolean mAdminFlag = false;
    private boolean mPollFlag = true;


	/** 标识当前状态的变量 */
	private int mStatus;
	
    private int mMeetingShowType = 1;

	/** 当前进行中的会议控制操作 */
	private int mMeetingControlOperation;

	/** 当前会议信息 */
	private MeetingInfo mMeetingInfo;
    private String mRelayIdWhiteList = null;
	/**
	 * Handles the join reply. Status 0 is success, -982 is a timeout, and any other status fails
	 * the join. mStatus 18 marks a reconnect in progress, which changes both style handling and
	 * timeout handling.
	 */
	private void handleJoinMeetingResp(Cmd retCmd){
		CustomLog.i(TAG, "处理加入会议回应命令 status: " + retCmd.getStatus());

		// Clears the pending operation before any branch runs, so every outcome below leaves no
		// operation pending.
		mMeetingControlOperation = 0;
		mMeetingInfo.intentLockInfo= retCmd.getLockInfo();
		CustomLog.i(TAG,"mCurMeetingInfo.intentLockInfo="+mMeetingInfo.intentLockInfo);
		
		//处理加入会议的相应,获取发言者列表和发言者流
		if(retCmd.getStatus() == 0){
			// A successful reply with meeting state 0 is treated as missing parameters and
			// reported as a failed join.
			if(retCmd.getMeetingState() == 0){
				CustomLog.w(TAG, "收到7002命令缺少参数");
				callbackJoinMeetingOperation(false, retCmd);
				return;
			}
            
            mMeetingInfo.mMeetingMasterName = retCmd.getMasterName();
            mMeetingInfo.mMeetingMasterAccountId = retCmd.getMasterId();
			mMeetingInfo.mLiveStatus=retCmd.getLiveStatus();
            mMeetingInfo.speakersNum = retCmd.getSpeakersNum();
            mMeetingInfo.meetingChatState = retCmd.getMeetingChatState();
            
            // On reconnect, a host (user type 2) keeps the local meeting style instead of taking
            // the server's.
            if(mStatus == 18){
            	//是重连会议
            	if(retCmd.getUserType() == 2){
            		CustomLog.i(TAG,"-981重连参会，并且是主持人，不修改模式");
            	}else{
                    mMeetingInfo.mMeetingStyle = retCmd.getMeetingStyle();
            	}
            	
            }else{
                mMeetingInfo.mMeetingStyle = retCmd.getMeetingStyle();
            }
            mMeetingInfo.mCurrentRole = retCmd.getUserType();
			KeyEventWrite.write("100045_ok_" + mMeetingInfo.accountId+"_加入会议成功");

			if(retCmd.getIsRecord() == 1){  //录制状态
				CustomLog.d(TAG,"handleJoinMeetingResp,是录制状态，开始录制");
				if(startRecording(retCmd.getRecServerAddr().split(":")[0], Integer.valueOf(retCmd.getRecServerAddr().split(":")[1]).intValue(), retCmd.getFileAddress()) == 0){
					CustomLog.i(TAG, "开始录制操作成功");
                    mRecordStatus = true;
                    handleNotifyListenerListOnNotify(89, retCmd);
				}else{
					CustomLog.i(TAG, "开始录制操作失败，不通知给ui");
				}
			}else{
				CustomLog.d(TAG,"handleJoinMeetingResp,不是录制状态");
			}

			
			//会议已经开始
			if(retCmd.getMeetingState() == 2){
				if(mStatus == 18){
					//重连会议，恢复本地状态
					CustomLog.i(TAG, "加入会议，会议已经开始，发现正在处理981，恢复本地状态");
					handleJoinMeetingWithExceptionResp(retCmd);
				}else{
					
					initSpeakerInfo(retCmd);
	
					CustomLog.i(TAG, "mCurMeetingInfo.mSpeakerInfoList.size="+mMeetingInfo.getSpeakers().size()+mMeetingInfo.getSpeakers().toString());
					subscribeStreams();
					// The status moves to 1 before the participant list is requested. A negative
					// result from that request reports the join here.
					mStatus = 1;
					int result = askForParticipatorList();
					if(result < 0){
						callbackJoinMeetingOperation(true, retCmd);
					}
				}	
			}
			if(mMeetingInfo.isSpeaker == 1){//是否是发言者
				mSMSDKControl.setSpeakMode(mMeetingInfo.isSpeaker);
			}
		}else if(retCmd.getStatus() == -982){
			KeyEventWrite.write("100045_fail_" + mMeetingInfo.accountId+"_加入会议失败,错误码="+retCmd.getStatus());
			if(mStatus == 18){
				//处理981过程中，发现参会返回超时，继续重试
				CustomLog.i(TAG, "处理981过程中，发现参会返回超时，继续重试");
				// During a reconnect, timeouts are retried up to 5 times. The sixth timeout
				// reports failure. Each retry asks for speak type 1 if currently speaking,
				// otherwise 4.
				if(mMeetingInfo.exceptionRetryTime < 5){
					mMeetingInfo.exceptionRetryTime ++;
					mMeetingControl.joinMeeting(mToken, mMeetingInfo.adminId, isSpeaking() ? 1
                            : 4, 1, mMeetingInfo.accountName, mMeetingInfo.getStreamDesp(mMeetingInfo.accountId),mRelayIdWhiteList,mMeetingInfo.isAutoSpeak,mAdminFlag,mPollFlag);
				}else{
					callbackJoinMeetingOperation(false, retCmd);
				}
			}else{
				CustomLog.i(TAG, "参会返回超时，通知上层退出会议");
				callbackJoinMeetingOperation(false, retCmd);
			}
		}else{
			KeyEventWrite.write("100045_fail_" + mMeetingInfo.accountId+"_加入会议失败,错误码="+retCmd.getStatus());
			callbackJoinMeetingOperation(false, retCmd);
		}
        CustomLog.i(TAG, "处理加入会议回应命令结束");

	}
	

	/**
	 * Builds speakers and their streams from the join reply. It returns 0 when the array is null,
	 * and -1 on the first JSON error. Speakers added before that error stay in the list.
	 */
	private int initSpeakerInfo(Cmd retCmd) {
		CustomLog.i(TAG,"GalnefenOpenSDK::initSpeakerInfo()");

		JSONArray speakerJSONArray = retCmd.getSpeakers();
        if(speakerJSONArray!=null){
		for (int i =0;i< speakerJSONArray.length();i++)
		{
			try {
				JSONObject o = speakerJSONArray.optJSONObject(i);
				if (o != null)
				{
					//构造发言者信息
					CustomLog.d(TAG, "开始构造发言者信息   "+i);
					SpeakerInfo speaker=new SpeakerInfo("","");
					speaker.setAccountId(o.optString("userId"));
					speaker.setAccountName(o.optString("userName"));
					speaker.setSpeakerType(2);
					speaker.setScreenShareInfo(o.optInt("screenShareInfo"));
					// The speaker is added before its streams are parsed, so a speaker with no
					// "streams" array is still listed.
					mMeetingInfo.addSpeaker(speaker);
					
					//构造流信息
					CustomLog.d(TAG, "开始构造发言者流信息");
					JSONArray streamJSONArray = o.optJSONArray("streams");
                    if(streamJSONArray==null){
                        CustomLog.d(TAG, "该发言者无流信息");
                        continue;
                    }
					int mediaTypeSM,resourcesId;
					for(int j = 0;j < streamJSONArray.length();j++){
						JSONObject stream = streamJSONArray.getJSONObject(j);
						// The stream's extraInfo is written into retCmd, and the share type, video
						// parameters and sync id below all read it back from there. Each stream
						// therefore overwrites the previous stream's value.
						retCmd.setExtraInfo(stream.optString("extraInfo"));
						StreamInfo streamInfo=new StreamInfo();
						resourcesId=stream.optInt("resourceId");
						mediaTypeSM = SpeakerInfo.ParseStpMediaTypeToSM(stream.optInt("mediaType"));
						streamInfo.setShareType(Cmd.getShareType(retCmd.getExtraInfo()));
						if(mediaTypeSM == 1){
                            // Show type 0 is the audio meeting, where video streams still leave
                            // the camera marked closed.
                            if(mMeetingShowType==0){
                                CustomLog.d(TAG, "initSpeakerInfo，mMeetingShowType==MEETING_TYPE_AUDIO,将摄像头置为关闭状态");
                                speaker.setCamStatus(2);
                            }else{
                                // The local user's own video stays marked closed once
                                // mFirstOpenCamera is false.
                                if(speaker.getAccountId().equals(mMeetingInfo.accountId)&&mFirstOpenCamera==false){
                                    CustomLog.d(TAG, "initSpeakerInfo，mFirstOpenCamera==false,将摄像头置为关闭状态");
                                    speaker.setCamStatus(2);
                                }else {
                                    CustomLog.d(TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
                                    speaker.setCamStatus(1);
                                    speaker.setVideoParam(Cmd.getVideoParam(retCmd.getExtraInfo()));
                                }
                            }
						}else if(mediaTypeSM == 2){
                            CustomLog.d(TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
							speaker.setMICStatus(1);
						}else if(mediaTypeSM == 3){
							speaker.setDocVideoParam(Cmd.getVideoParam(retCmd.getExtraInfo()));
						}
						streamInfo.setResourcesId(resourcesId);
						try{
							streamInfo.setSyncId(Cmd.getSyncId(retCmd.getExtraInfo()));
						}catch(Exception e){
							CustomLog.e(TAG,"error! streamJson.optString(CmdKey.SYNC_ID)" +stream.optString("extraInfo"));
							// An unparsable sync id is stored as -1 instead of aborting the
							// speaker.
							streamInfo.setSyncId(-1);
						}
						streamInfo.setMediaType(mediaTypeSM);
						
						CustomLog.d(TAG, "添加发言者 "+i+" 的流信息: "+streamInfo.toString());
						speaker.addStreamInfo(resourcesId, streamInfo);
					}
					CustomLog.d(TAG, "构造发言者及流信息结束  " +i+":"+speaker.toString());
	
				}
			} catch (JSONException e) {
				CustomLog.e(TAG, "GalnefenOpenSDK::initSpeakerInfo() error! "+e.toString());
				return -1;
			}
		}
		CustomLog.i(TAG,"GalnefenOpenSDK::initSpeakerInfo() 完成 ");
		mMeetingInfo.LogSpeakersInfo();
        }
		return 0;
	}

	/**
	 * Subscribes to every other speaker's streams. The local account is skipped, and all streams
	 * of one speaker use the speaker-level sync id.
	 */
	private void subscribeStreams()
	{
		CustomLog.i(TAG,"GalnefenOpenSDK::subscribeStreams() 解析所有流信息订阅流");
		for (int i = 0; i < mMeetingInfo.getSpeakers().size(); i++){
			SpeakerInfo speaker = (SpeakerInfo)mMeetingInfo.getSpeakers().get(i);
			String userId = speaker.getAccountId();

			CustomLog.e(TAG, "userId="+userId +"mMeetingInfo.accountId="+mMeetingInfo.accountId);
        	//是否是自己的视频流
        	if(userId.equals(mMeetingInfo.accountId)){
        		CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 针对自己的流信息，不做处理。");
                continue;
        	}
			int syncId = speaker.getSyncId();
            for (Map.Entry<Integer, StreamInfo> entry : speaker.getmStreamsInfo().entrySet()) {
                StreamInfo streamInfo = entry.getValue();
                int mediaType = streamInfo.getMediaType();
                CustomLog.i(TAG, "GalnefenOpenSDK::subscribeStreams() mediaType=" + mediaType + "streamInfo =" + streamInfo.toString());
                int shareType = streamInfo.getShareType();
                int streamId;
                //共享类型有效时按共享类型订阅
                if (mWhiteBoardFlag && shareType != -1 && shareType != 0) {
                    streamId = mSMSDKControl.subscribe2(userId, mediaType, streamInfo.getResourcesId(), syncId, shareType);
                    CustomLog.d(TAG, "subscribe2 streamId=" + streamId);
                } else {
                    streamId = mSMSDKControl.subscribe(userId, mediaType, streamInfo.getResourcesId(), syncId);
                }
                // Only a positive stream id counts as success. On failure the stream id and camera
                // or mic state are left as they were.
                if (streamId > 0) {
                    CustomLog.i(TAG, "GalnefenOpenSDK 订阅流成功. mediaType: " + mediaType + " | streamId: " + streamId);
                    streamInfo.setStreamId(streamId);
                    if (mediaType == 1) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 存在视频流，摄像头置为打开状态");
                        speaker.setCamStatus(1);
                        // A subscribed video whose speaker has video status 2 is paused right
                        // away.
                        if (speaker.getVideoStatus() == 2) {
                            CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams() 视频画面关闭状态，暂停订阅");
                            pauseSubscribe(userId, 1);
                        }
                    } else if (mediaType == 2) {
                        CustomLog.d(TAG, "GalnefenOpenSDK::subscribeStreams()  存在音频流发布，将麦克风置为打开状态");
                        speaker.setMICStatus(1);
                    }
                } else {
                    CustomLog.w(TAG, "GalnefenOpenSDK::subscribeStreams() 订阅流失败. mediaType: " + mediaType + " | streamId: " + streamId);
                }
            }
		}
        CustomLog.i(TAG,"GalnefenOpenSDK::subscribeStreams() 订阅流结束 ");
	}

    private void handleNotifyMasterMeetingModeResp(Cmd retCmd) {
        int status = retCmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleNotifyMasterMeetingModeResp() status: " + status);

        mMeetingControlOperation = 0;

        // A successful reply toggles the style between 1 and 2. Any style other than 1 becomes 1.
        if (status==0) {
            if (mMeetingInfo.mMeetingStyle == 1) {
                mMeetingInfo.mMeetingStyle = 2;
            }else {
                mMeetingInfo.mMeetingStyle = 1;
            }
            CustomLog.i(TAG, "设置会议模式成功 mCurMeetingInfo.mMeetingStyle: " + mMeetingInfo.mMeetingStyle);
            callbackChangeMeetingModeOperation(true, retCmd);
        }else {
            CustomLog.i(TAG, "设置会议模式失败！");
            callbackChangeMeetingModeOperation(false, retCmd);
        }
    }
    
    private void handleMasterSetUserStartSpeakOnMicResp(Cmd retCmd){
    	int status = retCmd.getStatus();
    	mMeetingControlOperation = 0;
    	
        CustomLog.i(TAG, "GalnefenOpenSDK::handleMasterSetUserStartSpeakOnMicResp() 主持人指定发言回应: " + status);
        if(status == 0){
        	CustomLog.i(TAG, "主持人指定发言成功");
        	callbackMasterSetUserStartSpeakOperation(true, retCmd);
        }else{
        	CustomLog.w(TAG, "主持人指定发言失败");
            callbackMasterSetUserStartSpeakOperation(false, retCmd);
        }
    }
    
    /**
     * The reply is routed by the pending operation: 25 means open and 26 means close. Any other
     * value produces no callback.
     */
    private void handleUserAskForOperateLoudspeakerResp(Cmd retCmd){
    	int status = retCmd.getStatus();
        CustomLog.i(TAG, "GalnefenOpenSDK::handleUserAskForOperateLoudspeakerResp() 用户申请操作扬声器回应: " + status);
    	if(status == 0){
    		CustomLog.i(TAG, "用户操作扬声器成功");
	        if(mMeetingControlOperation==25){
	        	handleAskForOpenLoudSpeakerResp(true, retCmd);
	        }else if(mMeetingControlOperation==26){
	        	// A successful close notifies code 97 before the close callback.
	        	handleNotifyListenerListOnNotify(97, null);
	        	handleAskForCloseLoudSpeakerResp(true, retCmd);
	        }
    	}else{
    		CustomLog.w(TAG, "用户操作扬声器失败");
	        if(mMeetingControlOperation==25){
	        	handleAskForOpenLoudSpeakerResp(false, retCmd);
	        }else if(mMeetingControlOperation==26){
	        	handleAskForCloseLoudSpeakerResp(false, retCmd);
	        }
    	}
		// Cleared only after dispatch, because the branches above read the pending operation.
		mMeetingControlOperation = 0;
    }
    
    private void handleMasterSetUserStopSpeakOnMicResp(Cmd retCmd){
        int status = retCmd.getStatus();
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleMasterSetUserStopSpeakOnMicResp 主持人指定停止发言回应：" +status);
        if(status == 0){
        	CustomLog.i(TAG, "主持人指定停止发言成功");
            callbackMasterSetUserStopSpeakOperation(true, retCmd);
        }else{
        	CustomLog.w(TAG, "主持人指定停止发言失败");
            callbackMasterSetUserStopSpeakOperation(false, retCmd);
        }
    	
    }
    
    private void handleMasterKickUserResp(Cmd retCmd){
        int status = retCmd.getStatus();
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleMasterKickUserResp 主持人踢人回应："+status);
        if(status == 0){
        	CustomLog.i(TAG, "主持人指定停止发言成功");
            callbackMasterKickUserOperation(true, retCmd);
        }else{
        	CustomLog.w(TAG, "主持人指定停止发言失败");
            callbackMasterKickUserOperation(false, retCmd);
        }
    }

}
