package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK {
  private final String TAG = getClass().getName();
  
  private MeetingInfo mMeetingInfo;
  
  private SMSDKControl mSMSDKControl;
  
  private ScreenShareControl mScreenShareControl;
  
  private int mMeetingShowType = 1;
  
  private boolean mFirstOpenCamera = true;
  
  /**
   * Reconciles the meeting's speaker list with the speaker array in cmd. It subscribes,
   * resubscribes or drops remote streams, and removes speakers the array no longer lists. Returns
   * true when the caller should refresh. Screen-share reconciliation for the local user alone
   * leaves the result false.
   */
  private boolean updateSpeakerInfo(Cmd cmd) {
    CustomLog.i(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新前  mCurMeetingInfo.mSpeakerInfoList.size = " + this.mMeetingInfo.getSpeakers().size() + " | " + this.mMeetingInfo.getSpeakers().toString());
    JSONArray speakerInfoArr = cmd.getSpeakers();
    // Ids of every speaker parsed from cmd. An id is added before any skip path, so a listed
    // speaker is never removed below, even if its streams are not parsed.
    ArrayList<String> arrayList = new ArrayList<String>();
    boolean bNeedUpdate = false;
    // With a null array nothing is parsed, so the removal pass below finds no listed speakers.
    if (speakerInfoArr != null)
      for (int i = 0; i < speakerInfoArr.length(); i++) {
        int j;
        try {
          JSONObject speakerInfo = speakerInfoArr.getJSONObject(i);
          if (speakerInfo == null)
            continue; 
          String accountId = speakerInfo.optString("userId");
          String userName = speakerInfo.optString("userName");
          CustomLog.d(this.TAG, "解析第 " + i + " 个发言者信息  accountId: " + accountId + " name: " + userName);
          int screenShareInfo = speakerInfo.optInt("screenShareInfo");
          int speakerType = speakerInfo.optInt("speakerType");
          arrayList.add(accountId);
          SpeakerInfo info1 = getSpeakerInfoById(accountId);
          // 0: speaker newly added by this update, 1: speaker already known
          int speakerMode;
          if (info1 != null) {
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 发言者已存在，稍后对比流信息是否有变更: " + accountId);
            // For the local user only the screen-share state is reconciled. Its streams are
            // published, not subscribed, so the stream list is not parsed.
            if (accountId.equalsIgnoreCase(this.mMeetingInfo.accountId)) {
              // A local "disconnected" state (2) outranks the server's "connected" (1).
              if (info1.getScreenShareStatus() == 2 && screenShareInfo == 1) {
                CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 本地为屏幕分享断开状态，stp告知为连接状态，依然认为是断开");
                continue;
              } 
              // The server's "disconnected" outranks a local "connected". Sharing is stopped,
              // resource 300 is unpublished, and resources 300 and 350 are removed.
              if (info1.getScreenShareStatus() == 1 && screenShareInfo == 2) {
                CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 本地为屏幕分享连接状态，stp告知为断开状态，以stp状态为准");
                info1.setScreenShareInfo(screenShareInfo);
                if (this.mScreenShareControl != null)
                  this.mScreenShareControl.forceStopSharing(1, "stp服务器告知断开"); 
                this.mSMSDKControl.unPublish(info1.getStreamIdByResource(300));
                info1.removeStreamInfo(300);
                info1.removeStreamInfo(350);
              } 
              continue;
            } 
            speakerMode = 1;
            if (screenShareInfo != info1.getScreenShareStatus()) {
              info1.setScreenShareInfo(screenShareInfo);
              bNeedUpdate = true;
            } 
          } else {
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者: " + accountId);
            // The speaker is added to the meeting before any stream is subscribed. If it is the
            // local user, its own streams are published instead and stream parsing is skipped.
            info1 = new SpeakerInfo("", "");
            info1.setAccountId(accountId);
            info1.setAccountName(userName);
            info1.setSpeakerType(speakerType);
            info1.setScreenShareInfo(screenShareInfo);
            this.mMeetingInfo.addSpeaker(info1);
            if (accountId.equalsIgnoreCase(this.mMeetingInfo.accountId)) {
              CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者是自己，需要发布自己音视频流");
              bNeedUpdate = true;
              publishStremsInfo();
              continue;
            } 
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增发言者不是自己，稍后解析流进行流订阅");
            speakerMode = 0;
            bNeedUpdate = true;
          } 
          JSONArray streamsArray = speakerInfo.optJSONArray("streams");
          // A speaker with no "streams" key loses all subscribed streams.
          if (streamsArray == null) {
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 该发言者无流信息，清除流 ");
            clearSpeakerSubscribeStrems(info1);
            continue;
          } 
          int oldMICStatus = info1.getMICStatus();
          int oldCamStatus = info1.getCamStatus();
          // Camera and mic are reset to off (2). Only a video or audio stream in this update turns
          // them back on. Old values are kept only to log a change.
          info1.setCamStatus(2);
          info1.setMICStatus(2);
          List<Integer> curResourceIds = new ArrayList<Integer>();
          int videoParamStatu = 0;
          int docVideoParamStatu = 0;
          for (j = 0; j < streamsArray.length(); j++) {
            JSONObject stream = streamsArray.getJSONObject(j);
            int resourceId = stream.optInt("resourceId");
            // cmd's extraInfo is overwritten for each stream. After the loop it holds the last
            // stream's value, and that cmd is what notification 63 carries.
            cmd.setExtraInfo(stream.optString("extraInfo"));
            int syncId = Cmd.getSyncId(cmd.getExtraInfo());
            int stpMediaType = stream.optInt("mediaType");
            int mediaType = SpeakerInfo.ParseStpMediaTypeToSM(stpMediaType);
            curResourceIds.add(Integer.valueOf(resourceId));
            if (mediaType == 1) {
              CustomLog.d(this.TAG, "解析到视频流的发布信息,将摄像头置为打开状态");
              // In an audio meeting (show type 0) the camera stays off even if a video stream is
              // published. The same holds for the local user once mFirstOpenCamera is false.
              if (this.mMeetingShowType == 0) {
                CustomLog.d(this.TAG, "updateSpeakerInfo,mMeetingShowType==MEETING_TYPE_AUDIO,将摄像头置为关闭状态");
                info1.setCamStatus(2);
              } else if (info1.getAccountId().equals(this.mMeetingInfo.accountId) && !this.mFirstOpenCamera) {
                CustomLog.d(this.TAG, "updateSpeakerInfo,mFirstOpenCamera==false,将摄像头置为关闭状态");
                info1.setCamStatus(2);
              } else {
                info1.setCamStatus(1);
              } 
              if (!info1.getVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))) {
                CustomLog.d(this.TAG, "视频采集参数发生改变，需要更新");
                info1.setVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                videoParamStatu = 1;
              } 
            } else if (mediaType == 2) {
              CustomLog.d(this.TAG, "解析到音频流的发布信息,将麦克风置为打开状态");
              info1.setMICStatus(1);
            } else if (mediaType == 3) {
              CustomLog.d(this.TAG, "解析到文档视频流的发布信息");
              if (!info1.getDocVideoParam().isParamEqual(Cmd.getVideoParam(cmd.getExtraInfo()))) {
                CustomLog.d(this.TAG, "文档视频采集参数发生改变，需要更新");
                info1.setDocVideoParam(Cmd.getVideoParam(cmd.getExtraInfo()));
                docVideoParamStatu = 1;
              } 
            } 
            StreamInfo oldStreamInfo;
            StreamInfo newInfo;
            int streamId = 0;
            switch (speakerMode) {
              default:
                continue;
              case 0:
                newInfo = new StreamInfo();
                newInfo.setResourcesId(resourceId);
                newInfo.setSyncId(syncId);
                newInfo.setMediaType(mediaType);
                // Video in an audio meeting is never subscribed, so streamId stays 0. The entry is
                // still recorded.
                if (mediaType == 1 && this.mMeetingShowType == 0) {
                  CustomLog.d(this.TAG, "updateSpeakerInfo,是音频会议,不订阅视频流");
                } else {
                  streamId = this.mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                } 
                if (streamId > 0) {
                  CustomLog.d(this.TAG, "新增发言者，流订阅成功,mediaType:" + mediaType + " streamId: " + streamId);
                  // The video subscription is paused right away when this speaker's video display
                  // is off (2).
                  if (mediaType == 1 && info1.getVideoStatus() == 2) {
                    CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                    pauseSubscribe(accountId, 1);
                  } 
                } else {
                  CustomLog.e(this.TAG, "新增发言者，流订阅失败,mediaType: " + mediaType + " streamId: " + streamId);
                } 
                // A failed subscription is stored with its non-positive id. A later update with
                // the same resource and sync id does not subscribe it again.
                newInfo.setStreamId(streamId);
                info1.addStreamInfo(resourceId, newInfo);
                continue;
              case 1:
                oldStreamInfo = info1.getStreamInfo(resourceId);
                if (oldStreamInfo == null) {
                  CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 新增了流信息,mediaType: " + mediaType);
                  StreamInfo streamInfo = new StreamInfo();
                  streamInfo.setResourcesId(resourceId);
                  streamInfo.setSyncId(syncId);
                  streamInfo.setMediaType(mediaType);
                  // For the local user the stream is recorded without subscribing, so its streamId
                  // stays 0.
                  if (accountId != this.mMeetingInfo.accountId) {
                    streamId = this.mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                    if (streamId > 0) {
                      CustomLog.d(this.TAG, "新增流订阅成功");
                    } else {
                      CustomLog.e(this.TAG, "新增流订阅失败! " + streamId);
                    } 
                    if (mediaType == 1) {
                      CustomLog.d(this.TAG, "新增视频流，判断是否需要暂停订阅");
                      if (info1.getVideoStatus() == 2) {
                        CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                        pauseSubscribe(accountId, 1);
                      } 
                    } 
                    streamInfo.setStreamId(streamId);
                  } 
                  info1.addStreamInfo(resourceId, streamInfo);
                  bNeedUpdate = true;
                  continue;
                } 
                // The old subscription is dropped and a new one made. The existing entry is
                // updated in place rather than replaced.
                if (resourceId != oldStreamInfo.getResourcesId() || syncId != oldStreamInfo.getSyncId()) {
                  CustomLog.d(this.TAG, "");
                  this.mSMSDKControl.unSucscribe(oldStreamInfo.getStreamId());
                  oldStreamInfo.setResourcesId(resourceId);
                  oldStreamInfo.setSyncId(syncId);
                  int streamId2 = this.mSMSDKControl.subscribe(accountId, mediaType, resourceId, syncId);
                  if (streamId2 > 0) {
                    CustomLog.d(this.TAG, "订阅成功");
                    if (info1.getVideoStatus() == 2) {
                      CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo()，视频画面关闭状态，暂停订阅");
                      pauseSubscribe(accountId, 1);
                    } 
                  } else {
                    CustomLog.e(this.TAG, "订阅失败! " + streamId2);
                  } 
                  oldStreamInfo.setStreamId(streamId2);
                  bNeedUpdate = true;
                  continue;
                } 
                // Notification 64 is sent only when the stream's ids are unchanged. The flags stay
                // set for the rest of the loop, so it can fire once for each later stream too.
                if (videoParamStatu != 0 || docVideoParamStatu != 0) {
                  CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 发言者视频采集分辨率发生改变，通知UI端 : ");
                  handleNotifyListenerListOnNotify(64, accountId);
                } 
                continue;
            } 
          } 
          // Removals are collected first, so the stream map is not changed while its entry set is
          // being iterated.
          List<Integer> cleanResourcesIds = new ArrayList<Integer>();
          for (Map.Entry<Integer, StreamInfo> entry : info1.getmStreamsInfo().entrySet()) {
            boolean bRet = false;
            int resourcesId = ((Integer)entry.getKey()).intValue();
            for (Iterator<Integer> iterator = curResourceIds.iterator(); iterator.hasNext();) {
              int res = ((Integer)iterator.next()).intValue();
              if (res == resourcesId) {
                bRet = true;
                break;
              } 
            } 
            if (!bRet) {
              CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo 有流被清除 ： " + resourcesId);
              cleanResourcesIds.add(Integer.valueOf(resourcesId));
            } 
          } 
          for (j = 0; j < cleanResourcesIds.size(); j++) {
            int resourcesId = ((Integer)cleanResourcesIds.get(j)).intValue();
            this.mSMSDKControl.unSucscribe(info1.getStreamIdByResource(resourcesId));
            if (info1.getStreamInfo(resourcesId).getMediaType() == 1) {
              CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 取消发布视频流，将摄像头置为关闭状态");
              info1.setCamStatus(2);
            } else if (info1.getStreamInfo(resourcesId).getMediaType() == 2) {
              CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 取消发布音频流，将麦克风置为关闭状态");
              info1.setMICStatus(2);
            } 
            info1.removeStreamInfo(resourcesId);
            // Notification 63 is sent once per removed stream.
            handleNotifyListenerListOnNotify(63, cmd);
          } 
          if (oldCamStatus != info1.getCamStatus())
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo 该发言者摄像头状态发生变化"); 
          if (oldMICStatus != info1.getMICStatus())
            CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo 该发言者麦克风状态发生变化"); 
        } catch (JSONException e) {
          CustomLog.e(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() error! " + e.toString());
        } 
      }  
    int rmvIdx;
    // Known speakers missing from this update are dropped (ids match case-insensitively). The
    // local user has its published streams cleared; others have their subscriptions cleared.
    for (rmvIdx = 0; rmvIdx < getSpeakers().size(); rmvIdx++) {
      SpeakerInfo info = getSpeakers().get(rmvIdx);
      boolean bhasSpeaker = false;
      for (int j = 0; j < arrayList.size(); j++) {
        if (info.getAccountId().equalsIgnoreCase(arrayList.get(j))) {
          bhasSpeaker = true;
          break;
        } 
      } 
      if (!bhasSpeaker) {
        if (info.getAccountId().equalsIgnoreCase(this.mMeetingInfo.accountId)) {
          CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 解析出自己被取消发言");
          clearSpeakerPublishStreams();
        } else {
          CustomLog.d(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 解析出有发言者被取消发言: " + info.getAccountId());
          clearSpeakerSubscribeStrems(info);
        } 
        this.mMeetingInfo.removeSpeaker(info.getAccountId());
        bNeedUpdate = true;
      } 
    } 
    CustomLog.i(this.TAG, "GalnefenOpenSDK::updateSpeakerInfo() 更新发言者信息。 更新后 mCurMeetingInfo.mSpeakerInfoList.size=" + this.mMeetingInfo.getSpeakers().size() + this.mMeetingInfo.getSpeakers().toString());
    return bNeedUpdate;
  }
}
