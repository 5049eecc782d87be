/*
 * Carries one parsed meeting-control message as a flat set of mutable fields, each filled through
 * its setter and read through its getter where one exists, with nothing checked or copied on the
 * way. The static helpers write and read the extraInfo text: createExtraInfo builds it from three
 * ints, while getSyncId, getShareType and getVideoParam all read through parse, so text that
 * cannot be read gives the same defaults as text lacking the key. Each static call parses its
 * argument anew and keeps no state.
 */
package cn.obvolor.butelopensdk.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One meeting-control message as parsed by MeetingControl.analyzeCmd. A stream's extraInfo is a
 * JSON text {"syncId","width","height"} (plus "shareType" when a shared view is sent).
 */
public class Cmd {
    /**
     * Each field keeps Java's default (0 for numbers, null for strings and arrays) until its
     * setter runs, so a getter cannot tell a value the message left out from a real 0 or null.
     */
    private int cmdId;
    public void setCmdId(int v) { cmdId = v; }
    public int getCmdId() { return cmdId; }
    private int status;
    public void setStatus(int v) { status = v; }
    public int getStatus() { return status; }
    private int meetingState;
    public void setMeetingState(int v) { meetingState = v; }
    public int getMeetingState() { return meetingState; }
    private int showMode;
    public void setShowMode(int v) { showMode = v; }
    private int meetingId;
    public void setMeetingId(int v) { meetingId = v; }
    public int getMeetingId() { return meetingId; }
    private String userId;
    public void setUserId(String v) { userId = v; }
    private String accountId;
    public void setAccountId(String v) { accountId = v; }
    public String getAccountId() { return accountId; }
    private int meetingPresenceId;
    public void setMeetingPresenceId(int v) { meetingPresenceId = v; }
    private int role;
    public void setRole(int v) { role = v; }
    private String token;
    public void setToken(String v) { token = v; }
    private String partnerListStr;
    public void setPartnerListStr(String v) { partnerListStr = v; }
    /**
     * The JSONArray setters store the reference they are given, so later changes made through
     * another reference to the same array show up here too.
     */
    private JSONArray participators;
    public void setParticipators(JSONArray v) { participators = v; }
    public JSONArray getParticipators() { return participators; }
    private String userName;
    public void setUserName(String v) { userName = v; }
    public String getUserName() { return userName; }
    private int serverStatus;
    public void setServerStatus(int v) { serverStatus = v; }
    private String mic1UserId;
    public void setMic1UserId(String v) { mic1UserId = v; }
    private String mic2UserId;
    public void setMic2UserId(String v) { mic2UserId = v; }
    private int lockInfo;
    public void setLockInfo(int v) { lockInfo = v; }
    public int getLockInfo() { return lockInfo; }
    private int cmdFlag;
    public void setCmdFlag(int v) { cmdFlag = v; }
    public int getCmdFlag() { return cmdFlag; }
    private String origUserName;
    public void setOrigUserName(String v) { origUserName = v; }
    private int mic1CamStaus;
    public void setMic1CamStaus(int v) { mic1CamStaus = v; }
    private int mic2CamStaus;
    public void setMic2CamStaus(int v) { mic2CamStaus = v; }
    private int operatorId;
    public void setOperatorId(int v) { operatorId = v; }
    private String masterId;
    public void setMasterId(String v) { masterId = v; }
    public String getMasterId() { return masterId; }
    private String masterName;
    public void setMasterName(String v) { masterName = v; }
    public String getMasterName() { return masterName; }
    private int userType;
    public void setUserType(int v) { userType = v; }
    public int getUserType() { return userType; }
    private int meetingStyle;
    public void setMeetingStyle(int v) { meetingStyle = v; }
    public int getMeetingStyle() { return meetingStyle; }
    private int liveStatus;
    public void setLiveStatus(int v) { liveStatus = v; }
    public int getLiveStatus() { return liveStatus; }
    private JSONArray speakers;
    public void setSpeakers(JSONArray v) { speakers = v; }
    public JSONArray getSpeakers() { return speakers; }
    private JSONArray streams;
    public void setStreams(JSONArray v) { streams = v; }
    private int streamOperatorType;
    public void setStreamOperatorType(int v) { streamOperatorType = v; }
    public int getStreamOperatorType() { return streamOperatorType; }
    private int newStreamOperatorType;
    public void setNewStreamOperatorType(int v) { newStreamOperatorType = v; }
    public int getNewStreamOperatorType() { return newStreamOperatorType; }
    private int resourceId;
    public void setResourceId(int v) { resourceId = v; }
    public int getResourceId() { return resourceId; }
    private int mediaType;
    public void setMediaType(int v) { mediaType = v; }
    public int getMediaType() { return mediaType; }
    private String extraInfo;
    public void setExtraInfo(String v) { extraInfo = v; }
    public String getExtraInfo() { return extraInfo; }
    private int type;
    public void setType(int v) { type = v; }
    public int getType() { return type; }
    private int loudSpeakerStatus;
    public void setLoudSpeakerStatus(int v) { loudSpeakerStatus = v; }
    private String recServerAddr;
    public void setRecServerAddr(String v) { recServerAddr = v; }
    public String getRecServerAddr() { return recServerAddr; }
    private String fileAddress;
    public void setFileAddress(String v) { fileAddress = v; }
    public String getFileAddress() { return fileAddress; }
    private String data;
    public void setData(String v) { data = v; }
    public String getData() { return data; }
    private String targetId;
    public void setTargetId(String v) { targetId = v; }
    public String getTargetId() { return targetId; }
    private String fromId;
    public void setFromId(String v) { fromId = v; }
    public String getFromId() { return fromId; }
    private int isRecord;
    public void setIsRecord(int v) { isRecord = v; }
    public int getIsRecord() { return isRecord; }
    private String oriMasterId;
    public void setOriMasterId(String v) { oriMasterId = v; }
    private String oriMasterName;
    public void setOriMasterName(String v) { oriMasterName = v; }
    private String newMasterId;
    public void setNewMasterId(String v) { newMasterId = v; }
    public String getNewMasterId() { return newMasterId; }
    private String newMasterName;
    public void setNewMasterName(String v) { newMasterName = v; }
    public String getNewMasterName() { return newMasterName; }
    private JSONArray results;
    public void setResults(JSONArray v) { results = v; }
    public JSONArray getResults() { return results; }
    private String fromUserId;
    public void setFromUserId(String v) { fromUserId = v; }
    public String getFromUserId() { return fromUserId; }
    private String touserId;
    public void setTouserId(String v) { touserId = v; }
    public String getTouserId() { return touserId; }
    private String msgData;
    public void setMsgData(String v) { msgData = v; }
    public String getMsgData() { return msgData; }
    private int messageId;
    public void setMessageId(int v) { messageId = v; }
    public int getMessageId() { return messageId; }
    private int speakersNum;
    public void setSpeakersNum(int v) { speakersNum = v; }
    public int getSpeakersNum() { return speakersNum; }
    private String cmdKey;
    public void setCmdKey(String v) { cmdKey = v; }
    public String getCmdKey() { return cmdKey; }
    private String cmdValue;
    public void setCmdValue(String v) { cmdValue = v; }
    public String getCmdValue() { return cmdValue; }
    private int meetingChatState;
    public void setMeetingChatState(int v) { meetingChatState = v; }
    public int getMeetingChatState() { return meetingChatState; }
    private long timestamp;
    public void setTimestamp(long v) { timestamp = v; }
    public long getTimestamp() { return timestamp; }
    private String pollParam;
    public void setPollParam(String v) { pollParam = v; }
    public String getPollParam() { return pollParam; }
    private int operateType;
    public void setOperateType(int v) { operateType = v; }
    public int getOperateType() { return operateType; }
    private String liveName;
    public void setLiveName(String v) { liveName = v; }
    public String getLiveName() { return liveName; }

    /**
     * Builds extraInfo without a shareType key, so getShareType on the result returns -1. Example:
     * createExtraInfo(2, 1280, 720) gives an object with syncId 2, width 1280 and height 720, and
     * getSyncId on it returns 2.
     */
    public static String createExtraInfo(int syncId, int width, int height) {
        JSONObject o = new JSONObject();
        // The try exists only because put declares the checked JSONException.
        try {
            o.put("syncId", syncId);
            o.put("width", width);
            o.put("height", height);
        } catch (JSONException e) {
            // keys and int values cannot fail
        }
        return o.toString();
    }

    /**
     * Any failure to read the text, such as a null argument or text that is not one JSON object,
     * yields a fresh empty object, so callers never see an exception and each opt lookup falls
     * back to its default.
     */
    private static JSONObject parse(String extraInfo) {
        try {
            return new JSONObject(extraInfo);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Returns -1 when extraInfo cannot be read or has no syncId; optInt also reads a number given
     * as a string, so {"syncId":"7"} gives 7, while a non-numeric value gives -1.
     */
    public static int getSyncId(String extraInfo) {
        return parse(extraInfo).optInt("syncId", -1);
    }

    /**
     * -1 means there is no shareType key, which holds for every text createExtraInfo makes.
     */
    public static int getShareType(String extraInfo) {
        return parse(extraInfo).optInt("shareType", -1);
    }

    /**
     * Starts from a new VideoParameter (640x360, 15 fps, 300 kbps) and replaces only width and
     * height, so fps and bitrate keep their defaults. Example: {"width":1280} gives 1280x360 at 15
     * fps and 300 kbps.
     */
    public static VideoParameter getVideoParam(String extraInfo) {
        JSONObject o = parse(extraInfo);
        VideoParameter p = new VideoParameter();
        // Passing the current value as the fallback keeps the default size when a key is missing
        // or not numeric; a width of 0 in the text is taken as it is.
        p.setCapWidth(o.optInt("width", p.getCapWidth()));
        p.setCapHeight(o.optInt("height", p.getCapHeight()));
        // Each call returns a new object, so the caller may change it without affecting any other
        // result.
        return p;
    }
}
