package cn.obvolor.butelopensdk;
import cn.obvolor.butelopensdk.constconfig.ChatMessageInfo;
import cn.obvolor.butelopensdk.constconfig.DataShareResult;
import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.meetingcontrol.MeetingControl;
import cn.obvolor.butelopensdk.pushstream.PollAndPushControl;
import cn.obvolor.butelopensdk.screenshare.ScreenShareControl;
import cn.obvolor.butelopensdk.util.GalnefenCommonUtil;
import cn.obvolor.butelopensdk.vo.Cmd;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Dispatches meeting commands for the SDK, and records recording, polling and screen-share state
 * as their results arrive.
 */
public class GalnefenOpenSDK {

    private final String TAG = this.getClass().getName();
    private MeetingControl mMeetingControl;
    private MeetingInfo mMeetingInfo;

    private SMSDKControl mSMSDKControl;
    private boolean mRecordStatus = false; // 当前服务器录制状态

    private PollAndPushControl mPollAndPushControl;

    private int mMeetingControlOperation;

    private boolean mPollFlag = true; // 轮询推流特性，默认支持

    private ScreenShareControl mScreenShareControl;

    /**
     * Chat dedupe cache: key is sender nube plus message timestamp, value is the local receive
     * time in seconds. Null disables dedupe.
     */
    private Map<String, Long> mReceiveMsgMap;

    private void handleUIBlackCmd(Cmd cmd) {
        CustomLog.d(TAG, "handleUIBlackCmd");
        int meetingId = cmd.getMeetingId();
        String toUid = cmd.getTouserId();
        String fromUid = cmd.getFromUserId();
        int uiSocketCommond = cmd.getMessageId();
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "会议号不一致，不做处理！");
            return;
        }
        // A null or empty receiver means the command is for everyone in the meeting.
        if (toUid != null && !toUid.equals("")
                && !toUid.equals(mMeetingInfo.accountId)) {
            CustomLog.e(TAG, "接收者不为自己，不做处理！");
            return;
        }
        if (uiSocketCommond == 517) {
            String msgData = cmd.getMsgData();
            // Message 517 carries either a '#'-separated data-share command or a JSON chat
            // message.
            if (msgData.contains("#")) {
                String[] values = msgData.split("#");
                // A 3-field request starting with "2" gets an immediate reply echoing field 3.
                // E.g. "2#x#abc" is answered with "3#1#<accountName>#abc".
                if (values.length == 3 && values[0].equals("2")) {
                    CustomLog.d(TAG, "收到开始数据共享请求!");
                    String result = "3#" + 1 + "#" + mMeetingInfo.accountName
                            + "#" + values[2];
                    mMeetingControl.dataShareOperateResponse(fromUid, result);
                    CustomLog.d(TAG, "回应手机端不支持!");// 回应手机端不支持
                } else if (values.length == 4 && values[0].equals("3")) {
                    CustomLog.d(TAG, "收到请求开始数据共享回应!");
                    DataShareResult dataShareResult = new DataShareResult();
                    dataShareResult.operateAccountId = fromUid;
                    dataShareResult.operateAccountName = values[2];
                    dataShareResult.operateResult = Integer.parseInt(values[1]);
                    handleNotifyListenerListOnNotify(98, dataShareResult);
                } else {
                    CustomLog.e(TAG, "数据异常或命令不支持，不做处理！");
                }
            } else {
                try {
                    JSONObject objs = new JSONObject(msgData);
                    if (objs.has("t")) {
                        ChatMessageInfo messageInfo = new ChatMessageInfo();
                        messageInfo.messageOperation = 2;

                        int chatType = objs.optInt("t");
                        messageInfo.chatType = chatType;

                        int msgType = objs.optInt("IMType");
                        messageInfo.IMMsgType = msgType;

                        // The message ID is generated locally and differs on every receipt, so
                        // dedupe cannot use it.
                        String uuid = GalnefenCommonUtil.getUUID32();
                        messageInfo.messageID = uuid;
                        messageInfo.senderNube = objs.optString("id");
                        messageInfo.senderName = objs.optString("name");
                        messageInfo.receive = mMeetingInfo.accountId;
                        messageInfo.msgContent = objs.optString("msg");
                        messageInfo.timestamp = cmd.getTimestamp();
                        // Duplicates are dropped before atIds is parsed and before any listener is
                        // notified.
                        if (checkIsRepeatMsg(messageInfo)) {// 去重
                            return;
                        }
                        String atIds = objs.optString("atIds");
                        if (atIds != null && atIds.length() > 0) {
                            List<String> atNubes = new ArrayList<String>();
                            String[] nubes = atIds.split(",");
                            for (int i = 0; i < nubes.length; i++) {
                                atNubes.add(nubes[i]);
                            }
                            messageInfo.atNubes = atNubes;
                        }
                        handleNotifyListenerListOnNotify(103, messageInfo);
                    }
                } catch (Exception e) {
                    CustomLog
                            .e(TAG, "数据异常或命令不支持，不做处理！e=" + e.toString());
                }
            }
        } else if (uiSocketCommond == 3700) {
            // 收到服务器轮询命令,进行视频直推
            if (mPollFlag) {
                String pushSource = cmd.getMsgData();
                // If msgData is empty or fails to parse, this stays "" and the restart below still
                // runs with it.
                String polPushParam = "";
                if (pushSource != null && pushSource.length() > 0) {
                    try {
                        JSONObject json = new JSONObject(pushSource);
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("vWidth", json.optInt("vWidth"));
                        jsonParam.put("vHeight", json.optInt("vHeight"));
                        // The incoming "vBitrate" is forwarded under the key "bitrate".
                        jsonParam.put("bitrate", json.optInt("vBitrate"));
                        // Missing keys read as 0 and pass. Only negative values abort, and nothing
                        // is restarted.
                        if (json.optInt("vWidth") < 0
                                || json.optInt("vHeight") < 0
                                || json.optInt("vBitrate") < 0) {
                            CustomLog.e(TAG, "轮询推流参数异常,不处理!");
                            return;
                        }
                        polPushParam = jsonParam.toString();
                    } catch (Exception e) {
                        CustomLog.e(TAG, "视频参数解析异常");
                    }
                }
                // 3700 only re-publishes a poll already in progress. If no poll is running the
                // command is ignored.
                if (mPollAndPushControl != null
                        && mPollAndPushControl.getPollState()) {// 轮询推流正在进行中，用新参数重新推流
                    CustomLog.d(TAG, "当前正在轮询，修改参数重新发布流。");
                    // Listeners get 105 before the restart and 104 only after it succeeds.
                    handleNotifyListenerListOnNotify(105, "");// 取消转向
                    int startResult = mPollAndPushControl
                            .startPollAndPush(polPushParam);
                    // Above 0 is success. 0 is reported to the master, but polling continues.
                    // Below 0 is reported and polling stops.
                    if (startResult > 0) {// 开启推流服务成功
                        handleNotifyListenerListOnNotify(104, "");// 开始转向
                    } else {
                        mMeetingControl.sendPollAndPushStreamResult(
                                1,
                                startResult, mMeetingInfo.mMeetingMasterAccountId);
                        if (startResult < 0) {
                            CustomLog.d(TAG, "轮询过程中发布流失败，停止轮询。");
                            mPollAndPushControl.stopPollAndPush();
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理服务器轮询命令
     *
     * @param cmd
     */
    private void handleServerPollCmd(Cmd cmd) {
        // Both poll handlers are gated by mPollFlag. When it is false every poll command is
        // dropped.
        if (!mPollFlag) {
            CustomLog.e(TAG, "handleServerPollCmd 未打开轮询，不处理!");
            return;
        }
        cmd.getAccountId();
        int meetingId = cmd.getMeetingId();
        int operateType = cmd.getOperateType();
        String pollParam = cmd.getPollParam();

        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "会议号不一致,不处理!");
            return;
        }
        // Whether this account is currently a speaker decides the branch. A speaker never starts a
        // polled push.
        SpeakerInfo speaker = getSpeakerInfoById(mMeetingInfo.accountId);
        if (speaker == null) { // 当前不在发言人
            if (operateType == 1) {// 开始推流
                CustomLog.d(TAG, "当前不在发言 开始推流");
                if (mPollAndPushControl != null) {
                    int startResult = mPollAndPushControl
                            .startPollAndPush(pollParam);
                    if (startResult > 0) {// 开启推流服务成功
                        handleNotifyListenerListOnNotify(104, "");// 开始转向
                    } else {
                        mMeetingControl.sendPollAndPushStreamResult(
                                1,
                                startResult, mMeetingInfo.mMeetingMasterAccountId);
                        if (startResult < 0) {
                            CustomLog.d(TAG, "轮询过程中发布流失败，停止轮询。");
                            mPollAndPushControl.stopPollAndPush();
                        }
                    }
                }

            } else if (operateType == 2) {// 停止推流
                CustomLog.d(TAG, "当前不在发言 停止推流");
                if (mPollAndPushControl != null) {
                    handleNotifyListenerListOnNotify(105, "");// 取消轮询
                }
            }
        } else {// 当前在发言
            CustomLog.d(TAG, "当前正在发言");
            // Speaking overrides polling: any running poll is cancelled whatever operateType says.
            if (mPollAndPushControl != null
                    && mPollAndPushControl.getPollState()) { // 当前正在发送视频流
                CustomLog.d(TAG, "当前正在发言,且正在轮询，则取消推流!");
                handleNotifyListenerListOnNotify(105, ""); // 则取消推流
            }
        }
    }

    /**
     * 将消息放在内存中，做去重判断
     *
     * @param chatInfo
     */
    private boolean checkIsRepeatMsg(ChatMessageInfo chatInfo) {
        // With no map every message passes as new.
        if (mReceiveMsgMap != null) {
            // The window is in whole seconds, so the 60 below means 60 seconds.
            long currTime = System.currentTimeMillis() / 1000;
            // Plain string concatenation, e.g. sender "800" and timestamp 1700 give key "8001700".
            String key = chatInfo.getSenderNube() + chatInfo.timestamp;
            if (mReceiveMsgMap.containsKey(key)) {// 如果包含key值,且时间小于60s内，认为是重复收到
                long sendTime = mReceiveMsgMap.get(key);
                long timeLong = currTime - sendTime;
                // An entry older than 60s counts as a new message. Its time is refreshed, stale
                // entries are pruned, and the message passes. An age of exactly 60 is still a
                // repeat.
                if (timeLong > 60) {
                    mReceiveMsgMap.put(key, currTime);
                    // 检查map中是否有60s以上的数据，有就移除
                    Iterator<Map.Entry<String, Long>> it = mReceiveMsgMap.entrySet()
                            .iterator();
                    // Removal goes through the iterator, so pruning during iteration does not
                    // throw ConcurrentModificationException.
                    while (it.hasNext()) {
                        Map.Entry<String, Long> entry = it.next();
                        String mapKey = entry.getKey();
                        long sendTimes = mReceiveMsgMap.get(mapKey);
                        if (currTime - sendTimes > 60) {
                            it.remove();
                        }
                    }
                    return false;
                } else {
                    CustomLog.d(TAG, "checkIsRepeatMsg 60s内收到重复消息，不处理。");
                    return true;
                }
            } else { // 无key说明未收到过该消息，添加
                // Stale entries are pruned only when a message is received, so the map never
                // shrinks while idle.
                mReceiveMsgMap.put(key, currTime);
                // 检查map中是否有60s以上的数据，有就移除
                Iterator<Map.Entry<String, Long>> it = mReceiveMsgMap.entrySet()
                        .iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Long> entry = it.next();
                    String mapKey = entry.getKey();
                    long sendTimes = mReceiveMsgMap.get(mapKey);
                    if (currTime - sendTimes > 60) {
                        it.remove();
                    }
                }
            }
        }
        return false;
    }

    /***
     * 处理申请开始录制回应
     *
     * @param msgCmd
     */
    private void handleAskForStartRecordingResp(Cmd msgCmd) {
        CustomLog.i(TAG, "handleAskForStartRecordingResp");
        int status = msgCmd.getStatus();
        // The pending-operation marker is cleared on every response, success or failure.
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleAskForStartRecordingResp 开始录制请求 回应："
                + status);
        if (status == 0) {// 申请成功
            CustomLog.i(TAG, "开始录制请求成功");
            // Expects "host:port", e.g. "host:9000" gives host and port 9000. The address needs a
            // colon and a numeric port, or indexing or parsing throws.
            String[] array = msgCmd.getRecServerAddr().split(":");
            int setAddrResult = startRecording(array[0],
                    Integer.valueOf(array[1]), msgCmd.getFileAddress());
            if (setAddrResult == 0) {
                CustomLog.i(TAG, "开始录制操作成功");
                // Recording state flips only when both the server and the local media layer
                // succeed.
                mRecordStatus = true;
                callbackAskForStartRecordingOperation(true, msgCmd);

            } else {
                CustomLog.i(TAG, "开始录制操作失败");
                callbackAskForStartRecordingOperation(false, msgCmd);
            }
        } else {
            CustomLog.w(TAG, "开始录制请求失败");
            callbackAskForStartRecordingOperation(false, msgCmd);
        }
    }

    /**
     * 收到服务器通知录制命令
     *
     * @param msgCmd
     */
    private void handleServerNoticeStartRecording(Cmd msgCmd) {
        CustomLog.i(TAG, "handleServerNoticeStartRecording");
        int meetingId = msgCmd.getMeetingId();
        String accountId = msgCmd.getAccountId();
        CustomLog.i(TAG, "handleServerNoticeStartRecording() "
                + "服务器通知终端会议开始录制。 meetingId: " + meetingId + " | accountId: "
                + accountId);
        // Notices for another meeting are ignored before any media call is made.
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "handleServerNoticeStartRecording() error! "
                    + "会议id不一致，当前会议： " + mMeetingInfo.meetingId);
            return;
        }
        String[] array = msgCmd.getRecServerAddr().split(":");
        int setAddrResult = startRecording(array[0],
                Integer.valueOf(array[1]), msgCmd.getFileAddress());// 设置服务器录制地址
        if (setAddrResult == 0) {
            CustomLog.i(TAG, "开始录制操作成功");
            mRecordStatus = true;
            handleNotifyListenerListOnNotify(89, msgCmd);
        } else {
            // On local failure listeners are not told and mRecordStatus keeps its previous value.
            CustomLog.i(TAG, "开始录制操作失败,不通知给ui");
        }
    }

    /**
     * 开始录制
     *
     * @param fileAddr
     * @return 0 成功，-1 参数为空，-2 设置地址失败，-3 开始录制失败
     */
    private int startRecording(String serverIP, int serverPort, String fileAddr) {
        CustomLog.d(TAG, "startRecording");
        if (serverIP == null || String.valueOf(serverPort) == null
                || fileAddr == null) {
            CustomLog.e(TAG, "startRecording 失败，参数为空");
            return -1;
        }
        // 设置地址
        int setAddrResult = mSMSDKControl.setRecordServerAddr2(serverIP,
                serverPort, fileAddr);
        if (setAddrResult == 0) {
            CustomLog.i(TAG, "setAddrResult成功");
            int startRecord = mSMSDKControl.startRecord();// 开始录制
            if (startRecord == 0) {
                CustomLog.i(TAG, "startRecord成功");
                return 0;
            } else {
                CustomLog.i(TAG, "startRecord失败,startRecord:"
                        + String.valueOf(startRecord));
                return -3;
            }
        } else {
            CustomLog.i(TAG,
                    "setAddrResult失败,setAddrResult:"
                            + String.valueOf(setAddrResult));
            return -2;
        }
    }

    /***
     * 处理申请停止录制回应
     *
     * @param msgCmd
     */
    private void handleAskForStopRecordingResp(Cmd msgCmd) {
        CustomLog.i(TAG, "handleAskForStopRecordingResp");
        int status = msgCmd.getStatus();
        // Cleared before the outcome is known, matching the start-recording response.
        mMeetingControlOperation = 0;
        CustomLog.i(TAG, "handleAskForStopRecordingResp 停止录制请求回应："
                + status);
        if (status == 0) {// 申请成功
            CustomLog.i(TAG, "停止录制请求成功");
            int stopResult = stopRecording();
            if (stopResult == 0) {
                CustomLog.i(TAG, "停止录制操作成功");
                mRecordStatus = false;
                callbackAskForStopRecordingOperation(true, msgCmd);

            } else {
                CustomLog.i(TAG, "停止录制操作失败");
                callbackAskForStopRecordingOperation(false, msgCmd);
            }
        } else {
            CustomLog.w(TAG, "停止录制请求失败");
            callbackAskForStopRecordingOperation(false, msgCmd);
        }
    }

    /**
     * 收到服务器通知停止录制命令
     *
     * @param msgCmd
     */
    private void handleServerNoticeStopRecording(Cmd msgCmd) {
        CustomLog.i(TAG, "handleServerNoticeStopRecording");
        int meetingId = msgCmd.getMeetingId();
        String accountId = msgCmd.getAccountId();
        CustomLog.i(TAG, "handleServerNoticeStopRecording() "
                + "服务器通知终端会议停止录制。 meetingId: " + meetingId + " | accountId: "
                + accountId);
        if (meetingId != mMeetingInfo.meetingId) {
            CustomLog.e(TAG, "handleServerNoticeStopRecording() error! "
                    + "会议id不一致，当前会议： " + mMeetingInfo.meetingId);
            return;
        }
        // The server notice is obeyed without checking mRecordStatus. Any nonzero media result
        // maps to -1.
        int stopResult = stopRecording();
        if (stopResult == 0) {
            CustomLog.i(TAG, "停止录制操作成功");
            mRecordStatus = false;
            handleNotifyListenerListOnNotify(90, msgCmd);
        } else {
            CustomLog.i(TAG, "停止录制操作失败,不通知给ui");
        }
    }

    /**
     * 停止录制
     *
     * @return 0 成功，-1 失败
     */
    private int stopRecording() {
        CustomLog.d(TAG, "stopRecording");
        int result = mSMSDKControl.stopRecord();
        if (result == 0) {
            CustomLog.i(TAG, "stopRecording成功");
            return 0;
        } else {
            CustomLog.i(TAG, "stopRecording失败,result:" + String.valueOf(result));
            return -1;
        }
    }

    /**
     * 处理申请开始屏幕分享回应
     *
     * @param msgCmd
     */
    private void handleApplayForStartScreenSharingResp(Cmd msgCmd) {
        CustomLog.i(TAG, "处理申请开始屏幕分享回应 status: " + msgCmd.getStatus());
        // Only failure is acted on here. Success waits for the server's separate notice before
        // sharing starts.
        if (msgCmd.getStatus() != 0) {// 申请失败
            CustomLog.e(TAG, "申请开始屏幕分享请求发送失败");
            // 3 is passed to the share control as the failed-apply result.
            if (mScreenShareControl != null) {
                mScreenShareControl
                        .responseApplyForStart(3);
            }
        } else {
            CustomLog.i(TAG, "申请开始屏幕分享请求发送成功，等待服务器下发通知");
        }
    }

    /**
     * 处理申请停止屏幕分享回应
     *
     * @param msgCmd
     */
    private void handleApplayForStopScreenSharingResp(Cmd msgCmd) {
        CustomLog.i(TAG, "处理申请停止屏幕分享回应 status: " + msgCmd.getStatus());
        // Only the pending-operation marker is cleared. The status is logged and not otherwise
        // used.
        mMeetingControlOperation = 0;
    }


}
