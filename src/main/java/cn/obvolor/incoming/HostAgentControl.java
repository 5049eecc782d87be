/*
 * Sends commands to remote accounts over a native peer-to-peer connection and routes replies and
 * send results back to caller-supplied listeners. One shared instance must be initialised with the
 * local account before any send, because init creates the id map and registers the callback object
 * with the native layer. Each send draws a fresh id from getOperationCode, stores the listener
 * under that id in mSendIdMap and hands the id to native code, which returns it as the context of
 * OnSendDataResult. Failures are reported either at once, when the native call returns non-zero,
 * or later from that result. Replies arrive separately through OnRecvData and are matched by cmdID
 * to the latest listener of each kind.
 */
package cn.obvolor.incoming;

import cn.obvolor.control.RemoteControlManager;
import cn.obvolor.dep.MeetingHostAgentJNI;
import cn.obvolor.dep.P2PConnCBInterface;
import cn.obvolor.log.CustomLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HostAgentControl {

    /**
     * Local account, passed as the sender of every native send and as monitorId in invites; it is
     * empty after release.
     */
    private String mAccountId;

    /**
     * Each of these fields holds only the most recent listener of its kind. OnSendDataResult finds
     * a pending send's kind by comparing the mapped listener with these fields by reference, so a
     * send whose listener has since been replaced falls to the unmatched branch.
     */
    private HostAgentListener mInviteListener;
    private HostAgentListener mQueryListener;
    private HostAgentListener mQuitMeetingListener;
    private HostAgentListener mP2PConnectListener;
    private HostAgentListener mQrTrackListener;
    /**
     * Although static, getInstance resets it only when it creates the instance; release clears it
     * so that a later init runs again with a new account and map.
     */
    private static boolean mInitFlag = false;
    /**
     * Maps each outstanding send id to its listener. It is null until init, so every send and
     * setQrTrackListener needs init to have run first.
     */
    private Map<Long, Object> mSendIdMap;
    /**
     * Last id handed out, which getOperationCode keeps strictly increasing.
     */
    private long mLastOperationCode = 0;
    private final String TAG = getClass().getName();
    public static HostAgentControl mHostAgentControl = null;
    private RemoteControlManager remoteControlManager;
    private P2PConnCBInterface mP2PConnCBInterface;

    /**
     * 获取单例
     */
    public synchronized static HostAgentControl getInstance() {
        if (mHostAgentControl == null) {
            mHostAgentControl = new HostAgentControl();
            mInitFlag = false;
        }
        return mHostAgentControl;
    }

    private HostAgentControl() {
    }

    /**
     * 初始化
     */
    public void init(String accountId) {
        // A second init without a release only logs; the account, map and native registration from
        // the first call stay in place.
        if (!mInitFlag) {
            CustomLog.d(TAG, "init accountId=" + accountId);
            mInitFlag = true;
            mAccountId = accountId;
            mSendIdMap = new HashMap<Long, Object>();
            initHostAgent();
        } else {
            CustomLog.d(TAG, "alreay init");
        }
    }

    /**
     * 反初始化
     */
    public void release() {
        CustomLog.d(TAG, "release");
        mInitFlag = false;
        mAccountId = "";

        // Once the ids are dropped, any OnSendDataResult still pending for them finds no listener
        // and is ignored.
        mSendIdMap.clear();
    }

    /**
     * 初始化代理，获取P2PConn服务句柄
     *
     */
    private void initHostAgent() {
        CustomLog.d(TAG, "initHostAgent()");
        // The callback object must exist before the native call, which receives it.
        initP2PConnInterface();
        MeetingHostAgentJNI.initP2PConn(mAccountId, mP2PConnCBInterface);
    }

    public void setP2PConnectListener(HostAgentListener p2PConnect) {
        CustomLog.d(TAG, "setP2PConnectListener()");

        mP2PConnectListener = p2PConnect;
    }

    public void setQrTrackListener(HostAgentListener p2PConnect) {
        mQrTrackListener = p2PConnect;
        // Records the listener under a fresh id without sending anything, so no OnSendDataResult
        // carries this id.
        long mSendId = getOperationCode();
        mSendIdMap.put(mSendId, mQrTrackListener);
    }

    /**
     * 查询PC端共享状态
     *
     * @param dstAccountIds 需要查询的列表
     * @param hostAgentListener 回调
     * @return 错误码 0成功
     */
    public int queryPCState(List<String> dstAccountIds, HostAgentListener hostAgentListener) {
        int ret = -1;
        CustomLog.d(TAG, "queryPCState");

        // All destinations share this listener, and each gets its own id. A failed native call
        // reports state 3 for that account, and the loop goes on to the next one. An empty list
        // sends nothing.
        mQueryListener = hostAgentListener;
        for (int i = 0; i < dstAccountIds.size(); i++) {
            long mSendId = getOperationCode();
            mSendIdMap.put(mSendId, mQueryListener);

            ret = MeetingHostAgentJNI.sendP2PConnData(mAccountId, dstAccountIds.get(i),
                    getQueryJsonString(dstAccountIds.get(i)), mSendId);

            if (ret != 0) {
                callBackQueryPCState(false, createQueryResponseJson(dstAccountIds.get(i), 3));
                CustomLog.d(TAG, "queryPCState 发送失败，从mSendIdMap中删除记录");
                mSendIdMap.remove(mSendId);
            }
        }

        // 0 is returned whatever the native calls gave; outcomes reach the caller only through the
        // listener.
        return 0;
    }

    public int sendQRTrackData(String accountid, String json, HostAgentListener hostAgentListener) {
        int ret = -1;
        CustomLog.d(TAG, "sendQRTrackData");

        mQrTrackListener = hostAgentListener;
        // The destination account and -1 are reported on a local failure, while
        // OnSendDataResult reports the destination account and the native rc.
        long mSendId = getOperationCode();
        mSendIdMap.put(mSendId, mQrTrackListener);

        ret = MeetingHostAgentJNI.sendP2PConnData(mAccountId, accountid, json, mSendId);

        if (ret != 0) {
            mQrTrackListener.onOperationFail(accountid, -1);
            CustomLog.d(TAG, "sendQRTrackData 发送失败，从mSendIdMap中删除记录");
            mSendIdMap.remove(mSendId);
        }

        return 0;
    }

    /**
     * 邀请PC投屏
     *
     * @param dstAccountId 被邀请端账号
     * @param meetingId 会议ID
     * @param hostAgentListener 被邀请端回调
     * @return 错误码 0 成功
     */
    public int invitePC(String dstAccountId, int meetingId, HostAgentListener hostAgentListener) {
        int ret = -1;
        CustomLog.d(TAG, "invitePC dstAccountId=" + dstAccountId + " meetingId=" + meetingId);

        // Because the field is replaced, a later 40002 reply or failed send result goes to this
        // listener, even if it belongs to an earlier invite.
        mInviteListener = hostAgentListener;
        long mSendId = getOperationCode();
        mSendIdMap.put(mSendId, mInviteListener);

        ret = MeetingHostAgentJNI.sendP2PConnData(mAccountId, dstAccountId,
                getInviteJsonString(dstAccountId, meetingId), mSendId);

        if (ret != 0) {
            // On a local failure the invite listener's onOperationFail receives null, the same
            // payload a failed reply gives.
            callBackInvitePC(false,null);
            CustomLog.d(TAG, "invitePC 发送失败，从mSendIdMap中删除记录");
            mSendIdMap.remove(mSendId);
        }

        return 0;
    }

    /**
     * 主动通知PC端退出会议
     *
     * @param dstAccountId 邀请PC投屏时使用的账号
     * @param hostAgentListener 被邀请端回调
     * @return 错误码 0 成功
     */
    public int notifyPCQuitMeeting(String dstAccountId, HostAgentListener hostAgentListener) {
        int ret = -1;
        CustomLog.d(TAG, "notifyPCQuitMeeting dstAccountId=" + dstAccountId);

        // Same pattern as invitePC; a 40006 reply or a failed send result reaches whichever
        // listener is stored here at that time.
        mQuitMeetingListener = hostAgentListener;
        long mSendId = getOperationCode();
        mSendIdMap.put(mSendId, mQuitMeetingListener);

        ret = MeetingHostAgentJNI.sendP2PConnData(mAccountId, dstAccountId,
                getQuitMeetingJsonString(dstAccountId), mSendId);

        if (ret != 0) {
            callBackQuitMeeting(false,null);
            CustomLog.d(TAG, "notifyPCQuitMeeting 发送失败，从mSendIdMap中删除记录");
            mSendIdMap.remove(mSendId);
        }

        return 0;
    }

    /**
     * 发送P2P消息
     *
     * @param dstAccountId 邀请PC投屏时使用的账号
     * @param sendMsg 发送的内容
     * @return 错误码 0 成功
     */
    public int sendP2PMsg(String dstAccountId, String sendMsg) {
        CustomLog.d(TAG, "sendP2PMsg dstAccountId=" + dstAccountId + " data=" + sendMsg);

        long mSendId = getOperationCode();
        // Uses the listener set by setP2PConnectListener. OnSendDataResult later calls its
        // onOperationSuc with 100 on success, while a failed native call here gives
        // onOperationFail with 101.
        mSendIdMap.put(mSendId, mP2PConnectListener);

        int ret = MeetingHostAgentJNI.sendP2PConnData(mAccountId, dstAccountId, sendMsg, mSendId);
        if (ret != 0) {
            mP2PConnectListener.onOperationFail(Integer.valueOf(101));
            CustomLog.d(TAG, "sendP2PMsg 发送失败，Host 返回的错误码 = " + ret + "从mSendIdMap中删除记录");
            mSendIdMap.remove(mSendId);
        }

        return 0;
    }

    /**
     * Logs result.toString(), so result must not be null; every caller passes a JSON string from
     * createQueryResponseJson.
     */
    private void callBackQueryPCState(boolean bOk, Object result) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callBackQueryPCState() 查询PC状态回调。"
                +" | status: "+bOk + " obj=" + result.toString());
        if (bOk) {
            mQueryListener.onOperationSuc(result);
        } else {
            mQueryListener.onOperationFail(result);
        }
    }

    /**
     * Invite results carry no payload: both outcomes pass null.
     */
    private void callBackInvitePC(boolean bOk, Object result) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callBackInvitePC() 邀请PC回调 | status: " + bOk);
        if (bOk) {
            mInviteListener.onOperationSuc(result);
        } else {
            mInviteListener.onOperationFail(result);
        }
    }

    private void callBackQuitMeeting(boolean bOk, Object result) {
        CustomLog.i(TAG, "GalnefenOpenSDK::callBackQuitMeeting() 通知PC退会回调 | status: " + bOk);
        if (bOk) {
            mQuitMeetingListener.onOperationSuc(result);
        } else {
            mQuitMeetingListener.onOperationFail(result);
        }
    }

    /**
     * A JSONException is logged, and the object built so far is still returned.
     */
    private String getQueryJsonString(String dstAccountId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", 40003);
            jsonObject.put("accountId", dstAccountId);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * monitorId carries the local account alongside the destination account and meeting id.
     */
    private String getInviteJsonString(String dstAccountId, int meetingId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", 40001);
            jsonObject.put("accountId", dstAccountId);
            jsonObject.put("meetingId", meetingId);
            jsonObject.put("monitorId", mAccountId);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }
        return jsonObject.toString();
    }

    private String getQuitMeetingJsonString(String dstAccountId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdID", 40005);
            jsonObject.put("accountId", dstAccountId);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * The callers supply the state. A 40004 reply passes its shareStatus of 0 or 1, a send result
     * of -2 gives 2, and a send result of -1 or a failed native call gives 3. For example, account
     * A with rc -1 yields an object with accountId A and state 3.
     */
    private String createQueryResponseJson(String accountId, int state) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountId", accountId);
            jsonObject.put("state", state);
        } catch (JSONException e) {
            CustomLog.e(TAG, e.getMessage());
        }
        return jsonObject.toString();
    }

    private synchronized long getOperationCode() {
        // The id is the current time in milliseconds plus a random whole number from 100 to 999,
        // raised when needed so that it is always greater than the previous id.
        // If the clock reads T, the id is at least T+100. It is only a key into
        // mSendIdMap, and native code hands it back as the context of OnSendDataResult.
        long uniqueCode = System.currentTimeMillis() + (int) (Math.random() * 900 + 100);
        if (uniqueCode <= mLastOperationCode) {
            uniqueCode = mLastOperationCode + 1;
        }
        mLastOperationCode = uniqueCode;
        CustomLog.i(TAG, "getOperationCode operationCode=" + uniqueCode);
        return uniqueCode;
    }

    private void initP2PConnInterface() {
        // Native callbacks; they read the listener fields and mSendIdMap directly.
        mP2PConnCBInterface = new P2PConnCBInterface() {

            @Override
            public void OnRecvData(String accountId, String data) {
                CustomLog.d(TAG, "OnRecvData accountId=" + accountId + " data=" + data);
                int cmdType = -1;
                String recvAccount = "";
                String meetingId = "";
                int rc = -1;
                int shareStatus = -1;
                try {
                    // Missing keys keep the defaults above, and a parse failure leaves cmdType at
                    // -1.
                    JSONObject jsonObj = new JSONObject(data);
                    if (jsonObj.has("cmdID")) {
                        cmdType = jsonObj.getInt("cmdID");
                    }

                    if (jsonObj.has("accountId")) {
                        recvAccount = jsonObj.getString("accountId");
                    }

                    if (jsonObj.has("meetingId")) {
                        meetingId = String.valueOf(jsonObj.getInt("meetingId"));
                    }

                    if (jsonObj.has("rc")) {
                        rc = jsonObj.getInt("rc");
                    }

                    if (jsonObj.has("shareStatus")) {
                        shareStatus = jsonObj.getInt("shareStatus");
                    }
                } catch (JSONException e) {
                    CustomLog.e(TAG, "OnRecvData e=" + e.getMessage());
                }

                // A missing rc stays -1 and so counts as a failure.
                if (cmdType == 40002) {
                    if (rc == 0) {
                        callBackInvitePC(true, null);
                    } else {
                        callBackInvitePC(false, null);
                    }
                } else if (cmdType == 40006) {
                    if (rc == 0) {
                        callBackQuitMeeting(true, null);
                    } else {
                        callBackQuitMeeting(false, null);
                    }
                } else if (cmdType == 40004) {
                    // Any other shareStatus, including a missing one, produces no callback.
                    if (shareStatus == 0) {
                        callBackQueryPCState(true, createQueryResponseJson(recvAccount, 0));
                    } else if (shareStatus == 1) {
                        callBackQueryPCState(true, createQueryResponseJson(recvAccount, 1));
                    }
                } else if (cmdType == 30004) {
                    if (mQrTrackListener != null) {
                        // Passes the sender account given by the callback, not the accountId field
                        // of the message.
                        mQrTrackListener.onReceiveData(accountId, data);
                    }
                } else {
                    // Every other cmdID, including an unparseable message, goes to the P2P
                    // listener when one has been set.
                    CustomLog.d(TAG, "OnRecvData 透传消息");

                    if (mP2PConnectListener != null) {
                        mP2PConnectListener.onReceiveData(accountId, data);
                    }
                }
            }

            @Override
            public void OnSendDataResult(String accountId, int rc, long context) {
                CustomLog.d(TAG,
                        "OnSendDataResult accountId=" + accountId + " rc=" + rc + " context=" + context);

                // The context is the id assigned at send time. Unknown ids, such as those dropped
                // after a local failure or by release, end here.
                HostAgentListener tmpListener = (HostAgentListener) mSendIdMap.get(context);
                if (tmpListener == null) {
                    CustomLog.d(TAG, "OnSendDataResult 没有对应的listener 不做处理");
                    return;
                }

                // The branches test the fields in order, so a listener stored in several fields is
                // treated as the first match, with invite checked first.
                if (rc != 0) {
                    if (tmpListener == mInviteListener) {
                        CustomLog.d(TAG, "OnSendDataResult callBackInvitePC");
                        callBackInvitePC(false, null);
                    } else if (tmpListener == mQuitMeetingListener) {
                        CustomLog.d(TAG, "OnSendDataResult callBackQuitMeeting");
                        callBackQuitMeeting(false, null);
                    } else if (tmpListener == mQueryListener) {
                        CustomLog.d(TAG, "OnSendDataResult callBackQueryPCState");
                        // Only -1 and -2 produce a query callback, as states 3 and 2; for any
                        // other non-zero rc the entry is just removed from the map.
                        if (rc == -1) {
                            callBackQueryPCState(false, createQueryResponseJson(accountId, 3));
                        } else if (rc == -2) {
                            callBackQueryPCState(false, createQueryResponseJson(accountId, 2));
                        }
                    } else if (tmpListener == mP2PConnectListener) {
                        CustomLog.d(TAG, "OnSendDataResult mP2PConnectListener onOperationFail");

                        // -1 maps to 101 and -2 to 102; any other non-zero code gives no callback.
                        if (rc == -1) {
                            mP2PConnectListener.onOperationFail(Integer.valueOf(101));
                        } else if (rc == -2) {
                            mP2PConnectListener.onOperationFail(Integer.valueOf(102));
                        }
                    } else if (tmpListener == mQrTrackListener) {
                        // QR track failures pass the native rc through unchanged, together with
                        // the account.
                        mQrTrackListener.onOperationFail(accountId, rc);
                    } else {
                        CustomLog.w(TAG, "OnSendDataResult 没有对应的Listener与之匹配，不做处理!");
                    }
                } else {
                    // On success only plain P2P messages are settled here; invites, quits and
                    // queries wait for their reply in OnRecvData.
                    if (tmpListener == mP2PConnectListener) {
                        CustomLog.d(TAG, "OnSendDataResult mP2PConnectListener onOperationSuc");
                        mP2PConnectListener.onOperationSuc(100);
                    }
                }

                CustomLog.d(TAG, "OnSendDataResult 收到发送结果回调，从mSendIdMap中删除记录");
                // The entry is removed once any result with a known id has been handled, whatever
                // the outcome.
                mSendIdMap.remove(context);
            }
        };
    }

    /**
     * 获取结果回调
     */
    public interface HostAgentListener {

        /**
         * 失败回调
         *
         * @param obj 回调结果
         */
        public void onOperationFail(Object obj);

        /**
         * 成功回调
         *
         * @param obj 回调结果
         */
        public void onOperationSuc(Object obj);

        /**
         * 底层数据回调
         *
         * @param accountId 目的号码
         * @param data 回调数据
         */
        public void onReceiveData(String accountId, String data);

        /**
         * 失败回调
         *
         * @param accountId 目的号码
         * @param rc 错误码
         */
        public void onOperationFail(String accountId, int rc);
    }

}
