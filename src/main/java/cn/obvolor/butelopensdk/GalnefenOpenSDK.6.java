package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;

/**
 * Applies server commands for the current meeting to the local speaker list and notifies
 * listeners. Every handler reads mMeetingInfo, so it must be set before commands arrive. Commands
 * for another meeting or for an account with no SpeakerInfo are dropped.
 */
public class GalnefenOpenSDK {

	private final String TAG = this.getClass().getName();
	
	private SMSDKControl mSMSDKControl;
	private ScreenShareControl mScreenShareControl;
	private GeoMetryControl mGeoMetryControl;
	//操作 主会场正在执行的操作
	private int mMeetingControlOperation;
	private MeetingInfo mMeetingInfo;
	private boolean mWhiteBoardFlag = true;

	/**
	 * 处理服务器下发的申请开始屏幕分享结果
	 * @param cmd 申请结果命令
	 */
	private void handleServerReturnApplayForSharingResult(Cmd cmd){
		CustomLog.i(TAG, "处理申请开始屏幕分享结果  status: "+cmd.getStatus() );
		// Any non-negative status counts as success here, while the other responses accept only 0.
		if(cmd.getStatus()>=0){
			CustomLog.i(TAG, "申请开始屏幕分享成功" );
			// Reading the field once keeps the null check and the call on the same reference.
			ScreenShareControl scControl = mScreenShareControl;
			if(scControl!=null){
				// The screen share control is told the result before the meeting and speaker
				// checks, so it hears success even when local state is left unchanged.
				scControl.responseApplyForStart(0);
			}
			
			int meetingId = cmd.getMeetingId();
			String accountId = cmd.getAccountId();
			String userName = cmd.getUserName();
			CustomLog.i(TAG, "处理申请开始屏幕分享结果 meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
			// Commands for another meeting are ignored, which leaves the speaker state untouched.
			if(meetingId != mMeetingInfo.meetingId){
				CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
				return;
			}
			SpeakerInfo speaker = getSpeakerInfoById(accountId);
			if(speaker==null){
				CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
				return;
			}
			if(speaker.getScreenShareStatus() == 1){
				CustomLog.e(TAG, "error! 当前已经在屏幕分享! screen: "+speaker.getScreenShareStatus());
				return;
			}
			speaker.setScreenShareInfo(1);
		}else{
			CustomLog.i(TAG, "申请开始屏幕分享失败" );
			ScreenShareControl scControl = mScreenShareControl;
			if(scControl!=null){
				scControl.responseApplyForStart(3);
			}
		}
	}
	
	/**
	 * 处理服务器下发屏幕分享用户产生
	 * @param cmd 
	 */
	private void handleServerNoticeStartScreenSharing(Cmd cmd){
		
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理服务器下发的新屏幕分享用户产生 meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			CustomLog.e(TAG, "error! 服务器通知的屏幕分享用户没有发言 userId: "+accountId);
			return ;
		}
		//检查当前是否正在屏幕分享，如正在屏幕分享则不修改原有屏幕分享用户。
		if(speaker.getScreenShareStatus() == 1){
			CustomLog.e(TAG, "error! 当前用户已经在屏幕分享: " + speaker.getAccountId() + " | screen " + speaker.getScreenShareStatus());
			return ;
		}
		speaker.setScreenShareInfo(1);
		CustomLog.i(TAG, "通知UI端新屏幕分享产生。  meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		handleNotifyListenerListOnNotify(58, cmd);
	}

	/**
	 * 处理服务器通知屏幕分享用户断开（只发给自己）
	 * @param cmd 
	 */
	private void handleServerReturnSharingResult(Cmd cmd){
		
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "服务器通知屏幕分享用户断开  meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return;
		}
		// This notice is handled only for the local account. accountId must be non-null or equals
		// throws.
		if (!accountId.equals(mMeetingInfo.accountId)) {
			CustomLog.e(TAG, "STP error! 服务器通知屏幕分享用户断开 应该只发给自己");
			return ;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		
		if(speaker==null){
			CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
			return ;
		}
		//检查当前是否正在屏幕分享，没有屏幕分享则不处理。
		if(speaker.getScreenShareStatus() == 2){
			CustomLog.e(TAG, "error! 当前没有进行屏幕分享! screen: "+speaker.getScreenShareStatus());
			return ;
		}
		speaker.setScreenShareInfo(2);
		ScreenShareControl scControl = mScreenShareControl;
		if(scControl!=null){
			scControl.forceStopSharing(1,"未发言");
		}
		// 取消发布屏幕分享流
		mSMSDKControl.unPublish(speaker.getStreamIdByResource(300));
		handleNotifyListenerListOnNotify(45, null);
	}
	
	
	/**
	 * 处理服务器下发用户屏幕分享失效
	 * @param cmd
	 */
	private void handleServerNoticeStopScrrenSharing(Cmd cmd){
		
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理服务器下发屏幕分享用户失效 meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
			return ;
		}
		//检查该用户是否正在屏幕分享，没有屏幕分享则不处理。
		if(speaker.getScreenShareStatus() != 1){
			CustomLog.e(TAG, "error! 当前该用户没有进行屏幕分享: " + speaker.getAccountId() + " | screen " + speaker.getScreenShareStatus());
			return ;
		}
		//清空白板数据
		GeoMetryControl geo = mGeoMetryControl;
		if(geo!=null){
			geo.clearData(0);
		}
		speaker.setScreenShareInfo(2);
		handleNotifyListenerListOnNotify(59, cmd);
	}
	
	/**
	 *  设置主讲人命令 
	 * @param cmd
	 */
	private void handleSetMainSpeakerResp(Cmd cmd){
		CustomLog.i(TAG, "处理收到主持人设置主讲人回应命令 status: "+cmd.getStatus());
		// Only status 0 counts as success.
		if(cmd.getStatus() == 0){
			callbackMasterSetMainSpeakerOperation(true, cmd);
		}else{
			callbackMasterSetMainSpeakerOperation(false, cmd);
		}
	}
	
	/**
	 * 处理收到服务器下发主讲人设置成功
	 * @param cmd
	 */
	private void handleServerNoticeNewMainSpeaker(Cmd cmd){
		
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: "+meetingId+" | speakerId: "+accountId+" |speakerName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
			return;
		}
		speaker.setSpeakerType(1);
		handleNotifyListenerListOnNotify(60, cmd);
	}
	
	/**
	 * 处理收到服务器下发主讲人设置无效。
	 * @param cmd
	 */
	private void handleServerNoticeMainSpeakerInvalid(Cmd cmd){
		
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理收到服务器下发的新主讲人产生 meetingId: "+meetingId+" | speakerId: "+accountId+" |speakerName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.w(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			CustomLog.w(TAG, "error! 屏幕分享用户没有发言 userId: "+accountId);
			return;
		}
		speaker.setSpeakerType(2);
		handleNotifyListenerListOnNotify(61, cmd);
	}
	
	/**
	 * 处理发布、取消发布流请求（麦克风、摄像头、白板、扬声器等）的回应
	 * @param cmd
	 */
	private void handleAskOpertionStreamResp(Cmd cmd){
		
		int status = cmd.getStatus();
		CustomLog.i(TAG, "处理发布、取消发布流回应命令。 status: "+cmd.getStatus());
		boolean isSuccess;
		if(status==0){
			isSuccess = true;
		}else{
			isSuccess = false;
		}
		// The handler is chosen by the operation recorded locally, not by anything in the reply.
		// The operation must be set before its request is sent, and only one request can be
		// pending at a time.
		if(mMeetingControlOperation == 21){
			handleAskForOpenMicResp(isSuccess,cmd);
		}else if(mMeetingControlOperation == 22){
			handleAskForCloseMicResp(isSuccess,cmd);
		}else if(mMeetingControlOperation == 11){
			handleAskForOpenCameraResp(isSuccess,cmd);
		}else if(mMeetingControlOperation == 12){
			handleAskForCloseCameraResp(isSuccess,cmd);
		}else if(mMeetingControlOperation == 24){
			handlePublishOrUnpublishResp(isSuccess, cmd);
		}else if(mMeetingControlOperation == 32){
			handlePublishOrUnpublishWhiteBoardResp(isSuccess, cmd);
		}else if(mMeetingControlOperation == 25){
			// 打开扬声器
			handleAskForOpenLoudSpeakerResp(isSuccess, cmd);
		}else if(mMeetingControlOperation == 26){
			// 关闭扬声器
			handleAskForCloseLoudSpeakerResp(isSuccess, cmd);
		}
		// Cleared after every response, even when no branch matched, so a reply arriving with no
		// pending operation is dropped and a second reply to the same request is ignored.
		mMeetingControlOperation = 0;
	}
	
	/**
	 * 处理流改变（发流、取消发流）
	 * @param cmd
	 */
	private void handleServerNoticeStreamChanged(Cmd cmd){
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理收到服务器下发言者发布、取消发布流  meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return ;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			
			CustomLog.e(TAG, "error! 不存在该发言者 userId: "+accountId);
			return ;
		}
		int operatorType = cmd.getStreamOperatorType();
		int resourceId = cmd.getResourceId();
		int mediaType = cmd.getMediaType();
		int syncId = Cmd.getSyncId(cmd.getExtraInfo());
		int shareType = Cmd.getShareType(cmd.getExtraInfo());
		CustomLog.d(TAG, "handleServerNoticeStreamChanged operatorType="+operatorType+
				" resourceId="+resourceId+" mediaType="+mediaType+" syncId="+syncId+" shareType="+shareType);
		if(operatorType==1){
			CustomLog.i(TAG, "解析 operatorType 为发布流  resourceId: "+resourceId+" |mediaType："+mediaType + " syncId:" +syncId
					+ " shareType:" +shareType);
			int streamId;
			if (mWhiteBoardFlag == true) {
				// subscribe2 is used only when the whiteboard flag is set and shareType is neither
				// -1 nor 0. Every other case uses plain subscribe.
				if ((shareType != -1) && (shareType != 0)) {
					streamId = mSMSDKControl.subscribe2(accountId, mediaType, resourceId, syncId, shareType);
					CustomLog.d(TAG, "subscribe2 streamId="+streamId);
				} else {
					streamId = mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
				}
			} else {
				streamId = mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
			}
			// Stored under resourceId. Unsubscribe and stop-sharing later look up the stream id by
			// the same resourceId.
			speaker.addStreamInfo(resourceId,new StreamInfo(streamId,resourceId,syncId,mediaType,shareType) );
			if(mediaType== 1){
				CustomLog.d(TAG, "视频流发布");
				speaker.setCamStatus(1);
				speaker.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
				// The subscription is made first and then paused, so a speaker whose video status
				// is 2 still has a stream entry to resume later.
				if(speaker.getVideoStatus()==2){
					CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged()，视频画面关闭状态，暂停订阅");
					pauseSubscribe(accountId, 1);
				}
			}else if(mediaType== 2){
				CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 发布音频流，将麦克风置为打开状态");
				speaker.setMICStatus(1);
			}else if(mediaType == 3){
				speaker.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
			}
			handleNotifyListenerListOnNotify(62, cmd);
		}else if(operatorType==2){
			
			// The command's media type is converted before listeners get it, while the local
			// mediaType keeps the original value for the checks below.
			cmd.setMediaType(SpeakerInfo.ParseSmMediaTypeToStp(mediaType));
			CustomLog.i(TAG, "解析 operatorType 为取消发布流  resourceId: "+resourceId+" |mediaType："+mediaType + " syncId:" +syncId);
			// The stream id is read from the stored StreamInfo, so unsubscribing has to happen
			// before removeStreamInfo drops that entry.
			mSMSDKControl.unSucscribe(speaker.getStreamIdByResource(resourceId));
			speaker.removeStreamInfo(resourceId);
			
			if(mediaType== 1){
				CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 取消发布视频流，将摄像头置为关闭状态");
				speaker.setCamStatus(2);
			}else if(mediaType== 2){
				CustomLog.d(TAG, "GalnefenOpenSDK::handleServerNoticeStreamChanged() 取消发布音频流，将麦克风置为关闭状态");
				speaker.setMICStatus(2);
			}
			handleNotifyListenerListOnNotify(63, cmd);
		}
		return ;
	}
	
	/**
	 * 处理流更新  
	 * @param cmd
	 */
	private void handleServerNoticeUpdateStream(Cmd cmd){
		int meetingId = cmd.getMeetingId();
		String accountId = cmd.getAccountId();
		String userName = cmd.getUserName();
		CustomLog.i(TAG, "处理收到服务器流更新  meetingId: "+meetingId+" | userId: "+accountId+" |userName: "+userName );
		if(meetingId != mMeetingInfo.meetingId){
			CustomLog.e(TAG, "error! 会议id和当前会议id不一致。 current meetingId: "+mMeetingInfo.meetingId);
			return ;
		}
		SpeakerInfo speaker = getSpeakerInfoById(accountId);
		if(speaker==null){
			CustomLog.e(TAG, "error! 不存在该发言者 userId: "+accountId);
			return ;
		}
		int mediaType = cmd.getMediaType();
		if(mediaType==1){
			CustomLog.d(TAG, "更新视频流");
			speaker.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
		}else if(mediaType == 3){
			CustomLog.d(TAG, "更新文档视频流");
			speaker.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
		}
		// Listeners receive the account id here, not the command.
		handleNotifyListenerListOnNotify(64,accountId);
	}

}
