package cn.obvolor.butelopensdk.pushstream;

import android.content.Context;

import cn.obvolor.butelopensdk.media.SMSDKControl;
import cn.obvolor.butelopensdk.vo.VideoParameter;
import cn.obvolor.log.CustomLog;

import org.json.JSONObject;

/**
 * The camera push the host starts on a member that is polled while not speaking: the camera is
 * published under the poll resource 999 with the size and bitrate the poll command asks for.
 */
public class PollAndPushControl {
    private static final String TAG = "PollAndPushControl";
    private static final int POLL_RESOURCE_ID = 999;
    private final SMSDKControl mSMSDKControl;
    private final String mAccountId;
    private int mStreamId = -1;

    public PollAndPushControl(Context context, SMSDKControl smsdkControl, String accountId) {
        mSMSDKControl = smsdkControl;
        mAccountId = accountId;
    }

    public boolean getPollState() {
        return mStreamId > 0;
    }

    /**
     * @param jsonParam {"vWidth","vHeight","bitrate"}; missing or 0 values keep the defaults
     * @return the poll stream id (above 0) or the engine's failure value
     */
    public int startPollAndPush(String jsonParam) {
        CustomLog.d(TAG, "startPollAndPush " + jsonParam);
        if (getPollState()) {
            stopPollAndPush();
        }
        VideoParameter param = new VideoParameter(640, 480, VideoParameter.DEFAULT_FPS, 600);
        try {
            JSONObject json = new JSONObject(jsonParam);
            if (json.optInt("vWidth") > 0 && json.optInt("vHeight") > 0) {
                param.setCapWidth(json.optInt("vWidth"));
                param.setCapHeight(json.optInt("vHeight"));
            }
            if (json.optInt("bitrate") > 0) {
                param.setEncBitrate(json.optInt("bitrate"));
            }
        } catch (Exception e) {
            CustomLog.w(TAG, "poll parameters not JSON, defaults used: " + jsonParam);
        }
        mSMSDKControl.setVideoParam(POLL_RESOURCE_ID, param);
        int streamId = mSMSDKControl.publishPollCameraVideo(POLL_RESOURCE_ID, (mAccountId.hashCode() & 0x7fff) + 1, param);
        mStreamId = streamId > 0 ? streamId : -1;
        return streamId;
    }

    public void stopPollAndPush() {
        CustomLog.d(TAG, "stopPollAndPush " + mStreamId);
        if (mStreamId > 0) {
            mSMSDKControl.unPublish(mStreamId);
        }
        mStreamId = -1;
    }

    public void release() {
        stopPollAndPush();
    }
}
