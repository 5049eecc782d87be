// Stand-in for the native media engine: keeps the streams it is asked to publish or subscribe, hands out stream ids, and moves no media.
package com.channelsoft.sipsdk;

import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class SmSdkJNI {
    private static final Map<Integer, int[]> sStreams = new HashMap<>();
    private static int sNextId = 1;
    private static int sAgc;
    static SmSdkCBInterface sCallBack;

    public void setUserCallBack(SmSdkCBInterface callBack) {
        sCallBack = callBack;
    }

    private static synchronized int add(int width, int height, int fps, int bitrate) {
        sStreams.put(sNextId, new int[]{width, height, fps, bitrate});
        return sNextId++;
    }

    private static synchronized int remove(int streamId) {
        return sStreams.remove(streamId) == null ? -1 : 0;
    }

    private static synchronized int has(int streamId) {
        return sStreams.containsKey(streamId) ? 0 : -1;
    }

    public static int SM_SDK_Init(String accountId, String rcUrl, String cfgPath, String logPath, String libPath) { return 0; }
    public static void SM_SDK_JoinMeeting(String meetingId, int upBw, int downBw, int ratio) { }
    public static void SM_SDK_LeaveMeeting() { }
    public static synchronized void SM_SDK_Release() { sStreams.clear(); }
    public static void SM_SDK_SetNetInfo(String ip, int netType, int upBw, int rssi, String wifi) { }
    public static void SM_SDK_SetAdaptionUpBandWidthDetectMaxBW(int bw) { }
    public static void SM_SDK_SetAdaptionDownBandWidthDetectMaxBW(int bw) { }

    public static int SM_SDK_PublishCameraVideo(int a, int resourceId, int b, int c, Object d, Object e, int f, int capW, int capH, int capFps,
            int encW, int encH, int encFps, int bitrate, int g, int h, int hard, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        return add(encW, encH, encFps, bitrate);
    }

    public static int SM_SDK_PublishRemoteWinCaptureVedio(int a, int resourceId, int b, int c, Object d, Object e, int f, int capW, int capH, int capFps,
            int encW, int encH, int encFps, int bitrate, int g, int h, int mode, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        return add(encW, encH, encFps, bitrate);
    }

    public static int SM_SDK_PublishMicAudio(int a, int resourceId, int b, int c, Object d, int e, int rate, int ch, int bits, int rate2, int ch2, int bits2,
            int bitrate, int f, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
        return add(0, 0, 0, bitrate);
    }

    public static int SM_SDK_PublishVideo2(int streamType, int resourceId, int mediaType, Object displayWindow) { return add(0, 0, 0, 0); }
    public static int SM_SDK_UnPublish(int streamId) { return remove(streamId); }
    public static void SM_SDK_PushFrame(int streamId, int type, byte[] data, int len, int orientation) { }
    public static void SM_SDK_SetVideoOrientation(int streamId, int orientation) { }

    public static int SM_SDK_SubscribeVideo(String userId, int a, int resourceId, int b, int syncId, Object c, int d,
            int i1, int i2, int i3, int i4, int i5, int i6, int i7, int delay) {
        return add(640, 360, 15, 300);
    }

    public static int SM_SDK_SubscribeAudio(String userId, int a, int resourceId, int b, int syncId, int c, Object d,
            int i1, int i2, int i3, int i4, int i5, int i6, int i7, int delay) {
        return add(0, 0, 0, 0);
    }

    public static int SM_SDK_SubscribeVideo2(String userId, int a, int resourceId, int b, int syncId, Object c, int d) { return add(640, 360, 15, 300); }
    public static int SM_SDK_UnSubscribe(int streamId) { return remove(streamId); }
    public static int SM_SDK_PauseRecv(int streamId) { return has(streamId); }
    public static int SM_SDK_ContinueRecv(int streamId) { return has(streamId); }
    public static int SM_SDK_getFrameWorkStreamID(int streamId) { return streamId; }

    public static int SM_SDK_SetDisplayWindow(int streamId, Surface surface, int w, int h) { return has(streamId); }
    public static Object SM_SDK_GetDisplayWindow(int streamId) { return null; }
    public static int SM_SDK_StartLocalVideoRender(int streamId, Surface surface, int w, int h) { return has(streamId); }
    public static int SM_SDK_StopLocalVideoRender(int streamId) { return has(streamId); }
    public static int SM_SDK_StartRemoteVideoRender(int streamId, Surface surface, int w, int h) { return has(streamId); }
    public static int SM_SDK_StopRemoteVideoRender(int streamId) { return has(streamId); }
    public static int SM_SDK_SetMRDisplayMode(int streamId, int a, int mode) { return has(streamId); }
    public static void SM_SDK_RemoteSpeakerOpenVideo(int streamId) { }
    public static void SM_SDK_RemoteSpeakerCloseVideo(int streamId) { }

    public static synchronized String GetStreamQosInfo() { return "{\"streams\":" + sStreams.size() + "}"; }

    public static synchronized String SM_SDK_GetRenderQosInfo(int streamId) {
        int[] s = sStreams.get(streamId);
        return s == null ? "" : "{\"vedioWidth\":" + s[0] + ",\"vedioHeight\":" + s[1] + ",\"frameRate\":" + s[2] + ",\"vedioRate\":" + s[3] + "}";
    }

    public static void SM_SDK_SetMeetingCpuAdaptionInfo(int total, int self) { }
    public static int SM_SDK_AdjustAdapteState(int state) { return 0; }
    public static int SM_SDK_SetIsAGC(int agc) { sAgc = agc; return 0; }
    public static int SM_SDK_GetIsAGC() { return sAgc; }
    public static int SM_SDK_setTerminalInfo(String location, String terminalType) { return 0; }
    public static String SM_SDK_MsgNotify(int a, int b, String json, int len) { return "{\"result\":\"0\"}"; }
    public static int SM_SDK_setRecordServerAddr2(String addr, int port, String key, int keyLen) { return 0; }
    public static int SM_SDK_startRecord() { return 0; }
    public static int SM_SDK_stopRecord() { return 0; }
    public static void SM_SDK_setConvertRecverIPMap(String map) { }
    public static void SM_SDK_setUpConvertRelayIPMap(String map) { }
    public static void SM_SDK_setDownConvertRelayIPMap(String map) { }
}
