package cn.obvolor.butelopensdk;

import cn.obvolor.butelopensdk.constconfig.SpeakerInfo;
import cn.obvolor.butelopensdk.constconfig.StreamInfo;
import cn.obvolor.log.CustomLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the meeting session GalnefenOpenSDK is in: who we are, the host, the lock, live
 * and chat states, and the speakers with their streams.
 */
public class MeetingInfo {
    public int meetingId;
    public String accountId;
    public String accountName;
    public String adminId;
    public boolean isAutoSpeak;
    public int intentLockInfo;
    public String mMeetingMasterName;
    public String mMeetingMasterAccountId;
    public int mLiveStatus;
    public int speakersNum;
    public int meetingChatState;
    public int mMeetingStyle;
    public int mCurrentRole;
    public int isSpeaker;
    public int exceptionRetryTime;
    public boolean isDealWith981;
    public String shareDocName;

    private final List<SpeakerInfo> mSpeakers = new ArrayList<>();
    private int mLoudspeakerStatus = 1;
    private boolean mSpeakStatus;

    public List<SpeakerInfo> getSpeakers() {
        return mSpeakers;
    }

    /** A speaker already listed under the same account id is replaced. */
    public void addSpeaker(SpeakerInfo speaker) {
        removeSpeaker(speaker.getAccountId());
        mSpeakers.add(speaker);
    }

    public void removeSpeaker(String accountId) {
        mSpeakers.removeIf(s -> s.getAccountId() != null && s.getAccountId().equals(accountId));
    }

    public SpeakerInfo getSpeakerByAccountId(String accountId) {
        for (SpeakerInfo s : mSpeakers) {
            if (s.getAccountId() != null && s.getAccountId().equals(accountId)) {
                return s;
            }
        }
        return null;
    }

    public List<String> getSpeakersAccountIdList() {
        List<String> ids = new ArrayList<>();
        for (SpeakerInfo s : mSpeakers) {
            ids.add(s.getAccountId());
        }
        return ids;
    }

    /**
     * The stream types the account sends, for a rejoin: one bit per engine media type
     * (1 video, 2 audio, 4 doc video); 0 when it is not a speaker.
     */
    public int getStreamDesp(String accountId) {
        SpeakerInfo s = getSpeakerByAccountId(accountId);
        int desp = 0;
        if (s != null) {
            for (StreamInfo info : s.getmStreamsInfo().values()) {
                if (info.getMediaType() > 0) {
                    desp |= 1 << (info.getMediaType() - 1);
                }
            }
        }
        return desp;
    }

    public void setLoudspeakerStatus(int status) { mLoudspeakerStatus = status; }
    public int getLoudspeakerStatus() { return mLoudspeakerStatus; }
    public void setSpeakStatus(boolean speaking) { mSpeakStatus = speaking; }
    public boolean getSpeakStatus() { return mSpeakStatus; }

    public void LogSpeakersInfo() {
        for (SpeakerInfo s : mSpeakers) {
            CustomLog.d("MeetingInfo", s.toString());
        }
    }
}
