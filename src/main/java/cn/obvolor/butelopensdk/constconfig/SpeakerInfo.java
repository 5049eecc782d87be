/*
 * Models one meeting speaker: its account, camera, mic and share states, video parameters, and its
 * streams keyed by resource id. The static parsers translate media types between the server's
 * numbering and the engine's. Stream lookups walk the map in ascending resource id, so when
 * several streams match, the lowest resource id wins.
 */
package cn.obvolor.butelopensdk.constconfig;

import cn.obvolor.butelopensdk.vo.VideoParameter;

import java.util.Map;
import java.util.TreeMap;

/**
 * One speaker of the meeting and its streams, keyed by resource id. Status values: 1 open, 2 closed.
 */
public class SpeakerInfo {
    /** Media types on the meeting server's wire: 0 video, 1 audio, 5 doc video (BFCP). */
    private static final int STP_VIDEO = 0, STP_AUDIO = 1, STP_DOC = 5;

    private String accountId;
    private String accountName;
    /**
     * Camera and mic start closed (2) while video and doc video start open (1); -1 in
     * videoOffReason and audioResourceId marks no value yet.
     */
    private int speakerType = 2;
    private int camStatus = 2;
    private int micStatus = 2;
    private int screenShareInfo;
    private VideoParameter videoParam = new VideoParameter();
    private VideoParameter docVideoParam = new VideoParameter();
    private int videoStatus = 1;
    private int videoOffReason = -1;
    private int docVideoStatus = 1;
    private int audioResourceId = -1;
    private int volumeLevel;
    /**
     * A TreeMap, so iteration runs in resource id order, for example camera 100 before mic 200
     * before screen 300.
     */
    private final Map<Integer, StreamInfo> mStreamsInfo = new TreeMap<>();

    public SpeakerInfo() {
    }

    public SpeakerInfo(String accountId, String accountName) {
        this.accountId = accountId;
        this.accountName = accountName;
    }

    /** Server media type to engine media type (1 video, 2 audio, 3 doc); -1 if unknown. */
    public static int ParseStpMediaTypeToSM(int stp) {
        // For example, server type 5 gives engine type 3, and server type 2 gives -1.
        return stp == STP_VIDEO ? 1 : stp == STP_AUDIO ? 2 : stp == STP_DOC ? 3 : -1;
    }

    /**
     * The inverse mapping: 1, 2 and 3 become 0, 1 and 5, so converting either way and back returns
     * the starting value; anything else gives -1.
     */
    public static int ParseSmMediaTypeToStp(int sm) {
        return sm == 1 ? STP_VIDEO : sm == 2 ? STP_AUDIO : sm == 3 ? STP_DOC : -1;
    }

    public String getAccountId() { return accountId; }
    public void setAccountId(String v) { accountId = v; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String v) { accountName = v; }
    public void setSpeakerType(int v) { speakerType = v; }
    public int getCamStatus() { return camStatus; }
    public void setCamStatus(int v) { camStatus = v; }
    public int getMICStatus() { return micStatus; }
    public void setMICStatus(int v) { micStatus = v; }
    public void setScreenShareInfo(int v) { screenShareInfo = v; }
    public int getScreenShareStatus() { return screenShareInfo; }
    public VideoParameter getVideoParam() { return videoParam; }
    public void setVideoParam(VideoParameter v) { videoParam = v; }
    public VideoParameter getDocVideoParam() { return docVideoParam; }
    public int getVideoStatus() { return videoStatus; }
    public int getVideoOffReason() { return videoOffReason; }
    public int getDocVideoStatus() { return docVideoStatus; }
    public void setDocVideoStatus(int v) { docVideoStatus = v; }
    public int getAudioResourceId() { return audioResourceId; }
    public void setAudioResourceId(int v) { audioResourceId = v; }
    public void setVolumeLevel(int v) { volumeLevel = v; }

    /** @return 1 when the parameters changed, 0 otherwise */
    public int setDocVideoParam(VideoParameter v) {
        // A null argument, or parameters equal to the current ones, keeps the stored object and
        // reports no change; otherwise the argument itself is stored.
        if (v == null || v.isParamEqual(docVideoParam)) {
            return 0;
        }
        docVideoParam = v;
        return 1;
    }

    public void setVideoStatus(int status, int offReason) {
        videoStatus = status;
        videoOffReason = offReason;
    }

    /**
     * Builds a new {width, height} array on each call, so callers may change it without touching
     * the parameters.
     */
    public int[] getVideoResolution() {
        return new int[]{videoParam.getCapWidth(), videoParam.getCapHeight()};
    }

    public int[] getDocVideoResolution() {
        return new int[]{docVideoParam.getCapWidth(), docVideoParam.getCapHeight()};
    }

    /**
     * The sync id all this speaker's streams share: that of its first stream, or, before it has
     * any, one derived from the account id.
     */
    public int getSyncId() {
        // Streams whose sync id is not positive are skipped, such as the -1 of a StreamInfo built
        // without one.
        for (StreamInfo s : mStreamsInfo.values()) {
            if (s.getSyncId() > 0) {
                return s.getSyncId();
            }
        }
        // Masking keeps 15 bits (0 to 32767) and the +1 makes the result 1 to 32768, never 0 or
        // negative. For example, a hash of 0x12345 masks to 0x2345 = 9029, giving 9030.
        return accountId == null ? 1 : (accountId.hashCode() & 0x7fff) + 1;
    }

    /**
     * A second stream under the same resource id replaces the first.
     */
    public void addStreamInfo(int resourceId, StreamInfo info) { mStreamsInfo.put(resourceId, info); }
    public void removeStreamInfo(int resourceId) { mStreamsInfo.remove(resourceId); }
    public StreamInfo getStreamInfo(int resourceId) { return mStreamsInfo.get(resourceId); }
    /**
     * Returns the live map, so changes made through it change this speaker.
     */
    public Map<Integer, StreamInfo> getmStreamsInfo() { return mStreamsInfo; }

    public int getStreamIdByResource(int resourceId) {
        StreamInfo s = mStreamsInfo.get(resourceId);
        return s == null ? -1 : s.getStreamId();
    }

    public StreamInfo getStreamInfoByMediaType(int mediaType) {
        for (StreamInfo s : mStreamsInfo.values()) {
            if (s.getMediaType() == mediaType) {
                return s;
            }
        }
        return null;
    }

    public int getSreamIdByMediaType(int mediaType) {
        StreamInfo s = getStreamInfoByMediaType(mediaType);
        return s == null ? -1 : s.getStreamId();
    }

    public void removeStreamInfoByMediaType(int mediaType) {
        // Removes every stream of that type, not only the first.
        mStreamsInfo.values().removeIf(s -> s.getMediaType() == mediaType);
    }

    @Override
    public String toString() {
        return "SpeakerInfo{" + accountId + "/" + accountName + " type=" + speakerType + " cam=" + camStatus
                + " mic=" + micStatus + " share=" + screenShareInfo + " volume=" + volumeLevel + " streams=" + mStreamsInfo.values() + "}";
    }
}
