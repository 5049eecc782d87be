/*
 * Converts call-signalling messages between JSON text and fields. The static make*Msg builders
 * each wrap an extendInfo object, holding a requestID and an action (call, accept, refuse, hangUp
 * or cancel), in an envelope with subtype "phone_msg" and cmdID CMDID_HOST, and return "" if
 * building fails. On receipt, serializeMsg resets every cached field and then fills only those
 * that belong to the incoming action, so the getters reflect only the most recent message.
 * makeRequestID produces a 32-character hex id that callers can pass as requestID.
 */
package cn.obvolor.jmeetingsdk;

import cn.obvolor.log.CustomLog;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fields of the last received message; one instance can be reused across messages, since
 * each serializeMsg call overwrites the previous state.
 */
public class IMMsgConverter
{
    private static final String TAG = IMMsgConverter.class.getSimpleName();

    /**
     * 消息的id
     */
    private String requestID;

    /**
     * 消息的type
     */
    private String subtype;

    /**
     * 消息内容的类型
     */
    private String action;

    /**
     * Filled only by a "call" message; after serializeMsg it stays "" for every other action.
     */
    private String meetingID;

    /**
     * 通话类型
     */
    private String callType;

    /**
     * 聊天头像
     */
    private String headUrl;

    /**
     * 聊天昵称
     */
    private String nickName;

    /**
     * 通话拒绝类型
     */
    private int refuseCode;

    /**
     * 发消息的人的nube
     */
    private String senderNube;

    /**
     * 通话的接受方式
     */
    private String acceptType;

    /**
     * 没人接听超时
     */
    public static final int TYPE_HANG_UP_TIMEOUT = 492;

    /**
     * 用户正常挂断
     */
    public static final int TYPE_HANG_UP_NORMAL = 490;

    /**
     * 视频异常中断
     */
    public static final int TYPE_HANG_UP_EXCEPTION = 491;

    /**
     * 本身就在通话中
     */
    public static final int TYPE_REFUSE_COMMUNICATE = 485;

    /**
     * 用户被关闭通话功能
     */
    public static final int TYPE_REFUSE_BUSY = 486;

    /**
     * 快速拒绝 接通之前的拒绝留言
     */
    public static final int TYPE_REFUSE_QUICK_NEWS_1 = 487;

    /**
     * 你拨打的电话正忙
     */
    public static final int TYPE_REFUSE_QUICK_NEWS_2 = 488;

    /**
     * 你拨打的电话未接听
     */
    public static final int TYPE_REFUSE_QUICK_NEWS_3 = 489;


    /**
     * 用户正在通话中
     */
    public static final int TYPE_REFUSE_IN_THE_LINE = 182;

    /**
     * 其他异常
     */
    public static final int TYPE_ERROR_EVENT = 493;

    /**
     * 挂断code
     */
    private int hangUpCode;

    /**
     * Written as cmdID into every command built by the make*Msg methods; serializeMsg does not
     * read it back.
     */
    private static final int CMDID_HOST = 40007;

    public IMMsgConverter()
    {
    }
    public String getRequestID()
    {
        return requestID;
    }

    public String getSubtype()
    {
        return subtype;
    }

    public String getAction()
    {
        return action;
    }

    public String getMeetingID()
    {
        return meetingID;
    }

    public String getCallType()
    {
        String retType = "";
        // Maps the wire value back to the numeric form that makeCallMsg takes: "voice" gives "2",
        // and anything else, including "" when the message carried no callType, gives "3".
        // callType is null until serializeMsg has run once, so call this only after a message has
        // been parsed.
        if (callType.equals("voice"))
        {
            retType = "2";
        }
        else
        {
            retType = "3";
        }

        return retType;
    }

    public String getHeadUrl()
    {
        return headUrl;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getSenderNube()
    {
        return senderNube;
    }

    public int getRefuseCode()
    {
        return refuseCode;
    }

    public int getHangUpCode()
    {
        return hangUpCode;
    }

    public String getAcceptType()
    {
        return acceptType;
    }

    public void serializeMsg(String recvMsg)
    {
        CustomLog.i(TAG, "serializeMsg() | content = " + recvMsg);
        // The reset comes first so that fields of an earlier message never survive; if the text is
        // not valid JSON or has no extendInfo object, every getter returns the reset values ("" or
        // 0).
        clearPhoneDataCache();
        try
        {
            JSONObject jsonMsg = new JSONObject(recvMsg);

            // Only extendInfo is read; the envelope's subtype and cmdID are not checked, so any
            // JSON with an extendInfo object is accepted.
            JSONObject jsonExtendData = jsonMsg.optJSONObject("extendInfo");
            if (jsonExtendData != null)
            {
                // optString yields "" for a missing action, which matches no case in
                // setCommunicateData, so only action and requestID are stored.
                setCommunicateData(jsonExtendData.optString("action"),jsonExtendData);
            }

        }
        catch (JSONException e)
        {
            e.printStackTrace();
            CustomLog.e(TAG, e.toString());
        }
    }

    //解析并存储呼叫相关参数信息到缓存.
    private void setCommunicateData(String actionType, JSONObject extendInfoJsonObj)
    {
        CustomLog.i(TAG, "setCommunicateData()");

        action = actionType;

        requestID = extendInfoJsonObj.optString("requestID");
        int enumType = -1;
        // Dispatch happens in two steps: the action name is mapped to a number, and the number
        // then selects which keys to read. An unknown action stays at -1, and "cancel" maps to 4,
        // which has no branch, so in both cases only action and requestID are stored.
        switch (actionType)
        {
            case "call":
                enumType = 0;//call
                break;
            case "refuse":
                enumType = 1;//refuse
                break;
            case "hangUp":
                enumType = 2;//hangUp
                break;
            case "accept":
                enumType = 3;//accept
                break;
            case "cancel":
                enumType = 4;//cancel
                break;
        }

        switch (enumType)
        {
            case 0:
                // optString and optInt return "" and 0 for absent keys, so a partial message
                // leaves those fields at their reset values instead of failing.
                meetingID = extendInfoJsonObj.optString("meetingID");
                callType = extendInfoJsonObj.optString("callType");
                headUrl = extendInfoJsonObj.optString("headUrl");
                nickName = extendInfoJsonObj.optString("nickName");
                senderNube = extendInfoJsonObj.optString("nube");
                break;
            case 1:
                refuseCode = extendInfoJsonObj.optInt("refuseCode");
                break;
            case 2:
                hangUpCode = extendInfoJsonObj.optInt("hangUpCode");
                break;
            case 3:
                acceptType = extendInfoJsonObj.optString("acceptType");
                break;
        }

    }

    //清楚跟电话消息的缓存
    private void clearPhoneDataCache()
    {
        // Strings are reset to "" rather than null, so once serializeMsg has run no String getter
        // returns null.
        requestID = "";
        subtype = "";
        action ="";
        meetingID = "";
        callType = "";
        headUrl = "";
        nickName = "";
        senderNube = "";
        refuseCode = 0;
        hangUpCode = 0;
        acceptType = "";
    }

    /**
     * 构建发起邀请通信的指令
     * @param requestID 请求id
     * @param meetingID 会议id
     * @param callType 呼叫类型
     * @param headUrl 聊天头像
     * @param nickName 聊天昵称
     * @param nube 发送消息的人的nube
     */
    public static String makeCallMsg(String requestID,String meetingID,String callType,String headUrl,String nickName,String nube)
    {
        CustomLog.i(TAG, "makeCallMsg() | requestID = " + requestID + " | meetingID = " + meetingID + " | callType = " + callType
            + " | headUrl = " + headUrl + " | nickName = " + nickName + " | nube = " + nube);
        String result = "";
        try
        {
            JSONObject extendInfo = new JSONObject();
            extendInfo.put("requestID", requestID);
            extendInfo.put("action", "call");
            extendInfo.put("meetingID", meetingID);
            // callType must be a decimal string: "2" is sent as "voice" and "3" as "video". Any
            // other number leaves the callType key out, which getCallType on the receiving side
            // reads as "3".
            if (Integer.parseInt(callType) == 2)
            {
                extendInfo.put("callType", "voice");
            }
            else if(Integer.parseInt(callType) == 3)
            {
                extendInfo.put("callType", "video");
            }
            extendInfo.put("headUrl", headUrl);
            extendInfo.put("nickName", nickName);
            extendInfo.put("nube", nube);

            // Every builder wraps extendInfo in this same envelope; only the contents of
            // extendInfo differ per action.
            JSONObject commandMsg = new JSONObject();
            commandMsg.put("subtype", "phone_msg");
            commandMsg.put("cmdID", CMDID_HOST);
            commandMsg.put("extendInfo", extendInfo);

            result = commandMsg.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            CustomLog.i(TAG,e.toString());
        }

        // Returns "" when JSON building failed, so an empty result signals failure to the caller.
        return result;
    }

    /**
     * 构建接听邀请通信的指令
     * @param requestID 请求id
     * @param acceptType 接听方式
     */
    public static String makeAcceptCallMsg(String requestID,String acceptType)
    {
        CustomLog.i(TAG, "makeAcceptCallMsg() | requestID = " + requestID + " | acceptType = " + acceptType);
        String result = "";
        try
        {
            JSONObject extendInfo = new JSONObject();
            extendInfo.put("requestID", requestID);
            extendInfo.put("action", "accept");
            extendInfo.put("acceptType", acceptType);

            JSONObject commandMsg = new JSONObject();
            commandMsg.put("subtype", "phone_msg");
            commandMsg.put("cmdID", CMDID_HOST);
            commandMsg.put("extendInfo", extendInfo);

            result = commandMsg.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            CustomLog.i(TAG,e.toString());
        }

        return result;
    }

    /**
     * 构建拒绝邀请通信的指令
     * @param requestID 请求id
     * @param refuseCode 拒绝code
     */
    public static String makeRefuseCallMsg(String requestID,int refuseCode)
    {
        CustomLog.i(TAG, "makeRefuseCallMsg() | requestID = " + requestID + " | refuseCode = " + refuseCode);
        String result = "";
        try
        {
            JSONObject extendInfo = new JSONObject();
            extendInfo.put("requestID", requestID);
            extendInfo.put("action", "refuse");
            extendInfo.put("refuseCode", refuseCode);

            JSONObject commandMsg = new JSONObject();
            commandMsg.put("subtype", "phone_msg");
            commandMsg.put("cmdID", CMDID_HOST);
            commandMsg.put("extendInfo", extendInfo);

            result = commandMsg.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            CustomLog.i(TAG,e.toString());
        }

        return result;
    }

    /**
     * 构建挂断邀请通信的指令
     * @param requestID 请求id
     * @param hangUpCode 挂断code
     */
    public static String makeHangUpCallMsg(String requestID,int hangUpCode)
    {
        CustomLog.i(TAG, "makeHangUpCallMsg() | requestID = " + requestID + " | hangUpCode = " + hangUpCode);
        String result = "";
        try
        {
            JSONObject extendInfo = new JSONObject();
            extendInfo.put("requestID", requestID);
            extendInfo.put("action", "hangUp");
            extendInfo.put("hangUpCode", hangUpCode);

            JSONObject commandMsg = new JSONObject();
            commandMsg.put("subtype", "phone_msg");
            commandMsg.put("cmdID", CMDID_HOST);
            commandMsg.put("extendInfo", extendInfo);

            result = commandMsg.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            CustomLog.i(TAG,e.toString());
        }

        return result;
    }

    /**
     * 构建取消邀请通信的指令
     * @param requestID 请求id
     */
    public static String makeCancelCallMsg(String requestID)
    {
        CustomLog.i(TAG, "makeCancelCallMsg() | requestID = " + requestID);
        String result = "";
        try
        {
            JSONObject extendInfo = new JSONObject();
            extendInfo.put("requestID", requestID);
            extendInfo.put("action", "cancel");

            JSONObject commandMsg = new JSONObject();
            // The keys go in a different order than in the other builders; JSON objects are
            // unordered, so the parsed result is the same.
            commandMsg.put("cmdID", CMDID_HOST);
            commandMsg.put("subtype", "phone_msg");
            commandMsg.put("extendInfo", extendInfo);

            result = commandMsg.toString();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            CustomLog.i(TAG,e.toString());
        }

        return result;
    }

    public static String makeRequestID()
    {

        // Drops the four hyphens of the 36-character 8-4-4-4-12 form, found at indexes 8, 13, 18
        // and 23, leaving 32 hex characters; e.g. "123e4567-e89b-12d3-a456-426614174000" becomes
        // "123e4567e89b12d3a456426614174000".
        String uuid = UUID.randomUUID().toString();
        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
    }
}
