/*
 * Sends JSON commands to other accounts over a peer-to-peer channel from MeetingHostAgentJNI and
 * routes the outcomes to caller-supplied listeners. getInstance gives the one shared object, and
 * init must run before any send: it stores the sending account, creates mSendIdMap and registers
 * the callback object with the native layer. Each send method stores its listener in a field,
 * records that listener in mSendIdMap under a fresh operation code, and passes the code to the
 * native send. OnSendDataResult later looks the code up to report delivery results and then drops
 * the entry. OnRecvData dispatches incoming messages by their cmdID to the stored invite, quit,
 * query or pass-through listener.
 */
package cn.obvolor.butelopensdk.hostagent;

import cn.obvolor.dep.MeetingHostAgentJNI;
import cn.obvolor.dep.P2PConnCBInterface;
import cn.obvolor.log.CustomLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HostAgentControl {
    private final String TAG = getClass().getName();
    /**
     * Public static holder of the single instance; getInstance creates it on first use.
     */
    public static HostAgentControl mHostAgentControl = null;
    /**
     * Guards init so that a second call only logs; release clears it, and getInstance resets it
     * only when it creates the instance.
     */
    private static boolean mInitFlag;
    private P2PConnCBInterface mP2PConnCBInterface;
    private Map<Long,Object> mSendIdMap;//发送的的ID和对应的listener映射,key：ID，value：HostAgentListener
    private String mAccountId;
    /**
     * Each of these four fields holds only the listener passed most recently, and replies are
     * routed through the field, not through the map entry of the original request.
     */
    private HostAgentListener mP2PConnectListener;//连接HostAgent监听
    private HostAgentListener mQueryListener;//查询PC状态监听
    private HostAgentListener mInviteListener;//通知PC入会监听
    private HostAgentListener mQuitMeetingListener;//通知PC退会监听


    private HostAgentControl() {

    }

    /**
     * Synchronized so that concurrent first calls create exactly one instance.
     */
    public synchronized static HostAgentControl getInstance() {
        if (mHostAgentControl == null) {
            mHostAgentControl = new HostAgentControl();
            mInitFlag = false;
        }
        return mHostAgentControl;
    }
    /**
     * After release, calling init again builds a new map and registers a newly built callback
     * object with the native layer.
     */
    public void init(String accountId) {
        if (!mInitFlag) {
            CustomLog.d(TAG, "init accountId=" + accountId);
            mInitFlag = true;
            mAccountId = accountId;
            mSendIdMap = new HashMap<>();
            initHostAgent();
        } else {
            CustomLog.d(TAG, "alreay init");
        }
    }

    /**
     * Listeners and the native registration are left as they are; because the map is emptied, a
     * send result that arrives later finds no entry and is ignored.
     */
    public void release() {
        CustomLog.d(TAG, "release");
        mInitFlag = false;
        mAccountId = "";
        if (null != mSendIdMap){
            mSendIdMap.clear();
        }
    }
    /**
     * 初始化HostAgent
     */
    private void initHostAgent() {
        CustomLog.d(TAG, "initHostAgent()");
        // The callback object has to exist before the native init call, otherwise null would be
        // registered.
        initP2PConnInterface();
        MeetingHostAgentJNI.initP2PConn(mAccountId, mP2PConnCBInterface);
    }

    /**
     * 构造接口自回调接口
     */
    private void initP2PConnInterface() {
        mP2PConnCBInterface = new P2PConnCBInterface() {
            @Override
            public void OnRecvData(String accountid, String data) {
                CustomLog.d(TAG, "OnRecvData accountId=" + accountid + " data=" + data);
                //1-解析数据
                int cmdid = -1;
                String accountId = "";
                String meetingId = "";
                int rc = -1;
                int shareStatus = -1;//共享状态，0为不在演示，1为正在演示
                // If parsing throws, fields read before the failure keep their values; when data
                // is not JSON at all, cmdid stays -1 and the message is passed through as a
                // pass-through message.
                try {
                    JSONObject mJsonObject = new JSONObject(data);
                    if (mJsonObject.has("cmdID")) {
                        cmdid = mJsonObject.getInt("cmdID");
                    }
                    if (mJsonObject.has("accountId")) {
                        accountId = mJsonObject.getString("accountId");
                    }
                    if (mJsonObject.has("meetingId")) {
                        meetingId = String.valueOf(mJsonObject.getInt("meetingId"));
                    }
                    if (mJsonObject.has("rc")) {
                        rc = mJsonObject.getInt("rc");
                    }
                    if (mJsonObject.has("shareStatus")) {
                        shareStatus = mJsonObject.getInt("shareStatus");
                    }
                } catch (JSONException e) {
                    CustomLog.e(TAG, "OnRecvData " + "e=" + e.getMessage());
                }

                // 40002 answers an invite, 40006 answers a quit notice and 40004 answers a query,
                // matching the 40001, 40005 and 40003 requests built below.
                if (cmdid == 40002) {
                    if (rc == 0) {
                        callBackInvitePC(true, null);
                    } else {
                        callBackInvitePC(false, null);
                    }
                } else if (cmdid == 40006) {
                    if (rc == 0) {
                        callBackQuitMeeting(true, null);
                    } else {
                        callBackQuitMeeting(false, null);
                    }
                } else if (cmdid == 40004) {
                    // The account reported comes from the JSON body, not from the callback
                    // argument; any shareStatus other than 0 or 1, including a missing one,
                    // produces no callback.
                    if (shareStatus == 0) {
                        callBackQueryPCState(true, createQueryResponseJson(accountId, 0));
                    } else if (shareStatus == 1) {
                        callBackQueryPCState(true, createQueryResponseJson(accountId, 1));
                    }
                } else {//透传消息
                    // Every other cmdID, including -1, hands the raw data and the sender's id to
                    // the pass-through listener when one is set.
                    CustomLog.d(TAG, "OnRecvData 透传消息");
                    if (mP2PConnectListener != null) {
                        mP2PConnectListener.onReceiveData(accountid, data);
                    }
                }
            }

            @Override
            public void OnSendDataResult(String accountid, int rc, long context) {
                CustomLog.d(TAG, "OnSendDataResult accountId=" + accountid + " rc=" + rc + " context=" + context);
                // context is the operation code that was given to sendP2PConnData, so it selects
                // the listener stored at send time.
                HostAgentListener listener = (HostAgentListener) mSendIdMap.get(context);
                if (listener == null) {
                    CustomLog.d(TAG, "OnSendDataResult 没有对应的listener 不做处理");
                    return;
                }

                // A nonzero rc is a delivery failure: for a query, rc -1 reports state 3 and rc -2
                // reports state 2; for a pass-through, -1 reports 101 and -2 reports 102; any
                // other nonzero rc for these two gives no callback.
                if (rc != 0) {
                    // Comparison is by identity with the current fields, so if the field was
                    // replaced after this send, no branch matches and the warning branch runs.
                    if (listener == mInviteListener) {
                        CustomLog.d(TAG, "OnSendDataResult callBackInvitePC");
                        callBackInvitePC(false, null);
                    } else if (listener == mQuitMeetingListener) {
                        CustomLog.d(TAG, "OnSendDataResult callBackQuitMeeting");
                        callBackQuitMeeting(false, null);
                    } else if (listener == mQueryListener) {
                        CustomLog.d(TAG, "OnSendDataResult callBackQueryPCState");
                        if(rc == -1){
                            callBackQueryPCState(false,createQueryResponseJson(accountid, 3));
                        }else if(rc == -2) {
                            callBackQueryPCState(false,createQueryResponseJson(accountid, 2));
                        }
                    } else if (listener == mP2PConnectListener) {
                        CustomLog.d(TAG, "OnSendDataResult mP2PConnectListener onOperationFail");
                        if (rc == -1){
                            mP2PConnectListener.onOperationFail(101);
                        }else if (rc == -2){
                            mP2PConnectListener.onOperationFail(102);
                        }
                    }else {
                        CustomLog.w(TAG, "OnSendDataResult 没有对应的Listener与之匹配，不做处理!");
                    }
                } else {
                    // On success only a pass-through gets onOperationSuc(100); invites, quits and
                    // queries report success only when the peer's reply arrives in OnRecvData.
                    if (listener == mP2PConnectListener) {
                        CustomLog.d(TAG, "OnSendDataResult mP2PConnectListener onOperationSuc");
                        mP2PConnectListener.onOperationSuc(100);
                    }
                }

                CustomLog.d(TAG, "OnSendDataResult 收到发送结果回调，从mSendIdMap中删除记录");
                // Every result that found a listener removes its entry here, whichever branch ran.
                mSendIdMap.remove(context);
            }
        };
    }

    /**
     * 设置P2PConnect监听
     *
     * @param listener
     */
    public void setP2PConnectListener(HostAgentListener listener) {
        CustomLog.d(TAG, "setP2PConnectListener()");
        mP2PConnectListener = listener;
    }

    /**
     * 查询PC状态
     *
     * @param dstIDList
     * @param listener
     * @return
     */
    public int queryPCState(List<String> dstIDList, HostAgentListener listener) {
        CustomLog.d(TAG, "queryPCState");
        // One operation code is used per destination, so each id gets its own result; an empty
        // list sends nothing, and the method returns 0 in every case, with errors reported only
        // through the listener.
        mQueryListener = listener;
        for (int i = 0; i < dstIDList.size(); i++) {
            long operationCode = getOperationCode();
            mSendIdMap.put(operationCode, mQueryListener);
            int ret = MeetingHostAgentJNI.sendP2PConnData(mAccountId, dstIDList.get(i), getQueryJsonString(dstIDList.get(i)), operationCode);
            // When the native send returns nonzero at once, this destination is reported with
            // state 3 and its map entry is removed straight away.
            if (ret != 0) {//发送失败，回调onOperationFail
                callBackQueryPCState(false, createQueryResponseJson(dstIDList.get(i), 3));
                CustomLog.d(TAG, "queryPCState 发送失败，从mSendIdMap中删除记录");
                mSendIdMap.remove(operationCode);
            }
        }
        return 0;
    }

    /**
     * 邀请PC入会
     *
     * @param dstID
     * @param confID
     * @param listener
     * @return
     */
    public int invitePC(String dstID, int confID, HostAgentListener listener) {
        // The request carries the target, the meeting number and this account as monitorId;
        // success is reported only by a later 40002 reply with rc 0.
        CustomLog.d(TAG, "invitePC dstAccountId="+dstID + " meetingId=" + confID);
        mInviteListener = listener;
        long operationCode = getOperationCode();
        mSendIdMap.put(operationCode, mInviteListener);
        int ret = MeetingHostAgentJNI.sendP2PConnData(mAccountId, dstID, getInviteJsonString(dstID, confID), operationCode);
        if (ret != 0) {//发送失败，回调onOperationFail
            callBackInvitePC(false, null);
            CustomLog.d(TAG, "invitePC 发送失败，从mSendIdMap中删除记录");
            mSendIdMap.remove(operationCode);
        }
        return 0;
    }

    /**
     * 通知PC退会
     *
     * @param dstID
     * @param listener
     * @return
     */
    public int notifyPCQuitMeeting(String dstID, HostAgentListener listener) {
        // Success is reported only by a later 40006 reply with rc 0.
        CustomLog.d(TAG, "notifyPCQuitMeeting dstAccountId="+dstID);
        mQuitMeetingListener = listener;
        long operationCode = getOperationCode();
        mSendIdMap.put(operationCode, mQuitMeetingListener);
        int ret = MeetingHostAgentJNI.sendP2PConnData(mAccountId, dstID, getQuitMeetingJsonString(dstID), operationCode);
        if (ret != 0) {//发送失败，回调onOperationFail
            callBackQuitMeeting(false, null);
            CustomLog.d(TAG, "notifyPCQuitMeeting 发送失败，从mSendIdMap中删除记录");
            mSendIdMap.remove(operationCode);
        }
        return 0;
    }

    /**
     * 发送透传消息
     *
     * @param dstID
     * @param data
     * @return
     */
    public int sendP2PMsg(String dstID, String data) {
        // Stores the current pass-through listener; an immediate native failure reports 101, the
        // same code as a later send result of -1.
        CustomLog.d(TAG, "sendP2PMsg dstAccountId="+dstID + " data=" + data);
        long operationCode = getOperationCode();
        mSendIdMap.put(operationCode, mP2PConnectListener);
        int ret = MeetingHostAgentJNI.sendP2PConnData(mAccountId, dstID, data, operationCode);
        if (ret != 0) {//发送失败，回调onOperationFail
            mP2PConnectListener.onOperationFail(101);
            CustomLog.d(TAG, "sendP2PMsg 发送失败，从mSendIdMap中删除记录");
            mSendIdMap.remove(operationCode);
        }
        return 0;
    }

    /**
     * HostAgent监听
     */
    public interface HostAgentListener {
        /**
         * <p>方法作用：{@code 操作成功时回调}</p>
         */
        public void onOperationSuc(Object obj);

        /**
         * <p>方法作用：{@code 操作失败时回调}</p>
         */
        public void onOperationFail(Object obj);

        /**
         * <p>方法作用：{@code P2P消息监听回调}</p>
         * <p>参        数：@param dstId 消息发送者ID
         *
         * @param data 消息内容
         */
        public void onReceiveData(String dstId, String data);
    }

    //////////////////////////P2P消息处理///////////////////////////
    /**
     * 回调成功或者失败消息
     *
     * @param status
     * @param responseObj
     */
    private void callBackQueryPCState(boolean status, Object responseObj) {
        // Every call in this class passes a string built by createQueryResponseJson, which is what
        // toString logs here.
        CustomLog.i(TAG, "GalnefenOpenSDK::callBackQueryPCState()" + " 查询PC状态回调。 | status: " + status + " obj=" + responseObj.toString());
        if (status) {
            mQueryListener.onOperationSuc(responseObj);
        } else {
            mQueryListener.onOperationFail(responseObj);
        }
    }

    /**
     * 邀请回调成功或者失败消息
     *
     * @param status
     * @param responseObj
     */
    private void callBackInvitePC(boolean status, Object responseObj) {
        // Every shown call passes null, so invite listeners receive only the success or failure
        // signal.
        CustomLog.i(TAG, "GalnefenOpenSDK::callBackInvitePC()" + " 邀请PC回调 | status: " + status);
        if (status) {
            mInviteListener.onOperationSuc(responseObj);
        } else {
            mInviteListener.onOperationFail(responseObj);
        }
    }

    /**
     * 退会回调成功或者失败消息
     *
     * @param status
     * @param responseObj
     */
    private void callBackQuitMeeting(boolean status, Object responseObj) {
        // Like the invite case, each shown call passes null as the response.
        CustomLog.i(TAG, "GalnefenOpenSDK::callBackQuitMeeting()" + " 通知PC退会回调 | status: " + status);
        if (status) {
            mQuitMeetingListener.onOperationSuc(responseObj);
        } else {
            mQuitMeetingListener.onOperationFail(responseObj);
        }
    }

    /**
     * 构造查询状态json
     *
     * @param accountId 被查询者ID
     * @return String
     */
    private String getQueryJsonString(String accountId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            // 40003 marks a status query, and its answer is dispatched under cmdID 40004.
            mJsonObject.put("cmdID", 40003);
            mJsonObject.put("accountId", accountId);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }

        return mJsonObject.toString();
    }

    /**
     * 构造邀请PC的json
     *
     * @return String
     */
    private String getInviteJsonString(String dstId, int meetingId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            // monitorId tells the peer which account sent the invite.
            mJsonObject.put("cmdID", 40001);
            mJsonObject.put("accountId", dstId);
            mJsonObject.put("meetingId", meetingId);
            mJsonObject.put("monitorId", mAccountId);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }

        return mJsonObject.toString();
    }

    /**
     * 构造通知PC退会的json
     *
     * @param dstId
     * @return
     */
    private String getQuitMeetingJsonString(String dstId) {
        JSONObject mJsonObject = new JSONObject();
        try {
            // Only the target account is sent; no meeting number is included.
            mJsonObject.put("cmdID", 40005);
            mJsonObject.put("accountId", dstId);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }

        return mJsonObject.toString();
    }

    /**
     * 创建回调到客户的JSON数据
     *
     * @param accountId
     * @param shareStatus 状态
     * @return String
     */
    private String createQueryResponseJson(String accountId, int shareStatus) {
        // For example, account "a" with status 1 yields an object holding accountId "a" and state
        // 1, which is then passed to the query listener.
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("accountId", accountId);
            mJsonObject.put("state", shareStatus);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }
        return mJsonObject.toString();
    }

    /**
     * 操作码ID
     *
     * @return
     */
    private long getOperationCode() {
        // The random offset is 100 to 999, so the code is the current millisecond time plus that
        // offset, raised by one while it is still a key in mSendIdMap. For example, a time of
        // 1700000000000 with offset 523 gives 1700000000523. The
        // result is used only as the key into mSendIdMap.
        int random = (int) (Math.random() * 900 + 100);
        long time = System.currentTimeMillis();  //获取1970年1月1日0时0分0秒0毫秒到当前时间的毫秒数
        long operationCode = time + random;
        // Before init the map is null, so no collision check runs; afterwards only codes still
        // pending in the map are skipped.
        while (mSendIdMap != null && mSendIdMap.containsKey(operationCode)) {
            operationCode++;
        }
        CustomLog.i(TAG, "getOperationCode operationCode=" + operationCode);
        return operationCode;
    }


}
