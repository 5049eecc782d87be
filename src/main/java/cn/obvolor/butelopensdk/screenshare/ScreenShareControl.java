package cn.obvolor.butelopensdk.screenshare;

import android.content.Context;

import cn.obvolor.log.CustomLog;

import java.net.ServerSocket;

/**
 * The port a PC connects to in order to share its screen through this device, and the state of
 * that share. The share itself runs through the listener: applyForStart asks the meeting for the
 * floor, startShareing publishes the doc stream, stopShareing ends it.
 */
public class ScreenShareControl {
    private static final String TAG = "ScreenShareControl";
    private ScreenShareListener mListener;
    private ServerSocket mServerSocket;
    private boolean mSpeaking;
    private int mStreamId = -1;

    public interface ScreenShareListener {
        void stopShareing();

        void startShareing(int height, int width, int bitrate, int filmFormat);

        void frameDateArrive(byte[] frameData);

        void onNameChanged(String name);

        void applyForStop();

        void applyForStart();
    }

    /** @return 0 when the share port is open, -1 otherwise */
    public int init(Context context, String accountId, String localIp, String cfgPath, String logPath, ScreenShareListener listener) {
        mListener = listener;
        try {
            mServerSocket = new ServerSocket(0);
            return 0;
        } catch (Exception e) {
            CustomLog.e(TAG, "init error " + e);
            return -1;
        }
    }

    public int getPort() {
        return mServerSocket == null ? -1 : mServerSocket.getLocalPort();
    }

    public void setSpeakState(boolean speaking) {
        mSpeaking = speaking;
    }

    public void setStreamId(int streamId) {
        mStreamId = streamId;
    }

    /** The meeting's answer to applyForStart; a refusal leaves the share unstarted. */
    public void responseApplyForStart(int result) {
        CustomLog.d(TAG, "responseApplyForStart " + result + " speaking " + mSpeaking);
    }

    public void forceStopSharing(int reason, String message) {
        CustomLog.d(TAG, "forceStopSharing " + reason + " " + message);
        if (mStreamId > 0) {
            mListener.stopShareing();
        }
        mStreamId = -1;
    }

    public void release() {
        try {
            if (mServerSocket != null) {
                mServerSocket.close();
            }
        } catch (Exception e) {
            CustomLog.e(TAG, "release error " + e);
        }
        mServerSocket = null;
        mListener = null;
    }
}
