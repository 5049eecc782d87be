package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.CaptionAndThemeStyle;
import cn.obvolor.butelopensdk.constconfig.ChatMessageInfo;
import cn.obvolor.butelopensdk.constconfig.LayoutInfo;
import cn.obvolor.butelopensdk.constconfig.ViewInfo;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.util.GalnefenCommonUtil;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.butelopensdk.whiteboard.GeoMetryControl;
import cn.obvolor.log.CustomLog;

import com.obvolor.keyeventwrite.KeyEventWrite;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalnefenOpenSDK
{
    private final String TAG                    = getClass().getName();

    // 业务类
    private MeetingControl mMeetingControl;
    private ScreenShareControl mScreenShareControl;
    private SMSDKControl mSMSDKControl;
    private GeoMetryControl mGeoMetryControl;

    private MeetingInfo mMeetingInfo;
    private int mStatus;
    private int mMeetingControlOperation;

    private boolean mPollFlag = true;                   // 为 true 时才转发主持人的 TOASTMSG 消息
    private Map<String, String> mUICmdMap;              // UI端点对点命令的缓存Map，按时间戳去重

    private void releaseSmsdkControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseSmsdkControl()");

        if (mSMSDKControl != null) {
            mSMSDKControl.release();
            mSMSDKControl = null;
        }
    }

    private void releaseScreenShareControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseScreenShareControl");

        if (mScreenShareControl != null) {
            mScreenShareControl.release();
            mScreenShareControl = null;
        }
    }

    private void releaseGeoMetryControl() {
        CustomLog.i(TAG, "GalnefenOpenSDK::releaseGeoMetryControl");

        if (mGeoMetryControl != null) {
            mGeoMetryControl.release();
            mGeoMetryControl = null;

        }
    }

    //分发命令到不同的命令处理函数
    private void dispatchCmd(Cmd cmdInfo){

        CustomLog.i(TAG, "GalnefenOpenSDK::dispatchCmd 分发命令：" + cmdInfo.getCmdId());

        //首先判断致命错误
        int status = cmdInfo.getStatus();
        if (status == -916) {
            CustomLog.w(TAG, "发现致命错误ACCOUNT_CONTEXT_NOT_EXIST，直接汇报给上层");
            // 汇报给上层
            handleNotifyListenerListOnNotify(50, cmdInfo);
            return;
        }
        else if (status == -917) {
            CustomLog.w(TAG, "发现致命错误MANAGER_NOT_EXIST，直接汇报给上层");
            handleNotifyListenerListOnNotify(51, cmdInfo);
            return;
        }
        else if (status == -915) {
            CustomLog.w(TAG, "发现致命错误MEETING_CONTEXT_INIT_FAILED，直接汇报给上层");
            handleNotifyListenerListOnNotify(48, null);
            return;
        }
        else if (status == -999) {
            CustomLog.w(TAG, "发现致命错误OTHER_EXCEPTION，直接汇报给上层");
            // 汇报给上层
            handleNotifyListenerListOnNotify(49, null);
            return;
        }
        else if (status == -900) {

            if(cmdInfo.getCmdId() == 7002)
            {
                //写入关键错误日志
                KeyEventWrite.write("100045_fail_" + mMeetingInfo.accountId
                        + "_加入会议失败,错误码=" + cmdInfo.getStatus());
            }

            //收到-900时重置操作状态并通知上层
            mMeetingControlOperation = 0;
            mStatus=18;
            handleNotifyListenerListOnNotify(54, null);
            return;
        }

        CustomLog.i(TAG, "此处分析命令返回状态，未发现致命错误，走正常流程");
        switch (cmdInfo.getCmdId())
        {
            case 100:
                handleUICmd(cmdInfo);
                break;
            case 7002:
                handleJoinMeetingResp(cmdInfo);
                break;
            case 7004:
                handleExitMeetingResp(cmdInfo);
                break;
            case 8086:
                handleNotifyMasterMeetingModeResp(cmdInfo);
                break;
            case 8087:
                handleServerNoticeMeetingModeChange(cmdInfo);
                break;
            case 8008:
                handleAskForSpeakResp(cmdInfo);
                break;
            case 8032:
                handleAskForStopSpeakResp(cmdInfo);
                break;
            case 4014:
                handleGetParticipatorsResp(cmdInfo);
                break;
            case 9015:
                handlePersonJoinMeeting(cmdInfo);
                break;
            case 9017:
                handlePersonExitMeeting(cmdInfo);
                break;
            case 7005:
                handleBeGrabed(cmdInfo);
                break;
            case 7006:
                handleException(cmdInfo);
                break;
            case 8025:
                handleSpeakerOnLine(cmdInfo);
                break;
            case 8027:
                handleSpeakerOffLine(cmdInfo);
                break;
            case 8238:
                CustomLog.d(TAG, "主持人改变会议聊天状态回应");
                handleMasterChangeMeetingChatStateResp(cmdInfo);
                break;
            case 8239:
                CustomLog.d(TAG, "服务器广播会议聊天状态改变");
                handleServerNoticeMeetingChatStateChange(cmdInfo);
                break;
            case 8036:
                handleGiveMicResp(cmdInfo);
                break;
            case 8019:
                handleStartSpeak(cmdInfo);
                break;
            case 8021:
                handleStopSpeak(cmdInfo);
                break;
            case 8038:
                handleLockMeetingResp(cmdInfo);
                break;
            case 8039:
                handleServiceNotifyLockInfo(cmdInfo);
                break;
            case 8052:
                handleUIBlackCmd(cmdInfo);
                break;
            case 8082:
            {
                CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理打开、关闭摄像头命令");
                break;
            }
            case 8083:
            {
                CustomLog.d(TAG, "GalnefenOpenSDK::handleAskForOpenOrCloseCameraResp() 使用流操作处理，不再单独处理远端打开、关闭摄像头命令");
                break;
            }
            case 8250:
                handleMasterTransferMasterIdResp(cmdInfo);
                break;
            case 8251:
                handleServerNoticeMasterIdChanged(cmdInfo);
                break;
            case 8122:
                handleMasterKickUserResp(cmdInfo);
                break;
            case 8030:
                handleMasterAskForEndMeetingResp(cmdInfo);
                break;
            case 8555:
                handleServerNoticeMasterEndMeeting(cmdInfo);
                break;
            case 8123:
                handleServerNoticeBeKicked(cmdInfo);
                break;
            case 8094:
                handleUserAskForRaiseHandResp(cmdInfo);
                break;
            case 8095:
                handleServerNoticeUserAskForRaiseUp(cmdInfo);
                break;
            case 8090:
                handleMasterSetUserStartSpeakOnMicResp(cmdInfo);
                break;
            case 8092:
                handleMasterSetUserStopSpeakOnMicResp(cmdInfo);
                break;
            case 8118:
                handleAskOpertionStreamResp(cmdInfo);
                break;
            case 8119:
                handleServerNoticeStreamChanged(cmdInfo);
                break;
            case 8112:
                handleSetMainSpeakerResp(cmdInfo);
                break;
            case 8113:
                handleServerNoticeNewMainSpeaker(cmdInfo);
                break;
            case 8115:
                handleServerNoticeMainSpeakerInvalid(cmdInfo);
                break;
            case 8133:
                handleServerNoticeUpdateStream(cmdInfo);
                break;
            case 8102:
                handleApplayForStartScreenSharingResp(cmdInfo);
                break;
            case 8103:
                handleServerNoticeStartScreenSharing(cmdInfo);
                break;
            case 8104:
                handleServerReturnApplayForSharingResult(cmdInfo);
                break;
            case 8106:
                handleApplayForStopScreenSharingResp(cmdInfo);
                break;
            case 8107:
                handleServerNoticeStopScrrenSharing(cmdInfo);
                break;
            case 8108:
                handleServerReturnSharingResult(cmdInfo);
                break;
            case 8098:
                handleAskForStartLiveResp(cmdInfo);
                break;
            case 8099:
                handleServerNoticeStartLive(cmdInfo);
                break;
            case 8242:
                handleAskForStartRecordingResp(cmdInfo);
                break;
            case 8243:
                handleServerNoticeStartRecording(cmdInfo);
                break;
            case 8246:
                handleAskForStopRecordingResp(cmdInfo);
                break;
            case 8247:
                handleServerNoticeStopRecording(cmdInfo);
                break;
            case 8140:
                handleUserAskForOperateLoudspeakerResp(cmdInfo);
                break;
            case 8141:
                handleServerNoticeUserChangeLoudspeakerState(cmdInfo);
                break;
            case 8137:
                handleServerNoticeMasterOperateUserLoudspeaker(cmdInfo);
                break;
            case 8145:
                handleServerNoticeMasterOperateUserStream(cmdInfo);
                break;
            case 10004:                                                         // UI端主动获取黑盒缓存命令响应
            {
                CustomLog.d(TAG, "UI端主动获取黑盒缓存命令响应");
                handleBlackCacheCmd(cmdInfo);
                break;
            }
            case 10002:                                                         // 服务器群发黑盒缓存命令
            {
                CustomLog.d(TAG, "服务器群发黑盒缓存命令");
                handleBlackCacheCmd(cmdInfo);
                break;
            }
            case 10007:                                                         // 服务器通知某人被轮询命令
            {
                CustomLog.d(TAG, "服务器通知某人被轮询命令");
                handleServerPollCmd(cmdInfo);
                break;
            }
            default:
                handleInvalidCmd(cmdInfo);
                break;
        }
    }

    /**
     * 服务器端通知会议的聊天状态发生改变
     *
     * @param cmdInfo
     */
    private void handleServerNoticeMeetingChatStateChange(Cmd cmdInfo) {
        int chatState = cmdInfo.getMeetingChatState();

        CustomLog.i(TAG, "GalnefenOpenSDK::handleServerNoticeMeetingChatStateChange() 服务器通知会议聊天状态改变  chatState: " + chatState);

        //保存聊天状态
        mMeetingInfo.meetingChatState = chatState;

        //给回调通知
        handleNotifyListenerListOnNotify(102, cmdInfo);
    }

    /**
     * 主持人改变会议聊天状态回应
     *
     * @param cmdInfo
     */
    private void handleMasterChangeMeetingChatStateResp(Cmd cmdInfo) {

        int status = cmdInfo.getStatus();

        CustomLog.i(TAG, "GalnefenOpenSDK::handleMasterChangeMeetingChatStateResp() 处理改变会议聊天状态回应命令: " + status);

        if (status == 0) {

            callbackChangeMeetingChatStateOperation(true, cmdInfo);
        } else {
            //修改加锁状态
            mMeetingInfo.intentLockInfo = 1 - mMeetingInfo.intentLockInfo;

            callbackChangeMeetingChatStateOperation(false, cmdInfo);
        }

        CustomLog.i(TAG, "处理改变会议聊天状态回应命令结束");

    }

    /**
     * 黑盒缓存命令处理
     *
     * @param cmdInfo
     */
    private void handleBlackCacheCmd(Cmd cmdInfo) {

        String cacheKey = cmdInfo.getCmdKey();
        String cacheValue = cmdInfo.getCmdValue();

        if ("host_layout".equals(cacheKey)) {

            // 主持人不响应命令
            if (mMeetingInfo.mMeetingMasterAccountId.equals(mMeetingInfo.accountId)) {

                CustomLog.d(TAG, "自己是主持人，不响应服务器的黑盒缓存命令广播");

            } else {

                try {
                    // 解析这个命令
                    LayoutInfo layoutInfo = new LayoutInfo();

                    JSONObject jsonObject = new JSONObject(cacheValue);

                    String accountId = jsonObject.optString("accountId");
                    int layoutType = jsonObject.optInt("layoutType");
                    int fullScreenViewId = jsonObject.optInt("fullScreenViewId");

                    layoutInfo.accountId = accountId;
                    layoutInfo.layoutType = layoutType;
                    layoutInfo.fullScreenViewId = fullScreenViewId;

                    JSONArray viewArray = jsonObject.optJSONArray("views");

                    if (viewArray != null) {
                        for (int i = 0; i < viewArray.length(); i++) {
                            JSONObject viewJson = viewArray.optJSONObject(i);
                            if(viewJson != null) {
                                ViewInfo viewInfo = new ViewInfo();

                                int id = viewJson.optInt("id");
                                String nube = viewJson.optString("nube");
                                String name = viewJson.optString("name");
                                int type = viewJson.optInt("type");

                                viewInfo.id = id;
                                viewInfo.nube = nube;
                                viewInfo.name = name;
                                viewInfo.type = type;

                                layoutInfo.addView(viewInfo);
                            }
                        }
                    }

                    if (layoutInfo.getViews().size() > 0) {
                        handleNotifyListenerListOnNotify(99, layoutInfo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        } else if ("meet_caption".equals(cacheKey)) {

            try {

                CaptionAndThemeStyle captionStyle = new CaptionAndThemeStyle();

                JSONObject jsonObject = new JSONObject(cacheValue);

                int state = jsonObject.optInt("state");
                String content = jsonObject.optString("content");
                int size = jsonObject.optInt("size");
                String color = jsonObject.optString("color");
                int align = jsonObject.optInt("align");
                double bottomMargin = jsonObject.optDouble("bottom_margin");
                int speed = jsonObject.optInt("speed");
                String bgcolor = jsonObject.optString("bgcolor");
                double bgopacity = jsonObject.optDouble("bgopacity");

                captionStyle.state = state;
                captionStyle.content = content;
                captionStyle.size = size;
                captionStyle.color = color;
                captionStyle.align = align;
                captionStyle.bottomMargin = bottomMargin;
                captionStyle.speed = speed;
                captionStyle.bgcolor = bgcolor;
                captionStyle.bgopacity = bgopacity;

                handleNotifyListenerListOnNotify(100, captionStyle);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("meet_theme".equals(cacheKey)) {

            try {

                CaptionAndThemeStyle captionStyle = new CaptionAndThemeStyle();

                JSONObject jsonObject = new JSONObject(cacheValue);

                int state = jsonObject.optInt("state");
                String content = jsonObject.optString("content");
                int size = jsonObject.optInt("size");
                String color = jsonObject.optString("color");
                int align = jsonObject.optInt("align");
                String bgcolor = jsonObject.optString("bgcolor");
                double bgopacity = jsonObject.optDouble("bgopacity");

                captionStyle.state = state;
                captionStyle.content = content;
                captionStyle.size = size;
                captionStyle.color = color;
                captionStyle.align = align;
                captionStyle.bgcolor = bgcolor;
                captionStyle.bgopacity = bgopacity;

                handleNotifyListenerListOnNotify(101, captionStyle);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * UI端点对点命令处理，接收者为空或为自己时才处理
     *
     * @param cmdInfo
     */
    private void handleUICmd(Cmd cmdInfo)
    {
        CustomLog.d(TAG, "handleUICmd");
        // 获取目标nube号
        String targetNube = cmdInfo.getTargetId();
        String fromNube = cmdInfo.getFromId();
        String data = cmdInfo.getData();
        String timestamp = String.valueOf(cmdInfo.getTimestamp());
        if (mUICmdMap != null && mUICmdMap.containsKey(timestamp)) {
            CustomLog.e(TAG, "handleUICmd 收到重复命令，不处理!");
            return;
        }
        else {
            mUICmdMap.put(timestamp, "");
        }

        if(targetNube != null && (targetNube.length() <= 0 || targetNube.equals(mMeetingInfo.accountId)))
        {
            // 如果接收者是自己，才做处理，不处理发给其他成员的消息
            // 收消息只看接收者，不看发送者
            CustomLog.d(TAG, "handleUICmd data=" + data);

            // 转发消息
            if(data != null && data.length() > 0)
            {
                if (data.startsWith("#DPMSG#"))
                {
                    // 主持人下发的消息
                    data = data.substring("#DPMSG#".length());

                    try {
                        JSONObject jsonOBJ = new JSONObject(data);

                        String userid = jsonOBJ.optString("accountId");
                        String cmd = jsonOBJ.optString("cmd");
                        String msg = jsonOBJ.optString("msg");
                        if (mMeetingInfo.mMeetingMasterAccountId.equalsIgnoreCase(fromNube)
                                && mMeetingInfo.mMeetingMasterAccountId.equalsIgnoreCase(userid)) {

                            if ("TOASTMSG".equalsIgnoreCase(cmd)) {
                                if (mPollFlag) {
                                    handleNotifyListenerListOnNotify(106, msg);
                                }
                            }
                        }
                        else  {

                            CustomLog.d(TAG, "主持人视讯号不对，不处理。");
                        }
                    }
                    catch(Exception e) {
                        CustomLog.e(TAG, "#DPMSG# 解析异常 e=" + e.toString());
                    }
                }
                else
                {
                    if(data.contains("#") == true) {
                        // 其他类型消息
                        String[] dataArr = data.split("#");
                        if (dataArr.length == 3) {

                            if (dataArr[0].equals("2")) {
                                CustomLog.d(TAG, "收到开始数据共享请求!");
                                String sendData = "3#1#"+mMeetingInfo.accountName+"#"+dataArr[2];
                                mMeetingControl.dataShareOperateResponse(fromNube,sendData);
                                CustomLog.d(TAG, "回应手机端不支持!");
                            }
                        }
                    }
                    else
                    {
                        // 解析json消息
                        try {

                            JSONObject jsonOBJ = new JSONObject(data);

                            if(jsonOBJ.has("t"))
                            {
                                // 聊天室消息
                                ChatMessageInfo accObj = new ChatMessageInfo();
                                accObj.messageOperation = 2;

                                // 解析消息内容
                                int t = jsonOBJ.optInt("t");
                                int IMType = jsonOBJ.optInt("IMType");          // 消息类型
                                accObj.chatType = t;
                                accObj.IMMsgType = IMType;
                                accObj.messageID = GalnefenCommonUtil.getUUID32();
                                accObj.senderNube = jsonOBJ.optString("id");
                                accObj.senderName = jsonOBJ.optString("name");
                                accObj.receive = mMeetingInfo.accountId;
                                accObj.msgContent = jsonOBJ.optString("msg");
                                accObj.timestamp = cmdInfo.getTimestamp();

                                // 收到重复消息则不处理
                                if(checkIsRepeatMsg(accObj) == false) {
                                    String atIds = jsonOBJ.optString("atIds");

                                    if (atIds != null && atIds.length() > 0) {
                                        String[] atIdArray = atIds.split(",");

                                        List<String> atNubeList = new ArrayList<String>();

                                        for (int index = 0; index < atIdArray.length; ++index) {
                                            atNubeList.add(atIdArray[index]);
                                        }

                                        accObj.atNubes = atNubeList;
                                    }

                                    handleNotifyListenerListOnNotify(103, accObj);
                                }

                            }
                        }
                        catch(Exception e)
                        {
                            // 数据异常或者命令不支持，不做处理
                            CustomLog.e(TAG, "数据异常或命令不支持，不做处理！e=" + e.toString());
                        }
                    }
                }
            }
        }
        else
        {
            CustomLog.e(TAG, "接收者不为自己，不做处理！");
        }
    }

}
