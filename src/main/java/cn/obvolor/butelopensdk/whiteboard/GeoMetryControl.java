/*
 * mediaGeometryInit must run before drawing calls do anything; until then, and again after
 * release, each returns -1 and stores nothing. Every drawing call goes through send, which stamps
 * the account id, current send type and actor and, when meeting info is set, the meeting id, then
 * adds the call's own pairs, keeps the op in the mark list and hands its text to the UDP
 * processor. analyzeData feeds received ops into the same list; surface views are kept apart,
 * keyed by frame stream id.
 */
package cn.obvolor.butelopensdk.whiteboard;

import android.view.SurfaceView;

import cn.obvolor.butelopensdk.MeetingInfo;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.udp.UDPProcessor;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The whiteboard drawn over a shared document view. Each drawing operation is kept in the list
 * of marks and sent to the other members as one JSON datagram on the whiteboard pipe; marks that
 * arrive there are added the same way, and clearData/leaveMeeting drop the marks of one member.
 */
public class GeoMetryControl {
    private static final String TAG = "GeoMetryControl";
    private UDPProcessor mProcessor;
    private MeetingInfo mMeetingInfo;
    private int mAccountId;
    private boolean mInited;
    private int mSendType;
    private int mActor;
    private final List<JSONObject> mMarks = new ArrayList<>();
    /**
     * A second addStreamInfo with the same frameStreamId replaces the earlier view.
     */
    private final Map<Integer, SurfaceView> mViews = new HashMap<>();

    public void setWhiteBoardProcessor(UDPProcessor processor) {
        mProcessor = processor;
    }

    public void setMeetingInfo(MeetingInfo meetingInfo) {
        mMeetingInfo = meetingInfo;
    }

    /** @return 0 when the whiteboard is ready */
    public int mediaGeometryInit(String logPath, String cfgPath, String libPath, int accountId, Object reserved) {
        mAccountId = accountId;
        mInited = true;
        return 0;
    }

    /** Marks sent by other members. */
    public void analyzeData(byte[] data) {
        try {
            // Bytes are decoded as UTF-8; anything that is not one JSON object is logged and
            // dropped without touching the list.
            JSONObject op = new JSONObject(new String(data, StandardCharsets.UTF_8));
            synchronized (mMarks) {
                mMarks.add(op);
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "analyzeData: not a whiteboard operation");
        }
    }

    private int send(String type, Object... keyValues) {
        if (!mInited) {
            return -1;
        }
        JSONObject op = new JSONObject();
        try {
            // The common fields go in first, so a pair in keyValues with the same name, such as
            // "accountId", replaces that field in this op.
            op.put("op", type).put("accountId", mAccountId).put("sendType", mSendType).put("actor", mActor);
            if (mMeetingInfo != null) {
                op.put("meetingId", mMeetingInfo.meetingId);
            }
            // Keys and values alternate; a trailing key without a value is skipped, and
            // send("cancel") with no pairs skips the loop entirely.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A key that is not a String throws ClassCastException, which the catch turns into
                // -1 with nothing stored or sent.
                op.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (Exception e) {
            return -1;
        }
        synchronized (mMarks) {
            mMarks.add(op);
        }
        // The op is stored before this point, so it stays in the list even without a processor, in
        // which case the result is 0.
        return mProcessor == null ? 0 : mProcessor.send(op.toString());
    }

    public int operateSelect(int markId, int startX, int startY) {
        return send("select", "markId", markId, "x", startX, "y", startY);
    }

    public int operateCancel() {
        return send("cancel");
    }

    public int drawText(String content, int seq, int markId, int startY, int size, int color) {
        return send("text", "content", content, "seq", seq, "markId", markId, "y", startY, "size", size, "color", color);
    }

    public int drawCommand(int type) {
        return send("command", "type", type);
    }

    public int imageOperate(int operateType, String filePath, int markId, int offsetX, int offsetY, int id) {
        return send("image", "type", operateType, "file", filePath, "markId", markId, "x", offsetX, "y", offsetY, "id", id);
    }

    public int requestDraw(int operateType) {
        return send("request", "type", operateType);
    }

    public int setWhiteBoardSendType(int sendType) {
        mSendType = sendType;
        return 0;
    }

    public void setGraphicManagerActor(int shareType) {
        mActor = shareType;
    }

    public void addStreamInfo(SurfaceView view, int accountId, int frameStreamId) {
        mViews.put(frameStreamId, view);
    }

    public void removeStreamInfo(int accountId, int frameStreamId) {
        mViews.remove(frameStreamId);
    }

    /** Drops the marks of one member. */
    public void clearData(int accountId) {
        synchronized (mMarks) {
            for (Iterator<JSONObject> it = mMarks.iterator(); it.hasNext(); ) {
                // optInt gives 0 when a mark has no accountId, so clearData(0) also removes such
                // marks.
                if (it.next().optInt("accountId") == accountId) {
                    it.remove();
                }
            }
        }
    }

    public void leaveMeeting(int accountId) {
        clearData(accountId);
    }

    public void release() {
        // Send type and actor survive release and are stamped on ops again after the next
        // mediaGeometryInit.
        mInited = false;
        mViews.clear();
        synchronized (mMarks) {
            mMarks.clear();
        }
    }
}
